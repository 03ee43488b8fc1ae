/*
 * Runs one timed delivery round, then its result screen, as a state machine in mModes[0] (INIT,
 * GAME, RESULT) that exec and draw advance once per frame. init and initGame reset the primitives,
 * score, level and the countdown; draw's first INIT frame moves to GAME. In GAME the time left is
 * the budget sMaxTime minus the wall-clock time since sStartTime, and the budget is shifted by the
 * static addTime/subTime. Level comes from the background scroll. On timeout, RESULT saves the
 * high score, slides in a four-icon menu, and maps taps on it to restart or a mode switch. Score,
 * level and the on-screen message state are static fields other classes change through addScore,
 * addTime, subTime and startEffect.
 */
package com.lornelin.postman.mode;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lornelin.menuelib.rev1.Dialog.ReviewDialog;
import com.lornelin.postman.R;
import com.lornelin.postman.com.AsciiText;
import com.lornelin.postman.com.Digit;
import com.lornelin.postman.com.ImageMgr;
import com.lornelin.postman.com.ModeBase;
import com.lornelin.postman.com.MotionEventMgr;
import com.lornelin.postman.com.SoundMgr;
import com.lornelin.postman.com.SystemMgr;
import com.lornelin.postman.data.DataMgr;
import com.lornelin.postman.data.Sound;
import com.lornelin.postman.primitive.ItemEffectMgr;
import com.lornelin.postman.primitive.PrimitiveMgr;

public class ModeMain extends ModeBase {
	/**
	 * Wall-clock milliseconds at the last initGame; the countdown is measured from here.
	 */
	private static long sStartTime;
	private static long sLeftTime;
	/**
	 * Time budget in milliseconds; addTime/subTime move it, so the time left changes without
	 * touching sStartTime.
	 */
	private static long sMaxTime;
	/**
	 * 50000 ms, that is 50 seconds per round before bonuses or penalties.
	 */
	public static final int TIME_MAX = 50000;
	public static final int TIME_HURRY = 10000;

	public static final int CONSOLE_SCORE_X = 316 - 12;
	public static final int CONSOLE_SCORE_Y = 0;
	public static final int CONSOLE_SCORE_W = 128;
	public static final int CONSOLE_SCORE_H = 64;
	public static final int CONSOLE_SCORE_U = 128;
	public static final int CONSOLE_SCORE_V = 800;

	public static final int CONSOLE_TIME_X = 0;
	public static final int CONSOLE_TIME_Y = 0;
	public static final int CONSOLE_TIME_W = 128;
	public static final int CONSOLE_TIME_H = 64;
	public static final int CONSOLE_TIME_U = 0;
	public static final int CONSOLE_TIME_V = 800;

	public static final int MODE0_INIT = 0;
	public static final int MODE0_GAME = 1;
	public static final int MODE0_RESULT = 2;

	/**
	 * Positions use 8 fractional bits: 400 px becomes 102400, and draw shifts right by 8 to get
	 * pixels back.
	 */
	public static final int CHARA_X = (800 / 2) << 8;
	public static final int CHARA_Y = 280 << 8;

	public static int mLevel;
	public static int mPostedCount;
	public static int mScore;

	public static int mEffectType;
	public static int mEffectX;
	public static int mEffectY;
	/**
	 * Frames left for the current message; 0 means none is shown, and exec counts it down.
	 */
	public static int mEffectFrame;
	public static int mEffectFrameMax;
	public static final int ET_LEVELUP = 0;
	public static final int ET_MISS_POST = 1;
	public static final int ET_MISS_DROP = 2;
	/**
	 * Indexed by the ET_* constants, like the colour table below.
	 */
	public static final String[] sEffectStrings = new String[] {
			"NEXT TOWN", "MISS! TIME -5", "MISS! TIME -1" };
	public static final int[] sEffectStringColorIds = new int[] { 4, AsciiText.COLOR_RED, AsciiText.COLOR_RED };

	Paint mLevelupEffectPaint;

	int mMenuMode;
	int mMenuFrame;
	Paint mMenuPaint;

