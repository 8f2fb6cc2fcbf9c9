/*
 * Stateless static helpers. Every method except GetAppConfig and Logger reads
 * MainActivity.mContext, so those throw NullPointerException until it is set. GetAppConfig takes
 * its own context, which lets it run before any activity exists.
 */
package com.norsatia.yjzx;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.game.gzfx.util.AppUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * Static helpers for the game bridge: manifest config, logging, clipboard, restart, assets and
 * device facts.
 */
public class ToolActivity {

    // 读取 AndroidManifest 中 application 的 meta-data，没有时返回默认值
    public static String GetAppConfig(Context ctx, String key, String def) {
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // get returns Object, so integer or boolean meta-data comes back through toString; for
            // example, an int 1234 gives "1234". A key whose value is null counts as absent.
            if (metaData != null && metaData.get(key) != null) {
                return metaData.get(key).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only if the app's own package is not found; the default is then returned.
            Logger(e.toString());
        }
        return def;
    }

    public static void Logger(String str) {
        Log.i("com.norsatia.yjzx", str);
    }

    public static String GetClipboardText() {
        ClipboardManager cm = (ClipboardManager) MainActivity.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        // An empty or absent clip gives "" rather than null.
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // coerceToText also turns URI or intent items into text, so non-text clips still give a
        // string.
        return clip.getItemAt(0).coerceToText(MainActivity.mContext).toString();
    }

    public static void CopyTextToClipboard(String text) {
        ClipboardManager cm = (ClipboardManager) MainActivity.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    // 重启：以新任务启动本应用的入口，再结束当前进程
    public static void DoRestart(String jsonStr) {
        Context ctx = MainActivity.mContext;
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        // CLEAR_TASK together with NEW_TASK drops the current task, so the entry activity starts
        // fresh.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ctx.startActivity(intent);
        // The kill follows startActivity so that the launch request is already with the system
        // before this process dies.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static boolean CheckOpenAssetFile(String path) {
        try {
            // Opening and closing the file is the existence test; any IOException, including not
            // found, reads as false.
            MainActivity.mContext.getAssets().open(path).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static int GetAssetFileLength(String path) throws IOException {
        InputStream in = MainActivity.mContext.getAssets().open(path);
        byte[] buffer = new byte[4096];
        int length = 0;
        int n;
        // Counts bytes by reading to the end, since a compressed asset stream has no length known
        // up front. For example, 10000 bytes might arrive as reads of 4096, 4096 and 1808.
        while ((n = in.read(buffer)) > 0) {
            length += n;
        }
        in.close();
        return length;
    }

    public static String GetAppname() {
        Context ctx = MainActivity.mContext;
        // Loads the label the launcher shows for the app.
        return ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()).toString();
    }

    public static String GetIMEI() {
        return AppUtil.getDeviceId(MainActivity.mContext);
    }
}
