/*
 * Shared constants: the version string, the storage folder under external storage, codes for
 * display and install rules, the keys of request parameters, and the result codes of the query and
 * register replies.
 */
package net.garberio.ad.util;

import android.os.Environment;

public class Constant {
	public static final String VERSION = "V1.2.1";
	/**
	 * Evaluated once, when the class is first loaded. SAVE_PATH is this path followed by
	 * "/jmapp/appwall".
	 */
	public static final String EXTERNAL_PATH = Environment
			.getExternalStorageDirectory().toString();
	public static final String SAVE_PATH = Constant.EXTERNAL_PATH+"/jmapp"+"/"+"appwall";
	
	/** 节目表定制规则常量 */
	public static final int DISPLAY_NONE = 0;
	/**
	 * DISPLAY_ALL, 3, is the bitwise OR of DISPLAY_JMAPP and DISPLAY_OTHERAPP.
	 */
	public static final int DISPLAY_JMAPP = 1;
	public static final int DISPLAY_OTHERAPP = 2;
	public static final int DISPLAY_ALL = 3;
	
	/** 节目表是否安装常量 */
	public static final int INSTALL_NONE = 0;
	public static final int INSTALL_DONE = 1;
	public static final int INSTALL_ALREADY = 2;
	
	/** ORDER类型常量 */
	public static final String LOC_ORDER = "order";
	public static final String LOC_POINT = "point";
	
	/**
	 * Form keys sent to the server. HttpUtil.getHttpParams uses the imei, packagename, versionname
	 * and versioncode keys.
	 */
	public static final String PARAMS_USERID = "userid";
	public static final String PARAMS_APPID = "appid";
	public static final String PARAMS_POINT = "point";
	public static final String PARAMS_IMEI = "imei";
	public static final String PARAMS_INSTALL = "install";
	public static final String PARAMS_DISPLAY_TYPE = "displaytype";
	public static final String PARAMS_RESULT_CODE = "resultcode";
	public static final String PARAMS_RESULT_MESSAGE = "resultmessage";
	public static final String PARAMS_APPNAME = "name";
	public static final String PARAMS_APPDESCR = "description";
	public static final String PARAMS_APPURL = "file_url";
	public static final String PARAMS_IMAGEURL = "image_url";
	public static final String PARAMS_APPSIZE = "file_size";
	public static final String PARAMS_PACKAGENAME = "packagename";
	public static final String PARAMS_ESTIMATE = "estimate";
	public static final String PARAMS_DATE = "date";
	public static final String PARAMS_VERSIONNAME = "versionname";
	public static final String PARAMS_VERSIONCODE = "versioncode";

	/** 查询接口的返回结果 */
	public static final int RESULT_SUCCESS = 0;
	/**
	 * Several codes share a value: ORDERNOTEXIST and FAIL are 1, UNKOWN and APPNOTEXIST are 2,
	 * DATABASEERRO and ADDERRO are 5. A code alone cannot tell them apart, so its meaning depends
	 * on which reply is being read.
	 */
	public static final int RESULT_ORDERNOTEXIST = 1;
	public static final int RESULT_UNKOWN = 2;
	public static final int RESULT_APPNOTEXIST = 2;
	public static final int RESULT_FAIL = 1;
	public static final int RESULT_ALREADYADD = 3;
	public static final int RESULT_ILLEGAL = 4;
	public static final int RESULT_DATABASEERRO = 5;
	public static final int RESULT_ADDERRO = 5;

	/** 用户注册接口值 */
	public static final int REGISTER_SUCCESS = 1;
	public static final int REGISTER_PARAMERRO = 0;
	public static final int REGISTER_USEREXIST = 2;
	public static final int REGISTER_DATABASEERRO = 3;
	public static final int REGISTER_UNKOWNERRO = 4;
	
	/**
	 * Same text as the last segment of SAVE_PATH.
	 */
	public static final String APPWALL = "appwall";

}
