/*
 * Keeps the game's sprites in an array sorted by z and cuts animation frames out of a single
 * clipboard image. Sprites are queued with addSprite and removeSprite, and they join or leave the
 * live list only when updateSpriteList runs. Because of this, the passes in update, draw, erase
 * and detectCollisions never see the list change while they run. Frame grabbing starts with
 * setClipBoard, which copies the sheet's pixels and takes its bottom-right pixel as the background
 * colour. grab then traces the outline of a shape, copies its bounding box into a new Image and
 * looks to the right for the next frame, sharing its results through fields.
 */
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

// ********************************************************************************************

/**
 * This is the spritemanager. It loads and sprites and clip them of a clipboard image.
 */

public final class SpriteManager
{
	Game theGame;
	MediaTracker tracker = null;
  /**
   * clipBoard is the sheet set by setClipBoard; grabbedFrame holds the last image made by grab or
   * simpleImage, which the multi-frame grab collects.
   */
  Image clipBoard, grabbedFrame;
  /**
   * clipBoardPixels stores the sheet row by row as ARGB ints, indexed y*width+x; grabbedPixels
   * holds the pixels of the last clipped frame.
   */
  int clipBoardPixels[], grabbedPixels[];
  int width, height, bg_color;
  /**
   * frameEndX/Y is the right edge of the last grabbed box at its vertical middle; frameNextX/Y is
   * where grabOne found the next shape pixel along that row.
   */
  int frameEndX, frameEndY, frameNextX, frameNextY;
  /**
   * Set when the last grab found nothing to its right, so a grab of -1 frames stops there.
   */
  boolean endFrame;
  /**
   * sprites is the live list, kept in ascending z order; newSprites and deadSprites queue changes
   * until updateSpriteList.
   */
  private Sprite[] sprites, deadSprites, newSprites;
  /**
   * Used slot counts; slots at or past a count are not read.
   */
  private int spritesSize, deadSpritesSize, newSpritesSize;
  private static final int MAXSPRITES = 500;

// ---------------------------------------------------------------------

/**
 * Construct the spritemanager.
 *
 */

  SpriteManager(Game theGame)
   {
   	this.theGame = theGame;
   	spritesSize       = 0;
   	deadSpritesSize   = 0;
   	// Each list has MAXSPRITES slots, so no list may hold more than 500 sprites between calls to
   	// updateSpriteList.
   	sprites           = new Sprite[MAXSPRITES];
   	deadSprites       = new Sprite[MAXSPRITES];
   	newSprites       = new Sprite[MAXSPRITES];
   }

// ---------------------------------------------------------------------

	public void addSprite(Sprite sprite)
	{
		// Queued only: the sprite is not updated, drawn or collision-tested until updateSpriteList
		// merges it into the z-sorted list.
		newSprites[newSpritesSize] = sprite;
		newSpritesSize++;
  }

// ---------------------------------------------------------------------

