package com.lornelin.menuelib.rev1.Ranking;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Score entry and the ranking pages of the ranking server. Static state; initialize must run
 * first. The caller hands every activity result to onActivityResult.
 */
public class RankingManager {

	public static final int ENTRY_SCORE_RESULT_ENTRY_NULL = 0;
	public static final int ENTRY_SCORE_RESULT_BACK = 1;
	public static final int ENTRY_SCORE_RESULT_ENTRY_NEXT = 2;

	/**
	 * The ranking server, named by host and port.
	 */
	static final String SERVER_URI = "http://ranking.example:7600/";

	static Activity sActivity = null;
	static String sGameId = null;
	static String sSecret = null;
	static int sRequestCode = -1;
	static int sResultCode = ENTRY_SCORE_RESULT_ENTRY_NULL;

	public static void initialize( Activity activity, String gameId, String secret ){
		sActivity = activity;
		sGameId = gameId;
		sSecret = secret;
	}

	/**
	 * Starts the score entry screen. getResultCode stays ENTRY_NULL until its result comes back.
	 */
	public static void showEntryScore( int requestCode, int score ){
		sRequestCode = requestCode;
		sResultCode = ENTRY_SCORE_RESULT_ENTRY_NULL;
		Intent intent = new Intent( sActivity, EntryScoreActivity.class );
		intent.putExtra( EntryScoreActivity.EXTRA_SCORE, score );
		sActivity.startActivityForResult( intent, requestCode );
	}

	public static void showLookRanking(){
		showUri( SERVER_URI + "ranking?gameid=" + Uri.encode( sGameId ) );
	}

	public static void showLookRankingIndex(){
		showUri( SERVER_URI );
	}

	static void showUri( String uri ){
		sActivity.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( uri ) ) );
	}

	/**
	 * Only the entry screen's result is taken. Anything but ENTRY_NEXT, the system Back key's
	 * RESULT_CANCELED included, counts as BACK.
	 */
	public static void onActivityResult( int requestCode, int resultCode, Intent result ){
		if( requestCode == sRequestCode ){
			sResultCode = ( resultCode == ENTRY_SCORE_RESULT_ENTRY_NEXT )
					? ENTRY_SCORE_RESULT_ENTRY_NEXT : ENTRY_SCORE_RESULT_BACK;
		}
	}

	public static int getResultCode(){
		return sResultCode;
	}
}
