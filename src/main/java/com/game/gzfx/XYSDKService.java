package com.game.gzfx;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.game.gzfx.domain.DeviceInfo;
import com.game.gzfx.domain.UserSession;

/**
 * Holds the XY SDK's state for the session; LoginView starts it once the user has logged in.
 */
public class XYSDKService extends Service {
	public static String appId;
	public static String agentId;
	public static String gameId;
	public static String agent;
	public static String payUrl;
	public static DeviceInfo deviceInfo = new DeviceInfo();
	public static UserSession userSession;
	public static boolean loggedIn = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
