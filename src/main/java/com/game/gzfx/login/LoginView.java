/*
 * Runs the login flow: the constructor records the activity and listener in static fields,
 * prepares a UserSession from device info and starts the SDK login, whose result arrives in
 * LoginProcessListener. On SDK success, LoginTask sends the session JSON to the server off the
 * main thread. A code 1 reply with a user name stores the credentials locally, publishes the
 * session as logged in, notifies the listener, starts the SDK service and finishes the activity.
 * Every other outcome reports an error and also finishes the activity.
 */
package com.game.gzfx.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.game.gzfx.XYSDKService;
import com.game.gzfx.cache.UserLoginStore;
import com.game.gzfx.domain.ApiResult;
import com.game.gzfx.domain.LoginErrorMsg;
import com.game.gzfx.domain.LogincallBack;
import com.game.gzfx.domain.OnLoginListener;
import com.game.gzfx.domain.UserSession;
import com.game.gzfx.util.DebugLog;
import com.game.gzfx.util.HttpClient;
import com.game.gzfx.util.JsonUtils;
import com.game.gzfx.util.MResource;
import com.game.gzfx.util.NetworkImpl;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *登陆页面
 */
public class LoginView extends BaseView{
  
	/**
	 * Static so that LoginProcessListener can reach them without an instance; each new LoginView
	 * overwrites both.
	 */
	static OnLoginListener loginListener;
	public static  Activity activity;
	UserSession session;
	public LoginView(Activity act,OnLoginListener listener){
		activity = act;
		DebugLog.log("testmsg====启动loginview");
		loginListener = listener;
		layoutInflater = (LayoutInflater)act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = layoutInflater.inflate(MResource.getIdByName(act, "layout", "xy_login_view"), null);
		// The session must exist before login() runs, because the SDK callback reads it when
		// building the server request.
		initSession();
		this.login();
	}
	
	/*
	 * 进行登陆
	 */
	private void login(){
				MiCommplatform.getInstance().miLogin(activity, new LoginProcessListener(this));
	}

	/*
	 * 初始化Session
	 */
	private void initSession(){
		session = new UserSession();
		session.imei = XYSDKService.deviceInfo.imei;
		session.imsi = XYSDKService.deviceInfo.imsi;
		session.agentId = XYSDKService.agentId;
	}
	public View getView() {
		return view;
	}

	@Override
	public void onClick(View v) {
		// Only reports missing connectivity; nothing is retried here.
		if(!NetworkImpl.isNetWorkConneted(activity)){
			Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
		}
	}
	@SuppressWarnings("rawtypes")
	public class LoginTask extends AsyncTask{
		private boolean fromCache;
		private JSONObject params;
		public LoginTask(boolean isCache,JSONObject p){
			fromCache=isCache;
			params=p;
		}
		@Override
		protected Object doInBackground(Object[] params) {
			return request((Void[])params);
		}
		protected void onPostExecute(Object result) {
			handleResult((ApiResult) result); 
		}
		protected ApiResult request(Void... params) {
			// this.params is the task's JSON field, not the doInBackground argument of the same
			// name.
			return HttpClient.getInstance(activity).login(this.params.toString());
		}
		protected void handleResult(ApiResult ret) {
			LogincallBack loginback = new LogincallBack();
			// A null result or any code other than 1 takes the error branch below.
			if(ret!=null&&ret.code==1){
				try {
					JSONObject o = new JSONObject(ret.data);
					if(!JsonUtils.isNull(o, "")) {
						String username = o.getString("");
						String password = JsonUtils.isNull(o, "") ?"":o.getString("");
						String mobile = JsonUtils.isNull(o, "")?"":o.getString("");
						session.mobile = mobile;
						session.mUserName = username;
						session.accountName = username;
						// Deleting before adding keeps one row per user name, holding the newest
						// password.
						if(!UserLoginStore.getInstance(activity).hasUser(username)){
							UserLoginStore.getInstance(activity).addUser(username,password);
						}else{
							UserLoginStore.getInstance(activity).deleteUser(username);//如果有，先删，再加
							UserLoginStore.getInstance(activity).addUser(username,password);
						}
						XYSDKService.userSession = session;
						XYSDKService.loggedIn = true;
						// Missing fields fall back to 0 and an empty token instead of throwing.
						long logintime = JsonUtils.isNull(o, "") ? 0:o.getLong("");
						String token = JsonUtils.isNull(o, "") ? "":o.getString("");
						loginback.logintime =logintime;
						loginback.token = token;
						loginback.username  = username;
						loginListener.loginSuccess(loginback);
						DebugLog.log("msg:login_success");
						Intent intent = new Intent(activity, XYSDKService.class);
						intent.putExtra("login_success", "login_success");
						activity.startService(intent);
						activity.finish();
					}else{
						loginListener.loginError(new LoginErrorMsg(-1, ret.message));
						activity.finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					loginListener.loginError(new LoginErrorMsg(-1, e.toString()));
					activity.finish();
				}
			}else{
				
				// With no response, the listener gets code -1 and an empty message; otherwise the
				// server's code and message are passed through.
				int code = -1;
				String message = "";
				if(null != ret) {
					code = ret.code;
					message = ret.message;
				}
				LoginErrorMsg errorMsg = new LoginErrorMsg(code, message);
				loginListener.loginError(errorMsg);
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
				activity.finish();
			}	
		}
	}

}
