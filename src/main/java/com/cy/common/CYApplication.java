/*
 * Reads the app's configuration into a map when the process starts, passes it to
 * CYFusion.FusionInit, then starts MiCommplatform with the map's "appid" and "appkey" entries,
 * which are also copied into public static fields. appinit must run first, because the map starts
 * empty and the later lookups need its keys. The other lifecycle overrides call their superclass
 * and log a line.
 */
package com.cy.common;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.cy.fusion.CYFusion;
import com.cy.utils.CyFiles;
import com.cy.utils.CyUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.HashMap;
import java.util.List;

public class CYApplication extends Application {
	/**
	 * Starts empty. appinit replaces it with the parsed configuration, which FusionInit and
	 * onCreate read afterwards.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	public static String mi_appid;
	public static String mi_appkey;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.i("kk", "QYTXApplication---onConfigurationChanged");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("kk", "QYTXApplication---onCreate");
		// Must come before FusionInit and the lookups below, since only appinit fills the map.
		appinit();
		CYFusion.FusionInit(map);
		MiAppInfo appInfo = new MiAppInfo();
		// A missing "appid" or "appkey" key gives null here, and trim then throws.
		mi_appid=map.get("appid").trim();
		mi_appkey=map.get("appkey").trim();
		appInfo.setAppId(mi_appid);
		appInfo.setAppKey(mi_appkey);
		// Both listener callbacks are empty, so the init result and the splash end are not acted
		// on.
		MiCommplatform.Init(this, appInfo, new OnInitProcessListener() 
		{
					@Override public void finishInitProcess(List<String> list, int code) {}
					@Override public void onMiSplashEnd() {}
		});
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		Log.i("kk", "QYTXApplication----onTerminate");
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.i("kk", "QYTXApplication---onLowMemory");
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		Log.i("kk", "QYTXApplication---attachBaseContext");
	}
	private void appinit(){
		try {
			// The text CyFiles.CYJM returns for "cy.config" is turned into key/value pairs, with
			// "\n" and ":" passed as the separators.
			map = CyFiles.StringToMap(CyFiles.CYJM(getApplicationContext(), "cy.config", "UTF-8"), "\n", ":");
			CyUtils.ver=	map.get("agent").trim();
			Log.e("kk--游戏名称",map.get("appname"));
		} catch (Exception e) {
			Log.e("kk--融合初始化失败","缺少配置文件");
		}
	}
}
