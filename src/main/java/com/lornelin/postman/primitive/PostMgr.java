/*
 * Spawns posts from a fixed pool of ten. It rolls for a new post only on frames where BG reports a
 * new scroll step. The chance depends on which of five 8-cell phases the scroll is in, and an
 * empty road forces a spawn except in phase 2. createPost chooses the post type from the running
 * appearance count.
 */
package com.lornelin.postman.primitive;

import android.graphics.Canvas;

/**
 * Post Manager
 */
public class PostMgr extends Primitive {
	static final int OBJ_MAX = 10;

	static final int ACTION0_INIT = 0;
	static final int ACTION0_GAME = 1;

	static final int ACTION1_GAME_NORMAL = 0;

	static Post[] mObjs = new Post[OBJ_MAX];
	int mAppearCount;
	double mAppearRate;
	
	public static void initialize() {
		for (int i = 0; i < OBJ_MAX; i++) {
			mObjs[i] = new Post();
		}
	}

	// Game Start Time Process
	public void init() {
		for (int i = 0; i < OBJ_MAX; i++) {
			mObjs[i].init();
		}
		this.mZ = G.ROADEDGE_Z;
		mAppearCount = 0;
		mAppearRate = 20.0f / 100;
		setAction(0, ACTION0_INIT);
		mIsUse = true;

		return;
	}

	public PostMgr() {
		super();

		return;
	}

	public void exec() {
		for (int i = 0; i < OBJ_MAX; i++) {
			if (mObjs[i].mIsUse) {
				mObjs[i].exec();
			}
		}

		switch (mActions[0]) {
		case ACTION0_INIT:
			setAction(0, ACTION0_GAME);
			break;
		case ACTION0_GAME:
			// Create new object
			switch (mActions[1]) {
			case ACTION1_GAME_NORMAL:
				// / binds tighter than >>, so this gives whole 128-pixel road cells scrolled; for
				// example, mX 1310720 is 40 cells, phase (40 / 8) % 5 = 0, rate 20%.
				int x = PrimitiveMgr.mBg.mX / BG.CELL_X >> 8;
				boolean isNoAppear = false;
				switch ((x / 8) %5) {
				case 0:
					mAppearRate = 20f / 100;
					break; 
				case 1:
					mAppearRate = 60f / 100;
					break; 
				case 2:
					mAppearRate = 10f / 100;
					isNoAppear = true;
					break; 
				case 3:
					mAppearRate = 80f / 100;
					break; 
				case 4:
					mAppearRate = 3f / 100;
					break; 
				}

				
				boolean isAppear = false;
				if (PrimitiveMgr.mBg.isMoveUnit() == true) {
					if (getUsePostCount() == 0 && !isNoAppear) {
						isAppear = true;
					} else {
						if (Math.random() < mAppearRate) {
							isAppear = true;
						}
					}
				}

				if (isAppear) {
					createPost();
				}
				break;
			default:
				break;
			}

			mFrames[1]++;
			// fall through
		default:
			mFrames[0]++;
			break;
		}
		return;
	}

	public void draw(Canvas c) {
		for (int i = 0; i < OBJ_MAX; i++) {
			if (mObjs[i].mIsUse) {
				mObjs[i].draw(c);
			}
		}
		return;
	}

	private void createPost() {
		Post post = (Post) PrimitiveMgr.getUnuse(mObjs);

		// With all ten slots in use nothing appears and mAppearCount does not advance.
		if (post != null) {
			int type = 0;
			mAppearCount++;
			// After ten posts, 30% become NG; on every fourth appearance, a 25% chance for each of
			// the two item types then overrides that choice.
			if (mAppearCount > 10 && Math.random() <  30f / 100) {
				type = G.POST_NG;
			}
			if ((mAppearCount & 0x03) == 0) {
				double r = Math.random();
				if (r < 50f / 100) {
					if (r < 25f / 100) {
						type = G.POST_ITEM0;
					} else {
						type = G.POST_ITEM1;
					}
				}
			}
			post.setAppear(type, PrimitiveMgr.mBg.mX, G.ROADEDGE_Z);
		}
	}

	private int getUsePostCount() {
		int count = 0;
		for (int i = 0; i < OBJ_MAX; i++) {
			if (mObjs[i].mIsUse) {
				count++;
			}
		}
		return count;
	}
}
