// Stand-in for DKPlayer 3.3.x (xyz.doikki.android.dkplayer:dkplayer-java; only 3.3.7 is served, and
// there VideoView is not generic as this app's code needs): the player a VideoView drives, and the
// events it reports back.
package xyz.doikki.videoplayer.player;

import android.view.Surface;

public abstract class AbstractPlayer {
    protected PlayerEventListener mPlayerEventListener;

    public abstract void initPlayer();

    public abstract void setDataSource(String path);

    public abstract void start();

    public abstract void pause();

    public abstract void prepareAsync();

    public abstract void reset();

    public abstract boolean isPlaying();

    public abstract void seekTo(long time);

    public abstract void release();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract void setSurface(Surface surface);

    public abstract void setVolume(float leftVolume, float rightVolume);

    public abstract void setLooping(boolean isLooping);

    public void setPlayerEventListener(PlayerEventListener playerEventListener) {
        this.mPlayerEventListener = playerEventListener;
    }

    public interface PlayerEventListener {
        void onError();

        void onCompletion();

        void onPrepared();

        void onVideoSizeChanged(int width, int height);
    }
}
