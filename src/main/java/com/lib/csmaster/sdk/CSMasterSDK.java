/*
 * Adapts the CSMasterBaseSDK framework to CYApi. Framework calls for initialisation, login,
 * payment, role reporting, account switching, quit and activity lifecycle are forwarded to CYApi,
 * and CYApi listener results are turned back into CSMasterCallBack results. The inited flag is set
 * only by CYApi's init callback and gates login, so initialisation has to succeed first.
 * Initialisation starts from initGameActivity, or from onRequestPermissionsResult while
 * permissions are still pending. Login and payment each pass through a base-class step
 * (onGotUserInfo, onGotOrderInfo) tagged with getChannelName. Every CYApi call that needs them
 * reads the "appid" and "appkey" entries listed by getConfigKeys from configInfo.
 */
package com.lib.csmaster.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.cs.master.api.CSMasterBaseSDK;
import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.pay.CSMasterGotPayInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.cs.master.utils.CSPermissionUtil;
import com.cs.master.utils.LogUtil;
import com.cs.master.utils.SharedPreferenceUtil;
import com.cy.common.CYApi;
import com.cy.common.CyApiListenerInfo;
import com.cy.common.CyExitListener;
import com.cy.common.CyInitListener;
import com.cy.common.CyUserApiListenerInfo;
import com.cy.model.CyLoginMessageinfo;
import com.cy.model.CyPaymentInfo;

import java.util.HashMap;
import java.util.Map;

public class CSMasterSDK extends CSMasterBaseSDK {

    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static CSMasterSDK masterSDK;

    /**
     * True only after CYApi reports init success; a later fail callback resets it, and login
     * refuses to run while it is false.
     */
    private boolean inited; //记录初始化是否完成

    /**
     * Passed as the channel tag to onGotUserInfo and onGotOrderInfo through getChannelName.
     */
    private final String CHANNEL_NAME = "cangyu";//渠道名称
    /**
     * Read when CYApi reports a logout, so a later call to setFloatViewSwitchAccountListener
     * redirects that notice to the newer callback.
     */
    private CSMasterCallBack<CSMasterGotUserInfo> switchCallBack;

    public CSMasterSDK() {
        inited = false;
    }

    public boolean isInited() {
        return inited;
    }

    public static CSMasterSDK getInstance() {
        if (masterSDK == null) {
            synchronized (CSMasterSDK.class) {
                if (masterSDK == null) {
                    masterSDK = new CSMasterSDK();
                }
            }
        }
        return masterSDK;
    }

    /**
     * 传入gameActivity 常用于SDK初始化，配置获取，数据存储等
     */
    @Override
    public void initGameActivity(Activity gameActivity) {
        super.initGameActivity(gameActivity);
        // Initialises right away only when storage and phone-state permissions are both granted;
        // otherwise it still initialises if runtime permissions do not apply or a permission
        // result was already recorded, and in any other case it waits for
        // onRequestPermissionsResult.
        if (CSPermissionUtil.checkPermission(gameActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                CSPermissionUtil.checkPermission(gameActivity, Manifest.permission.READ_PHONE_STATE)) {
            initSDK();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || gameActivity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M
                || (boolean) SharedPreferenceUtil.getPreference(mActivity, "onRequestPermissionsResult", false)) {
            //6.0以下不需要判断权限，或已处理过权限申请结果
            initSDK();
        }
    }

    private void initSDK() {
        // "appid" must be a decimal integer string, because Integer.parseInt throws on a missing
        // or non-numeric value; init success or failure arrives later through the listener, not as
        // a return value.
        CYApi.initInterface(mActivity, Integer.parseInt(configInfo.getSdkConfigMap().get("appid")), configInfo.getSdkConfigMap().get("appkey"),
                new CyInitListener() {
                    @Override
                    public void fail(String msg) {
                        inited = false;
                    }

                    @Override
                    public void Success(String data) {
                        Log.i("kk", data);
                        inited = true;
                    }
                });
    }


    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        // Records that a permission result arrived, so later initGameActivity calls initialise
        // whether or not the permissions were granted.
        SharedPreferenceUtil.savePreference(mActivity, "onRequestPermissionsResult", true);
        // Retries initialisation for any request code, but only while no init has succeeded.
        if (!inited)
            initSDK();
    }


