/**
 * Runs a camera over a scene that can be larger than the screen. Callers move a target offset,
 * globalVirtualOffset, and each update pulls the shown offset toward it through a spring-damper.
 * That motion has a capped speed, slows near the scene edges and is clamped to the scene.
 * Subclasses supply the scene hooks, border checks and setup. The constructor calls setup, which
 * by default removes all actors and their notifications and clears the screen.
 */
public abstract class SceneManager {
	
	protected Game theGame;
	protected Vector2D tmp;
	protected int globalWidth, globalHeight;
	protected double k, d, mass;
	protected double SW, SH, SW2, SH2;
	protected Vector2D globalOffset, globalSpeed, globalVirtualOffset, globalVirtualSpeed;	
	/**
	 * Speed cap for the camera, in offset units per update.
	 */
	protected final double MAXSPEED = 5;

	public SceneManager( Game theGame)
	{
		this.theGame = theGame;
		tmp = new Vector2D(0,0);
		this.k = 0.5;
		this.d = 0.1;
		this.mass = 10;
		this.SW = this.theGame.graphicsManager.getScreenRect().width;
		this.SH = this.theGame.graphicsManager.getScreenRect().height;	
		this.SW2 = this.SW/2;
		this.SH2 = this.SH/2;
		this.globalWidth = (int) this.SW;
		this.globalHeight = (int) this.SH;	
		this.globalOffset = new Vector2D(0,0);
		this.globalSpeed = new Vector2D(0,0);
		this.globalVirtualOffset = new Vector2D(0,0);
		this.globalVirtualSpeed = new Vector2D(0,0);
		// setup is overridable and runs from this constructor, before any subclass field
		// initialisers.
		this.setup();

	}
	
	private final double abs( double a) { if (a < 0) return -a; else return a;}
	
	/**
	 * While globalWidth and globalHeight stay at screen size, the offset clamps to zero, so the
	 * camera can move only if a subclass enlarges them.
	 */
	private void adjustGlobalOffset()
	{
		if (this.globalOffset.getX() < 0) this.globalOffset.setX( 0);
		if (this.globalOffset.getX() > globalWidth - SW) this.globalOffset.setX( globalWidth - SW);
		if (this.globalOffset.getY() < 0) this.globalOffset.setY( 0);
		if (this.globalOffset.getY() > globalHeight - SH) this.globalOffset.setY(globalHeight - SH);
	}
	
	/**
	 * Names not listed match nothing and are ignored.
	 */
	public void changeScene( String nextState)
	{
		if ( nextState.equals("start")) this.startScene();	
		if ( nextState.equals("restart")) this.restartScene();	
		if ( nextState.equals("next")) this.nextScene();	
		if ( nextState.equals("lapse")) this.lapseScene();	
		if ( nextState.equals("stop")) this.stopScene();	
	}
	
	public final void clear()
	{
		this.globalOffset.set(0,0);
		this.globalSpeed.set(0,0);
		this.globalVirtualOffset.set(0,0);
		this.globalVirtualSpeed.set(0,0);
		
		this.theGame.actorManager.removeAllActors();
		// The old actors' event registrations go with them.
		this.theGame.eventManager.removeAllNotifications();
		this.theGame.graphicsManager.clearScreen();
	}
	
	public void draw() {}
	
	public boolean fatalBorder( Vector2D p)
	{
		return false;
	}

	public final Vector2D getGlobalOffset() { return this.globalOffset;}
	
	public final Vector2D getGlobalPos()
	{
	
		Vector2D v = new Vector2D(this.globalOffset);
		v.add(this.SW2, this.SH2);
		return v;
	}

	public void lapseScene()
	{}
	
	public final void moveGlobalOffset( double x, double y)
	{
		this.globalVirtualOffset.add(x, y);
	}
	
