/*
 * Connects the game's CYApi calls to the channel SDKs. FusionInit stores an anonymous CyForeign in
 * CYApi.foreign, and its methods send init, login and pay through CYFusionRequest to the server
 * first, then to XYSDKManager or MiCommplatform. Static fields carry state between calls:
 * setExtData stores vip, partyName and zoneName for payment to read, CYFusionRequest sets is and
 * payCallback, and js gathers login fields. FusionInit must run before CYApi.foreign is used, and
 * initInterface must run before login, because login reads is.
 */
package com.cy.fusion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cy.activity.CyLoginActivity;
import com.cy.common.CYApi;
import com.cy.common.CyApiListenerInfo;
import com.cy.common.CyExitListener;
import com.cy.common.CyForeign;
import com.cy.common.CyInitListener;
import com.cy.common.CyUserApiListenerInfo;
import com.cy.model.CyLoginMessageinfo;
import com.cy.model.CyPaymentInfo;
import com.game.gzfx.XYSDKManager;
import com.game.gzfx.domain.LoginErrorMsg;
import com.game.gzfx.domain.LogincallBack;
import com.game.gzfx.domain.OnLoginListener;
import com.game.gzfx.domain.OnPaymentListener;
import com.game.gzfx.domain.PaymentCallbackInfo;
import com.game.gzfx.domain.PaymentErrorMsg;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手游融合渠道接入类
 */
