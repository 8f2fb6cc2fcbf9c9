// Stand-in for the CY fusion library: the fusion session's settings.
package com.cy.config;

import android.content.Context;

public class CyAppConfig {
    public static int appId;
    public static String appKey;
    public static String Token;
    public static String Sessid;
    public static String FPWD;
    public static String gametoken;
    public static String uid;
    public static String userName;
    public static String USERURL;
    public static String ORDERURL;
    public static String TUIJIANURL;
    public static String SERVICEURL;

    public static int resourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
