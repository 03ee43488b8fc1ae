/*
 * Runs the title screen. draw's first frame (mode 0) starts the title BGM and moves to mode 1. In
 * mode 1, sub-mode 0, exec waits for a title button; a press starts the player and requests
 * sub-mode 1, in which the title image slides left each frame. Once the screen fade is finished,
 * draw switches by the selected button to the game, the ranking or the more-apps mode, or finishes
 * the activity.
 */
package com.lornelin.postman.mode;

import android.graphics.Canvas;
import android.view.Menu;
import android.view.MenuItem;

import com.lornelin.postman.R;
import com.lornelin.postman.com.AsciiText;
import com.lornelin.postman.com.ImageMgr;
import com.lornelin.postman.com.ModeBase;
import com.lornelin.postman.com.SoundMgr;
import com.lornelin.postman.com.SystemMgr;
import com.lornelin.postman.data.DataMgr;
import com.lornelin.postman.primitive.PrimitiveMgr;
import com.lornelin.postman.primitive.ScreenEffect;

public class ModeTitle extends ModeBase {
	public static final int BGM_TITLE = R.raw.bgm_title;

	static final int TITLE_X = 176;
	static final int TITLE_Y = 54;

	/**
	 * 36 * 16 = 576 px across the shared bank.
	 */
	static final int TITLE_U = 36 * 16;
	static final int TITLE_V = 0;
	static final int TITLE_W = 448;
	static final int TITLE_H = 192;

	static final int COPYRIGHT_U = 696;
	static final int COPYRIGHT_V = 1000;
	static final int COPYRIGHT_W = 328;
	static final int COPYRIGHT_H = 24;

	int mTitleX;

	@Override
	public boolean load() {
		return true;
	}

	@Override
	public void init() {
		PrimitiveMgr.initPrimitiveListForTitle();
		// Same 8-fractional-bit scale as mTitleX >> 8 in draw: 44 * 1024 = 45056, which is 176 px,
		// that is TITLE_X.
		mTitleX = 44 * 1024;
	}

	@Override
	public void exit() {
		SoundMgr.stopBgm();
	}

	@Override
	public void keycodeBack() {
		SoundMgr.stopBgm();
		// Back on the title closes the activity rather than switching modes.
		SystemMgr.sActivity.finish();
	}

	@Override
	public void prepareOptionsMenu(Menu menu) {
	}

	@Override
	public boolean optionsItemSelected(MenuItem item) {
		return true;
	}

	@Override
	public void exec() {
		switch (mModes[0]) {
		case 1:
			switch (mModes[1]) {
			case 0:
				// ボタン押されたらフェードアウト
				if (PrimitiveMgr.mTitleButtonMgr.mSelected != -1) {
					PrimitiveMgr.mPlayer.setStart();
					requestMode(1, 1); // フェードアウト
					// Returning skips PrimitiveMgr.exec and execFade for this frame.
					return;
				}
				break;
			case 1:
				// タイトルを左へスライド
				mTitleX -= 1 << 10;
				break;
			}
			break;
		}
		PrimitiveMgr.exec();
		ScreenEffect.execFade();
	}

	@Override
	public void draw(Canvas c) {
		Canvas cc = ImageMgr.mWorkCanvas;

		switch (mModes[0]) {
		case 0:
			SoundMgr.playBgm(BGM_TITLE);
			requestMode(0, 1);
			break;
		case 1:
			switch (mModes[1]) {
			case 1:
				if (ScreenEffect.isFinished()) {
					c.drawColor(0xff000000);
					if (PrimitiveMgr.mTitleButtonMgr.mSelected != -1) {
						SoundMgr.stopBgm();
					}
					// Button index picks the destination: 0 game, 1 ranking, 2 more apps, 3 quit.
					switch (PrimitiveMgr.mTitleButtonMgr.mSelected) {
					case 0:
						requestMainmode(ModeMgr.mModeMain);
						break;
					case 1:
						requestMainmode(ModeMgr.mModeLookRanking);
						break;
					case 2:// 他のアプリ
						requestMainmode(ModeMgr.mModeMoreApp);
						break;
					case 3:// やめる
						SystemMgr.sActivity.finish();
						break;
					}
					// After a switch the frame ends on the black fill and the title is not drawn
					// over it.
					if (PrimitiveMgr.mTitleButtonMgr.mSelected != -1) {
						return;
					}
				}
				break;
			}
			break;
		}
		// グラフィックを描画
		c.drawBitmap(ImageMgr.mBitmaps[ImageMgr.BANK_WORK], 0, 0, null);
		PrimitiveMgr.draw(c);
		// Drawn into the work canvas, which was blitted just above, so this text appears through
		// the next frame's blit.
		AsciiText.drawC(cc, 400, COPYRIGHT_H, "HI : "
				+ DataMgr.mValues[DataMgr.SCORE], AsciiText.COLOR_BLACK);
		ImageMgr.drawBitmap(c, ImageMgr.BANK_COM, mTitleX >> 8, TITLE_Y, TITLE_U,
				TITLE_V, TITLE_W, TITLE_H);

		// Fade drawn last so it covers the title, buttons and score.
		ScreenEffect.drawFade(c);
	}

}
