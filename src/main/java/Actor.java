/** The mother of all Actors in the game. It implements
   basic characteristics for objects that can interact with
   other objects */
public class Actor extends SpaceUnit {
   
   /**
    * Only this actor's own field; setFriend sets it on both sides.
    */
   public Actor friend=null;                     // Friend Object
   
   private boolean active=false;

   private static final double G=0.2;   // This is a primitive way of simulating gravity
   protected double energy;             // The energy of the Actor, when <=0 killMe is run
   protected double f;                  // Friction coefficient
   protected double gravityAffection;   // How this Actor is affected by gravity

   protected Vector2D direction; // This vector defines which direction (in global coordinates)
   protected double angularConvAcc;     // With which acceleration the angle vector is converged to

   public Actor(Game g){
      this(g,0,0,0,0,0);
   }

   public Actor(Game theGame, double posx,double posy,double speedx,double speedy,double mass) {
      super(theGame,posx,posy,speedx,speedy);
      // The actor is its own master; copyActor points every copied unit's masterActor at the new
      // actor.
      masterActor=this;                      // A reference to myself
      this.mass=mass;
      f=0.05;
      gravityAffection=1;
      energy=0;
      direction=new Vector2D(0,0);
      angularConvAcc=0;
   }

   // Registers this actor for input events
   public void addNotification(){
      theGame.eventManager.addNotification(this);
   }

   /**
    * Steers the motion towards direction by accelerating with
    * -angularConvAcc*(unit(speed)-direction). Speed (0,3), direction (1,0), acc 0.5 gives
    * (0.5,-0.5).
    */
   private void angularConv(){
      // What is our direction now?
      tmp1.set(speed);
      tmp1.unitify();
      // Acceleration movement is motivated by is the difference between
      // motion direction and the angle we want to have
      tmp1.sub(direction);     // The difference reduced with...
      tmp1.scale(-angularConvAcc);             // Speed conv factor
      accelerate(tmp1);
   }

   // What happen when the actor is scrolled from the sceen
   public void borderHit(Vector2D hitDir){
   }
   
   public Actor copy(){
      Actor actor=new Actor(theGame,pos.getX(),pos.getY(),speed.getX(),speed.getY(),mass);
      copyActor(actor);
      return actor;
   }

   // Copies all info from a MASTER Actor to another
   protected void copyActor(Actor actor){
      actor.f=f;
      actor.gravityAffection=gravityAffection;
      actor.active=active;
      actor.energy=energy;
      copySpeedLimits(actor);
      PhysicalUnit pu1=getPhysicalUnit();
      PhysicalUnit pu2=null;
      SpaceUnit     last=actor;
      // Walks the chain of physical units, copying each and hanging it below the previous copy, so
      // the new actor gets its own chain whose masters are the new units, not the old ones.
      while (pu1!=null){
         pu2=pu1.copy();
         pu2.masterActor=actor;
         pu2.master=last;
         last.setPhysicalUnit(pu2);
         last=last.getPhysicalUnit();
         pu1=pu1.getPhysicalUnit();
      }
   }
   
   protected int countActors(String className){
      return theGame.actorManager.countActors(className);
   }

   // Removes energy from the Actor
   public void decEnergy(double ammount){
      energy-=ammount;
   }
   
   /**
    * Removal is queued; the actor stays in the list, and is still counted and updated, until the
    * manager's next update.
    */
   public void destroyActor(){  // Called explicitly, NOT from update etc..
      active=false;
      if (physicalUnit!=null){
         physicalUnit.destroyPhysicalUnit(); // Destroy all the references
      }
      theGame.actorManager.removeActor(this); // Queued for removal
      theGame.eventManager.removeNotification(this);
   }

   // Calculates friction, backwards from speed
   protected void friction(){
      if (!speed.equalsZero()){
         tmp1.set(speed);
         tmp1.rotate180();
         double s=tmp1.abs();
         // The push points against the motion and has length f, or the whole speed when that is
         // smaller. Speed (3,4), f=0.05 gives a push of length 0.05.
         if (s>(f)) tmp1.scale(f/s);
         accelerate(tmp1); // Accelerate the speed with friction
      }
   }
   
   public boolean getActive(){
      return active;
   }
   
   public double getEnergy(){
      return energy;
   }

   // returns a reference to the friend Actor
   public Actor getFriend(){
      return friend;
   }

   // Calculates gravitation between this object and the Actor objects
   protected void gravity(){
      for (int j=0;j<theGame.actorManager.numActors();j++){
         SpaceUnit theActor2=theGame.actorManager.actor(j);
      
         // The actor and its friend never pull on each other, so a bat and the bullet it just
         // fired do not attract.
         if ((theActor2!=this)&&(theActor2!=friend)){
            tmp1.set(theActor2.getPos());
            tmp1.sub(pos);
            if (!tmp1.equalsZero()){
               double dx=tmp1.getX();
               double dy=tmp1.getY();
               double m=theActor2.getMass();
               // ATTRACTION DEPENDS ON DISTANCE
               tmp1.scale(gravityAffection*G*m/abs(dx*dx+dy*dy));
               accelerate(tmp1); //tmp1 is not unitified!
            }
         }
      }
   }
   
   public void hit(Actor actor){
   }

   // This method should be overridden
   protected void killMe(){
   }

   // This method should be overridden
   public void onRemoveAll(){
   }

   /**
    * The actor joins the active list at the manager's next update; the sprites of all chained
    * units are registered now.
    */
   public void registerActor(){
      active=true;
      theGame.actorManager.addActor(this); // Update processing etc
      PhysicalUnit pu=getPhysicalUnit();
      while (pu!=null){
         pu.sprite.registerSprite(); // Update drawing
         pu=pu.getPhysicalUnit();
      }
   }
   
   protected void score(int value){
      theGame.statisticsManager.addScore(value);   
   }
   
   // This will convert the moving direction to "to"
   public void setAngularConv(Vector2D to,double acc){
      direction.set(to);
      angularConvAcc=acc;
   }

   // Makes two Actors friends
   public void setFriend(Actor t){
      friend=t;
      t.friend=this;
   }

   protected void stamp(){
      if (physicalUnit!=null){
         physicalUnit.stamp();
      }
   }

   /**
    * Order: friction, gravity, steering, unit update, then the energy check. killMe runs on every
    * update while energy stays at or below zero.
    */
   public void update(){
      friction();
      gravity();
      if (angularConvAcc!=0) angularConv();
      if (physicalUnit!=null) physicalUnit.update();
      if (energy<=0) killMe();
   }

}