	public final void moveGlobalOffset( Vector2D vector)
	{
		this.globalVirtualOffset.add(vector);
	}

	
	/**
	 * Jumps without easing: the target and shown offset are both set, and camera speed stays at
	 * its current value.
	 */
	public final void moveGlobalOffsetTo( double x, double y)
	{
		this.globalVirtualSpeed.set(0,0);
		this.globalVirtualOffset.set(x, y);
		this.globalOffset.set(this.globalVirtualOffset);
		
	}
	public final void moveGlobalOffsetTo( Vector2D vector)
	{
		this.globalVirtualSpeed.set(0,0);
		this.globalVirtualOffset.set(vector);
		this.globalOffset.set(this.globalVirtualOffset);
	}

	public final void moveGlobalPos( double x, double y)
	{
		this.moveGlobalOffset(x, y);
	}

	public final void moveGlobalPos( Vector2D v)
	{
		this.moveGlobalOffset(v);
	}

	/**
	 * Centres the screen on (x, y); an 800x600 screen and (1000, 500) give offset (600, 200).
	 */
	public final void moveGlobalPosTo( double x, double y)
	{
		this.moveGlobalOffsetTo(x, y);
		this.globalVirtualOffset.sub(this.SW2, this.SH2);
		this.globalOffset.set(this.globalVirtualOffset);
	}

	public final void moveGlobalPosTo( Vector2D v)
	{
		this.moveGlobalOffsetTo(v);
		this.globalVirtualOffset.sub(this.SW2, this.SH2);
		this.globalOffset.set(this.globalVirtualOffset);
	}

	public void nextScene() {}
	
	public void restartScene(){}

	public Vector2D sceneBorderCollision( PhysicalUnit r) { return new Vector2D(0,0);}

	protected void setup()
	{
		this.clear();
	}

	public void startScene()
	{}
	
	public void stopScene()
	{}
	
	public void update()
	{
		this.updateGlobalOffset();
	}

	public final void updateGlobalOffset()
	{
		// With k zero, the camera follows the target at once.
		if ( this.k == 0) { this.globalOffset.set( this.globalVirtualOffset); adjustGlobalOffset(); return;}
		
		Vector2D v = this.tmp;
		v.set( this.globalVirtualOffset);
		v.sub( this.globalOffset);

		if( !v.equalsZero())
		{
			v.unitify(); //f
			double l = globalOffset.dot(v); //l
			double lv =  globalVirtualOffset.dot(v); //lr (~)
			double w = globalSpeed.dot(v); //w
			double wv =  globalVirtualSpeed.dot(v); //wr (~)
			// Force along the unit direction toward the target is (k|lv-l| - d|wv-w|)/mass. Offset
			// 0, target 100 and no speeds give 0.5*100/10 = 5, which is the cap.
			v.scale((k*this.abs(lv - l) - this.d*this.abs(wv - w))/ this.mass);
			globalSpeed.add(v); 
		
			if ( globalSpeed.abs() > MAXSPEED) {globalSpeed.unitify(); globalSpeed.scale( MAXSPEED);}
		
			// slow down near the edges of the scene
			double gx = globalVirtualOffset.getX(), gy = globalVirtualOffset.getY();
			// px scales speed down linearly within half a screen of a scene edge, and the smallest
			// factor wins; a target x of 100 with SW2 400 gives 0.25.
			double px = 1;
			if ( gx < SW2) px = gx/SW2; 
			if ( gy < SH2) if (gy/SH2 < px) px =  gy/SH2;
			if ( gx > globalWidth - SW - SW2) if (((globalWidth - SW) - gx)/SW2 < px) px =  ((globalWidth - SW) - gx)/SW2;
			if ( gy > globalHeight - SH - SH2) if (((globalHeight - SH) - gy)/SH2 < px) px = ((globalHeight - SH) - gy)/SH2;
			this.globalSpeed.scale( px);
			globalOffset.add(globalSpeed); 
			this.adjustGlobalOffset();
		}		
	}
}
