/*
 * The host's part, under Robolectric (the Android device here): it starts PostManActivity on a
 * landscape screen, starts MainView's surface, runs the frames, hands input to the game, and
 * stands in for the other apps the game starts: the score entry screen is launched and its result
 * handed back, a browser, mail or installer pauses the game, shows what it was sent, and comes
 * back. Everything the game does that shows outside it is printed.
 */
package com.lornelin.postman.com;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lornelin.menuelib.rev1.Ranking.EntryScoreActivity;
import com.lornelin.postman.PostManActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

public class Host {
	public final ActivityController<PostManActivity> controller;
	public final PostManActivity activity;
	public final MainView view;
	/** Intents of the other apps the game started, in order. */
	public final List<Intent> started = new ArrayList<>();
	/** The last page the browser stand-in showed. */
	public String page;
	public ActivityController<EntryScoreActivity> entry;
	IntentForResult mEntryRequest;
	final PrintStream mOut;
	ModeBase mMode;
	Dialog mDialog;
	android.widget.Toast mToast;
	Map<String, ?> mSaved;

	public Host(PrintStream out) {
		mOut = out;
		// The device's own part: install-time permissions, a landscape screen, sound that plays.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		RuntimeEnvironment.setQualifiers("+land");
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(PostManActivity.class).setup();
		activity = controller.get();
		view = find(activity.getWindow().getDecorView(), MainView.class);
		view.surfaceCreated(view.getHolder());
		report();
	}

	/** One frame: the time of a frame passes, and what the frame loop posted runs. */
	public void frame() {
		pause(SystemMgr.SYNC_FRAME);
		shadowOf(Looper.getMainLooper()).idle();
		report();
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			frame();
		}
	}

	/** A touch at (x, y) of the game's 800x400 space: down for a frame, then up. */
	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frame();
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	public void touch(int action, int x, int y) {
		while (view.mScaleX == 0) {
			pause(5);
		}
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, view.mOffsetX + x * view.mScaleX, view.mOffsetY + y * view.mScaleY, 0);
		view.onTouchEvent(e);
		e.recycle();
	}

	/** Back goes to what is on top: the entry screen, a dialog, or the game. */
	public void back() {
		if (entry != null) {
			entry.get().onBackPressed();
		} else if (showing() != null) {
			showing().cancel();
		} else {
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		}
		shadowOf(Looper.getMainLooper()).idle();
		report();
	}

	/** Item n (from 0) of the options menu. */
	public void menu(int n) {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		mOut.println("menu: " + menu.getItem(n).getTitle());
		activity.onOptionsItemSelected(menu.getItem(n));
		shadowOf(Looper.getMainLooper()).idle();
		report();
	}

	/** Clicks the view showing text on the screen or dialog on top. */
	public void click(String text) {
		View v = findText(top(), text);
		if (v == null) {
			throw new IllegalStateException("nothing shows \"" + text + "\"");
		}
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		report();
	}

	/** Types into the text field of the screen or dialog on top. */
	public void type(String text) {
		find(top(), EditText.class).setText(text);
		mOut.println("typed: " + text);
	}

	/** The current game frame as PNG. */
	public void shot(String file) throws IOException {
		Bitmap frame = view.mBitmap.copy(Bitmap.Config.ARGB_8888, false);
		try (FileOutputStream out = new FileOutputStream(file)) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		mOut.println("shot: " + file);
	}

	/** Real time passes: the game's own threads run on the real clock. */
	static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The activity goes away: its surface is destroyed, it is destroyed if the game has not ended
	 * it, and the host waits until the game's frame loop has ended.
	 */
	public void close() {
		view.surfaceDestroyed(view.getHolder());
		if (entry != null) {
			entry.pause().stop().destroy();
		}
		if (!activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
		// The loop's run() holds its own lock until the loop has ended.
		Thread loopEnd = new Thread(() -> {
			synchronized (SystemMgr.mMainThread) {
			}
		});
		loopEnd.start();
		try {
			loopEnd.join(5000);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		if (loopEnd.isAlive()) {
			throw new IllegalStateException("the frame loop runs on after the activity's end");
		}
	}

	public boolean finished() {
		return activity.isFinishing();
	}

	View top() {
		if (entry != null) {
			return entry.get().getWindow().getDecorView();
		}
		return showing() != null ? showing().getWindow().getDecorView() : activity.getWindow().getDecorView();
	}

	public Dialog showing() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** Prints what changed, and plays the other apps' part for what the game started. */
	void report() {
		if (ModeBase.mCurrentMainmode != mMode) {
			mMode = ModeBase.mCurrentMainmode;
			mOut.println("mode: " + (mMode == null ? null : mMode.getClass().getSimpleName()));
		}
		Dialog d = showing();
		if (d != null && d != mDialog) {
			mOut.println("dialog: " + texts(d.getWindow().getDecorView()));
		}
		mDialog = d;
		android.widget.Toast t = ShadowToast.getLatestToast();
		if (t != null && t != mToast) {
			mOut.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		mToast = t;
		SharedPreferences sp = activity.getSharedPreferences(SystemMgr.APP_ID, Activity.MODE_PRIVATE);
		Map<String, ?> saved = new TreeMap<>(sp.getAll());
		if (!saved.isEmpty() && !saved.equals(mSaved)) {
			mOut.println("saved: " + saved);
		}
		mSaved = saved;
		if (entry != null && entry.get().isFinishing()) {
			int code = shadowOf(entry.get()).getResultCode();
			mOut.println("result: " + code + " from the entry screen");
			entry.pause();
			shadowOf(activity).callOnActivityResult(mEntryRequest.requestCode, code, shadowOf(entry.get()).getResultIntent());
			controller.restart().resume();
			entry.stop().destroy();
			entry = null;
		}
		IntentForResult next;
		while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
			Intent intent = next.intent;
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(EntryScoreActivity.class.getName())) {
				mOut.println("screen: entry score " + intent.getExtras());
				mEntryRequest = next;
				controller.pause();
				entry = Robolectric.buildActivity(EntryScoreActivity.class, intent).setup();
				controller.stop();
			} else {
				other(intent);
			}
		}
		if (activity.isFinishing() && !activity.isDestroyed()) {
			mOut.println("finished");
			controller.pause().stop().destroy();
		}
	}

	/** Another app: the game pauses, the app shows what it was sent, and the game comes back. */
	void other(Intent intent) {
		started.add(intent);
		if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
			intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
		}
		mOut.println("intent: " + intent.getAction() + " " + intent.getData() + (intent.getType() == null ? "" : " " + intent.getType()));
		controller.pause().stop();
		String url = String.valueOf(intent.getData());
		if (url.startsWith("http")) {
			try (InputStream in = new URL(url).openStream()) {
				page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			} catch (IOException e) {
				page = "(not reachable: " + e + ")";
			}
			mOut.println("browser: " + page.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
		}
		controller.restart().resume();
	}

	/** The texts a screen shows, in order. */
	static String texts(View v) {
		StringBuilder out = new StringBuilder();
		find(v, view -> {
			if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
				out.append('[').append(((TextView) view).getText()).append("] ");
			}
			return false;
		});
		return out.toString();
	}

	static View findText(View v, String text) {
		return find(v, view -> view instanceof TextView && view.isShown()
				&& text.equalsIgnoreCase(((TextView) view).getText().toString()));
	}

	public static <T extends View> T find(View v, Class<T> type) {
		return type.cast(find(v, type::isInstance));
	}

	static View find(View v, Predicate<View> match) {
		if (match.test(v)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), match);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
