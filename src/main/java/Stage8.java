/**
 * Builds a level in code, sized from the screen and from the plastic brick sprite. The constructor
 * registers three balls and a bat, then lays out two mirrored blocks of bricks, each holding one
 * bonus brick and ending in a metal row. The left block is placed with x growing and the right
 * block with x shrinking, sharing one column gap and row gap. Every brick's energy is a multiple
 * of the last ball's energy. The scene methods route to Stage9, a new Stage8, Stage1 or
 * StageIntro.
 */
public final class Stage8 extends Stage
{
	Stage8(Game game)
	{	
		super(game);
			
		Actor brick;
		Actor actor;

		// Each gap is one pixel more than the sprite size, then widened by half again. For a
		// 30-pixel-wide sprite, xGap = 31 + 31/2 = 46, and xBorder = 46 + 23 + 1 = 70.
		int xGap = 1 + ((Neonoid)theGame).plasticBrick.getMaxWidth();
		int yGap = 1 + ((Neonoid)theGame).plasticBrick.getMaxHeight();
		//Leave some space between the bricks
		xGap = xGap + (xGap/2);
		yGap = yGap + (yGap/2);
		int xBorder = xGap + (xGap/2) + 1;
		int yBorder = yGap + (yGap/2) + 1;

		int x = xBorder;
		int y = yBorder;
		int xLeftStart = x;
		
		int maxX = game.graphicsManager.getScreenWidth();
		int maxY = game.graphicsManager.getScreenHeight();
		
		// With fewer than six row gaps in the screen height, the constructor returns before
		// registering any ball, bat or brick.
		if ( (maxY/yGap) < 6 )
		{
			System.out.println("The appletsize is not high enough for stage3");
			return;
		}

		//Three ball to make this level a litle bit more challenging
		actor = new Ball(theGame,(int)(maxX*0.6),(int)(maxY*0.1),-1.0,-1.0);
		actor.registerActor();
		actor = new Ball(theGame,(int)(maxX*0.5),(int)(maxY*0.15),-0.2,1.2);
		actor.registerActor();
		actor = new Ball(theGame,(int)(maxX*0.5),(int)(maxY*0.2),-0.2,-1.2);
		actor.registerActor();
		
		// The energy is read from the third ball. Plastic bricks get twice this value, metal
		// bricks five times, and bonus bricks the plain value.
		double brickEnergy = actor.getEnergy();
		
		//The bat in the middle of the bottom of the screen
		new Bat(theGame,maxX/2,maxY-40,((Neonoid)theGame).discBat,null).registerActor();

		//Draw column of bricks in the top left corner.

		while (y < maxY*0.3)
		{
			// The upper left block fills rows from yBorder down to 30% of the height, with columns
			// up to 30% of the width. Each row restarts at xLeftStart.
			while (x < maxX*0.3)
			{	
				brick = new Brick(theGame,x,y,((Neonoid)theGame).plasticBrick,brickEnergy*2.0);
				brick.registerActor();
				x = x + xGap;
			}	
			y = y + yGap;
			x = xLeftStart;
		}

		// The next row holds plastic bricks up to a quarter of the width, computed by integer
		// division, and the bonus brick takes the next slot.
		while (x < maxX/2/2)
		{
			new Brick(theGame,x,y,((Neonoid)theGame).plasticBrick,brickEnergy*2.0).registerActor();
			x = x + xGap;
		}
			//The bonusbrick with the missilebat

						
			brick = new Brick(theGame, x,y,((Neonoid)theGame).bonusBrick,
						new Bonus (theGame, ((Neonoid)theGame).missileBonus, "newBat",
									new Bat (theGame,0,0,((Neonoid)theGame).missileBat,
										new Bullet(theGame, ((Neonoid)theGame).missile))),
									brickEnergy);	

			// The bonus brick carries a Bonus holding a missile Bat with a Bullet. The Bat is
			// created at 0,0 and is only wrapped here, not registered.
			brick.registerActor();
			x = x + xGap;
																												
			// After the bonus brick, the same row is filled out to half the screen width.
			while (x < maxX*0.5)
			{
				new Brick(theGame,x,y,((Neonoid)theGame).plasticBrick,brickEnergy*2.0).registerActor();
				x = x + xGap;
			}

			y = y + yGap;
			x = xLeftStart;

			// The lower left rows continue down to half the screen height, again only up to 30% of
			// the width.
			while (y < maxY*0.5)
			{
				while (x < maxX*0.3)
				{	
					new Brick(theGame,x,y,((Neonoid)theGame).plasticBrick,brickEnergy*2.0).registerActor();
					x = x + xGap;
				}	
			y = y + yGap;
			x = xLeftStart;
			}

		// The final left row uses metal bricks and reaches 45% of the width.
		while (x < maxX*0.45)
		{
			new Brick(theGame,x,y,((Neonoid)theGame).metalBrick,brickEnergy*5.0).registerActor();				
			x = x + xGap;
		}

		y = y + yGap;
		x = xLeftStart;
		// The right block starts one border width in from the right edge, using the same
		// expression as xBorder, and rows restart from yBorder.
		xLeftStart = maxX-(xGap + (xGap/2) + 1);
		x = xLeftStart;
		y = yBorder;
	
		while (y < maxY*0.3)
		{
			while (x > maxX*0.7)
			{	
				new Brick(theGame,x,y,((Neonoid)theGame).plasticBrick,brickEnergy*2.0).registerActor();
				x = x - xGap;
			}	
			y = y + yGap;
			x = xLeftStart;
		}

		// On the bonus row, plastic bricks step left while x is still right of the three-quarter
		// point. The extra-ball bonus brick takes the next slot.
		while (x > maxX-maxX/2/2)
		{
			new Brick(theGame,x,y,((Neonoid)theGame).plasticBrick,brickEnergy*2.0).registerActor();
			x = x - xGap;
		}

		//The bonusbrick with the extraball
		

			new Brick(theGame,x,y,((Neonoid)theGame).bonusBrick,
						new Bonus(theGame,((Neonoid)theGame).extraBallBonus,"extraBall",
									new Ball (theGame,0.0,0,0,0)),brickEnergy).registerActor();															

		    // The extra-ball Ball inside the Bonus is built at the origin and is not registered
		    // here.
		    x = x - xGap;
			
			
			
			// The rest of the bonus row runs left down to half the width, matching the left
			// block's row that ran up to half the width.
			while (x > maxX*0.5)
			{
				new Brick(theGame,x,y,((Neonoid)theGame).plasticBrick,brickEnergy*2.0).registerActor();
				x = x - xGap;
			}

		y = y + yGap;
		x = xLeftStart;

		// The lower right rows mirror the left ones. They stop at half the height and stay right
		// of 70% of the width.
		while (y < maxY*0.5)
		{
			while (x > maxX*0.7)
			{	
				brick = new Brick(theGame,x,y,((Neonoid)theGame).plasticBrick,brickEnergy*2.0);
				brick.registerActor();
				x = x - xGap;
			}	
			y = y + yGap;
			x = xLeftStart;
		}

		// The closing right metal row reaches left to 55% of the width, mirroring the left block's
		// 45%.
		while (x > maxX*0.55)
		{
			new Brick(theGame,x,y,((Neonoid)theGame).metalBrick,brickEnergy*5.0).registerActor();				
			x = x - xGap;
		}

		y = y + yGap;
		x = xLeftStart;
	}

	public void lapseScene()
	{
		theGame.setSceneManager(new Stage1(theGame));
	}

	public void nextScene()
	{
		theGame.setSceneManager(new Stage9(theGame));
	}

	public void restartScene()
	{
		theGame.setSceneManager(new Stage8(theGame));
	}

	protected void setup()
	{
		clear();
		theGame.graphicsManager.setBackGround(theGame.loadImage("neoback1.gif"));
	}

	public void startScene()
	{
		theGame.setSceneManager(new Stage1(theGame));
	}

	public void stopScene()
	{
		theGame.setSceneManager(new StageIntro(theGame));
	}
}
