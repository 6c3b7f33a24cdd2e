/*
 * Draws images and text into cell rectangles and positions them by alignment flags. The horizontal
 * choice sits in the two low bits and the vertical choice in bits 16 and 32; values with neither
 * bit set fall back to left or top. drawTextImage narrows the clip to the cell, places the image
 * at the cell's left edge aligned vertically, aligns the text in the space left over, and then
 * restores the caller's clip.
 */
package ru.teltenia.eclipse.plugins.designer;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Drawing helpers of the property table.
 * Alignment flags: 1 - left, 2 - right, 3 - horizontal center;
 * 16 - top, 32 - bottom, 48 - vertical center.
 */
public class SWTX {

	public static final int ALIGN_HORIZONTAL_MASK = 3;
	public static final int ALIGN_HORIZONTAL_LEFT = 1;
	public static final int ALIGN_HORIZONTAL_RIGHT = 2;
	public static final int ALIGN_HORIZONTAL_CENTER = 3;
	public static final int ALIGN_VERTICAL_MASK = 48;
	public static final int ALIGN_VERTICAL_BOTTOM = 32;
	public static final int ALIGN_VERTICAL_CENTER = 48;

	/**
	 * Draws the image (if any) and then the text, aligned inside the given
	 * rectangle and clipped to it.
	 */
	public static void drawTextImage(GC gc, String text, int textAlign, Image image, int imageAlign,
			int x, int y, int w, int h) {
		Rectangle clipping = gc.getClipping();
		// Intersecting with the current clip means drawing never leaves either area; the original
		// clip is restored at the end.
		gc.setClipping(clipping.intersection(new Rectangle(x, y, w, h)));
		if (image != null) {
			// Only the vertical bits of imageAlign are used; the image always starts at the cell's
			// x.
			drawImageVerticalAlign(gc, image, imageAlign, x, y, h);
			x += image.getBounds().width;
			// The text area shrinks by the image width, so a 16-pixel image in a 100-pixel cell
			// leaves 84 pixels for text.
			w -= image.getBounds().width;
		}
		Point size = gc.textExtent(text);
		gc.drawText(text, alignX(textAlign, x, w, size.x), alignY(textAlign, y, h, size.y), true);
		gc.setClipping(clipping);
	}

	public static void drawImageVerticalAlign(GC gc, Image image, int align, int x, int y, int h) {
		gc.drawImage(image, x, alignY(align, y, h, image.getBounds().height));
	}

	public static void drawHorizontalDotLine(GC gc, int x1, int x2, int y) {
		// The loop draws every second pixel from x1 up to, but not including, x2: for x1=0 and
		// x2=5 it draws 0, 2 and 4.
		for (int x = x1; x < x2; x += 2) {
			gc.drawPoint(x, y);
		}
	}

	private static int alignX(int align, int x, int w, int width) {
		switch (align & ALIGN_HORIZONTAL_MASK) {
		case ALIGN_HORIZONTAL_RIGHT:
			return x + w - width;
		case ALIGN_HORIZONTAL_CENTER:
			// Integer division rounds down: x=10, w=100, width=30 gives 10+35=45.
			return x + (w - width) / 2;
		default:
			return x;
		}
	}

	private static int alignY(int align, int y, int h, int height) {
		switch (align & ALIGN_VERTICAL_MASK) {
		case ALIGN_VERTICAL_BOTTOM:
			// When the content is taller than the cell, the result lies above y and the clip cuts
			// the overflow.
			return y + h - height;
		case ALIGN_VERTICAL_CENTER:
			return y + (h - height) / 2;
		default:
			return y;
		}
	}
}
