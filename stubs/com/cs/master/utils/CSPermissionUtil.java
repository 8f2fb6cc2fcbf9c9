// Stand-in for the CSMaster base SDK (sign-in and billing): runtime permission checks.
package com.cs.master.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class CSPermissionUtil {
    public static boolean checkPermission(Context context, String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
