package com.game.gzfx.domain;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * Lets the charge page close its window and read the amount being charged.
 */
public class CloseWindowJavaScriptInterface {
	public Activity ctx;
	public int money;

	@JavascriptInterface
	public void closeWindow() {
		ctx.finish();
	}

	@JavascriptInterface
	public int getMoney() {
		return money;
	}
}
