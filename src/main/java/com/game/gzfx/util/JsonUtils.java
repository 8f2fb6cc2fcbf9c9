package com.game.gzfx.util;

import org.json.JSONObject;

public class JsonUtils {
	// true when the key is absent or holds JSON null
	public static boolean isNull(JSONObject obj, String key) {
		return !obj.has(key) || obj.isNull(key);
	}
}
