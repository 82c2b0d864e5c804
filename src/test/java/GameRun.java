import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * A Neonoid opened the way the applet host opens it, whose frames the tests drive one at a time on
 * the AWT event thread, with the clock kept stopped so that no frame runs on its own.
 */
final class GameRun {

	final Neonoid game = new Neonoid();

	GameRun() {
		AppletHost.open(game);
		frame(); // Game.setup
	}

	void frame() {
		onAwt(() -> {
			Graphics g = game.graphicsManager.getGraphics();
			if (game.getInitialized()) game.updateFrame(g);
			else game.setup(g);
			g.dispose();
		});
	}

	void frames(int n) {
		for (int i = 0; i < n; i++) frame();
	}

	/** Runs r on the AWT thread, then stops the clock that a scene change starts again. */
	void onAwt(Runnable r) {
		try {
			EventQueue.invokeAndWait(() -> {
				r.run();
				game.stop();
			});
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Asks for a scene change and runs the frames until it has happened and its actors joined. */
	void scene(String name) {
		onAwt(() -> game.setScene(name));
		frames(36);
	}

	/** Stage1 with its actors taken away, for the actors that a test registers itself. */
	void emptyStage() {
		scene("start");
		onAwt(() -> game.sceneManager.clear());
	}

	/** Registers the actors, which join at the next frame. */
	void register(Actor... actors) {
		onAwt(() -> {
			for (Actor a : actors) a.registerActor();
		});
		frame();
	}

	<T extends Actor> T find(Class<T> type) {
		for (int i = 0; i < game.actorManager.numActors(); i++) {
			if (type.isInstance(game.actorManager.actor(i))) return type.cast(game.actorManager.actor(i));
		}
		return null;
	}

	boolean has(Actor a) {
		for (int i = 0; i < game.actorManager.numActors(); i++) {
			if (game.actorManager.actor(i) == a) return true;
		}
		return false;
	}

	/** The number of sprites in the sprite manager's live list. */
	int liveSprites() {
		try {
			java.lang.reflect.Field f = SpriteManager.class.getDeclaredField("spritesSize");
			f.setAccessible(true);
			return f.getInt(game.spriteManager);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** A key event on the game's canvas, as the AWT dispatches it there. */
	void key(int id, int keyCode, char c) {
		onAwt(() -> game.graphicsManager.dispatchEvent(
				new KeyEvent(game.graphicsManager, id, System.currentTimeMillis(), 0, keyCode, c)));
	}

	/** A mouse event on the game's canvas, as the AWT dispatches it there. */
	void mouse(int id, int x, int y) {
		onAwt(() -> game.graphicsManager.dispatchEvent(
				new MouseEvent(game.graphicsManager, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1)));
	}

	void close() {
		onAwt(() -> ((Window) game.getParent()).dispose());
	}
}
