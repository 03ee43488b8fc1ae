package com.lornelin.menuelib.rev1.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lornelin.menuelib.rev1.R;

/**
 * Asks the player to review the app on the market. "Never show again" is saved, and later calls
 * then show nothing.
 */
public class ReviewDialog {

	static final String PREFS = "common_review_dialog";
	static final String KEY_NEVER_SHOW = "never_show_again";

	/**
	 * accountName is the market account the app is published under; the dialog's strings and
	 * its link to the app's own page have no place for it.
	 */
	public static void show( final Activity activity, Drawable icon, String accountName ){
		final SharedPreferences sp = activity.getSharedPreferences( PREFS, Activity.MODE_PRIVATE );
		if( sp.getBoolean( KEY_NEVER_SHOW, false ) ){
			return;
		}

		final Dialog dialog = new Dialog( activity );
		dialog.requestWindowFeature( Window.FEATURE_LEFT_ICON );
		dialog.setContentView( R.layout.common_dialog_request_review );
		dialog.setTitle( R.string.common_review_title );
		dialog.getWindow().setFeatureDrawable( Window.FEATURE_LEFT_ICON, icon );

		TextView message = (TextView) dialog.findViewById( R.id.cd_request_review_text_message );
		message.setText( activity.getString( R.string.common_review_message1 ) + "\n"
				+ activity.getString( R.string.common_review_message2 ) );

		dialog.findViewById( R.id.cd_request_review_button_review_now ).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				dialog.dismiss();
				activity.startActivity( new Intent( Intent.ACTION_VIEW,
						Uri.parse( "market://details?id=" + activity.getPackageName() ) ) );
			}
		});
		dialog.findViewById( R.id.cd_request_review_button_review_later ).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				dialog.dismiss();
			}
		});
		dialog.findViewById( R.id.cd_request_review_button_never_show_again ).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				sp.edit().putBoolean( KEY_NEVER_SHOW, true ).commit();
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
