/*
 * Drives a running game through the host and checks the rules of play by setting game state
 * directly and watching it change over frames. Most tests start with play(), then use postInPath
 * to place one post so that a tap at POST_X, POST_Y throws a letter toward it. throwAt counts a
 * hit when the post's collision flag clears. Time penalties and bonuses are read from ModeMain's
 * private sMaxTime through reflection.
 */
package com.lornelin.postman.primitive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.lornelin.postman.com.GameCase;
import com.lornelin.postman.com.SystemMgr;
import com.lornelin.postman.mode.ModeMain;
import com.lornelin.postman.mode.ModeMgr;

import org.junit.Test;

import java.lang.reflect.Field;

/** A game in progress: throws, posts, time, dash and towns. */
public class PlayTest extends GameCase {
	static final int POST_X = 744, POST_Y = 340;
	/**
	 * The depth at which a thrown letter meets a post; the miss test places its post at 0 instead.
	 */
	static final int DEPTH = -10 * 256;

	/** Clears the road and sets a post of type where a letter thrown now meets it. */
	Post postInPath(int type, int z) {
		// Turning every post off first leaves post 0 as the only target, so no other post can take
		// the letter.
		for (Post p : PostMgr.mObjs) {
			p.mIsUse = false;
		}
		Post post = PostMgr.mObjs[0];
		post.setAppear(type, PrimitiveMgr.mBg.mX + (-141 - 464) * 256, z);
		return post;
	}

	/** Throws a letter at a post in its path; true when the post is hit. */
	boolean throwAt(Post post) {
		host.tap(POST_X, POST_Y);
		// A hit is judged by the post losing its collision flag; the 20-frame bound ends the wait
		// when the letter misses and the flag never clears.
		for (int i = 0; i < 20 && post.mHasCollision; i++) {
			host.frame();
		}
		return !post.mHasCollision;
	}

	static long maxTime() throws Exception {
		Field f = ModeMain.class.getDeclaredField("sMaxTime");
		f.setAccessible(true);
		return f.getLong(null);
	}

	@Test
	public void theGameUpdatesOncePerFrameTime() {
		play();
		int before = updates(ModeMgr.mModeMain);
		long start = System.currentTimeMillis();
		host.frames(20);
		int updates = updates(ModeMgr.mModeMain) - before;
		long elapsed = System.currentTimeMillis() - start;
		// The +2 allows two updates of slack over whole frame times; for example, with 400 ms
		// elapsed and a SYNC_FRAME of 20, at most 22 updates may pass.
		assertTrue(updates + " updates in " + elapsed + " ms", updates <= elapsed / SystemMgr.SYNC_FRAME + 2);
	}

	@Test
	public void postButtonThrowsALetterThatScoresOnANormalPost() {
		play();
		Post post = postInPath(G.POST_NORMAL, DEPTH);
		assertTrue(throwAt(post));
		assertEquals(10, ModeMain.mScore);
		assertEquals(1, ModeMain.mPostedCount);
		assertTrue(post.mIsShowScore);
	}

	@Test
	public void aLetterMissesAPostAtAnotherDepthAndCostsOneSecondWhenItLands() throws Exception {
		play();
		Post post = postInPath(G.POST_NORMAL, 0);
		long time = maxTime();
		assertFalse(throwAt(post));
		host.frames(10);
		assertEquals(0, ModeMain.mScore);
		assertEquals(time - 1000, maxTime());
	}

	@Test
	public void scoreItemDoublesHitsWhileItRuns() {
		play();
		assertTrue(throwAt(postInPath(G.POST_ITEM0, DEPTH)));
		assertEquals(0, ModeMain.mScore);
		assertTrue(ItemEffectMgr.isUse(ItemEffectMgr.ITEMEFFECT_SCOREBONUS));
		host.frames(5);
		assertTrue(throwAt(postInPath(G.POST_NORMAL, DEPTH)));
		assertEquals(20, ModeMain.mScore);
	}

	@Test
	public void ngPostCostsFiveSecondsAndTimeItemAddsEight() throws Exception {
		play();
		long time = maxTime();
		assertTrue(throwAt(postInPath(G.POST_NG, DEPTH)));
		assertEquals(time - 5000, maxTime());
		assertEquals(ModeMain.ET_MISS_POST, ModeMain.mEffectType);
		host.frames(5);
		assertTrue(throwAt(postInPath(G.POST_ITEM1, DEPTH)));
		assertEquals(time - 5000 + 8000, maxTime());
		assertEquals(0, ModeMain.mScore);
		assertEquals(1, ModeMain.mPostedCount);
	}

	@Test
	public void dashButtonSpeedsUpWhileHeld() {
		play();
		host.touch(MotionEvent.ACTION_DOWN, 56, 340);
		host.frames(3);
		int speed = PrimitiveMgr.mBg.mVx;
		assertTrue(speed > G.SPEED_DASH);
		host.frames(3);
		assertTrue(PrimitiveMgr.mBg.mVx > speed);
		host.touch(MotionEvent.ACTION_UP, 56, 340);
		host.frames(2);
		assertEquals(G.SPEED_NORMAL, PrimitiveMgr.mBg.mVx);
	}

	@Test
	public void townNumberRisesWithDistance() {
		play();
		assertEquals(1, ModeMain.mLevel);
		// This sets the road 256 short of 40 * CELL_X * 256, so its own movement over the next two
		// frames carries it across the point where town 2 begins.
		PrimitiveMgr.mBg.mX = 40 * BG.CELL_X * 256 - 256;
		host.frames(2);
		assertEquals(2, ModeMain.mLevel);
		assertEquals(ModeMain.ET_LEVELUP, ModeMain.mEffectType);
		PrimitiveMgr.mBg.mX = 99 * 40 * BG.CELL_X * 256;
		host.frames(2);
		assertEquals(99, ModeMain.mLevel);
	}
}
