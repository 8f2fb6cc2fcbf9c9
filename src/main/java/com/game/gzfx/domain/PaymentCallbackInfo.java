/*
 * Success result of a payment; ChargeActivity fills money from its intent.
 */
package com.game.gzfx.domain;

public class PaymentCallbackInfo {
	public int money;
	public String msg;
}
