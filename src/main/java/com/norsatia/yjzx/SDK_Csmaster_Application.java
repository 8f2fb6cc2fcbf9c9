/*
 * Configures the SDK when the process starts: landscape and debug mode on, and automatic
 * permission handling taken from the openAccredit app setting. Only after that does it call
 * initApplication with the config. It also keeps itself in the static mContext.
 */
package com.norsatia.yjzx;

import android.content.Context;
import android.util.Log;

import com.cs.master.entity.CSMasterConfig;
import com.lib.csmaster.sdk.CSMasterApplication;
import com.lib.csmaster.sdk.CSMasterSDK;

public class SDK_Csmaster_Application extends CSMasterApplication {
    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        CSMasterConfig config = new CSMasterConfig();
        config.setLandscape(true);
        config.setDebug(true);

        mContext = this;
        // Only the exact string true enables this, and true is the default passed in.
        Boolean isAcc = ToolActivity.GetAppConfig(mContext, "openAccredit", "true").equals("true");
        Log.i("com.norsatia.yjzx", String.format("自动权限：%s", String.valueOf(isAcc)));
        config.setOpenAccredit(isAcc);

        CSMasterSDK.getInstance().initApplication(this, config);
    }
}
