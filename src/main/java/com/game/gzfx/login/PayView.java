/*
 * Drives a purchase: the constructor reads the amount, role, server, product, attach text and an
 * extra Bundle from the launching Intent, inflates a layout and immediately starts a PayTask. That
 * task creates the order and calls the SDK payment with this view as listener. finishPayProcess
 * receives the SDK result, sets ChargeActivity.paySuccess to true only for code 0 and to false for
 * every other code, and finishes the activity in all cases.
 */
package com.game.gzfx.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.game.gzfx.domain.OnPaymentListener;
import com.game.gzfx.ui.ChargeActivity;
import com.game.gzfx.util.DebugLog;
import com.game.gzfx.util.MResource;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;

public class PayView extends BaseView implements OnPayProcessListener{

	/**
	 * Package-private so that PayTask can fill the ids from the order reply and read the other
	 * fields when building the payment.
	 */
	String cpOrderId;//cp订单号
	@SuppressWarnings("unused")
	String orderId;

	String productName, productDesc, attach;
	private String callbackUrl;
	String roleId, serverId;
	int money;

	Activity activity;
	Context context;
	Bundle extraBundle;

	@SuppressWarnings("unused")
	private InputMethodManager inputMethodManager;

	public PayView(FragmentActivity activity, OnPaymentListener listener) {
		inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		this.activity = activity;
		Intent intent = activity.getIntent();
		context = activity.getApplicationContext();
		// money defaults to 0 when the extra is absent.
		money = intent.getIntExtra("money", 0);
		roleId = intent.getStringExtra("roleid");
		serverId = intent.getStringExtra("serverid");
		productName = intent.getStringExtra("productname");
		productDesc = intent.getStringExtra("productdesc");
		callbackUrl = intent.getStringExtra("fcallbackurl");
		attach = intent.getStringExtra("attach");		
		extraBundle = intent.getBundleExtra("mBundleMessage");
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = layoutInflater.inflate(MResource.getIdByName(context, "layout", "xy_login_view"), null);

		// Started last, so every field that PayTask reads is already set.
		new PayTask(this).execute(new Void[0]);
	}

	@Override
	public void onClick(View v) {

	}

	public View getView() {
		return view;
	}

	@Override
	public void finishPayProcess(int code) {
		// The named failure codes differ only in their log line; each clears paySuccess before the
		// activity finishes.
		switch (code) {
		case -18003:
			DebugLog.log("test checkRst2==-18003");
			ChargeActivity.paySuccess = false;
			activity.finish();
			break;

		case -18004:
			DebugLog.log("test checkRst1==-18004");
			ChargeActivity.paySuccess = false;
			activity.finish();
			break;

		case -18006:
			DebugLog.log("test checkRst3==-18006");
			ChargeActivity.paySuccess = false;
			activity.finish();
			break;

		case 0:
			ChargeActivity.paySuccess = true;
			activity.finish();
			break;

		default:
			DebugLog.log("test checkRst4==-18003");
			ChargeActivity.paySuccess = false;
			activity.finish();
			break;
		}
	}
}