	public void detectCollisions()
	{
		// Tests each unordered pair once, because i stops one before the end and j starts after i;
		// with 3 sprites the pairs are (0,1), (0,2) and (1,2).
		for(int i = 0; i < spritesSize-1; i++)
		{
			Sprite a = sprites[i];
			for(int j = i+1; j<spritesSize; j++)
			{
				Sprite b = sprites[j];
				// check actual collision
				if (a.getBoundingBox().intersects(b.getBoundingBox()))
				{
					// if a sprite doesn't have fixed coordinates
					if (!a.getFixed() || !b.getFixed())
					{
						// Both sprites get secureDraw unless both are fixed.
						a.secureDraw();
						b.secureDraw();
					}
					// get and test units
 					PhysicalUnit u1 = a.getPhysicalUnit();
					PhysicalUnit u2 = b.getPhysicalUnit();
					// Sprites without a physical unit stop after the redraw and never reach the
					// actor manager.
					if (u1 != null && u2 != null)
					{
						Actor m1 = u1.getMasterActor();
						// Units of the same master actor are skipped, and so are units where m1
						// names m2 as its friend; the friend test only looks from m1 to m2.
						Actor m2 = u2.getMasterActor();
						// check for friends
						if (m1 != m2 && m1.getFriend() != m2)
							theGame.actorManager.testCollision(u1, u2);
					}
				}
			}
		}
	}

// ---------------------------------------------------------------------

public void draw()
{
  // List order is ascending z, so sprites with a higher z are painted over those with a lower z.
  for (int i=0; i<spritesSize; i++) sprites[i].draw();
}


// ---------------------------------------------------------------------

private final boolean empty(int x,int y)  // tset for empty px
{
 // Pixels off the sheet count as background, so traces and searches that reach an edge see empty
 // space there.
 if (outOfBounds(x,y)) return true;
 return (clipBoardPixels[y*width+x] == bg_color);
}

// -------------------------------------------------------------------------------------------------------------

public void erase()
{
  for (int i=0; i<spritesSize; i++) sprites[i].erase();
}

// ---------------------------------------------------------------------------------------------------------------

private boolean grab(int sx,int sy)  // grab an image from the clipBoardpixels.
{
  // Returns false only when no clipboard is loaded; every other failure sets the placeholder
  // through simpleImage and still returns true.
  if (clipBoardPixels == null) {System.out.println(" No cliBoard loaded!"); return false;}
  //clipping the shape:
  int x = sx;
  int y = sy;
  // From background, the search steps right and, while still on background, also steps down,
  // moving diagonally until it lands on a shape pixel or leaves the sheet.
  if (empty(x,y))  // we search for a filled px and clip the first found sprite
   {
    while (!outOfBounds(x,y) && empty(x,y))
     {
      x++;
      if (!outOfBounds(x,y) && empty(x,y)) y++;
     }
   }
  else  // we have hit a sprite so we follow it back to clip it
   {
    while (!outOfBounds(x,y) && !empty(x,y)) x--;
    // From inside a shape, x walks left past the shape and then steps back one pixel, so it rests
    // on the shape's leftmost pixel in this row.
    x++;
   }

  if (outOfBounds(x,y)) {System.out.println("  Error, outofbounds (before start).");simpleImage();return true;}
  // ok, the trace will start from here, then follow the clip around the sprite untill it is closed or search to futile.
  int ox = x;
  int oy = y;
  int c = 0; // the clipcounter
  // d names the side that holds background: 1 west, 2 north, 3 east, 4 south. The first empty
  // neighbour, checked in that order, sets the starting side.
  int d = 1; // trace direction 1,2,3,4
  if      (empty(x-1,y)) d = 1;
          else if (empty(x,y-1))  d = 2;
  		  			else if (empty(x+1,y))  d = 3;
                     	else if (empty(x,y+1))  d = 4;
           			          else  {System.out.println("  Error, statring in middle of sprite..");simpleImage();return true;}
  // firstc forces at least one pass, since the trace starts at (ox, oy) with d equal to f.
  int f = d;
  int firstc = 1;
  int minx = ox;
  int maxx = ox;
  int miny = oy;
  int maxy = oy;
  while ((ox != x || oy != y || d != f || firstc == 1))
  {
   if (outOfBounds(x,y))
    {
  	 System.out.println(" Out of clippingrange.");
  	 simpleImage();
  	 return true;
  	}
   // Caps the trace at 500 steps; after that the loop breaks and the box found so far is used.
   c++;
   if (c>500)
   {
     System.out.println(" ERROR could not close cliploop (proceeding).");
     break;
   }
   firstc = 0;
   // Each case keeps background on side d. If the diagonal ahead on that side is filled, the trace
   // steps onto it and turns; if the pixel ahead is empty, it turns in place; otherwise it moves
   // one step forward.
   switch(d)  // follow a wall
   {
   	case 1: // west>nw
   	{
   	 // Example: at (5,5) with background to the west, a filled (4,4) moves the trace to (4,4),
   	 // with background now to the south.
   	 if (!empty(x-1,y-1)) // turn clippy j left :)
   	 {d = 4; x--;y--; }
   	 else if (empty(x,y-1)) {d = 2;}
     	  else y--;
   	 break;
   	}
   	case 2: // north>ne
	{
	 if (!empty(x+1,y-1))
	 {d = 1; x++;y--;}
	 else if (empty(x+1,y)) d = 3;
	 	  else x++;
	 break;
	}
     case 3: // east>se
     {
     if (!empty(x+1,y+1))
   	 {d = 2; x++;y++;}
   	 else if (empty(x,y+1)) d = 4;
   	  		 else y++;
   	 break;
   	}
    case 4: // south>sw
    {
     if (!empty(x-1,y+1))
   	 {d = 3; x--;y++;}
   	 else if (empty(x-1,y)) d = 1;
   	 	  	 else x--;
   	 break;
	}
   }
   // The box grows with every visited pixel, including corners reached by diagonal steps.
   minx = min(minx,x);
   maxx = max(maxx,x);
   miny = min(miny,y);
   maxy = max(maxy,y);
  }
     // The maxima become exclusive so the sizes count both edges: a shape from x=10 to x=14 gives
     // clipxsz 5.
     maxx++; // update the framesize
     maxy++;
	 int clipx   =  minx;        // framestart
	 int clipy   =  miny;
	 int clipxsz = (maxx-minx);
	 int clipysz = (maxy-miny);
	 frameEndX = maxx;
	 // frameEndY is the middle row of the box; grabOne and the end-frame test look right along it.
	 frameEndY = (miny+maxy)/2;
	 grabbedPixels = new int[clipxsz*clipysz];  // alloc the new pixlearray
     for (int py=miny;py<maxy;py++)
         	for (int px=minx;px<maxx;px++)
         	{
         	  grabbedPixels[(py-miny)*clipxsz+(px-minx)] = clipBoardPixels[py*width+px];
  			  // Background pixels become 0, which is fully transparent in the default ARGB model,
  			  // so only the shape shows in the frame.
  			  if (grabbedPixels[(py-miny)*clipxsz+(px-minx)] == bg_color) grabbedPixels[(py-miny)*clipxsz+(px-minx)] = 0;
          	}
  	 endFrame = true;

  	 // Scans the middle row from two pixels past the last shape column to just under one frame
  	 // width further; a shape pixel there means another frame follows.
  	 for (int px=maxx+1;px<maxx+clipxsz;px++) // check for end frame
         	  	  if (!empty(px,frameEndY)){endFrame=false;break;}
     // Also, if any row of the box has both columns just past the edge filled, the frame is not
     // the last.
     for (int py=miny;py<maxy;py++)
         	  	  if (!empty(frameEndX+1,py) && !empty(frameEndX+2,py)) {endFrame=false;break;}
	 grabbedFrame = theGame.createImage(new MemoryImageSource(clipxsz,clipysz,grabbedPixels,0,clipxsz));
  return true;
}

// ---------------------------------------------------------------------------------------------------------------

public Image[] grab(int sx,int sy,int howmany)  // grab multiple frames
{
 // c counts the frames actually grabbed; bx/by is where the next grab starts.
 int c = 0;
 int bx = sx;
 int by = sy;
 Image[] grabbedFrs;
 // -1 grabs until an end frame, a placeholder or a failed grab, collecting into a 200-slot buffer.
 if (howmany ==-1)
 {
   int bs = 200; // max
   Image buff[] = new Image[bs];
   // Each successful grabOne moves the start to the next frame it found; the buffer holds up to
   // 200 frames.
   while(grabOne(bx,by))
   {
     bx = frameNextX;
     by = frameNextY;
     buff[c] = grabbedFrame;
     c++;
     if (endFrame) break;
   }
   // Trims to the frames collected, so a run of 3 frames returns an array of length 3.
   grabbedFrs = new Image[c];
   for (int i = 0;i<c;i++) grabbedFrs[i] = buff[i];
 }
 else
 {
   // A fixed count fills exactly howmany slots; a failed grab prints an error and ends the program
   // through System.exit.
   grabbedFrs = new Image[howmany];
   for (int i=0;i<howmany;i++)
   {
     if (grabOne(bx,by))
     {
       c++;
       bx = frameNextX;
       by = frameNextY;
       grabbedFrs[i] = grabbedFrame;
     }
     else{
     	System.out.println(" Error, Cant grab specified number of frames");
     	System.exit(0);
     	break;
     	}
    }
 }
 // With nothing grabbed, slot 0 gets the placeholder; a zero-length result, from -1 or howmany 0,
 // is first grown to one slot.
 if (c == 0)
 {
   simpleImage();
   if (grabbedFrs.length == 0) grabbedFrs = new Image[1];
   grabbedFrs[0] = grabbedFrame;
 }
 return grabbedFrs;
}

// -------------------------------------------------------------------------------------------------------------

private boolean grabOne(int bx,int by)  // grab one frame and find where the next one starts
{
  // grab fails only without a clipboard, so a placeholder frame still counts as grabbed and the
  // caller moves on.
  if ( !grab(bx,by) )
  {
   System.out.println("The grabber missed a frame.");
   return false;
  }
  int tx = frameEndX;
  int ty = frameEndY;
  // Walks right along the middle row until a shape pixel or the sheet edge; that point becomes the
  // next grab's start.
  while (!outOfBounds(tx,ty) && empty(tx,ty)) // search for new frameclip
     tx++;
  frameNextX = tx;
  frameNextY = ty;
  return true;
}

// -------------------------------------------------------------------------------------------------------------

private void insertSprite(Sprite sprite)
{
  // Inserts before the first sprite whose z is greater or equal, shifting the tail right by one,
  // so a new sprite goes in front of sprites with equal z. Otherwise it is appended.
  for(int i = 0; i < spritesSize; i++)
  {
  	if(sprite.getZ() <= sprites[i].getZ())
  	{
  	  System.arraycopy(sprites, i, sprites, i + 1, spritesSize - i);
  	  spritesSize++;
  	  sprites[i] = sprite;
      return;
    }
  }
  sprites[spritesSize] = sprite;
  spritesSize++;
}

// -------------------------------------------------------------------------------------------------------------

private final int max(int a,int b)
{
 if (a>b) return a;
 return b;
}

// -------------------------------------------------------------------------------------------------------------

private final int min(int a,int b)
{
 if (a<b) return a;
 return b;
}

// -------------------------------------------------------------------------------------------------------------

private final boolean outOfBounds(int x,int y)
{
 if (x>=0 && x<width && y>=0 && y<height) return false;
 return true;
}

// -------------------------------------------------------------------------------------------------------------

public void removeAllSprites()      // Removes all sprites
{
	// Every slot is nulled, not only the used ones, so the arrays keep no references.
	for (int i=0; i<MAXSPRITES; i++)
	{
		sprites[i]           = null;
		newSprites[i]       = null;
		deadSprites[i]       = null;
	}
	spritesSize       = 0;
	newSpritesSize   = 0;
	deadSpritesSize   = 0;
	theGame.graphicsManager.clearScreen();
}

// -------------------------------------------------------------------------------------------------------------

public void removeSprite(Sprite sprite)
{
	// Queued only: the sprite stays live, drawn and collision-tested, until updateSpriteList.
	deadSprites[deadSpritesSize] = sprite;
	deadSpritesSize++;
}

// -------------------------------------------------------------------------------------------------------------

public void secureDraw()
{
  for (int i=0; i<spritesSize; i++) sprites[i].secureDraw();
}

// -------------------------------------------------------------------------------------------------------------

public void setClipBoard(Image cb) // pass a clipboard to the engine
{
  clipBoard = cb;
  // getWidth and getHeight return -1 until the image is loaded, so the image must be fully loaded
  // before this call.
  width  = clipBoard.getWidth(theGame);
  height = clipBoard.getHeight(theGame);
  clipBoardPixels = new int[width*height];
  PixelGrabber pg = new PixelGrabber(clipBoard,0,0,width,height,clipBoardPixels,0,width);
  try {pg.grabPixels();}
  catch (InterruptedException e) {System.out.println("Grab clipBoard pixels exception: "+e);System.exit(0);}
  // The bottom-right pixel defines the background, so every sheet must leave that corner as
  // background.
  bg_color = clipBoardPixels[width*height-1];
}

// -------------------------------------------------------------------------------------------------------------

private void simpleImage() // creates a single colored pic if unable to grab enything..
{
  // Stands in when tracing fails: a 20x20 block of one opaque colour.
  int iw = 20;
  int ih = 20;
  int array[] = new int[iw*ih];
  for (int i=0;i<array.length;i++) array[i] = 0xff00ffff;
  grabbedFrame = theGame.createImage(new MemoryImageSource(iw,ih,array,0,iw));
  endFrame = true; // a placeholder ends a grab until the end frame
}

// ---------------------------------------------------------------------------------------------------------------

