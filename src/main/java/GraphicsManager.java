import java.awt.Canvas;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * Double-buffered canvas. offscreenImage holds the frame being built and offscreenBackImage the
 * background used to erase it. dirtyRects marks areas to restore from the background, and
 * drawRects marks areas to copy to the screen.
 */
public class GraphicsManager extends Canvas{
    Game theGame;//link to toplevlevel
    private Vector2D tmp1;
    private Rectangle screenRect;
    protected Image         offscreenImage;
    protected Image         offscreenBackImage;
    protected Graphics      offscreenGC;
    protected Graphics      offscreenBackGC;
    protected DirtyRectangleManager dirtyRects;
    protected DirtyRectangleManager drawRects;
    private static final int SCREENWIDTH   = 500;//hardcoded.
    private static final int SCREENHEIGHT  = 300;
    private boolean redrawAll;

    GraphicsManager(Game theGame) {
	this.theGame=theGame;
	tmp1 = new Vector2D(0.0, 0.0);
	screenRect = new Rectangle(0,0,SCREENWIDTH,SCREENHEIGHT);
	dirtyRects = new DirtyRectangleManager();
	drawRects = new DirtyRectangleManager();
	// Create the offscreen graphics context
	this.offscreenImage = theGame.createImage(screenRect.width, screenRect.height);
	this.offscreenGC = this.offscreenImage.getGraphics();
	this.offscreenBackImage = theGame.createImage(screenRect.width, screenRect.height);
	this.offscreenBackGC = this.offscreenBackImage.getGraphics();
	redrawAll = true;
    }
	
    // render a black screen
    public void blackScreen() {
	this.offscreenGC.setColor(Color.black);
	this.offscreenBackGC.setColor(Color.black);
	this.offscreenGC.fillRect(0,0,SCREENWIDTH,SCREENHEIGHT);
	this.offscreenBackGC.fillRect(0,0,SCREENWIDTH,SCREENHEIGHT);
	setUpdateEntireScreen();
    }

    // clears the screen and repaints it immediately
    public void clearScreen() {
	// Marking the whole screen makes restoreBack reset every pixel of the front buffer to the
	// background.
	dirtyRects.addRectangle(screenRect);	// Erase entire screen
	restoreBack();	// Get rid of previous images
	drawRects.reset();	// Reset the dirty rects
	dirtyRects.reset();	// Reset the dirty rects
	setUpdateEntireScreen();
	repaint();		// Repaint the screen to reflect change
    }


    // draw a fixed sprite, once until it is erased or moved
    public void drawFixedSprite(Sprite sprite) {
	// A fixed sprite is drawn only once and is not marked dirty, so it stays across frames until
	// drawSprite or eraseSprite clears the flag.
	if (!sprite.getFixedDrawed()) {
	    // get boundingBox
	    Rectangle drawBox = sprite.getBoundingBox();
	    // mark area to be copied to the screen
	    drawRects.addRectangle(drawBox);
	    //draw new image
	    offscreenGC.drawImage(sprite.getImage(), drawBox.x, drawBox.y, this);
	    // The stored box is what eraseSprite restores later.
	    sprite.setFixedDrawed(drawBox);
	}

    }
    
    // prints in yellow text on the screen, usefull for errormessages etc.
    public void drawMessageText(int x, int y, String text) {
	// get fontsize
	FontMetrics fieldMetrics = offscreenGC.getFontMetrics();
	// Text is centred on (x,y). For example, a width of 80 and a height of 12 at (250,150) give a
	// box at (210,144).
	int textWidth = fieldMetrics.stringWidth(text);
	int textHeight = fieldMetrics.getHeight();
	// now add actual text field
	Rectangle textBox =  new Rectangle(x-(textWidth/2), y-(textHeight/2), textWidth, textHeight);
	// set color
	this.offscreenGC.setColor(Color.yellow);
	// Text goes into both buffers and no rectangle is marked, so it reaches the screen only on a
	// full redraw, as printMessage requests.
	this.offscreenBackGC.setColor(Color.yellow);
	//draw image
	this.offscreenGC.drawString(text, textBox.x, textBox.y+(textHeight/2)+2);
	this.offscreenBackGC.drawString(text, textBox.x, textBox.y+(textHeight/2)+2);
    }

    // stamp a Text at given location
    public void drawMessageText(Vector2D point, String text) {
	drawMessageText((int)point.getX(),(int)point.getY(),text );
    }
	
    // stamp a Image at given location
    public void drawSprite(Sprite sprite) {
	// get boundingBox
	Rectangle drawBox = sprite.getBoundingBox();
	//clear old image
	dirtyRects.addRectangle(drawBox);
	// draw new image
	drawRects.addRectangle(drawBox);
	//draw to the new screen
	offscreenGC.drawImage(sprite.getImage(), drawBox.x, drawBox.y, this);
	// Clearing the flag lets a later drawFixedSprite draw this sprite again.
	sprite.clearFixedDrawed();
    }
    
    // stamp a Text at given location
    public void drawText(int x, int y, String text) {
	// get fontsize
	FontMetrics fieldMetrics = offscreenGC.getFontMetrics();
	int textWidth = fieldMetrics.stringWidth(text);
	int textHeight = fieldMetrics.getHeight();
	// now add actual text field
	Rectangle textBox =  new Rectangle(x-(textWidth/2), y-(textHeight/2), textWidth, textHeight);
	//clear old image
	dirtyRects.addRectangle(textBox);
	// draw new image
	drawRects.addRectangle(textBox);
	// set color
	this.offscreenGC.setColor(Color.red);
	// The background also gets the text, so restoring this area next frame keeps the text visible.
	this.offscreenBackGC.setColor(Color.red);
	//draw image
	this.offscreenGC.drawString(text, textBox.x, textBox.y+(textHeight/2));
	this.offscreenBackGC.drawString(text, textBox.x, textBox.y+(textHeight/2));
    }
	    
