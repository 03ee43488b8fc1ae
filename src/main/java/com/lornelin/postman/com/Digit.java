/*
 * Draws an integer right to left from digit glyphs in one bitmap bank: the ones digit sits at x,
 * each higher digit is xs further left, and a negative value ends with the glyph at index 10.
 */
package com.lornelin.postman.com;

import android.graphics.Canvas;

public class Digit {
	private static int bank, u, v, w, h;
	public static int xs;

	public static void init(int _bank, int _xs, int _u, int _v, int _w, int _h)
	{
		bank = _bank;
		xs = _xs;
		u = _u;
		v = _v;
		w = _w;
		h = _h;
	}
	
	public static void draw(Canvas canvas, int x, int y, int value)
	{
		boolean isMinus = false;

		if (value < 0) {
			value = -value;
			isMinus = true;
		}
		// The test comes after drawing, so a value of 0 still draws one digit.
		for (;;) {
			int uu = u + (value % 10) * w;
			ImageMgr.drawBitmap(canvas, bank, x, y, uu, v, w, h);
			x -= xs;
			value /= 10;
			if (value <= 0) break;
		}
		if (isMinus) {
			int uu = u + 10 * w;
			ImageMgr.drawBitmap(canvas, bank, x, y, uu, v, w, h);
		}
	}
}