    /**
     * 生命周期透传
     */
    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        //生命周期对接
        CYApi.onCreate(mActivity);
    }

    /**
     * 渠道直登，SDK未初始化时回调登录失败
     */
    @Override
    public void login(Context context, CSMasterCallBack<CSMasterGotUserInfo> loginCallBack) {
        super.login(context, loginCallBack);
        // Before init succeeds, the login fails immediately with code -100103 instead of reaching
        // CYApi.
        if (inited) {
            channelLogin();
        } else {
            Log.e("error", "sdk not init");
            this.loginCallBack.onFailed(new CSMasterErrorInfo(-100103, "登录失败"));
        }
    }

    private void channelLogin() {
        //渠道登录
        //登陆均由CY渠道触发  登录结果通过监听回调
        CYApi.login(mActivity, Integer.parseInt(configInfo.getSdkConfigMap().get("appid")), configInfo.getSdkConfigMap().get("appkey"), new CyApiListenerInfo() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                // A null result ends the flow without calling loginCallBack at all; the result
                // field is only logged and not checked.
                if (object != null) {
                    CyLoginMessageinfo callBackInfo = (CyLoginMessageinfo) object;
                    String result = callBackInfo.getResult();
                    String msg = callBackInfo.getMsg();
                    String token = callBackInfo.getGametoken();//校验参数
                    String time = callBackInfo.getTime();//时间戳
                    final String uid = callBackInfo.getUid();
                    String sessid = callBackInfo.getSessid();
                    Log.i("17", "登录结果:" + result + "|msg" + msg + "|time" + time + "|uid" + uid);
                    Map<String, String> loginInfoMap = new HashMap<>();
                    loginInfoMap.put("uid", uid);
                    loginInfoMap.put("token", token);
                    loginInfoMap.put("sessid", sessid);
                    loginInfoMap.put("time", time);
                    // The channel uid, token, session id and time go to the base-class step, and
                    // the channel uid is then attached to the returned user info.
                    onGotUserInfo(mActivity, getChannelName(), loginInfoMap, new CSMasterCallBack<CSMasterGotUserInfo>() {
                        @Override
                        public void onSuccess(CSMasterGotUserInfo userInfo) {
                            userInfo.setChanenelUid(uid);
                            loginCallBack.onSuccess(userInfo);
                        }

                        @Override
                        public void onFailed(CSMasterErrorInfo errorInfo) {
                            // Any failure in that step is reported with the same generic -100103
                            // code, and the original error is dropped.
                            loginCallBack.onFailed(new CSMasterErrorInfo(-100103, "登录失败"));
                        }
                    });
                }
            }
        });

    }


    /**
     * 调用渠道支付
     */
    @Override
    public void doPayBySDK(final Context context, final CSMasterCpPayInfo cpPayInfo, final CSMasterCallBack<Bundle> payCallBack) {
        // When timeOut(startTime) returns false, the request is only logged and payCallBack is
        // never invoked.
        if (timeOut(startTime)) {
            super.doPayBySDK(context, cpPayInfo, payCallBack);
            channelPay(cpPayInfo);
        } else
            Log.e("libMaster", "支付操作频繁");

    }

    private void channelPay(final CSMasterCpPayInfo cpPayInfo) {
        // Passed empty, so no extra channel fields are added to the order request.
        Map<String, Object> payInfoMap = new HashMap<>();
        onGotOrderInfo(mActivity, getChannelName(), cpPayInfo, payInfoMap, new CSMasterCallBack<CSMasterGotPayInfo>() {
            @Override
            public void onSuccess(final CSMasterGotPayInfo masterGotPayInfo) {
                //下单成功，调用渠道支付
                final CyPaymentInfo pay = new CyPaymentInfo();
                pay.setAppid(Integer.parseInt(configInfo.getSdkConfigMap().get("appid")));
                pay.setAppKey(configInfo.getSdkConfigMap().get("appkey"));
                pay.setAgent("");//渠道方
                pay.setAmount(masterGotPayInfo.getAmount());//金额
                pay.setBillno(masterGotPayInfo.getOrderId());//订单号
                pay.setExtrainfo(masterGotPayInfo.getExtra());//透传参数
                pay.setSubject(cpPayInfo.getProductName());//商品标题
                pay.setIstest("");
                pay.setRoleid(cpPayInfo.getCpUserInfo().getRoleId());//游戏内角色id
                pay.setRolename(cpPayInfo.getCpUserInfo().getRoleName());//游戏内角色名称
                pay.setRolelevel(cpPayInfo.getCpUserInfo().getGameLevel());//游戏内角色等级
                pay.setServerid(cpPayInfo.getZoneId());//游戏内服务器id
                pay.setUid("");//渠道内用户id
                // Only onSuccess is overridden on this listener, so payCallBack hears of payment
                // success but never of a CYApi payment failure or cancel.
                CYApi.payment(mActivity, pay, new CyApiListenerInfo() {
                    @Override
                    public void onSuccess(Object object) {
                        super.onSuccess(object);
                        if (object != null) {
                            Bundle bundle = new Bundle();
                            // The framework's order id, not a channel value, goes back to the game
                            // under "key_order_id".
                            bundle.putString("key_order_id", masterGotPayInfo.getOrderId());
                            payCallBack.onSuccess(bundle);
                        }
                    }
                });

            }

            @Override
            public void onFailed(CSMasterErrorInfo errorInfo) {
                // Order creation failure is always reported as -100204, and the original error is
                // discarded.
                payCallBack.onFailed(new CSMasterErrorInfo(-100204, "生成订单失败"));
            }
        });
    }

    /**
     * 角色信息接入，当游戏角色变更(等级，名称,vip,帮会等),请再次调用，用户信息记录
     *
     * @param gameAction      游戏行为
     */
    @Override
    public void submitUserInfo(Context context, CSMasterGameAction gameAction, CSMasterPlatformSubUserInfo subUserInfoPlat) {
        super.submitUserInfo(context, gameAction, subUserInfoPlat);
        // Only role creation, server entry and level-up are forwarded to CYApi, each under its own
        // event name; other actions reach only the base class.
        if (gameAction == CSMasterGameAction.CREATE_ROLE) {
            CYApi.setExtData(context, "createRole", subUserInfoPlat.getRoleId(), subUserInfoPlat.getRoleName(),
                    subUserInfoPlat.getGameLevel(), subUserInfoPlat.getZoneId(), subUserInfoPlat.getZoneName(),
                    subUserInfoPlat.getBalance(), subUserInfoPlat.getVipLevel(), subUserInfoPlat.getGuildName(),
                    subUserInfoPlat.getRoleCTime() + "", null);
        } else if (gameAction == CSMasterGameAction.ENTER_SERVER) {
            CYApi.setExtData(context, "enterServer", subUserInfoPlat.getRoleId(), subUserInfoPlat.getRoleName(),
                    subUserInfoPlat.getGameLevel(), subUserInfoPlat.getZoneId(), subUserInfoPlat.getZoneName(),
                    subUserInfoPlat.getBalance(), subUserInfoPlat.getVipLevel(), subUserInfoPlat.getGuildName(),
                    subUserInfoPlat.getRoleCTime() + "", null);
        } else if (gameAction == CSMasterGameAction.LEVEL_UP) {
            CYApi.setExtData(context, "levelUp", subUserInfoPlat.getRoleId(), subUserInfoPlat.getRoleName(),
                    subUserInfoPlat.getGameLevel(), subUserInfoPlat.getZoneId(), subUserInfoPlat.getZoneName(),
                    subUserInfoPlat.getBalance(), subUserInfoPlat.getVipLevel(), subUserInfoPlat.getGuildName(),
                    subUserInfoPlat.getRoleCTime() + "", null);
        }
    }

    /**
     * 悬浮窗的切换账号接口
     */
    @Override
    public void setFloatViewSwitchAccountListener(Context context, CSMasterCallBack<CSMasterGotUserInfo> callBack) {
        super.setFloatViewSwitchAccountListener(context, callBack);
        switchCallBack = callBack;
        // A CYApi logout, for example from the floating view, reaches the game as a failure with
        // code -1000103, which it should treat as an invalid session.
        CYApi.setUserListener(new CyUserApiListenerInfo() {
            @Override
            public void onLogout(Object object) {
                super.onLogout(object);
                Log.i("17", "切换账号");
                switchCallBack.onFailed(new CSMasterErrorInfo(-1000103, "用户失效"));
            }
        });
    }


    /**
     * 调出渠道退出界面
     */
    @Override
    public void quit(Context context, final CSMasterQuitCallBack quitCallBack) {
        LogUtil.i("==========quit==========");
        this.quitCallBack = quitCallBack;
        // context must be an Activity, since it is cast directly; a confirmed exit calls quit()
        // and a failure calls cancel().
        CYApi.exit((Activity) context, new CyExitListener() {
            @Override
            public void ExitSuccess(String string) {
                quitCallBack.quit();
            }

            @Override
            public void fail(String msg) {
                quitCallBack.cancel();
            }
        });
    }

    /**
     * 用户登出账号
     */
    @Override
    public void logout(Context context, final CSMasterCallBack<String> logoutCallBack) {
        LogUtil.i("==========logout==========");
        // Success is reported as soon as switchAccount is called, without waiting for any CYApi
        // result.
        CYApi.switchAccount();
        logoutCallBack.onSuccess("");
    }

    @Override
    public void onPause(Context context) {
        super.onPause(context);
        // The lifecycle forwards use mActivity, the activity stored by the base class, rather than
        // the context passed in.
        CYApi.onPause(mActivity);
    }

    @Override
    public void onResume(Context context) {
        super.onResume(context);
        CYApi.onResume(mActivity);
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        super.onNewIntent(context, intent);
        CYApi.onNewIntent(intent);
    }

    @Override
    public void onStop(Context context) {
        super.onStop(context);
        CYApi.onstop(mActivity);
    }

    @Override
    public void onRestart(Context context) {
        super.onRestart(context);
        CYApi.onRestart(mActivity);
    }

    @Override
    public void onStart(Context context) {
        // Unlike the other lifecycle hooks, onStart has no CYApi call.
        super.onStart(context);
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(context, requestCode, resultCode, data);
        CYApi.onActivityResult(mActivity, requestCode, resultCode, data);
    }

    @Override
    public void destroySDK(Context context) {
        super.destroySDK(context);
    }

    @Override
    public void onDestroy(Context context) {
        super.onDestroy(context);
        CYApi.onDestroy(mActivity);
    }

    /**
     * @return 渠道是否存在退出页面
     */
    @Override
    public boolean hadPlatformQuitUI() {
        // True because quit delegates the exit dialog to CYApi.exit.
        return true;
    }


    /**
     * 注意，此处一定要返回正确的渠道SDK版本信息
     *
     * @return SDK主版本号.子版本号
     */
    @Override
    public String getPlatformVersion() {
        return "3.7";
    }

    //渠道配置
    @Override
    public String[] getConfigKeys() {
        // These keys name the configInfo entries read by initSDK, channelLogin and channelPay.
        return new String[]{
                "appid",
                "appkey",
        };
    }

    @Override
    public String getChannelName() {
        return CHANNEL_NAME;
    }
}
