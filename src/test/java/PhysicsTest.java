/*
 * Builds one Neonoid with only its actor and sprite managers and a 1x1 blank clipboard. The tests
 * call the physics steps of actors and units directly, without running frames, and check each
 * result against numbers worked by hand: steering, friction, speed limits, directional, limited
 * and rigid states, master offsets, spring links and box bounces. Each step is update then
 * updateState, and the speed is read only after the second. The last test opens a full game
 * through GameRun to check that stamping draws a two-unit chain into the background image.
 */
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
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
		// A clipboard of one zero pixel is enough for sprites to be made from.
		game.spriteManager.setClipBoard(game.createImage(new MemoryImageSource(1, 1, new int[1], 0, 1)));
	}

	private static void assertVector(double x, double y, Vector2D v) {
		assertEquals(x, v.getX(), EPS);
		assertEquals(y, v.getY(), EPS);
	}

	@Test
	public void angularConvSteersTheSpeedTowardTheDirection() {
		Actor a = new Actor(game, 0, 0, 0, 3, 0);
		// f = 0 turns off friction, so only the steering acts on the speed.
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
		// The default friction takes 1% off each component: (3,4) becomes (2.97,3.96).
		assertVector(3 - 0.03, 4 - 0.04, a.getSpeed());

		Actor slow = new Actor(game, 0, 0, 0.03, 0.04, 0);
		// f = 0.1 is more than the speed's length of 0.05, so the speed stops at zero instead of
		// reversing.
		slow.f = 0.1;
		slow.update();
		slow.updateState();
		assertVector(0, 0, slow.getSpeed());
	}

	@Test
	public void speedLimitRescalesTheSpeedAndKeepsItsDirection() {
		SpaceUnit u = new SpaceUnit(game, 0, 0, 6, 8);
		u.updateState();
		// (6,8) has length 10, and scaling it to length 8 multiplies it by 0.8, giving (4.8,6.4).
		// The position moves from the origin by that limited speed.
		assertVector(4.8, 6.4, u.getSpeed());
		assertVector(4.8, 6.4, u.getPos());
	}

	@Test
	public void radialSpeedLimitChangesTheNormByAtMostSpeedConvAcc() {
		SpaceUnit fast = new SpaceUnit(game, 0, 0, 6, 8);
		fast.radialSpeedLimit();
		// The length falls from 10 to 9, one step.
		assertEquals(9, fast.newSpeed.abs(), EPS);

		SpaceUnit slow = new SpaceUnit(game, 0, 0, 0.6, 0.8);
		slow.setSpeedLimits(4, 8);
		slow.radialSpeedLimit();
		// With the limits 4 and 8, the length 1 grows by one step to 2, giving (1.2,1.6) in the
		// same direction.
		assertVector(1.2, 1.6, slow.newSpeed);

		SpaceUnit still = new SpaceUnit(game, 0, 0, 0, 0);
		still.setSpeedLimits(4, 8);
		still.radialSpeedLimit();
		// A zero speed has no direction to grow along, so it stays zero.
		assertVector(0, 0, still.newSpeed);
	}

	@Test
	public void directionalStateKeepsOnlyWhatLiesAlongTheLine() {
		SpaceUnit u = new SpaceUnit(game, 0, 0, 3, 4);
		u.move(2, 5);
		u.setDirectionalState(new Vector2D(1, 0));
		// The speed (3,4) and the pending move (2,5) keep only their parts along (1,0), which are
		// (3,0) and (2,0).
		assertVector(3, 0, u.getSpeed());
		assertVector(2, 0, u.getPos());
	}

	@Test
	public void absOffsetPosIsTheMasterPositionPlusTheOffset() {
		SpaceUnit u = new SpaceUnit(game);
		u.master = new SpaceUnit(game, 10, 5, 0, 0);
		u.moveOffsetTo(2, -1);
		// The master's (10,5) plus the offset (2,-1) gives (12,4).
		assertVector(12, 4, u.getAbsOffsetPos());
	}

	@Test
	public void springLinkAcceleratesTowardTheMasterWithClampedDamping() {
		Actor master = new Actor(game, 0, 0, 0, 0, 0);
		PhysicalUnit pu = new PhysicalUnit(game, master, null, new Sprite(game, 0, 0), 0, 0, 0, 0.5, 0.1, 1.0, 2);
		// The unit sits 4 to the left of the master and moves away from it at 2.
		pu.set(-4, 0, -2, 0);
		pu.update();
		pu.updateState();
		// (k*l + d*u)/mass = (0.5*4 + 0.1*2)/2 = 1.1 along the link, and the speed difference
		// (2,0) clamped to the damping 0.1.
		assertVector(-2 + 1.1 + 0.1, 0, pu.getSpeed());
	}

	@Test
	public void relativeMoveAddsTheMasterPositionOnlyForAnotherMaster() {
		SpaceUnit alone = new SpaceUnit(game);
		alone.moveRelativeTo(1, 2);
		// With no master set, the move is taken as given.
		assertVector(1, 2, alone.getPos());

		SpaceUnit u = new SpaceUnit(game);
		u.master = new SpaceUnit(game, 10, 5, 0, 0);
		u.moveRelativeTo(1, 2);
		// The master's (10,5) is added: (1,2) becomes (11,7).
		assertVector(11, 7, u.getPos());
	}

	@Test
	public void limitedAndRigidStatesPlaceTheUnitTowardItsPendingPosition() {
		SpaceUnit limited = new SpaceUnit(game);
		limited.move(10, 0);
		limited.setLimitedState(4, 0);
		// A pending move of 10 along x, limited to 4, places the unit at (4,0). A pending (0,1)
		// set to length 4 places the rigid unit at (0,4).
		assertVector(4, 0, limited.getPos());

		SpaceUnit rigid = new SpaceUnit(game);
		rigid.move(0, 1);
		rigid.setRigidState(4);
		assertVector(0, 4, rigid.getPos());
	}

	@Test
	public void boxBouncePushesOutAlongTheAxisOfTheHit() {
		Actor actor = new Actor(game, 0, 0, 0, 0, 0);
		Sprite square = new Sprite(game, 0, 0);
		PhysicalUnit unit = new PhysicalUnit(game, actor, null, square, 0, 0, 0, 1);
		PhysicalUnit below = new PhysicalUnit(game, actor, null, square, 0, 0, 0, 1);
		PhysicalUnit beside = new PhysicalUnit(game, actor, null, square, 0, 0, 0, 1);
		// Equal energies, so the unit takes half of each 5-pixel overlap of the 20x20 squares.
		unit.set(0, 0, 0, 1);
		below.set(0, 15, 0, -1);
		beside.set(15, 0, -1, 0);
		// below overlaps the unit by 5 in y, so the unit moves up 2.5. beside overlaps by 5 in x,
		// so the unit moves left 2.5.
		unit.bounce(below);
		assertVector(0, -2.5, unit.newPos);
		// The unit is reset to the origin, so the first bounce's result does not carry into the
		// second.
		unit.set(0, 0, 0, 1);
		unit.bounce(beside);
		assertVector(-2.5, 0, unit.newPos);
	}

	@Test
	public void stampDrawsEveryUnitOfTheChainIntoTheBackground() {
		GameRun run = new GameRun();
		try {
			run.emptyStage();
			Neonoid g = run.game;
			Actor actor = new Actor(g, 100, 100, 0, 0, 0);
			PhysicalUnit first = new PhysicalUnit(g, actor, null, g.ball, 0, 0, 0, 1);
			actor.setPhysicalUnit(first);
			// The second unit hangs off the first at (0,200), which puts it 200 to the right of
			// the actor at (100,100). That is why the second pixel checked is at (300,100).
			first.setPhysicalUnit(new PhysicalUnit(g, actor, first, g.ball, 0, 200, 0, 1));
			run.register(actor);
			run.frame();
			// stamp runs on the AWT thread, as the frames do.
			run.onAwt(actor::stamp);
			BufferedImage back = (BufferedImage) g.graphicsManager.offscreenBackImage;
			assertEquals(0xff00ffff, back.getRGB(100, 100));
			assertEquals(0xff00ffff, back.getRGB(300, 100));
		} finally {
			run.close();
		}
	}
}
