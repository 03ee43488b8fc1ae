/*
 * Shows the score passed in the intent, takes a player name and posts both to the ranking server,
 * then closes with a result code that RankingManager reads. The send runs on a worker thread and
 * its outcome is posted back to the UI thread. On success the screen ends; on failure it shows an
 * error toast and enables the button again. See ends with the same ENTRY_NEXT result without
 * sending, and Back ends with BACK.
 */
package com.lornelin.menuelib.rev1.Ranking;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelin.menuelib.rev1.Common.MD5;
import com.lornelin.menuelib.rev1.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The score entry screen. It ends with ENTRY_NEXT once the entry is sent (or with See), and with
 * BACK otherwise.
 */
public class EntryScoreActivity extends Activity {

	/**
	 * Intent extra key for the score; if the extra is missing, the score reads as 0.
	 */
	static final String EXTRA_SCORE = "score";

	int mScore;
	EditText mName;
	Button mUpdateAndSee;

	@Override
	public void onCreate( Bundle savedInstanceState ){
		super.onCreate( savedInstanceState );
		setContentView( R.layout.common_view_entry_score );

		mScore = getIntent().getIntExtra( EXTRA_SCORE, 0 );
		mName = (EditText) findViewById( R.id.view_entry_score_value_name );
		( (TextView) findViewById( R.id.view_entry_score_value_score ) ).setText( Integer.toString( mScore ) );

		mUpdateAndSee = (Button) findViewById( R.id.view_entry_score_button_update_and_see );
		mUpdateAndSee.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				final String name = mName.getText().toString().trim();
				// The name is trimmed first, so a name of only spaces is refused here with a toast
				// and nothing is sent.
				if( name.length() == 0 ){
					Toast.makeText( EntryScoreActivity.this, R.string.common_ranking_entry_e0, Toast.LENGTH_LONG ).show();
					return;
				}
				// The button stays disabled until the send finishes, so a second tap can't post
				// the same entry twice.
				mUpdateAndSee.setEnabled( false );
				new Thread( new Runnable() {
					@Override
					public void run() {
						final boolean sent = sendEntry( name );
						// Toasts and view changes must happen on the UI thread, so the result is
						// handed back there before it is used.
						runOnUiThread( new Runnable() {
							@Override
							public void run() {
								if( sent ){
									end( RankingManager.ENTRY_SCORE_RESULT_ENTRY_NEXT );
								} else {
									Toast.makeText( EntryScoreActivity.this, R.string.common_ranking_entry_e1, Toast.LENGTH_LONG ).show();
									mUpdateAndSee.setEnabled( true );
								}
							}
						});
					}
				}).start();
			}
		});
		findViewById( R.id.view_entry_score_button_see ).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				end( RankingManager.ENTRY_SCORE_RESULT_ENTRY_NEXT );
			}
		});
		findViewById( R.id.view_entry_score_button_back ).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				end( RankingManager.ENTRY_SCORE_RESULT_BACK );
			}
		});
	}

	void end( int resultCode ){
		setResult( resultCode );
		finish();
	}

	/**
	 * Posts the entry, signed with the game's secret, to the ranking server. True on HTTP 200.
	 */
	boolean sendEntry( String name ){
		String score = Integer.toString( mScore );
		// The signature covers game id, name, score and secret joined in that order, and the
		// server must build the same string. For example, name A and score 40 sign the game id,
		// then "A40", then the secret.
		String sign = MD5.getPHPMd5( RankingManager.sGameId + name + score + RankingManager.sSecret );
		try {
			String body = "gameid=" + URLEncoder.encode( RankingManager.sGameId, "UTF-8" )
					+ "&name=" + URLEncoder.encode( name, "UTF-8" )
					+ "&score=" + score
					+ "&sign=" + sign;
			HttpURLConnection connection = (HttpURLConnection) new URL( RankingManager.SERVER_URI + "entry" ).openConnection();
			// Both timeouts are 5000 ms, so an unreachable server fails the send instead of
			// holding the worker thread indefinitely.
			connection.setConnectTimeout( 5000 );
			connection.setReadTimeout( 5000 );
			connection.setDoOutput( true );
			connection.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded" );
			OutputStream out = connection.getOutputStream();
			out.write( body.getBytes( "UTF-8" ) );
			out.close();
			int status = connection.getResponseCode();
			connection.disconnect();
			// Any other status, or any exception along the way, counts as a failed send.
			return status == HttpURLConnection.HTTP_OK;
		} catch ( Exception e ) {
			e.printStackTrace();
			return false;
		}
	}
}
