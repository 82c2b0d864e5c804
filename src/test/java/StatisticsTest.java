/*
 * Checks the player's energy bounds on a StatisticsManager built with null. In a running game it
 * then checks that a count-down reaching zero takes a life and restarts Stage1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The player's energy, lives and count-down time. */
public class StatisticsTest {

	@Test
	public void addEnergyClampsAtTheCapAndAnswersFalse() {
		StatisticsManager stats = new StatisticsManager(null);
		stats.playerEnergy = 3000;
		// 3000 plus 1000 reaches the cap of 4000 exactly and answers true. 3500 plus 1000 would
		// pass the cap, so it is clamped to 4000 and answers false.
		assertTrue(stats.addEnergy(1000));
		stats.playerEnergy = 3500;
		assertFalse(stats.addEnergy(1000));
		assertEquals(4000, stats.playerEnergy);
	}

	@Test
	public void subEnergyStopsAtZeroAndAnswersFalse() {
		StatisticsManager stats = new StatisticsManager(null);
		stats.playerEnergy = 10;
		assertTrue(stats.subEnergy(10));
		stats.playerEnergy = 5;
		// 10 minus 10 reaches zero and answers true. 5 minus 10 stops at 0 and answers false.
		assertFalse(stats.subEnergy(10));
		assertEquals(0, stats.playerEnergy);
	}

	@Test
	public void countDownRunningOutTakesALifeAndRestartsTheStage() {
		GameRun run = new GameRun();
		try {
			run.scene("start");
			SceneManager stage = run.game.sceneManager;
			StatisticsManager stats = run.game.statisticsManager;
			stats.setLives(1);
			stats.setTimerDirDown(true);
			stats.setTime(1);
			// The first tick takes the time from 1 to 0 and keeps the life. The second, with the
			// time already at zero, takes the life, and 35 frames later a new Stage1 has started.
			stats.tick(null);
			assertEquals(0, stats.getTime());
			assertEquals(1, stats.getLives());
			stats.tick(null);
			assertEquals(0, stats.getTime());
			assertEquals(0, stats.getLives());
			run.frames(35);
			assertNotSame(stage, run.game.sceneManager);
			assertSame(Stage1.class, run.game.sceneManager.getClass());
		} finally {
			run.close();
		}
	}
}
