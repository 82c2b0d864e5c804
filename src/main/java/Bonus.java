/**
 * The bonus actor is interesting to meet and it will change future
 * of the player.
 */
public class Bonus extends Actor {
   
   private Sprite star;
   private static int numOfBalls=0;
   /**
    * Compared against six names in hit; any other value makes the bonus inert on contact.
    */
   private String bonusType;
   /**
    * Placed with set and then registered by the extraBall and newBat cases.
    */
   private Actor bonusActor;
   
   Bonus(Game g,Sprite s,String bonusType,Actor ba){
      super(g,0,0,0,0,0);
      setPhysicalUnit(new RigidCircularPhysicalUnit(theGame,this,null,s,1,0,0,0,0,1.0,2));
      gravityAffection=0.2;
      setSpeedConvAcc(0.5);
      // update is replaced below, so zero energy never triggers killMe; the bonus leaves only
      // through a fatal border or a hit.
      energy=0;

      this.bonusType=bonusType;
      bonusActor=ba;
      
   }
   
   public void borderHit(Vector2D hitDir){
      if (theGame.sceneManager.fatalBorder(hitDir)){
         killMe(); // Run the same method as if the energy went below 0
      }
   }
   
   public Actor copy(){
      Bonus r=new Bonus(theGame,getPhysicalUnit().sprite,bonusType,bonusActor);
      copyActor(r);
      return r;
   }
   
   protected void friction(){
   }

   public void hit(Actor a){
      {
         // Only the bat can collect a bonus
         if (a.getClass().getName().equals("Bat")){
            if (bonusType.equals("extraBall")){
               killMe();
               // The new ball starts at the bonus position, moving up with a random sideways part
               // between -0.5 and 0.5.
               tmp1.set(NewRandom.doubleBetween(-0.5,0.5),-1);
               bonusActor.set(pos,tmp1);
               bonusActor.registerActor();
            }            
            if (bonusType.equals("newBat")){
               // Adds 3200 energy, then replaces the collecting bat with bonusActor at the same
               // position with zero speed.
               theGame.statisticsManager.addEnergy(32*100);
               tmp1.set(0,0);
               bonusActor.set(a.getPos(),tmp1);
               a.destroyActor();
               killMe();
               bonusActor.registerActor();
            }
            if (bonusType.equals("extraLife")){
               theGame.statisticsManager.addLives(1);
               killMe();
            }
            if (bonusType.equals("extraPoints")){
               theGame.statisticsManager.addScore(100);
               killMe();
            }
            if (bonusType.equals("extraEnergy")){
               theGame.statisticsManager.addEnergy(100);
               killMe();
            }
            if (bonusType.equals("nextLevel")){
               theGame.setScene("next");
               killMe();
            }
         }
      }

   }

   protected void killMe(){
      destroyActor();
   }


   public void update(){
      // Overrides the whole base update, so there is no friction, no gravity, no physical unit
      // update and no energy check, only this downward push on each call.
      accelerate(0,0.2); // Constant downward acceleration
   }
      
}
