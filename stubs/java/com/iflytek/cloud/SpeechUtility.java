// Stand-in for iFlytek MSC (vendor Msc.jar + libmsc.so, no Maven artifact; recognition runs on
// iFlytek's cloud): holds the app id.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility sInstance;

    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        sInstance = new SpeechUtility(params);
        return sInstance;
    }
}
