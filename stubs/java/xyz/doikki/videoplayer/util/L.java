// Stand-in for DKPlayer 3.3.x (xyz.doikki.android.dkplayer:dkplayer-java, see AbstractPlayer): the
// player's log, written only when VideoViewConfig enables it.
package xyz.doikki.videoplayer.util;

import android.util.Log;

public final class L {
    private static final String TAG = "DKPlayer";
    private static boolean isDebug = true;

    public static void i(String msg) {
        if (isDebug) {
            Log.i(TAG, msg);
        }
    }

    public static void setDebug(boolean isDebug) {
        L.isDebug = isDebug;
    }
}
