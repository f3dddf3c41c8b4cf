package com.id10000.jdd.frame.video.widget.controller;

import android.content.Context;

import xyz.doikki.videoplayer.controller.BaseVideoController;

/**
 * Controller of the swipeable picture and video pages. It has no layout of its own: the page's
 * TikTokView and the SpeedControlView added to it are its whole UI.
 */
public class TikTokController extends BaseVideoController {

    public TikTokController(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
