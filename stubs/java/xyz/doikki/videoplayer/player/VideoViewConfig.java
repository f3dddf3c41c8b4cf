// Stand-in for DKPlayer 3.3.x (xyz.doikki.android.dkplayer:dkplayer-java, see AbstractPlayer): the
// global settings every VideoView starts from.
package xyz.doikki.videoplayer.player;

import xyz.doikki.videoplayer.render.RenderViewFactory;
import xyz.doikki.videoplayer.render.TextureRenderViewFactory;

public class VideoViewConfig {
    public final boolean mIsEnableLog;
    public final PlayerFactory mPlayerFactory;
    public final RenderViewFactory mRenderViewFactory;

    public static Builder newBuilder() {
        return new Builder();
    }

    private VideoViewConfig(Builder builder) {
        mIsEnableLog = builder.mIsEnableLog;
        mPlayerFactory = builder.mPlayerFactory == null ? AndroidMediaPlayerFactory.create() : builder.mPlayerFactory;
        // Always texture views; the library's builder also offers setRenderViewFactory, a screen
        // scale type and audio-focus settings, which this builder lacks.
        mRenderViewFactory = TextureRenderViewFactory.create();
    }

    public static final class Builder {
        private boolean mIsEnableLog;
        private PlayerFactory mPlayerFactory;

        public Builder setLogEnabled(boolean enableLog) {
            mIsEnableLog = enableLog;
            return this;
        }

        public Builder setPlayerFactory(PlayerFactory playerFactory) {
            mPlayerFactory = playerFactory;
            return this;
        }

        public VideoViewConfig build() {
            return new VideoViewConfig(this);
        }
    }
}
