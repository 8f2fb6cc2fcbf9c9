/*
 * Hosts the Unity player and acts as a two-way bridge between C# game code and native Android
 * features. C# calls ExecCmd with a command name and JSON text. ExecCmd_Impl then does one of
 * three things: it handles the command itself (clipboard, exit, splash, battery and network
 * monitoring, APK download), posts login, logout, pay and user-data commands to a main-thread
 * Handler, or forwards anything else to the platform SDK chosen in CreateSDKInstance. Results
 * travel back through DoCallBack, which wraps them in JSON and passes them to the CSharpProxy
 * registered by SetProxy. onCreate must run first, because it fills the static Context and
 * Activity fields, shows the optional custom splash and creates sdkInterface, which every
 * lifecycle override forwards to.
 */
package com.norsatia.yjzx;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.unity3d.player.UnityPlayerActivity;
import com.norsatia.downloaddialog.DownLoadRunnable;
import com.norsatia.downloaddialog.downloadActivity;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {
    /**
     * These static fields are set together in onCreate and are read by ExecCmd_Impl, the splash
     * code and the listeners, so none of those may run before onCreate.
     */
    public static Context mContext;
    public static Activity mActivity;
    /**
     * Receives every DoCallBack; while it is null, callbacks are only written to the log.
     */
    public static CSharpProxy mProxy = null;
    public static MainActivity mMainActivity = null;

    /**
     * Chosen once in CreateSDKInstance; all lifecycle overrides and all unmatched commands go
     * through it, so it must be set before the first of them runs.
     */
    static SDK_Interface sdkInterface = null;

    int m_initFlag = 0;

    // 自定义开屏
    private static final String CUSTOMUNITYSPLASHIMAGENAME = "custom_splash/splash.png";
    /**
     * Both paths are relative to the APK assets; the splash needs the image, while the tips text
     * is optional.
     */
    private static final String CUSTOMUNITYSPLASHTIPS = "custom_splash/tips.txt";
    private static RelativeLayout mLayout = null;
    private static ImageView mImageView = null;
    private static TextView mTextView;

    /**
     * mTimer, mTips and mTipIndex drive the rotating tip text; mTips is loaded once and mTipIndex
     * keeps counting across calls.
     */
    private static Timer mTimer;
    private static String[] mTips;
    private static int mTipIndex = 0;


    // 消息
    private static final int HANDLER_SPLASH_TIPS = 2;

    /**
     * Message codes for the handler; each message carries the caller's JSON in its Bundle under
     * the key jsonStr.
     */
    private static final int HANDLER_LOGIN = 3;
    private static final int HANDLER_LOGOUT = 4;
    private static final int HANDLER_PAY = 5;
    private static final int HANDLER_SUBUSERDATA = 6;

    /*
    主动往cs回调
     */
    public void DoCallBack(String funcName, Boolean isSuccess, String jsonStr){
        // eg. DoCallBack("Login", true, "jsonstr....")

        Map<String,String> d = new HashMap<String, String>();
        // The payload is nested as a string value, so for DoCallBack("Battery", true,
        // "{\"percent\":\"45\"}") C# receives
        // {"IsSuccess":"true","JsonStr":"{\"percent\":\"45\"}"} and has to parse JsonStr a second
        // time.
        d.put("IsSuccess",isSuccess.toString());
        d.put("JsonStr", jsonStr);
        JSONObject obj = new JSONObject( d );


        // The log line below is written either way, so a missing proxy loses the callback but not
        // its trace.
        if (mProxy != null) {
            mProxy.Proxy(funcName, obj.toString());
        } else {
            Logger("SDK 回调:c#未设置,无法回调至C#方法：" + funcName);
        }

        String logStr = "SDK 回调:" + funcName + "--" + (isSuccess?"true":"false") + "--" + obj.toString();
        Logger(logStr);

    }

    public static void Logger(String str) {
        ToolActivity.Logger(str);
    }

    /**
     * Bound to the main looper, so SDK login, logout, pay and user-data calls run on the UI thread
     * whichever thread ExecCmd was called on; the splash tip timer also posts here from its
     * background thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String jsonStr;
            switch (msg.what) {
                case HANDLER_SPLASH_TIPS:
                    ChangeTips();
                    break;
                case HANDLER_LOGIN:
                    jsonStr = msg.getData().getString("jsonStr");
                    Login(jsonStr);
                    break;
                case HANDLER_LOGOUT:
                    jsonStr = msg.getData().getString("jsonStr");
                    Logout(jsonStr);
                    break;
                case HANDLER_PAY:
                    jsonStr = msg.getData().getString("jsonStr");
                    Pay(jsonStr);
                    break;
                case HANDLER_SUBUSERDATA:
                    jsonStr = msg.getData().getString("jsonStr");
                    UploadUserData(jsonStr);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Logger("onCreate");

        Log.i("com.norsatia.yjzx", "myThreadID:" +Thread.currentThread().getId()+ " mainThreadID:" + Looper.getMainLooper().getThread().getId() );


        super.onCreate(savedInstanceState);

        // Must come before ShowCustomSplash and CreateSDKInstance, because both read mContext and
        // mActivity.
        mActivity = this;
        mContext = this;
        mMainActivity = this;
        ShowCustomSplash();
        TencentBugly.InitBugly();
        // Creates sdkInterface; it must run before sdkInterface.onCreate on the next line and
        // before any other lifecycle callback forwards to it.
        CreateSDKInstance();

        sdkInterface.onCreate(savedInstanceState);
        // 语音初始化
        GCloudVoiceEngine.getInstance().init(this.getApplicationContext(), this);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[]grantResults){
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        sdkInterface.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    /**
     * Each lifecycle override logs, calls the Unity base class first and then forwards to
     * sdkInterface.
     */
    protected void onResume() {
        Logger("onResume");
        super.onResume();
        sdkInterface.onResume();

    }

    protected void onPause() {
        Logger("onPause");
        super.onPause();
        sdkInterface.onPause();

    }

    protected void onStop() {
        Logger("onStop");
        super.onStop();
        sdkInterface.onStop();

    }

    protected void onStart() {
        Logger("onStart");
        super.onStart();
        sdkInterface.onStart();

    }

    protected void onRestart() {
        Logger("onRestart");
        super.onRestart();
        sdkInterface.onRestart();

    }

    protected void onDestroy() {
        Logger("onDestroy");
        super.onDestroy();
        sdkInterface.onDestroy();
        // Releases the receiver and listener set up by StartListenerBattery and
        // StartListenMobNetwork; both fields stay null if those commands were never called.
        if (batteryReceiver != null)
            unregisterReceiver(batteryReceiver);
        if (phoneStateListener != null)
            telephoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        Logger("onWindowFocusChanged");
        super.onWindowFocusChanged(hasFocus);
        sdkInterface.onWindowFocusChanged(hasFocus);
    }


    /**
     * Called from C# to register the target used by DoCallBack; a later call replaces the earlier
     * proxy.
     */
    public void SetProxy(CSharpProxy proxy) {
        mProxy = proxy;
    }


    /**
     * Packs jsonStr into the message Bundle under the key the handler reads back.
     */
    private void SendHandlerMessage(int what, String jsonStr) {
        Message msg = Message.obtain();
        msg.what = what;
        Bundle data = new Bundle();
        data.putString("jsonStr", jsonStr);
        msg.setData(data);

        handler.sendMessage(msg);
    }


    /**
     * Entry point for C#: any exception from the command is logged and turned into an empty
     * string, so the caller cannot tell a failure from a command that returns nothing.
     */
    public String ExecCmd(String funcName, String jsonStr) {
        String s = "";
        try {
            s = ExecCmd_Impl( funcName,  jsonStr);
        } catch (Exception e) {
            Logger(e.toString());
        }
        return s;

    }


    public String ExecCmd_Impl(String funcName, String jsonStr) {

        // The log line reads mContext and mActivity, so this method depends on onCreate having
        // assigned them.
        String logStr = "SDK 调用："
                + funcName
                + "  |参数："
                + jsonStr
                + "  |Context getPackageName:"
                +mContext.getPackageName()
                + "  |Activity getPackageName:"
                +mActivity.getPackageName()
                + "  |线程ID:"
                +mActivity.getMainLooper()
                + "  |Context getClass_getName:"
                +mContext.getClass().getName()
                + "  |(Context)Activity getClass_getName:"
                +mActivity.getClass().getName()
                + "  |Context toString:"
                +mContext.toString()
                + "  |(Context)Activity toString"
                +mActivity.toString();
        Logger(logStr);

        // Commands matched here return at once; only names that match no case fall through to
        // sdkInterface.ExecCmd after the switch.
        switch (funcName) {
            // SDKDo 实现
            case "GetClipboardText":
                return ToolActivity.GetClipboardText();
            case "CopyTextToClipboard":
                ToolActivity.CopyTextToClipboard(jsonStr);
                return "";
            case "Exit":
                // The SDK is told to quit before the activity finishes and the process is killed,
                // since nothing runs after killProcess.
                sdkInterface.ExecCmd("quit", "");
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                return "";
            case "DoRestart":
                ToolActivity.DoRestart(jsonStr);
                return "";
            case "HideCustomSplash":
                HideCustomSplash();
                return "";
            case "StartListenerBattery":
                StartListenerBattery(jsonStr);
                return "";
            case "StartListenMobNetwork":
                StartListenMobNetwork();
                return "";
            case "SetDownLoadUrl":
                SetDownLoadUrl(jsonStr);
                return "";
            case "StartDownLoad":
                StartDownLoad();
                return "";
            case "StopDownLoad":
                StopDownLoad();
                return "";
            case "GetDownLoadState":
                return GetDownLoadState(jsonStr);


            case "DoInit":
                DoInit();
                return "";
            case "SetUserListener":
                SetUserListener();
                return "";

            // These four return an empty string at once, while the SDK call runs later on the main
            // thread; the handler also drops UploadUserData's return value.
            case "Login":
                SendHandlerMessage(HANDLER_LOGIN, jsonStr);
                return "";
            case "Logout":
                SendHandlerMessage(HANDLER_LOGOUT, jsonStr);
                return "";
            case "Pay":
                SendHandlerMessage(HANDLER_PAY, jsonStr);
                return "";
            case "UploadUserData":
                SendHandlerMessage(HANDLER_SUBUSERDATA, jsonStr);
                return "";

            default:
                break;
        }

        // Any name not handled above is passed to the SDK unchanged, and its result goes straight
        // back to C#.
        return sdkInterface.ExecCmd(funcName, jsonStr);
    }

    private String GetDownLoadState(String jsonStr) {

        // The download state is answered by the SDK, not by the local mDownloadthread; the local
        // thread reports its progress only through DownLoadAPK callbacks.
        return sdkInterface.GetDownLoadState(jsonStr);
    }

    /*
    封装接口
     */
    private String UploadUserData(String jsonStr){
        return sdkInterface.UploadUserData(jsonStr);
    }

    private void Pay(String jsonStr){
        sdkInterface.Pay(jsonStr);
    }

    private void Logout(String jsonStr){
        sdkInterface.Logout(jsonStr);
    }

    private void Login(String jsonStr) {
        sdkInterface.Login(jsonStr);
    }

    private void SetUserListener() {
        sdkInterface.SetUserListener();
    }

    private void DoInit() {
        sdkInterface.DoInit();
    }

    /*
    网络状态监听
     */

    public void StartListenMobNetwork(){
        // Kept in a field so onDestroy and the listener can reach it; calling this method again
        // replaces the earlier listener instead of adding a second one.
        telephoneManager = (TelephonyManager)mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        final ConnectivityManager connectManager =(ConnectivityManager)mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);

        final WifiManager wifiManager = (WifiManager)mActivity.getSystemService(WIFI_SERVICE);


        // Stops the previous listener, if any, so repeated calls never leave two listeners
        // reporting.
        if (phoneStateListener != null)
            telephoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                super.onSignalStrengthsChanged(signalStrength);
                // Any exception in here, including the integer parsing below, reaches C# as a
                // failed MobNetWork callback carrying the exception text.
                try {
                    String xType = "unknow";
                    int signalLevel = 0;
                    int geNum = 0;

                    // A null active network maps to -1, which hits the default branch and reports
                    // xType unknow with signalLevel and iconLevel 0.
                    NetworkInfo net = connectManager.getActiveNetworkInfo();
                    switch (net == null ? -1 : net.getType()) {
                        case ConnectivityManager.TYPE_MOBILE:
                        case ConnectivityManager.TYPE_MOBILE_DUN:
                        case ConnectivityManager.TYPE_MOBILE_HIPRI:
                        case ConnectivityManager.TYPE_MOBILE_MMS:
                        case ConnectivityManager.TYPE_MOBILE_SUPL:
                        {

                            // All mobile connection types are classified by the radio's network
                            // type into 2g, 3g or 4g, each with its own way of getting a dBm-like
                            // level.
                            int type = telephoneManager.getNetworkType();
                            switch (type) {
                                // 2g
                                case TelephonyManager.NETWORK_TYPE_CDMA:
                                case TelephonyManager.NETWORK_TYPE_EDGE:
                                case TelephonyManager.NETWORK_TYPE_GPRS:
                                case TelephonyManager.NETWORK_TYPE_1xRTT:
                                case TelephonyManager.NETWORK_TYPE_IDEN:
                                    xType = "2g";
                                    // Converts the GSM strength value linearly: a value of 10
                                    // gives -113 + 2 * 10 = -93.
                                    signalLevel =
                                            -113 + 2 * signalStrength.getGsmSignalStrength();
                                    break;

                                //3g
                                case TelephonyManager.NETWORK_TYPE_UMTS:
                                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                case TelephonyManager.NETWORK_TYPE_HSDPA:
                                case TelephonyManager.NETWORK_TYPE_HSPA:
                                case TelephonyManager.NETWORK_TYPE_HSUPA:
                                case TelephonyManager.NETWORK_TYPE_HSPAP:
                                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                case TelephonyManager.NETWORK_TYPE_EHRPD:
                                    xType = "3g";
                                    // 数值多为负数
                                    if (signalStrength.getEvdoDbm() > signalStrength.getCdmaDbm())
                                        signalLevel = signalStrength.getEvdoDbm();
                                    else
                                        signalLevel = signalStrength.getCdmaDbm();

                                    if (signalLevel == -120) {
                                        signalLevel = -113 + 2 * Integer.parseInt(signalStrength.toString().split(" ")[1]);
                                    }

                                    break;

                                // 4g
                                case TelephonyManager.NETWORK_TYPE_LTE:
                                    xType = "4g";
                                    // Uses the tenth space-separated token of
                                    // signalStrength.toString() as the level; if that token isn't
                                    // an integer, parseInt throws and the catch block reports it.
                                    signalLevel = Integer.parseInt(signalStrength.toString().split(" ")[9]);
                                    break;

                                default:
                                    xType = "unknow";
                                    // -999 is below every threshold that follows, so unknown radio
                                    // types always show iconLevel 0.
                                    signalLevel = -999;
                                    break;
                            }

                            // Maps the level to a 0-4 icon count: -93, for example, is not above
                            // -90 but is above -110, so geNum is 3.
                            if (signalLevel > -90)
                                geNum = 4;
                            else if (signalLevel > -110)
                                geNum = 3;
                            else if (signalLevel > -130)
                                geNum = 2;
                            else if (signalLevel > -150)
                                geNum = 1;
                            else geNum = 0;
                            break;
                        }

                        case ConnectivityManager.TYPE_WIFI:
                            xType = "wifi";

                            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                            // WiFi uses the RSSI with tighter thresholds: -60 is not above -50 but
                            // is above -80, giving 2.
                            signalLevel = wifiInfo.getRssi();

                            if (signalLevel > -30)
                                geNum = 4;
                            else if (signalLevel > -50)
                                geNum = 3;
                            else if (signalLevel > -80)
                                geNum = 2;
                            else if (signalLevel > -100)
                                geNum = 1;
                            else
                                geNum = 0;
                            break;
                        default:
                            break;
                    }
                    // JsonProxy
                    JSONObject obj = new JSONObject();
                    obj.put("xType", xType);
                    obj.put("signalLevel", signalLevel);
                    obj.put("iconLevel", geNum);
                    // The raw text of the signal reading is sent as well, so C# sees the same
                    // string the 3g and 4g branches parse.
                    obj.put("signalStrength", signalStrength.toString());

                    DoCallBack("MobNetWork", true,obj.toString());
                } catch (Exception e){
                    DoCallBack("MobNetWork", false, e.toString());
                }
            }
        };

        // The callback fires only on signal-strength changes, so a switch between WiFi and mobile
        // shows up only at the next signal change.
        telephoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    /*
    电池状态监听
     */
    Intent batteryStatus;
    /**
     * mLastStamp, mLastState and mLastCharge remember the last reported broadcast for throttling;
     * -2 matches no status or plug value read by the receiver, so the first broadcast is always
     * reported.
     */
    BroadcastReceiver batteryReceiver;
    long mLastStamp = 0L;
    /**
     * Minimum gap in milliseconds between reports whose status and plug type are unchanged;
     * StartListenerBattery can override it.
     */
    int mRecvBatteryInterval = 5000;
    int mLastState = -2;
    int mLastCharge = -2;
    private void StartListenerBattery(String jsonStr){
        try {
            // Expects JSON such as {"interval":"3000"}; on malformed JSON the current interval
            // stays in effect.
            JSONObject res = new JSONObject(jsonStr);
            String interval = res.getString("interval");
            mRecvBatteryInterval = Integer.parseInt(interval);
        } catch (JSONException e){
            // 非JSON 格式
        }

        // Replaces an existing receiver so only one ever reports.
        if (batteryReceiver != null) {
            mActivity.unregisterReceiver(batteryReceiver);
        }
        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent intent) {
                int current = intent.getExtras().getInt("level");// 获得当前电量
                int total = intent.getExtras().getInt("scale");// 获得总电量
                // Integer percent: level 45 with scale 100 gives 45, and level 7 with scale 15
                // truncates 700 / 15 to 46.
                int percent = current * 100 / total;
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                long now = System.currentTimeMillis();
                // Drops a broadcast only if it arrives within mRecvBatteryInterval of the last
                // report and neither charge status nor plug type changed; with the default 5000
                // ms, a level change 2 s after the last report is skipped, but plugging in a
                // charger is reported at once.
                if (now - mLastStamp < mRecvBatteryInterval && status == mLastState && chargePlug == mLastCharge)
                    return;
                mLastStamp = now;
                mLastState = status;
                mLastCharge = chargePlug;
                // current, total, percent, status, chargePlug

                JSONObject obj = new JSONObject();
                try {
                    // All values are sent to C# as strings, not JSON numbers.
                    obj.put("current", Integer.toString(current));
                    obj.put("total", Integer.toString(total));
                    obj.put("percent", Integer.toString(percent));
                    obj.put("status", Integer.toString(status));
                    obj.put("chargePlug", Integer.toString(chargePlug));

                    DoCallBack("Battery", true,obj.toString());
                } catch (JSONException e) {
                    DoCallBack("Battery", false, e.toString());
                }
            }
        };

        // ACTION_BATTERY_CHANGED is sticky, so registering returns the last battery intent and the
        // receiver soon gets the current state without waiting for a change.
        batteryStatus = mActivity.registerReceiver(batteryReceiver, intentFilter);
    }

    TelephonyManager telephoneManager;
    PhoneStateListener phoneStateListener;


    /*
    下载更新
     */


    private String mUrl = "http://cdn.example/download/client.apk";

    /**
     * When true, StartDownLoad opens downloadActivity instead of running the download thread here.
     */
    private boolean mShowDownloadWindow = false;

    private void SetDownLoadUrl(String jsonStr) {
        try {
            // Expects {"url": ..., "showDialog": "true" or "false"}; both keys are required, and
            // on any JSON error both fields keep their old values and a failed DownLoadAPK
            // callback is sent.
            JSONObject res = new JSONObject(jsonStr);
            String url = res.getString("url");
            String showDialog = res.getString("showDialog");

            mUrl = url;
            mShowDownloadWindow = showDialog.equals("true");
        } catch (JSONException e) {
            DoCallBack("DownLoadAPK", false, e.toString());
        }
    }

    private void StartDownLoad(){

        // The URL is handed over through a static setter before the activity starts, so the
        // activity can read it when it opens.
        if (mShowDownloadWindow){
            Intent intent = new Intent(this, downloadActivity.class);
            downloadActivity.SetLoadUrl(mUrl);
            startActivity(intent);
        } else {

            // Only one background download runs at a time: while the thread is alive, this call
            // reports a failed DownLoadAPK with error 0 and returns.
            if (mDownloadthread != null && mDownloadthread.isAlive()) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("error", "0");
                    DoCallBack("DownLoadAPK", false, obj.toString());
                } catch (JSONException e) {
                    DoCallBack("DownLoadAPK", false, e.toString());
                }
                return;
            }

            mDownloadthread = new Thread(new DownLoadRunnable(this, mUrl, mDownloadHandler, false));
            Logger("开始下载");
            mDownloadthread.start();
        }
    }

    private void StopDownLoad(){
        // Starts a new DownLoadRunnable with its last argument true, using the same URL and
        // handler. It replaces mDownloadthread, so the next StartDownLoad checks this thread
        // rather than the earlier one.
        mDownloadthread = new Thread(new DownLoadRunnable(this, mUrl, mDownloadHandler, true));
        mDownloadthread.start();
    }

    private Thread mDownloadthread;
    /**
     * Turns DownLoadRunnable's messages into DownLoadAPK callbacks: msg.what carries a
     * DownloadManager status code, and for a running download msg.obj carries the progress as an
     * Integer.
     */
    Handler mDownloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {

                int progress = 0;
                int status = 0;

                // Maps statuses to 1 pending, 2 running, 3 done, 0 paused and 4 failed; an
                // unmatched code leaves progress 0 and status 0, the same as paused. For example,
                // RUNNING with obj 42 yields {"progress":"42","status":"2"}.
                switch (msg.what) {
                    case DownloadManager.STATUS_PENDING://开始下载
                        Logger("准备下载 ");
                        status = 1;
                        break;

                    case DownloadManager.STATUS_RUNNING://下载中
                        progress = (int)msg.obj;
                        status = 2;
                        Logger(String.format("正在下载:%d", progress));
                        break;

                    case DownloadManager.STATUS_SUCCESSFUL://下载完成
                        progress = 100;
                        status = 3;
                        Logger("下载完成");
                        break;

                    case DownloadManager.STATUS_PAUSED://停止下载
                        status = 0;
                        Logger("停止下载");
                        break;

                    case DownloadManager.STATUS_FAILED://下载失败
                        status = 4;
                        Logger("下载失败");
                        break;
                }

                JSONObject obj = new JSONObject();
                obj.put("progress",Integer.toString(progress));
                obj.put("status",Integer.toString(status));

                DoCallBack("DownLoadAPK", true, obj.toString());
            }
            catch (JSONException e) {
                DoCallBack("DownLoadAPK", false, e.toString());
            }
        }

    };



    /*
    SDK 实现
     */

    private void CreateSDKInstance() {
        // Reads the platformSDK key from the app config; a missing or unrecognised value falls
        // back to SDK_None, so sdkInterface is never left null here.
        String platformSDK = ToolActivity.GetAppConfig(mContext, "platformSDK", "platformSDK_None");
        switch (platformSDK){
            case "platformSDK_Csmaster":
                sdkInterface = new SDK_Csmaster();
                break;
            case "platformSDK_WebView":
                sdkInterface = new SDK_WebView();
                break;
            default:
                sdkInterface = new SDK_None();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        sdkInterface.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode,resultCode,data);
        sdkInterface.onActivityResult(requestCode,resultCode,data);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sdkInterface.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        sdkInterface.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        sdkInterface.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so what Back does is left entirely to sdkInterface.
        sdkInterface.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        // The base class decides the return value; the SDK is only notified of the key.
        boolean res = super.onKeyDown(keycode,event);
        sdkInterface.onKeyDown(keycode, event);
        return res;
    }


    /*
    自定义开屏
     */

    private boolean isCustomSplash = false;

    /**
     * Overlays a full-screen image on the Unity view only when the config value useNewSplash is
     * "true" and the image asset exists; otherwise it logs which condition failed and leaves
     * isCustomSplash false.
     */
    private void ShowCustomSplash() {

        String isSplash = ToolActivity.GetAppConfig(mContext, "useNewSplash", "false");

        if (!ToolActivity.CheckOpenAssetFile(CUSTOMUNITYSPLASHIMAGENAME)
                || isSplash.equals("true") == false) {

            isCustomSplash = false;

            if (isSplash.equals("true") == false) {
                Logger("配置不启用闪屏");
            } else {
                Logger("没找到闪屏文件文件");
            }
            return;
        }

        try {
            Logger("执行自定义闪屏");
            InputStream inputStream = this.getAssets().open(CUSTOMUNITYSPLASHIMAGENAME);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            mLayout = new RelativeLayout(mContext);

            // The config value is a decimal int string parsed with Integer.valueOf; a non-numeric
            // value throws, the catch below logs it, and no splash is added.
            String backColor = ToolActivity.GetAppConfig(mContext, "splashBackColor", "-16777216");
            mLayout.setBackgroundColor(Integer.valueOf(backColor));

            mImageView = new ImageView(mContext);

            RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            String scaleType = ToolActivity.GetAppConfig(mContext, "splashScaleType", "CENTER_CROP");
            // The name must match an ImageView.ScaleType constant exactly, or valueOf throws and
            // the splash is skipped.
            mImageView.setScaleType(ImageView.ScaleType.valueOf(scaleType));

            mLayout.addView(mImageView, imageViewParams);
            mImageView.setImageBitmap(bitmap);


            Animation animation = GetFadeInAnimation();

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation paramAnimation) {
                    Logger("自定义闪屏-fadein-开始");

                }

                @Override
                public void onAnimationRepeat(Animation paramAnimation) {

                }

                @Override
                public void onAnimationEnd(Animation paramAnimation) {
                    Logger("自定义闪屏-fadein-结束");
                }
            });

            // The fade-in waits 500 ms and then runs for 1500 ms, as set in GetFadeInAnimation.
            mLayout.startAnimation(animation);
            mLayout.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            // Added on top of the content Unity set, so it covers the game until HideCustomSplash
            // fades it out.
            mActivity.addContentView(mLayout, params);

            isCustomSplash = true;

            // The tips are added to mLayout, so they can start only after the layout exists.
            StartPlayTips();
        } catch (Exception ex) {
            Logger(ex.toString());
        }
    }

    private void HideCustomSplash() {

        // C# may call this from any thread, so all view work is posted to the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips when the splash was never shown or is already hidden; the flag is cleared
                // before the fade starts, so a second call does nothing.
                if (mLayout == null ||
                        mImageView == null ||
                        isCustomSplash == false) {
                    isCustomSplash = false;
                    Logger("跳过隐藏自定义闪屏");
                    return;
                }

                isCustomSplash = false;

                Logger("隐藏自定义闪屏");

                Animation animation = GetFadeOutAnimation();

                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation paramAnimation) {
                        Logger("自定义闪屏-fadeout-开始");

                    }

                    @Override
                    public void onAnimationRepeat(Animation paramAnimation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation paramAnimation) {
                        Logger("自定义闪屏-fadeout-结束");
                        // The layout is hidden, not removed, so mLayout and mImageView stay set.
                        mLayout.setVisibility(View.GONE);
                    }
                });

                // Stops a fade-in that may still be running so the fade-out replaces it.
                mLayout.clearAnimation();
                mLayout.startAnimation(animation);

                // The tip timer stops at once, while the fade-out is still waiting out its 1500 ms
                // offset.
                StopPlayTips();
            }

        });


    }

    private Animation GetFadeInAnimation() {
        Animation alpha = new AlphaAnimation(0.0f, 1.0f);// fadein
        alpha.setInterpolator(new DecelerateInterpolator()); // and then slow

        alpha.setDuration(1500);// 设置动画持续时间
        // Total time to full opacity is 2000 ms: a 500 ms delay, then a 1500 ms fade that slows as
        // it ends.
        alpha.setStartOffset(500);
        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(alpha);

        return animation;

    }

    private Animation GetFadeOutAnimation() {
        Animation alpha = new AlphaAnimation(1.0f, 0.0f); //fadeout
        alpha.setInterpolator(new AccelerateInterpolator()); //and then fast
        // Stays fully visible for 1500 ms, then fades over 500 ms while speeding up, so the splash
        // disappears 2000 ms after HideCustomSplash.
        alpha.setStartOffset(1500);
        alpha.setDuration(500);

        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(alpha);

        return animation;
    }

    private void StartPlayTips() {

        // 加载tips文件
        if (!ToolActivity.CheckOpenAssetFile(CUSTOMUNITYSPLASHTIPS)) {
            Logger("找不到闪屏的Tips配置，跳过Tips显示");
            return;
        }

        // The text is placed 100 px above the bottom of the screen: on a display 1920 px tall its
        // top margin is 1820.
        mTextView = new TextView(mContext);
        mTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        int totalHeight = wm.getDefaultDisplay().getHeight();
        params.topMargin = totalHeight - 100;

        mTextView.setLayoutParams(params);
        mLayout.addView(mTextView);

        // The timer runs on its own thread, so it only posts HANDLER_SPLASH_TIPS to the
        // main-looper handler, which calls ChangeTips. The first tip appears immediately through
        // the direct ChangeTips call below, and after that a new tip appears every 4000 ms.
        mTimer = new Timer();
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = HANDLER_SPLASH_TIPS;
                handler.sendMessage(msg);
            }
        };
        //每4秒显示一次tips
        mTimer.schedule(tt, 4000, 4000);

        ChangeTips();

    }

    private void StopPlayTips() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Clearing the field makes a second call do nothing.
        mTimer = null;
    }

    private void ChangeTips() {

        try {
            // The tips file is read and split only once; later calls reuse mTips.
            if (mTips == null) {
                int length = ToolActivity.GetAssetFileLength(CUSTOMUNITYSPLASHTIPS);
                // The buffer is sized from the asset length and decoded with the platform default
                // charset, then split on the line separator, giving one tip per line.
                byte[] buffer = new byte[length];
                InputStream inputStream = this.getAssets().open(CUSTOMUNITYSPLASHTIPS);
                inputStream.read(buffer, 0, length);
                inputStream.close();

                String tipsStr = new String(buffer);
                String newLine = System.getProperty("line.separator");
                mTips = tipsStr.split(newLine);
            }

            // setText must run on the UI thread; runOnUiThread runs the Runnable at once when the
            // caller is already on that thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mTips.length == 0) {
                        Logger("Splash Tips没有配置内容");
                        return;
                    }
                    // Cycles through the tips: with 3 tips, mTipIndex 4 shows the tip at index 1.
                    int currIndex = mTipIndex % mTips.length;
                    mTextView.setText(mTips[currIndex]);
                }
            });

            // Advanced after the Runnable is posted; when already on the UI thread the Runnable
            // has run by now and read the old value.
            mTipIndex++;
        } catch (Exception e) {
            Logger(e.toString());
        }
    }

}
