/*
 * Static helpers wrap the org.json constructors to build a JSONObject from a string, a tokener, a
 * map or the chosen keys of another object, and a JSONArray from a string. Parse failures are
 * printed and returned as null instead of being thrown, so every caller must check the result for
 * null.
 */
package net.garberio.ad.poster.convert;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ConvertToJson {
	
	//if mContent is JSONObject string, create an JSONObject
	public static JSONObject toObject(String mContent){
		JSONObject mJo=null;
		try {
			// A null or empty string returns null without any parse attempt.
			if (mContent!=null && !mContent.equals("")) {
				mJo  = new JSONObject(mContent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJo;
	}
	
	public static JSONObject toObject(JSONTokener mTokener){
		JSONObject mJo=null;
		try {
		     mJo= new JSONObject(mTokener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJo;
	}
	
	public static JSONObject toObject(Map<String, String> mMap){
		JSONObject mJo= new JSONObject(mMap);
		return mJo;
	}
	
	public static JSONObject toObject(JSONObject mJsonObject,String[] mStringArray){
		JSONObject mJo=null;
		try {
			// The new object holds only the keys named in mStringArray, copied from mJsonObject.
			mJo = new JSONObject(mJsonObject, mStringArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJo;
	}
	
	public static JSONArray toArray(String mContent){
		JSONArray mJo=null;
		try {
			mJo  = new JSONArray(mContent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJo;
	}

}
