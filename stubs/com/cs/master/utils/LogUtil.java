// Stand-in for the CSMaster base SDK (sign-in and billing): its log.
package com.cs.master.utils;

import android.util.Log;

public class LogUtil {
    public static void i(String msg) {
        Log.i("CSMaster", msg);
    }
}
