/**
  * Bullet class.
  * 
  */
public class Bullet extends Actor {

  /**
   * Counts down once per update, and the bullet dies when it reaches zero. registerActor resets it
   * to initLifeLength, so a bullet registered again gets its full life, 100 updates by default.
   */
  protected int lifeLength;
  protected int initLifeLength;
  
  protected double sideMove;
  protected double minSpeed;
  protected double maxSpeed;
  protected Vector2D initSpeed;

  protected Sprite explosion;
  protected double explosionMovePower;

  Bullet(Game ng, Sprite sc) {
    super(ng, 0.0, 0.0, 0.0, 0.0, 0.0);

    setPhysicalUnit(new RigidCircularPhysicalUnit(theGame, this, null, sc, 
                                                 1, 0.0, 0.0, 0.0, 0.0, 1.0, 2.0));
    explosion = new Sprite(((Neonoid)theGame).explosion);
    explosion.setZ(-2);

    initLifeLength = 100;
    lifeLength = initLifeLength;
    initSpeed = new Vector2D(0.0, -1.0);
    minSpeed = 5.0;
    maxSpeed = 7.0;
    setSpeedLimits(minSpeed, maxSpeed);
    setAngularConv(new Vector2D(0.0, -1.0), 0.2);
    setSpeedConvAcc(0.8);

    f = 0.0;
    gravityAffection = 0.1;
   
    // This is the amount a Brick loses when this bullet hits it.
    energy = 50.0;    

    explosionMovePower = 10.0;
    sideMove = 0.3;
  }

  Bullet(Game ng, Sprite sc, 
               double sideMove, Vector2D initSpeed, double minSpeed, double maxSpeed, double energy) {
    this(ng, sc);
    this.sideMove = sideMove;

    // The values are set into the bullet's own initSpeed vector, not by keeping a reference to the
    // caller's vector.
    this.initSpeed.set(initSpeed);
    this.minSpeed = minSpeed;
    this.maxSpeed = maxSpeed;
    setSpeedLimits(this.minSpeed, this.maxSpeed);
    this.energy = energy;
  }

  Bullet(Game ng, Sprite sc, 
               double sideMove, Vector2D initSpeed, double minSpeed, double maxSpeed, double energy, 
               Vector2D direction, double convRate) {
    this(ng, sc, sideMove, initSpeed, minSpeed, maxSpeed, energy);
    setAngularConv(direction, convRate);
  }

  /**
   * Any border contact ends the bullet, whatever the normal.
   */
  public void borderHit(Vector2D vNorm) {
    killMe();
  }

  public Actor copy() {
    Bullet s = new Bullet(theGame, getPhysicalUnit().sprite, 
                                sideMove, initSpeed, minSpeed, maxSpeed, energy, 
                                direction, angularConvAcc);
    // The constructor resets lifeLength to 100, so the remaining life is copied here after
    // construction.
    s.lifeLength = lifeLength;
    s.explosionMovePower = explosionMovePower;
    copyActor(s);
    return s;
  }

  protected void explosion() {  
    explosion.reInit(1);

    explosion.set(pos, speed.scale(0.3)); 
    explosion.registerSprite();

    // Push nearby units away from the explosion.
    for(int i = 0; i < theGame.actorManager.numActors(); i++) {
      SpaceUnit b = theGame.actorManager.actor(i);
      if (b != this && b != friend) {
        tmp1.set(b.getPos());
        tmp1.sub(pos);

        // The blast reaches a 300 by 300 box around the bullet, three times the reach of a brick's
        // push.
        if (Math.abs(tmp1.getX()) > 150) 
          continue;
        if (Math.abs(tmp1.getY()) > 150) 
          continue;
        if (tmp1.equalsZero()) 
          continue;
       
        double tmpX = Math.abs(tmp1.getX());
        double tmpY = Math.abs(tmp1.getY());
        double m = b.getMass();
        // The push falls off with squared distance. At offset (0, 30) with mass 2, the scale is 10
        // * 2 / 900 ≈ 0.022, giving (0, 0.67).
        tmp1.scale(explosionMovePower * m / (tmpX * tmpX + tmpY * tmpY));
        b.accelerate(tmp1);
      }  
    }
  }

  public Vector2D getInitSpeed() {
    return initSpeed;
  }

  public void hit(Actor aa) {
    killMe();
  }

  protected void killMe() {
    // The bullet is removed before the blast, and the blast loop then skips this bullet itself.
    destroyActor();
    explosion();
  }

  public void registerActor() {
    super.registerActor(); 
    lifeLength = initLifeLength;
  }
  
  protected void speedLimit() {
    radialSpeedLimit();
  }

  public void update() {
    super.update();
    if (sideMove != 0.0) {
      tmp1.set(speed);
      tmp1.rotate90();
      // Adds a random sideways nudge at right angles to the speed. Its size is up to 0.1 *
      // sideMove * |speed|. For speed 6 and sideMove 0.3, that is at most 0.18.
      tmp1.scale(0.1 * theGame.rnd.doubleBetween(-sideMove, sideMove));
      accelerate(tmp1);
    }
    lifeLength--;
    // killMe runs on the update where the count reaches zero, or on any later update.
    if(lifeLength <= 0) killMe();
  }  
}
