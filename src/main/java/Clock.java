/*
 * Runs a background thread that calls tick on every registered ClockWatcher once per period. After
 * the watchers return, it sleeps only for whatever time is left in the period. start creates and
 * launches the thread. stop clears ticker, which ends the loop, and waits for the thread to
 * finish. Watchers are added and removed under the clock's lock, while executeTick reads the list
 * from the ticker thread.
 */
import java.util.Vector;

/**
 * A simple clock.
 */
public class Clock implements Runnable {
  volatile Thread ticker = null;
  int sleepTime;
  
  public long currentTickTime = 0;
  public long lastTickTime = 0;
  public long startTickTime = 0;
  /**
   * Counts every tick since the clock was built. start does not reset it.
   */
  public long tickCount = 0;

  Vector cws = new Vector();

  Clock(int sleepTime) {
    this.sleepTime = sleepTime;
  }
  
  Clock(ClockWatcher c, int sleepTime) {
    this.sleepTime = sleepTime;
    addClockWatcher(c);
  }

  synchronized void addClockWatcher(ClockWatcher cw) {
    cws.addElement(cw);
  }

  void executeTick() {
    for (int i = 0; i < cws.size(); i++) {
      ((ClockWatcher)cws.elementAt(i)).tick(this);
    } 
  }
  
  long getTickCount() {
    return tickCount;
  }

  synchronized void removeClockWatcher(ClockWatcher cw){
    cws.removeElement(cw);
  }
  
  public void run () {
    while (ticker != null) {
      currentTickTime = System.currentTimeMillis();
      tickCount++;
      executeTick();
      lastTickTime = currentTickTime;
      // The time spent in the watchers comes off the period. With sleepTime 40 and a 15 ms tick,
      // the thread sleeps 25 ms. A tick longer than 40 ms gives no sleep at all.
      long timeToSleep = sleepTime - System.currentTimeMillis() + currentTickTime;
      if (timeToSleep > 0) {
        try {
          Thread.sleep(timeToSleep);
        }catch(InterruptedException e) {
          // Do nothing.
        }
      }
    }
    ticker = null;
  }

  public void start() {
    if (ticker == null) {
      ticker = new Thread(this);
    }  
    ticker.start();
    currentTickTime = System.currentTimeMillis();
    lastTickTime = currentTickTime;
    startTickTime = currentTickTime;
  }

  public void stop() {
    // Clearing ticker ends run at its next check; the interrupt cuts its sleep short, and the
    // join lets a tick that is under way finish first.
    Thread t = ticker;
    ticker = null;
    if (t != null) {
      t.interrupt();
      try {
        t.join();
      }catch(InterruptedException e) {
        // Do nothing.
      }
    }  
  }

  long timeSinceLastTick() {
    // lastTickTime is set only after the watchers return. So during a tick, this gives the gap
    // since the previous tick. Outside a tick, it gives 0.
    return currentTickTime - lastTickTime;
  }
}
