/*
 * Keeps one shared instance that runs the three server calls through CySDK: init, login and pay.
 * Each reply must parse as JSON with a true "result" and a "data" field, which holds JSON as a
 * string. The parsed values go into CyAppConfig and CYFusion statics, and the method then picks
 * the next step. For init, "iscut" chooses between the channel callback and direct success. For
 * login, the reply is stored and the game is notified. For pay, "payself" chooses between a web
 * page, a choice dialog and the channel order id. A dialog choice sends a new pay request with a
 * fusion flag, and that reply goes to the six-argument payJson.
 */
package com.cy.fusion;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cy.activity.CyPymentActivity;
import com.cy.activity.CyUserinfoActivity;
import com.cy.common.CyApiListenerInfo;
import com.cy.common.CyInitListener;
import com.cy.config.CyAppConfig;
import com.cy.httpnew.CyCallBackString;
import com.cy.model.CyLoginMessageinfo;
import com.cy.model.CyPaymentInfo;
import com.cy.sdk.CySDK;
import com.cy.utils.CySeference;
import com.cy.utils.CyUtils;
import com.cy.view.PYDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类的用处：
 * 初始化、登录、 计费请求 、返回封装
 */
public class CYFusionRequest {

    /**
     * Created eagerly. Every request method returns it, so calls can be chained.
     */
    private static CYFusionRequest instance = new CYFusionRequest();

