/*
 * A single post on the roadside. setAppear places it 464 pixels ahead of the current scroll in
 * world coordinates. Each exec converts that to a screen-relative x by subtracting BG's mX,
 * refreshes the collision box, and retires the post once it has scrolled off the left edge. setHit
 * swaps in the delivered pose and plays the sound and effect for the post's type. PostMgr owns the
 * pool and creates the posts.
 */
package com.lornelin.postman.primitive;

import android.annotation.SuppressLint;
import android.graphics.Canvas;

import com.lornelin.postman.com.AsciiText;
import com.lornelin.postman.com.ImageMgr;
import com.lornelin.postman.com.SoundMgr;
import com.lornelin.postman.data.Sound;
import com.lornelin.postman.mode.ModeMain;

public class Post extends Primitive {
	static final int POST_WIDTH = 64;
	static final int POST_HEIGHT = 64;

	static final int OUT_X0 = -464 * 256;
	
	static final int POSE_NORMAL = 0;
	static final int POSE_OK = 1;

	static final int ACTION0_INIT = 0;
	static final int ACTION0_NORMAL = 1;
	static final int ACTION0_EXIT = 9999;

	// Resource Data

	public static final Pose mPostPoses[][] = {
			{
				new Pose(-32, -64,
						POST_WIDTH * 0, POST_WIDTH * 0, POST_WIDTH, POST_HEIGHT,
						-22, -80, 22, -14),
				new Pose(-32, -64,
						POST_WIDTH * 0, POST_HEIGHT * 1, POST_WIDTH, POST_HEIGHT,
						0, 0, 0, 0),
			},
			{
				new Pose(-32, -64,
						POST_WIDTH * 1, POST_WIDTH * 0, POST_WIDTH, POST_HEIGHT,
						-20, -80, 20, -14),
				new Pose(-32, -64,
						POST_WIDTH * 1, POST_HEIGHT * 1, POST_WIDTH, POST_HEIGHT,
						0, 0, 0, 0),
			},
			{
				new Pose(-32, -96,
						POST_WIDTH * 2, POST_WIDTH * 0, POST_WIDTH, POST_WIDTH * 104 / 64,
						-20, -80, 20, -32),
				new Pose(-32, -96,
						POST_WIDTH * 2, POST_WIDTH * 104 / 64, POST_WIDTH, POST_WIDTH * 104 / 64,
						0, 0, 0, 0),
			},
			{
				new Pose(-32, -96,
						POST_WIDTH * 3, POST_WIDTH * 0, POST_WIDTH, POST_WIDTH * 104 / 64,
						-20, -80, 20, -32),
				new Pose(-32, -96,
						POST_WIDTH * 3, POST_WIDTH * 104 / 64, POST_WIDTH, POST_WIDTH * 104 / 64,
						0, 0, 0, 0),
			},
	};
	
	/**
	 * Normal posts take their sound from this 20-step cycle, indexed by ModeMain.mPostedCount
	 * modulo the length.
	 */
	public static final int[] sPostedSounds = {
		Sound.SE_TOM1,
		Sound.SE_TOM1,
		Sound.SE_TOM1,
		Sound.SE_TOM1,
		Sound.SE_HAT,
		Sound.SE_TOM1,
		Sound.SE_TOM1,
		Sound.SE_TOM1,
		Sound.SE_TOM1,
		Sound.SE_HAT,
		Sound.SE_TOM2,
		Sound.SE_TOM2,
		Sound.SE_TOM2,
		Sound.SE_TOM2,
		Sound.SE_HAT,
		Sound.SE_TOM2,
		Sound.SE_TOM2,
		Sound.SE_TOM2,
		Sound.SE_TOM2,
		Sound.SE_HAT2,
	};

	// Workspace

	Pose[] mPoses;
	int mScore;
	boolean mHasCollision;
	Pose mPose;
	boolean mIsShowScore;

	// Method

	public void setAppear(int type, int cx, int cz) {
		mType = type;

		// Screen x at appear is 464 + 400 = 864 pixels, just past the 800-pixel right edge.
		mX = -OUT_X0 + cx;
		mY = 0;
		mZ = cz;
		mPoses = mPostPoses[mType];

		mPose = mPoses[POSE_NORMAL];

		setAction(0, ACTION0_NORMAL);
		mHasCollision = true;

		mIsShowScore = false;

		mIsUse = true;

		return;
	}

	public void setHit() {
		// Index 1 of each type's pair is the delivered look, with an empty collision box.
		mPose = mPoses[POSE_OK];
		mHasCollision = false;

		// Sound and effect
		switch (mType) {
		case G.POST_NORMAL:
			SoundMgr.playSe(sPostedSounds[ModeMain.mPostedCount % sPostedSounds.length]);
			break;
		case G.POST_NG:
			SoundMgr.playSe(Sound.SE_BEEP);
			ModeMain.startEffect(ModeMain.ET_MISS_POST, 20);
			break;
		case G.POST_ITEM0:
			SoundMgr.playSe(Sound.SE_POINT2);
			ItemEffectMgr.startEffect(ItemEffectMgr.ITEMEFFECT_SCOREBONUS);
			break;
		case G.POST_ITEM1:
			SoundMgr.playSe(Sound.SE_POINT2);
			ModeMain.addTime(G.ADDTIME);
			ItemEffectMgr.startEffect(ItemEffectMgr.ITEMEFFECT_TIMEBONUS);
			break;
		default:
			break;
		}
		return;
	}

	public void init() {
		mIsUse = false;
	}

	public void exec() {
		int sx = mX - PrimitiveMgr.mBg.mX;
		switch (mActions[0]) {
		case ACTION0_NORMAL:
			// OUT_X0 is 464 pixels behind the scroll; with CENTER_X added that is screen x -64,
			// past the left edge.
			if (sx < OUT_X0) {
				setAction(0, ACTION0_EXIT);
				break;
			}
			// fall through while still on screen
		default:
			// The box uses the screen-relative sx without CENTER_X, in 1/256-pixel units.
			mPose.updateCurrentCollision(mCollision, sx, mY);

			mFrames[0]++;
			break;
		case ACTION0_EXIT:
			// Reached one frame after the switch to exit, since setAction only changes state.
			mIsUse = false;
			break;
		}
		return;
	}

	@SuppressLint("DefaultLocale")
	public void draw(Canvas c) {
		int x = ((mX - PrimitiveMgr.mBg.mX + G.CENTER_X) >> 8);
		int y = mY >> 8;
		// For posts on G.ROADEDGE_Z this is (-2560 + 10240) / 32 = 240, the road's top row
		// BG.ROAD_Y.
		int z = (mZ + G.CENTER_Z) / G.TRANSFORM_Z;

		mPose.draw(c, ImageMgr.mBitmaps[ImageMgr.BANK_COM], x, y + z, null);

		if (mIsShowScore) {
			AsciiText.drawC(c, x, y + z - 88, Integer.toString(mScore), 5);
		}
		return;
	}
}
