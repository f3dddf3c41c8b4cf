// Stand-in for Tencent Bugly crashreport 3.4.4 (served, but its start-up uploads to Bugly's
// server): nothing is sent anywhere; reports are only written to the log.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static final String TAG = "CrashReport";

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i(TAG, "initCrashReport appId=" + appId + " (not uploaded)");
    }

    public static void setUserId(String userId) {
        Log.i(TAG, "setUserId " + userId);
    }

    public static void postCatchedException(Throwable thr) {
        Log.w(TAG, "postCatchedException (not uploaded)", thr);
    }
}
