/*
 * Plays through to the result screen and checks that the score is drawn and that the record and
 * play count are saved. It also checks that a tie is no new record and that the result menu leads
 * to a retry or to the title.
 */
package com.lornelin.postman.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.lornelin.postman.com.Digit;
import com.lornelin.postman.com.GameCase;

import org.junit.Test;

public class ResultTest extends GameCase {

	/** Whether the frame shows score's digits where the result screen puts them. */
	boolean showsScore(int score) {
		Bitmap frame = frame();
		Bitmap digits = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888);
		// Draws the expected digits into a blank bitmap where the result screen puts them:
		// 32-pixel digits centred near x 400. For 30 the x is (800 + 32) / 2 - 16 = 400.
		Digit.draw(new Canvas(digits), (800 + 32 * (Integer.toString(score).length() - 1)) / 2 - 16, 136, score);
		int solid = 0;
		for (int x = 300; x < 500; x++) {
			for (int y = 136; y < 168; y++) {
				// Only fully opaque pixels of the drawn digits are compared, so the rest of the
				// frame may differ freely.
				if (digits.getPixel(x, y) >>> 24 == 0xff) {
					solid++;
					if (frame.getPixel(x, y) != digits.getPixel(x, y)) {
						return false;
					}
				}
			}
		}
		return solid > 0;
	}

	@Test
	public void timeUpShowsTheScoreSavesRecordAndPlayCountAndTheMenuLeadsOn() {
		play();
		ModeMain.addScore(30);
		timeUp();
		// Once time is up, addScore gives 0.
		assertEquals(0, ModeMain.addScore(10));
		host.frames(2);
		assertTrue(showsScore(30));
		assertTrue(ModeMgr.mModeMain.mIsNewRecord);
		assertEquals(30, saved().getInt("score", -1));
		assertEquals(1, saved().getInt("playCount", -1));

		host.tap(188, 312);
		until(() -> ModeMain.isPlaying(), 20);
		assertEquals(0, ModeMain.mScore);
		ModeMain.addScore(30);
		timeUp();
		assertFalse("a tie is no new record", ModeMgr.mModeMain.mIsNewRecord);
		assertEquals(2, saved().getInt("playCount", -1));

		host.tap(620, 312);
		until(() -> mode() == ModeMgr.mModeTitle, 40);
	}
}
