/*
 * Builds both controls in code and works as a control component of the video player. attach()
 * links the view to the player and reads the player's mute state. onPlayStateChanged and
 * setProgress drive the progress line, and onLockStateChanged shows or hides the button. The
 * button and setMute keep isMute, the icon and the player's mute in step.
 */
package com.id10000.jdd.frame.video.widget.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Player controls of the picture and video pages: a thin playing-progress line along the bottom
 * (when showBottomProgress is on) and a sound on / off button in the bottom right corner. Locking
 * the controller hides the button.
 */
public class SpeedControlView extends FrameLayout implements IControlComponent {

    /**
     * Null until attach(); before that, setMute only records the state and changes the icon.
     */
    private ControlWrapper mControlWrapper;
    private final ProgressBar mBottomProgress;
    private final ImageView mMuteBtn;
    /**
     * Off by default, so the line stays hidden during play until showBottomProgress(true) is
     * called.
     */
    private boolean showBottomProgress;
    private boolean isMute;

    public SpeedControlView(Context context) {
        this(context, null);
    }

    public SpeedControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mBottomProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Hidden until playback reaches playing or paused, and only if showBottomProgress is on.
        mBottomProgress.setVisibility(GONE);
        // 2 dp tall along the bottom edge.
        addView(mBottomProgress, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (2 * density), Gravity.BOTTOM));
        mMuteBtn = new ImageView(context);
        // A 36 dp button with 8 dp padding leaves a 20 dp icon; the same 8 dp is its margin from
        // the corner.
        int size = (int) (36 * density);
        int padding = (int) (8 * density);
        mMuteBtn.setPadding(padding, padding, padding, padding);
        mMuteBtn.setContentDescription("静音");
        LayoutParams params = new LayoutParams(size, size, Gravity.BOTTOM | Gravity.RIGHT);
        params.rightMargin = padding;
        params.bottomMargin = padding;
        addView(mMuteBtn, params);
        mMuteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles through setMute so the player and the icon follow.
                setMute(!isMute);
            }
        });
        // Sets the sound-on icon, because isMute starts false.
        updateMuteIcon();
    }

    public void showBottomProgress(boolean show) {
        showBottomProgress = show;
        // Turning the line on shows nothing at once; it appears at the next playing or paused
        // state.
        if (!show) {
            mBottomProgress.setVisibility(GONE);
        }
    }

    /**
     * Sound off or on, now and for the player this view is attached to.
     */
    public void setMute(boolean mute) {
        isMute = mute;
        if (mControlWrapper != null) {
            // The player is changed only while attached; the flag and the icon change either way.
            mControlWrapper.setMute(mute);
        }
        updateMuteIcon();
    }

    private void updateMuteIcon() {
        mMuteBtn.setImageResource(isMute ? android.R.drawable.ic_lock_silent_mode : android.R.drawable.ic_lock_silent_mode_off);
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
        // Takes the player's current mute, so the icon matches a player muted elsewhere.
        isMute = controlWrapper.isMute();
        updateMuteIcon();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case VideoView.STATE_IDLE:
            case VideoView.STATE_ERROR:
                // Reset to 0 so a new or failed play does not start from the old position.
                mBottomProgress.setProgress(0);
                mBottomProgress.setVisibility(GONE);
                break;
            case VideoView.STATE_PLAYING:
            case VideoView.STATE_PAUSED:
                if (showBottomProgress) {
                    mBottomProgress.setVisibility(VISIBLE);
                }
                break;
            case VideoView.STATE_PLAYBACK_COMPLETED:
                // Filled to the end on completion, as the last setProgress may fall short of it.
                mBottomProgress.setProgress(mBottomProgress.getMax());
                break;
        }
    }

    @Override
    public void setProgress(int duration, int position) {
        // A duration of 0 or less leaves the bar untouched instead of setting a max of 0.
        if (duration > 0) {
            mBottomProgress.setMax(duration);
            mBottomProgress.setProgress(position);
        }
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        // Locking hides only the mute button; the progress line is not touched.
        mMuteBtn.setVisibility(isLocked ? GONE : VISIBLE);
    }
}
