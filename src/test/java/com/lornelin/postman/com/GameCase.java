package com.lornelin.postman.com;

import static org.junit.Assert.fail;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;

import com.lornelin.postman.mode.ModeMain;
import com.lornelin.postman.mode.ModeMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.RankingServer;

/** The game under the host, with the ranking stand-in running; no ad server unless a test starts one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameCase {
	protected Host host;
	protected RankingServer ranking;
	protected final List<MediaPlayer> players = new ArrayList<>();

	@Before
	public void servers() throws IOException {
		ranking = new RankingServer();
		ranking.start();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	@After
	public void close() {
		if (host != null) {
			host.close();
		}
		ranking.stop();
	}

	protected void launch() {
		// As in a new process: no main mode is left from an earlier test.
		ModeBase.mCurrentMainmode = null;
		ModeBase.mIsInitialized = false;
		host = new Host(System.out);
	}

	protected void until(BooleanSupplier condition, int frames) {
		for (int i = 0; i < frames; i++) {
			if (condition.getAsBoolean()) {
				return;
			}
			host.frame();
		}
		if (!condition.getAsBoolean()) {
			fail("not reached in " + frames + " frames");
		}
	}

	/** The main mode once its switch has finished; modes keep their state across tests. */
	protected static ModeBase mode() {
		return ModeBase.mIsInitialized ? ModeBase.mCurrentMainmode : null;
	}

	protected static int[] modes(ModeBase mode) {
		return mode.mModes;
	}

	/** The updates a mode has counted since its level-0 mode began (ModeMain counts them). */
	protected static int updates(ModeBase mode) {
		return mode.mFrames[0];
	}

	protected void toTitle() {
		launch();
		until(() -> mode() == ModeMgr.mModeTitle && ModeMgr.mModeTitle.mModes[0] == 1, 100);
		// The view's thread may still be in a draw of mode 0, which starts the music; a frame
		// lets it finish before the test touches the music.
		host.frame();
	}

	/** From the title's play icon into a running game, once its buttons have slid in. */
	protected void play() {
		toTitle();
		host.tap(188, 320);
		until(() -> mode() == ModeMgr.mModeMain && ModeMain.isPlaying(), 120);
		host.frames(10);
	}

	/** Time runs out; the result menu takes taps once it has faded in. */
	protected void timeUp() {
		ModeMain.subTime(ModeMain.TIME_MAX);
		until(() -> ModeMgr.mModeMain.mModes[0] == ModeMain.MODE0_RESULT, 20);
		host.frames(12);
	}

	protected static SharedPreferences saved() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(SystemMgr.APP_ID, 0);
	}

	/** The game frame last drawn. */
	protected Bitmap frame() {
		return host.view.mBitmap.copy(Bitmap.Config.ARGB_8888, false);
	}

	protected boolean musicPlaying() {
		return !players.isEmpty() && players.get(players.size() - 1).isPlaying();
	}
}
