/*
 * Downloads the image whose URL is stored in an ImageView's tag, decodes it to a Bitmap in the
 * background, saves it through IoUtil.writeFile keyed by that URL, and sets it on the view in
 * onPostExecute. Only the first view passed to execute is used.
 */
package net.garberio.ad.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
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
		// A view without a tag downloads nothing, and the task returns the still-null mBitmap.
		if (mImageView.getTag() != null) {
			Println.I(mImageView.getTag().toString());
			HttpURLConnection mConnection = null;
			try {
				URL mUrl = new URL(mImageView.getTag().toString());
				mConnection = (HttpURLConnection) mUrl.openConnection();
				mConnection.setDoInput(true);
				// Limits only the connect phase to 5 seconds. No read timeout is set.
				mConnection.setConnectTimeout(5000);
				mConnection.connect();
				InputStream mStream = mConnection.getInputStream();
				// -1 when the reply has no length, as a chunked one; the image is read to its end
				// all the same.
				int mLength = mConnection.getContentLength();
				int mReadPos = -1;
				byte[] mBuffer = new byte[512];
				// Sized to the reply length when it is known, otherwise to 512 bytes. The buffer
				// grows as needed.
				ByteArrayOutputStream mDate = new ByteArrayOutputStream(mLength > 0 ? mLength : 512);
				// read blocks until at least one byte arrives or the stream ends, so the loop
				// stops only at end of stream (-1).
				while ((mReadPos = mStream.read(mBuffer)) > 0) {
					mDate.write(mBuffer, 0, mReadPos);
				}
				mBitmap = BitmapFactory.decodeByteArray(mDate.toByteArray(), 0, mDate.size());
				IoUtil.writeFile(mBitmap, mImageView.getTag().toString());
				mStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				Println.E("获取网络图片异常->ImageAsyncTask");
				// An IO error returns null and leaves the view unchanged. The finally block still
				// disconnects.
				return null;
			} finally {
				if (mConnection != null) {
					mConnection.disconnect();
				}
			}
		}
		return mBitmap;
	}

	@Override
	protected void onProgressUpdate(Void... progress) {
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// Reads the field rather than result. The view is left unchanged when decoding produced no
		// bitmap.
		if (mBitmap != null) {
			mImageView.setImageBitmap(mBitmap);
		}
	}
}
