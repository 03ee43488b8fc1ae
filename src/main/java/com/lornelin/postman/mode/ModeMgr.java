/*
 * Creates one instance of each screen mode when the class loads and exposes them as statics, which
 * the modes pass to requestMainmode to switch screens.
 */
package com.lornelin.postman.mode;

public class ModeMgr {
	// Mode全てのインスタンスを作っておく
	public static ModeInit mModeInit;
	public static ModeTitle mModeTitle;
	public static ModeMain mModeMain;
	public static ModeLookRanking mModeLookRanking;
	public static ModeMoreApp mModeMoreApp;

	static {
		mModeInit = new ModeInit();
		mModeTitle = new ModeTitle();
		mModeMain = new ModeMain();
		mModeLookRanking = new ModeLookRanking();
		mModeMoreApp = new ModeMoreApp();
	}
}
