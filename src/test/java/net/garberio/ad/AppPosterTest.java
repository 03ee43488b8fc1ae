/*
 * Checks the ad poster that appears at launch, and the ad library around it, against the ad server
 * whose files sit in AdServer.DATA. An ad server runs before each test; tests that need it gone or
 * replaced stop it through stopAdServer or adPort, and adsRunning keeps the after-step from
 * stopping it twice. Downloads run in two ways. Some go through the poster's buttons, with results
 * seen in toasts and in the intents the host records; others are built directly by download() and
 * run on the test thread, with their handler report caught in a one-slot array.
 */
package net.garberio.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lornelin.postman.com.GameCase;
import com.lornelin.postman.com.Host;
import com.lornelin.postman.mode.ModeMgr;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import net.garberio.ad.model.PosterInfo;
import net.garberio.ad.poster.convert.ConvertToJson;
import net.garberio.ad.util.AppDownLoad;
import net.garberio.ad.util.Constant;
import net.garberio.ad.util.ImageAsyncTask;
import net.garberio.ad.util.MyLayout;
import net.garberio.ad.util.URLBuilder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.AdServer;

public class AppPosterTest extends GameCase {
	AdServer ads;
	boolean adsRunning;

	@Before
	public void adServer() throws Exception {
		ads = new AdServer();
		ads.start();
		adsRunning = true;
	}

	@After
	public void stopAds() {
		if (adsRunning) {
			ads.stop();
		}
	}

	void stopAdServer() {
		ads.stop();
		adsRunning = false;
	}

	/** In place of the ad server, a server on its port that answers every request with reply. */
	HttpServer adPort(HttpHandler reply) throws Exception {
		// The ad server holds AdServer.PORT, so it is stopped before the replacement binds the
		// same port on 127.0.0.1.
		stopAdServer();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", AdServer.PORT), 0);
		server.createContext("/", reply);
		server.start();
		return server;
	}

