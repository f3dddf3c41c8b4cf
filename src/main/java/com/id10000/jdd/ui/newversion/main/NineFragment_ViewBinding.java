/*
 * Connects NineFragment's annotated view fields to views in the inflated layout, and clears them
 * again later. The constructor looks up each id under source and assigns the result to the
 * matching field, throwing an exception that names the field if a required view is absent. unbind
 * nulls the same fields and drops its target, so a second call fails.
 */
package com.id10000.jdd.ui.newversion.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;

public class NineFragment_ViewBinding implements Unbinder {
  private NineFragment target;

  @UiThread
  public NineFragment_ViewBinding(NineFragment target, View source) {
    this.target = target;

    target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", LinearLayout.class);
    // statusBarView is declared as a plain View, so it is looked up without a type check, unlike
    // the typed lookups around it.
    target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    target.rl_top = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_top'", RelativeLayout.class);
    target.iv_category_img = Utils.findRequiredViewAsType(source, R.id.iv_category_img, "field 'iv_category_img'", ImageView.class);
    target.rl_search = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rl_search'", RelativeLayout.class);
    target.recyclerView_tab = Utils.findRequiredViewAsType(source, R.id.recyclerView_tab, "field 'recyclerView_tab'", RecyclerView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.ll_placeHolder = Utils.findRequiredViewAsType(source, R.id.ll_placeHolder, "field 'll_placeHolder'", LinearLayout.class);
    target.tv_tip2 = Utils.findRequiredViewAsType(source, R.id.tv_tip2, "field 'tv_tip2'", TextView.class);
    target.iv_loading_placeholder = Utils.findRequiredViewAsType(source, R.id.iv_loading_placeholder, "field 'iv_loading_placeholder'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NineFragment target = this.target;
    // Guards against unbinding twice: the first call sets target to null, and any later call
    // throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The view fields are nulled so the fragment holds no views after its layout is discarded.
    target.ll_top = null;
    target.statusBarView = null;
    target.rl_top = null;
    target.iv_category_img = null;
    target.rl_search = null;
    target.recyclerView_tab = null;
    target.viewPager = null;
    target.ll_placeHolder = null;
    target.tv_tip2 = null;
    target.iv_loading_placeholder = null;
  }
}
