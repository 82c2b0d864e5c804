// ***********************************************************************************

/**
 * Specific Stage Manager.
 *
 */

public final class Stage1 extends Stage
{

  /**
   * Walks the grid inline rather than through createStage, using the same spacing and first cell;
   * the layout has 19 rows before the one-character end row.
   */
  Stage1(Game g)
   {
 	   super(g);
 	   // a places balls, b the bat with missiles, c plastic bricks and d bonus bricks that release
 	   // the grenade bat.
 	   String[] stage = {"                  ",
 	                     "                  ",
 	                     "               d  ",
 	                     "              c   ",
 	                     " ccc    c    c    ",
 	                     "   c    d    c    ",
 	                     "   c         c    ",
 	                     "a  c        c     ",
 	                     "   c       c      ",
 	                     "                  ",
 	                     "   a              ",
 	                     "                  ",
 	                     "                  ",
 	                     "                  ",
 	                     "                  ",
 	                     "                  ",
 	                     "                  ",
 	                     "                  ",
 	                     "      b           ",
 	                     " "
 	                     };
 	   int deltaX            = ((Neonoid)theGame).plasticBrick.getMaxWidth()+1;
       int deltaY            = ((Neonoid)theGame).plasticBrick.getMaxHeight()+1;
       int screenWidth       = g.graphicsManager.getScreenWidth();
       int screenHeight      = g.graphicsManager.getScreenHeight();
       int screenTopLeftX    = deltaX;
       int screenTopLeftY    = deltaY;
       int startX            = screenTopLeftX+deltaX/2+1;
       int x                 = startX;
       int y                 = screenTopLeftY+deltaY/2+1;
       int i                 = 0;
       // The single-space last row ends the loop; every row before it must be longer than one
       // character.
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

     public void lapseScene(){theGame.setSceneManager(new Stage1(theGame));}
     /**
      * Clearing this level leads to Stage2; a lapse, restart or start builds a fresh Stage1, and
      * stop returns to the intro.
      */
     public void nextScene(){theGame.setSceneManager(new Stage2(theGame));}
     public void restartScene(){theGame.setSceneManager(new Stage1(theGame));}
     protected void setup()
     {
     	clear();
     	// setup clears the scene before setting this level's background.
     	theGame.graphicsManager.setBackGround(theGame.loadImage("neoback1.gif"));
     }
     public void startScene(){theGame.setSceneManager(new Stage1(theGame));}
     public void stopScene(){theGame.setSceneManager(new StageIntro(theGame));}
}
/* ----------------------------------------- THE END ----------------------------------- */
