/*
 * Keeps the game's saved integers (play count, score, sound setting) in SharedPreferences named by
 * SystemMgr.APP_ID. mNames, mValues and mDefaultValues are parallel arrays indexed by PLAYCOUNT,
 * SCORE and SOUND, so all three must keep the same length and order. init must run before load or
 * save.
 */
package com.lornelin.postman.data;

import android.app.Activity;
import android.content.SharedPreferences;

import com.lornelin.postman.com.SystemMgr;

/**
 * セーブ・ロードデータのクラス
 *
 */
public class DataMgr {
	
	public static final int PLAYCOUNT = 0;
	public static final int SCORE     = 1;
	
	public static final int SOUND    = 2;

	public static String[] mNames = {"playCount",
		"score",
		"sound",
	};

	/**
	 * All zeros until load runs; missing keys then take mDefaultValues.
	 */
	public static int[] mValues = new int[mNames.length];
	public static int[] mDefaultValues = {0,0,1};
	
	static Activity mActivity;

	public static void init(Activity activity){
		mActivity = activity;
	}
	
	public static void load(){
		
		SharedPreferences sp = mActivity.getSharedPreferences(SystemMgr.APP_ID,Activity.MODE_PRIVATE);
		for(int i = 0 ; i < mNames.length ; i++){
			mValues[i] = sp.getInt(mNames[i], mDefaultValues[i]);
		}
		
	}

	public static void save(){

		SharedPreferences sp   = mActivity.getSharedPreferences(SystemMgr.APP_ID,Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		for(int i = 0 ; i < mNames.length ; i++){
			editor.putInt(mNames[i], mValues[i]);
		}
		editor.commit();
	}

}
