/**
 * Space unit represents the physical properties of a 
 * spatial coordinate OR A GROUP OF COORDINATES
 * This is also the basic unit for physical simulation. 
 * These units are interconnected in a tree, and allow no circular connections.
 * 
 * @see Vector2D
 * 
 *
 */
public class SpaceUnit {

	protected Game theGame;            //The current game, which this unit belongs to

	protected Actor masterActor = null; //The actor in charge of this space unit.

	//SpaceUnit master represents the actor or space unit to which this unit is connected.
	//This unit provides the actor (if there are any) with a ground truth as to what the 
	//real sprite coordinates are. 
	//All connections and paths to this unit need to go through the master if there is one.
	protected SpaceUnit master;

	// Internal values for trajectory holding during one update cycle.
	protected Vector2D pos;         //Current real coordinates of the unit.
	protected Vector2D newPos;      //Temporary position container (for calculations)
	protected Vector2D speed;       //Current real speed of the unit.
	protected Vector2D newSpeed;    //Temporary speed container (for calculations)
	protected Vector2D offset;		//Current real offset of the unit

	// Internal convenience variables for mathematical operations.
	protected Vector2D rtmp1;        //Space for holding temporary results.
	protected Vector2D rtmp2;        //Space for holding temporary results.
	protected Vector2D tmp1;           //Space for holding temporary results.
	protected Vector2D tmp2;           //Space for holding temporary results.
	protected Vector2D tmp3;           //Space for holding temporary results.

	protected double mass;           //Mass of the unit in arbitrary units.

	protected PhysicalUnit physicalUnit = null;  //The unit which describes the physical connections of the unit.

	//Other relevant properties of this unit
	protected double minSpeed;    //Minimum speed limit. 
	protected double maxSpeed;    //Maximum speed limit. 
	protected double speedConvAcc;  //Ability of the unit to adjust its speed (normalized/delta_t).

	protected double minSpeedX;
	protected double maxSpeedX;
	protected double minSpeedY;
	protected double maxSpeedY;

	/**
	 * The space unit represents the physical state of an actor or a group of actors. This is based on relative coordinates. 
	 * 
	 * The state of this unit i the current coordinates and speed of the unit, which is described relative to the other 
	 * connected units and tracked in realtime.
	 * Connected units (the group) have global coordinates, which are calculated based on the position of the 
	 * master actor of this space unit and the net offset of each connected SpaceUnit. 
	 * (Each connected space unit has a local part of the global state using this SpaceUnit as the point of reference.)
	 * 
	 *  
	 * 
	 * @param theGame  The game this space unit belongs to.
	 */
	public SpaceUnit(Game theGame){
		this.theGame=theGame;
		pos=new Vector2D(0,0);     //Current real coordinates of the unit.
		newPos=new Vector2D(0,0); 	//Temporary position container (for calculations)
		speed=new Vector2D(0,0);   //Current real speed of the unit.
		newSpeed=new Vector2D(0,0);     //Temporary speed container (for calculations)
		offset=new Vector2D(0,0);	//Current real offset of the unit

		rtmp1=new Vector2D(0,0);     //buffer to hold temporary result
		rtmp2=new Vector2D(0,0);
		tmp1=new Vector2D(0,0);        //Buffer for a vector to hold temporary result
		tmp2=new Vector2D(0,0);
		tmp3=new Vector2D(0,0);

		// Zero until setMass() is called, which accepts whole numbers only.
		mass=0;		//Thw mass of the unit is zero by default

		// A self-master lets offset and absolute-position math work before any connection exists.
		master=this;  //This unit is its own master by default

		//Set the speed limts to be the same on each axis.
		maxSpeedY=8.0;
		maxSpeedX=8.0;
		maxSpeed=8.0;   //Maximum speed limit. 
		minSpeedY=0.0;
		minSpeedX=0.0;
		minSpeed=0.0;    //Minimum speed limit. 

		// The maximum speed change a limiting call may apply in one step.
		speedConvAcc=1.0;
	}

