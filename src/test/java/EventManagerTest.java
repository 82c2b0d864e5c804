/*
 * Feeds java.awt.Event objects straight to an EventManager and uses a listener that logs each
 * method called on it. The tests check three things: which handler each event id reaches, when a
 * mouse press counts as a double click, and that removing one listener leaves the others notified.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Event;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;

/** The event manager's dispatch to its listeners. */
public class EventManagerTest {

	/** Records the name of each method called on it. */
	static final class Recorder implements EventInterface {
		/**
		 * The names are kept in call order, so the lists compared below check order as well as
		 * count.
		 */
		final List<String> calls = new ArrayList<>();

		private boolean call(String name) {
			calls.add(name);
			// Every handler answers true.
			return true;
		}

		public boolean handleEvent(Event evt) { return call("handleEvent"); }
		public boolean mouseEnter(Event evt, int x, int y) { return call("mouseEnter"); }
		public boolean mouseExit(Event evt, int x, int y) { return call("mouseExit"); }
		public boolean mouseMove(Event evt, int x, int y) { return call("mouseMove"); }
		public boolean mouseDown(Event evt, int x, int y) { return call("mouseDown"); }
		public boolean mouseDrag(Event evt, int x, int y) { return call("mouseDrag"); }
		public boolean mouseUp(Event evt, int x, int y) { return call("mouseUp"); }
		public boolean mouseDoubleClick(Event evt, int x, int y) { return call("mouseDoubleClick"); }
		public boolean keyDown(Event evt, int key) { return call("keyDown"); }
		public boolean keyUp(Event evt, int key) { return call("keyUp"); }
	}

	private final EventManager events = new EventManager();
	private final Recorder recorder = new Recorder();

	@Before
	public void noEarlierPress() {
		// lastMouseDownTime is static, so without this reset a press left over from an earlier
		// test could make the first press here a double click.
		EventManager.lastMouseDownTime = 0;
	}

	private void send(int id, long when) {
		// The event has no target, and its position, key and modifiers are zero; only its id and
		// time matter.
		events.handleEvent(new Event(null, when, id, 0, 0, 0, 0));
	}

	@Test
	public void eachEventIdGoesToItsMethod() {
		events.addNotification(recorder);
		int[] ids = {Event.KEY_PRESS, Event.KEY_ACTION, Event.KEY_RELEASE, Event.KEY_ACTION_RELEASE,
				Event.MOUSE_DOWN, Event.MOUSE_DRAG, Event.MOUSE_UP, Event.MOUSE_MOVE, Event.MOUSE_ENTER,
				Event.MOUSE_EXIT, Event.GOT_FOCUS};
		// Every event is sent at time 10000, far from the reset press time 0, so MOUSE_DOWN
		// reaches mouseDown and not mouseDoubleClick.
		for (int id : ids) send(id, 10000);
		// Key press and key action both reach keyDown, and both releases reach keyUp. GOT_FOCUS,
		// which has no handler of its own, falls through to handleEvent.
		assertEquals(List.of("keyDown", "keyDown", "keyUp", "keyUp", "mouseDown", "mouseDrag", "mouseUp",
				"mouseMove", "mouseEnter", "mouseExit", "handleEvent"), recorder.calls);
	}

	@Test
	public void secondPressWithin500msIsADoubleClickAndAThirdASingleOne() {
		events.addNotification(recorder);
		send(Event.MOUSE_DOWN, 1000);
		// 300 after the first press, within 500, so it is a double click.
		send(Event.MOUSE_DOWN, 1300);
		// Only 200 after the second press, yet it is a single press: a press that completed a
		// double click does not start another.
		send(Event.MOUSE_DOWN, 1500);
		assertEquals(List.of("mouseDown", "mouseDoubleClick", "mouseDown"), recorder.calls);
	}

	@Test
	public void removeNotificationDropsOnlyThatListener() {
		Recorder other = new Recorder(), last = new Recorder();
		events.addNotification(recorder);
		events.addNotification(other);
		events.addNotification(last);
		// The first removal answers true and the second false, since the listener is already gone.
		assertTrue(events.removeNotification(other));
		assertFalse(events.removeNotification(other));
		// Only the two listeners still added see the key press.
		send(Event.KEY_PRESS, 10000);
		assertEquals(List.of("keyDown"), recorder.calls);
		assertEquals(List.of(), other.calls);
		assertEquals(List.of("keyDown"), last.calls);
	}
}
