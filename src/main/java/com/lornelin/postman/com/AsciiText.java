/*
 * Draws text strings from a grid of glyphs in one bitmap bank, tinting each glyph through one of a
 * fixed set of color filters. It also draws filled, outlined rounded buttons with a centered
 * label. init must run before any drawing call, because it sets the bank, the glyph origin, the
 * glyph size and the advance. drawC and drawR move the start x by the width from getWidth and then
 * call draw. Every call shares one static Paint and RectF, and resets the Paint first, so no call
 * keeps paint state from an earlier one.
 */
package com.lornelin.postman.com;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;

public class AsciiText {
	/**
	 * Horizontal advance in pixels from one glyph to the next, set by init; it can differ from the
	 * glyph width w.
	 */
	public static int xs = 0;

	public static int BUTTON_COLOR1 = 0xFF8E6E34;

	/**
	 * Corner radii in x and y used for both the fill and the outline in drawButton.
	 */
	private static int BUTTON_RW = 12;
	private static int BUTTON_RH = 5;

	/**
	 * These values are indexes into pdcs; indexes 0 to 5 have no named constant.
	 */
	public static final int COLOR_BLACK = 6;
	public static final int COLOR_GOLD = 7;
	public static final int COLOR_SILVER = 8;
	public static final int COLOR_BLOND = 9;
	public static final int COLOR_RED = 10;
	public static final int COLOR_BLUE = 11;
	public static final int COLOR_BONUS_SCORE = 12;
	public static final int COLOR_BONUS_TIME = 13;
	
	private static int bank, u, v, w, h;
	private static Paint paint = new Paint();
	private static RectF rectf1 = new RectF();
	/**
	 * Index 6 uses SRC_IN, which keeps only the glyph's alpha and paints it in the filter color;
	 * every other entry multiplies the glyph's colors by the tint.
	 */
	private static PorterDuffColorFilter [] pdcs = {
		new PorterDuffColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY),
		new PorterDuffColorFilter(0xFFE0E0E0, PorterDuff.Mode.MULTIPLY),
		new PorterDuffColorFilter(0xFFA0A0A0, PorterDuff.Mode.MULTIPLY),
		new PorterDuffColorFilter(0xFF808080, PorterDuff.Mode.MULTIPLY),
		new PorterDuffColorFilter(0xFF404040, PorterDuff.Mode.MULTIPLY),
		new PorterDuffColorFilter(0xFF202020, PorterDuff.Mode.MULTIPLY),
		new PorterDuffColorFilter(0xFF000000, PorterDuff.Mode.SRC_IN),
		new PorterDuffColorFilter(0xFFFEEF48, PorterDuff.Mode.MULTIPLY),
		new PorterDuffColorFilter(0xFFE8E8E8, PorterDuff.Mode.MULTIPLY),
		new PorterDuffColorFilter(0xFFCDA725, PorterDuff.Mode.MULTIPLY),
		new PorterDuffColorFilter(0xFFFF0000, PorterDuff.Mode.MULTIPLY), // Color.RED
		new PorterDuffColorFilter(0xFF0000FF, PorterDuff.Mode.MULTIPLY), // Color.BLUE
		new PorterDuffColorFilter(0xFFC61A22, PorterDuff.Mode.MULTIPLY),
		new PorterDuffColorFilter(0xFF1A42C6, PorterDuff.Mode.MULTIPLY),
		
	};
	
	public static void init(int _bank, int _xs, int _u, int _v, int _w, int _h)
	{
		bank = _bank;
		xs = _xs;
		u = _u;
		v = _v;
		w = _w;
		h = _h;
	}
	
	public static void draw(Canvas canvas, int x, int y, String text, int _colorId)
	{
		int len = text.length();
		paint.reset();
		paint.setColorFilter(pdcs[_colorId]);
		for (int i = 0; i < len; i++) {
			// Glyph codes start at the space character; the column is cc & 0x3F and the row is cc
			// >> 6, so each row of the sheet holds 64 glyphs, e.g. 'A' (65) gives cc 33, column
			// 33, row 0.
			int cc = text.charAt(i) - ' ';
			int uu = u + (cc & 0x3F) * w, vv = v + (cc >> 6) * h;
			ImageMgr.drawBitmap(canvas, bank, x, y, uu, vv, w, h, paint);
			x += xs;
		}
		// Removes the tint so the shared paint does not keep it.
		paint.setColorFilter(null);
	}
	public static void drawC(Canvas canvas, int x, int y, String text, int colorId)
	{
		int ww = getWidth(text);
		draw(canvas, x - (ww >> 1), y, text, colorId);
	}
	public static void drawR(Canvas canvas, int x, int y, String text, int colorId)
	{
		int ww = getWidth(text);
		draw(canvas, x - ww, y, text, colorId);
	}
	
	public static int getWidth(String s)
	{
		// Width is one full glyph plus an advance for each earlier glyph, e.g. w 16 and xs 18 give
		// 16 + 2 * 18 = 52 for three characters; an empty string gives w - xs.
		return w + (s.length() - 1) * xs;
	}

	public static void drawButton(Canvas canvas, String text, Rect rect, int colorFilterId, int color)
	{
		RectF rectf = rectf1;

		rectf.set(rect);
		paint.reset();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		
		// The fill is drawn first so the outline drawn afterwards with the same radii sits on top
		// of it.
		canvas.drawRoundRect(rectf, BUTTON_RW, BUTTON_RH, paint);
		
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		// The outline uses the fill color with each RGB channel scaled to 40 percent by
		// ImageMgr.getColor.
		paint.setColor(ImageMgr.getColor(color, 40));
		
		canvas.drawRoundRect(rectf, BUTTON_RW, BUTTON_RH, paint);

		// Centers the label on the rect's horizontal midpoint, and vertically by splitting the
		// height left over after the glyph height h; colorFilterId indexes pdcs.
		AsciiText.drawC(canvas, (rect.left + rect.right) >> 1, rect.top + ((rect.bottom - rect.top - AsciiText.h) >> 1), text, colorFilterId);
	}
}
