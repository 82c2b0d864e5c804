/*
 * A physical body carried by a master (its actor, or another unit) at a fixed offset, with its own
 * sprite kept at its position. Each update runs the spring-damper model that pulls it toward
 * master position plus offset, then passes the update down the chained physicalUnit. Collisions
 * enter through hit, where the other unit's bounce method computes this unit's new speed. The
 * bounce methods write speed and position changes to both the unit and its master actor through
 * setHitSpeed and setHitMove. They share the inherited scratch vectors tmp1 to tmp3, so calls that
 * reuse them must not interleave.
 */
import java.awt.Rectangle;

public class PhysicalUnit extends SpaceUnit {
	
	/**
	 * Extra separation beyond the overlap in circularBounce; at zero the units are pushed apart
	 * just to touching.
	 */
	private final double COLLISIONDISP = 0;
	protected int shape;
	protected double k; // spring constant
	protected double d; // damping
	protected double e; // elasticity

	/**
	 * Distance from the spring rest point, stored by kdModel and read as the spring term of
	 * getPhysicalEnergy.
	 */
	private double displacement;
	
	protected Sprite sprite;	
	
	protected static final int SQUARE = 1;
	protected static final int ELLIPTIC = 2;
	protected static final int CIRCULAR = 3; 
	
	
	/**
	 * Spring constant 0 makes kdModel take its else branch, so this unit snaps to master position
	 * plus offset, with master speed, on each update.
	 */
	public PhysicalUnit( Game theGame, Actor masterActor, PhysicalUnit master, Sprite sprite, int order, 
							double offX, double offY, double mass)
	{
		this(theGame,  masterActor,  master, sprite, order, offX, offY, 0, 0, 1.0, mass);
	}
							
	
	public PhysicalUnit( Game theGame, Actor masterActor, PhysicalUnit master, Sprite sprite, int order, 
							double offX, double offY, double springConstant, double damping, double elasticity, double mass)
	{
		super(theGame);
		this.masterActor = masterActor;
		if( master == null) this.master = this.masterActor; else this.master = master; 
		this.offset.set( offX, offY);
		this.pos.set(this.master.getPos());
		this.pos.add(offset);
		this.newPos.set(this.pos);
		this.speed.set(this.master.getSpeed());

		this.newSpeed.set(this.speed);
		this.k = springConstant;
		this.d = damping;
		this.e = elasticity;
		this.displacement = 0;
		// A new Sprite is built from the given one, placed at the unit's position at draw order
		// order, and linked back to this unit.
		this.sprite  = new Sprite(sprite);
		this.sprite.moveTo(this.pos);
		this.sprite.setZ(order);
		this.sprite.setPhysicalUnit(this);
		this.shape  = SQUARE; //default
		this.mass = mass;
	}
	
/**
 * Builds a normal from the centre-to-centre slope, weighted by this sprite's width and height,
 * with signs set by which side mc lies on. It replaces mc's speed along that normal with the
 * restitution result and keeps the tangential part. It moves neither unit.
 */
public void ellipticalBounce(PhysicalUnit mc)
	{
		double coefficient = (this.e + mc.getE()) / 2;
		double mcx = mc.getPos().getX();
		double mcy = mc.getPos().getY();
		double xThis = this.pos.getX();
		double yThis = this.pos.getY();
		double slope = (mcx-xThis)/(mcy-yThis);
		double side1 = this.getWidth();
		double side2 = this.getHeight();
		double discr = side1*side2*Math.abs( 1/(side1*side1 + side2*side2*slope*slope));
		double ysign = 1, xsign = 1;
		if( mcy > yThis)  ysign = -1;
		if( mcx < xThis)  xsign = -1;
		tmp1.set(xsign*slope*discr/side1, ysign*slope*discr/side2);
		if( !tmp1.equalsZero())
		{
			tmp1.unitify();
			tmp2.set(tmp1);
			tmp2.rotate90();
			double thisSpeed = mc.getSpeed().dot(tmp1);
			double rotSpeed = mc.getSpeed().dot(tmp2);
			double mcm = mc.getMass();
			double thismcm = this.mass;

			double Mspeed = this.speed.dot(tmp1);
						
			tmp2.scale(rotSpeed);
			// Restitution with c the mean elasticity: (m1(1+c)u1 + (m2 - c*m1)u2)/(m1+m2), where
			// u1 is this unit's speed and u2 is mc's. With equal masses, c = 1, u1 = 2 and u2 = 0,
			// this gives 2, so mc takes over this unit's speed.
			tmp1.scale( (thismcm*(1+ coefficient)*Mspeed + (mcm -coefficient*thismcm)*thisSpeed)/(thismcm+mcm));
			tmp1.add(tmp2); 
			mc.setHitSpeed(tmp1);
		}
	}

/**
 * A zero vector from the scene manager means no contact. The new normal part is e squared times
 * |v·n| along the contact vector, because e scales tmp2 both before and through the dot product; e
 * = 0.5 and a normal speed of 4 leave 1.
 */
protected void borderBounce()
	{
		Vector2D tmp1 = this.theGame.sceneManager.sceneBorderCollision(this);
		if(!tmp1.equalsZero())
		{
			Vector2D tmp2 = new Vector2D(tmp1);
			Vector2D tmp3 = new Vector2D(tmp2);

			tmp2.unitify();
			tmp2.scale(this.e);

			tmp2.scale(Math.abs(tmp2.dot(this.speed)));
			tmp3.rotate90();
			tmp3.scale(tmp3.dot(this.speed));
			tmp3.add(tmp2);

			this.setSpeed(tmp3);
			this.masterActor.setSpeed(tmp3);
			this.masterActor.borderHit(tmp1);
			tmp1.set(0,0);
		}
	}

/**
 * Picks the axis by comparing |dy/dx| of the centre offset with this sprite's height/width. Width
 * 20 and height 10 give 0.5, so an offset (10, 8) with slope 0.8 is a vertical hit. Only mc's
 * speed on that axis changes, and this unit is pushed back along it.
 */
public void bounce(PhysicalUnit mc)
	{
		double coefficient = (this.e + mc.getE()) / 2;
		double mcm = mc.getMass();
		double thismcm = this.mass;
		double mySpeedX = this.speed.getX();
		double mySpeedY = this.speed.getY();
		double hisSpeedX = mc.getSpeed().getX();
		double hisSpeedY = mc.getSpeed().getY();
		double nwSpeedX = hisSpeedX, nwSpeedY = hisSpeedY;
		tmp1.set( mc.getPos());
		tmp1.sub(this.pos);
		if( !tmp1.equalsZero())
		{
			double Er1 = this.getPhysicalEnergy();
			double Er2 = mc.getPhysicalEnergy();
			double slO2I = tmp1.getY()/tmp1.getX(); //slope
			double slI2O = (double) this.getHeight()/this.getWidth(); //slope
			if( Math.abs( slO2I ) > slI2O)
			{
				nwSpeedY = (thismcm*(1+coefficient)*mySpeedY + (mcm-coefficient*thismcm)*hisSpeedY)/(thismcm+mcm);
				double Y = tmp1.getY();
				double ovlap = ( this.getHeight()/2 + mc.getHeight()/2 -Math.abs(Y));
				// The push is the share 1 - Er1/(Er1+Er2) of the overlap, so the unit with less
				// energy moves more; equal energies split it in half.
				this.setHitMove( 0, -sign( Y)*ovlap*(1 - Er1/(Er1+Er2)));
			}
			else
			{
				nwSpeedX = (thismcm*(1+coefficient)*mySpeedX + (mcm-coefficient*thismcm)*hisSpeedX)/(thismcm+mcm);
				double X = tmp1.getX();
				double ovlap = ( this.getWidth()/2 +mc.getWidth()/2 -Math.abs(X));
				this.setHitMove( -sign( X)*ovlap*(1 - Er1/(Er1+Er2)), 0);
			}
			mc.setHitSpeed(nwSpeedX, nwSpeedY);
		}
	}

