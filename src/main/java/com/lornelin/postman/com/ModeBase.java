/*
 * Runs a two-tier state machine. One main mode, an instance of this class or a subclass, is
 * current at a time, and each main mode keeps LEVEL_MAX sub-mode numbers with a counter for each.
 * Changes are requested first and applied later: a main-mode request takes effect in the next
 * main(Canvas), and a sub-mode request takes effect in the next main(). main() handles input and
 * calls exec, and main(Canvas) draws only once exec has run since the last switch. Static menu,
 * back-key, pause and resume hooks forward to the current mode when there is one.
 */
package com.lornelin.postman.com;

import android.graphics.Canvas;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.lornelin.postman.primitive.ScreenEffect;

public class ModeBase {
	public static boolean isExecuted()
	{
		return mIsExecuted;
	}

        public static void requestMainmode(ModeBase mode)
        {
        	// Only records the request; the switch happens in changeMainmodeIfRquested.
        	mRequestMainmode = mode;
        	Log.d("ModeBase", "requestMainmode(" + mode.toString() + ")");
        }
        
        public static synchronized void changeMainmodeIfRquested()
        {
        	if (mRequestMainmode != mCurrentMainmode) {
        		Log.d("ModeBase", "changeMainmodeIfRquested(" + mRequestMainmode.toString() + ")");
        		// Both flags are cleared first so main() skips exec and main(Canvas) skips draw
        		// until the new mode has loaded and initialized.
        		mIsInitialized = false;
        		mIsExecuted = false;
        		if (mCurrentMainmode != null) {
        			mCurrentMainmode.exit();
        		}
        		mCurrentMainmode = mRequestMainmode;
				// Requesting and at once applying (0, 0) starts the new mode at mode 0 on every
				// level with every counter at 0.
				mCurrentMainmode.requestMode(0, 0);
				mCurrentMainmode.changeModeIfRequested();

				ScreenEffect.reset();

				mCurrentMainmode.load();
        		mCurrentMainmode.init();

        		Thread.yield();
        		System.gc();
        		// Set last, so main() runs only after load and init have finished.
        		mIsInitialized = true;
        	}
        }

        public void requestMode(int level, int mode)
        {
        	mRequestLevel = level;
        	mRequestMode = mode;
        	Log.d("ModeBase", "requestMode(" + mRequestLevel + "," + mRequestMode + ")");
        }
        
        public void changeModeIfRequested()
        {
        	// -1 means no pending request; both fields return to -1 once it is applied.
        	if (mRequestLevel != -1 && mRequestMode != -1) {
        		Log.d("ModeBase", "changeModeIfRequested(" + mRequestLevel + "," + mRequestMode + ")");
        		changeMode(mRequestLevel, mRequestMode);
        		mRequestLevel = -1;
        		mRequestMode = -1;
        	}
        }
        
        public void changeMode(int level, int mode)
        {
        	Log.d("ModeBase", "changeMode(" + level + "," + mode + ")");
                // Deeper levels are reset with it, e.g. changeMode(1, 3) keeps level 0, sets level
                // 1 to 3 and zeroes levels 2 and 3; queued touch input is also discarded.
                mModes[level] = mode;
                mFrames [level] = 0;
                for (int i = level + 1; i < LEVEL_MAX; i++) {
                         mModes [i] = 0;
                         mFrames[i] = 0;
                }
                MotionEventMgr.reset();
        }

        public static void main()
        {
            if (mIsInitialized) {
                    // Touches are copied in before exec, so exec sees the events gathered since
                    // the last update.
                    MotionEventMgr.transfer();
                    MotionEventMgr.exec();
                    mCurrentMainmode.changeModeIfRequested();
                    mCurrentMainmode.exec();

                    mIsExecuted = true;
            }
        }

        public static void main(Canvas canvas)
        {
        	changeMainmodeIfRquested();
        	// Drawing waits until exec has run at least once for the current mode, and is skipped
        	// if another main mode was requested after the switch above.
        	if (mIsExecuted && mCurrentMainmode == mRequestMainmode) {
        		mCurrentMainmode.draw(canvas);
            }
        }

        /**
         * Default hooks do nothing; load returns false and the rest are empty.
         */
        public boolean load()
        {
        	return false;
        }

        public void exit()
        {
        }

        public void init()
        {
        }

        public void exec()
        {
        }

        public void draw(Canvas canvas)
        {
        }

        public void keycodeBack()
        {
        }
        public void resume()
        {
        }
        public void pause()
        {
        }

        public void prepareOptionsMenu(Menu menu)
        {
        }
        public boolean optionsItemSelected(MenuItem item)
        {
        	return false;
        }
        public static void onPrepareOptionsMenu(Menu menu)
        {
        	if (mCurrentMainmode != null) {
        		mCurrentMainmode.prepareOptionsMenu(menu);
        	}
        }
        public static boolean onOptionsItemSelected(MenuItem item)
        {
        	boolean b = false;
        	if (mCurrentMainmode != null) {
        		b = mCurrentMainmode.optionsItemSelected(item);
        	}
        	return b;
        }

        public static void onKeycodeBack()
        {
            if (mCurrentMainmode != null) mCurrentMainmode.keycodeBack();
        }
        public static void onResume()
        {
        	if (mCurrentMainmode != null) mCurrentMainmode.resume();
        }
        public static void onPause()
        {
        	if (mCurrentMainmode != null) mCurrentMainmode.pause();
        }
        
        static final int LEVEL_MAX = 4;
        
        static ModeBase mRequestMainmode = null;
        static ModeBase mCurrentMainmode = null;
        static boolean mIsInitialized = false;
        static boolean mIsExecuted = false;

        /**
         * Mode number and counter for each level, both zeroed on deeper levels by changeMode.
         */
        protected int [] mModes = new int[LEVEL_MAX];
        protected int [] mFrames = new int[LEVEL_MAX];
        
		/**
		 * Pending sub-mode request; -1 means none.
		 */
		int mRequestLevel = -1;
		int mRequestMode = -1;
}