	/** A download of the poster's app, run on this thread; its reports go to report. */
	static AppDownLoad download(Message[] report) throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The handler is bound to the main looper, so reports arrive only when a test idles that
		// looper.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// A copy is kept because the looper recycles the message it hands in once
				// handleMessage returns.
				report[0] = Message.obtain(msg);
			}
		};
		PosterInfo info = new PosterInfo(new JSONObject("{\"appid\": 5, \"type\": 1}"));
		return new AppDownLoad(activity, handler, info, new ProgressBar(activity), "u", 1L, "x.apk", new Button(activity));
	}

	MyLayout poster() {
		return Host.find(host.showing().getWindow().getDecorView(), MyLayout.class);
	}

	@Test
	public void posterShowsTheServedNameDescriptionAndImageAndCancelLeavesTheTitle() throws Exception {
		launch();
		JSONObject served = new JSONObject(new String(Files.readAllBytes(new File(AdServer.DATA, "poster.json").toPath())));
		MyLayout poster = poster();
		assertEquals(served.getString("name"), poster.tv_dec.getText().toString());
		assertEquals(served.getString("description"), poster.tv_info.getText().toString());
		// The image may arrive after the poster shows, so the test waits up to 40 frames before
		// comparing the pixel at (40, 40) with the decoded poster.png.
		until(() -> poster.img.getDrawable() != null, 40);
		Bitmap image = ((BitmapDrawable) poster.img.getDrawable()).getBitmap();
		byte[] png = Files.readAllBytes(new File(AdServer.DATA, "poster.png").toPath());
		Bitmap expected = BitmapFactory.decodeByteArray(png, 0, png.length);
		assertEquals(expected.getPixel(40, 40), image.getPixel(40, 40));

		// Cancelling dismisses the poster at once; the title mode follows within 100 frames.
		host.click("取消");
		assertNull(host.showing());
		until(() -> mode() == ModeMgr.mModeTitle, 100);
	}

	@Test
	public void downloadFillsTheBarWritesTheServedFileAndHandsItToTheInstaller() throws Exception {
		launch();
		ProgressBar bar = Host.find(host.showing().getWindow().getDecorView(), ProgressBar.class);
		host.click("下载");
		until(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()), 40);
		host.frames(2);
		byte[] served = Files.readAllBytes(new File(AdServer.DATA, "poster.apk").toPath());
		assertEquals(served.length, bar.getMax());
		assertEquals(served.length, bar.getProgress());
		File file = new File(Constant.SAVE_PATH, "com.example.lettersorter.apk");
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		assertTrue(Arrays.equals(md5.digest(served), md5.digest(Files.readAllBytes(file.toPath()))));
		Intent installer = host.started.get(0);
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(file.getPath(), installer.getData().getPath());
	}

	@Test
	public void aDownloadThatFailsReportsItsError() {
		launch();
		MyLayout poster = poster();
		// The server is stopped only after the poster has shown, so the poster is loaded but its
		// download cannot connect.
		stopAdServer();
		host.click("下载");
		until(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()), 40);
		// After the failure the download button is enabled again and no installer has been
		// started.
		assertTrue(poster.btn_down.isEnabled());
		assertTrue(host.started.isEmpty());
	}

	@Test
	public void withNoAdServerNoPosterShowsAndTheGameStarts() {
		stopAdServer();
		toTitle();
		assertNull(host.showing());
	}

	@Test
	public void convertToJsonGivesNullForEmptyOrBrokenText() {
		assertNull(ConvertToJson.toObject((String) null));
		assertNull(ConvertToJson.toObject(""));
		assertNull(ConvertToJson.toObject("{\"name\": "));
		assertNotNull(ConvertToJson.toObject("{}"));
	}

	@Test
	public void urlBuilderGivesTheUrlClosesItsConnectionAndGivesNullWithNoServer() throws Exception {
		stopAdServer();
		// A bare socket with a backlog of 1 sits on the ad port, so the test can see how
		// URLBuilder uses its connection.
		try (ServerSocket server = new ServerSocket(AdServer.PORT, 1, InetAddress.getByName("127.0.0.1"))) {
			assertEquals("http://ads.example:7500/AppManager/index.php/x", URLBuilder.getFormalUrl("x"));
			try (Socket connection = server.accept()) {
				// A read of -1 within two seconds means the client closed the connection without
				// sending any bytes; a connection held open would time out and fail the test.
				connection.setSoTimeout(2000);
				assertEquals(-1, connection.getInputStream().read());
			}
		}
		assertNull(URLBuilder.getFormalUrl("x"));
	}

	@Test
	public void aReplyWithNoContentLengthStillShowsTheImageButFailsTheDownload() throws Exception {
		byte[] png = Files.readAllBytes(new File(AdServer.DATA, "poster.png").toPath());
		HttpServer chunked = adPort(e -> {
			// A length of 0 makes HttpServer send a chunked reply with no Content-Length header;
			// .png paths get the image and any other path gets 100 bytes.
			e.sendResponseHeaders(200, 0);
			e.getResponseBody().write(e.getRequestURI().getPath().endsWith(".png") ? png : new byte[100]);
			e.close();
		});
		try {
			ImageView image = new ImageView(RuntimeEnvironment.getApplication());
			image.setTag("http://ads.example:7500/AppManager/images/poster.png");
			new ImageAsyncTask().execute(image);
			// The task finishes on the main looper, so each 50 ms wait idles that looper, up to
			// 100 times, or about five seconds.
			for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertNotNull(image.getDrawable());

			Message[] report = new Message[1];
			download(report).run();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(AppDownLoad.RESULT_NETERRO, report[0].what);
			assertFalse(new File(Constant.SAVE_PATH, "x.apk").exists());
		} finally {
			chunked.stop(0);
		}
	}

	@Test
	public void cancelStopsARunningDownloadAtOnceAndNothingIsReported() throws Exception {
		CountDownLatch started = new CountDownLatch(1), cancelled = new CountDownLatch(1);
		HttpServer slow = adPort(e -> {
			// The header promises 20000 bytes but only 1000 are sent before the handler waits,
			// which leaves the client blocked reading the rest.
			e.sendResponseHeaders(200, 20000);
			e.getResponseBody().write(new byte[1000]);
			e.getResponseBody().flush();
			started.countDown();
			try {
				cancelled.await(3, TimeUnit.SECONDS);
			} catch (InterruptedException ignored) {
			}
			e.getResponseBody().write(new byte[19000]);
			e.close();
		});
		try {
			Message[] report = new Message[1];
			AppDownLoad download = download(report);
			Thread thread = new Thread(download);
			thread.start();
			assertTrue(started.await(5, TimeUnit.SECONDS));
			// The pause lets the download reach its blocked read before cancel is timed.
			Thread.sleep(200);
			long start = System.currentTimeMillis();
			download.cancel();
			long took = System.currentTimeMillis() - start;
			// The server is released only after cancel has returned, so its remaining bytes cannot
			// be what ends the download quickly; the 3-second await bounds the handler if the
			// latch is never counted down.
			cancelled.countDown();
			thread.join(10000);
			assertTrue("cancel took " + took + " ms", took < 1000);
			// Idling delivers any message the download posted, so a null report means none was
			// sent.
			shadowOf(Looper.getMainLooper()).idle();
			assertNull("a cancelled download reports nothing and installs nothing", report[0]);
		} finally {
			slow.stop(0);
		}
	}
}
