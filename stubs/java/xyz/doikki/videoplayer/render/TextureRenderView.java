// Stand-in for DKPlayer 3.3.x (xyz.doikki.android.dkplayer:dkplayer-java, see
// player.AbstractPlayer): a TextureView the player draws into. It sizes itself to the video's
// shape: inside its parent by default, or covering it with SCREEN_SCALE_CENTER_CROP (the parent
// centres it and cuts the overflow). Its surface texture outlives a detach, so the video survives
// being moved to another parent.
package xyz.doikki.videoplayer.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.player.VideoView;

public class TextureRenderView extends TextureView implements IRenderView, TextureView.SurfaceTextureListener {
    private int mVideoWidth;
    private int mVideoHeight;
    private int mScaleType = VideoView.SCREEN_SCALE_DEFAULT;
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    private AbstractPlayer mMediaPlayer;

    public TextureRenderView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    @Override
    public void attachToPlayer(AbstractPlayer player) {
        mMediaPlayer = player;
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        if (videoWidth > 0 && videoHeight > 0) {
            mVideoWidth = videoWidth;
            mVideoHeight = videoHeight;
            requestLayout();
        }
    }

    @Override
    public void setScaleType(int scaleType) {
        mScaleType = scaleType;
        requestLayout();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void release() {
        if (mSurface != null) {
            mSurface.release();
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Any scale type but SCREEN_SCALE_CENTER_CROP fits inside the parent here; the library's
        // measuring also handles 16:9, 4:3, match-parent and original-size types.
        if (mVideoWidth > 0 && mVideoHeight > 0 && width > 0 && height > 0) {
            boolean videoWider = (long) mVideoWidth * height > (long) width * mVideoHeight;
            boolean cover = mScaleType == VideoView.SCREEN_SCALE_CENTER_CROP;
            if (videoWider != cover) {
                height = (int) ((long) width * mVideoHeight / mVideoWidth);
            } else {
                width = (int) ((long) height * mVideoWidth / mVideoHeight);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (mSurfaceTexture != null) {
            setSurfaceTexture(mSurfaceTexture);
        } else {
            mSurfaceTexture = surfaceTexture;
            mSurface = new Surface(surfaceTexture);
            if (mMediaPlayer != null) {
                mMediaPlayer.setSurface(mSurface);
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
