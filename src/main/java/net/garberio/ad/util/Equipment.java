package net.garberio.ad.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class Equipment {

	// The device id, or null where the device gives none.
	public static String getImei(Context mContext) {
		TelephonyManager mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		return mTelephonyManager.getDeviceId();
	}
}
