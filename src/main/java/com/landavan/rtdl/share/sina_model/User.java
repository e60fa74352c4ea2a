/*
 * Parses a users/show reply into a User; a missing key becomes an empty string, while text that is
 * not a JSON object yields null.
 */
package com.landavan.rtdl.share.sina_model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新浪微博用户信息（users/show 返回的JSON）
 */
public class User {
	/** 用户UID */
	public String id;
	/** 用户昵称 */
	public String screen_name;
	/** 用户大头像地址 */
	public String avatar_hd;

	/**
	 * 不是JSON对象时返回null。
	 */
	public static User parse(String jsonString) {
		try {
			JSONObject json = new JSONObject(jsonString);
			User user = new User();
			// optString returns the string form of any value, so a numeric id still arrives as
			// text.
			user.id = json.optString("id", "");
			user.screen_name = json.optString("screen_name", "");
			user.avatar_hd = json.optString("avatar_hd", "");
			return user;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
