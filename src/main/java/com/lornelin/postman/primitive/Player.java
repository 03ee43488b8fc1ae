/*
 * The player sprite. exec advances its animation according to the current action, and draw places
 * the chosen Pose relative to screen center. Button handling switches it between setNormal and
 * setDash, each of which picks a pose row and restarts the animation.
 */
package com.lornelin.postman.primitive;

import android.graphics.Canvas;

import com.lornelin.postman.com.ImageMgr;

public class Player extends Primitive {
	static final int ACTION0_INIT = 0;
	static final int ACTION0_START = 1;
	static final int ACTION0_NORMAL = 2;
	static final int ACTION0_DASH = 3;

	static final int POSE_NORMAL = 0;
	static final int POSE_DASH = 1;
	static final int POSE_MAX = 2;

	static final int ANIMATION_MAX = 4;

	// Workspace
	
	static Pose[][] mPlayerPoses;
	Pose[] mPoses;
	int mAnimationNo;
	
	// Method

	/**
	 * Generate Pose Array for POSE_XXXXX
	 */
	public static void initialize() {
		mPlayerPoses = new Pose[POSE_MAX][ANIMATION_MAX];
		int ofsX = -64;
		int ofsY = -109;
		for (int p = 0; p < POSE_MAX; p++) {
			for (int a = 0; a < ANIMATION_MAX; a++) {
				// The sheet origin is (512, 576); animation frames step across in 128-pixel
				// columns and poses step down in rows.
				int u = 640 * 8 / 10 + a * 128;
				int v = 720 * 8 / 10 + p * 128;
				mPlayerPoses[p][a] = new Pose(ofsX, ofsY,
						u, v, 128, 128,
						0, 0, 0, 0);
			}
		}
	}

	public void setAppear() {
		mX = G.CHARA_X;
		mY = 0;
		mZ = G.CHARA_Z;
		mAnimationNo = 0;
		mPoses = mPlayerPoses[POSE_NORMAL];

		setAction(0, ACTION0_NORMAL);
		return;
	}

	public void setNormal() {
		mAnimationNo = 0;
		mPoses = mPlayerPoses[POSE_NORMAL];

		setAction(0, ACTION0_NORMAL);
		return;
	}

	public void setDash() {
		mAnimationNo = 0;
		mPoses = mPlayerPoses[POSE_DASH];

		setAction(0, ACTION0_DASH);
		return;
	}

	public void setStart() {
		setAction(0, ACTION0_START);
		return;
	}

	public void init() {
		setAppear();
		mIsUse = true;

		return;
	}

	public void exec() {

		switch (mActions[0]) {
		case ACTION0_START:
			mX += 4 * 256;
			break;
		case ACTION0_NORMAL:
			// The frame advances every 8 frames, cycling through all four in 32.
			mAnimationNo = (mFrames[0] >> 3) & 0x03;
			break;
		case ACTION0_DASH:
			// Keeps accelerating the background by 48 units per frame past the dash speed set by
			// the button, until the background is set back to normal speed.
			PrimitiveMgr.mBg.mVx += 3 * 256 / 16;
			mAnimationNo = (mFrames[0] >> 2) & 0x03;
			break;
		}

		mFrames[0]++;

		return;
	}

	public void draw(Canvas c) {
		int x = ((mX + G.CENTER_X) >> 8);
		int y = mY >> 8;
		// With CHARA_Z and CENTER_Z this is (-512 + 10240) / 32 = 304 pixels added to y.
		int z = ((mZ + G.CENTER_Z) / G.TRANSFORM_Z);

		Pose pose = mPoses[mAnimationNo];
		pose.draw(c, ImageMgr.mBitmaps[ImageMgr.BANK_COM], x, y + z, null);
		return;
	}
}
