// Stand-in for DKPlayer 3.3.x (xyz.doikki.android.dkplayer:dkplayer-java, see AbstractPlayer): holds
// the global VideoViewConfig. As in the original, the first config set is kept.
package xyz.doikki.videoplayer.player;

import xyz.doikki.videoplayer.util.L;

public class VideoViewManager {
    private static VideoViewConfig sConfig;

    public static synchronized void setConfig(VideoViewConfig config) {
        if (sConfig == null) {
            sConfig = config == null ? VideoViewConfig.newBuilder().build() : config;
            L.setDebug(sConfig.mIsEnableLog);
        }
    }

    public static VideoViewConfig getConfig() {
        setConfig(null);
        return sConfig;
    }
}
