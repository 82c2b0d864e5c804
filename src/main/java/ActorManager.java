/*
 * Keeps the game's actors in three fixed arrays: live actors, actors waiting to join and actors
 * waiting to leave. addActor and removeActor only queue an actor. update applies the additions,
 * then the removals, then calls update on every live actor, so list changes made during a frame
 * take effect on the next call. testCollision filters a pair of physical units by their relative
 * motion and then by shape before calling hit on both.
 */
import java.awt.Rectangle;

/** Class to handle the actors */
public class ActorManager{

   /**
    * Size of each array, which is never grown, so each list must stay under 500 entries between
    * update calls.
    */
   private static final int MAXACTORS=500;
   
   protected Game theGame;
   private Actor[] actors;
   private Actor[] newActors;
   private Actor[] deadActors;
   /**
    * Only indices below each size are meaningful; slots past it can still hold old references.
    */
   private int actorsSize;
   private int newActorsSize;
   private int deadActorsSize;

   /**
    * Static, so all managers share it; each constructor replaces it, and testCollision overwrites
    * it.
    */
   private static Vector2D tmp1;
   
   public ActorManager(Game g){
      theGame     =g;
      actors      =new Actor[MAXACTORS];
      newActors   =new Actor[MAXACTORS];
      deadActors  =new Actor[MAXACTORS];
      actorsSize  =0;
      newActorsSize =0;
      deadActorsSize=0;
      tmp1=new Vector2D(0,0);
   }
   
   private final double abs(double x){
      if (x<0) x=-x;
      return x;
   }
   
   public Actor actor(int i){
      return actors[i];
   }
   
   public void addActor(Actor theActor){
      newActors[newActorsSize]=theActor;
      newActorsSize++;
   }

   private final void collision(PhysicalUnit pu1,PhysicalUnit pu2){
      pu1.hit(pu2);
      pu2.hit(pu1);
   }

   /**
    * Matches the exact runtime class name or its immediate superclass name, so deeper subclasses
    * are skipped; only live actors count, so one already queued for removal is still included.
    */
   public int countActors(String className){
      int count=0;
      // Counts the class and its direct subclasses
      for (int i=0;i<actorsSize;i++){
         Class c=(actors[i]).getClass();
         if (c.getName().equals(className)){
            count++;
         }
         else if (c.getSuperclass().getName().equals(className)){
            count++;
         }
     }
     return count;
   }

   /**
    * Walks each actor's chain of physical units, head first, calling borderBounce on every link.
    */
   public void detectBorderCollisions(){
      for (int i=0;i<actorsSize;i++){
         Actor a=actors[i];
         PhysicalUnit pu=a.getPhysicalUnit();
         while (pu!=null){
            pu.borderBounce();
            pu=pu.physicalUnit;
         }
      }
   }
   
   /**
    * The large test adds, for each box, the radius of its inscribed ellipse towards the shared
    * point (distance divided by sqrt(4dx²/w² + 4dy²/h²)), and reports a hit when the two radii
    * exceed the two distances.
    */
   private final boolean ellipticCollision(PhysicalUnit pu1,PhysicalUnit pu2){
      Rectangle r1=pu1.getBoundingBox();
      Rectangle r2=pu2.getBoundingBox();
      
      // Calc some simple collision criteria
      double r1x=r1.x;
      double r1y=r1.y;
      double r2x=r2.x;
      double r2y=r2.y;
      double w1=r1.width;
      double h1=r1.height;
      double w2=r2.width;
      double h2=r2.height;
      double midX=((r1x+r2x+w1-w2)/2);
      double midY=((r1y+r2y+h1-h2)/2);
      double dx1=midX-r1x;
      double dy1=midY-r1y;
      double dx1Sq=dx1*dx1;
      double dy1Sq=dy1*dy1;
      double dx2=midX-r2x;
      double dy2=midY-r2y;
      double dx2Sq=dx2*dx2;
      double dy2Sq=dy2*dy2;
      double dist1=Math.sqrt(dx1Sq+dy1Sq);
      double dist2=Math.sqrt(dx2Sq+dy2Sq);

      // Lets see if we can exclude an ellips-ellips collision by calculating
      // some easy terms. For spheres it does not affect, but for long Actors
      // this may exclude a lot of collisions. The radii are half the width and height, hence the 4s.
      if (dist1*Math.sqrt(1/((4*dx1Sq/(w1*w1))+(4*dy1Sq/(h1*h1))))+dist2*Math.sqrt(1/((4*dx2Sq/(w2*w2))+(4*dy2Sq/(h2*h2)))) > dist1+dist2) return true;

      return false;
   }
   
   /**
    * Example: r=(0,0,20,10) and point (20,5) give dx=1, dy=0, so 1<=1 and the boundary counts as
    * inside.
    */
   private final boolean insideEllips(Rectangle r,int x,int y){
      // Measured from the centre of r, with half its width and half its height as the radii
      double dx=(x-r.x-r.width/2.0)/(r.width/2.0);
      double dy=(y-r.y-r.height/2.0)/(r.height/2.0);
      if (dx*dx+dy*dy<=1) return true;
      return false;
   }
   
   public int numActors(){
      return actorsSize;
   }

   public void removeActor(Actor theActor){
      deadActors[deadActorsSize]=theActor;
      deadActorsSize++;
   }

