/*
 * Keeps the activity, the ad view and the analytics key in static fields so that lifecycle calls
 * elsewhere can reach them. initialize must run before onStart or onStop, which pass the stored
 * activity to FlurryAgent.
 */
package com.lornelin.menuelib.rev1.Ad;

import android.app.Activity;
import android.view.View;

import com.flurry.android.FlurryAgent;

import net.adlayout.ad.AdLayout;
import net.adlayout.ad.AdLayoutListener;

public class AdUtil {

	static Activity sActivity = null;
	static AdLayout sAdLayout = null;
	static String sFlurryCode = null;
	
	
	public static void initialize( Activity activity, View adLayout ){
		sActivity = activity;
		// The cast fails if the view is not an AdLayout, and a null view fails on the next line.
		sAdLayout =(AdLayout) adLayout;
		sAdLayout.setAdLayoutListener(new AdLayoutListener() {

			@Override
			public void onReceiveAd( int sdk ) {
			}

			@Override
			public void onFailedToReceiveAd( int sdk ) {
			}

			@Override
			public void onClickAd( int sdk ) {
			}
		});		
	}
	
	
	public static void setFlurryCode( String flurryCode ){
		sFlurryCode = flurryCode;
	}
	
	
	public static void onStart(){
		// With a null or empty key no session starts, and onStop's matching check then skips
		// ending one.
		if( sFlurryCode != null && sFlurryCode.length() > 0 ){
			FlurryAgent.onStartSession( sActivity, sFlurryCode);
		}
	}
	
	
	public static void onStop(){
		if( sFlurryCode != null && sFlurryCode.length() > 0 ){
			FlurryAgent.onEndSession( sActivity );
		}
	}
	
	
	public static void onDestroy(){
		if( sAdLayout != null ){
			sAdLayout.onDestroy();
		}
	}
}
