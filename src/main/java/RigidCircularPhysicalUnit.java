/**
 * A unit with CIRCULAR shape whose collisions use circularBounce; its empty kdModel leaves it
 * unpulled by any master spring.
 */
public class RigidCircularPhysicalUnit extends PhysicalUnit {

	RigidCircularPhysicalUnit(Game theGame, Actor masterActor, PhysicalUnit master, Sprite sprite, int order, 
				double offX, double offY, double springConstant, double damping, double elasticity, double mass)
	{
		super( theGame, masterActor, master, sprite, order, offX, offY, springConstant, damping, elasticity, mass);
		shape = PhysicalUnit.CIRCULAR;
	}
	
	public void bounce( PhysicalUnit mc)
	{
		this.circularBounce( mc);
	}
	
	public PhysicalUnit copy()
	{
		// With master null, the copy hangs directly off the actor.
		RigidCircularPhysicalUnit r = new RigidCircularPhysicalUnit( this.theGame, this.masterActor, null, this.sprite, this.sprite.getZ(), 
			this.offset.getX(), this.offset.getY(), this.k, this.d, this.e, this.mass);
		this.copyPhysicalUnit( r);
		return r;
	}

	protected void kdModel()
	{}
	
	protected void setState()
	{
		this.setEquilibirumState();
	}
}