	/** Space unit at coordinates (x,y)
	 * 
	 * @param theGame  The game this space unit belongs to.
	 * @param posx  Position on the x axis.
	 * @param posy  Position on the y axis.
	 * @param speedx  Speed on the x axis.
	 * @param speedy   Speed on the y axis.
	 */
	public SpaceUnit(Game theGame, double posx, double posy, double speedx, double speedy){
		this(theGame);
		pos.set(posx, posy);
		// Syncing the buffers keeps the first update from snapping back to the origin.
		newPos.set(pos);
		speed.set(speedx, speedy);
		newSpeed.set(speed);
	}

	//Internal utility functions
	//function returns the absolute value of a number
	protected final double abs(double value){   
		return (value < 0) ? -value : value;
	}

	//function returns the larger of two values
	protected final double max(double n1, double n2){
		return (n1 > n2) ? n1 : n2  ;
	}

	//function returns the smaller of two values
	protected final double min(double n1, double n2){
		return (n1 < n2) ? n1 : n2;
	}

	//function returns the sign of the value
	protected final double sign(double value){   
		return (value < 0) ? -1.0 : 1.0;
	}

	//******************************
	//General user level functions
	//******************************

	/** Accelerates the point mass by a as vector v(x,y) over one time unit.
	 *  (Sort of like adding acceleration to a sprite (as in clicking with the mouse))
	 * 
	 * @param a x coordinate of the acceleration
	 * @param b y coordinate of the acceleration
	 * 
	 */
	public final void accelerate(double a, double b){
		// Additions accumulate until the next commit; several calls in one cycle sum.
		newSpeed.add(a, b);
	}

	/** Accelerates the point mass by a as vector v(x,y) over one time unit.
	 *  (Sort of like adding acceleration to a sprite (as in clicking with the mouse))
	 * 
	 * @param a  The accelerating force, as a vector [x,y]
	 * 
	 */
	public final void accelerate(Vector2D a){
		newSpeed.add(a);
	}

	//copy internal speed limits to unit pointed by newSpaceUnit;
	protected void copySpeedLimits(SpaceUnit newSpaceUnit){
		// Uses the per-axis overload so that different x and y limits carry over.
		newSpaceUnit.setSpeedLimits(minSpeedX, maxSpeedX, minSpeedY, maxSpeedY);
		// Assigned directly rather than through setSpeedConvAcc(), so the target's physical unit
		// does not receive it.
		newSpaceUnit.speedConvAcc=speedConvAcc;
	}

	/**
	 * @return  The absolute offset positions as [x,y] of the unit coordinates.
	 */
	public final Vector2D getAbsOffsetPos(){
		// Both getters return a reused per-unit buffer (rtmp1), so a later getPos() or
		// getAbsOffsetPos() call on this unit overwrites a result still held by the caller. Copy
		// the value if it must survive. Example: master at (10,5) with offset (2,-1) gives (12,4).
		rtmp1.set(master.getPos());
		rtmp1.add(offset);
		return rtmp1;
	}

	/**
	 * @return  The height of the unit (bounding box).
	 */
	public int getHeight(){
		// Requires an attached physical unit, which is null until setPhysicalUnit() is called; the
		// same holds for the other size getters.
		return physicalUnit.getHeight();
	}

	/**
	 * @return  The mass of the unit.
	 */
	public final double getMass(){
		return mass;
	}

	/**
	 * @return  The master SpaceUnit to which the unit is connected, if any.
	 */
	public final SpaceUnit getMaster(){ 
		return master;
	}

	/**
	 * @return  The actor which is in charge of this SpaceUnit, if any.
	 */
	public final Actor getMasterActor(){ 
		return masterActor;
	}

	/**
	 * @return  The maximum height of the unit (bounding box).
	 */
	public int getMaxHeight(){
		return physicalUnit.getMaxHeight();   
	}

