/**
 * Builds a level in code from the screen size and the plastic brick sprite. It registers one ball
 * and a bat armed with a Bullet, then places three horizontal rows of bricks at fixed fractions of
 * the height. The middle row contains a grenade bonus brick. Advancing leads to Stage10, and a
 * stop returns to Stage1 rather than to the intro.
 */
public final class Stage9 extends Stage
{
	Stage9(Game game)
	{	
		super(game);
			
		Actor actor;

		int xGap = 1 + ((Neonoid)theGame).plasticBrick.getMaxWidth();
		int yGap = 1 + ((Neonoid)theGame).plasticBrick.getMaxHeight();
		// Unlike Stage8, the gaps are not widened, so bricks sit one pixel apart. For a 30-pixel
		// sprite, xGap = 31 and xBorder = 15 + 31 + 1 = 47.
		int xBorder = xGap/2 + xGap + 1;
		int yBorder = yGap/2 + yGap + 1;

		int x = xBorder;
		int y = yBorder;
		int xLeftStart = x;
		
		int maxX = game.graphicsManager.getScreenWidth();
		int maxY = game.graphicsManager.getScreenHeight();
		
		// The constructor stops before registering any actor when the height holds fewer than six
		// row gaps.
		if ( (maxY/yGap) < 6)
		{
			System.out.println("The appletsize is not high enough for stage4");
			return;
		}

		actor = new Ball(theGame,maxX/2,(int)(maxY*0.7),2.0,0.0,100.0,0.1);
		// Every brick in this stage gets one less than the ball's energy.
		double brickEnergy = actor.getEnergy() - 1.0;
		actor.registerActor();
		
		//The bat in the middle of the bottom of the screen including a bullet
		new Bat(theGame,maxX/2,maxY-50,((Neonoid)theGame).discBat,
				new Bullet(theGame,((Neonoid)theGame).missile)).registerActor();

		y = (int)(maxY*0.2);

		// The top row sits at 20% of the height. It stops while a full gap is still left before
		// the right edge.
		while (x < maxX-xGap)
		{	
			new Brick(theGame,x,y,((Neonoid)theGame).plasticBrick,brickEnergy).registerActor();
			x = x + xGap;
		}	
		x = xLeftStart;
		y = (int)(maxY*0.4);

		while (x < maxX/2)
		{	
			new Brick(theGame,x,y,((Neonoid)theGame).plasticBrick,brickEnergy).registerActor();
			x = x + xGap;
		}

//bonus brick with the GrenadeBat.

		int maxdrop = 35;
		int maxrange = 80000;
		int force = 25000;

		// The bonus brick takes the first slot at or past half the width. Its Bonus wraps an
		// unregistered grenade Bat whose Grenade receives maxdrop, maxrange and force.
		new Brick(theGame,x,y,((Neonoid)theGame).bonusBrick,
					new Bonus (theGame,((Neonoid)theGame).grenadeBonus,"newBat",
								new Bat (theGame, 0,0,((Neonoid)theGame).grenadeBat,
									new Grenade(theGame, maxdrop, maxrange, force))),brickEnergy).registerActor();			
		x = x + xGap;
		
		while (x < maxX-xGap)
		{	
			new Brick(theGame,x,y,((Neonoid)theGame).plasticBrick,brickEnergy).registerActor();
			x = x + xGap;
		}

		y = y + yGap;
		// The row position is fixed at 50% of the height, replacing the value computed just above.
		y = (int)(maxY*0.5);

		x = xLeftStart;

		while (x < maxX-xGap)
		{	
			new Brick(theGame,x,y,((Neonoid)theGame).plasticBrick,brickEnergy).registerActor();
			x = x + xGap;
		}	
	}

	public void lapseScene()
	{
		theGame.setSceneManager(new Stage1(theGame));
	}

	public void nextScene()
	{
		theGame.setSceneManager(new Stage10(theGame));
	}

	public void restartScene()
	{
		theGame.setSceneManager(new Stage9(theGame));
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
		// Unlike the other stages, stopping here returns to Stage1 instead of StageIntro.
		theGame.setSceneManager(new Stage1(theGame));
	}
}
