/**
 * Defines one level from a fixed grid of text rows passed to createStage, and answers each scene
 * request by installing a new SceneManager through theGame.setSceneManager. Advancing leads to
 * Stage6, a restart builds a new Stage5, the lapse and start requests lead to Stage1, and a stop
 * leads to StageIntro.
 */
public final class Stage5 extends Stage
{
	Stage5(Game theGame)
	{	
		super(theGame);
		createStage(
		   		new String[]
                {
                	"                  ",
                	"         c        ",
                	"        cfc       ",
                	"         c        ",
                	"                  ",
                	"                  ",
                	"    e             ",
                	"    c  e          ",
                	"    c  c  e       ",
                	" cccccccccccc     ",
                	"   a  a  a  a     ",
               		"                  ",
               		"                  ",
               		"                  ",
               		"                  ",
               		"                  ",
               		"                  ",
               		"                  ",
               		"      g           ",
               		" "
               	});
	}

	public void lapseScene()
	{
		theGame.setSceneManager(new Stage1(theGame));
	}

	public void nextScene()
	{
		theGame.setSceneManager(new Stage6(theGame));
	}

	public void restartScene()
	{
		// The restart constructs a new Stage5, so createStage receives the same grid again.
		theGame.setSceneManager(new Stage5(theGame));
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
