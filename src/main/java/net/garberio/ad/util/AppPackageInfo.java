/*
 * Static lookups through PackageManager: the caller's package name, a package's version name and
 * code, and a channel id read from the manifest meta-data. No lookup throws to the caller. A
 * missing package gives an empty version name or version code 0, and any failure reading the
 * channel gives the default value.
 */
package net.garberio.ad.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppPackageInfo {
	
	public static String getPackageName(Context mActivity) {
		return mActivity.getPackageName();
	}
	
	public static String getVersionName(Context mActivity,String mPackageName) {
		String mVersionName="";
		PackageManager mPackageManager = mActivity.getPackageManager();
		try {
			PackageInfo mPackageInfo=mPackageManager.getPackageInfo(mPackageName, PackageManager.GET_CONFIGURATIONS);
			Println.E("getVersionName:"+mPackageInfo.versionName);
			mVersionName=mPackageInfo.versionName;
			return mVersionName;
		} catch (PackageManager.NameNotFoundException e) {
			Println.W("获取包"+mPackageName+"的VersionName失败");
			e.printStackTrace();
			return mVersionName;
		}
	}
	
	public static int getVersionCode(Context mActivity,String mPackageName) {
		int mVersionCode=0;
		PackageManager mPackageManager = mActivity.getPackageManager();
		try {
			PackageInfo mPackageInfo=mPackageManager.getPackageInfo(mPackageName, PackageManager.GET_CONFIGURATIONS);
			Println.E("getVersionCode:"+mPackageInfo.versionCode);
			mVersionCode=mPackageInfo.versionCode;
			return mVersionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Println.W("获取包"+mPackageName+"的VersionCode失败");
			e.printStackTrace();
			return mVersionCode;
		}
	}
	
	/**
	 * The default is kept when the "net.garberio.ad" meta-data entry is absent. It is also kept on
	 * any exception: a null metaData bundle or a value that is not a whole number.
	 */
	public static Long getChannel(Context mActivity) {
		Long channel=123456L;
		try {  
			ApplicationInfo ai=mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);  
			Object value = ai.metaData.get("net.garberio.ad");  
            if (value != null) {  
            	channel = Long.parseLong(value.toString());
            }  
        } catch (Exception e) {  
        	e.printStackTrace();  
        	channel=123456L;
        } 
		 Println.E("getChannel:"+channel);
		return channel;
	}

}