	/**
	 * @return  The maximum speed of the unit.
	 */
	public double getMaxSpeed(){
		return maxSpeed;
	}

	/**
	 * @return  The maximum width of the unit (bounding box).
	 */
	public int getMaxWidth(){
		return physicalUnit.getMaxWidth();   
	}

	/**
	 * @return  The minimum speed of the unit.
	 */
	public double getMinSpeed(){
		return minSpeed;
	}

	/**
	 * @return  The root node PhysicalUnit of the unit object tree, if any.
	 */
	public final PhysicalUnit getPhysicalUnit(){
		return physicalUnit;
	}

	/**
	 * @return  The absolute position as [x,y] of the unit coordinates.
	 */
	public final Vector2D getPos(){
		// Shares rtmp1 with getAbsOffsetPos(), so the two results alias each other; callers must
		// not keep one across a call to the other.
		rtmp1.set(pos);
		return rtmp1;
	}

	/**
	 * @return  The speed as vector of the unit.
	 */
	public final Vector2D getSpeed(){
		rtmp2.set(speed);
		return rtmp2;
	}

	/**
	 * @return  The width of the unit (bounding box).
	 */
	public int getWidth(){
		return physicalUnit.getWidth();
	}

	/** Specifies the change in position for the next 
	 * physical time point (updateState)
	 * 
	 * @param a x-coordinate of a vector by which the position of the unit is changed.
	 * @param b y-coordinate of a vector by which the position of the unit is changed.
	 */
	public final void move(double a, double b){
		// Accumulates on top of earlier moves until the next update commits them.
		newPos.add(a, b);
	}

	/** Specifies the change in position for the next 
	 * physical time point (next update)
	 * 
	 * @param a  Vector by which the position of the unit is changed.
	 */
	public final void move(Vector2D a){
		newPos.add(a);
	}

	/** Sets the new offset unit coordinates by specifying the 
	 * change on offset coordinates.
	 * 
	 * @param a x-coordinate of a vector by which the offset position of the unit is changed.
	 * @param b y-coordinate of a vector by which the offset position of the unit is changed.
	 */
	public final void moveOffset(double a, double b){
		offset.add(a, b);
	}

	/** Sets the new offset unit coordinates by specifying the 
	 * change on offset coordinates.
	 * 
	 * @param a  Vector which specifies the user made change in the offset position.
	 */
	public final void moveOffset(Vector2D a){
		offset.add(a);
	}

	/** Sets the offset unit coordinates to point (x,y) relative  to the real absolute universal coordinates.
	 *  Other units connected  to current unit will not be influenced.
	 * 
	 * @param posx New absolute x-position of the offset position
	 * @param posy New absolute y-position of the offset position
	 */
	public final void moveOffsetAbsTo(double posx, double posy){
		// Stores the target minus the master position. Example: target (12,9) with master at
		// (10,5) gives offset (2,4).
		offset.set(posx, posy);
		offset.sub(master.getPos());
	}

	/** Sets the offset unit coordinates to the given point relative to the real absolute universal coordinates.
	 *  Other units connected  to current unit will not be influenced.
	 * 
	 * @param newPos New absolute position of the offset position
	 */
	public final void moveOffsetAbsTo(Vector2D newPos){
		offset.set(newPos);
		offset.sub(master.getPos());
	}

	/**
	 * Offset is in coordinates relative to the master and does not move this unit until
	 * offsetAdjust() is called.
	 */
	public final void moveOffsetTo(double posx, double posy){
		offset.set(posx, posy);
	}

	/** Sets the offset target to point (x-y) in units offset coordinates
	 *  Other units connected  to current unit will not be influenced.
	 * */
	public final void moveOffsetTo(Vector2D newPos){
		offset.set(newPos);
	}

