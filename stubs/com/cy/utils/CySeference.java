// Stand-in for the CY fusion library: its saved account and settings.
package com.cy.utils;

import android.content.Context;

public class CySeference {
    private final Context context;

    public CySeference(Context context) {
        this.context = context;
    }

    public void saveAccount(String userName, String password, String uid) {
        context.getSharedPreferences("cy_account", Context.MODE_PRIVATE).edit()
                .putString("uname", userName).putString("pwd", password).putString("uid", uid).apply();
    }

    public void savePreferenceData(String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