    // stamp a Text at given location
    public void drawText(Vector2D point, String text) {
	drawText((int)point.getX(),(int)point.getY(),text );
    }
    
    // erase a sprite at given location
    public void eraseSprite(Sprite sprite) {
	// The fixed rectangle saved by setFixedDrawed is painted over with the background on the next
	// restoreBack.
	dirtyRects.addRectangle(sprite.getFixedRect());
	sprite.clearFixedDrawed();
    }
	

    public int getScreenHeight() {
	return SCREENHEIGHT;
    }

    public Vector2D getScreenMid() {
	// The same Vector2D is returned on every call and overwritten each time, so callers must copy
	// it to keep it.
	tmp1.set(SCREENWIDTH/2, SCREENHEIGHT/2);
	return tmp1;
    }

    public Rectangle getScreenRect() {
	// The shared field itself is returned, and insideScreen and clearScreen use it.
	return screenRect;
    }

    public int getScreenWidth() {
	return SCREENWIDTH;
    }
    
    // a function to init the windows data
    public void init() {
	drawRects.reset();	// Reset the dirty rects
	dirtyRects.reset();	// Reset the dirty rects
	this.clearScreen();	// Erase the current screen
    }


    // Is this rectangle visible on the screen
    public boolean insideScreen(Rectangle rectangle)  {
	// True on any overlap, including partial.
	return screenRect.intersects(rectangle);
    }

    public void paint(Graphics g) {
	// Check the state of the game
	if (!theGame.getClockOn()) return;
	if (!theGame.getInitialized()) return;
	// Sprites are drawn into the buffer before the buffer is copied out.
	theGame.spriteManager.secureDraw();
	updateScreen(g);
	g.dispose();
    }

    // Please wait display, used at inits
    public void printMessage(Graphics g, String mes) {
	// Works before the game is initialized, because it draws straight to g without going through
	// paint or update.
	blackScreen();
	drawMessageText(getScreenMid(), mes);
	setUpdateEntireScreen();
	updateScreen(g);
    }

    /**
     * Must run once per frame before drawing. After the swap, the erased areas become drawRects,
     * so sprites that are not redrawn disappear from the screen too.
     */
    public void restoreBack() {
	// Restore marked areas of the background image
	dirtyRects.drawImage(offscreenGC, offscreenBackImage, this);
	// And exchange managers so we track the areas we draw for
	// the next frame...
	swapDirtyRectangleManagers();
    }
    
    
    // draws a background, with the argimage tiled
    public void setBackGround(Image image) {
	drawRects.reset();	// Reset the dirty rects
	dirtyRects.reset();	// Reset the dirty rects
	// Tiles from the origin, and the last row and column are clipped. A 64-wide image gives
	// columns at 0 through 448.
	for (int i=0; i < screenRect.width;i+=image.getWidth(null)) {
	    for (int j=0; j < screenRect.height;j+=image.getHeight(null)) {
		this.offscreenGC.drawImage(image,i, j, this);
		this.offscreenBackGC.drawImage(image,i,j, this);
	    }
	}
	setUpdateEntireScreen();
	repaint();
    }

    public void setUpdateEntireScreen() {
	this.redrawAll = true;
    }

    public void setUpdateEntireScreen(boolean secureDraw) {
	// Passing false cancels a pending full redraw.
	this.redrawAll=secureDraw;
    }
    
    // stamp a Image at given location
    public void stampSprite(Sprite sprite) {
	// get boundingBox
	Rectangle drawBox = sprite.getBoundingBox();
	// Only drawRects is marked. Because the sprite is also drawn into the background, restoreBack
	// never removes it.
	drawRects.addRectangle(drawBox);
	//draw new image in new plane
	offscreenGC.drawImage(sprite.getImage(), drawBox.x, drawBox.y, this);
	// also draw iage in old plane -> no need to clear next frame
	offscreenBackGC.drawImage(sprite.getImage(), drawBox.x, drawBox.y, this);
    }


    protected void swapDirtyRectangleManagers() {
	DirtyRectangleManager tmp = drawRects;	// Swap dirty RectangleManagers
	drawRects = dirtyRects;
	dirtyRects = tmp;
	// Reset after the swap so the next frame's dirty set starts empty.
	dirtyRects.reset();		// Reset the dirty rects
    }
    
    /**
     * Overriding update stops AWT from clearing the canvas before each frame. Until the game is
     * initialized, setup runs instead of a frame.
     */
    public void update(Graphics g){
	if (!theGame.getClockOn()) return;
	if (theGame.getInitialized()) {
	    theGame.updateFrame(g);
	    updateScreen(g);
	}
	else theGame.setup(g);
	g.dispose();
    }

    public void updateScreen(Graphics g) {
	// Copy the whole offscreenImage, or only the drawn areas of it,
	// to the real screen
	if (this.redrawAll) {
	    // Cleared so each request copies the full buffer only once.
	    this.redrawAll = false;
	    g.drawImage(offscreenImage, 0,0,this);
	}
	else {
	    // Otherwise only the areas drawn this frame are copied.
	    drawRects.drawImage(g, offscreenImage, this);
	}
    }
}
