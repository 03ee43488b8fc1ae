/*
 * Drives the game through the shared test harness to check the options menu and the review dialog.
 * It checks the order and titles of the menu items, the mail chooser and its address, and the
 * confirmation shown before the portal opens. It also checks that the review dialog appears when a
 * game ends, and that it remembers the never-show choice across retries. host.started lists the
 * intents the activity started, in order, and each test reads it.
 */
package com.lornelin.menuelib.rev1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.lornelin.postman.com.GameCase;
import com.lornelin.postman.mode.ModeMain;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

public class MenuAndReviewTest extends GameCase {

	@Test
	public void menuShowsBothItemsAndFeedbackMailsTheFeedbackAddress() {
		toTitle();
		RoboMenu menu = new RoboMenu(host.activity);
		host.activity.onCreateOptionsMenu(menu);
		// Exactly the two common items, in the order onCreateOptionsMenu adds them.
		assertEquals(2, menu.size());
		assertEquals(host.activity.getString(R.string.common_option_menu_feed), menu.getItem(0).getTitle());
		assertEquals(host.activity.getString(R.string.common_option_menu_portal), menu.getItem(1).getTitle());

		host.menu(0);
		Intent chooser = host.started.get(0);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals(Uri.parse("mailto:" + host.activity.getString(R.string.info_feedback_mailaddress)), mail.getData());
	}

	@Test
	public void portalAsksFirstAndOnlyOkOpensThePortal() {
		toTitle();
		host.menu(1);
		assertNotNull(host.showing());
		// Cancel must close the dialog without starting anything, since only OK may open the
		// portal.
		host.click("Cancel");
		assertNull(host.showing());
		assertTrue(host.started.isEmpty());

		host.menu(1);
		host.click("OK");
		assertEquals(1, host.started.size());
		assertEquals(Intent.ACTION_VIEW, host.started.get(0).getAction());
		assertEquals(Uri.parse(host.activity.getString(R.string.info_portal_uri)), host.started.get(0).getData());
	}

	@Test
	public void gameOverAsksForAReviewAndReviewNowOpensTheMarketPage() {
		play();
		timeUp();
		assertNotNull(host.showing());
		host.click("Review now");
		assertNull(host.showing());
		assertEquals(Uri.parse("market://details?id=com.lornelin.postman"), host.started.get(0).getData());
	}

	/** Retries from the result menu until time is up again. */
	void again() {
		host.tap(188, 312);
		until(ModeMain::isPlaying, 20);
		timeUp();
	}

	@Test
	public void laterClosesTheReviewAndNeverShowAgainIsRemembered() {
		play();
		timeUp();
		host.click("Later");
		assertNull(host.showing());
		// Later saves nothing, so this retry shows the dialog again. After Never show again, the
		// next game end shows none.
		again();
		assertNotNull(host.showing());
		host.click("Never show again");
		assertNull(host.showing());
		again();
		assertNull(host.showing());
		assertTrue(host.started.isEmpty());
	}
}
