//bullet that moves its radius when hitting the ground etc.

public class Grenade extends Bullet{
    protected double  explosionHitPower;

    Grenade(Game thegame) {
	// Starts from speed (0, -10) plus a random offset, with x in [-2, 2) and y in [-3, 3); the
	// defaults are a life of 25 and a hit power of 54000.
	super(thegame, ((Neonoid)thegame).grenade, 0.0, new Vector2D(0.0, -10.0), 0.0, 10.0, 200.0);
	initSpeed.add(NewRandom.doubleBetween(-2.0, 2.0), NewRandom.doubleBetween(-3.0, 3.0));
	gravityAffection = 0.3;
	f = 0.35;
	initLifeLength=25;
	lifeLength=initLifeLength;
	explosionMovePower = 200.0;
	explosionHitPower = 54000.0;
    }

    Grenade(Game thegame, int lifeLength, double explosionMovePower, double explosionHitPower) {
	this(thegame);
	this.initLifeLength=lifeLength;
	this.lifeLength=lifeLength;
	this.explosionMovePower=explosionMovePower;
	this.explosionHitPower = explosionHitPower;
    }


    public void borderHit(Vector2D where) {
	// Only a border hit below y = -0.5 destroys the grenade; other borders leave it alive.
	if (where.getY() < -0.5)destroyActor();
    }
	
    public Actor copy() {
	Grenade a = new Grenade(this.theGame, this.initLifeLength, this.explosionMovePower, this.explosionHitPower);
	this.copyActor(a);
	return a;
    }

    public void hit(Actor a) {
    }
    
    protected void explosion() {
	super.explosion();
	//explosion
	for (int i=0; i<theGame.actorManager.numActors(); i++) {
	    Actor a = theGame.actorManager.actor(i);
	    if ((a!=this) && (a!=friend)) {
		tmp1.set(a.getPos());
		tmp1.sub(pos);
		double xPow = abs(tmp1.getX());
		double yPow = abs(tmp1.getY());
		// only if this particle is affected by the explosion
		if (!(xPow > 150.0) && !(yPow > 150.0) && !tmp1.equalsZero()) {
		    // Damage falls with squared distance: with hit power 54000 and offset (30, 40), it is
		    // 54000 / 2500 = 21.6.
		    a.decEnergy(explosionHitPower/(xPow*xPow+yPow*yPow));
		}
	    }
	}
    }
}
