/*
 * Starts crash reporting with MainActivity's static context, which must be set first.
 */
package com.norsatia.yjzx;

import com.tencent.bugly.crashreport.CrashReport;

public class TencentBugly {
    public static void InitBugly() {
        CrashReport.initCrashReport(MainActivity.mContext);
    }
}
