/*
 * Holds the game's shared state and services: the Activity, package and device info, the vibrator,
 * and a background timing thread. initSystem fills these in, requests the init mode and then
 * starts the thread. The thread posts ModeBase.main to the main-thread handler about every
 * SYNC_FRAME milliseconds until sIsActive is cleared. The ranking and URL helpers set sIsPause
 * before leaving the screen and onResume clears it, so mode code can poll it to learn that the
 * user has come back.
 */
package com.lornelin.postman.com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.lornelin.menuelib.rev1.Ranking.RankingManager;
import com.lornelin.postman.R;
import com.lornelin.postman.data.DataMgr;
import com.lornelin.postman.mode.ModeMgr;

import java.util.UUID;

public class SystemMgr {
	
	public static final int ACTIVITY_SHOW_URL = 1;
	public static final int FIXEDFLOATPOINT = 8;
	/**
	 * Screen size in fixed point with FIXEDFLOATPOINT fraction bits: 800 << 8 = 204800 stands for
	 * 800.0.
	 */
	public static final int WIDTHF = 800 << FIXEDFLOATPOINT;
	public static final int HEIGHTF = 400 << FIXEDFLOATPOINT;
	public static final int MAIN_VIEW_WIDTH = 800;
	public static final int MAIN_VIEW_HEIGHT = 400;
	public static final int ACTIVITY_ENTRY_SCORE = 1000;
	public static final String APP_ID = "game_club_postman";
	/*   ↓このをユニークな物に変更してください。    */
	public static final String MAGIC = "Syfdado0";
	
	/**
	 * Frame period in milliseconds: 1000/20 = 50, so the timing loop aims at 20 frames a second.
	 */
	public static final int SYNC_FRAME             = (1000/20);

	
	public static String APP_VERSIONNAME;
	public static String PACKAGE_NAME;
	public static boolean DEBUG;
	public static boolean FREE;
	public static String UID;
	public static String COUNTRY;
	public static String CULTURE;

	public static Activity sActivity = null;
	
	/**
	 * Volatile because destorySystem writes it on one thread while the timing thread reads it on
	 * every pass.
	 */
	public static volatile boolean sIsActive = false;
	public static boolean sIsPause  = true;

	static Vibrator sVibrator;

	/**
	 * Created without a Looper, so it binds to the looper of the thread that loads this class;
	 * runnables posted from the timing thread run there.
	 */
	static Handler sHandler = new Handler() {
		// 何もしないハンドラ（メインスレッドへの投稿用）
		@Override
		public void handleMessage(Message msg) {
		}
	};
	

	/**
	 * sActivity must be set first because initSystemInfo and DataMgr read it; the thread starts
	 * last so its first frame already sees the requested init mode.
	 */
	public static void initSystem(Activity activity){
		
		sActivity = activity;
		initSystemInfo();

		sVibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

		MotionEventMgr.init();
		DataMgr.init(sActivity);
		ModeBase.requestMainmode(ModeMgr.mModeInit);
		initThread();

	}
	
	public static void destorySystem(){
		sIsActive = false;
		SoundMgr.stopBgm();
	}
	
