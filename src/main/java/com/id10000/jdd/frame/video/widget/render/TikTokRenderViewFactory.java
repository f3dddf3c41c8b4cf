/*
 * create() wraps a TextureRenderView in a proxy that passes calls through to it, except scaling.
 * setVideoSize picks the scale from the video's shape, and setScaleType is ignored, so a scale set
 * by the player has no effect.
 */
package com.id10000.jdd.frame.video.widget.render;

import android.content.Context;
import android.view.View;

import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.RenderViewFactory;
import xyz.doikki.videoplayer.render.TextureRenderView;

/**
 * Render views for the picture and video pages: a landscape video fits inside the page, a
 * portrait one fills it and is cut at the sides.
 */
public class TikTokRenderViewFactory extends RenderViewFactory {

    /**
     * Each call returns a new factory.
     */
    public static TikTokRenderViewFactory create() {
        return new TikTokRenderViewFactory();
    }

    @Override
    public IRenderView create(Context context) {
        return new TikTokRenderView(new TextureRenderView(context));
    }

    private static class TikTokRenderView implements IRenderView {
        private final IRenderView mProxyRenderView;

        TikTokRenderView(IRenderView renderView) {
            mProxyRenderView = renderView;
        }

        @Override
        public void attachToPlayer(AbstractPlayer player) {
            mProxyRenderView.attachToPlayer(player);
        }

        @Override
        public void setVideoSize(int videoWidth, int videoHeight) {
            // A zero or negative width or height is dropped, so no size or scale is chosen from
            // it.
            if (videoWidth > 0 && videoHeight > 0) {
                mProxyRenderView.setVideoSize(videoWidth, videoHeight);
                // A video taller than wide is cropped to fill, for example 720x1280; a wider or
                // square one keeps the default fit, for example 1920x1080.
                mProxyRenderView.setScaleType(videoHeight > videoWidth
                        ? VideoView.SCREEN_SCALE_CENTER_CROP : VideoView.SCREEN_SCALE_DEFAULT);
            }
        }

        @Override
        public void setScaleType(int scaleType) {
            // The scale follows the video's shape, set in setVideoSize.
        }

        @Override
        public View getView() {
            return mProxyRenderView.getView();
        }

        @Override
        public void release() {
            mProxyRenderView.release();
        }
    }
}
