/*
 * Builds a two-item options menu and handles its selection, all from static state. initialize
 * stores the activity that every item action starts from, and the two setters store the mail
 * address and portal URI read when an item is picked. onCreateOptionsMenu adds items with ids
 * MENU_FEED and MENU_PORTAL, and onOptionsItemSelected dispatches on those same ids. The feedback
 * item opens an app chooser for a mailto intent, and the portal item shows a confirmation dialog
 * first.
 */
package com.lornelin.menuelib.rev1.CommonMenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;

import com.lornelin.menuelib.rev1.R;

/**
 * The common options menu: feedback by mail and the portal page. Static state; initialize must
 * run before the menu is shown.
 */
public class CommonMenu {

	/**
	 * Item ids given to Menu.add and matched again in onOptionsItemSelected, so the two places
	 * must use the same distinct values.
	 */
	static final int MENU_FEED = 1;
	static final int MENU_PORTAL = 2;

	static Activity sActivity = null;
	static String sFeedbackMailAddress = null;
	static String sPortalUri = null;

	public static void initialize( Activity activity ){
		sActivity = activity;
	}

	public static void setFeedbackMailAddress( String mailAddress ){
		sFeedbackMailAddress = mailAddress;
	}

	public static void setPortalUri( String uri ){
		sPortalUri = uri;
	}

	public static void onCreateOptionsMenu( Menu menu ){
		menu.add( Menu.NONE, MENU_FEED, Menu.NONE, R.string.common_option_menu_feed )
			.setIcon( R.drawable.common_option_ic_tab_feed );
		menu.add( Menu.NONE, MENU_PORTAL, Menu.NONE, R.string.common_option_menu_portal )
			.setIcon( R.drawable.common_option_ic_tab_more_apps );
	}

	public static boolean onOptionsItemSelected( MenuItem item ){
		switch( item.getItemId() ){
		case MENU_FEED:
			Intent mail = new Intent( Intent.ACTION_SENDTO, Uri.parse( "mailto:" + sFeedbackMailAddress ) );
			sActivity.startActivity( Intent.createChooser( mail, sActivity.getString( R.string.common_option_feed_title ) ) );
			return true;
		case MENU_PORTAL:
			// Asks first; only OK opens the portal.
			new AlertDialog.Builder( sActivity )
				.setTitle( R.string.common_option_dialog_title )
				.setMessage( R.string.common_option_dialog_body )
				.setPositiveButton( R.string.common_option_dialog_bt_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick( DialogInterface dialog, int which ) {
						sActivity.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( sPortalUri ) ) );
					}
				})
				.setNegativeButton( R.string.common_option_dialog_bt_cancel, null )
				.show();
			return true;
		}
		// Any other item id returns false, which leaves that item to the caller's own menu
		// handling.
		return false;
	}
}