	/**
	 * Treats both units as circles whose diameter is their width; mc's speed along the centre line
	 * gets the restitution result and keeps its tangential part.
	 */
	public void circularBounce(PhysicalUnit mc)
	{
		double coefficient = (this.e + mc.getE()) / 2;
		tmp1.set(mc.getPos());
		tmp1.sub(this.pos);
		
		// Coincident centres give no normal, so nothing changes.
		if( !tmp1.equalsZero())
		{
			double distance = tmp1.abs();
			tmp1.scale( 1/distance);//normal
			
			tmp2.set(tmp1);

			tmp3.set(tmp1);
			tmp3.rotate90(); //tangent

			double thisSpeed = mc.getSpeed().dot(tmp1);
			double rotSpeed = mc.getSpeed().dot(tmp3);
			double mcm = mc.getMass();
			double thismcm = this.mass;
			
			double Mspeed = this.speed.dot(tmp1);
			tmp3.scale(rotSpeed);
			tmp1.scale( (thismcm*(1+ coefficient)*Mspeed + (mcm -coefficient*thismcm)*thisSpeed)/(thismcm+mcm));
			tmp1.add(tmp3);
			mc.setHitSpeed(tmp1);
			
			double ovlap = this.getWidth()/2 + mc.getWidth()/2 - distance;
			double Era = this.getPhysicalEnergy();
			double Erb = mc.getPhysicalEnergy();
			tmp2.scale(-COLLISIONDISP - ovlap*(1 - Era/(Era+Erb)));
			this.setHitMove(tmp2);
		}
	}

