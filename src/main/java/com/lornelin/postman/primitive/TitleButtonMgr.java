/*
 * Runs the title screen's buttons: a row of four menu icons and a sound toggle, hit-tested against
 * touch-down events from MotionEventMgr. In the normal action it handles the sound toggle first,
 * then checks the menu. A tap on an icon stores its index in mSelected, rings a bell, starts a
 * 50-frame fade to black that is held rather than reset, and switches to the selected action,
 * after which exec ignores input. Drawing continues in either action.
 */
package com.lornelin.postman.primitive;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.lornelin.postman.R;
import com.lornelin.postman.com.ImageMgr;
import com.lornelin.postman.com.MotionEventMgr;
import com.lornelin.postman.com.SoundMgr;
import com.lornelin.postman.com.SystemMgr;
import com.lornelin.postman.data.DataMgr;
import com.lornelin.postman.data.Sound;

//**************************************************
//            *** タイトルボタン 管理 ***
//**************************************************
public class TitleButtonMgr extends Primitive
{
	//***************** 定数 *****************

	//メニューボタン関係
	static final int MENU_X0 = 148;
	/**
	 * Icon i spans x from 148 + 144 * i to that plus 80 and y from 280 to 360; icon 3 covers x 580
	 * to 660.
	 */
	static final int MENU_XS = 144;
	static final int MENU_Y0 = 280;
	static final int MENU_U = 0;
	static final int MENU_V = 864;
	static final int MENU_W = 80;
	static final int MENU_H = 80;

	//行動フラグ initだと何もないので無し
	static final int ACTION0_NORMAL = 0;
	static final int ACTION0_SELECTED = 1;

	//********** 固定データ **********
	//MotionEvent用
	Rect[] mMenuRects = {
			new Rect(MENU_X0 + MENU_XS * 0, MENU_Y0, MENU_X0 + MENU_XS * 0 + MENU_W, MENU_Y0 + MENU_H),
			new Rect(MENU_X0 + MENU_XS * 1, MENU_Y0, MENU_X0 + MENU_XS * 1 + MENU_W, MENU_Y0 + MENU_H),
			new Rect(MENU_X0 + MENU_XS * 2, MENU_Y0, MENU_X0 + MENU_XS * 2 + MENU_W, MENU_Y0 + MENU_H),
			new Rect(MENU_X0 + MENU_XS * 3, MENU_Y0, MENU_X0 + MENU_XS * 3 + MENU_W, MENU_Y0 + MENU_H),
	};
	/**
	 * The sound toggle is the 48-pixel square from x 0 to 48 and y 352 to 400.
	 */
	Rect[] mSoundRects = {
			new Rect(0, 352, 48, 352+48),
	};
	/**
	 * Icon number n selects the source column u = n * 80 in row 864 of the image bank.
	 */
	static int[] mMenuIconNos = {0, 1, 2, 3};
	//***************** メンバー ****************
	public int mSelected;	//選択されたメニュー番号 / 未選択は-1
	//********************* メソッド **********************

	//********* オーバーライド **********
	public void init() {
		// Z_MAX puts the buttons at the extreme of the z sort regardless of other depths.
		mZ = G.Z_MAX;
		setAction(0, ACTION0_NORMAL);
		mSelected = -1;
		mIsUse = true;
	}

	public void exec() {
		switch (mActions[0]) {
			case ACTION0_NORMAL:
				break;
			default:
				return;
		}
		execSoundSetting();
		// -1 means no icon was touched; otherwise the index stays in mSelected after this action
		// is left.
		mSelected = SystemMgr.getClickedRect(mMenuRects, MotionEventMgr.refMotionDownEvents, MotionEventMgr.refMotionDownEventCount);
		if (mSelected !=  -1) {
			SoundMgr.playSe(Sound.SE_BELL);
			ScreenEffect.startFade(0x00000000, 0xff000000, 50);
			// Set after startFade, which itself turns auto reset on, so the black screen stays up
			// once the fade ends.
			ScreenEffect.setAutoReset(false);
			setAction(0, ACTION0_SELECTED);
		}
	}

	public void draw(Canvas canvas) {
		//メインメニュー描画
		for (int i = 0 ; i < mMenuIconNos.length ; i++) {
			ImageMgr.drawBitmap(canvas, ImageMgr.BANK_COM, mMenuRects[i].left, mMenuRects[i].top, mMenuIconNos[i] * MENU_W + MENU_U, MENU_V, MENU_W, MENU_H);
		}
		drawSoundSetting(canvas);
	}
	private void execSoundSetting() {
		int no = SystemMgr.getClickedRect(mSoundRects, MotionEventMgr.refMotionDownEvents, MotionEventMgr.refMotionDownEventCount);
		if(no==-1){
			return;
		}
		// Flips bit 0 of the sound value, where nonzero means sound is on. The new setting is saved
		// immediately.
		DataMgr.mValues[DataMgr.SOUND] ^= 1;
		// Turning sound on restarts the title music; turning it off stops the music before sound
		// playback is disabled.
		if(DataMgr.mValues[DataMgr.SOUND]!=0){
			SoundMgr.mIsPlaySound = true;
			SoundMgr.playBgm(R.raw.bgm_title);
		}else{
			SoundMgr.stopBgm();
			SoundMgr.mIsPlaySound = false;
		}
		DataMgr.save();
	}
	private void drawSoundSetting(Canvas c){
		// Source row 880 is used when sound is on, and 928 when it is off.
		int v = DataMgr.mValues[DataMgr.SOUND]==0?928:880;
		ImageMgr.drawBitmap(c, ImageMgr.BANK_COM, mSoundRects[0].left, mSoundRects[0].top, 976, v, 48, 48);
	}
}
