// **********************************************************************

/**
 * Specific Stage Manager.
 *
 */

public final class Stage10 extends Stage
{

  /**
   * Lays out a ring of plastic bricks around an inner ring of double-strength h bricks, with bonus
   * bricks d, e and f inside, two balls and the g bat, which has no bullet.
   */
  Stage10(Game g)
  {
    super(g);
    String[] stage =
    { "                  ",
      "         a        ",
      "       cccc       ",
      "     cc    cc     ",
      "    c   d    c    ",
      "   c          c   ",
      "  c    hhh     c  ",
      " c    h   h     c ",
      " c   h f   h    c ",
      " c   h     h    c ",
      " c    h   h     c ",
      "  c    hhh     c  ",
      "   c          c   ",
      "    c   e    c    ",
      "     cc    cc     ",
      "       cccc       ",
      "                  ",
      "       a          ",
      "         g        ",
      "                  ",
      " "
    };
    createStage(stage);
  }

  public void lapseScene(){theGame.setSceneManager(new Stage1(theGame));}
  /**
   * After this level the game returns to the intro; a lapse or start begins again at Stage1.
   */
  public void nextScene(){theGame.setSceneManager(new StageIntro(theGame));}
  public void restartScene(){theGame.setSceneManager(new Stage10(theGame));}
  protected void setup()
  {
  	clear();
  	// Uses the same background image as Stage1.
  	theGame.graphicsManager.setBackGround(theGame.loadImage("neoback1.gif"));
  }
  public void startScene(){theGame.setSceneManager(new Stage1(theGame));}
  public void stopScene(){theGame.setSceneManager(new StageIntro(theGame));}
}
// ---------------------------- THE END ------------------------------------------------------
