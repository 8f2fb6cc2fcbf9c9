/*
 * Plain holder of the logged-in user's fields. toJson copies them into a new JSONObject under the
 * same names.
 */
package com.game.gzfx.domain;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user of the XY SDK.
 */
public class UserSession {
	public String imei;
	public String imsi;
	public String agentId;
	public String mobile;
	public String mUserName;
	public String accountName;

	public JSONObject toJson() {
		JSONObject o = new JSONObject();
		try {
			// A null field is left out of the object, because JSONObject.put with a null value
			// removes the key.
			o.put("imei", imei);
			o.put("imsi", imsi);
			o.put("agentId", agentId);
			o.put("mobile", mobile);
			o.put("mUserName", mUserName);
			o.put("accountName", accountName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}
}
