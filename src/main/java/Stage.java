/*
 * Serves as the base for levels: it builds a level from rows of characters, one actor per
 * character, and handles units that hit the screen edges. createStage walks the rows on a grid
 * sized by the plastic brick plus one pixel and passes each character to createStageObject.
 * sceneBorderCollision pushes a unit back inside the screen and returns a reflection normal kept
 * in a shared field. Each stage built adds 800 energy through the statistics manager.
 */
import java.awt.Rectangle;

// ***********************************************************************************

/**
 * Manages Stages.
 */

public abstract class Stage extends SceneManager
{
  /**
   * Size of the normal returned on border hits; 1.0 unless a subclass changes it.
   */
  protected double elasticity;
  /**
   * Reused by every call and never reset, so a call that sets nothing returns the last normal set.
   */
  private Vector2D normal;

// ---------------------------------------------------------------------------------

/**
 * Construct Stage.
 */

  Stage(Game g)
  {
  	super(g);
  	theGame.statisticsManager.addEnergy(800);
  	normal = new Vector2D(0.0, 0.0);
  	elasticity = 1.0;
  }

// ---------------------------------------------------------------------------------

/**
 * Reads and creates a Stage
 */

  protected final void createStage(String[] stage)
  {
  	Neonoid g             = (Neonoid)theGame;
    // Cell size is the largest plastic brick frame plus a one-pixel gap on each axis.
    int deltaX            = g.plasticBrick.getMaxWidth()+1;
    int deltaY            = g.plasticBrick.getMaxHeight()+1;
    int screenTopLeftX    = deltaX;
    int screenTopLeftY    = deltaY;
    // The first cell centre sits one and a half cells in, plus a pixel: for a brick 20 wide,
    // deltaX is 21 and startX is 21+10+1 = 32.
    int startX            = screenTopLeftX+deltaX/2+1;
    int x                 = startX;
    int y                 = screenTopLeftY+deltaY/2+1;
    int i                 = 0;
    // Rows are read until one of length 1, so each stage array must end with a one-character row.
    while (stage[i].length() != 1)
    {
    	for (int j=0; j<stage[i].length(); j++)
    	{
    		createStageObject(stage[i].charAt(j), x, y);
    		x += deltaX;
   	  }
   	  x = startX;
   	  y += deltaY;
   	  i++;
   	}
  }

// ---------------------------------------------------------------------------------

/**
 * A symbol helper... This is where all symbols are defined.
 */

	protected final void createStageObject(char objectChar, int x, int y)
	{
    Neonoid g       = (Neonoid)theGame;
    double brickHP  = 100.0;
		// Letters a to j each create one actor; h, e and f bricks get twice brickHP. Any other
		// character, such as a space, only leaves the cell empty.
		switch(objectChar)
		{
			case 'a':	( new Ball(theGame, x, y, 0.5, -0.5, brickHP, 0.1) ).registerActor(); break;
			case 'b':	( new Bat(theGame, x, y, g.discBat, new Bullet(theGame, g.missile) ) ).registerActor(); break;
			case 'g':	( new Bat(theGame, x, y, g.discBat, null) ).registerActor(); break;
			case 'c': ( new Brick(theGame, x, y, g.plasticBrick, brickHP) ).registerActor(); break;
			case 'h': ( new Brick(theGame, x, y, g.plasticBrick, 2*brickHP) ).registerActor(); break;
			case 'd': ( new Brick(theGame, x, y, g.bonusBrick, new Bonus(theGame, g.grenadeBonus, "newBat", new Bat(theGame, 0, 0, g.grenadeBat, new Grenade(theGame), 10) ), brickHP) ).registerActor(); break;
			case 'e': ( new Brick(theGame, x, y, g.bonusBrick, new Bonus(theGame, g.extraBallBonus, "extraBall", new Ball(theGame, 0.0, 0.0, 0.0, 0.0) ), 2*brickHP) ).registerActor(); break;
			case 'f': ( new Brick(theGame, x, y, g.bonusBrick, new Bonus(theGame, g.plasmaBonus, "newBat", new Bat(theGame, 100, 250, g.lazerBat, new Bullet(theGame, g.redBeam, 0.0, new Vector2D(0.0, -10.0), 15, 16, 30) ) ), 2*brickHP) ).registerActor(); break;
			case 'i': ( new Bat(theGame, x, y, g.plasmaBat, new Bullet(theGame, g.plasmaBullet, 0.0, new Vector2D(0.0, -1.0), 8, 9, 40) ) ).registerActor(); break;
			case 'j': ( new Bat(theGame, x, y, g.lazerBat, new Bullet(theGame, g.redBeam, 0.0, new Vector2D(0.0, -10.0), 15, 16, 30) ) ).registerActor(); break;
		}
	}

// ---------------------------------------------------------------------------------

/**
 * Check if ball has hit f fatal border.
 */

  public boolean fatalBorder(Vector2D speed)
  {
  	// Only vertical speed counts: -0.6 is fatal, while -0.5 or more is not.
  	if (speed.getY() < -0.5)
		return true;
    return false;
  }

// ---------------------------------------------------------------------------------

/**
 * Check if unit has hit scene borders.
 */

  public Vector2D sceneBorderCollision(PhysicalUnit unit)
  {
	// bounding rectangle of the screen
	Rectangle bRect = theGame.graphicsManager.getScreenRect();
	double brX1 = bRect.x;
	double brY1 = bRect.y;
	// Right and bottom edges are found by adding the screen rectangle's width and height to its
	// origin.
	double brX2 = brX1 + bRect.width;
	double brY2 = brY1 + bRect.height;
	// sprites bounding rectangle
	Rectangle boundingRect = unit.getBoundingBox();
	double spriteX = boundingRect.x;
	double spriteY = boundingRect.y;
	double spriteWidth = boundingRect.width;
	double spriteHeight = boundingRect.height;
	double spriteHalfWidth = spriteWidth / 2;
	double spriteHalfHeight = spriteHeight / 2;
	// sprite original coordinates
	double x = unit.getPos().getX();
	double y = unit.getPos().getY();
	// Speed comes from the master actor, so a normal is set only when the actor is moving toward
	// the edge it crossed.
	double sx = unit.getMasterActor().getSpeed().getX();	// absolute speed
	double sy = unit.getMasterActor().getSpeed().getY();
	// check collision with screen edges, manage the situation
  if (spriteX < brX1)
	{
	  // Clamps the centre half a width inside the edge: with the screen starting at 0 and a width
	  // of 16, x becomes 8.
	  x = brX1 + spriteHalfWidth;
	  if (sx < 0) normal.set(elasticity, 0.0);
	}
  if (spriteX + spriteWidth > brX2)
	{
	  x = brX2 - spriteHalfWidth;
	  if (sx > 0) normal.set(-elasticity, 0.0);
  }
  if (spriteY < brY1)
  {
	  y = brY1 + spriteHalfHeight;
	  if (sy < 0) normal.set(0.0, elasticity);
  }
  // Checks run in order, so on a corner hit the vertical normal replaces the horizontal one.
  if (spriteY + spriteHeight > brY2)
	{
	  y = brY2 - spriteHalfHeight;
	  if (sy > 0) normal.set(0.0, -elasticity);
  }
  // Always called, even with no edge crossed, in which case the unit is moved to the position it
  // already has.
  unit.moveTo(x, y);
  return normal;
  }
}
// ------------------------------------------ THE END --------------------------------
