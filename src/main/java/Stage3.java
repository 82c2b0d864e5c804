/**
 * Defines one level by handing createStage a fixed grid of text rows, then chooses the following
 * scene in each scene method through theGame.setSceneManager. Every transition builds a new stage
 * object. Advancing goes to Stage4, a restart builds a new Stage3, the lapse and start requests go
 * back to Stage1, and a stop returns to StageIntro.
 */
public final class Stage3 extends Stage
{
	Stage3(Game theGame)
	{	
		super(theGame);		
			createStage(
		   		new String[]
                {
                	"                  ",
                	"        a         ",
                	"  ccc             ",
                	"  cfc    ccc      ",
                	"  ccc    cec      ",
                	"         ccc      ",
                	" a                ",
                	"                  ",
                	"   ccc     a      ",
                	"   cec            ",
                	"   ccc            ",
                	"                  ",
                	"         hhhh     ",
                	"         hhhh     ",
                	"         hhhh     ",
                	"                  ",
                	"                  ",
                	"                  ",
                	"         i        ",
                	"                  ",
                	" "
               	});
	}

	public void lapseScene()
	{
		theGame.setSceneManager(new Stage1(theGame));
	}

	public void nextScene()
	{
		theGame.setSceneManager(new Stage4(theGame));
	}

	public void restartScene()
	{
		// A new instance is created rather than reusing this one, so the constructor runs the grid
		// through createStage again.
		theGame.setSceneManager(new Stage3(theGame));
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
