package com.id10000.jdd.frame.view.scalablevideoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;

import timber.log.Timber;

/**
 * TextureView that plays a local video through its own MediaPlayer. setDataSource makes (or
 * resets) the player, prepare prepares it in the background and calls back when it can start.
 * play(path, cover) does both and hides the cover once the video starts. Leaving the window
 * releases the player; the path is kept.
 */
public class ScalableVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private MediaPlayer mMediaPlayer;
    private Surface mSurface;
    private ScalableType mScalableType = ScalableType.FIT_XY;
    private String path;
    private boolean music = true;

    public ScalableVideoView(Context context) {
        this(context, null);
    }

    public ScalableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setDataSource(String path) throws IOException {
        initializeMediaPlayer();
        mMediaPlayer.setDataSource(path);
        this.path = path;
    }

    private void initializeMediaPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            if (mSurface != null) {
                mMediaPlayer.setSurface(mSurface);
            }
        } else {
            mMediaPlayer.reset();
        }
    }

    /**
     * Prepares in the background; listener runs once the video can start.
     */
    public void prepare(MediaPlayer.OnPreparedListener listener) {
        mMediaPlayer.setOnPreparedListener(listener);
        mMediaPlayer.prepareAsync();
    }

    /**
     * Plays the file at path, with sound as setMusic says, and hides coverImage once it starts.
     */
    public void play(String path, final ImageView coverImage) {
        try {
            setDataSource(path);
            float volume = music ? 1f : 0f;
            setVolume(volume, volume);
            prepare(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    start();
                    if (coverImage != null) {
                        coverImage.setVisibility(View.GONE);
                    }
                }
            });
        } catch (IOException | IllegalStateException e) {
            Timber.e(e, "play %s", path);
        }
    }

    public void start() {
        mMediaPlayer.start();
    }

    public void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public void setLooping(boolean looping) {
        mMediaPlayer.setLooping(looping);
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    /**
     * Sound on or off, now and for later plays.
     */
    public void setMusic(boolean music) {
        this.music = music;
        if (mMediaPlayer != null) {
            float volume = music ? 1f : 0f;
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    public void setScalableType(ScalableType scalableType) {
        mScalableType = scalableType;
        if (mScalableType == ScalableType.FIT_XY) {
            // A TextureView already stretches its content over the view.
            setTransform(new Matrix());
        }
    }

    public String getPath() {
        return path;
    }

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mMediaPlayer == null) return;
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        mMediaPlayer.release();
        mMediaPlayer = null;
    }
}
