package com.game.gzfx.ui;

import android.app.Activity;
import android.os.Bundle;

import com.game.gzfx.XYSDKManager;
import com.game.gzfx.login.LoginView;

/**
 * Hosts the login screen; LoginView finishes it once the login has an answer.
 */
public class LoginActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new LoginView(this, XYSDKManager.loginListener).getView());
	}
}
