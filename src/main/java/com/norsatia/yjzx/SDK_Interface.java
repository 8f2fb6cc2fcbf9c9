/*
 * Contract for one SDK layer. The activity callbacks keep Android's names and arguments, while the
 * capitalised methods are the game's calls, each carrying a JSON string. Methods that return
 * String give their answer synchronously; the void ones return nothing to the caller.
 */
package com.norsatia.yjzx;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * One platform SDK layer under MainActivity: lifecycle events and the game's SDK calls.
 */
public interface SDK_Interface {
    void onCreate(Bundle savedInstanceState);

    void DoInit();

    void Login(String jsonStr);

    String UploadUserData(String jsonStr);

    void Pay(String jsonStr);

    void Logout(String jsonStr);

    String GetDownLoadState(String jsonStr);

    void SetUserListener();

    /**
     * Generic dispatch by function name, so a new command needs no new interface method.
     */
    String ExecCmd(String funcName, String jsonStr);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onWindowFocusChanged(boolean hasFocus);

    /**
     * Returns whether the key was handled, as Activity.onKeyDown does.
     */
    boolean onKeyDown(int keycode, KeyEvent event);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();

    void onBackPressed();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
