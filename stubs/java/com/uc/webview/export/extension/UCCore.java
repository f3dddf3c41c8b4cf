// Stand-in for the UC WebView core (com.uc.webview, part of the Baichuan 5 SDK, not served). The
// real startDownload fetches the native UC core from Alibaba's CDN; no host beyond this machine may
// be contacted here, so it only logs. Pages keep using the system WebView.
package com.uc.webview.export.extension;

import android.util.Log;

public class UCCore {
    public static void startDownload() {
        Log.i("UCCore", "startDownload: UC core not available, system WebView stays in use");
    }
}
