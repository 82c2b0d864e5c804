import java.awt.Event;

/**
 * The EventManager class broadcasts events to interested objects.
 * The EventManager class is a central distribution point for user events.  
 * In order to receive events, an object must do the following:
 * <ol>
 * <li> <p>Implement the <code>EventInterface</code> interface.  This requires that
 * the object implement all of the methods listed in <code>EventInterface</code>.
 * <li> <p>Explicitly register for notifications, by invoking the 
 * <code>addNotification</code> method of the EventManager class.  Registering
 * for notifications when you really aren't interested will slow down your
 * program.
 * </ol>
 * <p>
 * Example:
 * <blockquote><code>
 * this.events = new EventManager.
 * this.events.addNotification(this);
 * </code></blockquote>
 *
 * <p> 
 * The dispatching can be made more efficent by overriding each event
 * method to determine if the particular sprite is interested in
 * the event.  If not, the dispatcher will need to know this, and can
 * skip this component on future notifications.
 */
public class EventManager {
  
  /**
   * Room for 100 components. A further add indexes past the array, and a component added twice
   * receives each event twice.
   */
  protected Object[] objs = new Object[100];

  /**
   * These are static, so double-click state is shared by every EventManager.
   */
  static long lastMouseDownTime = 0;
  static long clickInterval = 0;
  static boolean isDoubleClick = false;
      
  static final long DOUBLE_CLICK_TIME = 500;  // in ms
   
  public static final int KEY_ENTER  = 10;
  public static final int KEY_TAB    = 9;
  public static final int KEY_ESCAPE = 27;
  public static final int KEY_DELETE = 127;

  private int objsSize = 0;

  /**
   * The addNotification method adds a component to the list 
   * of components that will receive events.
   *
   * @param comp the component to add.
   */
  public void addNotification(Object comp) {
    
    objs[objsSize] = comp;
    objsSize++;
    }

  boolean callEventHelper(EventInterface comp, Event evt) {

    // Call the specific event handler method.

    switch (evt.id) {

      // Both key-press ids go to keyDown, and both release ids go to keyUp.
      case Event.KEY_ACTION:
      case Event.KEY_PRESS:
        return comp.keyDown(evt, evt.key);
   
      case Event.KEY_RELEASE:
      case Event.KEY_ACTION_RELEASE:
        return comp.keyUp(evt, evt.key);
   
      case Event.MOUSE_DOWN:
        // For a double click the component gets mouseDoubleClick instead of mouseDown, not both.
        if (isDoubleClick) {
          return comp.mouseDoubleClick(evt, evt.x, evt.y);
        } 
        return comp.mouseDown(evt, evt.x, evt.y);
  
      case Event.MOUSE_DRAG:
        return comp.mouseDrag(evt, evt.x, evt.y);
   
      case Event.MOUSE_UP:
        return comp.mouseUp(evt, evt.x, evt.y);
  
      case Event.MOUSE_MOVE:
        return comp.mouseMove(evt, evt.x, evt.y);
   
      case Event.MOUSE_ENTER:
        return comp.mouseEnter(evt, evt.x, evt.y);
   
      case Event.MOUSE_EXIT:
        return comp.mouseExit(evt, evt.x, evt.y);
   
      default:
        return comp.handleEvent(evt);
    }
  }
  
  /**
   * Handle an event.
   * The dispatcher can be made more efficient by overriding
   * each specific event method below. Each component will be able to
   * tell the Event Manager what it's really interested in.
   *
   * @param evt the Java event object.
   * @return true if we consumed the event and no further processing should occur. 
   */
  public boolean handleEvent(Event evt) {
    EventInterface comp;
    boolean rv = false;

    // Is this a double-click?

    if (evt.id == Event.MOUSE_DOWN) {
      // After a double click the last time is reset to 0, so a third quick press counts as single.
      // Presses at 1000, 1300 and 1500 give a double, then a single.
      clickInterval = evt.when - lastMouseDownTime;
      isDoubleClick = clickInterval < DOUBLE_CLICK_TIME; 
      lastMouseDownTime = isDoubleClick ?  0 : evt.when;
    }

    // Every component gets every event whatever it returns. Only the last component's result is
    // kept, and an empty list returns false.
    for (int i = 0; i < objsSize; i++) { 
      // Call the specific event handler method.
      rv = callEventHelper((EventInterface) objs[i], evt);
    }

    return rv;
  }

  public void removeAllNotifications() {
    objsSize = 0;
  }
  
  public boolean removeNotification(Object comp) {
    
    for (int i = 0; i < objsSize; i++) {
      if (comp == objs[i]) {
        objsSize--;
        // Only the first matching entry is removed, and the remaining order is kept.
        System.arraycopy(objs, i+1, objs, i, objsSize-i);
        return true;
      }
    }
    return false;
    }
   
}
