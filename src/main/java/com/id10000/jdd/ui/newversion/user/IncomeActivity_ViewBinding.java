/*
 * Connects IncomeActivity's view fields to views found by id. The constructors look up ten views
 * in a source view and store them on the target, and unbind sets them to null again. The
 * one-argument constructor uses the window's decor view as the source, so it must run after
 * setContentView has added the layout. unbind works once; a second call finds target null and
 * throws IllegalStateException.
 */
package com.id10000.jdd.ui.newversion.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;

public class IncomeActivity_ViewBinding implements Unbinder {
    private IncomeActivity target;

    @UiThread
    public IncomeActivity_ViewBinding(IncomeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public IncomeActivity_ViewBinding(IncomeActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception if the id is missing or, for the typed ones, if the
        // view has a different class; the quoted field name is used in that error message.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.ll_yg = Utils.findRequiredViewAsType(source, R.id.ll_yg, "field 'll_yg'", LinearLayout.class);
        target.ll_dz = Utils.findRequiredViewAsType(source, R.id.ll_dz, "field 'll_dz'", LinearLayout.class);
        target.tv_yg = Utils.findRequiredViewAsType(source, R.id.tv_yg, "field 'tv_yg'", TextView.class);
        target.tv_dz = Utils.findRequiredViewAsType(source, R.id.tv_dz, "field 'tv_dz'", TextView.class);
        // The underline views are plain Views, so these lookups are untyped.
        target.line_yg = Utils.findRequiredView(source, R.id.line_yg, "field 'line_yg'");
        target.line_dz = Utils.findRequiredView(source, R.id.line_dz, "field 'line_dz'");
        target.ll_sz = Utils.findRequiredViewAsType(source, R.id.ll_sz, "field 'll_sz'", LinearLayout.class);
        target.tv_sz = Utils.findRequiredViewAsType(source, R.id.tv_sz, "field 'tv_sz'", TextView.class);
        target.line_sz = Utils.findRequiredView(source, R.id.line_sz, "field 'line_sz'");
    }

    @Override
    @CallSuper
    public void unbind() {
        IncomeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is set to null before the fields are cleared, which is how a repeated unbind call
        // is detected.
        this.target = null;

        target.viewPager = null;
        target.ll_yg = null;
        target.ll_dz = null;
        target.tv_yg = null;
        target.tv_dz = null;
        target.line_yg = null;
        target.line_dz = null;
        target.ll_sz = null;
        target.tv_sz = null;
        target.line_sz = null;
    }
}
