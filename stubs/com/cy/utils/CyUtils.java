// Stand-in for the CY fusion library: the channel agent.
package com.cy.utils;

import android.content.Context;

public class CyUtils {
    public static String ver;

    public static String getAgent(Context context) {
        return ver;
    }
}
