/*
 * Registers bricks, balls and plain actors at chosen spots on a stage emptied of its own actors,
 * runs frames through GameRun and checks four things: a hit on a brick, a brick leaving with its
 * bonus and blast, hits that need the shapes to touch, and bounces at the borders. JUnit makes a
 * new instance for each test, so each test opens its own game, and close() disposes its window
 * afterwards.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Balls against bricks and the stage's borders. */
public class BallAndBrickTest {

	private final GameRun run = new GameRun();
	private Neonoid game;

	@Before
	public void emptyStage() {
		// emptyStage runs the "start" scene and then clears the scene manager, so only the actors
		// a test registers take part.
		run.emptyStage();
		game = run.game;
	}

	@After
	public void close() {
		run.close();
	}

	@Test
	public void ballSentAtABrickTakesItsEnergyDown() {
		Brick brick = new Brick(game, 250, 100, game.plasticBrick, 250);
		Ball ball = new Ball(game, 250, 160, 0, -5);
		run.register(brick, ball);
		// The ball starts 60 below the brick and moves up at 5 a frame, so 15 frames cover the gap
		// and leave frames for the bounce.
		run.frames(15);
		// The brick is expected to lose exactly the ball's energy, which is one hit, and the ball
		// to be moving down afterwards.
		assertEquals(250 - ball.getEnergy(), brick.getEnergy(), 1e-9);
		assertTrue(ball.getSpeed().getY() > 0);
	}

	@Test
	public void brickAtZeroGoesWithItsExplosionBonusAndBlast() {
		Bonus bonus = new Bonus(game, game.extraBallBonus, "extraBall", new Ball(game, 0, 0, 0, 0));
		Brick brick = new Brick(game, 250, 100, game.bonusBrick, bonus, 100);
		Actor near = new Actor(game, 280, 140, 0, 0, 2);
		Actor far = new Actor(game, 310, 100, 0, 0, 2);
		run.register(brick, near, far);
		int sprites = run.liveSprites();
		// Draining all 100 energy at once puts the brick at zero before the frame. After that
		// frame it is still registered, and it leaves only on the next one.
		brick.decEnergy(100);
		run.frame();
		assertTrue(run.has(brick));
		// The brick's sprite left, the bonus's and three explosions came.
		assertEquals(sprites + 3, run.liveSprites());
		// The two resting actors are already moving, in the directions asserted here, on the frame
		// in which the brick reached zero.
		assertTrue(near.getSpeed().getX() > 0 && near.getSpeed().getY() > 0);
		assertTrue(far.getSpeed().getX() < 0);
		run.frame();
		assertFalse(run.has(brick));
		assertTrue(run.has(bonus));
	}

	@Test
	public void overlappingBoxesAreNoHitUntilTheShapesTouch() {
		// The brick's corner and the ball's circle, and two balls' circles, all 11 apart, while
		// their 20x20 boxes overlap. The balls are at rest and feel no gravity.
		Brick brick = new Brick(game, 100, 100, game.plasticBrick, 250);
		Ball corner = new Ball(game, 118, 118, 0, 0, 100, 0, 0, 6);
		Ball a = new Ball(game, 300, 150, 0, 0, 100, 0, 0, 6);
		Ball b = new Ball(game, 315, 165, 0, 0, 100, 0, 0, 6);
		run.register(brick, corner, a, b);
		// Three frames with the brick's energy and every ball's position unchanged show that no
		// hit was handled for the overlapping boxes.
		run.frames(3);
		assertEquals(250, brick.getEnergy(), 1e-9);
		assertEquals(118, corner.getPos().getX(), 1e-9);
		assertEquals(300, a.getPos().getX(), 1e-9);
		assertEquals(315, b.getPos().getX(), 1e-9);
	}

	@Test
	public void ballsBounceBackInAtTheSidesAndTheTop() {
		// Each ball starts 15 from a border and moves toward it at 5 a frame, so it reaches the
		// border within the five frames.
		Ball left = new Ball(game, 15, 150, -5, 0);
		Ball top = new Ball(game, 250, 15, 0, -5);
		run.register(left, top);
		run.frames(5);
		assertTrue(left.getSpeed().getX() > 0);
		assertTrue(top.getSpeed().getY() > 0);
		// Both balls are still registered, so the border turned them back and did not end them.
		assertTrue(run.has(left) && run.has(top));
	}
}
