/*
 * Opens the game through GameRun, whose first frame runs setup. The tests check the title scene
 * and its bricks, a Clock stopped in the middle of a tick, and the title starting Stage1 after a
 * key release.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.util.concurrent.CountDownLatch;
import org.junit.After;
import org.junit.Test;

/** The game opened as the applet host opens it: the title, and the start of the first stage. */
public class StartTest {

	private final GameRun run = new GameRun();

	@After
	public void close() {
		run.close();
	}

	@Test
	public void firstFrameSetsUpTheGameWithTheTitle() {
		assertTrue(run.game.getInitialized());
		assertSame(StageIntro.class, run.game.sceneManager.getClass());
		run.frame();
		// One frame after setup, the title shows seven bricks.
		assertEquals(7, run.game.actorManager.countActors("Brick"));
	}

	@Test
	public void stoppedClockFinishesItsTickAndTicksNoMore() throws InterruptedException {
		Clock clock = new Clock(5);
		CountDownLatch ticking = new CountDownLatch(1);
		boolean[] finished = {false};
		// The watcher counts down the latch as soon as its tick starts, then busy-waits 50 ms
		// before marking the tick finished.
		clock.addClockWatcher(c -> {
			ticking.countDown();
			long end = System.nanoTime() + 50_000_000;
			while (System.nanoTime() < end) {}
			finished[0] = true;
		});
		clock.start();
		ticking.await();
		// stop is called while the tick is still running. finished being true shows that stop
		// waited for the tick, and the same tick count 50 ms later shows no tick came after it.
		clock.stop();
		assertTrue(finished[0]);
		long ticks = clock.getTickCount();
		Thread.sleep(50);
		assertEquals(ticks, clock.getTickCount());
	}

	@Test
	public void titleWaitsForAKeyReleaseThenStartsStage1After35Frames() {
		SceneManager title = run.game.sceneManager;
		run.frames(40);
		assertSame(title, run.game.sceneManager);
		// Forty frames without input leave the title in place. The key release then brings Stage1
		// on the 35th frame after it.
		run.key(KeyEvent.KEY_RELEASED, KeyEvent.VK_A, 'a');
		run.frames(34);
		assertSame(StageIntro.class, run.game.sceneManager.getClass());
		run.frame();
		assertSame(Stage1.class, run.game.sceneManager.getClass());
	}
}
