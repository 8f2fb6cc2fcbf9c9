/*
 * Static helpers that read app and device facts: the package version name, a WebView user-agent
 * string, a channel code taken from a marker entry name inside the installed APK, and a device
 * identifier. initChannelConfig combines manifest meta-data with getChannelName and writes the
 * results into static fields of XYSDKService. It keeps the first channel it sees in the "config"
 * preferences so that value survives later launches. getDeviceId falls back to getUuid, which
 * keeps a random UUID in its own preference file.
 */
package com.game.gzfx.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.game.gzfx.XYSDKService;

import java.io.IOException;
import java.util.Enumeration;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AppUtil {


    /**
     * 获取版本信息
     */
    public static String getVersionName(Context context) {
        // On a failed package lookup the method returns this empty string instead of a version.
        String versionname = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageinfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionname = packageinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionname;
    }

    /**
     * Get User Agent
     */
    public static String getUserAgent(Context context) {
        // A throwaway WebView is built only to read its default user-agent; WebView must be
        // created on the main thread, so call this from the UI thread.
        WebView wv = new WebView(context);
        wv.layout(0, 0, 0, 0);
        WebSettings ws = wv.getSettings();
        String userAgent = ws.getUserAgentString();
        DebugLog.log(userAgent);
        return userAgent;
    }


    /**
     * 读取游戏ID并获取渠道号
     */
    public static void initChannelConfig(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            SharedPreferences sp = context.getSharedPreferences("config",Context.MODE_PRIVATE);
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            if (metaData != null){
                // Bundle.getInt yields 0 when XY_GAMEID is absent or not an int, so gameId and
                // appId then become "0".
                int appID  = metaData.getInt("XY_GAMEID");
                XYSDKService.gameId = ""+appID;
                XYSDKService.agent = "default";
                XYSDKService.appId = XYSDKService.gameId;
                String channel = getChannelName(context);
                if (channel != null && !"".equals(channel)) {
                    // The first channel ever stored under "spagent" wins on every later launch,
                    // even if the APK's marker entry changes; because getChannelName returns
                    // "default" when no marker exists, "default" can be the value that gets
                    // stored.
                    String str = sp.getString("spagent", "");
                    if ("".equals(str)||str == null) {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("spagent",channel);
                        editor.commit();
                        XYSDKService.agent = channel;
                    } else {
                        XYSDKService.agent = str;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * 从APK内 META-INF/gamechannel_xxx 条目名中读取渠道号
     */
    public static String getChannelName(Context context) {
        DebugLog.log("获取配置");
        // Returned unchanged when no entry matches or the APK cannot be read.
        String result = "default";
        String sourceDir = context.getApplicationInfo().sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            int i = 0;
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // Keeps the latest matching name, and the counter stops the scan at the second
                // match, so with several marker entries the second one found is used.
                if (entryName.startsWith("META-INF/gamechannel")){
                    result = entryName;
                    i++;
                }
                if (i == 2)
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Takes the text after the first underscore: "META-INF/gamechannel_1001" yields "1001",
        // while "default" or a name without an underscore splits into one part and is returned
        // whole.
        String[] infos = result.split("_");
        if (!"".equals(result) && result != null && infos.length > 1 && !"".equals(infos[1])) {
            return infos[1];
        }else {
            return result;
        }
    }


    public static String getUuid(Context context) {
        // The UUID lives in its own "uuid" preference file, so repeated calls return the same
        // value until the app's data is cleared.
        SharedPreferences prefs = context.getSharedPreferences("uuid", Context.MODE_PRIVATE);
        String mUuid = null;
        if (prefs != null) {
            mUuid = prefs.getString("uuid", "");
        }
        if (TextUtils.isEmpty(mUuid)) {
            mUuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", mUuid).commit();
        }
        return mUuid;
    }

    /**
     * 设备标识：优先IMEI，其次SIM序列号，最后使用本地保存的UUID
     */
    public static String getDeviceId(Context context) {
        StringBuilder deviceIDBuilder = new StringBuilder();
        // Every id is "a" plus a source tag ("imei", "sn" or "id") plus the value, e.g. IMEI 12345
        // gives "aimei12345".
        deviceIDBuilder.append("a");
        try {
            TelephonyManager telephonymanager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = "";
            String simserial = "";
            // Without READ_PHONE_STATE both values stay empty and the UUID branch is taken.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                imei = telephonymanager.getDeviceId();
                simserial = telephonymanager.getSimSerialNumber();
            }
            if (!TextUtils.isEmpty(imei))
                deviceIDBuilder.append("imei").append(imei);
            else if (!TextUtils.isEmpty(simserial))
                deviceIDBuilder.append("sn").append(simserial);
            else {
                String uuid = getUuid(context);
                if (!TextUtils.isEmpty(uuid))
                    deviceIDBuilder.append("id").append(uuid);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any exception from the telephony calls also ends in the stored UUID.
            deviceIDBuilder.append("id").append(getUuid(context));
        }
        return deviceIDBuilder.toString();
    }

}