public class CYFusion {
	static Activity activity;//当前activity
	static XYSDKManager sdkmanager;//SDK管理器
	static String vip;//玩家角色vip
	static String partyName;//玩家帮派
	static String zoneName;//区名
	/**
	 * Only "1" sends login to CyLoginActivity. CYFusionRequest.initJson sets it from the init
	 * reply's "iscut" whenever that value is not "0".
	 */
	static public  String is="0";//是否切服项目
	static public  String mi_appid ;//渠道appid
	static public  String mi_appkey ;//渠道appkey
	/**
	 * One object shared by every login: jsput writes into it, so a key from an earlier login stays
	 * until it is written again.
	 */
	static JSONObject js=new JSONObject();
	/**
	 * Filled from the login reply's "ext" field by CYFusionRequest.loginJson.
	 */
	public static String payCallback="";
	/**
	 * Needs "appid" and "appkey" in map, since trim on a missing key throws. CYApi.foreign is only
	 * assigned here.
	 */
	public static void FusionInit(HashMap<String, String> map){
		//渠道所需初始化
		mi_appid=map.get("appid").trim();//渠道的appid
		mi_appkey=map.get("appkey").trim();//渠道的appkey
		Log.i("kk--appid", mi_appid);
		CYApi.foreign = new CyForeign() {
			@Override
			public void onstop(Activity activity) {
			}
			@Override
			public void onResume(Activity activity) {
			}
			@Override
			public void onRestart(Activity activity) {

			}
			@Override
			public void onPause(Activity activity) {

			}
			@Override
			public void onNewIntent(Intent intent) {
				
			}
			@Override
			public void onDestroy(Activity activity) {
//				onDestroy生命周期 释放资源
				MiCommplatform.getInstance().onMainActivityDestory();
				// The XYSDKManager for this activity is recycled after MiCommplatform handles the
				// destroy.
				XYSDKManager.getInstance(activity).recycle();
			}
			@Override
			public void onCreate(Activity activity) {
//					onCreate启动渠道所需初始化SDK
				CYFusion.activity=activity;
				MiCommplatform.getInstance().onMainActivityCreate(activity);
			}
			@Override
			public void onActivityResult(Activity activity, int requestCode,
					int resultCode, Intent data) {
				
			}
//		初始化需要的参数：游戏上下文,游戏ID,游戏签名密钥,初始化回调
			@Override
			public void initInterface(final Context context, int appid, final String appkey,final  CyInitListener listener) {
				
				// CYFusionRequest runs this callback only when the init reply's iscut is "0".
				// Otherwise it calls listener.Success itself, so initZM never runs and this
				// callback is skipped.
				CYFusionRequest.Request().InitRequest(context, listener,appid, appkey,new CyCallBack() {
					@Override
					public void callback(String rstr) {
						XYSDKManager.getInstance(context).initZM(mi_appid, "sy");
						listener.Success(rstr);
					}
				});
			
			}
			@Override
			public void login(final Activity context,int appid, final String appkey,final CyApiListenerInfo listener) {
				Log.i("kk", "code:登录");
				// With is "1", CyLoginActivity takes over and this method never calls listener.
				// Any other value, "" included, uses XYSDKManager.showLogin.
				if (is.equals("1")) {
					Intent intent = new Intent(context,CyLoginActivity.class);
					context.startActivity(intent);
				}else{
					XYSDKManager.getInstance(context).showLogin(context, true, new OnLoginListener() {
						@Override
						public void loginSuccess(LogincallBack logincallback) {
							// The three values go into the shared js. loginSucceeded then sends it
							// to the server as a one-element JSON array.
							jsput("token", logincallback.token);
							jsput("logintime", logincallback.logintime+"");
							jsput("username", logincallback.username+"");
							loginSucceeded(context,listener,js);
						}
						@Override
						public void loginError(LoginErrorMsg errorMsg) {
							Log.i("kk", "code:" + errorMsg.code+" msg:"+errorMsg.msg);
							// The failure reaches the game through listener.onSuccess, with result
							// "fail".
							loginfail(listener);
						}
					});
				}
			}
			@Override
			public void switchAccount() {
			}

			@Override
			public void setUserListener(CyUserApiListenerInfo listener) {
			}
//			上报数据 扩展点方法。
			@Override
			public void setExtData(Context context, String scene_Id,
					String roleId, String roleName, String roleLevel,
					String zoneId, String zoneName, String balance,
					String Vip, String partyName, String roleCTime,
					String roleLevelMTime) {
				// Stored for every scene, before the scene check, so payment can send the latest
				// role details.
				CYFusion.vip=Vip;
				CYFusion.partyName=partyName;
				CYFusion.zoneName=zoneName;
				// Only the "enterServer" scene is reported. zoneId fills both ServerId and ZoneId,
				// and zoneName fills both service and ZoneName.
				if ("enterServer".equals(scene_Id)) {
					JSONObject jsonExData = new JSONObject();
					try {
						jsonExData.put("service",  zoneName);
						jsonExData.put("role",  roleName);
						jsonExData.put("grade",  roleLevel);
						jsonExData.put("roleId", roleId);
						jsonExData.put("ServerId", zoneId);
						jsonExData.put("ZoneId", zoneId);
						jsonExData.put("ZoneName", zoneName);
					} catch (Exception e) {
						e.printStackTrace();
					}
					XYSDKManager.getInstance(context).submitExtendData(1, jsonExData);
				}
			}
			
			@Override
			public void payment(final Activity activity, final CyPaymentInfo payInfo, final CyApiListenerInfo listener) {
				// payRequest runs this callback with a server order id only when the server
				// chooses channel payment. That happens when payself is neither 1 nor 2, or when
				// the dialog's "小米支付" button is pressed.
				CYFusionRequest.Request().payRequest(activity, payInfo,listener, new CyCallBack() {
					@Override
					public void callback(final String orderid) {
						final String subject = payInfo.getSubject();
						payInfo.getIstest();
						final String amount = payInfo.getAmount();
						final String rolename = payInfo.getRolename();
						final String roleid = payInfo.getRoleid();
						final String roleLevel = payInfo.getRolelevel();
						Bundle mBundle = new Bundle();
						// balance is always "0". vip, partyName and zoneName hold the values from
						// the last setExtData call, or null if it was never called.
						mBundle.putString("balance","0");
						mBundle.putString("vip", CYFusion.vip);
						mBundle.putString("lv", roleLevel);
						mBundle.putString("partyName", CYFusion.partyName);
						mBundle.putString("roleName", rolename);
						mBundle.putString("roleId", roleid);
						mBundle.putString("serverName", CYFusion.zoneName);
						Log.e("kk---用户信息",mBundle.getString("balance")+"   "+mBundle.getString("vip")+"   "+ mBundle.getString("lv")+"   "+
                  mBundle.getString("partyName",CYFusion.partyName)+"   "+ mBundle.getString("roleName",rolename)+
                  "   "+mBundle.getString("roleId")+"   "+mBundle.getString("serverName",CYFusion.zoneName));
						// subject is passed for two arguments, and the server order id is passed
						// as the order number.
						XYSDKManager.getInstance(activity).showPay(activity,roleid, amount, CYFusion.zoneName, subject, subject, orderid, mBundle,new OnPaymentListener() {
					            @Override
					            public void paymentError(PaymentErrorMsg errorMsg) {
					                Log.i("kk", "充值失败：code:" + errorMsg.code+ "  ErrorMsg:" + errorMsg.msg+ "  预充值的金额：" + errorMsg.money );
					                // Error and success both send "close" to the game. Only the
					                // log shows which one happened.
					                listener.onSuccess("close");
					            }
					            @Override
					            public void paymentSuccess(PaymentCallbackInfo callbackInfo) {
					            	Log.i("kk", callbackInfo.money+" 消息提示："+ callbackInfo.msg);
					                listener.onSuccess("close");
					            }
					        });
					}
				});
				
			}

			@Override
			public void exit(Activity activity, final  CyExitListener exitlistener) {
				// Only code 10001 calls ExitSuccess and then kills this process. Any other code
				// leaves the app running without telling exitlistener.
				MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
					@Override
					public void onExit(int code) {
						// 10001: 渠道确认退出
						if (code == 10001) {
							exitlistener.ExitSuccess("exit");
							android.os.Process.killProcess(android.os.Process.myPid()); 
						}
					}
				});
			}
			

		};
	}
	static void loginSucceeded(Activity context,CyApiListenerInfo listener,JSONObject jsobj){
		// The object is wrapped in square brackets, so the server gets a JSON array holding one
		// object.
		CYFusionRequest.Request().LoginRequest(context, listener, "["+jsobj.toString()+"]");
	}
	/**
	 * Builds the same "fail" message that CYFusionRequest sends when login fails.
	 */
	static void loginfail(CyApiListenerInfo listener){
		CyLoginMessageinfo logininfo = new CyLoginMessageinfo();
		logininfo.setResult("fail");
		logininfo.setMsg("登录失败");
		listener.onSuccess(logininfo);
	}
	static void jsput(String name,String value){
		try {
			// A JSONException is logged and that key is left unchanged.
			js.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
