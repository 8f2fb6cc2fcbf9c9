/*
 * Drives the app shell through Robolectric as the Unity host would, and checks what reaches the
 * game. Each test launches through HostTestBase, issues commands with exec, and reads the recorded
 * callbacks back by name with last, lastJson and count, or inspects the log, the views and the
 * shadowed system services. Launch routing is steered by rewriting application meta-data before an
 * activity is built. Work done off the main looper, such as the splash tips timer and the download
 * polling thread, is awaited in real time with sleeps, waitFor or burst. The main looper is then
 * drained so that the results it posts land.
 */
package com.norsatia.yjzx;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Handler;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsatia.downloaddialog.downloadActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The app shell's own jobs: launch routing, splash, clipboard, restart, battery, network, download. */
public class AppShellTest extends HostTestBase {
    /**
     * Tips the custom splash may show. The splash test requires only that the shown text is one of
     * these and that the next one shown is the following entry, wrapping round at the end.
     */
    private static final String[] TIPS = {"Loading the world...", "Tip: join a guild to meet friends.",
            "Tip: daily quests reset at midnight."};

    /**
     * Writes straight into the installed package's application meta-data bundle, so the app sees
     * the value on its next read. The change lasts only for the rest of the test, since each test
     * starts from a new app.
     */
    private void setMeta(String key, String value) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString(key, value);
    }

    /**
     * Parses the JsonStr of the newest callback of that name as JSON. If no such callback was
     * recorded, last returns null and this throws a NullPointerException.
     */
    private JSONObject lastJson(String funcName) throws Exception {
        return new JSONObject(last(funcName).getString("JsonStr"));
    }

    @Test
    public void launchGoesThroughTheCsmasterSplashToTheGame() throws Exception {
        // With the default meta-data, the first activity only forwards: it starts the CSMaster
        // splash rather than the game.
        Robolectric.buildActivity(QYFirstActivity.class).setup();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SDK_Csmaster_SplashActivity.class.getName(), splash.getComponent().getClassName());
        Robolectric.buildActivity(SDK_Csmaster_SplashActivity.class, splash).setup();
        // The splash starts nothing at once; the game is started only after the main looper
        // advances by a second.
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent game = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), game.getComponent().getClassName());

        // Building the game activity from the splash's intent must pick the CSMaster SDK and log
        // the voice init for MainActivity.
        main = Robolectric.buildActivity(MainActivity.class, game).setup().get();
        assertTrue(MainActivity.sdkInterface instanceof SDK_Csmaster);
        assertTrue(logged("GCloudVoice", "init for com.norsatia.yjzx.MainActivity"));
    }

    @Test
    public void otherPlatformsGoStraightToTheGame() throws Exception {
        // Each pair maps a platformSDK meta-data value to the SDK class that MainActivity must
        // choose for it.
        String[][] routes = {{"platformSDK_WebView", SDK_WebView.class.getName()}, {"platformSDK_Other", SDK_None.class.getName()}};
        setMeta("useNewSplash", "false"); // no tips timer from the first game activity outlives the test
        for (String[] route : routes) {
            setMeta("platformSDK", route[0]);
            Robolectric.buildActivity(QYFirstActivity.class).setup();
            // Both routes skip the splash: the first activity's next started intent is already the
            // game.
            Intent game = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), game.getComponent().getClassName());
            main = Robolectric.buildActivity(MainActivity.class, game).setup().get();
            assertEquals(route[1], MainActivity.sdkInterface.getClass().getName());
        }
        // With the last route chosen (SDK_None), no channel name is given and no download is
        // reported as under way.
        assertNull(exec("GetChannelName", ""));
        assertEquals("false", exec("GetDownLoadState", ""));
    }

    /**
     * The custom splash is added as the last child of the content view; anything else in that slot
     * means no splash, reported as null.
     */
    private RelativeLayout splash() {
        ViewGroup content = main.findViewById(android.R.id.content);
        View last = content.getChildAt(content.getChildCount() - 1);
        return last instanceof RelativeLayout ? (RelativeLayout) last : null;
    }

    @Test
    public void customSplashShowsTipsInTurnUntilHidden() throws Exception {
        launch(true);
        RelativeLayout splash = splash();
        // Child 1 of the splash layout is the tips text. Its starting tip is picked from TIPS, so
        // the test finds its index rather than assuming the first.
        TextView tips = (TextView) splash.getChildAt(1);
        int at = java.util.Arrays.asList(TIPS).indexOf(tips.getText().toString());
        assertTrue(at >= 0);
        // Waiting just over four seconds of real time and then settling lets one tip change land;
        // with at equal to 2, for example, the expected next tip is TIPS[0].
        Thread.sleep(4100);
        UnityHost.settle();
        assertEquals(TIPS[(at + 1) % TIPS.length], tips.getText().toString());

        exec("HideCustomSplash", "");
        // Three seconds of looper time covers the hiding, after which the splash must be GONE.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, splash.getVisibility());
        String shown = tips.getText().toString();
        // After hiding, the same wait must leave the text unchanged, which shows that the rotation
        // stopped with the splash.
        Thread.sleep(4100);
        UnityHost.settle();
        assertEquals(shown, tips.getText().toString());
    }

    @Test
    public void withoutTheSplashConfigNothingIsShownOrHidden() throws Exception {
        setMeta("useNewSplash", "false");
        launch(true);
        // With useNewSplash set to false, no RelativeLayout is added on top of the content.
        assertNull(splash());
        exec("HideCustomSplash", "");
        // Hiding when there is no splash is not an error: the command only logs that it skipped
        // the hide.
        assertTrue(logged("com.norsatia.yjzx", "跳过隐藏自定义闪屏"));
    }

    @Test
    public void clipboardGivesTheCopiedTextBack() throws Exception {
        launch(true);
        exec("CopyTextToClipboard", "invite code 42");
        assertEquals("invite code 42", exec("GetClipboardText", ""));
    }

    @Test
    public void restartStartsTheLauncherAsANewTaskAndEndsTheProcess() throws Exception {
        launch(true);
        // DoRestart is run straight through ExecCmd, without settling afterwards.
        main.ExecCmd("DoRestart", "{}");
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(QYFirstActivity.class.getName(), restart.getComponent().getClassName());
        // The relaunch of the first activity must open in a new task, and the shadow must record
        // the current process as killed.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    private void battery(int level, int scale) throws Exception {
        // Sends a battery broadcast with the given level and scale, always charging over USB. Both
        // of those constants are 2, and they show up as "status":"2" and "chargePlug":"2".
        // Settling then delivers the game's callback.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", scale)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        UnityHost.settle();
    }

    @Test
    public void batteryBroadcastsReachTheGame() throws Exception {
        launch(true);
        // A 1000 ms interval starts the listener; 30 of 60 is reported as current 30, total 60 and
        // percent 50.
        exec("StartListenerBattery", "{interval:'1000'}");
        battery(30, 60);
        assertEquals("{\"current\":\"30\",\"total\":\"60\",\"percent\":\"50\",\"status\":\"2\",\"chargePlug\":\"2\"}",
                lastJson("Battery").toString());
        // Neither a zero interval nor an argument that is not JSON stops the reports. Each
        // broadcast still yields one more Battery callback, and 60 of 60 gives percent 100.
        exec("StartListenerBattery", "{interval:'0'}");
        battery(45, 60);
        assertEquals(2, count("Battery"));
        exec("StartListenerBattery", "not json");
        battery(60, 60);
        assertEquals(3, count("Battery"));
        assertEquals("100", lastJson("Battery").getString("percent"));
    }

    @Test
    public void signalChangesReachTheGame() throws Exception {
        launch(true);
        exec("StartListenMobNetwork", "");
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager tm = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
        WifiManager wifi = (WifiManager) main.getSystemService(Context.WIFI_SERVICE);
        // With Wi-Fi as the active network, the report follows the Wi-Fi RSSI. Setting a new
        // SignalStrength afterwards is what triggers each report.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // One RSSI per icon level, from -20 dBm at level 4 down to -110 dBm at level 0. The
        // reported signalLevel is the RSSI itself.
        int[][] bands = {{-20, 4}, {-45, 3}, {-70, 2}, {-90, 1}, {-110, 0}};
        for (int[] band : bands) {
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setRssi(band[0]);
            shadowOf(wifi).setConnectionInfo(info);
            shadowOf(tm).setSignalStrength(new SignalStrength());
            UnityHost.settle();
            JSONObject signal = lastJson("MobNetWork");
            assertEquals("wifi", signal.getString("xType"));
            assertEquals(band[0], signal.getInt("signalLevel"));
            assertEquals(band[1], signal.getInt("iconLevel"));
        }

        // On a mobile EDGE network the report is typed "2g" and uses the GSM strength.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
        // Only the GSM part is set, to -101 dBm. Its ASU is 6, so the expected level is -113 + 2 *
        // 6 = -101, at icon level 3.
        SignalStrength gsm = new SignalStrength(new CellSignalStrengthCdma(), new CellSignalStrengthGsm(-101, 0, 0),
                new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(),
                new CellSignalStrengthNr());
        shadowOf(tm).setSignalStrength(gsm);
        UnityHost.settle();
        JSONObject signal = lastJson("MobNetWork");
        assertEquals("2g", signal.getString("xType"));
        assertEquals(-113 + 2 * gsm.getGsmSignalStrength(), signal.getInt("signalLevel"));
        assertEquals(3, signal.getInt("iconLevel"));

        // An NR network type is reported as "unknow", with level -999 and icon 0.
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_NR);
        shadowOf(tm).setSignalStrength(new SignalStrength());
        UnityHost.settle();
        assertEquals("{\"xType\":\"unknow\",\"signalLevel\":-999,\"iconLevel\":0}",
                lastJson("MobNetWork").toString().replaceAll(",\"signalStrength\":\".*\"", ""));

        // With no active network the type is again "unknow", but the level is 0.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(tm).setSignalStrength(new SignalStrength());
        UnityHost.settle();
        assertEquals("{\"xType\":\"unknow\",\"signalLevel\":0,\"iconLevel\":0}",
                lastJson("MobNetWork").toString().replaceAll(",\"signalStrength\":\".*\"", ""));
    }

    private static File record() {
        // The download record the app writes under the external Download folder. Its text holds
        // the download id after the first colon, which recordedId reads.
        return new File(Environment.getExternalStorageDirectory(), "Download/myYJZX_load_Id.json");
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        // Polls up to 250 times, draining the main looper and sleeping 20 ms each round, so about
        // five seconds at most. It then fails if the condition still does not hold.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private ShadowDownloadManager.ShadowRequest request(DownloadManager dm, long id) {
        // Reaches Robolectric's stored request for that download id, so its status can be set by
        // hand.
        return Shadow.extract(shadowOf(dm).getRequest(id));
    }

    // The runnable polls without pause and posts one message a poll while a download runs: let
    // one burst of that status through, then park the download at status 0, which it polls silently.
    private static void burst(ShadowDownloadManager.ShadowRequest request, int status, Handler handler) throws Exception {
        request.setStatus(status);
        // A two-second deadline bounds the spin in case no message whose what equals that status
        // ever arrives.
        long end = System.nanoTime() + 2_000_000_000L;
        while (!handler.hasMessages(status) && System.nanoTime() < end) {
            Thread.onSpinWait();
        }
        request.setStatus(0);
        // The short sleep and the idle then hand the burst's queued messages to the main looper,
        // so the newest callback reflects that status.
        Thread.sleep(20);
        shadowOf(getMainLooper()).idle();
    }

    private long recordedId() throws Exception {
        // Reads the whole record and parses the part after the first colon as the id; a record
        // without a colon throws.
        return Long.parseLong(new String(Files.readAllBytes(record().toPath())).split(":")[1]);
    }

    @Test
    public void downloadReportsItsProgressAndCanBeStopped() throws Exception {
        launch(true);
        // Input that is not JSON is refused with a DownLoadAPK callback whose IsSuccess is
        // "false".
        exec("SetDownLoadUrl", "not json");
        assertEquals("false", last("DownLoadAPK").getString("IsSuccess"));

        exec("SetDownLoadUrl", "{url:'http://cdn.example/app-2.apk',showDialog:'false'}");
        exec("StartDownLoad", "");
        // The record appears once the download is enqueued. Its id finds the request, whose URI
        // must be the one given.
        waitFor(() -> record().isFile() && record().length() > 0);
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = recordedId();
        ShadowDownloadManager.ShadowRequest request = request(dm, id);
        assertEquals("http://cdn.example/app-2.apk", request.getUri().toString());
        // A second start while a download is recorded answers {"error":"0"} rather than enqueuing
        // again.
        main.ExecCmd("StartDownLoad", "");
        assertEquals("{\"error\":\"0\"}", lastJson("DownLoadAPK").toString());

        // Robolectric's download cursor gives the sizes only through getLong, so the progress
        // that the runnable reads with getInt is 0 here
        burst(request, DownloadManager.STATUS_RUNNING, main.mDownloadHandler);
        // STATUS_RUNNING reaches the game as status "2".
        assertEquals("{\"progress\":\"0\",\"status\":\"2\"}", lastJson("DownLoadAPK").toString());

        // Success is awaited rather than burst, since the final report of progress 100 and status
        // 3 is what must come last.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        waitFor(() -> {
            try {
                return lastJson("DownLoadAPK").toString().equals("{\"progress\":\"100\",\"status\":\"3\"}");
            } catch (Exception e) {
                return false;
            }
        });

        // Stopping removes both the record and the download manager's request.
        exec("StopDownLoad", "");
        waitFor(() -> !record().exists());
        assertNull(shadowOf(dm).getRequest(id));

        // stopping a download that is still running ends the thread that polls it
        exec("StartDownLoad", "");
        waitFor(() -> record().isFile() && record().length() > 0);
        // The polling thread is read from its private field, so the test can check that stopping
        // ends it within five seconds.
        java.lang.reflect.Field thread = MainActivity.class.getDeclaredField("mDownloadthread");
        thread.setAccessible(true);
        Thread polling = (Thread) thread.get(main);
        exec("StopDownLoad", "");
        polling.join(5000);
        assertTrue(!polling.isAlive());
    }

    @Test
    public void downloadWindowDownloadsOnItsButtonAndClosesOnSuccess() throws Exception {
        launch(true);
        // With showDialog set to true, StartDownLoad opens the download window instead of
        // downloading at once.
        exec("SetDownLoadUrl", "{url:'http://cdn.example/app-3.apk',showDialog:'true'}");
        exec("StartDownLoad", "");
        downloadActivity window = UnityHost.running(downloadActivity.class);
        // Back does not close the window: the key is consumed and the task is moved to the back.
        assertTrue(window.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(shadowOf(window).isTaskMovedToBack());

        // The earlier record is deleted, so the wait below sees only the record written by the
        // button's download.
        record().delete();
        window.findViewById(R.id.clickBT).performClick();
        waitFor(() -> record().isFile() && record().length() > 0);
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = request(dm, recordedId());
        assertEquals("http://cdn.example/app-3.apk", request.getUri().toString());
        TextView text = window.findViewById(R.id.mTextView);
        ProgressBar bar = window.findViewById(R.id.force_button);
        // Clearing the text and setting the bar to 50 makes sure the 0% and 0 seen after the burst
        // come from it.
        text.setText("");
        bar.setProgress(50);
        java.lang.reflect.Field handler = downloadActivity.class.getDeclaredField("progressHandler");
        handler.setAccessible(true);
        burst(request, DownloadManager.STATUS_RUNNING, (Handler) handler.get(window)); // progress reads 0, as above
        assertEquals("0%", text.getText().toString());
        assertEquals(0, bar.getProgress());
        // On success the window shows 100% and a full bar, then finishes on its own.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        waitFor(window::isFinishing);
        assertEquals("100%", text.getText().toString());
        assertEquals(100, bar.getProgress());
    }

    @Test
    public void crashActivityThrowsAndTheCrashReporterSeesUncaughtCrashes() throws Exception {
        // After launch, uncaught exceptions reach the app's crash reporter. The default handler is
        // saved here and restored in finally, so the change does not outlive the test.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            launch(true);
            // A thread that throws with nothing to catch the exception reaches the default
            // handler, which must log the thread's name under CrashReport.
            Thread crash = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            crash.start();
            crash.join();
            assertTrue(logged("CrashReport", "crash in " + crash.getName()));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        try {
            // Creating CrashActivity must throw a NullPointerException; any other outcome fails
            // the test.
            Robolectric.buildActivity(CrashActivity.class).create();
            fail("CrashActivity started without a crash");
        } catch (NullPointerException expected) {
            // as written: its first line dereferences null
        }
    }
}
