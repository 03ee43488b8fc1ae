/*
 * Runs the two on-screen buttons. setAppear slides the post button up into place. In
 * ACTION0_NORMAL a touch in the right rectangle fires a shot above the player, a touch in the left
 * one starts a dash on both Player and BG, and any release restores normal speed. In ACTION0_INIT
 * no input is read and nothing is drawn.
 */
package com.lornelin.postman.primitive;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.lornelin.postman.com.ImageMgr;
import com.lornelin.postman.com.MotionEventMgr;
import com.lornelin.postman.com.SystemMgr;
import com.lornelin.postman.mode.ModeMain;

public class GameButtonMgr extends Primitive {
	static final int ACTION0_INIT = 0;
	static final int ACTION0_APPEAR = 1;
	static final int ACTION0_NORMAL = 2;

	static final int BUTTON_POST = 0;
	static final int BUTTON_DASH = 1;

	static final int W = 112;
	static final int H = W;
	static final int U = 912;
	static final int V = 432;

	// TUNING DATA
	
	static final Rect mRects[] = {
		new Rect(688, 280, 800, 400),
		new Rect(0, 280, 112, 400),
	};

	/**
	 * Public flag mirroring whether a dash is active; the dash button sets it, and setInit, init
	 * and any touch release clear it.
	 */
	public static boolean mIsDash = false;

	// Method
	
	public void setInit() {
		PrimitiveMgr.mPlayer.setNormal();
		PrimitiveMgr.mBg.setSpeedNormal();

		mIsDash = false;

		setAction(0, ACTION0_INIT);
	}

	public void setAppear() {
		Rect r = mRects[0];
		mX = r.left << 8;
		mY = 400 << 8;

		mTy = r.top << 8;
		// (280 - 400) * 256 / 10 = -3072, or 12 pixels up per frame; the later snap to mTy removes
		// any overshoot.
		mVy = (mTy - mY) / 10;

		setAction(0, ACTION0_APPEAR);
		return;
	}

	public GameButtonMgr() {
		super();
		return;
	}

	public void init() {
		mZ = G.Z_MAX;
		mIsUse = true;
		mIsDash = false;
		return;
	}

	public void exec() {
		switch (mActions[0]) {
		case ACTION0_APPEAR:
			mY += mVy;

			if (mFrames[0] >= 10) {
				mY = mTy;

				setAction(0, ACTION0_NORMAL);
				return;
			}
			break;
		case ACTION0_NORMAL:
			switch (SystemMgr.getClickedRect(mRects,
					MotionEventMgr.refMotionDownEvents,
					MotionEventMgr.refMotionDownEventCount)) {
			case BUTTON_POST:
				Player player = PrimitiveMgr.mPlayer;
				ShotMgr.createShot(player.mX,
						(player.mY - 76 * 256), player.mZ);
				break;
			case BUTTON_DASH:
				PrimitiveMgr.mPlayer.setDash();
				PrimitiveMgr.mBg.setSpeedUp();
				mIsDash = true;
				break;
			default:
				break;
			}

			// This runs after the down events, so a press and a release in the same frame end with
			// the dash cancelled.
			if (MotionEventMgr.refMotionUpEventCount > 0) {
				PrimitiveMgr.mPlayer.setNormal();
				PrimitiveMgr.mBg.setSpeedNormal();
				mIsDash = false;
			}
			break;
		}
		mFrames[0]++;

		return;
	}

	public void draw(Canvas c) {
		if ((mActions[0] != ACTION0_INIT) && (ModeMain.isPlaying() == true)) {
			int x = mX >> 8;
			int y = mY >> 8;
			ImageMgr.drawBitmap(c, ImageMgr.BANK_COM, x, y, U, V, W, H);

			Rect rr = mRects[1];
			// The dash icon's source is two button heights above the post icon: 432 - 224 = 208.
			int yy = V - W - W;
			ImageMgr.drawBitmap(c, ImageMgr.BANK_COM, rr.left, rr.top, U, yy, W, H);
		}
		return;
	}
}
