/*
 * Template for splash subclasses. onSplashBefore runs before the plain coloured view is shown, and
 * onSplashFinish runs once on the main thread about one second later. The delayed runnable is
 * never cancelled, so it still fires if the activity finishes sooner.
 */
package com.lib.csmaster.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * The channel's splash screen: shows a plain splash, then hands over to the game.
 */
public abstract class CSMasterSplashActivity extends Activity {

    public abstract void onSplashBefore(Context context, Bundle savedInstanceState);

    public abstract void onSplashFinish();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onSplashBefore(this, savedInstanceState);
        View splash = new View(this);
        splash.setBackgroundColor(Color.rgb(0x1e, 0x3a, 0x5f));
        setContentView(splash);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashFinish();
            }
        }, 1000);
    }
}
