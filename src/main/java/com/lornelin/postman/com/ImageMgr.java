/*
 * Holds the bitmap banks that drawing code reads from: two are decoded from resources, and the
 * third is an off-screen work bitmap with its own canvas. The class draws rectangles cut from a
 * bank onto a canvas. loadBitmaps must run before any draw call, and it also gives AsciiText and
 * Digit their glyph areas in the common bank. The drawBitmap variants share the static srcRect and
 * dstRect, so each call overwrites them.
 */
package com.lornelin.postman.com;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lornelin.postman.R;

public class ImageMgr {
	/**
	 * Indexed by the BANK_ constants below.
	 */
	public static Bitmap [] mBitmaps = new Bitmap[ImageMgr.BANK_MAX];
	public static Canvas mWorkCanvas = null;
	public static Paint mPaint = new Paint();

	static Rect srcRect = new Rect();
	static Rect dstRect = new Rect();

	public static final int BANK_COM = 0, BANK_GAME = 1, BANK_WORK = 2;
	public static final int BANK_MAX = 3;

	public static final int DIGIT0_U = 0, DIGIT0_V = 256, DIGIT0_W = 24, DIGIT0_H = 32, DIGIT0_WS = 22;
	public static final int DIGIT1_U = 0, DIGIT1_V = 64, DIGIT1_W = 96, DIGIT1_H = 96;
	public static final int DIGIT2_U = 224, DIGIT2_V = 304, DIGIT2_W = 10, DIGIT2_H = 16;
	
	public static void loadBitmap(Context context, int bank, int id)
	{
		disposeBitmap(bank);
		mBitmaps[bank] = BitmapFactory.decodeResource(context.getResources(), id);
	}
	public static void disposeBitmap(int bank)
	{
		if (mBitmaps[bank] != null) {
			mBitmaps[bank].recycle();
			mBitmaps[bank] = null;
		}
	}

	public static void loadBitmaps(Resources r)
	{
		disposeBitmaps();
		mBitmaps[BANK_COM] = BitmapFactory.decodeResource(r, R.drawable.com);
		mBitmaps[BANK_GAME] = BitmapFactory.decodeResource(r, R.drawable.game);
		// The work bitmap survives reloads because disposeBitmaps frees only the banks below
		// BANK_WORK; a new canvas is still wrapped around it each time.
		if (mBitmaps[BANK_WORK] == null) {
			mBitmaps[BANK_WORK] = Bitmap.createBitmap(SystemMgr.MAIN_VIEW_WIDTH, SystemMgr.MAIN_VIEW_HEIGHT, Bitmap.Config.ARGB_4444);
		}
		mWorkCanvas = new Canvas(mBitmaps[BANK_WORK]);
		
		AsciiText.init(BANK_COM, 18, 0, 976, 16, 24);
		Digit.init(BANK_COM, 34, 0, 944, 32, 32);
	}
	
	public static void disposeBitmaps()
	{
		int i;
		// Stops before BANK_WORK, so the work bitmap is never recycled here.
		for (i = 0; i < BANK_WORK; i++) {
			if (mBitmaps[i] != null) {
				mBitmaps[i].recycle();
				mBitmaps[i] = null;
			}
		}
		mWorkCanvas = null;
		System.gc();
	}
	
	public static void init()
	{
		mPaint = new Paint();
	}

	public static void drawBitmap(Canvas canvas, Bitmap bitmap, int x, int y, int u, int v, int w, int h, Paint paint)
	{
		// Source and destination have the same size, so the piece is copied without scaling from
		// (u, v) in the bank to (x, y) on the canvas.
		srcRect.set(u, v, u + w, v + h);
		dstRect.set(x, y, x + w, y + h);
		canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
	}
	
	public static void drawBitmap(Canvas canvas, int bank, int x, int y, int u, int v, int w, int h, Paint paint)
	{
		srcRect.set(u, v, u + w, v + h);
		dstRect.set(x, y, x + w, y + h);
		canvas.drawBitmap(mBitmaps[bank], srcRect, dstRect, paint);
	}
	public static void drawBitmap(Canvas canvas, int bank, int x, int y, int u, int v, int w, int h)
	{
		drawBitmap(canvas, bank, x, y, u, v, w, h, null);
	}
	public static void drawStretchedBitmap(Canvas canvas, int bank, int x, int y, int u, int v, int w, int h, float f)
	{
		// Scales by f about the piece's center, e.g. w 32 and f 1.5 give ww 48, so x moves by 16 -
		// 24 = -8.
		int ww = (int)(w * f);
		int hh = (int)(h * f);
		x += (w >> 1) - (ww >> 1);
		y += (h >> 1) - (hh >> 1);
		srcRect.set(u, v, u + w, v + h);
		dstRect.set(x, y, x + ww, y + hh);
		canvas.drawBitmap(mBitmaps[bank], srcRect, dstRect, null);
	}
	public static int getColor(int c, int rate)
	{
		// Each RGB channel is scaled by rate percent and alpha is kept, e.g. rate 40 turns a
		// channel of 200 into 80.
		int r = ((c >> 16) & 255) * rate / 100;
		int g = ((c >>  8) & 255) * rate / 100;
		int b = ((c >>  0) & 255) * rate / 100;
		return (c & 0xff000000) | (r << 16) | (g << 8) | (b >> 0);
	}
}
