/*
 * Fetches a poster description from the ad server as soon as it is constructed, and builds a
 * full-screen dialog only when the reply parses and carries the success code. The dialog holds a
 * horizontal progress bar, hidden at first, above the poster layout. The download button starts an
 * AppDownLoad worker with the handler, progress bar and button. Results come back through the
 * handler as toasts, and a failure enables the button again.
 */
package net.garberio.ad.poster;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import net.garberio.ad.model.PosterInfo;
import net.garberio.ad.poster.convert.ConvertToJson;
import net.garberio.ad.util.AppDownLoad;
import net.garberio.ad.util.AppPackageInfo;
import net.garberio.ad.util.Constant;
import net.garberio.ad.util.HttpUtil;
import net.garberio.ad.util.ImageAsyncTask;
import net.garberio.ad.util.MyLayout;

import org.json.JSONObject;

/**
 * Asks the ad server for a poster and shows it over the activity. With no server or no poster,
 * nothing is shown.
 */
public class AppPosterManager {
	public static final String ACTION_POSTER = "AppPoster/getPoster";

	private Activity mActivity;
	private PosterInfo mPosterInfo;
	private Dialog mDialog;
	private MyLayout mLayout;
	private ProgressBar mProgressBar;

	/**
	 * Maps each AppDownLoad result code to a toast text; any code not listed gets the
	 * network-error text.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String mText;
			switch (msg.what) {
			case AppDownLoad.RESULT_SUCCESS:
				mText = "下载完成";
				break;
			case AppDownLoad.RESULT_SDCARDERRO:
				mText = "SD卡错误";
				break;
			case AppDownLoad.RESULT_FILEERRO:
				mText = "文件错误";
				break;
			default:
				mText = "网络错误";
				break;
			}
			// Only failures enable the download button again, so a finished download can't be
			// started a second time from this dialog.
			if (msg.what != AppDownLoad.RESULT_SUCCESS) {
				mLayout.btn_down.setEnabled(true);
			}
			Toast.makeText(mActivity, mText, Toast.LENGTH_LONG).show();
		}
	};

	public AppPosterManager(Activity activity) {
		mActivity = activity;
		JSONObject mJson = ConvertToJson.toObject(HttpUtil.getHttpJsonString(ACTION_POSTER, HttpUtil.getHttpParams(activity)));
		// A missing result code defaults to RESULT_FAIL, so a reply without one counts as failure.
		if (mJson == null || mJson.optInt(Constant.PARAMS_RESULT_CODE, Constant.RESULT_FAIL) != Constant.RESULT_SUCCESS) {
			return;
		}
		mPosterInfo = new PosterInfo(mJson);
		show();
	}

	private void show() {
		mLayout = new MyLayout(mActivity, null);
		mLayout.tv_dec.setText(mPosterInfo.getName());
		mLayout.tv_info.setText(mPosterInfo.getDescription());
		mLayout.img.setTag(mPosterInfo.getImageUrl());
		new ImageAsyncTask().execute(mLayout.img);

		mProgressBar = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
		mProgressBar.setVisibility(View.GONE);

		LinearLayout mContent = new LinearLayout(mActivity);
		mContent.setOrientation(LinearLayout.VERTICAL);
		mContent.addView(mProgressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Weight 1 with zero height gives the poster layout all the space left below the progress
		// bar.
		mContent.addView(mLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1));

		mDialog = new Dialog(mActivity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		mDialog.setContentView(mContent);

		mLayout.btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mLayout.btn_down.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The file is named after the package name, or after the numeric id when the
				// package name is empty, with .apk added.
				String mFileName = mPosterInfo.getPackageName().length() > 0 ? mPosterInfo.getPackageName() : String.valueOf(mPosterInfo.getId());
				new Thread(new AppDownLoad(mActivity, mHandler, mPosterInfo, mProgressBar, mPosterInfo.getUserId(),
						AppPackageInfo.getChannel(mActivity), mFileName + ".apk", mLayout.btn_down)).start();
			}
		});
		mDialog.show();
	}
}