    public static CYFusionRequest Request() {
        return instance;
    }
	/**融合初始化方法**/
    public CYFusionRequest InitRequest(final Context context, final CyInitListener listener, final int appid, final String appkey, final CyCallBack callback) {
        CySDK.get().startFusionInit(context, appid, appkey, CyUtils.getAgent(context), new CyCallBackString() {
            @Override
            public void onResponse(String response) {
                // An empty reply, a false or missing result, bad JSON and a transport failure all
                // end in listener.fail("fail"), and the callback is not run.
                if (response.equals(""))
                    listener.fail("fail");
                else
                    try {
                        JSONObject js = new JSONObject(response);
                        // optBoolean gives false when "result" is missing or not a boolean.
                        if (js.optBoolean("result"))
                            initJson(js, callback, listener);
                        else
                            listener.fail("fail");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.fail("fail");
                    }
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                listener.fail("fail");
            }
        });
        return instance;
    }
	/**融合登录方法**/
    public CYFusionRequest LoginRequest(final Context context, final CyApiListenerInfo listener, String verinfo) {
        // The credentials come from CyAppConfig.appId and appKey, not from parameters. verinfo is
        // the bracketed array built by CYFusion.loginSucceeded.
        CySDK.get().startFusionLogin(context, CyAppConfig.appId, CyAppConfig.appKey, CyUtils.getAgent(context), verinfo, new CyCallBackString() {

            @Override
            public void onResponse(String response) {
                // Every failure path reports to the game through listener.onSuccess, with result
                // "fail" and the same message.
                if (response.equals("")) {
                    CyLoginMessageinfo logininfo = new CyLoginMessageinfo();
                    logininfo.setResult("fail");
                    logininfo.setMsg("登录失败");
                    listener.onSuccess(logininfo);
                } else {
                    try {
                        JSONObject js = new JSONObject(response);
                        if (js.optBoolean("result"))
                            loginJson(js, listener, context);
                        else
                            onFailure(0, response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onFailure(0, e.toString());
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                CyLoginMessageinfo logininfo = new CyLoginMessageinfo();
                logininfo.setResult("fail");
                logininfo.setMsg("登录失败");
                listener.onSuccess(logininfo);
            }
        });
        return instance;
    }
	/**融合计费方法**/
    public CYFusionRequest payRequest(final Context context, final CyPaymentInfo payInfo, final CyApiListenerInfo listener, final CyCallBack callback) {
        CySDK.get().startFusionPay(context, payInfo.getAppid(), payInfo.getAppKey(), CyUtils.getAgent(context), "", payInfo.getBillno(), payInfo.getAmount(), payInfo.getExtrainfo(), payInfo.getServerid(), payInfo.getIstest(), payInfo.getRolename(), payInfo.getRolelevel(), payInfo.getRoleid(),
            new CyCallBackString() {

                @Override
                public void onResponse(String response) {
                    // On an empty reply, a false result or JSON that won't parse, nothing more
                    // runs, and neither listener nor callback is called.
                    if (!response.equals(""))
                        try {
                            JSONObject js = new JSONObject(response);
                            if (js.optBoolean("result")) {
                                payJson(context, js, payInfo, callback, listener);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                }

                @Override
                public void onFailure(int code, String errorMessage) {}
            });
        return instance;
    }
	/**融合初始化的解析方法**/
    private void initJson(JSONObject js, CyCallBack callback, CyInitListener listener) throws JSONException {
        // "data" is parsed a second time. If it is missing, optString returns "", new
        // JSONObject("") throws JSONException, and the caller's catch sends listener.fail.
        JSONObject jsobj = new JSONObject(js.optString("data"));
        CyAppConfig.Token = jsobj.optString("token");
        CyAppConfig.Sessid = jsobj.optString("sessid");
        CyAppConfig.FPWD = jsobj.optString("fpwd");
        // Example: iscut "0" runs the callback, so CYFusion calls initZM and then
        // listener.Success. iscut "1" sets CYFusion.is to "1" and succeeds at once, so login opens
        // CyLoginActivity. A missing iscut sets is to "" and skips initZM.
        if (jsobj.optString("iscut").equals("0"))
            callback.callback("success");
        else {
            CYFusion.is = jsobj.optString("iscut");
            listener.Success("success");
        }
    }
	/**融合登录的解析方法**/
    private void loginJson(JSONObject js, CyApiListenerInfo listener, Context context) throws JSONException {
        // If this parse fails, the exception goes to LoginRequest's catch and on to onFailure.
        JSONObject jsobj = new JSONObject(js.optString("data"));
        CyAppConfig.gametoken = jsobj.optString("gametoken");
        CyAppConfig.uid = jsobj.optString("uid");
        CyAppConfig.userName = jsobj.optString("uname");
        CyAppConfig.USERURL = jsobj.optString("userurl");
        CyAppConfig.ORDERURL = jsobj.optString("orderurl");
        CyAppConfig.TUIJIANURL = jsobj.optString("tuijian");
        CyAppConfig.SERVICEURL = jsobj.optString("service");
        CYFusion.payCallback = jsobj.optString("ext");
        CyLoginMessageinfo logininfo = new CyLoginMessageinfo();
        logininfo.setResult("success");
        logininfo.setMsg("登录成功");
        logininfo.setGametoken(jsobj.optString("gametoken"));
        logininfo.setSessid(jsobj.optString("sessid"));
        logininfo.setUid(jsobj.optString("uid"));
        logininfo.setTime(jsobj.optString("time"));
        try {
            // The notice page opens only when is_notice is 1 and "valid" is neither empty nor
            // "false". Its value becomes the page's url extra.
            if (jsobj.optInt("is_notice") == 1 && !jsobj.optString("valid").equals("") && !jsobj.optString("valid").equals("false")) {
                Intent intent = new Intent();
                // NEW_TASK lets the page start when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("url", jsobj.optString("valid"));
                intent.setClass(context, CyUserinfoActivity.class);
                context.startActivity(intent);
            }
        } catch (Exception e) {}
        CySeference mSeference = new CySeference(context);
        // The account and game url are saved before the game is notified.
        mSeference.saveAccount(jsobj.optString("uname"), jsobj.optString("pwd"), jsobj.optString("uid"));
        mSeference.savePreferenceData("gameuser", "gameurl", jsobj.optString("gameurl"));
        // Runs last, so CyAppConfig, payCallback and the saved account are all set when the game
        // sees success.
        listener.onSuccess(logininfo);
    }
	/**
	 * payself 支付方式(1 网页支付  2 弹窗选择支付方式  其他 回调订单号走渠道支付)
	 * */
    private void payJson(final Context mContext, JSONObject js, final CyPaymentInfo payInfo, final CyCallBack callback, final CyApiListenerInfo listener) throws JSONException {
        JSONObject jsobj = new JSONObject(js.optString("data"));
        // Example: payself 1 opens the web page from "purl". 2 shows the choice dialog. Any other
        // value, including 0 when the key is missing, passes "orderid" to the channel callback.
        if (jsobj.optInt("payself") == 1) {
            payByWeb(mContext, jsobj);
        } else if (jsobj.optInt("payself") == 2) {
            final PYDialog dialog = new PYDialog(mContext, CyAppConfig.resourceId(mContext, "PYDialog", "style"));
            // "微信或支付宝" sends fusion 0, which leads to the web page. "小米支付" sends fusion 1, which
            // leads to channel payment. Either button sends a new server pay request with the same
            // payInfo.
            dialog.setYesOnclickListener("微信或支付宝", new PYDialog.onYesOnclickListener() {
                @Override
                public void onYesOnclick() {
                    payWithChoice(mContext, payInfo, listener, callback, dialog, 0);
                }
            });
            dialog.setNoOnclickListener("小米支付", new PYDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    payWithChoice(mContext, payInfo, listener, callback, dialog, 1);
                }
            });
            dialog.show();
        } else
            payByChannel(callback, jsobj);
    }




    /**
     * The fusion value goes to CySDK.startFusionPay, and the reply goes to the six-argument
     * payJson, which follows fusion instead of payself.
     */
    public CYFusionRequest payRequest(final Context context, final CyPaymentInfo payInfo, final CyApiListenerInfo listener, final CyCallBack callback, final int fusion) {
        CySDK.get().startFusionPay(context, payInfo.getAppid(), payInfo.getAppKey(), CyUtils.getAgent(context), "", payInfo.getBillno(), payInfo.getAmount(), payInfo.getExtrainfo(), payInfo.getServerid(), payInfo.getIstest(), payInfo.getRolename(), payInfo.getRolelevel(), payInfo.getRoleid(),
            new CyCallBackString() {

                @Override
                public void onResponse(String response) {
                    if (!response.equals(""))
                        try {
                            JSONObject js = new JSONObject(response);
                            // getBoolean throws JSONException when "result" is missing or not a
                            // boolean. The exception is caught and logged, and nothing further
                            // runs.
                            if (js.getBoolean("result")) {
                                payJson(context, js, payInfo, callback, listener, fusion);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                }

                @Override
                public void onFailure(int code, String errorMessage) {}
            }, fusion);
        return instance;
    }


/**
 * fusion 1 takes the channel path and 0 takes the web path. Any other value does nothing.
 */
private void payJson(Context mContext, JSONObject js, CyPaymentInfo payInfo, CyCallBack callback, CyApiListenerInfo listener, int fusion) throws JSONException {
    JSONObject jsobj = new JSONObject(js.optString("data"));
    if (fusion == 1) {
        payByChannel(callback, jsobj);
    } else if (fusion == 0) {
        payByWeb(mContext, jsobj);
    }

}

	private void payWithChoice(Context context,CyPaymentInfo payInfo,CyApiListenerInfo listener,CyCallBack callback,PYDialog dialog,int fusion){
    payRequest(context, payInfo, listener, callback,fusion);
    Log.e("kk--py", "py");
    // The dialog is dismissed once the new request has been started.
    dialog.dismiss();
    
}

private void payByWeb(Context mContext, JSONObject jsobj) throws JSONException {
    Log.e("kk--py", "1");
    Intent intent = new Intent(mContext, CyPymentActivity.class);
    // A missing "purl" gives an empty url extra.
    intent.putExtra("url", jsobj.optString("purl"));
    mContext.startActivity(intent);
}

private void payByChannel(CyCallBack callback, JSONObject jsobj) throws JSONException {
    Log.e("kk--py", "2");
    // In CYFusion.payment this order id becomes the order argument of XYSDKManager.showPay.
    callback.callback(jsobj.optString("orderid"));
}
}
