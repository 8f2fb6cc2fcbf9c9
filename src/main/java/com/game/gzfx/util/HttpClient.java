/*
 * Singleton built on first use with the server base read from manifest meta-data. Each endpoint
 * name is appended directly to that base, so a base ending in "/api/" with "login" gives
 * "/api/login". Every I/O or parse failure is logged and returned as null rather than thrown.
 * Calls block, so they belong off the main thread.
 */
package com.game.gzfx.util;

import android.content.Context;

import com.game.gzfx.domain.ApiResult;
import com.norsatia.yjzx.ToolActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Talks to the XY server named by the meta-data XY_SERVER: each call POSTs JSON and reads back
 * {"code":..,"msg":..,"data":..}.
 */
public class HttpClient {
	private static HttpClient instance;
	private final String server;

	private HttpClient(String server) {
		this.server = server;
	}

	public static synchronized HttpClient getInstance(Context context) {
		if (instance == null) {
			// The server is read only once, so a later change has no effect. With the empty
			// default, each URL is just the endpoint name, which fails as malformed and returns
			// null.
			instance = new HttpClient(ToolActivity.GetAppConfig(context, "XY_SERVER", ""));
		}
		return instance;
	}

	// null when the server can't be reached or answers no JSON
	public ApiResult login(String json) {
		String text = post("login", json);
		if (text == null) {
			return null;
		}
		try {
			JSONObject o = new JSONObject(text);
			ApiResult ret = new ApiResult();
			// optInt and optString give 0 and "" for missing keys, so a reply without "code" reads
			// as code 0.
			ret.code = o.optInt("code");
			ret.message = o.optString("msg");
			ret.data = o.optString("data");
			return ret;
		} catch (JSONException e) {
			DebugLog.log(e.toString());
			return null;
		}
	}

	/**
	 * Returns the raw reply text unparsed, or null on failure.
	 */
	public String createOrder(String json) {
		return post("order", json);
	}

	public void submitExtendData(int type, JSONObject data) {
		JSONObject body = new JSONObject();
		try {
			body.put("type", type);
			body.put("data", data);
		} catch (JSONException e) {
			DebugLog.log(e.toString());
		}
		// The body is posted even if building it failed, and the reply is ignored.
		post("extend", body.toString());
	}

	private String post(String path, String json) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(server + path).openConnection();
			// Allows 5 s to connect and 10 s per read; exceeding either raises a
			// SocketTimeoutException, which lands in the IOException branch.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(json.getBytes("UTF-8"));
			out.close();
			// getInputStream throws for HTTP status 400 and above, so an error status returns null
			// rather than its body.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			while ((n = in.read(chunk)) > 0) {
				buffer.write(chunk, 0, n);
			}
			in.close();
			return buffer.toString("UTF-8");
		} catch (IOException e) {
			DebugLog.log("XY server: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
