import java.awt.Event;

public class Bat extends Actor implements EventInterface {
   
   /**
    * Its state always uses the fixed (0,1) direction, whatever the motion.
    */
   private static class MyPU extends PhysicalUnit {       // MyPU is the unit you hit
      
      private final Bat bat;
      private Vector2D moveDirPU;
      
      MyPU(Bat bat,Game g,Actor a,PhysicalUnit pu,Sprite s,int z,double offsetx,double offsety,double kxi,double dxi,double e,double m){
         super(g,a,pu,s,z,offsetx,offsety,kxi,dxi,e,m);
         this.bat=bat;
         moveDirPU=new Vector2D(0,1);
         moveDirPU.unitify();
      }
      
      public PhysicalUnit copy(){
         MyPU n=new MyPU(bat,theGame,masterActor,null,sprite,sprite.getZ(),offset.getX(),offset.getY(),k,d,e,mass);
         copyPhysicalUnit(n);
         return n;
      }
      
      // Sets the new position WITHOUT energy prints
      public void setHitMove(Vector2D v){
         move(v);
      } 
      
      // Sets the new speed WITHOUT energy prints
      public void setHitSpeed(Vector2D v){
         setSpeed(v);
      }
      
      protected void setState(){
         setDirectionalState(moveDirPU); // allways point to fixed direction.
      }
   }

   private int rateCounter=0;    // For auto fire
   private int rate;             // Firing rate

   private double maxBatAcc;         // Move acceleration
   private double r;		     // Target x position to go to

   private Vector2D moveDir;         // Sprite direction
   private boolean fire;             // Firing button down
   private boolean keyMove;          // Moving keys down
   private boolean keyMoveRight;     //   .. right
   private boolean stretch;          // Stretching button down
   private boolean balanced;         // Indicates that the bat has no vertical motion
   private Bullet[] bullets;         // Pool of bullets
   private int maxBullets;           // Maximum of fired bullets
   private int bulletCount;          // Counts the bullets when they rotate
   private Bullet bullet;            // This is a prototype bullet
   
   Bat(Game theGame,int posx,int posy,Sprite s,Actor bullet){
      this(theGame,posx,posy,s,bullet,4); // Default shooting rate
   }

   Bat(Game theGame,int posx,int posy,Sprite s,Actor bullet,int rate){
      this(theGame,posx,posy,s,bullet,rate,3);
   }

   Bat(Game theGame,int posx,int posy,Sprite s,Actor bullet,int rate,double maxacc){
      super(theGame,posx,posy,0,0,5);
      setPhysicalUnit(new MyPU(this,theGame,this,null,s,0,0,0,0.5,0.5,1.0,5));
      fire=false;
      stretch=false;
      keyMove=false;
      moveDir=new Vector2D(1,0);
      moveDir.unitify();
      maxBatAcc=maxacc;
      r=theGame.graphicsManager.getScreenRect().x+theGame.graphicsManager.getScreenRect().width/2; // Screen center
      this.rate=rate;
      // killMe only takes a life; it neither destroys the bat nor restores energy.
      energy=10000;
      setSpeedLimits(0,20);
      addNotification();
      gravityAffection=0;
      // Bullets are reused round robin. A shot leaves at most every rate+1 frames, so with rate 4
      // all 20 slots span 100 frames; a slot still active is skipped and that shot is lost.
      maxBullets=20;    // Default number of bullets -- This can be a problem if more than
                        // (MAXBULLETS/rate) bullets are places in the screen at the same time!
      if (bullet==null) maxBullets=0;
      bulletCount=0;
      this.bullet=(Bullet) bullet;
      bullets=new Bullet[maxBullets];
      for (int i=0;i<maxBullets;i++){
         bullets[i]=(Bullet) bullet.copy();
      }
      
   }
   
   public Actor copy(){
      Actor a=new Bat(theGame,0,0,getPhysicalUnit().sprite,bullet==null ? null : bullet.copy(),rate,maxBatAcc); // Copy also the bullet
      a.gravityAffection=gravityAffection;
      copyActor(a);
      return a;
   }

