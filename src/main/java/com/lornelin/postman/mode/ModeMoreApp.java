/*
 * Hands off to an external page and then back to the title: init fades to black and stops the BGM,
 * exec opens the portal URL from resources once in mode 0, then waits in mode 1 until
 * SystemMgr.sIsPause is false before requesting the title.
 */
package com.lornelin.postman.mode;

import android.graphics.Canvas;

import com.lornelin.postman.R;
import com.lornelin.postman.com.ModeBase;
import com.lornelin.postman.com.SoundMgr;
import com.lornelin.postman.com.SystemMgr;
import com.lornelin.postman.primitive.ScreenEffect;

public class ModeMoreApp extends ModeBase {

	@Override
	public boolean load() {
		return true;
	}

	@Override
	public void init() {
		ScreenEffect.startFade(0, 0xff000000, 5);
		SoundMgr.stopBgm();
	}

	@Override
	public void exit() {
		// Clears the fade started in init so it does not carry into the next mode.
		ScreenEffect.reset();
	}

	@Override
	public void exec() {
		switch (mModes[0]) {
		case 0:// 他のアプリを表示
			SystemMgr.showUrl(SystemMgr.getString(R.string.info_portal_uri));
			changeMode(0, 1);
			break;
		case 1:
			if (!SystemMgr.sIsPause) {
				requestMainmode(ModeMgr.mModeTitle);
			}
			break;
		}
	}

	@Override
	public void draw(Canvas c) {
	}
}
