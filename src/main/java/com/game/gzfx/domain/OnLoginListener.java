/*
 * Receives a login's outcome; XYSDKManager.showLogin stores it for LoginActivity.
 */
package com.game.gzfx.domain;

public interface OnLoginListener {
	void loginSuccess(LogincallBack logincallback);

	void loginError(LoginErrorMsg errorMsg);
}
