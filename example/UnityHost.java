package com.norsatia.yjzx;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import xyserver.XYServer;

/**
 * Plays the Unity host's part: launches the app as Android would, hands in a CSharpProxy that
 * prints every callback, and sends each line "FuncName json" of the commands file
 * (-Dcommands=..., default example/commands.txt) to MainActivity.ExecCmd.
 * Run: mvn -B test -Dtest=UnityHost
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    static final List<ActivityController<? extends Activity>> running = new ArrayList<>();

    @Test
    public void run() throws Exception {
        String commands = System.getProperty("commands", "example/commands.txt");
        Application app = RuntimeEnvironment.getApplication();
        XYServer.start(ToolActivity.GetAppConfig(app, "XY_SERVER", ""));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        MainActivity main = launch();
        main.SetProxy((funcName, jsonStr) -> System.out.println("callback " + funcName + " " + jsonStr));
        for (String line : Files.readAllLines(Paths.get(commands), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.trim().split(" ", 2);
            System.out.println("> " + line);
            String result = MainActivity.mMainActivity.ExecCmd(parts[0], parts.length > 1 ? parts[1] : "");
            System.out.println("ExecCmd returned: " + result);
            settle();
        }
    }

    /** Opens the launcher as Android would and answers the game activity it leads to. */
    public static MainActivity launch() throws Exception {
        running.clear();
        running.add(Robolectric.buildActivity(QYFirstActivity.class).setup());
        settle();
        return MainActivity.mMainActivity;
    }

    /**
     * Lets the main looper and the background work run until all is quiet, starting every activity
     * that the app starts and ending every one that finishes, as Android would.
     */
    public static void settle() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int quiet = 0, round = 0; quiet < 3 && round < 200; round++) {
            shadowOf(getMainLooper()).runToEndOfTasks();
            boolean changed = follow();
            boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
            quiet = changed || busy ? 0 : quiet + 1;
            Thread.sleep(20);
        }
    }

    private static boolean follow() throws Exception {
        boolean changed = false;
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            running.add(Robolectric.buildActivity(type, next).setup());
            changed = true;
        }
        for (ActivityController<? extends Activity> controller : new ArrayList<>(running)) {
            if (controller.get().isFinishing()) {
                controller.pause().stop().destroy();
                running.remove(controller);
                changed = true;
            }
        }
        return changed;
    }

    /** The activity of the given type that is running now, or null. */
    public static <T extends Activity> T running(Class<T> type) {
        for (ActivityController<? extends Activity> controller : running) {
            if (type.isInstance(controller.get())) {
                return type.cast(controller.get());
            }
        }
        return null;
    }
}
