/*
 * Butter Knife binder that fills PicturePreviewActivity's three bound views from a source view, by
 * default the window's decor view. unbind clears them again. The video player is not bound here,
 * since the activity creates it in code.
 */
package com.id10000.jdd.ui.viewimage;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;
import com.callavio.imagepreview.view.HackyViewPager;

public class PicturePreviewActivity_ViewBinding implements Unbinder {
    private PicturePreviewActivity target;

    @UiThread
    public PicturePreviewActivity_ViewBinding(PicturePreviewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PicturePreviewActivity_ViewBinding(PicturePreviewActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // quoted field name goes into that error message.
        target.viewPager = Utils.findRequiredViewAsType(source,
                R.id.viewPager, "field 'viewPager'", HackyViewPager.class);
        target.tv_img_current = Utils.findRequiredViewAsType(source,
                R.id.tv_img_current, "field 'tv_img_current'", TextView.class);
        target.tv_img_total = Utils.findRequiredViewAsType(source,
                R.id.tv_img_total, "field 'tv_img_total'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PicturePreviewActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so any later unbind call reaches the exception
        // above.
        this.target = null;

        target.viewPager = null;
        target.tv_img_current = null;
        target.tv_img_total = null;
    }
}