	/**
	 * Passing this as master hangs the copy off this unit.
	 */
	public PhysicalUnit copy()
	{
		PhysicalUnit r = new PhysicalUnit( this.theGame, this.masterActor, this, this.sprite, this.sprite.getZ(), 
			this.offset.getX(), this.offset.getY(), 
			this.k, this.d, this.e, this.mass);
		this.copyPhysicalUnit(r);
		return r;
	}
	
	protected void copyPhysicalUnit(PhysicalUnit q)
	{
		q.shape = this.shape;
		this.copySpeedLimits( q);
	}
	
	public void destroyPhysicalUnit()
	{
		this.sprite.destroySprite();
		if ( this.physicalUnit != null) this.physicalUnit.destroyPhysicalUnit();
	}
	
	public Rectangle  getBoundingBox() { return this.sprite.getBoundingBox();}
	public double getE(){ return this.e;}
	public final int getHeight(){ return this.sprite.getHeight();}
	public final int getMaxHeight(){ return this.sprite.getMaxHeight();}
	public final int getMaxWidth(){ return this.sprite.getMaxWidth();}
	/**
	 * Both terms lack the usual factor 1/2; in this file the value is only used in ratios, where
	 * that factor cancels.
	 */
	public final double getPhysicalEnergy()
	{
		double v = this.speed.abs();
		return this.mass*v*v + this.k*this.displacement*this.displacement;
	}
	
	public double getShape() {return shape;}

	public Sprite getSprite() {return sprite;}
	public final int getWidth(){ return this.sprite.getWidth();}

	public void hit(PhysicalUnit p)
	{
		p.bounce(this);
		this.masterActor.hit(p.masterActor);
	}

	/**
	 * Below 1 for squared gap plus squared speed difference, the unit snaps to its rest point.
	 * Otherwise it accelerates along the gap by (k*l + damping*u)/mass; k 0.5, l 4, damping 0.1, u
	 * 2 and mass 10 give 0.22. It also accelerates by the speed difference clamped to length
	 * damping.
	 */
	protected void kdModel() // spring-damper link to the master unit
	{
		if (this.k != 0 && this.mass != 0)
		{  
			Vector2D d = new Vector2D(this.master.getPos());
			d.add(this.offset);
			d.sub(this.pos);
			double l = d.abs();
			this.displacement = l;
			if ( l > 0)
			{
				Vector2D dv = new Vector2D(this.master.getSpeed());
				dv.sub(this.speed);
				if( l*l + dv.abs()*dv.abs() < 1)
				{
					this.moveToEquilibirum();
					this.setSpeed(this.master.getSpeed());
					return;
				}
				d.scale( 1/ l); //unit vector
				Vector2D dv2 = new Vector2D(dv);
				double u = dv.dot(d); // projection of velocity difference over unit vector (parallel component)
				// Here the local d is the gap vector, so the damping field must be read through
				// this.d.
				double ubr = this.d;
				d.scale( (this.k*l + ubr*u)/ this.mass); //parallel component
				this.accelerate(d);

				double a = dv2.abs();
				if  (a > ubr) { dv2.scale( ubr/a);}
				this.accelerate(dv2);// velocity difference, clamped to the damping value
			}
		}
		else 
		{
			this.moveToEquilibirum();
			this.setSpeed(this.master.getSpeed());
		}
	}

	public void secureDraw()
	{
		this.sprite.secureDraw();
	}

	public void setHitMove(double dx, double dy)
	{
		// Overwrites scratch tmp3, as setHitSpeed(double, double) also does.
		this.tmp3.set(dx, dy);
		this.setHitMove(this.tmp3);
	}

	public void setHitMove( Vector2D v)
	{
		this.move(v);
		this.masterActor.move(v);
	}
	
	public void setHitSpeed(double ux, double uy)
	{
		this.tmp3.set(ux, uy);
		this.setHitSpeed(this.tmp3);
	}

	public void setHitSpeed(Vector2D v)
	{
		this.setSpeed(v);
		this.masterActor.setSpeed(v);
		// kdModel runs at once on the new speed, so a linked unit reacts within the same call.
		this.kdModel();
	}

	public void stamp()
	{
		this.sprite.stamp();
		if( this.physicalUnit != null) this.physicalUnit.stamp();
	}
	
	public void update()
	{
		this.kdModel();
		if( this.physicalUnit != null) this.physicalUnit.update();
	}	

	public void updateState()
	{
		super.updateState();
		// The sprite follows after the inherited state update, so it is drawn at the new position.
		this.sprite.moveTo(this.pos);
	}
	
	
}
