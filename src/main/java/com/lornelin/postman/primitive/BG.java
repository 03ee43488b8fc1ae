/*
 * Scrolls the game's background. exec advances a fixed-point scroll position mX (1/256 pixel) by
 * mVx each frame and flags the frames where it crosses a 22000-unit step; PostMgr uses those
 * frames to time new posts. initialize must run first to allocate the two shared bitmaps. initBg
 * then fills the tiled road strip and, through initFarBg, paints the sky, the ground and a
 * double-width skyline. draw copies a window of each bitmap onto the canvas, with the skyline
 * moving at 1/32 of the road's speed.
 */
package com.lornelin.postman.primitive;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import com.lornelin.postman.com.ImageMgr;

public class BG extends Primitive {
	// Sub Object Kind Data

	public static final int CELL_X = 128;
	public static final int CELL_Y = 160;
	static final int CELL_CX = 8;
	static final int SCENE_H = 48;
	static final int ROAD_Y = 240;
	static final int ACTION0_NORMAL = 0;
	static final int ACTION0_ADVERTISE = 1;
	static final int ACTION0_GAME = 2;

	// Workspace
	
	static Bitmap mFarBgBitmap;
	static Bitmap mRoadBitmap;
	boolean mIsMoveUnit;
	static int mUnitX;
	Pose mPose;
	Pose[] mPoses;

	
	// TUNING DATA
	
	static final int sSkyColors[] = {
			0xffe4e4e4,	0xffffcea1,	0xffa2bfed,
	};
	static final int sGroundColors[] = {
			0xfff1f1f1,	0xffffdbb0,	0xffa3abce,
	};

	// Methods

	public static void initialize() {
		// Width 1600 holds the 800-pixel skyline twice, so an 800-wide source window starting
		// anywhere in 0..799 stays inside the bitmap.
		mFarBgBitmap = Bitmap.createBitmap(2 * 800, SCENE_H, Bitmap.Config.ARGB_8888);
		// 1024 pixels wide, because draw reads from an offset of up to 127 plus 800 pixels, at
		// most 927.
		mRoadBitmap = Bitmap.createBitmap(8 * CELL_X, CELL_Y, Bitmap.Config.ARGB_8888);
	}
	
	public boolean isMoveUnit() {
		return mIsMoveUnit;
	}

	// Game Start Time Process
	@SuppressLint({ "DrawAllocation", "DrawAllocation" })
	public void initBg() {
		// Drawing on road bitmap (one extra cell fills the bitmap's last column)
		Canvas c = new Canvas(mRoadBitmap); 
		for (int i = 0; i <= CELL_CX; i++) {
			ImageMgr.drawBitmap(c, ImageMgr.BANK_GAME, i * CELL_X, 0, 7 * CELL_X, 0, CELL_X, CELL_Y, null);
		}
		Canvas screenCanvas = ImageMgr.mWorkCanvas;

		// Draw far bg to workmap
		initFarBg(0);

		// Draw roadbitmap to workmap
		ImageMgr.drawBitmap(screenCanvas, mRoadBitmap,
				0, ROAD_Y, 0, 0, 800, CELL_Y, null);
	}
	
	public void initFarBg(int mapNo) {
		@SuppressWarnings("deprecation")
		Paint paint = new Paint();
		Canvas c = ImageMgr.mWorkCanvas;
		// sky background
		paint.setColor(sSkyColors[mapNo]);
		c.drawRect(0, 0, 800, 128, paint);

		// ground background
		paint.setColor(sGroundColors[mapNo]);
		c.drawRect(0, 128, 800, 272, paint);

		// Skyline
		Canvas mapC = new Canvas(mFarBgBitmap);

		// Clear far bg to transparent 
		mapC.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		
        // The second copy at x 800 lets draw wrap the skyline without a seam.
        for (int i = 0; i < 2; i++) {
			ImageMgr.drawBitmap(mapC, ImageMgr.BANK_GAME, i * 800, 0, 0, mapNo * SCENE_H, 800, SCENE_H, null);
		}
	}

	// Game Change Time Process
	public void setSpeedUp() {
		mVx = G.SPEED_DASH;
	}

	// Game Change Time Process
	public void setSpeedNormal() {
		mVx = G.SPEED_NORMAL;
	}

	public void setAdvertise() {
		mIsMoveUnit = false;
		mUnitX = 0;
		mX = 0;
		setSpeedNormal();
		initBg();
		setAction(0, ACTION0_ADVERTISE);
	}

	// Game Start Time Process
	public void setGame() {
		// Calculate speed
		mIsMoveUnit = false;
		mUnitX = 0;
		mX = 0;
		setSpeedNormal();

		initBg();
		setAction(0, ACTION0_GAME);
	}

	public void init() {
		mZ = G.Z_MIN;

		setAction(0, ACTION0_NORMAL);

		initBg();

		mIsUse = true;

		return;
	}

	public BG() {
		super();
		return;
	}

	public void exec() {
		mX += mVx;
		// At SPEED_NORMAL 1280 a step is crossed about every 17 frames, and mIsMoveUnit is true
		// only on the frame of the crossing.
		int unitX = mX / 22000;
		mIsMoveUnit = (unitX != mUnitX);
		mUnitX = unitX;
		return;
	}

	@SuppressLint("DrawAllocation")
	public void draw(Canvas c) {
		// Example: mX 256000 gives x0 1000, a road offset of 1000 % 128 = 104 and a skyline offset
		// of (1000 >> 5) % 800 = 31.
		int x0 = mX >> 8;
		int x = x0;

		// RoadBG
		x = x % (CELL_X);
		ImageMgr.drawBitmap(c, mRoadBitmap, 0, ROAD_Y,
				x, 0, 800, CELL_Y, null);

		// FarBG
		x = (x0 >> 5) % 800;
		ImageMgr.drawBitmap(c, mFarBgBitmap, 0, 80, x, 0, 800, SCENE_H, null);
		return;
	}
}
