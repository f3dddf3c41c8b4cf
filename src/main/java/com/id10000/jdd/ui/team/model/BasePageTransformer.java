/*
 * Base for ViewPager page transformers that chain two steps. Each call first runs a delegate
 * transformer, NonPageTransformer.INSTANCE by default, and then the subclass's pageTransform, so
 * the subclass overrides any property both of them set.
 */
package com.id10000.jdd.ui.team.model;

import android.annotation.TargetApi;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 抽象类 ;处理pagetransformer
 */
public abstract class BasePageTransformer implements ViewPager.PageTransformer {
    public static final float DEFAULT_CENTER = 0.5F;
    protected ViewPager.PageTransformer mPageTransformer;

    public BasePageTransformer() {
        this.mPageTransformer = NonPageTransformer.INSTANCE;
    }


    @Override
    @TargetApi(11)
    public void transformPage(View view, float position) {
        // A null delegate, which a subclass constructor may pass, is skipped.
        if (this.mPageTransformer != null) {
            this.mPageTransformer.transformPage(view, position);
        }
        pageTransform(view, position);
    }

    protected abstract void pageTransform(View page, float position);
}
