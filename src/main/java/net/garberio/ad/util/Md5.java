/*
 * Computes a file's MD5 digest by streaming it in 1024-byte blocks, so the file is never held in
 * memory whole.
 */
package net.garberio.ad.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5 {

	// The file's MD5 as 32 lower-case hex digits, or null when it can't be read.
	public static String getFileMD5String(File mFile) {
		try {
			MessageDigest mDigest = MessageDigest.getInstance("MD5");
			InputStream mInputStream = new FileInputStream(mFile);
			byte[] mBuffer = new byte[1024];
			int mNum;
			while ((mNum = mInputStream.read(mBuffer)) != -1) {
				mDigest.update(mBuffer, 0, mNum);
			}
			mInputStream.close();
			StringBuilder mHex = new StringBuilder();
			for (byte b : mDigest.digest()) {
				// Masking with 0xff maps the signed byte into 0..255, so byte -1 prints as ff.
				// %02x pads a single digit, so 0x0a prints as 0a.
				mHex.append(String.format("%02x", b & 0xff));
			}
			return mHex.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (IOException e) {
			Println.E("Md5 读取文件失败");
			e.printStackTrace();
		}
		// Both caught failures fall through to here.
		return null;
	}
}
