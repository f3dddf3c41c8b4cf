// Stand-in for DKPlayer 3.3.x (xyz.doikki.android.dkplayer:dkplayer-java, see
// player.AbstractPlayer): what a controller may ask of the VideoView.
package xyz.doikki.videoplayer.controller;

public interface MediaPlayerControl {
    void start();

    void pause();

    long getDuration();

    long getCurrentPosition();

    boolean isPlaying();

    void setMute(boolean isMute);

    boolean isMute();

    void replay(boolean resetPosition);
}
