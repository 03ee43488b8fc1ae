/*
 * Plays short sound effects through a SoundPool and looping background music through one
 * MediaPlayer. Both are silent when the ringer was not in normal mode at init or when mIsPlaySound
 * is false. init must run before loadSound or playSe, because it creates the pool and the id table
 * and then calls the loader, which may fill slots through loadSound. playBgm remembers its last
 * resource so that passing -1 plays it again.
 */
package com.lornelin.postman.com;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

public class SoundMgr {
	
	public static void init(SoundDataLoader soundData, int seMax)
	{
		AudioManager audio = (AudioManager)SystemMgr.sActivity.getSystemService(Activity.AUDIO_SERVICE);
		if (audio != null) {
			// The ringer mode is read only here, so later changes are not seen.
			mIsSilentOrManner = audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
		}
		mSoundPool = new SoundPool(seMax, AudioManager.STREAM_MUSIC, 100);
		mSounds = new int[seMax];
		mSoundData = soundData;
		mSoundData.load();
	}

	public static void loadSound(int id, int resId)
	{
		 // id must be below the seMax given to init; the slot stores the sample id returned by the
		 // pool.
		 mSounds[id] = mSoundPool.load(SystemMgr.sActivity, resId, 1);
	}

	public static int playSe(int id)
	{
		// Returns 0 when sound is off; otherwise it returns the stream id from SoundPool, which
		// stopSe takes.
		return !mIsSilentOrManner && mIsPlaySound ? mSoundPool.play(mSounds[id], 1.0f, 1.0f, 1, 0, 1.0f) : 0;
	}
	public static void stopSe(int streamId)
	{
		mSoundPool.stop(streamId);
	}

    static public MediaPlayer getSound(int resId)
    {
    	return MediaPlayer.create(SystemMgr.sActivity, resId);
    }

    static public void playBgm(int resId)
    {
    	// The resource is remembered even when sound is off, so a later playBgm(-1) can start it.
    	if (resId != -1) {
    		mCurrentMediaResourceId = resId;
    	}
    	if (!mIsSilentOrManner && mIsPlaySound) {
	    	if (resId == -1) {
	    		resId = mCurrentMediaResourceId;
	    	}
	        // Stops and releases the previous player before a new one is created.
	        stopBgm();
	        try {
	            Log.d("", "playSound:"+resId);
	
	            mMediaPlayer = getSound(resId);
	            mMediaPlayer.setLooping(true);
	            mMediaPlayer.seekTo(0);
	            mMediaPlayer.start();
	
	    } catch (Exception e) {
	            e.printStackTrace();
	    }
    	}
    }

    static public void stopBgm()
    {
            if (mMediaPlayer != null) {
                    try {
                            mMediaPlayer.stop();
                    } catch (Exception e) {
                            e.printStackTrace();
                    }
                    mMediaPlayer.release();
                    mMediaPlayer = null;
            }
    }

    static public void pause()
    {
            if (mMediaPlayer != null) {
                    try {
                            mMediaPlayer.pause();
                            mMediaPlayer.prepare();
                    } catch (Exception e) {}
            }
    }

    static public void resume()
    {
            if (mMediaPlayer != null) {
                    // After stopBgm the player is null, so there is nothing to resume.
                    mMediaPlayer.start();
            }
    }

    private static int mCurrentMediaResourceId = -1;
    static private SoundDataLoader mSoundData;
    static private SoundPool mSoundPool = null;

    static private int mSounds[] = null;
    static private MediaPlayer mMediaPlayer;
    static public boolean mIsSilentOrManner = false;
    static public boolean mIsPlaySound = true;
}
