package net.garberio.ad.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class IoUtil {

	// The folder Constant.SAVE_PATH, made when missing; null when it can't be made.
	private static File saveDir() {
		File mDir = new File(Constant.SAVE_PATH);
		if (!mDir.isDirectory() && !mDir.mkdirs()) {
			Println.E("创建目录失败:" + Constant.SAVE_PATH);
			return null;
		}
		return mDir;
	}

	// A new, empty file under Constant.SAVE_PATH; null when the folder or file can't be made.
	public static File createApkFile(String mFileName) {
		File mDir = saveDir();
		if (mDir == null) {
			return null;
		}
		File mFile = new File(mDir, mFileName);
		try {
			if (mFile.exists()) {
				mFile.delete();
			}
			mFile.createNewFile();
		} catch (IOException e) {
			Println.E("创建文件失败:" + mFile);
			e.printStackTrace();
			return null;
		}
		return mFile;
	}

	// Hands the downloaded APK to the package installer.
	public static void openFile(Activity mActivity, File mFile) {
		Intent mIntent = new Intent(Intent.ACTION_VIEW);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mIntent.setDataAndType(Uri.fromFile(mFile), "application/vnd.android.package-archive");
		mActivity.startActivity(mIntent);
	}

	// Keeps a downloaded image under Constant.SAVE_PATH, named by the last part of its URL.
	public static void writeFile(Bitmap mBitmap, String mUrl) {
		if (mBitmap == null) {
			return;
		}
		File mDir = saveDir();
		if (mDir == null) {
			return;
		}
		File mFile = new File(mDir, mUrl.substring(mUrl.lastIndexOf('/') + 1));
		try {
			FileOutputStream mOutputStream = new FileOutputStream(mFile);
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, mOutputStream);
			mOutputStream.close();
		} catch (IOException e) {
			Println.E("写入图片失败:" + mFile);
			e.printStackTrace();
		}
	}
}
