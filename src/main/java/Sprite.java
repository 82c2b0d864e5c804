/*
 * Keeps an animated sequence of frames with a centre position, a speed and a depth, and advances
 * it once per call to update. Each update first counts down any wait, then steps the frame by the
 * delay, then moves by the speed and refreshes the bounding box. The redraw, unmoved, fixed and
 * fixedDrawed flags let the graphics manager treat a sprite that has neither moved nor changed
 * frame as fixed, and erase it once it changes again. Several methods replace the current frame's
 * pixels in place: mirroring, scaling and a radial alpha fade.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

public final class Sprite
{
  private Game theGame;
  private PhysicalUnit physicalUnit;
  /**
   * pos is the sprite's centre; getAbsCornerPosX and getAbsCornerPosY subtract half the size to
   * get the top-left corner.
   */
  private Vector2D pos, speed;
  private int z;
  private int width, height;
  /**
   * frameCount is the index of the current frame in frames, not a count; framesSize is the number
   * of entries.
   */
  private int framesSize, frameCount;
  /**
   * A frame stays for delay + 1 update calls, with delayCount counting up to the point where it
   * advances.
   */
  private int delay, delayCount;
  /**
   * lifeTime is the number of animation wraps left before the sprite destroys itself, and it only
   * counts down while selfDestruct is set; waitTime is the number of update calls during which the
   * sprite is held inactive.
   */
  private int lifeTime, waitTime;
  /**
   * With loop false the animation ping-pongs, and dirDown flips direction at each end; with loop
   * true, dirDown plays the frames backwards.
   */
  private boolean loop, dirDown;
  private boolean selfDestruct;
  private boolean redraw;
  private boolean active;
  /**
   * True when the bounding-box corner equals the one seen on the previous updateState call.
   */
  private boolean unmoved;
  private Image frames[];
  /**
   * Set when the sprite was last painted as fixed, with the painted area in dirtyRectangle, so
   * erase knows it must clear that area once the sprite stops being fixed.
   */
  private boolean fixedDrawed;
  private boolean fixed;
  private Rectangle dirtyRectangle;
  private Rectangle boundingBox;
  private int lastPosX, lastPosY;
  
  /**
   * Leaves frames null and the sprite inactive; every other path fills frames before anything
   * reads it, and draw does nothing until registerSprite or reInit sets active.
   */
  Sprite(Game inputGame)
  {
    theGame = inputGame;
    boundingBox = new Rectangle(0,0,0,0);
    dirtyRectangle = new Rectangle(0,0,0,0);
    framesSize = 0;
    loop = true;
    dirDown = false;
    pos = new Vector2D(0,0);
    speed = new Vector2D(0,0);
    z = 0;
    waitTime = 0;
    lifeTime = 0;
    delayCount = 0;
    delay = 0;
    frameCount = 0;
    height = width = 0;
    redraw = true;
    unmoved = fixed = fixedDrawed = active = false;
    lastPosX = lastPosY = -1;
    physicalUnit = null;
    selfDestruct = false;
  }

  Sprite(Game i_theGame, int x, int y)
  {
    this(i_theGame);
    // updateSize must follow this grab because it reads the current frame's width and height.
    frames = theGame.spriteManager.grab(x, y, 1);
    framesSize = 1;
    updateSize();
  }

  Sprite(Game i_theGame, int x, int y, int size, int dl)
  {
    this(i_theGame);
    frames = theGame.spriteManager.grab(x, y, size);
    delay = dl;
    framesSize = size;
    updateSize();
  }

  /**
   * selfDestruct stays false here, so update does not count this lifeTime down.
   */
  Sprite(Game i_theGame, int x, int y, int size, int dl, int duration)
  {
    this(i_theGame);
    frames = theGame.spriteManager.grab(x, y, size);
    framesSize = size;
    updateSize();
    delay = dl;
    lifeTime = duration;
  }

  Sprite(Game i_theGame, int x, int y, int size, int dl, boolean l)
  {
    this(i_theGame);
    frames = theGame.spriteManager.grab(x, y, size);
    delay = dl;
    framesSize = size;
    updateSize();
    loop = l;
  }

  Sprite(Game i_theGame, int x, int y, int size, int dl, boolean l, int duration)
  {
    this(i_theGame);
    frames = theGame.spriteManager.grab(x, y, size);
    framesSize = size;
    updateSize();
    delay = dl;
    lifeTime = duration;
    loop = l;
  }

  Sprite(Game i_theGame, int x, int y, int size, int dl, boolean l, boolean dir)
  {
    this(i_theGame);
    frames = theGame.spriteManager.grab(x, y, size);
    delay = dl;
    framesSize = size;
    updateSize();
    loop = l;
    dirDown = dir;
  }

  Sprite(Game i_theGame, int x, int y, int size, int dl, boolean l, boolean dir, int duration)
  {
    this(i_theGame);
    frames = theGame.spriteManager.grab(x, y, size);
    framesSize = size;
    updateSize();
    delay = dl;
    lifeTime = duration;
    loop = l;
    dirDown = dir;
  }

  Sprite(Sprite clone, int lifeTime)
  {
    this(clone);
    this.lifeTime = lifeTime;
  }

  Sprite(Sprite clone)
  {
    this(clone.theGame);
    copy(clone);
  }

  /**
   * Forced inactive even if the clone is active; with waitTime 3, update returns early three times
   * and reactivates the sprite on the third.
   */
  Sprite(Sprite clone, int lifeTime, int waitTime)
  {
    this(clone);
    this.lifeTime = lifeTime;
    this.waitTime = waitTime;
    this.active = false;
  }

  /**
   * Reads the current frame into an ARGB array and compares one pixel, given relative to the
   * frame's top-left corner, for exact equality with the colour.
   */
  public boolean checkPixel(int x, int y, Color c, int precision)
  {
    Image img = getImage();
    int pixels[] = new int[width*height];
    PixelGrabber pixelgrabber = new PixelGrabber(img, 0, 0, width, height, pixels, 0, width);
    try
    {
      // grabPixels blocks until the pixels arrive; if it is interrupted, the message is printed
      // and the array may be left partly zero.
      pixelgrabber.grabPixels();
    }
    catch( InterruptedException interruptedexception )
    {
      System.out.println("Grab pixels in checkpixel exception: " + interruptedexception);
    }
    return pixels[y*width+x] == c.getRGB();
  }
  
  public final void clearFixedDrawed()
  {
    fixedDrawed = false;
  }

  /**
   * The new sprite gets its own frames array holding the same Image objects as this one.
   */
  public Sprite copy()
  {
    Sprite copy = new Sprite(theGame);
    copy.copy(this);
    return copy;
  }

  /**
   * Copies motion, animation and timing state into a new frames array. It leaves physicalUnit, the
   * fixed-draw flags and the last corner position as they are.
   */
  public void copy(Sprite clone)
  {
    pos.set(clone.pos);
    speed.set(clone.speed);
    z = clone.z;
    frameCount = clone.frameCount;
    delay = clone.delay;
    delayCount = clone.delayCount;
    lifeTime = clone.lifeTime;
    waitTime = clone.waitTime;
    selfDestruct = clone.selfDestruct;
    loop = clone.loop;
    dirDown = clone.dirDown;
    framesSize = clone.framesSize;
    frames = new Image[framesSize];
    for(int i = 0; i < framesSize; i++)
      frames[i] = clone.frames[i];
    active = clone.active;
    updateSize();
  }

  /**
   * secureDraw marks the sprite as changed before the manager drops it, so it is not reported as
   * fixed.
   */
  public void destroySprite()
  {
    active = false;
    secureDraw();
    theGame.spriteManager.removeSprite(this);
  }

  /**
   * Only the normal path clears redraw and fixedDrawed. A sprite drawn this way and then left
   * unmoved reports fixed after its next updateState.
   */
  public void draw()
  {
    if(!active)
      return;
    if(fixed)
    {
      theGame.graphicsManager.drawFixedSprite(this);
    } else
      {
        theGame.graphicsManager.drawSprite(this);
        redraw = false;
        clearFixedDrawed();
      }
  }

  /**
   * Must run before draw, because draw reads the fixed value computed here. The erase happens only
   * when the sprite was painted as fixed but is now moving or changing.
   */
  public void erase()
  {
    fixed = getFixed();
    if(fixedDrawed && !fixed)
      theGame.graphicsManager.eraseSprite(this);
  }

  public final int getAbsCornerPosX()
  {
    // The cast truncates, so x 10.7 with width 5 gives 10 - 2 = 8.
    return (int)pos.getX() - getMidX();
  }

  public final int getAbsCornerPosY()
  {
    return (int)pos.getY() - getMidY();
  }

  public boolean getActive()
  {
    return active;
  }

  public Rectangle getBoundingBox()
  {
    return boundingBox;
  }

  /**
   * Fixed needs both an unchanged corner since the last updateState and no frame change since the
   * last normal draw.
   */
  public boolean getFixed()
  {
    return unmoved && !redraw;
  }

  public final boolean getFixedDrawed()
  {
    return fixedDrawed;
  }

  public final Rectangle getFixedRect()
  {
    return dirtyRectangle;
  }

  public final int getHeight()
  {
    return height;
  }

  public final Image getImage()
  {
    return frames[frameCount];
  }

  public final int getMaxHeight()
  {
    int res = 0;
    for(int i = 0; i < framesSize; i++)
      res = max(res, frames[i].getHeight(null));
    return res;
  }

  public final int getMaxWidth()
  {
    int res = 0;
    for(int i = 0; i < framesSize; i++)
      res = max(res, frames[i].getWidth(null));
    return res;
  }

  public int getMeanHeight()
  {
    int meanHeightTot = 0;
    for(int j = 0; j < framesSize; j++)
      meanHeightTot += frames[j].getHeight(null);
    // The sum is divided as integers before rounding, so heights 10 and 11 give 21 / 2 = 10; zero
    // frames throws ArithmeticException.
    return Math.round( meanHeightTot/framesSize );
  }

  public int getMeanWidth()
  {
    int meanWidthTot = 0;
    for(int i = 0; i < framesSize; i++)
      meanWidthTot += frames[i].getWidth(null);
    return Math.round( meanWidthTot/framesSize );
  }

  public final int getMidX()
  {
    return getWidth() / 2;
  }

  public final int getMidY()
  {
    return getHeight() / 2;
  }

  public PhysicalUnit getPhysicalUnit()
  {
    return physicalUnit;
  }

  public final int getWidth()
  {
    return width;
  }

  public final int getZ()
  {
    return z;
  }

  protected final int max(int a, int b)
  {
    if(a > b) return a;
    return b;
  }

  /**
   * Replaces only the current frame with a left-right flipped copy; the other frames and the size
   * stay as they are.
   */
  public void mirrorX()
  {
    Image im = getImage();
    int in[] = new int[width*height];
    int result[] = new int[width*height];
    PixelGrabber pixelgrabber = new PixelGrabber(im, 0, 0, width, height, in, 0, width);
    try
    {
      pixelgrabber.grabPixels();
    }
    catch(InterruptedException interruptedexception)
    {
      System.out.println("Grappixels exception: " + interruptedexception);
    }

    for(int x = 0; x < width; x++)
      for(int y = 0; y < height; y++)
        result[y*width+x] = in[y*width + (width-1-x)];

    frames[frameCount] = theGame.createImage(new MemoryImageSource(width, height, result, 0, width));
  }
  
  /**
   * Flips the current frame top to bottom: with height 3, row 0 takes source row 2.
   */
  public void mirrorY()
  {
    Image im = getImage();
    int in[] = new int[width*height];
    int result[] = new int[width*height];
    PixelGrabber pixelgrabber = new PixelGrabber(im, 0, 0, width, height, in, 0, width);
    try
    {
      pixelgrabber.grabPixels();
    }
    catch(InterruptedException interruptedexception)
    {
      System.out.println("Grab pixels exception: " + interruptedexception);
    }
  
    for(int y = 0; y < height; y++)
      for(int x = 0; x < width; x++)
        result[y*width+x] = in[(height-1-y)*width + x];

    frames[frameCount] = theGame.createImage(new MemoryImageSource(width, height, result, 0, width));
  }  

  public void move(double offsetx, double offsety)
  {
    pos.add(offsetx, offsety);
  }

  public void move(Vector2D offset)
  {
    pos.add(offset);
  }

  public void move3D(double offsetx, double offsety, int offsetz)
  {
    pos.add(offsetx, offsety);
    z = z + offsetz;
  }

  public void move3D(Vector2D offset, int offsetz)
  {
    pos.add(offset);
    z = z + offsetz;
  }

  public void move3DTo(double newx, double newy, int newz)
  {
    pos.set(newx, newy);
    z = newz;
  }

  public void move3DTo(Vector2D newpos, int newz)
  {
    pos.set(newpos);
    z = newz;
  }

  public void moveTo(double newx, double newy)
  {
    pos.set(newx, newy);
  }

  public void moveTo(Vector2D newpos)
  {
    pos.set(newpos);
  }

  /**
   * Reactivates the sprite at the origin with its timers cleared. It keeps frames, delay, loop and
   * dirDown.
   */
  public void reInit()
  {
    pos = new Vector2D(0,0);
    speed = new Vector2D(0,0);
    z = 0;
    updateSize();
    waitTime = 0;
    lifeTime = 0;
    delayCount = 0;
    frameCount = 0;
    selfDestruct = false;
    unmoved = false;
    fixed = false;
    fixedDrawed = false;
    active = true;
    lastPosX = lastPosY = -1;
  }

  /**
   * Turns on self-destruct after duration animation wraps.
   */
  public void reInit(int duration)
  {
    reInit();
    lifeTime = duration;
    selfDestruct = true;
  }

  /**
   * h is passed on as the duration and w becomes waitTime, so the sprite also starts held.
   */
  public void reInit(int h, int w)
  {
    reInit(h);
    waitTime = w;
  }

  /**
   * Draws the current frame stretched into a new offscreen image and waits on the media tracker
   * before swapping it in. The truncated size means factor 1.5 on width 21 gives 31. The width and
   * height fields update on the next update call.
   */
  public void reScale(double factor)
  {
    Image im = getImage();
    int newwidth = (int)(width * factor);
    int newHeight = (int)(height * factor);
    Image imagescale = theGame.createImage(newwidth, newHeight);
    Graphics g = imagescale.getGraphics();
    g.drawImage(im, 0, 0, newwidth, newHeight, theGame);
    g.dispose();
    theGame.mediaTracker.addImage(imagescale, 0);
    try
    {
      theGame.mediaTracker.waitForAll();
    }
    catch (InterruptedException ex)
    {
      System.out.println("scale image exception: " + ex);
    }
    theGame.mediaTracker.removeImage(imagescale);
    frames[frameCount] = imagescale;
  }

  public void registerSprite()
  {
    active = true;
    theGame.spriteManager.addSprite(this);
  }

  public final void secureDraw()
  {
    redraw = true;
  }

  /**
   * Checks only the highest index, so for a sprite playing backwards it marks the first frame of
   * its pass. It is true after the update that brings delayCount up to delay.
   */
  public boolean sequenceEnd()
  {
    return frameCount == framesSize - 1 && delay == delayCount;
  }

  public void set(double newx, double newy, double dx, double dy)
  {
    pos.set(newx, newy);
    speed.set(dx, dy);
  }

  public void set(Vector2D newpos, Vector2D newspeed)
  {
    pos.set(newpos);
    speed.set(newspeed);
  }

  public void set3D(double newx, double newy, int z2, double x_sp, double y_sp)
  {
    pos.set(newx, newy);
    z = z2;
    speed.set(x_sp, y_sp);
  }

  public void set3D(Vector2D newpos, int newz, Vector2D newspeed)
  {
    pos.set(newpos);
    z = newz;
    speed.set(newspeed);
  }

  /**
   * The bounds are copied into this sprite's own rectangle, so the caller may reuse newRect.
   */
  public final void setFixedDrawed(Rectangle newRect)
  {
    fixedDrawed = true;
    dirtyRectangle.setBounds(newRect);
  }

  /**
   * Out-of-range indices are ignored. Neither redraw nor the size is updated here.
   */
  public void setFrame(int framenumber)
  {
    if(framenumber < 0 || framenumber >= framesSize)
      return;
    frameCount = framenumber;
  }

  public void setPhysicalUnit(PhysicalUnit inputPU)
  {
    physicalUnit = inputPU;
  }

  /**
   * Both setSpeed overloads add to the current speed rather than replacing it.
   */
  public void setSpeed(double x, double y)
  {
    speed.add(x, y);
  }

  public void setSpeed(Vector2D newspeed)
  {
    speed.add(newspeed);
  }

  public final void setZ(int a)
  {
    z = a;
  }


  public void sphericalTransparency()
  {
    Image im = getImage();
    int in[] = new int[width*height];
    int result[] = new int[width*height];
    PixelGrabber pixelgrabber = new PixelGrabber(im, 0, 0, width, height, in, 0, width);
    try
    {
      pixelgrabber.grabPixels();
    }
    catch(InterruptedException interruptedexception)
    {
      System.out.println("Grab pixels exception: " + interruptedexception);
    }

    for(int y = 0; y < height; y++)
      for(int x = 0; x < width; x++)
      {
        // alpha channel derived from the distance to the centre: opaque there, clear from the
        // edge of the inscribed ellipse outward
        double dx = x - width/2.0, dy = y - height/2.0;
        // With a 10 by 10 frame, pixel (7,5) gives dx 2, sqrt(4/100) = 0.2, 1 - 0.4 = 0.6, so
        // alpha 153.
        int dist = (int)( 255 * Math.max(0, 1 - 2*Math.sqrt( dx*dx/(width*width) + dy*dy/(height*height) ) ) );
        // Keeps the pixel's RGB and discards its original alpha.
        result[y*width+x] = (in[y*width+x] & 0xffffff) | dist << 24;
      }

    frames[frameCount] = theGame.createImage(new MemoryImageSource(width, height, result, 0, width));
  }

  public void stamp()
  {
    theGame.graphicsManager.stampSprite(this);
  }

  public void update()
  {
    // During the wait, each call only counts down and returns, before any animation or movement.
    if (waitTime > 0)
    {
      waitTime--;
      if (waitTime > 0)
        active = false;
      else active = true;
      return;
    }
    // A single-frame sprite never animates, so its lifeTime never counts down.
    if (framesSize > 1)
    {
      delayCount++;
      if (delay < delayCount)
      {
        delayCount = 0;
        secureDraw();
        if (!dirDown)
          frameCount++;
        else frameCount--;
        if (frameCount >= framesSize || frameCount < 0)
        {
          if (loop)
          {
            if (!dirDown)
            frameCount = 0;
            else frameCount = framesSize - 1;
          }
          else
          {
            // ping-pong: step back from the end and reverse direction
            if (!dirDown)
            {
              // With 4 frames going forward, the sequence 0,1,2,3 hits 4 and goes to 2, then runs
              // 1,0; it hits -1 and goes to 1, going forward again.
              frameCount = framesSize - 2;
            }
            else
            {
              frameCount = 1;
            }
            dirDown = !dirDown;
          }
          // lifeTime counts wraps at either end. Returning right after destroySprite keeps the
          // removed sprite from moving.
          if (selfDestruct)
          {
            lifeTime--;
            if (lifeTime <= 0)
            {
              destroySprite();
              return;
            }
          }
        }
      }
    }
    // Re-read each call so the size follows frames of differing dimensions.
    updateSize();
    pos.add(speed);
    updateState();
  }

  private final void updateSize()
  {
    width = getImage().getWidth(null);
    height = getImage().getHeight(null);
  }

  /**
   * Rebuilds the bounding box from the corner and size, then records the corner for the next
   * unmoved check. The initial -1 corner makes the first call report movement unless the corner is
   * exactly (-1,-1).
   */
  public void updateState()
  {
    boundingBox.x = getAbsCornerPosX();
    boundingBox.y = getAbsCornerPosY();
    boundingBox.width = width;
    boundingBox.height = height;
    unmoved =  (lastPosX == boundingBox.x) && (lastPosY == boundingBox.y);
    lastPosX = boundingBox.x;
    lastPosY = boundingBox.y;
  }

}
