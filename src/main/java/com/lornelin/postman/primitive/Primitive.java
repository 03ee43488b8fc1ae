/*
 * Base for game objects: fixed-point position, velocity and target (1/256 pixel), a collision
 * Rect, a use flag, a type, and per-level action state driven by setAction. Subclasses override
 * exec and draw.
 */
package com.lornelin.postman.primitive;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import java.util.Comparator;

/**
 * Base class for all game objects (primitives).
 */

public class Primitive {
	public static final int ACTION_LEVEL_MAX = 3;

	// Data

	public int[] mActions = new int[ACTION_LEVEL_MAX];
	public int[] mFrames = new int[ACTION_LEVEL_MAX];
	public int[] mTargetFrames = new int[ACTION_LEVEL_MAX];
	public int mX;
	public int mY;
	public int mZ;
	public int mTx;
	public int mTy;
	public int mTz;
	public int mVx;
	public int mVy;
	public int mVz;
	public Rect mCollision;
	public boolean mIsUse;
	public boolean mIsBlink;
	public int mType;

	// Methods

	/**
	 * Sort class by Z value
	 */
	public static Comparator<Primitive> compareZ = new Comparator<Primitive>() {
		@Override
		public int compare(Primitive object1, Primitive object2) {
			return object1.mZ - object2.mZ;
		}
	};

	public Primitive() {
		super();
		mCollision = new Rect();
		return;			
	}

	/**
	 * Resets this level and every deeper one to action 0 and frame 0, so changing a top-level
	 * action also restarts its sub-actions.
	 */
	public void setAction(int actionLevel, int action) {
		for (int i = actionLevel; i < ACTION_LEVEL_MAX; i++) {
			mActions[i] = 0;
			mFrames[i] = 0;
		}
		mActions[actionLevel] = action;
	}

	public void exec() {}
	public void draw(Canvas c) {}

	public boolean isCollisionClicked(MotionEvent[] events, int eventCount) {
		for (int i = 0; i < eventCount; i++) {
			// Touch pixels are truncated and shifted into the same 1/256 units as mCollision;
			// Rect.contains excludes the right and bottom edges.
			int x = (int) events[i].getX() << 8;
			int y = (int) events[i].getY() << 8;
			if (mCollision.contains(x, y)) {
				return true;
			}
		}
		return false;
	}
}
