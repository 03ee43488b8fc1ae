/*
 * Holds the game objects as static state and drives them each frame. initialize sets up the static
 * parts of the objects, including the four-shot pool, before any list is built. Each list builder
 * puts the objects for one mode into mPrimitives and marks them all unused. The title builder
 * reactivates them at once through initTitle, while the main builder leaves that to initGame. exec
 * sorts the list by depth, runs each active object, then resolves shot-post hits, and draw paints
 * the active objects in that sorted order.
 */
package com.lornelin.postman.primitive;

import android.graphics.Canvas;

import com.lornelin.postman.mode.ModeMain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

//**************************************************
//                *** プリミティブ 管理 ***
//各プリミティブのオブジェクトをまとめて管理する
//**************************************************
public class PrimitiveMgr
{
	//*************** メンバー ****************
	//サブクラスオブジェクト
	public static Player mPlayer = new Player();
	public static BG mBg = new BG();
	public static PostMgr mPostMgr = new PostMgr();
	public static TitleButtonMgr mTitleButtonMgr = new TitleButtonMgr();
	public static GameButtonMgr mGameButtonMgr = new GameButtonMgr();
	/**
	 * An instance is kept because ShotMgr.initPrimitiveList is an instance method.
	 */
	public static ShotMgr mShotMgr = new ShotMgr();
	public static ItemEffectMgr mItemEffectMgr = new ItemEffectMgr();
	//オブジェクトリスト
	public static ArrayList<Primitive> mPrimitives;
	//***************** メソッド ********************
	public static void initialize() {
		Player.initialize();
		BG.initialize();
		PostMgr.initialize();
		ShotMgr.initialize();
		ItemEffectMgr.initialize();
	}
	public static void initPrimitiveListForTitle() {
		//プリミティブリストを作成
		mPrimitives = new ArrayList<>();
		mPrimitives.add(mPlayer);
		mPrimitives.add(mBg);
		mPrimitives.add(mPostMgr);
		mPrimitives.add(mTitleButtonMgr);
		mBg.initFarBg(0);
		init();
		//タイトル用初期化
		initTitle();
		System.gc();
	}
	public static void initPrimitiveListForMain() {
		//プリミティブリストを作成
		mPrimitives = new ArrayList<>();
		mPrimitives.add(mPlayer);
		mPrimitives.add(mBg);
		mPrimitives.add(mPostMgr);
		mPrimitives.add(mGameButtonMgr);
		mPrimitives.add(mItemEffectMgr);
		// Appends the four pooled shots so they are sorted, run and drawn with the rest.
		mShotMgr.initPrimitiveList(mPrimitives);
		// Everything is left inactive here; nothing runs in the main list until initGame turns
		// objects back on.
		init();
		System.gc();
	}
	//全オブジェクトを未使用化する
	public static void init() {
		// Deactivating every entry means a freshly built list starts with nothing running until
		// initTitle or initGame switches objects on.
		for (int i = 0 ; i < mPrimitives.size() ; i++)
			mPrimitives.get(i).mIsUse = false;
	}
	public static void initTitle() {
		mBg.init();
		mPlayer.init();
		mPostMgr.init();
		mTitleButtonMgr.init();
		mBg.setAdvertise();
		mPlayer.setAppear();
	}
	public static void initGame() {
		mBg.init();
		mPlayer.init();
		mPostMgr.init();
		mGameButtonMgr.init();
		mBg.setGame();
		mPlayer.setAppear();
		mBg.initFarBg(0);
		mItemEffectMgr.init();
		mGameButtonMgr.setAppear();
	}

	public static void exec() {
		// The sort and the loop in draw hold the same lock, so draw never walks the list while it
		// is being reordered.
		synchronized (mPrimitives) {
			Collections.sort(mPrimitives, Primitive.compareZ);
		}
		for (Primitive p : mPrimitives)
			if (p.mIsUse)
				p.exec();
		// Runs after every object's exec, so collisions use this frame's positions and collision
		// rectangles.
		checkHitShotAndPost();
	}
	public static void draw(Canvas c) {
		synchronized (mPrimitives) {
			for (Primitive p : mPrimitives)
				if (p.mIsUse)
					p.draw(c);
		}
	}

	//*****************************************
	//        *** 未使用プリミティブ 取得 ***
	//*****************************************
	//返値:prims内のオブジェクトで未使用なもの / 見つからなかった場合はnull
	public static Primitive getUnuse(ArrayList<Primitive> prims) {
		// Returns the first unused object in list order, or null when all are in use or the list
		// is empty.
		Primitive p = null;
		for (Primitive objTemp : prims) {
			if (objTemp.mIsUse == false) {
				p = objTemp;
				break;
			}
		}
		return p;
	}
	public static Primitive getUnuse(Primitive[] prims) {
		Primitive p = null;
		for (Primitive objTemp : prims) {
			if (objTemp.mIsUse == false) {
				p = objTemp;
				break;
			}
		}
		return p;
	}



	//ポストに命中したショットに対し、行動を実行する
	public static void checkHitShotAndPost() {
		Shot[] shots = ShotMgr.mObjs;
		Shot shot;
		Post[] posts = PostMgr.mObjs;
		for (Post post : posts) {
			if (post.mIsUse == true && post.mHasCollision == true) {
				// Only the first qualifying shot counts for a post each frame; that shot is
				// switched off, so it cannot hit another post afterwards.
				for (int i = 0 ; i < ShotMgr.OBJ_MAX ; i++) {
					shot = shots[i];
					if (shot.hasCollision() == false)
						continue;
					// Both a close depth and overlapping rectangles are needed; a post at z 1000
					// and a shot at z 1100 hit only if HIT_SHOTANDPOST_Z is at least 100.
					if (Math.abs(post.mZ - shot.mZ) <= G.HIT_SHOTANDPOST_Z && post.mCollision.intersect(shot.mCollision) == true) {
						shot.mIsUse = false;
						post.setHit();
						addScore(post);
						break;
					}
				}
			}
		}
	}
	private static void addScore(Post post){
		// An NG post costs time and is not counted as posted. Any other type counts, and only a
		// normal post also adds score, storing the value addScore returns on the post so it can be
		// shown.
		if(post.mType==G.POST_NG){
			ModeMain.subTime(G.SUBTIME);
		}else{
			ModeMain.mPostedCount++;
			if(post.mType==G.POST_NORMAL){
				post.mScore = ModeMain.addScore(G.ADDSCORE);
				post.mIsShowScore = true;
			}
		}
	}

}