	// insertion sort of the sprites by z order
	public final void sortByZOrder()
	{
		// Stable insertion sort: only a strictly smaller z causes a shift, so sprites with z 2, 1,
		// 2 become 1, 2, 2 with the two 2s in their old order.
		int l    = spritesSize;
		int j    = 0;
		Sprite a;
		for (int i = 1; i < l; i++)
		{
			a = sprites[i];
			for (j = i-1;j>=0;j--)
			{
				if (a.getZ() < sprites[j].getZ())
					sprites[j+1] = sprites[j];
				else break;
			}
			// j+1 is the slot left free by the shifts; it is written only when a moved.
			if (i != j+1) sprites[j+1] = a;
		}
  }


	// use this if you have changed zorder in one sprite - need to be implemented
	public final void sortOneByZOrder()
	{

  }

// -------------------------------------------------------------------------------------------------------------

public void update()
	{
	  for (int i=0; i<spritesSize; i++)
	  	sprites[i].update();
	}

// -------------------------------------------------------------------------------------------------------------

	public void updateSpriteList()
	{
		// Additions are merged before removals, so a sprite added and removed in the same tick is
		// taken out again.
		for (int i=0;i<newSpritesSize;i++)
		   insertSprite(newSprites[i]);
		newSpritesSize = 0;
		Sprite deadSprite;
		for (int i=0; i<deadSpritesSize; i++)
		{
			deadSprite = deadSprites[i];
			for (int j=0; j<spritesSize; j++)
			{
				// Only the first match is removed, with the tail shifted left over it; a queued
				// sprite that is not in the list is ignored.
				if (deadSprite == sprites[j])
				{
					spritesSize--;
					System.arraycopy(sprites, j+1, sprites, j, spritesSize-j);
					break;
				}
			}
		}
		deadSpritesSize = 0;
	}

// ---------------------------------------------------------------------

public void updateState()
	{
		for (int i=0; i<spritesSize; i++)
			sprites[i].updateState();
	}
}
// ------------------------------------------------------------- THE END ----------------------------------------
