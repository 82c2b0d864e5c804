/*
 * Drives whole scene changes through GameRun: many restarts, clearing Stage1's bricks, stepping
 * through every stage with "next", losing the last ball or the bat's energy, the view offset of a
 * scene wider than the screen, and two scene requests in one frame. A change lands some frames
 * after it is asked for, and several tests count those frames exactly.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import org.junit.After;
import org.junit.Test;

/** Scene changes: restarts, progression through the stages, and losing. */
public class ScenesTest {

	private final GameRun run = new GameRun();

	@After
	public void close() {
		run.close();
	}

	@Test
	public void manyRestartsLeaveAWorkingStage() {
		run.scene("start");
		for (int i = 0; i < 40; i++) {
			SceneManager old = run.game.sceneManager;
			run.scene("restart");
			// Each restart builds a new scene manager. After 40 of them the scene is still Stage1,
			// and its bat still follows the mouse.
			assertNotSame(old, run.game.sceneManager);
		}
		assertSame(Stage1.class, run.game.sceneManager.getClass());
		run.mouse(MouseEvent.MOUSE_MOVED, 100, 50);
		run.frames(40);
		assertEquals(100, run.find(Bat.class).getPos().getX(), 2);
	}

	/** Takes Stage1's bricks away, one a frame or all in one frame. */
	private void clearBricks(boolean oneAFrame) {
		run.scene("start");
		// The bricks are collected before any is drained, so the actor list is not read by index
		// across frames that remove bricks from it.
		java.util.List<Actor> bricks = new java.util.ArrayList<>();
		for (int i = 0; i < run.game.actorManager.numActors(); i++) {
			if (run.game.actorManager.actor(i) instanceof Brick) bricks.add(run.game.actorManager.actor(i));
		}
		for (Actor brick : bricks) {
			// Taking away a brick's whole energy brings it to zero.
			brick.decEnergy(brick.getEnergy());
			if (oneAFrame) run.frame();
		}
		if (!oneAFrame) run.frame();
	}

	@Test
	public void lastBrickGoneLeadsToTheNextStageAfter35Frames() {
		clearBricks(true);
		// The frame after the last brick plus these 33 makes 34 frames with Stage1 still showing.
		// The 35th frame brings Stage2.
		run.frames(33);
		assertSame(Stage1.class, run.game.sceneManager.getClass());
		run.frame();
		assertSame(Stage2.class, run.game.sceneManager.getClass());
	}

	@Test
	public void bricksGoneInOneFrameStillEndTheStage() {
		clearBricks(false);
		// One frame in clearBricks plus 34 here makes 35, the same count as when the bricks go one
		// at a time.
		run.frames(34);
		assertSame(Stage2.class, run.game.sceneManager.getClass());
	}

	@Test
	public void nextLeadsThroughEveryStageWithItsLayoutAndBackToTheTitle() {
		run.scene("start");
		Class<?>[] stages = {Stage2.class, Stage3.class, Stage4.class, Stage5.class, Stage6.class,
				Stage7.class, Stage8.class, Stage9.class, Stage10.class};
		for (Class<?> stage : stages) {
			// Each "next" must bring the following stage, with at least one brick, ball and bat.
			// One more after Stage10 returns to the title.
			run.scene("next");
			assertSame(stage, run.game.sceneManager.getClass());
			assertNotNull(stage.getName(), run.find(Brick.class));
			assertNotNull(stage.getName(), run.find(Ball.class));
			assertNotNull(stage.getName(), run.find(Bat.class));
		}
		run.scene("next");
		assertSame(StageIntro.class, run.game.sceneManager.getClass());
	}

	@Test
	public void lastBallOutAtTheBottomRestartsTheStage() {
		run.emptyStage();
		SceneManager stage = run.game.sceneManager;
		// The ball starts 280 down and moves down at 5 a frame. The loop gives it up to 10 frames
		// to go out, and the restart comes 34 frames later.
		Ball ball = new Ball(run.game, 250, 280, 0, 5);
		run.register(ball);
		for (int i = 0; i < 10 && ball.getActive(); i++) run.frame();
		run.frames(34);
		assertNotSame(stage, run.game.sceneManager);
		assertSame(Stage1.class, run.game.sceneManager.getClass());
	}

	@Test
	public void batWithoutEnergyAndNoLivesLeftEndsTheGame() {
		run.scene("start");
		Bat bat = run.find(Bat.class);
		// The bat's whole energy is taken away; 36 frames later the title is back.
		bat.decEnergy(bat.getEnergy());
		run.frames(36);
		assertSame(StageIntro.class, run.game.sceneManager.getClass());
	}

	@Test
	public void viewNearTheFarEdgesOfAWideSceneMovesTowardItsTarget() {
		SceneManager scene = run.game.sceneManager;
		run.onAwt(() -> {
			// The scene is made 1000x900, and its offset is moved to (300,500) and then by
			// (100,50). One updateGlobalOffset must move both coordinates past their starting
			// values.
			scene.globalWidth = 1000;
			scene.globalHeight = 900;
			scene.moveGlobalOffsetTo(300, 500);
			scene.moveGlobalOffset(100, 50);
			scene.updateGlobalOffset();
		});
		assertTrue(scene.getGlobalOffset().getX() > 300);
		assertTrue(scene.getGlobalOffset().getY() > 500);
	}

	@Test
	public void firstSceneRequestWins() {
		run.scene("start");
		run.onAwt(() -> {
			// "stop" is asked first and "next" second, in the same frame. Thirty-five frames later
			// the title shows, the outcome that belongs to the first request.
			run.game.setScene("stop");
			run.game.setScene("next");
		});
		run.frames(35);
		assertSame(StageIntro.class, run.game.sceneManager.getClass());
	}
}
