/**
 * Defines one level from a fixed grid of text rows given to createStage, and routes every scene
 * request to a freshly constructed SceneManager. Advancing leads to Stage5, a restart builds a new
 * Stage4, the lapse and start requests lead to Stage1, and a stop leads to StageIntro.
 */
public final class Stage4 extends Stage
{
	Stage4(Game theGame)
	{	
		super(theGame);
		createStage(
		   		new String[]
                {
                	"                  ",
                	"       h h h      ",
                	"                  ",
                	"       d f e      ",
                	"                  ",
                	"                  ",
                	"                  ",
                	"                  ",
                	"                  ",
                	"                  ",
                	"                  ",
                	" h              h ",
               		"  h            h  ",
               		"   hh        hh a ",
               		" a   hhhhhhhh     ",
               		"        hh        ",
               		"                  ",
               		"        a          ",
               		"         j        ",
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
		theGame.setSceneManager(new Stage5(theGame));
	}

	public void restartScene()
	{
		theGame.setSceneManager(new Stage4(theGame));
	}
	protected void setup()
	{
		clear();
		// Clearing comes before the background is set. Stage3 through Stage9 all load the same
		// neoback1.gif in setup.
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
