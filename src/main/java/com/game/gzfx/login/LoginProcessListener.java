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
			LoginErrorMsg msg1 = new LoginErrorMsg(-1, "");
			LoginView.loginListener.loginError(msg1);
			LoginView.activity.finish();
			break;
		case -18006:
			/*登录操作正在进行中*/
			LoginErrorMsg msg2 = new LoginErrorMsg(-1, "登录操作正在进行中-code:-18006");
			LoginView.loginListener.loginError(msg2);
			LoginView.activity.finish();
			break;
		case -102:
			LoginErrorMsg msg3 = new LoginErrorMsg(-1, "");
			LoginView.loginListener.loginError(msg3);
			LoginView.activity.finish();
			break;
		case 0:
			/*登录成功，将uid和sessionId提交到服务器验证*/
			MiAccountInfo xiaomiAccount = info;
			String uid = xiaomiAccount.getUid(); //用户ID
			String sessionId = xiaomiAccount.getSessionId();//Session
			JSONObject params = owner.session.toJson();
			try {
				params.put("uid", uid);
				params.put("session", sessionId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			owner.new LoginTask(false, params).execute(new Void[0]);
			break;

		default:
			LoginErrorMsg msg = new LoginErrorMsg(-1, "");
			LoginView.loginListener.loginError(msg);
			LoginView.activity.finish();
			break;
		}
	}

}
