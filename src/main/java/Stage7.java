/**
 * Defines one level from a fixed grid of text rows handed to createStage, and answers each scene
 * request by installing a new SceneManager. Advancing leads to Stage8, whose layout is computed in
 * code instead of read from a grid. A restart builds a new Stage7, the lapse and start requests
 * lead to Stage1, and a stop leads to StageIntro.
 */
public final class Stage7 extends Stage
{
	Stage7(Game theGame)
	{	
		super(theGame);
		createStage(
		   		new String[]
                {
                	"                  ",
                	"                  ",
                	"          c h     ",
                	"           h      ",
                	"          h       ",
                	"                  ",
                	"        f         ",
                	"                  ",
                	" hhhhhhhhhhhhhhhh ",
                	"                  ",
                	"       f          ",
                	"                  ",
                	"  cccccccccccccc  ",
               		"     e      e     ",
               		"  hh hh hh hh hh  ",
               		"                  ",
               		"  c c c c c c c c ",
               		"       a          ",
               		"         g        ",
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
		theGame.setSceneManager(new Stage8(theGame));
	}

	public void restartScene()
	{
		// The restart constructs a fresh Stage7, so its constructor runs createStage with the same
		// grid again.
		theGame.setSceneManager(new Stage7(theGame));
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
