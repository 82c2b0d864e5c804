import static org.junit.Assert.assertEquals;

import java.awt.image.MemoryImageSource;
import org.junit.BeforeClass;
import org.junit.Test;

/** The physics rules of the units, with the worked examples of their comments. */
public class PhysicsTest {

	private static final double EPS = 1e-9;
	private static Neonoid game;

	@BeforeClass
	public static void game() {
		// Actor.update reads the actor manager, and a physical unit needs a sprite.
		game = new Neonoid();
		game.createActorManager();
		game.createSpriteManager();
		game.spriteManager.setClipBoard(game.createImage(new MemoryImageSource(1, 1, new int[1], 0, 1)));
	}

	private static void assertVector(double x, double y, Vector2D v) {
		assertEquals(x, v.getX(), EPS);
		assertEquals(y, v.getY(), EPS);
	}

	@Test
	public void angularConvSteersTheSpeedTowardTheDirection() {
		Actor a = new Actor(game, 0, 0, 0, 3, 0);
		a.f = 0;
		a.setAngularConv(new Vector2D(1, 0), 0.5);
		a.update();
		a.updateState();
		// An acceleration of (0.5,-0.5) on the speed (0,3).
		assertVector(0.5, 2.5, a.getSpeed());
	}

	@Test
	public void frictionPushesAgainstTheMotionByFOrStopsIt() {
		Actor a = new Actor(game, 0, 0, 3, 4, 0);
		a.update();
		a.updateState();
		assertVector(3 - 0.03, 4 - 0.04, a.getSpeed());

		Actor slow = new Actor(game, 0, 0, 0.03, 0.04, 0);
		slow.f = 0.1;
		slow.update();
		slow.updateState();
		assertVector(0, 0, slow.getSpeed());
	}

	@Test
	public void speedLimitRescalesTheSpeedAndKeepsItsDirection() {
		SpaceUnit u = new SpaceUnit(game, 0, 0, 6, 8);
		u.updateState();
		assertVector(4.8, 6.4, u.getSpeed());
		assertVector(4.8, 6.4, u.getPos());
	}

	@Test
	public void radialSpeedLimitChangesTheNormByAtMostSpeedConvAcc() {
		SpaceUnit fast = new SpaceUnit(game, 0, 0, 6, 8);
		fast.radialSpeedLimit();
		assertEquals(9, fast.newSpeed.abs(), EPS);

		SpaceUnit slow = new SpaceUnit(game, 0, 0, 0.6, 0.8);
		slow.setSpeedLimits(4, 8);
		slow.radialSpeedLimit();
		assertVector(1.2, 1.6, slow.newSpeed);

		SpaceUnit still = new SpaceUnit(game, 0, 0, 0, 0);
		still.setSpeedLimits(4, 8);
		still.radialSpeedLimit();
		assertVector(0, 0, still.newSpeed);
	}

	@Test
	public void directionalStateKeepsOnlyWhatLiesAlongTheLine() {
		SpaceUnit u = new SpaceUnit(game, 0, 0, 3, 4);
		u.move(2, 5);
		u.setDirectionalState(new Vector2D(1, 0));
		assertVector(3, 0, u.getSpeed());
		assertVector(2, 0, u.getPos());
	}

	@Test
	public void absOffsetPosIsTheMasterPositionPlusTheOffset() {
		SpaceUnit u = new SpaceUnit(game);
		u.master = new SpaceUnit(game, 10, 5, 0, 0);
		u.moveOffsetTo(2, -1);
		assertVector(12, 4, u.getAbsOffsetPos());
	}

	@Test
	public void springLinkAcceleratesTowardTheMasterWithClampedDamping() {
		Actor master = new Actor(game, 0, 0, 0, 0, 0);
		PhysicalUnit pu = new PhysicalUnit(game, master, null, new Sprite(game, 0, 0), 0, 0, 0, 0.5, 0.1, 1.0, 2);
		pu.set(-4, 0, -2, 0);
		pu.update();
		pu.updateState();
		// (k*l + d*u)/mass = (0.5*4 + 0.1*2)/2 = 1.1 along the link, and the speed difference
		// (2,0) clamped to the damping 0.1.
		assertVector(-2 + 1.1 + 0.1, 0, pu.getSpeed());
	}
}
