package com.id10000.jdd.frame.view.scalablevideoview;

/**
 * How a ScalableVideoView fits its video. FIT_XY stretches the video over the whole view.
 */
public enum ScalableType {
    FIT_XY
}
