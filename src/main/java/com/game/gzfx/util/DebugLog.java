/*
 * Sends messages to Logcat at debug level under the tag gzfx.
 */
package com.game.gzfx.util;

import android.util.Log;

public class DebugLog {
	public static void log(String msg) {
		Log.d("gzfx", msg);
	}
}
