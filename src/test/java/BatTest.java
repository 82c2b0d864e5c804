/*
 * Opens Stage1 through the "start" scene and finds its bat. It then sends mouse and key events to
 * the game's canvas and runs frames to check four things: where the bat goes, what a held Space
 * costs in player energy, that no bullet leaves without energy, and that a copied bat still
 * follows the mouse.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The player's bat in Stage1: moved by the mouse and the arrow keys, firing with Space. */
public class BatTest {

	private final GameRun run = new GameRun();
	private Bat bat;

	@Before
	public void stage1() {
		run.scene("start");
		// find returns the first actor of the class, which here is Stage1's bat.
		bat = run.find(Bat.class);
	}

	@After
	public void close() {
		run.close();
	}

	@Test
	public void mouseMoveSetsTheTargetThatTheBatComesTo() {
		run.mouse(MouseEvent.MOUSE_MOVED, 400, 50);
		run.frame();
		double first = bat.getPos().getX();
		run.frames(40);
		// One frame after the move the bat is still short of 390, so it glides toward the target
		// instead of jumping. After 40 more frames it is within 2 of 400.
		assertTrue(first < 390);
		assertEquals(400, bat.getPos().getX(), 2);
	}

	@Test
	public void heldArrowKeysMoveTheBat() {
		double x = bat.getPos().getX();
		// Arrow keys carry no character, hence CHAR_UNDEFINED.
		run.key(KeyEvent.KEY_PRESSED, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
		run.frames(20);
		run.key(KeyEvent.KEY_RELEASED, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
		// Twenty frames with the key held must move the bat more than 50 to the right. The left
		// key is then checked the same way from the new spot.
		assertTrue(bat.getPos().getX() > x + 50);
		x = bat.getPos().getX();
		run.key(KeyEvent.KEY_PRESSED, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED);
		run.frames(20);
		assertTrue(bat.getPos().getX() < x - 50);
	}

	@Test
	public void heldSpaceFiresBulletsForTenEnergyAFrame() {
		int energy = run.game.statisticsManager.playerEnergy;
		run.key(KeyEvent.KEY_PRESSED, KeyEvent.VK_SPACE, ' ');
		run.frames(3);
		// Three frames with Space held cost 3 × 10 = 30 energy.
		assertEquals(energy - 30, run.game.statisticsManager.playerEnergy);
		assertNotNull(run.find(Bullet.class));
	}

	@Test
	public void noBulletLeavesWithoutEnergy() {
		// With the energy set to zero, a held Space must leave no bullet registered.
		run.game.statisticsManager.playerEnergy = 0;
		run.key(KeyEvent.KEY_PRESSED, KeyEvent.VK_SPACE, ' ');
		run.frames(3);
		assertNull(run.find(Bullet.class));
	}

	@Test
	public void batWithoutBulletsCopiesIntoAWorkingBat() {
		run.emptyStage();
		// A bat made with null for its last argument is copied, and only the copy is placed at
		// (250,250) at rest and registered.
		Bat copy = (Bat) new Bat(run.game, 0, 0, run.game.discBat, null).copy();
		copy.set(250, 250, 0, 0);
		run.register(copy);
		run.mouse(MouseEvent.MOUSE_MOVED, 400, 50);
		run.frames(40);
		// The copy follows the mouse to within 2 of 400, as Stage1's own bat does.
		assertEquals(400, copy.getPos().getX(), 2);
	}
}
