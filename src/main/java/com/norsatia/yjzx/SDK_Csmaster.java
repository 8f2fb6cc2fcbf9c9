/*
 * Connects the game's MainActivity to CSMasterSDK. Activity lifecycle events are passed on to the
 * SDK, and the game's string commands (login, pay, user-data reports, logout and the extra
 * commands routed through ExecCmd) are parsed from JSON and turned into SDK calls. SDK results
 * arrive asynchronously in the callback fields at the end. Each callback reports to the game
 * through MainActivity.DoCallBack as an event name, a success flag and a string payload, usually
 * JSON. onCreate must run first, because it copies the activity and context from MainActivity's
 * static fields and gets the SDK instance that every other method uses.
 */
package com.norsatia.yjzx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.callback.CSMasterUpdateCallback;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.member.CSMasterMemberInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.user.CSMasterCpUserInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.lib.csmaster.sdk.CSMasterSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDK_Csmaster implements SDK_Interface {
	Context mMainContext;
	MainActivity mMainActivity = null;
	Activity mActivity = null;
	private CSMasterSDK masterSDK;
	/**
	 * Written by the login callback on success and on failure; nothing shown here reads it back.
	 */
	private Boolean isLogin = false;
	/**
	 * Filled from the "debugToast" app config in onCreate. Only the exact string "true" turns on
	 * the toasts that mirror log lines.
	 */
	private boolean _debugToast = false; // 开发调试
	/**
	 * Set by the update-check callback. Login reads it to refuse logging in, and GetDownLoadState
	 * reports it as "true" or "false".
	 */
	private boolean _nowDownLoadApk = false;
	private int iniStatus = 0; // 初始化状态，1 为初始化成功

	public SDK_Csmaster() {
		ToolActivity.Logger("Create Instance SDK_Csmaster");
	}

	// ---------- 生命周期 -----------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// These static fields must already be set by MainActivity, or every later SDK call
		// receives null.
		mMainActivity = MainActivity.mMainActivity;
		mMainContext = MainActivity.mContext;
		mActivity = MainActivity.mActivity;

		masterSDK = CSMasterSDK.getInstance();
		// The activity is registered with the SDK before onCreate is forwarded and before the
		// switch-account listener is attached.
		masterSDK.initGameActivity(mMainActivity); // 注冊Activity
		masterSDK.onCreate(mMainActivity); 		// 初始化创建

		// 悬浮窗切换账号的回调
		masterSDK.setFloatViewSwitchAccountListener(mMainActivity,
				switchCallback);
		
		// The flag is read before the update check starts, so toasts raised by checkFinish follow
		// the configured setting.
		this._debugToast = ToolActivity.GetAppConfig(mMainContext, "debugToast", "false").equals("true");
		// Starts the SDK update check on every create. Its result arrives later in
		// DownloadApkCallback, so _nowDownLoadApk stays false until then.
		DownLoadApk("");
	}

	// ---------------函数-------------------------

	@Override
	public void DoInit() {
		// The SDK is asked directly rather than tracked here. The game gets success true with
		// payload "1" when the SDK is initialised, otherwise false with "0".
		iniStatus = masterSDK.isInited() ? 1 : 0;
		mMainActivity.DoCallBack("DoInit",iniStatus==1,String.valueOf(iniStatus));
	}

	/**
	 * Login is refused while a forced update is in progress. The flag is set only by checkFinish
	 * in DownloadApkCallback.
	 */
	@Override
	public void Login(String jsonStr) {
		// 1.进行登陆：
		if (_nowDownLoadApk == false) {
			// The outcome is reported later by loginCallBack under the "Login" event, not by this
			// method.
			masterSDK.login(mMainActivity, loginCallBack);
			ToolActivity.Logger("请求登陆");
			if (_debugToast)
				Toast.makeText(mMainActivity, "请求登陆", Toast.LENGTH_LONG).show();
		} else {
			ToolActivity.Logger("正在强更无法登陆");
			if (_debugToast)
				Toast.makeText(mMainActivity, "正在强更无法登陆", Toast.LENGTH_LONG).show();
		}
	}

	// 上传用户信息
	private void subUserInfo(JSONObject item,CSMasterGameAction act) {

		// Any missing key or wrong type throws inside this block. The catch reports it as an
		// "error" event, so nothing is submitted for a partly read record.
		try {
			// 基本角色信息
			String rolename = item.getString("json_rolename");
			String roleid = item.getString("json_roleid");
			String username = item.getString("json_username");
			String level = item.getString("json_level");
			String sid = item.getString("json_sid");
			String sname = item.getString("json_sname");
			Long rolectime = item.getLong("json_rolectime");
			int fight = item.getInt("json_fight");
			int job = item.getInt("json_job");
			String jobname = item.getString("json_jobname");
			String sexname = item.getString("json_sex");
			String viplevel = item.getString("json_viplevel");
			// 帮派信息
			int guildid = item.getInt("json_guildid");
			String guildname = item.getString("json_guildname");
			int guildtitleid = item.getInt("json_guildtitleid");
			String guildtitlename = item.getString("json_guildtitlename");
			// 好友信息
			int friendscount = item.getInt("json_friendscount");
			String friendstr = item.getString("json_friendsidlist");
			// String.split drops trailing empty entries, and empty entries in the middle are
			// skipped in the loop below. For example, "7,,9" gives "7", "", "9".
			String[] friendIds = friendstr.split(",");
			ArrayList<Map<String, Object>> friendslist = null;
			String printFriend = "";
			// With zero friends the list stays null, and null is what goes to setFriendsList.
			if (friendscount > 0) {
				friendslist = new ArrayList<Map<String, Object>>();
				for (int i = 0; i < friendscount; i++) {
					String id = friendIds[i];
					if (id == null || id.isEmpty()) continue;
					// Per-friend data lives in flat keys built from the id. For id "7" these are
					// "json_7_intimacy", "json_7_nexusid" and "json_7_nexusname".
					int intimacy = item.getInt("json_" + id + "_intimacy");
					int nexusid = item.getInt("json_" + id + "_nexusid");
					String nexusname = item.getString("json_" + id+ "_nexusname");

					Map<String, Object> friend = new HashMap<String, Object>();
					friend.put("roleid", id);
					friend.put("intimacy", intimacy);
					friend.put("nexusid", nexusid);
					friend.put("nexusname", nexusname);
					friendslist.add(friend);
					printFriend += "好友id："+ id + ",好友亲密度：" + intimacy + ",好友关系id：" + nexusid+ ",好友关系名称：" + nexusname + ",";
				}
			}
			
			CSMasterPlatformSubUserInfo.Builder userBuild = new CSMasterPlatformSubUserInfo.Builder();
			userBuild.setRoleName(rolename)
					.setRoleId(roleid)
					.setUserName(username)
					.setGameLevel(level)
					.setVipLevel(viplevel);
			userBuild.setPower(fight)
					.setProfessionId(job)
					.setProfession(jobname)
					.setGuildName(guildname)
					.setGuildId(guildid)
					.setGuildTitleId(guildtitleid)
					.setGuildTitleName(guildtitlename)
					.setGender(sexname)
					.setZoneId(sid)
					.setZoneName(sname)
					.setRoleCTime(rolectime);
			userBuild.setFriendsList(friendslist); //角色好友列表
			
			// The submit call happens before the log text and the reply are built. A failure in
			// the later formatting would still send an "error" event even though the submit
			// already went out.
			masterSDK.submitUserInfo(mMainActivity, act, userBuild.build());

			String formatStr = "上传信息:角色名称：%s,角色id:%s,角色昵称：%s，角色等级：%s,服务器id：%s,服务器名称：%s,角色创建时间：%s,战斗力:%s,职业id:%s,职业名称：%s,角色性别：%s,vip等级:%s,帮派id：%s，帮派名称：%s,帮派称号id：%s,帮派称号：%s,";
			String logOther = String.format(formatStr, rolename,roleid, username, level, sid,sname, Long.toString(rolectime),
					Integer.toString(fight), Integer.toString(job), jobname,sexname, viplevel, Integer.toString(guildid),guildname, Integer.toString(guildtitleid),	guildtitlename);
			String logStr = logOther + "," + printFriend;

			String typeStr = "";
			int type = 0;
			// Each action maps to a numeric code for the reply: LOGIN 1, ENTER_SERVER 2,
			// CREATE_ROLE 3, LEVEL_UP 4, ROLE_LOGOUT 5. Any other action keeps 0 and gets no label
			// prefix.
			if(act == CSMasterGameAction.LOGIN){
				typeStr = "登陆"; type = 1;
			}else if(act ==  CSMasterGameAction.ENTER_SERVER){
				typeStr = "进入区服"; type=2;
			}else if(act ==  CSMasterGameAction.CREATE_ROLE){
				typeStr = "角色创建";type=3;
			}else if(act ==  CSMasterGameAction.LEVEL_UP){type=4;
				typeStr = "角色升级";
			}else if(act ==  CSMasterGameAction.ROLE_LOGOUT){
				typeStr = "登出";type=5;
			}
			
			logStr  = typeStr +logStr;
			if (_debugToast) {
				Toast.makeText(mMainActivity, logStr, Toast.LENGTH_LONG).show();
			}
			
			ToolActivity.Logger(logStr);
			

			// 返回json消息
			JSONObject obj = new JSONObject();
			// The reply carries the action code under the key "typo" and the full log text under
			// "String".
			obj.put("typo", type);
			obj.put("String", logStr);
			mMainActivity.DoCallBack("SubUserInfo", true, obj.toString()); 
		} catch (Exception e) {
			mMainActivity.DoCallBack("error", false, e.toString()); 

		}
	}

	@Override
	public String UploadUserData(String jsonStr) {

		// Returns "" when the report is handed off, including for an unknown "type" value, which
		// matches no case. Only a parse failure or a missing "type" key returns exception text.
		// Failures inside subUserInfo are reported as callbacks instead.
		String result = "";
		try {

			JSONObject item = new JSONObject(jsonStr);
			String type = item.getString("type");
			switch (type) {
			case "loginReport": // 登陆上传
				subUserInfo(item,CSMasterGameAction.LOGIN);
				break;
			case "levelUpReport": // 角色升级上传
				subUserInfo(item,CSMasterGameAction.LEVEL_UP);
				break;
			case "creatRoleReport": // 提交创建角色上传
				subUserInfo(item,CSMasterGameAction.CREATE_ROLE);
				break;

			case "enterServerReport": // 进入游戏上传
				subUserInfo(item,CSMasterGameAction.ENTER_SERVER);
				break;
			case "logoutReport":  //登出上传
				subUserInfo(item,CSMasterGameAction.ROLE_LOGOUT);
				break;
			}

		} catch (Exception e) {
			result = e.toString();
		}
		return result;
	}

	@Override
	public void Pay(String jsonStr) {
		// Each field below is required. The first missing key or wrong type jumps to the catch,
		// which logs the error and sends an "error" event, and no payment request is made.
		try {
			JSONObject item = new JSONObject(jsonStr);
			
			// 基本角色信息
			String rolename = item.getString("json_rolename");
			String roleid = item.getString("json_roleid");
			String username = item.getString("json_username");
			String level = item.getString("json_level");
			String viplevel = item.getString("json_viplevel");
			String balance = item.getString("json_balance");

			item.getString("json_tradeId");
			String payurl = item.getString("json_payurl");
			String rmb = item.getString("json_rmb");
			// The ratio is read from the key "json_rotio", and the game must send that exact
			// spelling.
			int ratio = item.getInt("json_rotio");
			String shop_name = item.getString("json_shop_name");
			String shop_name_nocount = item.getString("json_namenocount");
			int count = item.getInt("json_count");
			String shop_id = item.getString("json_shop_id");

			String appname = ToolActivity.GetAppname();
			String sid = item.getString("json_sid");
			String sname = item.getString("json_sname");
			// Application name and device id come from ToolActivity, not from the game's JSON.
			String imei = ToolActivity.GetIMEI();
			String attach = item.getString("json_attach");
			
			//new支付订单对象
			CSMasterCpPayInfo payInfo = new CSMasterCpPayInfo();		
			CSMasterCpUserInfo.Builder userBuild = new CSMasterCpUserInfo.Builder();
			
			userBuild.setRoleName(rolename)
			.setRoleId(roleid)
			.setUserName(username)
			.setGameLevel(level)
			.setVipLevel(viplevel)
			.setBalance(balance);
	
			payInfo.setCpUserInfo(userBuild.build());
			payInfo.setDeveloperUrl(payurl);
			payInfo.setAmount(rmb);
			payInfo.setRatio(ratio);
			payInfo.setProductName(shop_name);
			payInfo.setProductNameNoCount(shop_name_nocount);
			payInfo.setCount(count);
			payInfo.setProductId(shop_id);
			payInfo.setAppName(appname);
			payInfo.setZoneId(sid);
			payInfo.setZoneName(sname);
			payInfo.setTerminalId(imei);
			payInfo.setExtraData(attach);
			
			// The payment result arrives asynchronously in payCallback under the "Pay" event. The
			// log below only records the request.
			masterSDK.doPayBySDK(mMainActivity, payInfo, payCallback);

			String formatStr = "请求支付：角色名=%s,角色ID=%s,用户名=%s,角色等级=%s,vip等级=%s,rmb余额=%s,支付回调接口=%s,充值rmb=%s,交易比率=%s,商品名=%s,无数量商品名=%s,商品数量=%s商品id=%s,游戏名=%s,服务器id=%s,服务器名称=%s,设备标识符=%s,透传信息=%s";
			String logStr = String.format(formatStr, rolename, roleid,username, level, viplevel, balance, payurl, rmb,Integer.toString(ratio), shop_name, shop_name_nocount,Integer.toString(count), shop_id, appname, sid, sname, imei,attach);
				
			if (_debugToast) {
				Toast.makeText(mMainActivity, logStr, Toast.LENGTH_LONG).show();
			}
			ToolActivity.Logger(logStr);

		} catch (Exception e) {
			ToolActivity.Logger(String.format("请求支付失败:%s",e.toString()));
			mMainActivity.DoCallBack("error", false,e.toString()); 

		}
	}
	
    /**
     * Reached through ExecCmd. The JSON argument is ignored and the SDK's channel name is returned
     * as is.
     */
    public String GetChannelName(String jsonStr){
        return masterSDK.getChannelName();
    }

	@Override
	public void Logout(String jsonStr) {
		// Logout passes the stored Context, while most other SDK calls here pass the activity. The
		// result comes back through LogoutCallback.
		masterSDK.logout(mMainContext, LogoutCallback);
		if (_debugToast) {
			Toast.makeText(mMainActivity, "请求登出:", Toast.LENGTH_LONG).show();
		}

		ToolActivity.Logger("请求登出");
	}

	/**
	 * The argument is ignored. The result is delivered to DownloadApkCallback.
	 */
	public void DownLoadApk(String jsonStr) {
		masterSDK.checkUpdate(mMainActivity, DownloadApkCallback);
	}

	@Override
	public String GetDownLoadState(String jsonStr) {
		return String.valueOf(_nowDownLoadApk);
	}

	@Override
	public void SetUserListener() {
	}

	@Override
	public String ExecCmd(String funcName, String jsonStr) {

		// Handled commands with no result return "", while an unrecognised funcName returns null.
		// Callers can use this to tell an unhandled command from an empty answer.
		switch (funcName) {
		//打开QQ 登陆面板
		case "OpenQQWindow":
			OpenQQWindow(jsonStr);
			return "";
		//退出
		case "quit":
			quit();
			return "";
		case "GetDownLoadState":
			return GetDownLoadState(jsonStr);
		case "submitGiftCode": 			//领取礼包码
			submitGiftCode(jsonStr);
			return "";
        case "GetChannelName":
            return GetChannelName(jsonStr);
        case "GetMemberInfo": 
            GetMemberInfo();
            return "";
		default:
			return null;
		}
	}

	/**
	 * Expects JSON with "json_sid". A parse failure or missing key is logged and reported as an
	 * "error" event.
	 */
	public void OpenQQWindow(String jsonStr) {
		try {
			JSONObject item = new JSONObject(jsonStr);
			String sid = item.getString("json_sid"); // 服务器id
			masterSDK.onGetQQMemberUI(sid);
			if (_debugToast) {
				Toast.makeText(mMainActivity, "请求打开QQ登录", Toast.LENGTH_LONG).show();
			}
			ToolActivity.Logger("请求打开QQ登录成功"+jsonStr);
		} catch (Exception e) {
			ToolActivity.Logger("请求打开QQ登录失败"+jsonStr);
			mMainActivity.DoCallBack("error", false,e.toString());
		}
	}
	
	//提交礼包码
	public void submitGiftCode(String jsonStr){
		// Expects JSON with "giftCode". The SDK call gets no callback here, so the game only hears
		// about failures to parse the input.
		try {
			JSONObject item = new JSONObject(jsonStr);
			String giftCode = item.getString("giftCode");
			masterSDK.submitGiftCode(mMainContext, giftCode);
			ToolActivity.Logger("提交礼包码"+ giftCode);
			if (_debugToast) {
				Toast.makeText(mMainActivity, "提交礼包码"+ giftCode,Toast.LENGTH_LONG).show();
			}			
		} catch (Exception e) {
			mMainActivity.DoCallBack("error", false,e.toString()); 
		}
	}

	@Override
	public void onNewIntent(Intent intent) {

		masterSDK.onNewIntent(mMainActivity, intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		masterSDK.onActivityResult(mMainActivity, requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		masterSDK.onConfigurationChanged(mMainActivity, newConfig);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		masterSDK.onSaveInstanceState(mMainActivity, outState);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		masterSDK.onWindowFocusChanged(hasFocus);
	}

	// 返回键
	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		// When the activity is present, every key is consumed (returns true) and forwarded to the
		// game as "OnKeyDown_Native". The success flag tells the game whether the platform shows
		// its own quit UI. Before the activity is set, keys are left unhandled.
		if (mMainActivity != null) {
			if (keycode == KeyEvent.KEYCODE_BACK) {
				// For the back key the quit flow starts before the game is notified.
				onBack();
			}
			mMainActivity.DoCallBack("OnKeyDown_Native", masterSDK.hadPlatformQuitUI(),String.valueOf(keycode));
			ToolActivity.Logger("Android onKeyDown:" + keycode);
			return true;
		}
		return false;
	}

	private void onBack(){
		// If the platform has its own quit dialog, confirming it destroys the SDK and finishes the
		// activity, and cancelling does nothing. Otherwise the game gets a "Quit" event and
		// handles exit itself.
		if(masterSDK.hadPlatformQuitUI()){
			masterSDK.quit(mMainActivity, new CSMasterQuitCallBack(){				
				@Override
				public void quit() {
					masterSDK.destroySDK(mMainActivity);
					mMainActivity.finish();
				}
				@Override
				public void cancel() {
					
				}
			});
		}else{
			mMainActivity.DoCallBack("Quit", true,"");
		}
	}
	
	@Override
	public void onStart() {
	}

	@Override
	public void onResume() {
		masterSDK.onResume(mMainActivity);
	}

	@Override
	public void onPause() {
		masterSDK.onPause(mMainActivity);
	}

	@Override
	public void onStop() {
		masterSDK.onStop(mMainActivity);
	}

	@Override
	public void onRestart() {
		masterSDK.onRestart(mMainActivity);
	}

	@Override
	public void onDestroy() {
		masterSDK.onDestroy(mMainActivity);
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		masterSDK.onRequestPermissionsResult(mMainActivity, requestCode, permissions, grantResults);
	}

	/**
	 * Reached through the ExecCmd "quit" command. It only destroys the SDK and does not finish the
	 * activity, unlike the confirm path in onBack.
	 */
	private void quit() {
		masterSDK.destroySDK(mMainActivity);
	}
	
	public void GetMemberInfo() {
		CSMasterMemberInfo memberInfo = masterSDK.onGetMemberInfo(mMainActivity);
		
		// A null member info is reported as a "memberInfo" failure without building any JSON.
		if(memberInfo != null){
			String channel = memberInfo.getChannel();
			// The channel is sent to the game as a code: "WX" becomes "1", "QQ" becomes "2", and
			// any other value passes through unchanged.
			if(channel.equals("WX"))channel="1";
			else if(channel.equals("QQ"))channel="2";

			if (_debugToast) {
				Toast.makeText(mMainActivity, "获取会员信息成功："+memberInfo.toString(),Toast.LENGTH_LONG).show();
			}

			//输出qq/wx会员信息
			try {
				// 返回json消息
				JSONObject item = new JSONObject();
				item.put("channel", channel);
				item.put("openkey", memberInfo.getOpenKey());
				item.put("openid", memberInfo.getOpenId());
				
				if (_debugToast) {
					Toast.makeText(mMainActivity, "获取qq/微信会员信息成功:"+item.toString(),Toast.LENGTH_LONG).show();
				}			
				ToolActivity.Logger("获取qq/微信会员信息成功:"+item.toString());
				
				mMainActivity.DoCallBack("memberInfo", true,item.toString()); 
			} catch (Exception e) {
				ToolActivity.Logger("获取qq/微信会员信息失败:"+e.toString());
				mMainActivity.DoCallBack("memberInfo", false,"请获取qq/微信会员信息失败："+ e.toString()); 
			}
		} else {
			//请求打开qq/微信失败
			ToolActivity.Logger("请求打开qq/微信失败");
			mMainActivity.DoCallBack("memberInfo", false,"请求打开qq/微信失败"); 
		}
	}

	//登陆
	private CSMasterCallBack<CSMasterGotUserInfo> loginCallBack = new CSMasterCallBack<CSMasterGotUserInfo>() {

		@Override
		public void onSuccess(CSMasterGotUserInfo userInfo) {
			// The success payload holds status, username, token, timestamp, session id and age. If
			// building it throws, the game gets a "Login" failure even though the SDK login itself
			// succeeded.
			isLogin = true;
			try {
				JSONObject obj = new JSONObject();
				obj.put("status", userInfo.getStatus());
				obj.put("username", userInfo.getUserName());
				obj.put("accessToken", userInfo.getToken());
				obj.put("timestamp", userInfo.getTimestamp());
				obj.put("id", userInfo.getSession_id());
				obj.put("age", userInfo.getAge());
				mMainActivity.DoCallBack("Login", true, obj.toString()); 
				ToolActivity.Logger("登录成功");
				if (_debugToast) {
					Toast.makeText(mMainActivity, "登录成功："+ userInfo.getToken()+",登陆信息："+ obj.toString(), Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				mMainActivity.DoCallBack("Login", false, e.toString());
				ToolActivity.Logger("登录成功，转化登陆信息失败："+ e.toString());
				if (_debugToast) {
					Toast.makeText(mMainActivity, "登录成功，转化登陆信息失败："+ e.toString(), Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public void onFailed(CSMasterErrorInfo masterErrorInfo) {
			if (_debugToast) {
				Toast.makeText(mMainActivity, masterErrorInfo.getErrorMsg(), Toast.LENGTH_LONG).show();
			}
			isLogin = false;
			mMainActivity.DoCallBack("Login", false, masterErrorInfo.getErrorMsg());
			ToolActivity.Logger("登录失败：" + masterErrorInfo.getErrorMsg());
			} 
		};

	//充值
	private CSMasterCallBack<Bundle> payCallback = new CSMasterCallBack<Bundle>() {

		@Override
		public void onSuccess(Bundle bundle) {
			// The order number comes from the bundle key "key_order_id".
			String tradeId = bundle.getString("key_order_id");

			if (_debugToast) {
				Toast.makeText(mMainActivity,"支付成功:" + bundle.get("key_order_id")+",订单编号:" + tradeId, Toast.LENGTH_LONG).show();
			}
			ToolActivity.Logger("支付成功");
			try {
				JSONObject obj = new JSONObject();
				obj.put("tradeId", tradeId);
				mMainActivity.DoCallBack("Pay", true, obj.toString());
			} catch (JSONException e) {
				// If the JSON cannot be built, the raw order number is sent instead, still with
				// success true.
				mMainActivity.DoCallBack("Pay", true, tradeId);
			}
		}

		@Override
		public void onFailed(CSMasterErrorInfo masterErrorInfo) {
			if (_debugToast) {
				Toast.makeText(mMainActivity,"支付失败:" + masterErrorInfo.getErrorMsg(),Toast.LENGTH_LONG).show();
			}
			ToolActivity.Logger("支付失败:" + masterErrorInfo.getErrorMsg());
			mMainActivity.DoCallBack("Pay", false, masterErrorInfo.getErrorMsg());
		}
	};

	//登出回调
	private CSMasterCallBack<String> LogoutCallback = new CSMasterCallBack<String>() {

		@Override
		public void onSuccess(String str) {
			if (_debugToast) {
				Toast.makeText(mMainActivity, "登出成功", Toast.LENGTH_LONG).show();
			}
			ToolActivity.Logger("登出成功");
			mMainActivity.DoCallBack("Logout", true, "");
		}

		@Override
		public void onFailed(CSMasterErrorInfo info) {
			if (_debugToast) {
				Toast.makeText(mMainActivity, "登出失败", Toast.LENGTH_LONG).show();
			}
			ToolActivity.Logger("登出失败");
			mMainActivity.DoCallBack("Logout", false, "");
		}
	};

	//下载强更包回调
	private CSMasterUpdateCallback DownloadApkCallback = new CSMasterUpdateCallback() {

		@Override
		public void checkFinish(boolean forceUpdate) {
			// A forced update sets the flag that blocks Login. Any other result clears it, and
			// both outcomes are reported as the "nowDownLoadApk" event.
			if (forceUpdate) {
				if (_debugToast) {
					Toast.makeText(mMainActivity, "开始强更", Toast.LENGTH_LONG).show();
				}

				mMainActivity.DoCallBack("nowDownLoadApk", true, "");
				_nowDownLoadApk = true;
				ToolActivity.Logger("开始强更");
			} else {
				if (_debugToast) {
					Toast.makeText(mMainActivity, "取消/不能强更", Toast.LENGTH_LONG).show();
				}

				mMainActivity.DoCallBack("nowDownLoadApk", false, "");
				_nowDownLoadApk = false;
				ToolActivity.Logger("取消/不能强更");
			}

		}
	};

	//悬浮窗切换账号登陆回调
	private CSMasterCallBack<CSMasterGotUserInfo> switchCallback = new CSMasterCallBack<CSMasterGotUserInfo>() {

		@Override
		public void onSuccess(CSMasterGotUserInfo userInfo) {
			if (_debugToast) {
				Toast.makeText(mMainActivity, "悬浮窗:切换账号登录成功", Toast.LENGTH_LONG).show();
			}
			
			 // The payload uses the same fields as a normal login. If building the JSON fails, the
			 // user info's own string form is sent instead.
			 String str;
			 try {
			        JSONObject obj = new JSONObject();
					obj.put("status", userInfo.getStatus());
					obj.put("username", userInfo.getUserName());
					obj.put("accessToken", userInfo.getToken());
					obj.put("timestamp", userInfo.getTimestamp());
					obj.put("id", userInfo.getSession_id());
					obj.put("age", userInfo.getAge());
			        
					str = obj.toString();
			    } catch (Exception e) {
			        str = userInfo.toString();
			    }
			 mMainActivity.DoCallBack("ballSwtichLogin", true, str); 
		}

		@Override
		public void onFailed(CSMasterErrorInfo errorInfo) {
			int  nErrCode = 0;
			String str="";
			// SDK error codes are turned into small codes for the game: cancelled 1, login in
			// progress 2, failed 3. Any other code stays 0, so the game sees {"errcode":0}.
			switch (errorInfo.getErrorCode()) {
			case -100101: // 登陆取消
				nErrCode = 1;
				ToolActivity.Logger("登陆取消");
				break;
			case -100102: // 正在登陆
				nErrCode = 2;
				ToolActivity.Logger("正在登陆");
				break;
			case -1000103: // 登陆失败
				nErrCode = 3;
				ToolActivity.Logger("登陆失败");
				break;
			}
			
			if (_debugToast) {
				Toast.makeText(mMainActivity, "悬浮窗:" + errorInfo.getErrorMsg(), Toast.LENGTH_LONG).show();
			}
			try{
				JSONObject obj = new JSONObject();
				obj.put("errcode", nErrCode);
				str = obj.toString();
			}catch(Exception e){
				
			}
			// If building the JSON failed, str is still "" and the failure is reported with an
			// empty payload.
			mMainActivity.DoCallBack("ballSwtichLogin", false, str);
		}
	};

}
