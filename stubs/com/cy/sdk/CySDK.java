// Stand-in for the CY fusion library's link to the CY fusion server, which can't be reached here:
// the answers are made on this device, each with result true unless a test sets it false. Init
// keeps the app's id and key and opens a session (iscut "0" unless a test sets it); login turns the
// channel's login into the fusion user and fails without a token; payment gives an order id made
// from the bill number, the way to pay (payself 0 unless a test sets it) and the url of the order's
// pay page.
package com.cy.sdk;

import android.content.Context;

import com.cy.config.CyAppConfig;
import com.cy.httpnew.CyCallBackString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class CySDK {
    private static final CySDK sdk = new CySDK();
    private static String iscut = "0";
    private static int payself = 0;
    private static boolean result = true;

    public static CySDK get() {
        return sdk;
    }

    // test-only
    public static void setIscut(String value) {
        iscut = value;
    }

    // test-only
    public static void setPayself(int value) {
        payself = value;
    }

    // test-only
    public static void setResult(boolean value) {
        result = value;
    }

    public void startFusionInit(Context context, int appid, String appkey, String agent, CyCallBackString callBack) {
        CyAppConfig.appId = appid;
        CyAppConfig.appKey = appkey;
        try {
            JSONObject data = new JSONObject();
            data.put("token", UUID.randomUUID().toString());
            data.put("sessid", UUID.randomUUID().toString());
            data.put("fpwd", "0");
            data.put("iscut", iscut);
            callBack.onResponse(answer(data));
        } catch (JSONException e) {
            callBack.onFailure(-1, e.toString());
        }
    }

    // verinfo: [{"token":..,"logintime":..,"username":..}] from the channel's login
    public void startFusionLogin(Context context, int appid, String appkey, String agent, String verinfo,
                                 CyCallBackString callBack) {
        try {
            JSONObject channelLogin = new JSONArray(verinfo).getJSONObject(0);
            String token = channelLogin.optString("token");
            if (token.isEmpty()) {
                callBack.onFailure(-1, "no channel token");
                return;
            }
            JSONObject data = new JSONObject();
            data.put("uid", channelLogin.optString("username"));
            data.put("uname", channelLogin.optString("username"));
            data.put("gametoken", token);
            data.put("sessid", CyAppConfig.Sessid);
            data.put("time", channelLogin.optString("logintime"));
            callBack.onResponse(answer(data));
        } catch (JSONException e) {
            callBack.onFailure(-1, e.toString());
        }
    }

    public void startFusionPay(Context context, int appid, String appkey, String agent, String uid, String billno,
                               String amount, String extrainfo, String serverid, String istest, String rolename,
                               String rolelevel, String roleid, CyCallBackString callBack) {
        try {
            JSONObject data = new JSONObject();
            data.put("payself", payself);
            data.put("orderid", "CY" + billno);
            data.put("purl", "data:text/plain,order%20CY" + billno + "%20amount%20" + amount);
            callBack.onResponse(answer(data));
        } catch (JSONException e) {
            callBack.onFailure(-1, e.toString());
        }
    }

    // the player's choice of how to pay (fusion) has been made: the answer is the same order
    public void startFusionPay(Context context, int appid, String appkey, String agent, String uid, String billno,
                               String amount, String extrainfo, String serverid, String istest, String rolename,
                               String rolelevel, String roleid, CyCallBackString callBack, int fusion) {
        startFusionPay(context, appid, appkey, agent, uid, billno, amount, extrainfo, serverid, istest, rolename,
                rolelevel, roleid, callBack);
    }

    private static String answer(JSONObject data) throws JSONException {
        return new JSONObject().put("result", result).put("data", data).toString();
    }
}
