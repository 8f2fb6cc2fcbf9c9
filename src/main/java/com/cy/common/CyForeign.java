/*
 * Contract a channel implements so that CYApi can forward to it. Its methods match CYApi's one for
 * one, with the same names and argument order, including the activity lifecycle hooks. Adding a
 * method here means adding a matching static forwarder in CYApi.
 */
package com.cy.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cy.model.CyPaymentInfo;

/**
 * The channel behind CYApi; the fusion layer (CYFusion) sets one at application start.
 */
public interface CyForeign {
	void initInterface(Context context, int appid, String appkey, CyInitListener listener);

	void onCreate(Activity activity);

	/**
	 * The activity parameter is named context here but is typed Activity. Login and payment report
	 * their results through CyApiListenerInfo.
	 */
	void login(Activity context, int appid, String appkey, CyApiListenerInfo listener);

	void payment(Activity activity, CyPaymentInfo payInfo, CyApiListenerInfo listener);

	/**
	 * Role values arrive as strings in the order CYApi passes them.
	 */
	void setExtData(Context context, String scene_Id, String roleId, String roleName, String roleLevel,
			String zoneId, String zoneName, String balance, String Vip, String partyName, String roleCTime,
			String roleLevelMTime);

	void setUserListener(CyUserApiListenerInfo listener);

	void exit(Activity activity, CyExitListener exitlistener);

	void switchAccount();

	void onPause(Activity activity);

	void onResume(Activity activity);

	void onNewIntent(Intent intent);

	void onstop(Activity activity);

	void onRestart(Activity activity);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	void onDestroy(Activity activity);
}
