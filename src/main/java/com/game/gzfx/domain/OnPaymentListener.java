/*
 * Receives a payment's outcome; ChargeActivity calls one of its two methods when it finishes.
 */
package com.game.gzfx.domain;

public interface OnPaymentListener {
	void paymentSuccess(PaymentCallbackInfo callbackInfo);

	void paymentError(PaymentErrorMsg errorMsg);
}
