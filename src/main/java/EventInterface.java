import java.awt.Event;

/**
 * Interface that objects must implement in order to receive events.
 * See the EventManager class for more details.
 */
public interface EventInterface {
    /**
     * Receives every event id that has no dedicated method below.
     */
    boolean handleEvent(Event evt);
	boolean mouseEnter(Event evt, int x, int y);
	boolean mouseExit(Event evt, int x, int y);
	boolean mouseMove(Event evt, int x, int y);
	boolean mouseDown(Event evt, int x, int y);
    boolean mouseDrag(Event evt, int x, int y);
    boolean mouseUp(Event evt, int x, int y);
    boolean mouseDoubleClick(Event evt, int x, int y);
    boolean keyDown(Event evt, int key);
    boolean keyUp(Event evt, int key);
}
