/**
 * Neo Noid Brick class.
 * 
 */
 
public class Brick extends Actor {

  /**
   * Three separate copies of the game's explosion sprite, so that killMe can show three explosions
   * at once, each at its own random point inside the brick.
   */
  private Sprite explosion1;
  private Sprite explosion2;
  private Sprite explosion3;

  /**
   * Actor put into play where the brick dies; null means the brick drops nothing. copy gives each
   * new brick its own copy of it.
   */
  private Actor  bonus;

  /**
   * Strength of the push in killMe. A unit at offset (10, 0) with mass 1 is scaled by 5 * 1 / 100
   * = 0.05, giving an acceleration of (0.5, 0).
   */
  private final int Kexp = 5;
  
  Brick(Game ng, int x, int y, 
              Sprite sc, double energy, double Kr) {
    this(ng, x, y,
              sc, null, energy, Kr);
  }

  /**
   * Without a Kr argument, the brick's physical unit gets 2.0.
   */
  Brick(Game ng, int x, int y, 
              Sprite sc, double energy) {
    this(ng, x, y,
              sc, null, energy, 2.0);
  }

  Brick(Game ng, int x, int y, 
              Sprite sc, Actor bonus, double energy) {
    this(ng, x, y,
              sc, bonus, energy, 2.0);
  }
  
  Brick(Game ng, int x, int y, 
        Sprite sc, Actor bonus, double energy, double Kr) {
    
    super(ng, x, y, 0.0, 0.0, 5.0);
    this.energy = energy;
    setPhysicalUnit(new PhysicalUnit(theGame, this, null, sc, 0, 0.0, 0.0, Kr, 1.0, 1.0, 5.0));
    physicalUnit.sprite.sphericalTransparency();
    // The cast needs theGame to be a Neonoid. Any other Game subclass throws ClassCastException
    // here.
    explosion1 = new Sprite(((Neonoid)theGame).explosion);
    explosion2 = new Sprite(((Neonoid)theGame).explosion);
    explosion3 = new Sprite(((Neonoid)theGame).explosion);
    explosion1.setZ(-2);
    explosion2.setZ(-3);
    explosion3.setZ(-4);
    this.bonus = bonus;
  }

  public Actor copy() {
    Brick ato = new Brick(theGame, 0,
                                  0, getPhysicalUnit().sprite,
                                  bonus == null ? null : bonus.copy(), energy);
    copyActor(ato);
    return ato;
  }
  
  public final void extendSpringPolar(double theta, double r) {
    // The sine term is subtracted. So theta = π/2 with r = 10 moves the unit from (x, y) to (x, y
    // - 10).
    extendSpringTo(pos.getX() + r * Math.cos(theta), pos.getY() - r * Math.sin(theta));
  }

  public final void extendSpringTo(double x, double y) {
      physicalUnit.moveTo(x, y);
  }
  
  /**
   * Left empty, so this class adds no friction step to a brick.
   */
  protected void friction() {}

  /**
   * Left empty, so this class adds no gravity step to a brick.
   */
  protected void gravity() {}

  public void hit(Actor aa) {
    // Brick against brick costs no energy. The test compares the exact class name, so a subclass
    // of Brick is not skipped.
    if (aa.getClass().getName().equals("Brick")) return;
    // The brick loses the hitter's energy. With a default Bullet, that is 50 per hit.
    decEnergy(aa.getEnergy());
  }

  protected void killMe() {
    // This check runs before destroyActor, so a count of one or less means no other brick is left.
    // Bricks that went earlier in this frame are still listed, but no longer active.
    int bricks = 0;
    for (int i = 0; i < theGame.actorManager.numActors(); i++) {
      Actor a = theGame.actorManager.actor(i);
      if (a instanceof Brick && a.getActive()) bricks++;
    }
    // setScene ignores this call if a scene change is already pending.
    if (bricks <= 1) theGame.setScene("next");
    destroyActor();

    double x = pos.getX();
    double y = pos.getY();
    // Offsets use integer halves. For example, a 30-wide brick and a 16-wide
    // explosion give 15 - 8 = 7.
    double dx = getWidth() / 2 - explosion1.getWidth() / 2;
    double dy = getHeight() / 2 - explosion1.getHeight() / 2;

    explosion1.reInit(1); 
    explosion1.set(x + theGame.rnd.doubleBetween(-dx, dx),
                   y + theGame.rnd.doubleBetween(-dy, dy), 
                   0.0, 0.0);
    explosion1.registerSprite();
    explosion2.reInit(1, 5); 
    explosion2.set(x + theGame.rnd.doubleBetween(-dx, dx),
                   y + theGame.rnd.doubleBetween(-dy, dy), 
                   0.0, 0.0);
    explosion2.registerSprite();
    explosion3.reInit(1, 10); 
    explosion3.set(x + theGame.rnd.doubleBetween(-dx, dx),
                   y + theGame.rnd.doubleBetween(-dy, dy), 
                   0.0, 0.0);
    explosion3.registerSprite();
     
    if (bonus != null) {
      // The bonus starts at the brick's position with speed (0, 1).
      bonus.set(x, y, 0.0, 1.0);
      bonus.registerActor();
    }  

    // Push nearby units away from the destroyed brick.
    for(int i = 0; i < theGame.actorManager.numActors(); i++) {
      SpaceUnit a = theGame.actorManager.actor(i);
      // Every other unit, except this brick and its friend, is a candidate for the push.
      if (a != this && a != friend) {
        tmp1.set(a.getPos());
        tmp1.sub(pos);
        // Only units inside a 100 by 100 box centred on the brick are pushed. This is a box test,
        // not a circle.
        if(Math.abs(tmp1.getX()) > 50.0) continue;
        if(Math.abs(tmp1.getY()) > 50.0) continue;
       
        // A unit at exactly the brick's position is skipped, because its squared distance of zero
        // would divide by zero.
        if(tmp1.equalsZero()) continue;
        double tmpX = tmp1.getX();
        double tmpY = tmp1.getY();
        tmp1.scale(Kexp * a.getMass() / Math.abs(tmpX * tmpX + tmpY * tmpY));
        a.accelerate(tmp1);
      }  
    }
  }

  public void onRemoveAll() {} 

  public void registerActor() {
    super.registerActor();
  }

  protected void setState() {}
   
  public void update() {
    super.update();
  }
}