   /**
    * Sprites go first. Every slot is scanned rather than only up to the sizes, so stale references
    * are reached too, and an actor can get onRemoveAll more than once.
    */
   public void removeAllActors(){
      theGame.spriteManager.removeAllSprites();
      for (int i=0;i<MAXACTORS;i++){
         if (actors[i]!=null){
            actors[i].onRemoveAll();
            actors[i]=null;
         }
         if (newActors[i]!=null){
            newActors[i].onRemoveAll();
            newActors[i]=null;
         }
         if (deadActors[i]!=null){
            deadActors[i].onRemoveAll();
            deadActors[i]=null;
         }
      }
      newActorsSize=0;
      deadActorsSize=0;
      actorsSize=0;
   }
   
   /**
    * pu1 is treated as the rectangle and pu2 as the ellipse, so the argument order matters.
    */
   private final boolean sqToElCollision(PhysicalUnit pu1,PhysicalUnit pu2){
      Rectangle r1=pu1.getBoundingBox();
      Rectangle r2=pu2.getBoundingBox();
      
      int ellipsX=r2.x;
      int ellipsY=r2.y;
      int ellipsW=r2.width;
      // Integer halves: a width of 7 gives 3.
      int halfW=ellipsW/2;
      int ellipsH=r2.height;
      // The four contains tests check the ellipse's top, bottom, left and right extreme points
      // against the rectangle.
      int halfH=ellipsH/2;
      
      // Ellipse extreme points inside the rectangle
      if (r1.contains(ellipsX+halfW,ellipsY)) return true;
      if (r1.contains(ellipsX+halfW,ellipsY+ellipsH)) return true;
      if (r1.contains(ellipsX,ellipsY+halfH)) return true;
      if (r1.contains(ellipsX+ellipsW,ellipsY+halfH)) return true;
      
      // Rectangle corners against the ellipse
      if (insideEllips(r2,r1.x,r1.y)) return true;
      // With the test before it, all four rectangle corners are checked against the ellipse. This
      // misses a crossing where no such point lies inside the other shape.
      if (insideEllips(r2,r1.x+r1.width,r1.y)) return true;
      if (insideEllips(r2,r1.x+r1.width,r1.y+r1.height)) return true;
      if (insideEllips(r2,r1.x,r1.y+r1.height)) return true;
      
      return false;
   }
   
   /**
    * tmp1 becomes the unit vector from pu1 to pu2. Both speeds are projected onto it, so positive
    * means moving towards pu2's side.
    */
   public void testCollision(PhysicalUnit pu1,PhysicalUnit pu2){
      SpaceUnit s1=pu1;
      SpaceUnit s2=pu2;
         
      tmp1.set(s2.getPos());
      tmp1.sub(s1.getPos());
      // No direction exists when the positions coincide, so this counts as a hit at once.
      if (tmp1.equalsZero()){
         collision(pu1,pu2);
         return;
      }
      tmp1.unitify();
      double mySpeed=pu1.getSpeed().dot(tmp1);
      double hisSpeed=pu2.getSpeed().dot(tmp1);
      
      // No hit in our direction
      double absMySpeed=abs(mySpeed);
      double absHisSpeed=abs(hisSpeed);
      // A pair that is separating is skipped. Example: my=3, his=1 closes the gap and goes on,
      // while my=1, his=3 returns; with his=-1, my=-2 pu1 is retreating faster than pu2 approaches
      // and it returns.
      if (hisSpeed>0){
         if (mySpeed<0) return;
         if (absHisSpeed>absMySpeed) return;
      }
      else {
         if (mySpeed<hisSpeed) return;
      }

      // Do a detailed calculation depending on the shapes
     if (pu1.getShape()==PhysicalUnit.SQUARE){
          // Two squares get no further geometric test here.
          if (pu2.getShape()==PhysicalUnit.SQUARE){
               collision(pu1,pu2);
          }
          else if (sqToElCollision(pu1,pu2)) collision(pu1,pu2);
      }
      else {
          if (pu2.getShape()==PhysicalUnit.SQUARE){
             // Arguments are swapped so the square is passed first, while hit still runs pu1
             // first.
             if (sqToElCollision(pu2,pu1)) collision(pu1,pu2);
          }
          else if (ellipticCollision(pu1,pu2)) collision(pu1,pu2);
      }
   }

   /**
    * Additions are merged before removals, so an actor added and removed before the same call is
    * dropped without ever being updated.
    */
   public void update(){
      // Add new actors
      for (int i=0;i<newActorsSize;i++){
         actors[actorsSize]=newActors[i];
         actorsSize++;
      }
      newActorsSize=0;
      
      // Remove dead actors
      for (int i=0;i<deadActorsSize;i++){
         // An actor that is not in the live list is ignored; only its first occurrence is removed.
         Actor a=deadActors[i];
         for (int j=0;j<actorsSize;j++){
            if (a==actors[j]){
               actorsSize--;
               // Shifts the tail left by one to keep the order of the remaining actors.
               System.arraycopy(actors,j+1,actors,j,actorsSize-j);
               break;
            }
         }
      }
      deadActorsSize=0;
      // Update all objects
      for (int i=0;i<actorsSize;i++){
         // Actors queued during this loop join on the next call, and ones removed during it still
         // finish this frame.
         Actor a=actors[i];
         a.update();
      }
   }

   /**
    * Second pass over the same live list; pending additions and removals are not applied here.
    */
   public void updateState(){
      // Update all objects
      for (int i=0;i<actorsSize;i++){
         Actor a=actors[i];
         a.updateState();
      }
   }
   
}
