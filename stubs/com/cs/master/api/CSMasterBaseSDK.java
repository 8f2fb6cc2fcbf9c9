// Stand-in for the CSMaster base SDK (sign-in and billing). No CSMaster server is reached: the
// config comes from the asset csmaster.properties, a login's user is built from what the channel
// gave, orders get an id made here, and there is no update and no member info unless a test sets
// one. The lifecycle calls do nothing.
package com.cs.master.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.callback.CSMasterUpdateCallback;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterConfig;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.member.CSMasterMemberInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.pay.CSMasterGotPayInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.cs.master.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public abstract class CSMasterBaseSDK {
    private static final long PAY_INTERVAL_MS = 3000;
    private static boolean updating = false;
    private static CSMasterMemberInfo memberInfo;

    protected Activity mActivity;
    protected ConfigInfo configInfo;
    protected CSMasterConfig config;
    protected CSMasterCallBack<CSMasterGotUserInfo> loginCallBack;
    protected CSMasterQuitCallBack quitCallBack;
    protected CSMasterCallBack<Bundle> payCallBack;
    protected long startTime;
    private int orderCount;

    public static class ConfigInfo {
        private final Map<String, String> sdkConfigMap = new HashMap<>();

        public Map<String, String> getSdkConfigMap() {
            return sdkConfigMap;
        }
    }

    // test-only: the update check reports a forced update
    public static void setUpdating(boolean value) {
        updating = value;
    }

    // test-only
    public static void setMemberInfo(CSMasterMemberInfo info) {
        memberInfo = info;
    }

    public void initApplication(Application application, CSMasterConfig config) {
        this.config = config;
    }

    // Reads the keys that getConfigKeys() names from the asset csmaster.properties.
    public void initGameActivity(Activity gameActivity) {
        mActivity = gameActivity;
        configInfo = new ConfigInfo();
        Properties properties = new Properties();
        try (InputStream in = gameActivity.getAssets().open("csmaster.properties")) {
            properties.load(in);
        } catch (IOException e) {
            LogUtil.i("no csmaster.properties: " + e);
        }
        for (String key : getConfigKeys()) {
            configInfo.getSdkConfigMap().put(key, properties.getProperty(key));
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void login(Context context, CSMasterCallBack<CSMasterGotUserInfo> loginCallBack) {
        this.loginCallBack = loginCallBack;
    }

    // The channel's login must give a uid and a token.
    protected void onGotUserInfo(Activity activity, String channelName, Map<String, String> loginInfo,
                                 CSMasterCallBack<CSMasterGotUserInfo> callBack) {
        String uid = loginInfo.get("uid");
        String token = loginInfo.get("token");
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
            callBack.onFailed(new CSMasterErrorInfo(-100103, channelName + ": no uid or token"));
            return;
        }
        callBack.onSuccess(new CSMasterGotUserInfo(1, uid, token, loginInfo.get("time"), loginInfo.get("sessid"), 0));
    }

    public void doPayBySDK(Context context, CSMasterCpPayInfo cpPayInfo, CSMasterCallBack<Bundle> payCallBack) {
        this.payCallBack = payCallBack;
        startTime = System.currentTimeMillis();
    }

    // true once the last payment request is older than the pay interval
    protected boolean timeOut(long start) {
        return System.currentTimeMillis() - start > PAY_INTERVAL_MS;
    }

    protected void onGotOrderInfo(Activity activity, String channelName, CSMasterCpPayInfo cpPayInfo,
                                  Map<String, Object> payInfo, CSMasterCallBack<CSMasterGotPayInfo> callBack) {
        String orderId = channelName + System.currentTimeMillis() + (++orderCount);
        callBack.onSuccess(new CSMasterGotPayInfo(orderId, cpPayInfo.getAmount(), cpPayInfo.getExtraData()));
    }

    public void submitUserInfo(Context context, CSMasterGameAction gameAction, CSMasterPlatformSubUserInfo subUserInfo) {
        LogUtil.i("submitUserInfo " + gameAction + " role " + subUserInfo.getRoleId());
    }

    public void setFloatViewSwitchAccountListener(Context context, CSMasterCallBack<CSMasterGotUserInfo> callBack) {
    }

    public void checkUpdate(Context context, CSMasterUpdateCallback callback) {
        callback.checkFinish(updating);
    }

    public CSMasterMemberInfo onGetMemberInfo(Activity activity) {
        return memberInfo;
    }

    public void onGetQQMemberUI(String zoneId) {
        LogUtil.i("onGetQQMemberUI " + zoneId);
    }

    public void submitGiftCode(Context context, String giftCode) {
        LogUtil.i("submitGiftCode " + giftCode);
    }

    public void destroySDK(Context context) {
        LogUtil.i("destroySDK");
    }

    public void onCreate(Context context) {
    }

    public void onStart(Context context) {
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onStop(Context context) {
    }

    public void onRestart(Context context) {
    }

    public void onDestroy(Context context) {
    }

    public void onNewIntent(Context context, Intent intent) {
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Context context, Configuration newConfig) {
    }

    public void onSaveInstanceState(Context context, Bundle outState) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public abstract void quit(Context context, CSMasterQuitCallBack quitCallBack);

    public abstract void logout(Context context, CSMasterCallBack<String> logoutCallBack);

    public abstract boolean hadPlatformQuitUI();

    public abstract String getPlatformVersion();

    public abstract String[] getConfigKeys();

    public abstract String getChannelName();
}