	/** Sets the new target position relative to the current master. 
	 *  The position will then be associated with current offset,
	 *  so the real coordinates won't be updated.
	 * 
	 * @param posx New relative x-position for the postion
	 * @param posy New relative y-position for the postion
	 */
	public final void moveRelativeTo(double posx, double posy){
		// moveTo commits first, so newPos restarts from the given coordinates before the master
		// position is added. Example: master at (10,5), moveRelativeTo(1,2) gives pos (11,7). A
		// unit that is its own master takes the coordinates as they are.
		moveTo(posx, posy);
		if(master != this){
			newPos.add(master.getPos());  
		}
		nextState();
	}

	/** Sets the new target position relative to the current master. 
	 *  The position will then be associated with current offset,
	 *  so the real coordinates won't be updated.
	 * */
	public final void moveRelativeTo(Vector2D newPos){
		moveTo(newPos);
		if(master != this){
			this.newPos.add(master.getPos());  
		}
		nextState();
	}

	/** Sets the target position of the point mass to point (x-y).
	 *Speed is not influenced in any way.
	*@param posx x-coordinate of new position needle.
	*@param posy y-coordinate of new position needle.
	*/
	public final void moveTo(double posx, double posy){
		newPos.set(posx, posy);
		nextState();
	}

	/** Sets the target position of the point mass to the given point.
	 *@param newPos New position needle.
	 *Speed is not influenced in any way.
	*/
	public final void moveTo(Vector2D newPos){
		this.newPos.set(newPos);
		nextState();
	}

	/** 
	 * Moves the unit to current equilibrum point immediately.
	 */
	public final void moveToEquilibirum(){
		// Commits the master position, then adds the offset, so the unit ends at master pos +
		// offset, the same point getAbsOffsetPos() reports.
		moveTo(master.getPos());
		offsetAdjust();
		nextState();
	}

	//Puts the next state into effect
	protected final void nextState(){
		// Commits the pending state, then resets the buffers to it. Later move() and accelerate()
		// calls then add to the committed values rather than to stale ones. Swapping these steps
		// would drop the commit.
		setState();
		newPos.set(pos);
		newSpeed.set(speed);
	}

	/** Adjusts the current position to be pos+=offset, use moveTo() to set the
	 * offset position in the first place.
	 * nextstate() is called, which will update the state of the object */
	public final void offsetAdjust(){
		newPos.add(offset);
		nextState();
	}

	/** The function apply radial limits to current speed, similar to circular 
	 * glass and flinging a point mass which will bounce against it. Limits are 
	 * applied immediately.
	*/
	protected void radialSpeedLimit(){
		// Each call changes the norm by at most speedConvAcc. Example: norm 10, maxSpeed 8,
		// speedConvAcc 1 means subtracting 1/10 of the vector, which gives norm 9.
		double tmpnorm=newSpeed.abs();

		//check if the speed should be slowed down
		if(tmpnorm > maxSpeed){ 
			tmp1.set(newSpeed);
			tmp1.scale(-min(speedConvAcc, tmpnorm-maxSpeed)/tmpnorm);
			accelerate(tmp1);
			//check if the speed should be increased (a zero speed has no direction to speed up in)
		}else if(tmpnorm <minSpeed && tmpnorm > 0){
			tmp1.set(newSpeed);
			tmp1.scale(min(speedConvAcc, minSpeed-tmpnorm)/tmpnorm);
			accelerate(tmp1);
		}
	}

	/**
	 * Used to recompute the physical locations of the child elements in the SpaceUnit tree. 
	 * Use only if you know what you are doing.
	 */
	public void reCalculatePos(){

		if(physicalUnit != null){
			//Set the state to SpaceUnit coordinates.
			physicalUnit.moveTo(pos);
			// moveTo then offsetAdjust puts the child at this position plus its own offset. The
			// speed set next is only pending until nextState() commits it.
			physicalUnit.offsetAdjust();
			physicalUnit.setSpeed(speed);

			//propage the state to the other children.
			physicalUnit.nextState();
			// Recursion walks down the tree and ends only because connections are acyclic.
			physicalUnit.reCalculatePos();
		}
	}

