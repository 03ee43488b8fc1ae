/*
 * Checks the score entry flow end to end against the ranking server that GameCase starts. A tap on
 * the result screen leads to the entry screen, and a sent name appears on the ranking page. An
 * empty name and an unreachable server are each reported by a toast. See and system Back both
 * return to the title, and the more-apps icon opens the portal page. The last test pins the MD5
 * helper's output format.
 */
package com.lornelin.menuelib.rev1.Ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lornelin.menuelib.rev1.Common.MD5;
import com.lornelin.menuelib.rev1.R;
import com.lornelin.postman.com.GameCase;
import com.lornelin.postman.mode.ModeMain;
import com.lornelin.postman.mode.ModeMgr;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class RankingTest extends GameCase {
	static final String RANKING_PAGE = "http://ranking.example:7600/ranking?gameid=YOUR_RANKING_GAME_ID";

	/**
	 * Reads a whole page directly over HTTP, outside the app, to see what the server holds.
	 */
	static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** From a result with score into the score entry screen. */
	void resultToEntry(int score) {
		play();
		ModeMain.addScore(score);
		timeUp();
		host.click("Later");
		host.tap(332, 312);
		// host.entry is set once the entry screen exists, so this waits for that screen to open.
		until(() -> host.entry != null, 40);
	}

	@Test
	public void resultRankingIconEntersTheBestScoreAndTheRankingPageListsIt() {
		resultToEntry(40);
		assertEquals("40", ((TextView) host.entry.get().findViewById(R.id.view_entry_score_value_score)).getText().toString());
		host.type("ALICE");
		host.click("Update and see");
		until(() -> mode() == ModeMgr.mModeTitle, 60);
		assertEquals(RANKING_PAGE, host.started.get(0).getDataString());
		// host.page is passed as the failure message, so a mismatch prints the page.
		assertTrue(host.page, host.page.contains("<li>ALICE 40</li>"));
	}

	@Test
	public void emptyNameIsRefusedAndAnUnreachableServerIsReported() throws Exception {
		resultToEntry(10);
		host.click("Update and see");
		assertEquals(host.entry.get().getString(R.string.common_ranking_entry_e0), ShadowToast.getTextOfLatestToast());
		// The refused name must not reach the server, so the page still lists no entries.
		assertFalse(fetch(RANKING_PAGE).contains("<li>"));

		// With the server stopped the next send fails; the entry screen must stay open and show
		// the e1 toast.
		ranking.stop();
		host.type("BOB");
		host.click("Update and see");
		until(() -> host.entry.get().getString(R.string.common_ranking_entry_e1).equals(ShadowToast.getTextOfLatestToast()), 40);
		assertNotNull("the entry screen stays", host.entry);

		host.click("Back");
		until(() -> mode() == ModeMgr.mModeTitle, 40);
		// Back ends with BACK, so no ranking page is opened.
		assertTrue(host.started.isEmpty());
	}

	@Test
	public void seeOpensTheRankingWithoutSendingAndSystemBackReturnsToTheTitle() {
		toTitle();
		host.tap(332, 320);
		until(() -> host.entry != null, 80);
		host.click("See");
		until(() -> mode() == ModeMgr.mModeTitle, 60);
		assertEquals(RANKING_PAGE, host.started.get(0).getDataString());
		assertFalse(host.page.contains("<li>"));

		host.frames(2);
		host.tap(332, 320);
		until(() -> host.entry != null, 80);
		host.back();
		until(() -> mode() == ModeMgr.mModeTitle, 40);
		// System Back also counts as BACK, so the count stays at the single page opened by See.
		assertEquals(1, host.started.size());
	}

	@Test
	public void moreAppsOnTheTitleAndTheResultMenuOpensThePortal() {
		toTitle();
		host.tap(476, 320);
		until(() -> host.started.size() == 1, 80);
		until(() -> mode() == ModeMgr.mModeTitle, 20);
		assertEquals("http://ranking.example:7600/apps", host.started.get(0).getDataString());
		assertTrue(host.page.contains("More games"));

		host.frames(2);
		host.tap(188, 320);
		until(ModeMain::isPlaying, 120);
		timeUp();
		host.tap(476, 312);
		until(() -> host.started.size() == 2, 40);
		until(() -> mode() == ModeMgr.mModeTitle, 20);
		assertEquals("http://ranking.example:7600/apps", host.started.get(1).getDataString());
	}

	@Test
	public void md5IsPhpsHexWithLeadingZerosKept() {
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5.getPHPMd5(""));
		// This digest's hex starts with zeros, so the check shows that leading zeros are kept.
		assertEquals("00411460f7c92d2124a67ea0f4cb5f85", MD5.getPHPMd5("363"));
	}
}
