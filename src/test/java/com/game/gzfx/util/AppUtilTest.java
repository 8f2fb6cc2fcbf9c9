/*
 * Robolectric checks of AppUtil. The apk helper writes a real zip with named empty entries, and
 * the tests point the app's sourceDir at it, so channel detection reads real archive entries.
 * Assertions within a test share the application and XYSDKService's static fields. The channel
 * test relies on that: its second initChannelConfig must leave agent at "1001".
 */
package com.game.gzfx.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.game.gzfx.XYSDKService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The XY SDK's helpers: version, user agent, channel config, uuid and device id. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each call makes a new file, so later steps in a test do not see earlier archives. Entries
     * carry no data; the tests depend only on their names.
     */
    private String apk(String... entries) throws Exception {
        File apk = folder.newFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.closeEntry();
            }
        }
        return apk.getPath();
    }

    @Test
    public void versionAndUserAgentComeFromThePackageAndWebView() {
        assertEquals("1.0", AppUtil.getVersionName(app));
        assertFalse(AppUtil.getUserAgent(app).isEmpty());
    }

    @Test
    public void channelConfigKeepsTheFirstStoredChannel() throws Exception {
        // Stores XY_GAMEID as an int in the package's meta-data; the assertions expect it back as
        // the string "1234".
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putInt("XY_GAMEID", 1234);
        app.getApplicationInfo().sourceDir = apk("classes.dex", "META-INF/gamechannel_1001");
        AppUtil.initChannelConfig(app);
        assertEquals("1234", XYSDKService.gameId);
        assertEquals("1234", XYSDKService.appId);
        assertEquals("1001", XYSDKService.agent);

        // A new channel entry is seen by getChannelName, but initChannelConfig keeps the agent it
        // already stored.
        app.getApplicationInfo().sourceDir = apk("META-INF/gamechannel_2002");
        assertEquals("2002", AppUtil.getChannelName(app));
        AppUtil.initChannelConfig(app);
        assertEquals("1001", XYSDKService.agent);

        // An apk with no channel entry yields "default". An entry named gamechannel with no suffix
        // yields the whole entry name.
        app.getApplicationInfo().sourceDir = apk("classes.dex");
        assertEquals("default", AppUtil.getChannelName(app));
        app.getApplicationInfo().sourceDir = apk("META-INF/gamechannel");
        assertEquals("META-INF/gamechannel", AppUtil.getChannelName(app));
    }

    @Test
    public void deviceIdPrefersImeiThenSimSerialThenTheKeptUuid() {
        // Two calls give the same value, so the uuid is stored rather than remade each time.
        String uuid = AppUtil.getUuid(app);
        assertEquals(uuid, AppUtil.getUuid(app));
        // Without phone permission, the device id is "aid" followed by the uuid.
        assertEquals("aid" + uuid, AppUtil.getDeviceId(app));

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimSerialNumber("89860001");
        // Once permission is granted, a SIM serial wins with the prefix "asn". An IMEI set
        // afterwards wins over both, with the prefix "aimei".
        assertEquals("asn89860001", AppUtil.getDeviceId(app));
        shadowOf(tm).setDeviceId("860000000000001");
        assertEquals("aimei860000000000001", AppUtil.getDeviceId(app));
        // The stored uuid is 36 characters of hex digits and dashes, the length of a standard UUID
        // string.
        assertTrue(uuid.matches("[0-9a-f-]{36}"));
    }
}
