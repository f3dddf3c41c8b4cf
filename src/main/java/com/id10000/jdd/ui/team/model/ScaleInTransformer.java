/*
 * Shrinks pages as they leave the centre. The page at position 0 keeps scale 1, and its neighbours
 * shrink linearly to mMinScale at position ±1. Pages farther out stay at mMinScale. The pivot
 * slides toward the inner edge, so a shrinking page stays against the centred one. The inherited
 * delegate runs before this.
 */
package com.id10000.jdd.ui.team.model;

import android.annotation.TargetApi;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScaleInTransformer extends BasePageTransformer {
    private static final float DEFAULT_MIN_SCALE = 0.65f;
    private float mMinScale;

    /**
     * The interpolation below shrinks side pages only for minScale in [0,1]; above 1 they grow
     * instead. A null pageTransformer turns the delegate step off.
     */
    public ScaleInTransformer(float minScale, ViewPager.PageTransformer pageTransformer) {
        this.mMinScale = DEFAULT_MIN_SCALE;
        this.mMinScale = minScale;
        this.mPageTransformer = pageTransformer;
    }

    public ScaleInTransformer(float minScale) {
        this(minScale, NonPageTransformer.INSTANCE);
    }

    public ScaleInTransformer(ViewPager.PageTransformer pageTransformer) {
        this(DEFAULT_MIN_SCALE, pageTransformer);
    }

    /**
     * Keeps the delegate set by the base constructor, NonPageTransformer.INSTANCE.
     */
    public ScaleInTransformer() {
        this.mMinScale = DEFAULT_MIN_SCALE;
    }

    @Override
    @TargetApi(11)
    public void pageTransform(View view, float position) {
        int pageWidth = view.getWidth();
        // Integer division: an odd height puts the Y pivot half a pixel above centre.
        view.setPivotY(view.getHeight() / 2);
        view.setPivotX(pageWidth / 2);
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setScaleX(mMinScale);
            view.setScaleY(mMinScale);
            view.setPivotX(pageWidth);
        } else if (position <= 1) { // [-1,1]
            if (position < 0) { // [-1,0)

                // Example with mMinScale 0.65 and position -0.5: scale = 0.5*0.35+0.65 = 0.825,
                // and pivotX = 0.75*width. At -1 the pivot reaches the right edge, matching the
                // off-screen left branch.
                float scaleFactor = (position + 1) * (1 - mMinScale) + mMinScale;
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
                view.setPivotX(pageWidth * (DEFAULT_CENTER + (DEFAULT_CENTER * -position)));
            } else {
                // [0,1]
                float scaleFactor = (1 - position) * (1 - mMinScale) + mMinScale;
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
                // Mirror case: at position 0.5 the scale is 0.825 and pivotX is 0.25*width. At 1
                // pivotX reaches 0, matching the off-screen right branch.
                view.setPivotX(pageWidth * (DEFAULT_CENTER * (1 - position)));
            }

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setPivotX(0f);
            view.setScaleX(mMinScale);
            view.setScaleY(mMinScale);
        }
    }
}
