package net.garberio.ad.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageAsyncTask extends AsyncTask<ImageView, Void, Bitmap> {

	private ImageView mImageView;
	private Bitmap mBitmap;

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Bitmap doInBackground(ImageView... params) {
		mImageView = params[0];
		if (mImageView.getTag() != null) {
			Println.I(mImageView.getTag().toString());
			try {
				URL mUrl = new URL(mImageView.getTag().toString());
				HttpURLConnection mConnection = (HttpURLConnection) mUrl.openConnection();
				mConnection.setDoInput(true);
				mConnection.setConnectTimeout(5000);
				mConnection.connect();
				InputStream mStream = mConnection.getInputStream();
				int mLength = mConnection.getContentLength();
				if (mLength != -1) {
					int mReadPos = -1;
					int mDestPos = 0;
					byte[] mBuffer = new byte[512];
					byte[] mDate = new byte[mLength];
					while ((mReadPos = mStream.read(mBuffer)) > 0) {
						System.arraycopy(mBuffer, 0, mDate, mDestPos, mReadPos);
						mDestPos += mReadPos;
					}
					mBitmap = BitmapFactory.decodeByteArray(mDate, 0, mDate.length);
					IoUtil.writeFile(mBitmap, mImageView.getTag().toString());
				}
				mStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				Println.E("获取网络图片异常->ImageAsyncTask");
				return null;
			}
		}
		return mBitmap;
	}

	@Override
	protected void onProgressUpdate(Void... progress) {
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (mBitmap != null) {
			mImageView.setImageBitmap(mBitmap);
		}
	}
}