	/** Sets units coordinates and speed explicitely.
	 * 
	 * @param posx Relative x-position of the unit (to be also the absolute).
	 * @param posy Relative y-position of the unit (to be also the absolute).
	 * @param speedx x-speed of the unit, as a vector with double precision.
	 * @param speedy y-speed of the unit, as a vector with double precision.
	 */
	public final void set(double posx, double posy, double speedx, double speedy){
		//Set new location and speeds
		newPos.set(posx, posy); pos.set(posx, posy);
		// Both the pending and the current values are written, so no earlier move or acceleration
		// is left waiting.
		newSpeed.set(speedx, speedy); speed.set(speedx, speedy);

		//Set the associated visual group coordinates and speed, if any.
		if(physicalUnit != null){
			physicalUnit.set(posx,posy, speedx, speedy);
			// The sprite is moved explicitly as well, since updating the state alone does not
			// reposition it here.
			physicalUnit.sprite.moveTo(posx,posy);  //Updates the sprite position too.
		}
	}

	/** 
	 * Sets units position and speed explicitly.
	 * 
	 * @param pos New relative position of the unit.
	 * @param speed New speed of the unit.
	 */
	public final void set(Vector2D pos, Vector2D speed){
		//Set the new values for calculations.
		newPos.set(pos);
		newSpeed.set(speed);
		this.pos.set(pos);  
		this.speed.set(speed); 

		//Set the associated visual group coordinates (and speeds if any).
		if(physicalUnit != null){
			physicalUnit.set(pos, speed);
			physicalUnit.sprite.moveTo(pos);  //Updates the sprite position too.
		}
	}

	/** The function apply elastic limits to current speed. The impact direction is 
	 * placed on a line. Speed limits are applied immediately when the unit hits the extent of the motive field.
	 * 
	 * @param line feild of force applied to the unit in vector representation (line between coordinates (x,y))
	*/
	protected void setDirectionalState(Vector2D line){

		//Update the current position state and get the point onto the line.
		Vector2D offsetPos=getAbsOffsetPos();
		// offsetPos is this unit's rtmp1 buffer, so changing it below does not touch the offset
		// itself.
		pos.set(offsetPos);
		offsetPos.sub(newPos);
		if(!offsetPos.equalsZero()){   // Adjust the new location if it was off-limits. 
			// The projection is exact only for a unit-length line; otherwise the correction and
			// the speed below scale with its squared length.
			tmp1.set(line);
			tmp1.scale(-tmp1.dot(offsetPos));
			pos.add(tmp1);
		}
		// Keeps only the speed component along the line. Example: line (1,0) and newSpeed (3,4)
		// give speed (3,0).
		speed.set(line); speed.scale(newSpeed.dot(line)); // Limit the speed vector along the level of the extent of the motive field.
	}

	/**
	 * Sets the SpaceUnit equal the equilibrium state of the master actor or SpaceUnit. Recomputed immediately.
	 */
	protected void setEquilibirumState()
	{                      
		//Adjust the new location 
		pos.set(getAbsOffsetPos());  

		//Adjust the new speed
		speed.set(masterActor.getSpeed());

		return;
	}

	/** The function apply elastic limits to current speed. The extent is radius around the center of machine 
	 * Speed limits are applied immediately when the unit hits the extent of the motive field.
	 * 
	 * @param distance  radius of force applied to the unit in vector representation
	 * @param ds  not used at moment. Radius of the extent to which speed vector could be changed by this command per update
	*/
	protected void setLimitedState(double distance, double ds){

		//Update the current position state. If it was not off-limits, speed is just set to speed provided.
		Vector2D offsetPos=getAbsOffsetPos();
		pos.set(offsetPos);
		offsetPos.sub(newPos);
		double offsetNorm=offsetPos.abs();

		//Adjust the new location if it was off-limits.
		if(offsetNorm > distance){                            
			offsetPos.scale(-distance / offsetNorm);
			pos.add(offsetPos);
		}
		speed.set(newSpeed);
	}

