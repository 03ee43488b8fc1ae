/*
 * Returns the lowercase hex MD5 of a string's UTF-8 bytes.
 */
package com.lornelin.menuelib.rev1.Common;

import java.math.BigInteger;
import java.security.MessageDigest;

public class MD5 {

	public static String getPHPMd5( String src )
	{
		String ret = "";
		try {
			StringBuffer buf = new StringBuffer();
			MessageDigest digest = MessageDigest.getInstance("md5");
			
			digest.update(src.getBytes("UTF-8"));
			// Signum 1 keeps the value non-negative, and leading zero digits drop out here, hence
			// the padding.
			ret = new BigInteger(1, digest.digest()).toString(16);

			// pad to 32 hex digits like PHP's md5()
			while(ret.length() < 32) {
				ret = "0" + ret;
			}
			
		} catch ( Exception e ) {
			
			// Any exception, including a null src, yields the empty string.
			return ret;
		}
		
		return ret;
	}
}
