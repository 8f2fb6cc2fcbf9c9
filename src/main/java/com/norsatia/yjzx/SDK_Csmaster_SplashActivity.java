/*
 * Splash screen for the SDK path; when the splash ends it opens MainActivity and finishes, so the
 * splash is not returned to.
 */
package com.norsatia.yjzx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lib.csmaster.sdk.CSMasterSplashActivity;

public class SDK_Csmaster_SplashActivity extends CSMasterSplashActivity {
    @Override
    public void onSplashBefore(Context context, Bundle savedInstanceState) {
    }

    @Override
    public void onSplashFinish() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
