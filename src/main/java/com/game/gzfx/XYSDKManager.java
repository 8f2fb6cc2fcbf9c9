/*
 * Process-wide singleton that writes the SDK's shared state into XYSDKService's static fields and
 * opens the login and charge activities. showLogin and showPay park their listeners in static
 * fields, which LoginActivity and ChargeActivity read when they are created. Each call therefore
 * replaces the previous listener, and a second show call made before the first screen is created
 * redirects its result.
 */
package com.game.gzfx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.game.gzfx.domain.OnLoginListener;
import com.game.gzfx.domain.OnPaymentListener;
import com.game.gzfx.ui.ChargeActivity;
import com.game.gzfx.ui.LoginActivity;
import com.game.gzfx.util.AppUtil;
import com.game.gzfx.util.HttpClient;

import org.json.JSONObject;

/**
 * The XY channel SDK's entry: init, the login and payment screens, role data and clean-up.
 */
public class XYSDKManager {
	private static XYSDKManager instance;
	public static OnLoginListener loginListener;
	public static OnPaymentListener paymentListener;
	private final Context context;

	private XYSDKManager(Context context) {
		this.context = context;
	}

	public static synchronized XYSDKManager getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context rather than the caller's, so the singleton holds no
			// screen alive. Later calls ignore their context argument.
			instance = new XYSDKManager(context.getApplicationContext());
		}
		return instance;
	}

	public void initZM(String appId, String agentId) {
		XYSDKService.appId = appId;
		XYSDKService.agentId = agentId;
		XYSDKService.deviceInfo.imei = AppUtil.getDeviceId(context);
	}

	public void showLogin(Activity activity, boolean showFloat, OnLoginListener listener) {
		loginListener = listener;
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}

	public void showPay(Activity activity, String roleId, String amount, String serverName, String productName,
			String productDesc, String orderId, Bundle bundle, OnPaymentListener listener) {
		paymentListener = listener;
		Intent intent = new Intent(activity, ChargeActivity.class);
		// The amount is parsed as a float and truncated toward zero, so "6.99" becomes 6. A
		// non-numeric string throws NumberFormatException here, before any activity starts.
		intent.putExtra("money", (int) Float.parseFloat(amount));
		intent.putExtra("roleid", roleId);
		intent.putExtra("serverid", serverName);
		intent.putExtra("productname", productName);
		intent.putExtra("productdesc", productDesc);
		intent.putExtra("attach", orderId);
		intent.putExtra("mBundleMessage", bundle);
		activity.startActivity(intent);
	}

	public void submitExtendData(final int type, final JSONObject data) {
		// Runs on a new thread because the post blocks on network I/O, which Android forbids on
		// the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpClient.getInstance(context).submitExtendData(type, data);
			}
		}).start();
	}

	public void recycle() {
		// The static fields belong to the class, so they outlive the stopped service; they are
		// cleared here explicitly.
		XYSDKService.loggedIn = false;
		XYSDKService.userSession = null;
		context.stopService(new Intent(context, XYSDKService.class));
	}
}