	/** 
	 * Sets the mass of the unit.
	 * @param mass Relative mass.
	 */
	public final void setMass(int mass){
		this.mass=mass;
	}

	/** 
	 * Associate a physical unit with this unit.
	 * 
	 * @param newv  The unit to be associated.
	 */
	public final void setPhysicalUnit(PhysicalUnit newv){
		this.physicalUnit = newv;
		// Requires masterActor to be non-null. The physical unit is assigned first so that the
		// recalculation sees it.
		masterActor.reCalculatePos();
	}

	/** The function apply elastic limits to current speed. The extent is radius around the center of machine 
	 * Speed limits are applied immediately when the unit hits the extent of the motive field.
	 * 
	 * @param distance  radius of force applied to the unit in vector representation
	*/
	protected void setRigidState(double distance){
		//Calculate the projection of the position vector onto the virtual sync radius.
		Vector2D tmpOffset=getAbsOffsetPos();
		pos.set(tmpOffset);
		tmpOffset.sub(newPos); //Clear away the old position.
		double offsetNorm=tmpOffset.abs();

		//Adjust the new location if it was off-limits.
		if(offsetNorm != 0){
			tmpOffset.scale(-distance/offsetNorm);
			pos.add(tmpOffset);  
		}

		//Adjust the new speed
		speed.set(newSpeed);
	}

	/**
	 * Sets the absolute speed as vector. The speed takes effect with the next state.
	 * 
	 * @param speedx Horizontal speed of the unit (absolute).
	 * @param speedy Vertical speed of the unit (absolute).
	 */
	public final void setSpeed(double speedx, double speedy){
		newSpeed.set(speedx, speedy);
	}

	/**
	 * Sets the absolute speed. The speed takes effect with the next state.
	 * 
	 * @param newSpeed Speed of the unit relative to the coordinate system used in simulation, as a vector.
	 */
	public final void setSpeed(Vector2D newSpeed){
		this.newSpeed.set(newSpeed);
	}

	/** 
	 * Sets the ability of the unit to adjust its speed (normalized/delta_t). 
	 * Use to limit maximum speed increment per time unit, passed to the unit.
	 * @param newAcc New acceleration speed to be used.
 */
	public void setSpeedConvAcc(double newAcc){
		speedConvAcc=newAcc;
		if(physicalUnit!=null){
			// Propagated so the physical unit limits its speed steps at the same rate.
			physicalUnit.setSpeedConvAcc(newAcc); 
		}
	}

	/** Sets the current speed limits for the unit in square coordinates.
	 * 
	 * @param newMinSpeed  New minimum speed limit for the unit.
	 * @param newMaxSpeed  New maximum speed limit for the unit.
	 */
	public void setSpeedLimits(double newMinSpeed, double newMaxSpeed){
		//Set the speed limts to be the same on each axis.

		minSpeedY=newMinSpeed;
		minSpeedX=newMinSpeed;
		minSpeed=newMinSpeed;    //Minimum speed limit. 

		maxSpeedY=newMaxSpeed;
		maxSpeedX=newMaxSpeed;
		maxSpeed=newMaxSpeed;   //Maximum speed limit. 

		//Set physical unit properties similarly.
		if(physicalUnit!=null){
			// Mirrored to the physical unit so the attached group is limited alike.
			physicalUnit.setSpeedLimits(newMinSpeed, newMaxSpeed);
		}
	}

