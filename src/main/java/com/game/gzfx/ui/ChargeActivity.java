/*
 * Shows a PayView built with the payment listener taken from XYSDKManager at creation. It reports
 * one result from onDestroy when the activity is finishing, choosing success or error by the
 * static paySuccess flag.
 */
package com.game.gzfx.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.game.gzfx.XYSDKManager;
import com.game.gzfx.domain.OnPaymentListener;
import com.game.gzfx.domain.PaymentCallbackInfo;
import com.game.gzfx.domain.PaymentErrorMsg;
import com.game.gzfx.login.PayView;

/**
 * Hosts the payment; when it finishes, the listener that showPay kept hears how it ended.
 */
public class ChargeActivity extends FragmentActivity {
	/**
	 * Public and static, so code outside this activity can mark success. onCreate resets it so
	 * that an earlier payment's success does not carry over.
	 */
	public static boolean paySuccess = false;
	private OnPaymentListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		paySuccess = false;
		listener = XYSDKManager.paymentListener;
		setContentView(new PayView(this, listener).getView());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destruction without finishing, such as a configuration change, reports nothing. The
		// listener hears a result only when the screen really closes.
		if (!isFinishing()) {
			return;
		}
		// This is the truncated whole amount that showPay stored, or 0 if the extra is missing.
		int money = getIntent().getIntExtra("money", 0);
		if (paySuccess) {
			PaymentCallbackInfo info = new PaymentCallbackInfo();
			info.money = money;
			listener.paymentSuccess(info);
		} else {
			PaymentErrorMsg error = new PaymentErrorMsg();
			error.money = money;
			listener.paymentError(error);
		}
	}
}
