/*
 * Puts a bat at (250,250) on an emptied stage and drops bonuses onto it at 1 pixel a frame. Each
 * test checks what catching one kind does: the carried ball joins and moves up, a new bat takes
 * the old one's place with its energy clamped at 4000, or lives, score and energy each rise once.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Bonuses falling onto the bat. */
public class BonusTest {

	private final GameRun run = new GameRun();
	private Neonoid game;
	private Bat bat;

	@Before
	public void batOnAnEmptyStage() {
		run.emptyStage();
		game = run.game;
		// The bat is made here but joins only when catchBonus registers it.
		bat = new Bat(game, 250, 250, game.discBat, null);
	}

	@After
	public void close() {
		run.close();
	}

	/** Drops the bonus onto the bat and runs the frames until the bat has caught it. */
	private void catchBonus(Bonus bonus) {
		// Starts the bonus 50 above the bat, falling at 1 a frame. The loop stops as soon as the
		// bonus turns inactive and gives up after 30 frames.
		bonus.set(250, 200, 0, 1);
		run.register(bat, bonus);
		for (int i = 0; i < 30 && bonus.getActive(); i++) run.frame();
		assertFalse(bonus.getActive());
		// One more frame lets the inactive bonus leave the actor list.
		run.frame();
		assertFalse(run.has(bonus));
	}

	@Test
	public void extraBallRegistersItsBallMovingUp() {
		Ball ball = new Ball(game, 0, 0, 0, 0);
		catchBonus(new Bonus(game, game.extraBallBonus, "extraBall", ball));
		assertTrue(run.has(ball));
		assertTrue(ball.getSpeed().getY() < 0);
	}

	@Test
	public void newBatTakesTheOldBatsPlaceAndAddsClampedEnergy() {
		Bat newBat = new Bat(game, 0, 0, game.grenadeBat, new Grenade(game), 10);
		// 1000 plus what the bonus gives is expected to be clamped at 4000.
		game.statisticsManager.playerEnergy = 1000;
		catchBonus(new Bonus(game, game.grenadeBonus, "newBat", newBat));
		assertFalse(run.has(bat));
		assertTrue(run.has(newBat));
		// The new bat takes the old one's height exactly, and its x to within 5.
		assertEquals(250, newBat.getPos().getX(), 5);
		assertEquals(250, newBat.getPos().getY(), 1e-9);
		assertEquals(4000, game.statisticsManager.playerEnergy);
	}

	@Test
	public void lifePointsAndEnergyAreAwardedOnceAndTheirBonusesGo() {
		game.statisticsManager.playerEnergy = 1000;
		Bonus[] bonuses = {new Bonus(game, game.extraLifeBonus, "extraLife", null),
				new Bonus(game, game.extraPointsBonus, "extraPoints", null),
				new Bonus(game, game.extraEnergyBonus, "extraEnergy", null)};
		// One above the other, so they reach the bat one after another.
		for (int i = 0; i < bonuses.length; i++) bonuses[i].set(250, 200 - 30 * i, 0, 1);
		run.register(bat, bonuses[0], bonuses[1], bonuses[2]);
		// Forty frames let all three bonuses be caught. The checks then show that each one gave
		// its reward once: one life, 100 points and 100 energy above the 1000.
		run.frames(40);
		for (Bonus bonus : bonuses) assertFalse(run.has(bonus));
		assertEquals(1, game.statisticsManager.getLives());
		assertEquals(100, game.statisticsManager.getScore());
		assertEquals(1100, game.statisticsManager.playerEnergy);
	}
}
