/*
 * Registers weapons and plain target actors on an emptied stage. It fires a bullet from a bat at a
 * brick, lets bullets end at a border and at the end of their life, and sets off a bullet, a
 * grenade and a bomb brick beside targets. The targets are checked for the push or energy loss the
 * blasts give them at distances of 10, 50, 160 and 300.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Bullets, grenades and bomb bricks. */
public class WeaponTest {

	private final GameRun run = new GameRun();
	private Neonoid game;

	@Before
	public void emptyStage() {
		run.emptyStage();
		game = run.game;
	}

	@After
	public void close() {
		run.close();
	}

	private Actor target(double x, double y, double energy) {
		Actor a = new Actor(game, x, y, 0, 0, 2);
		// The energy is set directly, since the amounts checked depend on it.
		a.energy = energy;
		return a;
	}

	/** Puts the source at (100,100) and the targets at offsets (30,40) and (0,160), at rest. */
	private static void place(Actor source, Actor near, Actor far) {
		// The near target ends up 50 from the source along (30,40), and the far one 160 straight
		// below.
		source.set(100, 100, 0, 0);
		near.set(130, 140, 0, 0);
		far.set(100, 260, 0, 0);
	}

	@Test
	public void firedBulletEndsOnTheBrickItHits() {
		Brick brick = new Brick(game, 250, 150, game.plasticBrick, 500);
		run.register(brick, new Bat(game, 250, 250, game.discBat, new Bullet(game, game.missile)));
		// Space is held for one frame and released before the next.
		run.key(KeyEvent.KEY_PRESSED, KeyEvent.VK_SPACE, ' ');
		run.frame();
		run.key(KeyEvent.KEY_RELEASED, KeyEvent.VK_SPACE, ' ');
		run.frame();
		Bullet bullet = run.find(Bullet.class);
		// Up to 40 frames for the bullet to reach the brick and end.
		for (int i = 0; i < 40 && bullet.getActive(); i++) run.frame();
		assertFalse(bullet.getActive());
		// The brick loses exactly the bullet's energy.
		assertEquals(500 - bullet.getEnergy(), brick.getEnergy(), 1e-9);
	}

	@Test
	public void bulletEndsAtABorderAndAtTheEndOfItsLife() {
		Bullet atBorder = new Bullet(game, game.missile);
		// This bullet starts 15 below the top and moves up at 5 a frame.
		atBorder.set(250, 15, 0, -5);
		Bullet shortLived = new Bullet(game, game.missile);
		shortLived.initLifeLength = 4;
		shortLived.set(250, 250, 0, -5);
		run.register(atBorder, shortLived);
		// With the frame in register, this makes three frames. The bullet with a life of 4 is
		// still active and ends on the fourth frame.
		run.frames(2);
		assertFalse(atBorder.getActive());
		assertTrue(shortLived.getActive());
		run.frame();
		assertFalse(shortLived.getActive());
	}

	@Test
	public void bulletBlastPushesActorsWithin150() {
		Bullet bullet = new Bullet(game, game.missile);
		Actor near = target(130, 140, 1), far = target(100, 260, 1);
		run.register(bullet, near, far);
		// The positions are set after registering, just before the blast.
		place(bullet, near, far);
		// killMe sets off the blast at once, so the push is read from newSpeed without running a
		// frame.
		bullet.killMe();
		// explosionMovePower*m/d^2 along the offset (30,40): 10*2/2500.
		assertEquals(0.24, near.newSpeed.getX(), 1e-9);
		assertEquals(0.32, near.newSpeed.getY(), 1e-9);
		// The far target is 160 away, beyond 150, so it gets no push.
		assertTrue(far.newSpeed.equalsZero());
	}

	@Test
	public void grenadeBlastTakes54000OverTheSquaredDistance() {
		Grenade grenade = new Grenade(game);
		Actor near = target(130, 140, 100), far = target(100, 260, 100);
		run.register(grenade, near, far);
		place(grenade, near, far);
		grenade.killMe();
		// 54000 over 50² = 2500 gives 21.6. The far target keeps all 100.
		assertEquals(100 - 21.6, near.getEnergy(), 1e-9);
		assertEquals(100, far.getEnergy(), 1e-9);
	}

	@Test
	public void bombBrickDrainsTheOthersByItsPowerOverTheSquaredDistance() {
		BombBrick bomb = new BombBrick(game, 100, 100, game.metalBrick, 100, 1000);
		Actor near = target(110, 100, 100), far = target(400, 100, 100);
		run.register(bomb, near, far);
		near.set(110, 100, 0, 0);
		far.set(400, 100, 0, 0);
		// Draining the bomb's 100 energy sets it off on the next frame. The near target, 10 away,
		// loses 1000/100 = 10, and the far one, 300 away, loses 1000/90000.
		bomb.decEnergy(100);
		run.frame();
		assertEquals(100 - 10, near.getEnergy(), 1e-9);
		assertEquals(100 - 1000.0 / (300 * 300), far.getEnergy(), 1e-9);
	}
}