	static final int MENU_U = 0;
	static final int MENU_V = 864;
	static final int MENU_W = 80;
	static final int MENU_H = 80;
	/**
	 * Sprite-sheet column of each result icon; the array index is what a tap returns, the value
	 * only picks the image (column 4 starts at u = 320).
	 */
	static int[] mMenuIconNos = {
			0, 1, 2, 4
	};
	static final int MENU_X0 = 148;
	static final int MENU_Y0 = 272;
	static final int MENU_XS = 128 + 16;

	static Rect mMenuRects[] = new Rect[mMenuIconNos.length];

	static final int BGM_MAIN = R.raw.bgm_1;
	private int mBgmNo;

	boolean mIsNewRecord;

	/**
	 * Builds one 80x80 tap rectangle per icon, 144 px apart: icon 3 spans x 580..660, y 272..352.
	 */
	private void initMenu() {
		for (int i = 0; i < mMenuIconNos.length; i++) {
			mMenuRects[i] = new Rect();
			mMenuRects[i].set(MENU_X0 + MENU_XS * i, MENU_Y0, MENU_X0 + MENU_XS
					* i + MENU_W, MENU_Y0 + MENU_H);
		}
	}

	public ModeMain() {
		// メニュー系描画関連初期化
		mMenuPaint = new Paint();
		mLevelupEffectPaint = new Paint();
	}

	@Override
	public boolean load() {
		return false;
	}

	@Override
	public void init() {
		// プリミティブ初期化
		PrimitiveMgr.initPrimitiveListForMain();
		initMenu();
		initGame();
		// このmodeの初期化
		changeMode(0, MODE0_INIT);
	}

	/**
	 * Also run by the result menu's restart, so each call counts as one more play and restarts the
	 * BGM and the clock.
	 */
	public void initGame() {
		// プリミティブ
		PrimitiveMgr.initGame();
		// フラグ
		mLevel = 1;
		mPostedCount = 0;
		mScore = 0;
		mEffectFrame = 0;
		mIsNewRecord = false;
		// メニュー系
		mMenuMode = 0;
		mMenuFrame = 0;
		// BGM
		mBgmNo = BGM_MAIN;
		SoundMgr.playBgm(mBgmNo);

		// Play count kept in the saved values; DataMgr.save in execResult writes it out.
		DataMgr.mValues[DataMgr.PLAYCOUNT]++;
		sStartTime = System.currentTimeMillis();

		// Both start at 50000; exec recomputes sLeftTime from sMaxTime every GAME frame.
		sLeftTime = sMaxTime = TIME_MAX;

		changeMode(0, MODE0_INIT);
		System.gc();
	}

	@Override
	public void exec() {
		// Primitives update in every state, including INIT and RESULT.
		PrimitiveMgr.exec();

		switch (mModes[0]) {
		case MODE0_INIT:
			break;
		case MODE0_GAME:
			checkLevelup();

			// Example: budget 50000 and 12000 ms elapsed leaves 38000; after subTime(5000) the
			// same moment gives 33000.
			sLeftTime = sMaxTime - (System.currentTimeMillis() - sStartTime);
			// Entered once: the switch to RESULT stops this branch, after the buttons are reset,
			// BGM stopped, a 400 ms vibration made and the review dialog shown.
			if (sLeftTime <= 0) {
				sLeftTime = 0;
				PrimitiveMgr.mGameButtonMgr.setInit();
				SoundMgr.stopBgm();
				changeMode(0, MODE0_RESULT);
				SystemMgr.vibrate(400);
				ReviewDialog.show(SystemMgr.sActivity, SystemMgr.sActivity.getResources().getDrawable(R.drawable.icon), SystemMgr.sActivity.getString(R.string.info_account_name));
			}

			break;
		case MODE0_RESULT:
			execResult();
			break;
		}

		if (mEffectFrame > 0) {
			switch (mEffectType) {
			case ET_LEVELUP: {
				// 右から滑り込ませる
				int i = (mEffectFrame - (mEffectFrameMax / 3)) >> 2;
				if (i < 0) {
					i = 0;
				}
				mEffectX = ((3 << i) + 400) << 8;
				break;
			}
			}
			mEffectFrame--;
		}

		// Frame counter also drives the NEW RECORD blink in drawResult.
		mFrames[0]++;
	}

