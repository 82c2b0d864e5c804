/**
 * Defines one level from a fixed grid of text rows given to createStage, and routes scene requests
 * to newly built SceneManagers through theGame.setSceneManager. Advancing leads to Stage7, a
 * restart builds a new Stage6, the lapse and start requests lead to Stage1, and a stop leads back
 * to StageIntro.
 */
public final class Stage6 extends Stage
{
	Stage6(Game theGame)
	{	
		super(theGame);
		createStage(
		   		new String[]
                {
                	"                  ",
                	"                  ",
                	"        c         ",
                	"                  ",
                	"                  ",
                	"                  ",
                	"                  ",
                	"                  ",
                	"    a             ",
                	"                  ",
                	"                  ",
                	"                  ",
                	"                  ",
               		"  hhhhhhhhhhhhh   ",
               		"  cecececececec   ",
               		"  hhhhhhhhhhhhh   ",
               		"                  ",
               		"                  ",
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
		theGame.setSceneManager(new Stage7(theGame));
	}

	public void restartScene()
	{
		// The restart builds a new instance rather than reusing this one, so the constructor feeds
		// the grid to createStage once more.
		theGame.setSceneManager(new Stage6(theGame));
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
