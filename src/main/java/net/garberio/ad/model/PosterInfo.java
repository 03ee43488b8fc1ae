/*
 * Holds one poster parsed from an ad-server JSON object. The fields are read once in the
 * constructor and exposed only through getters.
 */
package net.garberio.ad.model;

import net.garberio.ad.util.Constant;

import org.json.JSONObject;

/**
 * One poster from the ad server. Type 1 is an app to install.
 */
public class PosterInfo {
	private Long id;
	private int type;
	private String userId;
	private String name;
	private String description;
	private String imageUrl;
	private String packageName;

	/**
	 * optLong, optInt and optString don't throw for a missing key: they give 0 or an empty string.
	 * That is why callers can test getPackageName().length() without a null check.
	 */
	public PosterInfo(JSONObject mJson) {
		id = mJson.optLong(Constant.PARAMS_APPID);
		type = mJson.optInt("type");
		userId = mJson.optString(Constant.PARAMS_USERID);
		name = mJson.optString(Constant.PARAMS_APPNAME);
		description = mJson.optString(Constant.PARAMS_APPDESCR);
		imageUrl = mJson.optString(Constant.PARAMS_IMAGEURL);
		packageName = mJson.optString(Constant.PARAMS_PACKAGENAME);
	}

	public Long getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getPackageName() {
		return packageName;
	}
}
