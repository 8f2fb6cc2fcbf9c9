package com.game.gzfx.login;

import android.webkit.WebViewClient;

/**
 * The WebViewClient of a charge page.
 */
public class DefaultChargeWebViewClient extends WebViewClient {
	protected final ChargeView chargeView;

	public DefaultChargeWebViewClient(ChargeView chargeView) {
		this.chargeView = chargeView;
	}
}
