/*
 * Shows the floating bonus texts after an item post is hit. mObjs holds one ItemEffect per type,
 * indexed by type, so starting an effect again restarts that slot. The manager forwards exec and
 * draw only to slots in use, and each slot frees itself when its frame budget runs out. initialize
 * must fill mObjs before init is called.
 */
package com.lornelin.postman.primitive;

import android.annotation.SuppressLint;
import android.graphics.Canvas;

import com.lornelin.postman.com.AsciiText;

public class ItemEffectMgr extends Primitive {

	// Sub Object Kind Data
	
	public static final int ITEMEFFECT_SCOREBONUS = 0;
	public static final int ITEMEFFECT_TIMEBONUS = 1;
	public static final int ITEMEFFECT_MAX = 2;

	public static final int TIMEBOUNS_X1 = 112 * 256;
	public static final int TIMEBOUNS_Y1 = 64 * 256;
	
	static final int ACTION0_INIT = 0;
	static final int ACTION0_NORMAL = 1;

	static final int sAppearYs[] = {
		(32768),
		(32768),
	};

	/**
	 * Lifetimes in frames are 250 for the score bonus and 30 * 10 / 6 = 50 for the time bonus;
	 * blinking starts at two thirds, at frames 166 and 33.
	 */
	static final int sActionFrames[] = {
		250,
		30 * 10 / 6,
	};

	static final int sColorIds[] = {
		AsciiText.COLOR_BONUS_SCORE,
		AsciiText.COLOR_BONUS_TIME,
	};
	
	public static ItemEffect[] mObjs = new ItemEffect[ITEMEFFECT_MAX];
	static final String[] sStrings = {
		"SCORE x 2",
		"TIME +8"
	};

	// Method
	
	public static class ItemEffect extends Primitive {
		int mColorId;
		
		public void init() {
			mIsUse = false;
		}
		
		public void startEffect(int type) {
			mType = type;
			mY = sAppearYs[mType];
			mColorId = sColorIds[type];

			switch (mType) {
			case ITEMEFFECT_SCOREBONUS:
			case ITEMEFFECT_TIMEBONUS:
				mX = 192 * 256;
				break;
			}

			switch (mType) {
			case ITEMEFFECT_SCOREBONUS:
				break;
			case ITEMEFFECT_TIMEBONUS:
				mVx = -2 * 256;
				mVy = -14 * 256;
				break;
			}
			setAction(0, ACTION0_NORMAL);
			mIsBlink = false;
			mIsUse = true;
		}
		
		public void exec() {
			if (mActions[0] == ACTION0_NORMAL) {
				switch (mType) {
				case ITEMEFFECT_SCOREBONUS:
					if (mFrames[0] >= sActionFrames[mType] * 2/3) {
						mIsBlink = true;
					}
					// Rises 1/8 pixel per frame, about 31 pixels over its life.
					mY -= 1 * 256 / 8;
					break;
				case ITEMEFFECT_TIMEBONUS:
					if (mFrames[0] >= sActionFrames[mType] * 2/3) {
						mIsBlink = true;
					}
					mX += mVx;
					mY += mVy;

					// Each frame vx falls by half a pixel and vy rises by 48 units, so from (-512,
					// -3584) the text starts up and to the left, then curves back down; the clamps
					// below stop it at pixel x 112 and y 64.
					mVx -= 4 * 256 / 8;
					mVy += 3 * 256 / 8 / 2;

					if (mX < TIMEBOUNS_X1) {
						mX = TIMEBOUNS_X1;
					}
					if (mY < TIMEBOUNS_Y1) {
						mY = TIMEBOUNS_Y1;
					}
					break;
				}
				if (mFrames[0] >= sActionFrames[mType]) {
					setAction(0, ACTION0_INIT);
					mIsUse = false;
				}
			}
			mFrames[0]++;
		}

		@SuppressLint({ "DefaultLocale", "DefaultLocale" })
		public void draw(Canvas c) {
			if (mActions[0] == ACTION0_NORMAL) {
				// While blinking, bit 3 of the frame count shows the text for 8 frames and hides
				// it for the next 8.
				if (!mIsBlink || ((mFrames[0] >> 3) & 1) != 0) {
					int x = mX >> 8;
					int y = mY >> 8;
					AsciiText.drawC(c, x, y, sStrings[mType], mColorId);
				}
			}
		}
	}

	public static void initialize() {
		for (int i = 0; i < ITEMEFFECT_MAX; i++) {
			mObjs[i] = new ItemEffect();
		}
	}

	public static void startEffect(int type) {
		mObjs[type].startEffect(type);
	}

	public static boolean isUse(int type) {
		return mObjs[type].mIsUse;
	}
	
	public void init() {
		for (int i = 0; i < ITEMEFFECT_MAX; i++) {
			mObjs[i].init();
		}
		mZ = G.Z_MAX;
		mIsUse = true;
	}

	public ItemEffectMgr() {
		super();
	}

	public void exec() {
		for (int i = 0; i < ITEMEFFECT_MAX; i++) {
			if (mObjs[i].mIsUse) {
				mObjs[i].exec();
			}
		}
	}

	public void draw(Canvas c) {
		for (int i = 0; i < ITEMEFFECT_MAX; i++) {
			if (mObjs[i].mIsUse) {
				mObjs[i].draw(c);
			}
		}
	}
}
