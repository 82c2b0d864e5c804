/**
 * The interface a class must implement 
 * to be notified by the Clock object.
 */
public interface ClockWatcher {
  /**
   * Called once per tick, on the clock's thread, with the calling clock.
   */
  void tick(Clock c);
}
