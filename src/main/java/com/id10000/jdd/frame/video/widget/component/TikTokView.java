package com.id10000.jdd.frame.video.widget.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.id10000.jdd.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Cover of one page of the picture and video pager, declared in item_tik_tok with its children
 * iv_thumb (the cover picture) and play_btn. Once the page's video is attached it follows the
 * player: the cover shows until the video plays, the play button while it is stopped or paused,
 * and a tap on the playing video pauses or resumes it. After the video ends, replay is set and a
 * tap starts it over.
 */
public class TikTokView extends FrameLayout implements IControlComponent {

    public ControlWrapper mControlWrapper;
    public boolean replay;
    private ImageView thumb;
    private ImageView mPlayBtn;

    public TikTokView(Context context) {
        this(context, null);
    }

    public TikTokView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mControlWrapper == null) return;
                if (replay) {
                    mControlWrapper.replay(true);
                } else {
                    mControlWrapper.togglePlay();
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        thumb = findViewById(R.id.iv_thumb);
        mPlayBtn = findViewById(R.id.play_btn);
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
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
                replay = false;
                setThumb(VISIBLE);
                setPlayBtn(VISIBLE);
                break;
            case VideoView.STATE_PREPARING:
                setPlayBtn(GONE);
                break;
            case VideoView.STATE_PLAYING:
                replay = false;
                setThumb(GONE);
                setPlayBtn(GONE);
                break;
            case VideoView.STATE_PAUSED:
                setThumb(GONE);
                setPlayBtn(VISIBLE);
                break;
            case VideoView.STATE_PLAYBACK_COMPLETED:
                replay = true;
                setThumb(VISIBLE);
                setPlayBtn(VISIBLE);
                break;
        }
    }

    private void setThumb(int visibility) {
        if (thumb != null) thumb.setVisibility(visibility);
    }

    private void setPlayBtn(int visibility) {
        if (mPlayBtn != null) mPlayBtn.setVisibility(visibility);
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
