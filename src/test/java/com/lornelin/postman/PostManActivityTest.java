/*
 * Covers the title screen and the activity lifecycle. It checks that the saved high score is
 * loaded and drawn, and that the four menu icons and the sound icon are drawn from the shared
 * sprite sheet. It checks that the sound icon toggles the music and saves the setting. It checks
 * that Back leaves a game and then the activity, that the quit icon ends the activity, and that
 * music follows pause and resume.
 */
package com.lornelin.postman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.lornelin.postman.com.GameCase;
import com.lornelin.postman.com.ImageMgr;
import com.lornelin.postman.com.SystemMgr;
import com.lornelin.postman.data.DataMgr;
import com.lornelin.postman.mode.ModeMgr;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class PostManActivityTest extends GameCase {

	@Test
	public void startShowsTheTitleWithTheSavedHighScoreMenuAndSoundIcons() {
		saved().edit().putInt("score", 1234).commit();
		toTitle();
		host.frames(3);
		assertEquals(1234, DataMgr.mValues[DataMgr.SCORE]);
		Bitmap frame = frame();
		Bitmap sheet = ImageMgr.mBitmaps[ImageMgr.BANK_COM];
		for (int i = 0; i < 4; i++) {
			// Icons are 80 pixels apart on the sheet and 144 apart on screen, and each check
			// samples 40 right and 60 down inside the icon. For icon 1 that compares sheet (120,
			// 924) with frame (332, 340).
			assertEquals("icon " + i, sheet.getPixel(80 * i + 40, 864 + 60), frame.getPixel(148 + 144 * i + 40, 280 + 60));
		}
		assertEquals(sheet.getPixel(1000, 880 + 40), frame.getPixel(24, 352 + 40));
		int text = 0;
		for (int x = 300; x < 500; x++) {
			for (int y = 24; y < 48; y++) {
				// Counts pure black pixels in the band where the high-score text is drawn; more
				// than 50 means text is there.
				text += frame.getPixel(x, y) == 0xff000000 ? 1 : 0;
			}
		}
		assertTrue("HI : 1234 is drawn", text > 50);
	}

	@Test
	public void soundIconFlipsSoundStartsOrStopsTheMusicAndIsSaved() {
		toTitle();
		assertTrue(musicPlaying());
		host.tap(24, 376);
		assertEquals(0, saved().getInt("sound", -1));
		assertFalse(musicPlaying());
		// END is the state after release, so turning sound off must release the newest player, not
		// just pause it.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(players.size() - 1)).getState());
		host.tap(24, 376);
		assertEquals(1, saved().getInt("sound", -1));
		assertTrue(musicPlaying());
	}

	@Test
	public void backInAGameGoesToTheTitleAndOnTheTitleEndsTheActivityAndItsFrameLoop() throws Exception {
		play();
		host.back();
		until(() -> mode() == ModeMgr.mModeTitle, 10);
		host.frames(2);
		host.back();
		assertTrue(host.activity.isDestroyed());
		assertFalse(SystemMgr.sIsActive);
		// The sleeps give any frame already scheduled time to post, so a looper still idle
		// afterwards shows the frame loop has stopped.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(200);
		assertTrue("no frame is posted any more", shadowOf(Looper.getMainLooper()).isIdle());
	}

	@Test
	public void quitIconEndsTheActivity() {
		toTitle();
		host.tap(620, 320);
		until(host.activity::isDestroyed, 80);
	}

	@Test
	public void musicPausesAndResumesWithTheActivity() {
		toTitle();
		host.controller.pause();
		assertFalse(musicPlaying());
		host.controller.resume();
		assertTrue(musicPlaying());
	}
}
