/*
 * Paints a 100x40 sheet on black with three red rectangles in a row and sets it as the sprite
 * manager's clipboard. The tests check how grab traces frames from a start point, the square given
 * by a blank sheet, animation timing with and without looping, a hidden wait, ending after a
 * number of cycles, the alpha fade of sphericalTransparency, and the z order of registered
 * sprites. Frames are told apart by their widths, 12, 6 and 9.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Image;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.lang.reflect.Field;
import org.junit.BeforeClass;
import org.junit.Test;

/** Sprites cut from a sheet, their animation, and their z order. */
public class SpriteTest {

	private static final int W = 100, H = 40;
	private static Neonoid game;

	/** A sheet on black with three frames in a row: 12x8, 6x12 and 9x4. */
	private static Image sheet() {
		int[] pixels = new int[W * H];
		// The background is opaque black. The blank-sheet test uses an all-zero sheet instead.
		java.util.Arrays.fill(pixels, 0xff000000);
		// The first frame starts at (10,10), the point the tests give to grab and Sprite.
		fill(pixels, 10, 10, 12, 8);
		fill(pixels, 30, 8, 6, 12);
		fill(pixels, 42, 12, 9, 4);
		// An offset of 0 and a scan width of W read the pixels row by row.
		return game.createImage(new MemoryImageSource(W, H, pixels, 0, W));
	}

	private static void fill(int[] pixels, int x, int y, int w, int h) {
		// Paints opaque red at row j times W plus column i.
		for (int j = y; j < y + h; j++)
			for (int i = x; i < x + w; i++) pixels[j * W + i] = 0xffff0000;
	}

	@BeforeClass
	public static void game() {
		game = new Neonoid();
		game.createSpriteManager();
		// The clipboard is set once for the class and shared by every test.
		game.spriteManager.setClipBoard(sheet());
	}

	private static int[] widths(Image[] frames) {
		int[] w = new int[frames.length];
		for (int i = 0; i < frames.length; i++) w[i] = frames[i].getWidth(null);
		return w;
	}

	/** The widths of the frames shown after each of n updates. */
	private static int[] shown(Sprite s, int n) {
		int[] w = new int[n];
		for (int i = 0; i < n; i++) {
			s.update();
			w[i] = s.getImage().getWidth(null);
		}
		return w;
	}

	@Test
	public void grabTracesEachFrameFromLeftToRight() {
		Image[] frames = game.spriteManager.grab(10, 10, 3);
		// From (10,10), grab finds the 12x8 frame, then the 6x12 and 9x4 frames to its right.
		assertArrayEquals(new int[] {12, 6, 9}, widths(frames));
		assertEquals(8, frames[0].getHeight(null));
		assertEquals(12, frames[1].getHeight(null));
		assertEquals(4, frames[2].getHeight(null));
	}

	@Test
	public void blankSheetGivesTheSquareFallback() {
		Neonoid blank = new Neonoid();
		blank.createSpriteManager();
		blank.spriteManager.setClipBoard(blank.createImage(new MemoryImageSource(W, H, new int[W * H], 0, W)));
		Image[] frames = blank.spriteManager.grab(10, 10, 1);
		// With nothing found on the sheet, the frame is a 20x20 square.
		assertEquals(20, frames[0].getWidth(null));
		assertEquals(20, frames[0].getHeight(null));
	}

	@Test
	public void grabUntilTheEndStopsWhereTheSearchRunsOffTheSheet() {
		// One 8x8 frame with a 2x2 speck beside its top rows, so the frame is not taken for the
		// end frame, and no further frame on its middle row.
		int[] pixels = new int[W * H];
		java.util.Arrays.fill(pixels, 0xff000000);
		fill(pixels, 10, 10, 8, 8);
		fill(pixels, 19, 10, 2, 2);
		Neonoid g = new Neonoid();
		g.createSpriteManager();
		g.spriteManager.setClipBoard(g.createImage(new MemoryImageSource(W, H, pixels, 0, W)));
		// A count of -1 asks for frames until the search runs off the sheet. The result is the
		// 8-wide frame, then one of width 20, the width of the square a blank sheet gives.
		Image[] frames = g.spriteManager.grab(10, 10, -1);
		assertArrayEquals(new int[] {8, 20}, widths(frames));
	}

	@Test
	public void sphericalTransparencyFadesFromTheCentreOut() throws InterruptedException {
		// Cut at (10,10), the sprite is the 12x8 frame.
		Sprite s = new Sprite(game, 10, 10);
		s.sphericalTransparency();
		int[] pixels = new int[12 * 8];
		new PixelGrabber(s.getImage(), 0, 0, 12, 8, pixels, 0, 12).grabPixels();
		// The centre pixel (6,4) is opaque, while the left edge of row 4 and the corner are fully
		// transparent. The colour bits stay red.
		assertEquals(255, pixels[4 * 12 + 6] >>> 24);
		assertEquals(0, pixels[4 * 12 + 0] >>> 24);
		assertEquals(0, pixels[0] >>> 24);
		assertEquals(0xff0000, pixels[4 * 12 + 6] & 0xffffff);
	}

	@Test
	public void eachFrameStaysForDelayPlusOneUpdates() {
		Sprite s = new Sprite(game, 10, 10, 3, 2);
		// The first frame shows for two updates. Each later one shows for three, delay 2 plus one,
		// and after the 9-wide frame the cycle wraps back to 12.
		assertArrayEquals(new int[] {12, 12, 6, 6, 6, 9, 9, 9, 12}, shown(s, 9));
	}

	@Test
	public void withoutLoopTheFramesGoBackAndForth() {
		Sprite s = new Sprite(game, 10, 10, 3, 0, false);
		// With looping off, the frames go back and forth as 6, 9, 6, 12, 6 instead of wrapping.
		assertArrayEquals(new int[] {6, 9, 6, 12, 6}, shown(s, 5));
	}

	@Test
	public void spriteStaysHiddenForItsWaitTime() {
		// For the first two updates the sprite is inactive and stays on its first frame. After
		// that it animates and is active.
		Sprite s = new Sprite(new Sprite(game, 10, 10, 3, 0), 1, 3);
		assertArrayEquals(new int[] {12, 12}, shown(s, 2));
		assertFalse(s.getActive());
		assertArrayEquals(new int[] {12, 6}, shown(s, 2));
		assertTrue(s.getActive());
	}

	@Test
	public void selfDestructingSpriteGoesAfterItsCycles() {
		Sprite s = new Sprite(game, 10, 10, 3, 0);
		// reInit(2) keeps the sprite active through five updates, and the sixth ends it: two
		// cycles of three frames.
		s.reInit(2);
		shown(s, 5);
		assertTrue(s.getActive());
		shown(s, 1);
		assertFalse(s.getActive());
	}

	@Test
	public void spritesAreKeptInZOrder() throws ReflectiveOperationException {
		// The sprites are registered out of z order. updateSpriteList puts them in rising z, which
		// the private array, read by reflection, shows as -1, 2, 5.
		int[] zs = {5, -1, 2};
		for (int z : zs) {
			Sprite s = new Sprite(game, 10, 10);
			s.setZ(z);
			s.registerSprite();
		}
		game.spriteManager.updateSpriteList();
		Field f = SpriteManager.class.getDeclaredField("sprites");
		f.setAccessible(true);
		Sprite[] sprites = (Sprite[]) f.get(game.spriteManager);
		assertEquals(-1, sprites[0].getZ());
		assertEquals(2, sprites[1].getZ());
		assertEquals(5, sprites[2].getZ());
	}
}
