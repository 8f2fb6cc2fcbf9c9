package com.norsatia.yjzx;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.cs.master.api.CSMasterBaseSDK;
import com.cy.fusion.CYFusion;
import com.cy.sdk.CySDK;
import com.game.gzfx.XYSDKManager;
import com.game.gzfx.cache.UserLoginStore;
import com.game.gzfx.util.HttpClient;
import com.lib.csmaster.sdk.CSMasterSDK;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import xyserver.XYServer;

/** Launches the app as the Unity host does and records what the game hears back. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestBase {
    /**
     * Every callback as a pair of function name and JSON string, in the order sent; last and count
     * scan it.
     */
    protected final List<String[]> callbacks = new ArrayList<>();
    protected Application app;
    protected MainActivity main;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        XYServer.start(ToolActivity.GetAppConfig(app, "XY_SERVER", ""));
        // MainActivity sends its game callbacks through this static proxy, so the lambda records
        // them for this test instance.
        MainActivity.mProxy = (funcName, jsonStr) -> callbacks.add(new String[]{funcName, jsonStr});
    }

    // Singletons and the stand-ins' test settings outlive a test; each test starts from a new app.
    @After
    public void reset() throws Exception {
        UnityHost.running.clear();
        if (main != null) {
            main.ExecCmd("HideCustomSplash", ""); // stops its tips timer, which would outlive the test
        }
        // In these four types, nulls each static field whose type is the type itself, so the next
        // access builds a new instance.
        for (Class<?> type : new Class<?>[]{CSMasterSDK.class, XYSDKManager.class, HttpClient.class, UserLoginStore.class}) {
            for (java.lang.reflect.Field field : type.getDeclaredFields()) {
                if (field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        CYFusion.is = "0";
        CySDK.setIscut("0");
        CySDK.setPayself(0);
        CySDK.setResult(true);
        MiCommplatform.setLoginCode(0);
        MiCommplatform.setPayCode(-18004);
        CSMasterBaseSDK.setUpdating(false);
        CSMasterBaseSDK.setMemberInfo(null);
    }

    protected MainActivity launch(boolean allowPermissions) throws Exception {
        if (allowPermissions) {
            // Grants the storage and phone-state permissions before launch; launch(false) leaves
            // them ungranted so that permission handling can be tested.
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        }
        main = UnityHost.launch();
        return main;
    }

    protected String exec(String funcName, String jsonStr) throws Exception {
        String result = main.ExecCmd(funcName, jsonStr);
        // Settling after each command lets the work it posts run before the caller checks the
        // callbacks.
        UnityHost.settle();
        return result;
    }

    /** The last callback of that name as {"IsSuccess":..,"JsonStr":..}, or null. */
    protected JSONObject last(String funcName) throws Exception {
        // found is overwritten on each match, so the newest matching callback wins.
        JSONObject found = null;
        for (String[] callback : callbacks) {
            if (callback[0].equals(funcName)) {
                found = new JSONObject(callback[1]);
            }
        }
        return found;
    }

    protected int count(String funcName) {
        int n = 0;
        for (String[] callback : callbacks) {
            if (callback[0].equals(funcName)) {
                n++;
            }
        }
        return n;
    }

    protected static boolean logged(String tag, String text) {
        // True when any log entry under that tag contains the text as a substring.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
