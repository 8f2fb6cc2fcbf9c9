/*
 * Static facade that forwards each call unchanged to the CyForeign in the static field foreign, so
 * callers need no reference to the channel itself. foreign must be assigned before the first call;
 * while it is null, every method here throws NullPointerException.
 */
package com.cy.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cy.model.CyPaymentInfo;

/**
 * The channel-facing API of the fusion layer: every call is handed on to the channel in foreign.
 */
public class CYApi {
	/**
	 * Shared by every method. Nothing in this class assigns it, so whichever code sets it decides
	 * the channel for all later calls, and a reassignment redirects calls already in progress
	 * elsewhere.
	 */
	public static CyForeign foreign;

	public static void initInterface(Context context, int appid, String appkey, CyInitListener listener) {
		foreign.initInterface(context, appid, appkey, listener);
	}

	public static void onCreate(Activity activity) {
		foreign.onCreate(activity);
	}

	public static void login(Activity activity, int appid, String appkey, CyApiListenerInfo listener) {
		foreign.login(activity, appid, appkey, listener);
	}

	public static void payment(Activity activity, CyPaymentInfo payInfo, CyApiListenerInfo listener) {
		foreign.payment(activity, payInfo, listener);
	}

	/**
	 * The role fields are all strings in one fixed order, so swapping two of them still compiles
	 * but sends the wrong values to the channel.
	 */
	public static void setExtData(Context context, String scene_Id, String roleId, String roleName, String roleLevel,
			String zoneId, String zoneName, String balance, String Vip, String partyName, String roleCTime,
			String roleLevelMTime) {
		foreign.setExtData(context, scene_Id, roleId, roleName, roleLevel, zoneId, zoneName, balance, Vip,
				partyName, roleCTime, roleLevelMTime);
	}

	public static void setUserListener(CyUserApiListenerInfo listener) {
		foreign.setUserListener(listener);
	}

	public static void exit(Activity activity, CyExitListener exitlistener) {
		foreign.exit(activity, exitlistener);
	}

	public static void switchAccount() {
		foreign.switchAccount();
	}

	public static void onPause(Activity activity) {
		foreign.onPause(activity);
	}

	public static void onResume(Activity activity) {
		foreign.onResume(activity);
	}

	public static void onNewIntent(Intent intent) {
		foreign.onNewIntent(intent);
	}

	public static void onstop(Activity activity) {
		foreign.onstop(activity);
	}

	public static void onRestart(Activity activity) {
		foreign.onRestart(activity);
	}

	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		foreign.onActivityResult(activity, requestCode, resultCode, data);
	}

	public static void onDestroy(Activity activity) {
		foreign.onDestroy(activity);
	}
}
