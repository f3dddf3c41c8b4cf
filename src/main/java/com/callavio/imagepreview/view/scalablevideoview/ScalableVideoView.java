/*
 * Owns one MediaPlayer and the Surface made from this view's texture. Either can appear first:
 * play binds the player to a surface that already exists, and onSurfaceTextureAvailable binds a
 * player that is already waiting. Losing the texture releases both, and detaching from the window
 * releases the player, so the next play starts with a fresh one.
 */
package com.callavio.imagepreview.view.scalablevideoview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

/**
 * Plays one local video on a TextureView. The cover image is hidden once playback starts.
 */
public class ScalableVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    private MediaPlayer mMediaPlayer;
    private Surface mSurface;
    /**
     * The file given to the latest play; it isn't cleared when the player is released.
     */
    private String path;

    public ScalableVideoView(Context context) {
        this(context, null);
    }

    public ScalableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public String getPath() {
        return path;
    }

    /**
     * Null before play and after the surface or the view went away.
     */
    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    /**
     * Starts the file from the beginning. The player is bound to the surface now, or as soon as
     * the surface is ready.
     */
    public void play(String path, final ImageView coverView) {
        // Keeps one player at a time, so a second play stops the first video instead of running
        // beside it.
        releasePlayer();
        this.path = path;
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(path);
            if (mSurface != null) {
                mMediaPlayer.setSurface(mSurface);
            }
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    if (coverView != null) {
                        coverView.setVisibility(View.GONE);
                    }
                }
            });
            // Preparing runs in the background; start and hiding the cover happen in onPrepared,
            // so the cover stays until the first frame can be shown.
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // After a failed setDataSource or prepare, getMediaPlayer returns null rather than a
            // player that can't play.
            releasePlayer();
        }
    }

    public void pause() {
        if (mMediaPlayer != null) {
            try {
                // The try covers isPlaying as well, since a player in a bad state can throw from
                // it.
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Nulling the field lets pause, the surface callbacks and a later release skip a
            // player that is already gone.
            mMediaPlayer = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // This is kept so a later play can bind at once instead of waiting for another callback.
        mSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Without a surface the player can't go on; the next play starts over.
        releasePlayer();
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // True tells TextureView that the SurfaceTexture can be released now that nothing draws to
        // it.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window stops sound and frees the decoder even when the texture callback has
        // not yet run.
        releasePlayer();
    }
}