	public static void  initSystemInfo() {
		
		
		PACKAGE_NAME = sActivity.getPackageName();
		// A package name ending in ".Free" sets FREE; the match is case-sensitive.
		FREE = PACKAGE_NAME.endsWith(".Free");
		
		PackageManager pm = sActivity.getPackageManager();
		// If either lookup throws, the exception is ignored and DEBUG and APP_VERSIONNAME keep
		// their earlier values.
		try {
			ApplicationInfo ai = pm.getApplicationInfo(PACKAGE_NAME, 0);
			SystemMgr.DEBUG =  (ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
			
			PackageInfo pi = pm.getPackageInfo(PACKAGE_NAME, 0);
			APP_VERSIONNAME = pi.versionName;

		} catch (Exception e) {
		}
		
		TelephonyManager tm = (TelephonyManager)SystemMgr.sActivity.getSystemService(Context.TELEPHONY_SERVICE);
		UID = getUID(SystemMgr.sActivity, tm);
		COUNTRY = tm.getSimCountryIso();
		CULTURE = getString(R.string.culture);

	}
	
	

	public  static boolean onPrepareOptionsMenu(Menu menu) {
	
		ModeBase.onPrepareOptionsMenu(menu);
		return true;
	}
	
	public static boolean onOptionsItemSelected(MenuItem item) {
		
		return ModeBase.onOptionsItemSelected(item);
	}

	public static void initThread(){
		Thread t = new Thread(mMainThread);
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}
	
	public static Runnable mMainThread = new Runnable() {

		// ticks starts at 0, so on the first pass elapsed is the whole epoch time, far above
		// SYNC_FRAME, and the first frame is posted with no sleep. Later, for example, 20 ms since
		// the last post gives a 30 ms sleep.
		public synchronized void run() {
			sIsActive = true;
			long ticks = 0;
			while (sIsActive) {

				long elapsed = System.currentTimeMillis() - ticks;
				// ticks becomes the time this pass posts: now, or the end of the sleep below, so
				// the next elapsed time leaves this sleep out.
				ticks += elapsed;
				if (elapsed < SYNC_FRAME) {
					try {
						Thread.sleep(SYNC_FRAME - elapsed);
					} catch (Exception e) {
						e.printStackTrace();
					}
					ticks += SYNC_FRAME - elapsed;
				}
				sHandler.post(mainImpl);
			}
			// Reached only once sIsActive turns false, for example after destorySystem, and finish
			// is then called from this background thread.
			sActivity.finish();
		}
	};
	
	final static Runnable mainImpl = new Runnable() {

		public void run() {
			ModeBase.main();
		}
	};

	public static void onPause() {
		// XXX ちゃんとSuspend/Resumeを実装する。
		sIsPause = true;
		Log.d("onPause", "paused");
		SoundMgr.pause();
	}
	
	public static void onResume() {
		// XXX なんかちゃんとSuspend/Resumeを実装する。
		sIsPause = false;
		Log.d("onResume", "resumed");
		SoundMgr.resume();
	}
	
	public static void onKeycodeBack() {
		ModeBase.onKeycodeBack();	
	}

	public static Bitmap getBitmap(final int resid){
		return BitmapFactory.decodeResource(sActivity.getResources(), resid);
	}
	
	public static String getString(int resid){
		return sActivity.getResources().getString(resid);
	}

	public static void vibrate(final int milliseconds){
		sVibrator.vibrate(milliseconds);
	}
	
	/**
	 * Scans the first count events in order and, for each one, the rects in order. It returns the
	 * index of the first rect holding the first event that hits anything, or -1 when count is 0 or
	 * nothing is hit.
	 */
	public static int getClickedRect(Rect[] rects, MotionEvent[] events, int count){
		
		int length = rects.length;
		for(int i = 0 ; i < count ; i++){
			int x = (int)events[i].getX();
			int y = (int)events[i].getY();
			
			for(int j = 0 ; j < length ; j++){
				if(rects[j].contains(x, y)){
					return j;
				}
			}
		}

		return -1;
	}

	/**
	 * True when the truncated coordinates of any of the first count events lie inside rect.
	 */
	public static boolean isClicked(Rect rect, MotionEvent[] events, int count){
		for(int i = 0 ; i < count ; i++){
			int x = (int)events[i].getX();
			int y = (int)events[i].getY();
			
			if(rect.contains(x, y))return true;
		}
		
		return false;
	}

	public static final String getUID(Activity activity, TelephonyManager tm) {
        
		// A SIM serial that is present is returned as is; only a null serial leads to the
		// generated fallback.
		String uniqueID = tm.getSimSerialNumber();
		if(uniqueID == null){
			// SIMシリアルが取れない場合は端末ID・SIMシリアル・ANDROID_IDから生成する
			String tmDevice, tmSerial, androidId;
			tmDevice = "" + tm.getDeviceId();
			tmSerial = "" + tm.getSimSerialNumber();

			androidId = ""
					+ android.provider.Settings.Secure.getString(activity.getContentResolver(),
							android.provider.Settings.Secure.ANDROID_ID);
			
			
			
            // Here tmSerial is the text "null", and any other null value also becomes "null"
            // before hashing, so the same inputs always give the same UUID.
            UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
            uniqueID = deviceUuid.toString();
			
		}
		
		return uniqueID;
		
	}

	public static void showEntryScore() {
		System.gc();
		// Setting sIsPause before opening the ranking screen lets mode code wait until onResume
		// clears it on return.
		SystemMgr.sIsPause = true;
		RankingManager.showEntryScore(ACTIVITY_ENTRY_SCORE, DataMgr.mValues[DataMgr.SCORE]);
	}

	public static void showLookRankingIndex() {
		System.gc();
		SystemMgr.sIsPause = true;
		RankingManager.showLookRankingIndex();
	}

	public static void showLookRanking() {
		System.gc();
		SystemMgr.sIsPause = true;
		RankingManager.showLookRanking();
	}

	public synchronized static void showUrl(final String url) {
		System.gc();
		SystemMgr.sIsPause = true;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		sActivity.startActivity(intent);
	}

	/**
	 * Splits an ARGB int into alpha, red, green and blue in array[0..3], each moved to 8-bit fixed
	 * point. For 0xFF336699 this gives 255<<8 = 65280, 51<<8 = 13056, 102<<8 = 26112 and 153<<8 =
	 * 39168; array needs at least four slots.
	 */
	public static void toArgb(int color,int[] array){
	    array[0] = (color >> 24 ) & 0x0ff;
	    array[1] = (color >> 16 ) & 0x0ff;
	    array[2] = (color >>  8 ) & 0x0ff;
	    array[3] = (color >>  0 ) & 0x0ff;
	    for(int i = 0 ; i < 4 ; i++){
	    	array[i] = array[i] << 8;
	    }
	}
	
}