	/** Sets the current speed limits for the unit in square coordinates.
	 * 
	 * @param newMinSpeedX  New minimum speed limit for the unit on the x-axis.
	 * @param newMaxSpeedX  New maximum speed limit for the unit on the x-axis.
	 * @param newMinSpeedY  New minimum speed limit for the unit on the y-axis.
	 * @param newMaxSpeedY  New maximum speed limit for the unit on the y-axis.
	 */
	public void setSpeedLimits(double newMinSpeedX, double newMaxSpeedX,
			double newMinSpeedY, double newMaxSpeedY){

		minSpeedX=newMinSpeedX;
		minSpeedY=newMinSpeedY;

		maxSpeedX=newMaxSpeedX;
		maxSpeedY=newMaxSpeedY;

		// The radial limits use the smaller minimum and the larger maximum. Example: x 0..4 and y
		// 1..8 give minSpeed 0 and maxSpeed 8.
		minSpeed=min(minSpeedX, minSpeedY);    //Minimum speed limit. 
		maxSpeed=max(maxSpeedX, maxSpeedY);   //Maximum speed limit. 

		//Set physical unit properties similarly.
		if(physicalUnit!=null){
			physicalUnit.setSpeedLimits(newMinSpeedX, newMaxSpeedX, newMinSpeedY, newMaxSpeedY);
		}
	}

	/** Puts the user inputted state into effect.*/
	protected void setState(){
		pos.set(newPos);   
		speed.set(newSpeed);
	}

	/** The function apply square limits to current speed. The extent is square rectangle with speed limits of 
	 * minSpeedY, minSpeedX, maxSpeedY, maxSpeedX around the center of machine (lower and upper limits). 
	 * Speeds will not be normalized to fixed value, speed is limited exactly to one axis at a time. 
	 * Use this function to override/intersect with other speed limits.
	*/
	protected void squareIntersectionSpeedLimit(){
		// All four values are read before any accelerate() call, so the x and y corrections are
		// independent and use the pre-limit speed.
		double tmpAbsX=abs(newSpeed.getX());
		double tmpAbsY=abs(newSpeed.getY());
		// sign() returns 1 for zero, so a zero axis speed below its minimum is pushed in the
		// positive direction.
		double signX=sign(newSpeed.getX());
		double signY=sign(newSpeed.getY());

		//Limit the speed on X-axis, if out of range
		if(tmpAbsX>maxSpeedX){
			// Negate culminative speed X_limit speed conv, if it is smaller...
			accelerate(-signX*min(speedConvAcc,(tmpAbsX-maxSpeedX)),0);
		}

		//Limit the speed on X-axis, if out of range
		if(tmpAbsX<minSpeedX){
			// Add culminative speed until +X_limit speed conv, if it is larger...
			accelerate(signX*min(speedConvAcc,(minSpeedX-tmpAbsX)),0);
		}

		//Limit the speed on Y-axis, if out of range
		if(tmpAbsY>maxSpeedY){
			// Negate culminative speed to Y_limit speed conv, if it is smaller
			accelerate(0,-signY*min(speedConvAcc,(tmpAbsY-maxSpeedY)));
		}

		//Limit the speed on Y-axis, if out of range
		if(tmpAbsY<minSpeedY){
			// Add culminative speed to Y_limit speed conv, if it is larger
			accelerate(0,signY*min(speedConvAcc,(minSpeedY-tmpAbsY)));
		}
	}

	//Applies no limits; subclasses may override.
	protected void squareUnionSpeedLimit()
	{
	}

	//Update the state of the unit.
	public void updateState(){
		// Limits are applied before integration, so the position advances by the limited speed.
		// Pending moves and the speed step are committed together, then the physical unit is
		// updated after this one.
		speedLimit();
		newPos.add(newSpeed);

		//Call the function nextState; to make the unit aware of the user settings the next time the function runs
		nextState();

		//Update also the physical unit
		if(physicalUnit != null)
			physicalUnit.updateState();
	}

	/** 
	 * Normalize speeds of unit back to limits. 
	 * This function is to be overloaded for each instance, changing the way a unit behaves under force.
	 */
	protected void speedLimit()
	{

		//check if the speed should be slowed down
		double speedAbs=newSpeed.abs();

		// Rescales the whole vector and keeps its direction. Example: speed (6,8) has norm 10;
		// with maxSpeed 8 it is scaled by 0.8 to (4.8,6.4).
		if(speedAbs>maxSpeed){
			//Damp the excess speed
			newSpeed.scale(maxSpeed/speedAbs);
		}
	}
}
