// Stand-in for DKPlayer 3.3.x (xyz.doikki.android.dkplayer:dkplayer-java, see
// player.AbstractPlayer): what a control component gets to drive the player.
package xyz.doikki.videoplayer.controller;

/**
 * Wraps only the player; the library's wrapper also takes the controller and passes on its show,
 * hide and lock calls.
 */
public class ControlWrapper implements MediaPlayerControl {
    private final MediaPlayerControl mPlayerControl;

    public ControlWrapper(MediaPlayerControl playerControl) {
        mPlayerControl = playerControl;
    }

    @Override
    public void start() {
        mPlayerControl.start();
    }

    @Override
    public void pause() {
        mPlayerControl.pause();
    }

    @Override
    public long getDuration() {
        return mPlayerControl.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return mPlayerControl.getCurrentPosition();
    }

    @Override
    public boolean isPlaying() {
        return mPlayerControl.isPlaying();
    }

    @Override
    public void setMute(boolean isMute) {
        mPlayerControl.setMute(isMute);
    }

    @Override
    public boolean isMute() {
        return mPlayerControl.isMute();
    }

    @Override
    public void replay(boolean resetPosition) {
        mPlayerControl.replay(resetPosition);
    }

    /**
     * Pauses a playing video, otherwise starts it.
     */
    public void togglePlay() {
        if (isPlaying()) {
            pause();
        } else {
            start();
        }
    }
}
