// Stand-in for the Xiaomi game-center SDK (sign-in and billing). No Xiaomi service is reached:
// login answers 0 with this device's numeric uid and a new session id, payment answers unpaid
// (-18004) and exit answers 10001 (confirmed). Only tests change the login and payment codes.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.Random;
import java.util.UUID;

public class MiCommplatform {
    private static final String TAG = "MiCommplatform";
    private static MiCommplatform instance;
    private static int loginCode = 0;
    private static int payCode = -18004;
    private final String uid = String.valueOf(100000000L + new Random().nextInt(900000000));
    private MiAppInfo appInfo;

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        getInstance().appInfo = appInfo;
    }

    public static synchronized MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    // test-only
    public static void setLoginCode(int code) {
        loginCode = code;
    }

    // test-only
    public static void setPayCode(int code) {
        payCode = code;
    }

    public void onMainActivityCreate(Activity activity) {
        Log.i(TAG, "main activity created: " + activity.getClass().getName());
    }

    public void onMainActivityDestory() {
        Log.i(TAG, "main activity destroyed");
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        MiAccountInfo account = loginCode == 0 ? new MiAccountInfo(uid, UUID.randomUUID().toString()) : null;
        listener.finishLoginProcess(loginCode, account);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        listener.finishPayProcess(payCode);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(10001);
    }
}
