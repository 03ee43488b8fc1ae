/*
 * Main activity that wires shared helpers together and forwards Android callbacks to them.
 * onCreate sets up the ad, menu, ranking and system helpers in turn, finishing with SystemMgr. The
 * later lifecycle methods pass events on: ads and analytics at start and stop, SystemMgr and
 * ModeBase at resume and pause, and teardown at destroy. Menu, activity results and the Back key
 * are handed to CommonMenu, RankingManager and ModeBase.
 */
package com.lornelin.postman;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.lornelin.menuelib.rev1.Ad.AdUtil;
import com.lornelin.menuelib.rev1.CommonMenu.CommonMenu;
import com.lornelin.menuelib.rev1.Ranking.RankingManager;
import com.lornelin.postman.com.ModeBase;
import com.lornelin.postman.com.SystemMgr;

import net.garberio.ad.poster.AppPosterManager;

public class PostManActivity extends Activity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Permits every operation on this thread, so disk and network work on the main thread gets
        // no StrictMode penalty.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .permitAll()
                .build());
    	
    	
        super.onCreate(savedInstanceState);
        
        final int flag = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // Keeps the screen on while this window is shown.
        getWindow().setFlags( flag, flag );
        
        setContentView( R.layout.main );

        new  AppPosterManager(this);
    	
    	// CommonMenu
        CommonMenu.initialize( this );
        CommonMenu.setFeedbackMailAddress( getString(R.string.info_feedback_mailaddress) );
        CommonMenu.setPortalUri( getString(R.string.info_portal_uri) );
        
    	// AdUtil
        AdUtil.initialize( this, findViewById( R.id.adlayout ) );
        AdUtil.setFlurryCode( getString(R.string.info_flurry_code) );
        
        //Ranking
        RankingManager.initialize( this, "YOUR_RANKING_GAME_ID", "YOUR_RANKING_SECRET" );

        // Runs last, after the ad, menu and ranking helpers are set up.
        SystemMgr.initSystem( this );
    }

    
    @Override
    public void onStart(){
    	super.onStart();
    	
    	AdUtil.onStart();
    }
    
    
    @Override
    public void onStop(){
    	super.onStop();
    	
    	AdUtil.onStop();
    }

    
    @Override
    public void onResume(){
    	super.onResume();
    	
    	SystemMgr.onResume();
    	ModeBase.onResume();
    }


    @Override
    public void onPause(){
    	super.onPause();

    	SystemMgr.onPause();
    	ModeBase.onPause();
    }

    
    @Override
    public void onDestroy(){
    	super.onDestroy();
    	
    	// SystemMgr is torn down before the ad view is released.
    	SystemMgr.destorySystem();
    	
    	AdUtil.onDestroy();
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
    	// Every result goes to RankingManager, whatever its request code.
    	RankingManager.onActivityResult(requestCode, resultCode, result);
    }
    
    
    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
    	CommonMenu.onCreateOptionsMenu( menu );
    	// Returning true lets the options menu be shown.
    	return true;
    }
    
    
	@Override
    public boolean onOptionsItemSelected( MenuItem item ){
    	CommonMenu.onOptionsItemSelected( item );
    	return true;        
    }

    
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

	    // Only the key-down of Back is consumed and sent to ModeBase. Every other key and action
	    // keeps the default dispatch.
	    if( event.getAction() == KeyEvent.ACTION_DOWN ){
	    	switch( event.getKeyCode() ){
	    	case KeyEvent.KEYCODE_BACK:
	    		ModeBase.onKeycodeBack();
	    		return true;
	    	}
	    }
	    
	    return super.dispatchKeyEvent(event);
	}


	
}
