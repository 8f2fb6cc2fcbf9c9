/*
 * A charge-page WebViewClient that only passes its ChargeView to DefaultChargeWebViewClient.
 */
package com.game.gzfx.login;

public class ChargeWebViewClient extends DefaultChargeWebViewClient {
	public ChargeWebViewClient(ChargeView chargeView) {
		super(chargeView);
	}
}
