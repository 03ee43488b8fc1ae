/*
 * A thrown projectile in 8-bit fixed-point coordinates, where y 0 is the ground and negative y is
 * above it. setAppear launches it with fixed velocities, and gravity pulls it down each frame.
 * While flying it can hit posts. On touching the ground it costs time, blinks for a while, then
 * marks itself unused so the shot pool can reuse it.
 */
package com.lornelin.postman.primitive;

import android.graphics.Canvas;

import com.lornelin.postman.com.ImageMgr;
import com.lornelin.postman.com.SoundMgr;
import com.lornelin.postman.data.Sound;
import com.lornelin.postman.mode.ModeMain;

public class Shot extends Primitive
{
	static final int POSE_NORMAL = 0;

	//行動
	static final int ACTION0_INIT = 0;
	static final int ACTION0_NORMAL = 1;
	static final int ACTION0_DISAPPEAR = 2;

	static final int ACTION0_EXIT = 9999;		//行動登録をやめる

	//********* 固定データ workspace ****************

	//****************** ポーズ *******************************
	public static final Pose[] mPoses = {
		new Pose( -32, -16, 896, 544,  64, 32,   -20, -20, 20, 20),
	};
	public static final Pose[] mShadowPoses = {
		new Pose( -32, -16, 960, 544,  64, 32,   0, 0, 0, 0),	//影
	};

	//***************** メンバー *********************

	//固定データ領域
	Pose mPose;					//描画のための描画ポーズを指すポインタ


	//***************** メソッド workspace ************************
	public boolean hasCollision() {
		// Only a shot that is in use and still flying takes part in post collisions.
		if (mIsUse == true && mActions[0] == ACTION0_NORMAL)
			return true;
		else
			return false;
	}

	//****************** オーバーライド *******************
	public void setAppear(int x, int y, int z) {
		mPose = mPoses[POSE_NORMAL];
		mX = x;
		mY = y;
		mZ = z;
		// Starts moving right at 2048, which is 8 pixels a frame after the 8-bit shift, upward at
		// -512, and at -192 in depth.
		mVx = 2048;
		mVy = -512;
		mVz = -192;
		setAction(0, ACTION0_NORMAL);
		mIsBlink = false;
		mIsUse = true;
	}

	public void init() {
		mIsUse = false;
	}

	public void exec() {
		switch (mActions[0]) {
			case ACTION0_NORMAL:
				mX += mVx;
				mY += mVy;
				mZ += mVz;
				mVy += G.GRAVITY;
				//地面と接触
				if (mY >= 0) {
					SoundMgr.playSe(Sound.SE_ZA);
					ModeMain.subTime(G.SUBTIME_DROP);
					ModeMain.startEffect(ModeMain.ET_MISS_DROP,20);
					mY = 0;
					setAction(0, ACTION0_DISAPPEAR);
					return;
				}
				break;
			case ACTION0_DISAPPEAR:
				mIsBlink = true;
				// Shifts the shot by the background's x velocity so it follows the background
				// while it blinks.
				mX -= PrimitiveMgr.mBg.mVx;
				if (mFrames[0] > 20) {
					setAction(0, ACTION0_EXIT);
					return;
				}
				break;
			case ACTION0_EXIT:
				mIsUse = false;
				return;
			default:
				break;
		}
		mPose.updateCurrentCollision(mCollision, mX, mY);
		mFrames[0]++;
	}

	public void draw(Canvas c) {
		// The shadow sits at depth z and the body is drawn y above it.
		int x = (mX + G.CENTER_X) >> 8;
		int y = (mY) >> 8;
		int z = (mZ + G.CENTER_Z) / G.TRANSFORM_Z;
		// Hides the shot during every other 4-frame span: frame counts 4 to 7, 12 to 15 and so on.
		if (mIsBlink == true && (mFrames[0] >> 2 & 0x1) != 0)
			return;
		mShadowPoses[POSE_NORMAL].draw(c, ImageMgr.mBitmaps[ImageMgr.BANK_COM], x, z, null);
		mPose.draw(c,ImageMgr.mBitmaps[ImageMgr.BANK_COM], x, y+z, null);
	}
}
