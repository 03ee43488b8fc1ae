/*
 * Posts URL-encoded form parameters to the URL that URLBuilder makes for an action and returns the
 * reply body as UTF-8 text. A null URL, a status other than 200 or any exception gives an empty
 * string, so callers cannot tell a failure from an empty reply. getHttpParams builds the device
 * and app parameter list once and keeps it in a static field for every later call.
 */
package net.garberio.ad.util;

import android.content.Context;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
	/**
	 * Built on the first getHttpParams call and then shared, so the Context of that first call
	 * fixes the values. Anything a caller adds to the returned list stays in it for every later
	 * caller.
	 */
	private static List<NameValuePair> mParams;
	

	/**
	 * The parameter mParams hides the static field, so the list passed in is the one posted.
	 */
	public static String getHttpJsonString(String mAction, List<NameValuePair> mParams) {
		String mUrl = URLBuilder.getFormalUrl(mAction);
		if(mUrl!=null) Println.I(mUrl);
		HttpPost mHttpPost ;
		if(mUrl!=null){
		mHttpPost = new HttpPost(mUrl);
		synchronized (mHttpPost) {
			// A new client serves each call and is shut down when the call ends.
			DefaultHttpClient mClient = new DefaultHttpClient();
			try {
				mHttpPost.setEntity(new UrlEncodedFormEntity(mParams, "UTF-8"));
				HttpResponse mHttpResponse = mClient.execute(mHttpPost);
				// Only 200 returns the body. Any other code, such as 404, is logged and falls
				// through to the empty string.
				if (mHttpResponse.getStatusLine().getStatusCode() == 200) {
					return EntityUtils.toString(mHttpResponse.getEntity(), "UTF-8");
				} else {
					Println.E("connect server fail statuscode="+ mHttpResponse.getStatusLine().getStatusCode());
				}
			} catch (UnsupportedEncodingException e) {
				Println.E("HttpUtil 不支持的编码异常");
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				Println.E("HttpUtil 客户端协议异常");
				e.printStackTrace();
			} catch (IOException e) {
				Println.E("HttpUtil 输入输出异常");
				e.printStackTrace();
			} finally {
				// Closes the client's connections, whatever the reply.
				mClient.getConnectionManager().shutdown();
			}
		}
	}
		return "";
	}

	/**
	 * IMEI, package name, version name and version code, in that order.
	 */
	public static List<NameValuePair> getHttpParams(Context mActivity) {
		if (mParams == null) {
			mParams = new ArrayList<NameValuePair>();
			mParams.add(new BasicNameValuePair(Constant.PARAMS_IMEI, Equipment.getImei(mActivity)));
			mParams.add(new BasicNameValuePair(Constant.PARAMS_PACKAGENAME,AppPackageInfo.getPackageName(mActivity)));
			mParams.add(new BasicNameValuePair(Constant.PARAMS_VERSIONNAME,AppPackageInfo.getVersionName(mActivity, AppPackageInfo.getPackageName(mActivity))));
			mParams.add(new BasicNameValuePair(Constant.PARAMS_VERSIONCODE,String.valueOf(AppPackageInfo.getVersionCode(mActivity,AppPackageInfo.getPackageName(mActivity)))));
		}
		return mParams;
	}
}
