// ***********************************************************************************

/**
 * Specific Stage Manager.
 *
 */

public final class Stage2 extends Stage
{

  /**
   * Places actors at fixed pixel positions instead of a character grid, so the brick spacing here
   * does not follow the plastic brick's size and the grid rules of createStage do not apply.
   */
  Stage2(Game g)
  {
   super(g);
   // The cast gives access to the bat, brick, bullet and bonus images held by the Neonoid game,
   // which every constructor call below reads.
   Neonoid game = (Neonoid)theGame;
   // Setup example actors first    (x,y,   vx, vy)
   (new Ball(theGame, 70, 70, 2, 2)).registerActor();
   (new Ball(theGame, 270, 170, 1, -2)).registerActor();
   // Your actors here ...          (bat, missle)
   (new Bat(theGame, 100, 250, game.discBat, new Bullet(theGame, game.missile) )).registerActor();

   /* Example walls, nothing fancy... */
   (new Brick(theGame, 100, 70, game.bonusBrick, new Bonus(theGame, game.extraBallBonus, "extraBall", new Ball(theGame, 0.0, 0.0, 0.0, 0.0)), 2*100)).registerActor();
   (new Brick(theGame, 130, 70, game.plasticBrick, 150.0)).registerActor();
   (new Brick(theGame, 160, 70, game.plasticBrick, 150.0)).registerActor();
   (new Brick(theGame, 190, 70, game.plasticBrick, 150.0)).registerActor();
   (new Brick(theGame, 220, 70, game.plasticBrick, 150.0)).registerActor();
   (new Brick(theGame, 250, 70, game.plasticBrick, 150.0)).registerActor();
   (new Brick(theGame, 130, 110, game.plasticBrick, 150.0)).registerActor();
   (new Brick(theGame, 155, 110, game.plasticBrick, 150.0)).registerActor();
   (new Brick(theGame, 180, 110, game.bonusBrick, new Bonus(theGame, game.plasmaBonus, "newBat", new Bat(theGame, 100, 250, game.lazerBat, new Bullet(theGame, game.redBeam, 0.0, new Vector2D(0.0, -10.0), 15, 16, 30) )), 2*100)).registerActor();
   (new Brick(theGame, 205, 110, game.plasticBrick, 150.0)).registerActor();
   (new Brick(theGame, 230, 110, game.plasticBrick, 150.0)).registerActor();
   (new Brick(theGame, 205, 123, game.plasticBrick, 150.0)).registerActor();
   (new Brick(theGame, 230, 123, game.plasticBrick, 150.0)).registerActor();
   (new Brick(theGame, 250, 40, game.bonusBrick, new Bonus(theGame, game.plasmaBonus, "newBat", new Bat(theGame, 100, 250, game.plasmaBat, new Bullet(theGame, game.plasmaBullet, 0.0, new Vector2D(0.0, -1.0), 8, 9, 40) )), 2*100)).registerActor();
   (new Brick(theGame, 330, 97, game.plasticBrick, 150.0)).registerActor();
   (new Brick(theGame, 330, 110, game.plasticBrick, 150.0)).registerActor();
   (new Brick(theGame, 330, 123, game.plasticBrick, 150.0)).registerActor();
   (new Brick(theGame, 330, 136, game.plasticBrick, 150.0)).registerActor();
 }

// ---------------------------------------------------------------------------------

     public void lapseScene(){theGame.setSceneManager(new Stage1(theGame));}
     /**
      * Clearing this level leads to Stage3, while a lapse sends play back to Stage1.
      */
     public void nextScene(){theGame.setSceneManager(new Stage3(theGame));}
     /**
      * Restarting rebuilds Stage2 from scratch, which also adds another 800 energy through the
      * Stage constructor.
      */
     public void restartScene(){theGame.setSceneManager(new Stage2(theGame));}
     protected void setup()
     {
     	clear();
    	// Each level in this chain sets its own background after clearing the scene; this one
    	// loads neoback2.gif.
    	theGame.graphicsManager.setBackGround(theGame.loadImage("neoback2.gif"));
     }
     /**
      * Starting, like a lapse, always begins from Stage1 rather than this level.
      */
     public void startScene(){theGame.setSceneManager(new Stage1(theGame));}
     /**
      * Stopping leaves the levels for the intro scene.
      */
     public void stopScene(){theGame.setSceneManager(new StageIntro(theGame));}
}
/* ----------------------------------------- THE END ----------------------------------- */
