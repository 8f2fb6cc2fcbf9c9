/*
 * Receives the outcome of the game-center SDK login started by LoginView. Result code 0 adds the
 * account's uid and session id to the view's session JSON and hands it to a LoginTask for server
 * verification. Every other code reports an error to LoginView's static listener and finishes its
 * static activity.
 */
package com.game.gzfx.login;

import com.game.gzfx.domain.LoginErrorMsg;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.json.JSONException;
import org.json.JSONObject;

class LoginProcessListener implements OnLoginProcessListener {
    final LoginView owner;

    LoginProcessListener(LoginView loginview){
        owner = loginview;
    }


	@Override
	public void finishLoginProcess(int code, MiAccountInfo info) {
		switch (code) {
		case -12:
			LoginView.loginListener.loginError(new LoginErrorMsg(-1, ""));
			LoginView.activity.finish();
			break;
		case -18006:
			/*登录操作正在进行中*/
			LoginView.loginListener.loginError(new LoginErrorMsg(-1, "登录操作正在进行中-code:-18006"));
			LoginView.activity.finish();
			break;
		case -102:
			LoginView.loginListener.loginError(new LoginErrorMsg(-1, ""));
			LoginView.activity.finish();
			break;
		case 0:
			/*登录成功，将uid和sessionId提交到服务器验证*/
			String uid = info.getUid(); //用户ID
			String sessionId = info.getSessionId();//Session
			// The uid and session keys are added on top of whatever the session's own JSON already
			// holds.
			JSONObject params = owner.session.toJson();
			try {
				params.put("uid", uid);
				params.put("session", sessionId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// LoginTask is an inner class, so it is created through the owning view; false is
			// stored as its fromCache flag.
			owner.new LoginTask(false, params).execute(new Void[0]);
			break;

		default:
			LoginView.loginListener.loginError(new LoginErrorMsg(-1, ""));
			LoginView.activity.finish();
			break;
		}
	}

}
