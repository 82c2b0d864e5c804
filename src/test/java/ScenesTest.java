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
			assertNotSame(old, run.game.sceneManager);
		}
		assertSame(Stage1.class, run.game.sceneManager.getClass());
		run.mouse(MouseEvent.MOUSE_MOVED, 100, 50);
		run.frames(40);
		assertEquals(100, run.find(Bat.class).getPos().getX(), 2);
	}
}
