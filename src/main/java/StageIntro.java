/*
 * Runs the title screen. The constructor draws credit text below the screen centre and spells a
 * word with seven sprite-letter bricks hung on springs. It also registers four balls and
 * subscribes the scene to theGame.eventManager. Every input callback returns true, but only a key
 * release or a mouse release acts: it calls theGame.setScene("start"). Each scene-change method
 * removes the event subscription before installing the next SceneManager, so the replaced intro
 * receives no further events.
 */
import java.awt.Event;

public final class StageIntro extends SceneManager
			 	implements EventInterface      
{
	public StageIntro(Game theGame)
	{
		super(theGame);
		double maxX = theGame.graphicsManager.getScreenWidth();
		double maxY = theGame.graphicsManager.getScreenHeight();
		double x = maxX / 2.0;
		double y = maxY /2.0;		
		Sprite bigN = ((Neonoid)theGame).bigN;
		Sprite bigE = ((Neonoid)theGame).bigE;
		Sprite bigO = ((Neonoid)theGame).bigO;
		Sprite bigI = ((Neonoid)theGame).bigI;
		Sprite bigD = ((Neonoid)theGame).bigD;

		// Each letter width is padded by 5 pixels. The positions below use these padded widths so
		// that neighbouring letters touch without overlapping.
		double nWidth = bigN.getWidth() + 5;
		double eWidth = bigE.getWidth() + 5;
		double oWidth = bigO.getWidth() + 5;
		double iWidth = bigI.getWidth() + 5;
		double dWidth = bigD.getWidth() + 5;

		//Text in the background. Lacks posibility to make transparent.
		
		theGame.graphicsManager.drawText((int)x,(int)(y+60),
				"Neonoid(c) 1998   All rights reserved.");
		// The text lines are drawn at the screen centre's x, at growing distances below its y.
		// Their order depends only on those offsets.
		theGame.graphicsManager.drawText((int)x,(int)(y+80),
				"Lead Programmer & Graphics: Alex Doe (alex.doe@mail.example)");		
		theGame.graphicsManager.drawText((int)x,(int)(y+92),
				"Programmer: Sam Roe (sam.roe@mail.example)");		
		theGame.graphicsManager.drawText((int)x,(int)(y+110),
				" Enjoy this! ");		
		theGame.graphicsManager.drawText((int)x,(int)(y+122),
				" ");		
		theGame.graphicsManager.drawText((int)x,(int)(y+145),
				"Official site: www.site.example/neonoid");		
		
		double k = 1.2;	
		double defaultl = 300;
		// Letters left of centre are placed by subtracting half the middle N's width and then the
		// full widths of the letters in between. With every padded width at 45 and x = 320, the O
		// lands at 320 - 22.5 - 22.5 = 275 and the E at 230.
		Actor actor = new Brick(theGame,(int)((x-nWidth/2) 
						-oWidth-eWidth-nWidth/2),(int)y,bigN,500,k);
				((Brick)actor).extendSpringPolar(3.2,defaultl);
				actor.registerActor();
		actor = new Brick(theGame,(int)((x-nWidth/2) 
						-oWidth-eWidth/2),(int)y,bigE,500,k);
				((Brick)actor).extendSpringPolar(2,defaultl);
				actor.registerActor();		
		actor = new Brick(theGame,(int)((x-nWidth/2) 
						-oWidth/2),(int)y,bigO,500,k);
				((Brick)actor).extendSpringPolar(4,defaultl);
				actor.registerActor();		
		// The middle N is centred exactly on the screen, and the other six letters are positioned
		// relative to it.
		actor = new Brick(theGame,(int)x,(int)y,bigN,500,k);
				((Brick)actor).extendSpringPolar(4.5,defaultl);
				actor.registerActor();		
		actor = new Brick(theGame,(int)((x+nWidth/2) + 
						oWidth/2),(int)y,bigO,500,k);
				((Brick)actor).extendSpringPolar(0.4,defaultl);
				actor.registerActor();		
		actor = new Brick(theGame,(int)((x+nWidth/2)+oWidth+iWidth/2),(int)y,bigI,500,k);
				((Brick)actor).extendSpringPolar(5,defaultl);
				actor.registerActor();     
		actor = new Brick(theGame,(int)((x+nWidth/2)+oWidth+iWidth+dWidth/2),(int)y,bigD,500,k);
				((Brick)actor).extendSpringPolar(0.2,defaultl);
				actor.registerActor();     
		
		// The four balls start at points placed symmetrically around the origin. Each ball's
		// velocity arguments are the negation of the ball opposite it.
		actor = new Ball(theGame,400,0,-2,-1,0.0,9,7,9);
			actor.registerActor();     

		actor = new Ball(theGame,0,-400,-1,2,0.0,9,7,9);
			actor.registerActor();     

		actor = new Ball(theGame,-400,0,2,1,0.0,9,7,9);
			actor.registerActor();     

		actor = new Ball(theGame,0,400,1,-2,0.0,9,7,9);
			actor.registerActor();     


		// The subscription added here is removed in each scene-change method before the scene is
		// replaced.
		theGame.eventManager.addNotification(this);
	}

	public boolean handleEvent(Event e)
	{
		return true;
	}
	public boolean keyDown(Event e, int key)
	{ 
		return true;
	}

	public boolean keyUp(Event e, int key)
	{ 
		// Releasing a key, rather than pressing it, triggers the start request. mouseUp does the
		// same.
		startUp();
		return true;
	}

	public void lapseScene()
	{
		// Leaving the intro for any reason other than a restart leads to Stage1.
		theGame.eventManager.removeNotification(this);
		theGame.setSceneManager(new Stage1(theGame));
	}
	
	public boolean mouseDoubleClick(Event e, int x, int y)
	{ 
		return true;
	}
	
	public boolean mouseDown(Event e, int x, int y)
	{
		return true;
	}

	public boolean mouseDrag(Event e, int x, int y)
	{
		return true;
	}
	public boolean mouseEnter(Event e, int x, int y)
	{
		return true;
	}
	public boolean mouseExit(Event e, int x, int y)
	{
		return true;
	}

	public boolean mouseMove(Event e, int x, int y)
	{
		return true;
	}
	public boolean mouseUp(Event e, int x, int y)
	{ 
		startUp();
		return true;
	}

	public void nextScene()
	{
		theGame.eventManager.removeNotification(this);
		theGame.setSceneManager(new Stage1(theGame));
	}

	public void restartScene()
	{
		theGame.eventManager.removeNotification(this);
		theGame.setSceneManager(new StageIntro(theGame));

	}
	
	protected void setup()
	{
		clear();
		theGame.graphicsManager
			.setBackGround(theGame.loadImage("neoback4.gif"));
	}

	public void startScene()
	{
		theGame.eventManager.removeNotification(this);
		theGame.setSceneManager(new Stage1(theGame));
	}

	private void startUp()
	{
		// The scene change is requested by name through theGame rather than by constructing Stage1
		// here.
		theGame.setScene("start");
	}

	public void stopScene()
	{
		theGame.eventManager.removeNotification(this);
		//We should never be here
		theGame.setSceneManager(new StageIntro(theGame));
	}

}
