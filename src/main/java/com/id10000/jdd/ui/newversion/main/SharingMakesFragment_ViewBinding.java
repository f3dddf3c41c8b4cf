/*
 * Connects SharingMakesFragment's annotated view fields to views in the inflated layout, and
 * clears them again later. The constructor looks up each id under source and assigns it to the
 * matching field. Typed lookups cast the view to the declared class, and every lookup throws an
 * exception that names the field if the view is absent. unbind nulls the same fields and drops its
 * target, so calling it a second time fails.
 */
package com.id10000.jdd.ui.newversion.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;

public class SharingMakesFragment_ViewBinding implements Unbinder {
  private SharingMakesFragment target;

  @UiThread
  public SharingMakesFragment_ViewBinding(SharingMakesFragment target, View source) {
    this.target = target;

    // statusBarView and the three underline views are plain View fields, so they are looked up
    // without a type check.
    target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    target.ll_recommended = Utils.findRequiredViewAsType(source, R.id.ll_recommended, "field 'll_recommended'", LinearLayout.class);
    target.tv_recommended = Utils.findRequiredViewAsType(source, R.id.tv_recommended, "field 'tv_recommended'", TextView.class);
    target.line_recommended = Utils.findRequiredView(source, R.id.line_recommended, "field 'line_recommended'");
    target.ll_marketing = Utils.findRequiredViewAsType(source, R.id.ll_marketing, "field 'll_marketing'", LinearLayout.class);
    target.tv_marketing = Utils.findRequiredViewAsType(source, R.id.tv_marketing, "field 'tv_marketing'", TextView.class);
    target.line_marketing = Utils.findRequiredView(source, R.id.line_marketing, "field 'line_marketing'");
    target.ll_newbie = Utils.findRequiredViewAsType(source, R.id.ll_newbie, "field 'll_newbie'", LinearLayout.class);
    target.tv_newbie = Utils.findRequiredViewAsType(source, R.id.tv_newbie, "field 'tv_newbie'", TextView.class);
    target.line_newbie = Utils.findRequiredView(source, R.id.line_newbie, "field 'line_newbie'");
    // The pager must be bound before SharingMakesFragment.initView runs, because initView sets its
    // adapter right away.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.rl_placeholder = Utils.findRequiredViewAsType(source, R.id.rl_placeholder, "field 'rl_placeholder'", RelativeLayout.class);
    target.tv_retry = Utils.findRequiredViewAsType(source, R.id.tv_retry, "field 'tv_retry'", TextView.class);
    target.iv_loading_placeholder = Utils.findRequiredViewAsType(source, R.id.iv_loading_placeholder, "field 'iv_loading_placeholder'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SharingMakesFragment target = this.target;
    // Guards against unbinding twice: the first call sets target to null, and any later call
    // throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled, so the fragment holds no views after its layout is discarded.
    target.statusBarView = null;
    target.ll_recommended = null;
    target.tv_recommended = null;
    target.line_recommended = null;
    target.ll_marketing = null;
    target.tv_marketing = null;
    target.line_marketing = null;
    target.ll_newbie = null;
    target.tv_newbie = null;
    target.line_newbie = null;
    target.viewPager = null;
    target.rl_placeholder = null;
    target.tv_retry = null;
    target.iv_loading_placeholder = null;
  }
}
