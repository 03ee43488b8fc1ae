/*
 * Maps each sound-effect index SE_BELL through SE_ZA to a raw resource, calling SoundMgr.loadSound
 * once per index when SoundMgr asks this loader to load. SE_MAX, one past the last index, is the
 * count ModeInit passes to SoundMgr.init along with this loader.
 */
package com.lornelin.postman.data;

import com.lornelin.postman.R;
import com.lornelin.postman.com.SoundDataLoader;
import com.lornelin.postman.com.SoundMgr;

public class Sound implements SoundDataLoader {

	public static final int SE_BELL	 = 0;
	public static final int SE_BEEP   = 1;
	public static final int SE_POINT  = 2;
	
	public static final int SE_POINT2 = 3;
	public static final int SE_HAT2   = 4;
	public static final int SE_TOM1   = 5;
	public static final int SE_TOM2   = 6;
	public static final int SE_HAT    = 7;
	public static final int SE_CYMBAL = 8;
	

	public static final int SE_ZA       = 9;
	public static final int SE_MAX    = 10;

	@Override
	public boolean load() {
		SoundMgr.loadSound(SE_BELL  , R.raw.se_bell);
		SoundMgr.loadSound(SE_BEEP,R.raw.se_beep);
		SoundMgr.loadSound(SE_POINT,R.raw.se_point1);
		SoundMgr.loadSound(SE_POINT2,R.raw.se_kashya);
		
		SoundMgr.loadSound(SE_HAT2,R.raw.se_hat2);
		SoundMgr.loadSound(SE_TOM1,R.raw.se_tom1);
		SoundMgr.loadSound(SE_TOM2,R.raw.se_tom2);
		SoundMgr.loadSound(SE_HAT   ,R.raw.se_hat);
		SoundMgr.loadSound(SE_CYMBAL,R.raw.se_cymbal);

		SoundMgr.loadSound(SE_ZA , R.raw.se_za);
		return true;
	}


}
