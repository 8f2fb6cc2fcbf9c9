/*
 * Failure result of a payment. ChargeActivity fills only money, leaving code at 0 and msg null.
 */
package com.game.gzfx.domain;

public class PaymentErrorMsg {
	public int code;
	public String msg;
	public int money;
}
