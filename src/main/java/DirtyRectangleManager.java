import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

/** The DirtyRectangleManager manages a list of rectangles that need to 
    be (re)drawn. */

public class DirtyRectangleManager {

    /**
     * At most MAXRECTS adds fit between resets. A further add indexes past both arrays.
     */
    private Rectangle[] rectangles;
    
    private final int MAXRECTS = 500;
    
    private int size;

    private int freeInPool; 
    private Rectangle[] rectPool = new Rectangle[MAXRECTS];

    public DirtyRectangleManager() {
      for (int i =0; i < MAXRECTS; i++) rectPool[i] = new Rectangle();
      freeInPool = 0;
      rectangles = new Rectangle[MAXRECTS];
      size = 0;
    }

    /** Adds a rectangle to the manager's list. */

    public void addRectangle(Rectangle in) {
      // The input is copied into a pooled rectangle, so callers may reuse their own Rectangle.
      Rectangle intemp = rectPool[freeInPool];
      rectPool[freeInPool].reshape(in.x, in.y, in.width, in.height);
      freeInPool++;
      
      insert(intemp);
    }
    
    /** "Draws" the rectangle list onto the graphics object. */
    
    public void drawImage(Graphics g, java.awt.Image img, 
                          ImageObserver observ) {
       Graphics newg;
  
       Rectangle r;

       for (int i=0;i<size;i++) {
        r = rectangles[i];
        // Drawing img at (-r.x,-r.y) inside a graphics translated by (r.x,r.y) copies only region
        // r of img to the same spot in g.
        newg = g.create(r.x,r.y,r.width,r.height);
        newg.drawImage(img, -r.x, -r.y,observ);
        newg.dispose();
      }
    }

    private void insert(Rectangle r) {
        rectangles[size] = r;
        size++;
    }

    /** Determines whether two rectangles overlap. */
    
    private final boolean merge(Rectangle r1, Rectangle r2) {
       return r1.intersects(r2);
    }

    private void remove(int index) {
        size--;
        // Later entries shift down, keeping order. The pooled rectangle is not returned to the
        // pool.
        System.arraycopy(rectangles, index+1, rectangles, index, size - index);
    }

    /** Resets the rectangle list and the rectangle pool. */
    
    public void reset() {
        // Pooled rectangles handed out earlier are overwritten by later adds.
        size=0;
        freeInPool = 0;
    }

    /** Returns the number of rectangles in the manager's list. */

    public int size() {
        return size;
    }
}
