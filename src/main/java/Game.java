/*
 * Abstract applet base that builds the game's managers and turns each clock tick into a repaint
 * request. init creates the event manager, the graphics manager and the clock, and start needs the
 * graphics manager, so init must run first. setup creates the random source, the media tracker and
 * the remaining managers, then marks the game as initialized. updateFrame advances actors, scene,
 * statistics and sprites, handles collisions, redraws, and finally counts down any pending scene
 * change. start and stop run or halt the clock. pendingStart covers a start call that comes before
 * the clock exists.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;

/**
  * Game class.
  */
abstract class Game extends Applet implements ClockWatcher {
  
  /**
   * Used as the clock's sleep time. A 40 ms period allows at most 25 ticks a second.
   */
  int framePeriod = 40;    // ms.
  boolean initialized = false;

  Clock clock = null;

  GraphicsManager graphicsManager = null;
  EventManager eventManager = null;
  SpriteManager spriteManager = null;
  ActorManager  actorManager = null;
  SceneManager sceneManager  = null;
  StatisticsManager statisticsManager  = null;
 
  MediaTracker mediaTracker = null;

  NewRandom rnd = null;

  String name = "";
  String player = "";

  boolean pendingStart = false;
  boolean clockOn = false;

  private boolean changeScene = false;
  private int delayCounter = SCENECHANGEDELAY;
  private String nextScene = null;

  /**
   * A requested scene change waits this many calls of changeScene. At 40 ms per frame, that is
   * about 1.4 s.
   */
  private static final int SCENECHANGEDELAY = 35;

  private final void changeScene(Graphics g) {
    // Counts down once per frame while a change is pending. With the delay at 35, the scene
    // switches on the 35th frame after setScene.
    if (!changeScene) return;
    delayCounter--;
    if (delayCounter <= 0) {
      changeScene = false;

      graphicsManager.printMessage(g, "Please wait...");
      sceneManager.changeScene(nextScene);
    }
  } 

  protected final void createActorManager() {
    actorManager = new ActorManager(this);
  }

  protected void createClock() {
    clock = new Clock(framePeriod);
    clock.addClockWatcher(this);
    // Covers start having been called before the clock existed.
    if (pendingStart) {
      clock.start(); 
      clockOn = true;
    }   
  }

  protected void createEventManager() {
    eventManager = new EventManager();
  }

  protected final void createGraphicsManager() {
    setLayout(new BorderLayout());
    Container panel = new Panel();
    panel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
    add("North", panel);
    graphicsManager = new GraphicsManager(this);
    add("Center", graphicsManager);
    resize(graphicsManager.getScreenRect().width, 
           graphicsManager.getScreenRect().height);
    graphicsManager.init();
  }

  protected void createSceneManager() {
  }

  protected final void createSpriteManager() {
    spriteManager = new SpriteManager(this);
  }

  protected void createSprites(Graphics g) {
  }
  
  protected void createStatisticsManager() {
    statisticsManager = new StatisticsManager(this);
  }

  public boolean getClockOn() {
    return clockOn;
  }

  public boolean getInitialized() {
    return initialized;
  }

  public boolean handleEvent(Event evt) {
    return eventManager.handleEvent(evt);
  }

  public void init() {
    createEventManager();
    createGraphicsManager();
    createClock();
  }

  public Image loadImage(String name) {

    System.out.print("Loading Image " + name + "...");

    Image image = getImage(getCodeBase(), name);

    // Blocks until every image added so far has loaded. If the wait is interrupted, the program
    // exits.
    mediaTracker.addImage(image, 0);
    try {
       mediaTracker.waitForAll();
    }catch(InterruptedException e) {
       System.out.println("Error!");
       System.out.println("Exception while loading : " + e);
       System.exit(0);
    }

    System.out.println("Done.");

    return image;
  }

  public void paint(Graphics g) {
    graphicsManager.paint(g);
    g.dispose();
  }

  public void setInitialized() {
      initialized = true;
  }

  public final void setScene(String scene) {
    // The first request wins. Later requests are ignored until the pending change has run.
    if (changeScene) return;
        
    changeScene = true;
    delayCounter = SCENECHANGEDELAY;
    nextScene = scene;    
  }

  public final void setSceneManager(SceneManager sm) {
    // The clock is halted while the scene manager is swapped, so no tick runs in between, and then
    // it is restarted.
    if (clockOn) {
      clock.stop();
      clockOn = false;
    }  
    graphicsManager.clearScreen();
    sceneManager = sm;

    System.gc();

    if (!clockOn) {
      clock.start();
      clockOn = true;
    }   
  } 

  public void setup(Graphics g) {
    rnd = new NewRandom(); 

    mediaTracker = new MediaTracker(this);

    createStatisticsManager();
    createSpriteManager();
    createActorManager();
    createSprites(g);
    createSceneManager();

    System.gc();

    System.out.println("Launching NeoNoid.");
    setInitialized();   
  }

  public void start() {
    graphicsManager.setUpdateEntireScreen();
    // When no clock exists yet, the request is remembered in pendingStart, and createClock starts
    // the clock later.
    if (clock != null && !clockOn) {
      clock.start();
      clockOn = true;
    } else {
      pendingStart = true;
    }
  }

  public void stop() {
    if (clock != null && clockOn) {
      clock.stop();
      clockOn = false;
    }  
  }

  public void tick(Clock c) {
    graphicsManager.repaint();
  }

  public void update(Graphics g) {
    // Overriding update to call paint directly skips the AWT default of clearing the background
    // first.
    paint(g);
  }

  public void updateFrame(Graphics g) {

    // Actors, scene, statistics and sprites all advance before collisions are checked, so
    // collisions use this frame's positions.
    actorManager.update();
    sceneManager.update();
    statisticsManager.update();
    spriteManager.update();
    spriteManager.detectCollisions();
    actorManager.detectBorderCollisions();
    actorManager.updateState();
    spriteManager.updateState();
    // Old sprite images are erased and the background is restored before the scene and sprites are
    // drawn on top.
    spriteManager.erase();
    graphicsManager.restoreBack();
    sceneManager.draw();
    spriteManager.draw();
    spriteManager.updateSpriteList();
    statisticsManager.draw();
    // Runs last, so a scene switch happens only after the current frame has been fully drawn.
    changeScene(g);
  }
}
