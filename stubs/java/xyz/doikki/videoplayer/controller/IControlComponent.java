// Stand-in for DKPlayer 3.3.x (xyz.doikki.android.dkplayer:dkplayer-java, see
// player.AbstractPlayer): a piece of player UI that a controller keeps informed.
package xyz.doikki.videoplayer.controller;

import android.view.View;

public interface IControlComponent {
    void attach(ControlWrapper controlWrapper);

    View getView();

    void onPlayStateChanged(int playState);

    void setProgress(int duration, int position);

    void onLockStateChanged(boolean isLocked);
}