	/**
	 * 描画
	 */
	@Override
	public void draw(Canvas c) {
		Canvas cc = ImageMgr.mWorkCanvas;

		// The work bitmap is the backdrop, drawn before the primitives.
		c.drawBitmap(ImageMgr.mBitmaps[ImageMgr.BANK_WORK], 0, 0, null);

		PrimitiveMgr.draw(c);

		switch (mModes[0]) {
		case MODE0_INIT:
			c.drawColor(0xff000000);
			// The switch to GAME happens here in draw, after one black frame.
			changeMode(0, MODE0_GAME);
			break;

		case MODE0_GAME: {
			// 画像描画
			int y = 4;
			// Three 144x32 labels from the shared bank (rows 768, 800, 832), placed left, centre
			// and right over time, level and score.
			ImageMgr.drawBitmap(c, ImageMgr.BANK_COM, 12, y, 0, 768, 144, 32);
			ImageMgr.drawBitmap(c, ImageMgr.BANK_COM, 328, y, 0, 800, 144, 32);
			ImageMgr.drawBitmap(c, ImageMgr.BANK_COM, 644, y, 0, 832, 144, 32);
			y = 36;
			// Whole seconds, truncated: 38999 ms shows "38".
			AsciiText.draw(c, 12, y, String.valueOf(sLeftTime / 1000), AsciiText.COLOR_BLACK);
			AsciiText.drawC(c, 400, y, Integer.toString(mLevel), AsciiText.COLOR_BLACK);
			AsciiText.drawR(c, 788, y, Integer.toString(mScore), AsciiText.COLOR_BLACK);

			// エフェクト描画
			if (mEffectFrame > 0
					&& (mEffectFrame >= 10 || ((mEffectFrame >> 2) & 1) == 1)) {

				AsciiText.drawC(c, mEffectX >> 8, mEffectY >> 8,
						sEffectStrings[mEffectType],
						sEffectStringColorIds[mEffectType]);
			}

			break;
		}
		}

		// リザルト画面描画
		if (mModes[0] == MODE0_RESULT) {
			drawResult(c);
		}
	}

	private void execResult() {
		// Sub-mode 0 is the first RESULT frame: it arms the menu animation, records a strictly
		// higher score as a new record (a tie is not), saves, and moves to sub-mode 1 so this runs
		// once.
		switch (mModes[1]) {
		case 0:
			mMenuMode = 1;
			mMenuFrame = 0;
			if (mScore > DataMgr.mValues[DataMgr.SCORE]) {
				DataMgr.mValues[DataMgr.SCORE] = mScore;
				mIsNewRecord = true;
			}
			DataMgr.save();
			changeMode(1, 1);
			break;
		default:
			break;
		}
		int selected;
		switch (mMenuMode) {
		// Slide-in lasts 10 exec frames; taps are read only from mode 2 on.
		case 1:
			mMenuFrame++;
			if (mMenuFrame >= 10) {
				mMenuMode = 2;
				mMenuFrame = 0;
			}
			break;
		case 2:
			selected = SystemMgr.getClickedRect(mMenuRects,
					MotionEventMgr.refMotionDownEvents,
					MotionEventMgr.refMotionDownEventCount);
			if (selected != -1) {
				SoundMgr.playSe(Sound.SE_BELL);
			}
			// Index matches mMenuRects order: 0 restarts the round, 1 ranking, 2 more apps, 3
			// title.
			switch (selected) {
			case 0:
				initGame();
				break;
			case 1:
				requestMainmode(ModeMgr.mModeLookRanking);
				break;
			case 2: // もっとアプリへ
				requestMainmode(ModeMgr.mModeMoreApp);
				break;
			case 3:
				requestMainmode(ModeMgr.mModeTitle);
				break;
			}
			break;
		}
	}

