/**
 * Gravity-driven ball with speed held between 4 and 6. It ignores friction and energy loss,
 * flashes a star sprite on each hit, and is removed only when it crosses a fatal border. Losing
 * the last ball switches to the restart scene.
 */
public class Ball extends Actor {

   Sprite star; // Sprite for stars

   Ball(Game theGame,double x,double y,double speedx,double speedy){
      super(theGame,x,y,speedx,speedy,0);
      setPhysicalUnit(new RigidCircularPhysicalUnit(theGame,this,null,((Neonoid) theGame).ball,1,0,0,0,0,1.0,2));
      star=new Sprite(((Neonoid) theGame).star,1);
      gravityAffection=0.5;
      setSpeedLimits(4,6);
      setSpeedConvAcc(0.5);
      energy=100;
   }
   
   Ball(Game theGame,double x,double y,double speedx,double speedy,double energy,double gravityAffection){
      this(theGame,x,y,speedx,speedy);
      this.energy=energy;
      this.gravityAffection=gravityAffection;
   }
   
   Ball(Game theGame,double x,double y,double speedx,double speedy,double energy,double gravityAffection,double minSpeed,double maxSpeed){
      this(theGame,x,y,speedx,speedy,energy,gravityAffection);
      setSpeedLimits(minSpeed,maxSpeed);
   }
   
   public void borderHit(Vector2D hitDir){
      if (theGame.sceneManager.fatalBorder(hitDir)){
         killMe(); // Run the same method as if the energy went below 0
      }
   }
   
   public Actor copy(){
      // Placeholder position and speed, since copyActor overwrites the settings and replaces the
      // physical unit chain.
      Ball r=new Ball(theGame,0,0,0,0);
      copyActor(r);
      return r;
   }
   
   /**
    * Energy never drops, so the energy check in the base update never ends a ball.
    */
   public void decEnergy(double ammount){}
   
   protected void friction(){}; // nothing.. space only has gravitation
   
   public void hit(Actor a){
      star();
   }
   
   protected void killMe(){
      // The dying ball is still in the live list here, so a count of 1 means it is the last.
      if (countActors("Ball")<=1){ // GAME OVER
         theGame.setScene("restart");
      }
      destroyActor();
   }
   
   public void onRemoveAll(){
   }
   
   public void registerActor(){
      super.registerActor();
   }
   
   protected void speedLimit(){
      radialSpeedLimit();
   }
   
   void star(){
      // One sprite is reused, so each hit restarts it at the ball's current position, drawn at z
      // -1.
      star.reInit(1); // Make sure the star is new
      star.moveTo(pos);
      star.setZ(-1);
      star.registerSprite();
   }
}