   private void fire(){
      if (fire){
         // Holding fire costs 10 energy every frame, even frames in which no bullet leaves. When
         // refused, the counter runs down to 0, so the next affordable frame fires.
         if (!theGame.statisticsManager.subEnergy(10)){
            if (rateCounter>0) rateCounter--;
            else rateCounter=0;
            return;
         }
         rateCounter--;
         if (rateCounter<0){
            rateCounter=rate;     // Reset rate counter, maximum rate is of course 1/frame rate
            if (maxBullets==0) return;
            // Incremented before use, so slot 0 is first used after a wrap.
            bulletCount++;
            if (bulletCount>=maxBullets) bulletCount=0;
            if (!bullets[bulletCount].getActive()){
               Bullet b=bullets[bulletCount];
               b.moveTo(pos);
               b.setSpeed(b.getInitSpeed());
               // The bat's friend becomes the newest bullet, so gravity and blasts skip only that
               // one.
               setFriend(b);
               b.registerActor();
               physicalUnit.accelerate(0,6); // Recoil of the bat
               decEnergy(b.getEnergy()/10);
            }
         }
      }
      else {
         // With fire released, the counter settles at 0 and the next press fires at once.
         if (rateCounter>0) rateCounter--; // Ready the rate counter
         else rateCounter=0;
      }
   }
   
   // No friction for the bat
   protected void friction(){
   }
   
   // Must not be affected by EVIL gravity!
   protected void gravity(){
   }
   
   public boolean handleEvent(Event evt){
      return true;
   }

   public void hit(Actor a){
      // Exact class name, so only plain balls are free; every other hit costs the hitter's energy.
      if ((a.getClass().getName().equals("Ball"))) return;
      decEnergy(a.getEnergy());
   }
   
   public boolean keyDown(Event evt,int key){
      if (key==' ') fire=true;
      if (key==Event.RIGHT){
         keyMove=true;
         keyMoveRight=true;
      }
      if (key==Event.LEFT){
         keyMove=true;
         keyMoveRight=false;
      }
      // Stretching can only start while the bat has no vertical motion.
      if ((key==Event.DOWN)&&(balanced)) stretch=true;
      return true;
   }
   
   public boolean keyUp(Event evt,int key){
      // Any key release clears all flags, whichever key it was; ending a stretch pushes the bat up
      // by 4.
      fire=false;
      if (stretch) physicalUnit.accelerate(0,-4);
      stretch=false;
      keyMove=false;
      return true;
   }
   
   protected void killMe(){
      theGame.statisticsManager.decLives();
   }
   
   public boolean mouseDoubleClick(Event event, int x, int y){
      return true;
   }
   
   public boolean mouseDown(Event event, int x, int y){
      fire=true;
      return true;
   }
   
   public boolean mouseDrag(Event event, int x, int y){
      return mouseMove(event,x,y);
   }
   
   public boolean mouseEnter(Event event, int x, int y){
      return true;
   }
   
   public boolean mouseExit(Event event, int x, int y){
      return true;
   }
   
   public boolean mouseMove(Event event, int x, int y){
      keyMove=false;
      // The mouse sets the target x directly and cancels key movement.
      r=x;
      return true;
   }
   
   public boolean mouseUp(Event event, int x, int y){
      fire=false;
      return true;
   }

   protected void setState(){
      setDirectionalState(moveDir);
   }

   public void update(){
      super.update();   // Call speed vector update
      fire();           // Fire if needed
      
      // Sprite state update
      if ((abs(speed.getY())<0.1)&&(!stretch)) balanced=true;
      else balanced=false;
      // Stretch
      if (stretch) physicalUnit.accelerate(0,1);

      if (keyMove){
         if (keyMoveRight){
            // The target moves 7 per frame and stops once it passes a screen edge, so it may
            // overshoot by under 7.
            if (r<theGame.graphicsManager.getScreenRect().x+theGame.graphicsManager.getScreenRect().width) r+=7;
         }
         else {
            if (r>theGame.graphicsManager.getScreenRect().x) r-=7;
         }
      }

      double r=this.r;
      double nearZone=2*getWidth();
      double zone=10*nearZone;

      double syy=0;
      if (abs(zone)<=nearZone) r+=zone-syy;

      // Distance from the target and current horizontal speed
      double ds=pos.getX()-r;
      double sx=speed.getX();
      
      // Far test on ds^2+sx^2 against 5*acc^2. With acc 3 the limit is 45; ds 6, sx 3 gives 45, so
      // the spring branch runs.
      if ((ds*ds+sx*sx)>5*maxBatAcc*maxBatAcc){
         // Far from the target: full acceleration towards or braking
         double a=sx*sx/2-ds*maxBatAcc;
         double a2=sx*sx/2+ds*maxBatAcc;
         if ((a2<0)||((a>0)&&(sx<0))) accelerate(maxBatAcc,0);
         else accelerate(-maxBatAcc,0);
      }
      else {
         // Near the target: damped spring towards it
         double sp=0.8*sx;
         double rp=0.1*ds;
         double a=-(rp+sp);
         if (abs(a)>maxBatAcc) a=sign(a)*maxBatAcc;
         accelerate(a,0);
      }
   }
}
