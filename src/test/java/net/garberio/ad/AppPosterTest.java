package net.garberio.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;
import android.widget.ProgressBar;

import com.lornelin.postman.com.GameCase;
import com.lornelin.postman.com.Host;
import com.lornelin.postman.mode.ModeMgr;
import com.sun.net.httpserver.HttpServer;

import net.garberio.ad.model.PosterInfo;
import net.garberio.ad.poster.convert.ConvertToJson;
import net.garberio.ad.util.AppDownLoad;
import net.garberio.ad.util.Constant;
import net.garberio.ad.util.MyLayout;
import net.garberio.ad.util.URLBuilder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;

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
		until(() -> poster.img.getDrawable() != null, 40);
		Bitmap image = ((BitmapDrawable) poster.img.getDrawable()).getBitmap();
		byte[] png = Files.readAllBytes(new File(AdServer.DATA, "poster.png").toPath());
		Bitmap expected = BitmapFactory.decodeByteArray(png, 0, png.length);
		assertEquals(expected.getPixel(40, 40), image.getPixel(40, 40));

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
		stopAdServer();
		host.click("下载");
		until(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()), 40);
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
	public void urlBuilderGivesNullWithNoServer() {
		assertEquals("http://ads.example:7500/AppManager/index.php/x", URLBuilder.getFormalUrl("x"));
		stopAdServer();
		assertNull(URLBuilder.getFormalUrl("x"));
	}

	@Test
	public void appDownLoadWithNoContentLengthReportsANetworkError() throws Exception {
		stopAdServer();
		HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", AdServer.PORT), 0);
		chunked.createContext("/", e -> {
			e.sendResponseHeaders(200, 0);
			e.getResponseBody().write(new byte[100]);
			e.close();
		});
		chunked.start();
		try {
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			Message[] report = new Message[1];
			Handler handler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					report[0] = Message.obtain(msg);
				}
			};
			PosterInfo info = new PosterInfo(new JSONObject("{\"appid\": 5, \"type\": 1}"));
			new AppDownLoad(activity, handler, info, new ProgressBar(activity), "u", 1L, "x.apk", new Button(activity)).run();
			org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
			assertEquals(AppDownLoad.RESULT_NETERRO, report[0].what);
			assertFalse(new File(Constant.SAVE_PATH, "x.apk").exists());
		} finally {
			chunked.stop(0);
		}
	}
}
