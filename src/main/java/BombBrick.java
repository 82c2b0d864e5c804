/**
 * Brick that, when killed, drains energy from every other actor except its friend, in proportion
 * to the inverse square of their distance.
 */
public class BombBrick extends Brick {

   protected double explosionHitPower;

   BombBrick(Game g,int x,int y,Sprite s,double e,double ehp){
      super(g,x,y,s,null,e);
      explosionHitPower=ehp;
   }

   public Actor copy(){
      BombBrick r=new BombBrick(theGame,0,0,getPhysicalUnit().sprite,energy,explosionHitPower);
      copyActor(r);
      return r;
   }
   
   protected void killMe(){
      super.killMe();
      for (int j=0;j<theGame.actorManager.numActors();j++){
         Actor theActor2=theGame.actorManager.actor(j);

         if ((theActor2!=this)&&(theActor2!=friend)){
            tmp1.set(theActor2.getPos());
            tmp1.sub(pos);
            double dx=abs(tmp1.getX());
            double dy=abs(tmp1.getY());
            if (!tmp1.equalsZero()){
               // Example: explosionHitPower 1000 at dx=3, dy=4 removes 1000/25 = 40. Actors at the
               // same position are skipped, which avoids dividing by zero.
               theActor2.decEnergy(explosionHitPower/(dx*dx+dy*dy));
            }
         }
      }
   }
}
