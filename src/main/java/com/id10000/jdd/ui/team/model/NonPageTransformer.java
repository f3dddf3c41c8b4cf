/*
 * Default delegate for BasePageTransformer: it ignores position and gives every page the same
 * fixed horizontal scale, through one stateless shared INSTANCE.
 */
package com.id10000.jdd.ui.team.model;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class NonPageTransformer implements ViewPager.PageTransformer {
    public static final ViewPager.PageTransformer INSTANCE = new NonPageTransformer();

    @Override
    public void transformPage(View view, float position) {
        view.setScaleX(0.999F);
    }
}