	private void drawResult(Canvas c) {
		// Half-transparent black dims the game frame behind the result.
		c.drawColor(0x80000000);
		AsciiText.drawC(c, 400, 80, "SCORE", 0);
		// For 12345 (5 digits): (800 + 128) >> 1 = 464, then minus 16 gives x = 448.
		int x = (800 + 32 * (Integer.toString(mScore).length() - 1)) >> 1;
		x -= 32 / 2;
		Digit.draw(c, x, 136, mScore);

		// Blinks on 8-frame halves: frames 0..7 shown, 8..15 hidden, and so on.
		if (mIsNewRecord && ((mFrames[0] >> 3) & 1) == 0) {
			ImageMgr.drawBitmap(c, ImageMgr.BANK_COM, 800 / 2 - 216 / 2, 200,
					0, 736, 216, 32);
		}

		if (mMenuMode > 0) {
			switch (mMenuMode) {
			case 1:
				// Alpha rises from 0 to at most 57 (frame 9: 9*64/10) during the slide, then jumps
				// to 255.
				mMenuPaint.setAlpha((mMenuFrame * 64 / 10));
				break;
			case 2:
				mMenuPaint.setAlpha(255);
				break;
			}
			for (int i = 0; i < mMenuIconNos.length; i++) {
				// During the slide the x is left >> (10 - frame): for left 148 that is 0 at frame
				// 0 and 74 at frame 9, then the icon snaps to 148 in mode 2.
				ImageMgr.drawBitmap(c, ImageMgr.BANK_COM,
						(mMenuMode == 1 ? mMenuRects[i].left >> (10 - mMenuFrame)
								: mMenuRects[i].left), mMenuRects[i].top,
						MENU_U + MENU_W * mMenuIconNos[i], MENU_V, MENU_W,
						MENU_H, mMenuPaint);
			}
		}
	}

	public static boolean isPlaying() {
		// Reads the shared instance from ModeMgr, so static callers need no reference to it.
		return ModeMgr.mModeMain.mModes[0] == MODE0_GAME;
	}

	public static boolean checkLevelup() {
		boolean ret = false;
		int oldLevel = mLevel;
		// Division binds before the shift: mX = 1310720 gives 10240 >> 8 = 40, then 40 / 40 = 1,
		// and with the increment below the level is 2.
		mLevel = (PrimitiveMgr.mBg.mX / 128 >> 8) / 40;
		mLevel++;
		if (mLevel > 99) {
			mLevel = 99;
		}

		if (oldLevel != mLevel) {
			// Far background cycles through three variants by level (levels 1, 4, 7 share one),
			// and the NEXT TOWN message runs for 50 frames.
			PrimitiveMgr.mBg.initFarBg((mLevel - 1) % 3);

			startEffect(ET_LEVELUP, 50);
			ret = true;
		}

		return ret;
	}

	public static int addScore(int score) {
		int addScore = score;
		// Outside GAME, nothing is added and 0 is returned. While the score bonus is in use, the points are
		// doubled.
		if (!isPlaying()) {
			addScore = 0;
		} else {
			if (ItemEffectMgr.isUse(ItemEffectMgr.ITEMEFFECT_SCOREBONUS)) {
				addScore *= 2;
			}
			mScore += addScore;
		}

		return addScore;
	}

	public static void addTime(int value) {
		if (isPlaying()) {
			// Value is in milliseconds, because it extends the budget that sLeftTime is derived
			// from.
			sMaxTime += value;
		}
	}

	public static void subTime(int value) {
		if (isPlaying()) {
			sMaxTime -= value;
			// Every call shows the ET_MISS_POST message, whatever the value.
			startEffect(ET_MISS_POST, 50);
		}
	}

	/**
	 * Sets frame and max together so exec can measure progress against the full length.
	 */
	public static void startEffect(int effectType, int frame) {
		mEffectType = effectType;
		switch (mEffectType) {
		default:
			mEffectX = CHARA_X;
			mEffectY = 188 << 8;
			break;
		case ET_LEVELUP:
			// For LEVELUP the x only holds until the next exec, which recomputes it each frame.
			mEffectX = SystemMgr.WIDTHF;
			mEffectY = 80 << 8;
			break;
		}
		mEffectFrame = frame;
		mEffectFrameMax = frame;
	}

	/** 戻るキーでタイトルへ */
	@Override
	public void keycodeBack() {
		requestMainmode(ModeMgr.mModeTitle);
	}

}
