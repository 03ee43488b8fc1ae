/*
 * Startup mode: load reads all bitmaps, init sets up the primitives and background, and draw runs
 * a two-step sequence. The first draw only moves mModes[0] to 1. The next one sets up sounds,
 * loads saved data, applies the saved sound flag and requests the title mode, and every draw
 * copies the work bitmap to the screen.
 */
package com.lornelin.postman.mode;

import android.graphics.Canvas;

import com.lornelin.postman.com.ImageMgr;
import com.lornelin.postman.com.ModeBase;
import com.lornelin.postman.com.SoundMgr;
import com.lornelin.postman.com.SystemMgr;
import com.lornelin.postman.data.DataMgr;
import com.lornelin.postman.data.Sound;
import com.lornelin.postman.primitive.PrimitiveMgr;

public class ModeInit extends ModeBase {
	
	static final int LOGO_W = 248;
	static final int LOGO_H = 96;
	static final int LOGO_V = 880;
	static final int LOGO_U = 776;
	
	public boolean load() {
		
		// 画面イメージの読み込み
		ImageMgr.loadBitmaps(SystemMgr.sActivity.getResources());
		
		return false;
	}

	
	public void init() {
		PrimitiveMgr.initialize();
		PrimitiveMgr.mBg.initBg();
	}
	
	
	public void exit() {
		
	}

	public void exec() {

	}
	
	public void draw(Canvas canvas) {

		Canvas c = ImageMgr.mWorkCanvas;
		switch (mModes[0]) {
		case 0:
			requestMode(0, 1);
			break;
		case 1:
			SoundMgr.init(new Sound(), Sound.SE_MAX);
			DataMgr.load();
			// A saved SOUND of 0 turns sound off; any other value, including the default 1, turns
			// it on.
			SoundMgr.mIsPlaySound = DataMgr.mValues[DataMgr.SOUND] != 0;
			requestMainmode(ModeMgr.mModeTitle);
			break;
		}

		canvas.drawBitmap(ImageMgr.mBitmaps[ImageMgr.BANK_WORK], 0, 0, null);

	}

}
