/*
 * Binds MainActivity's tab bar, top-right button, main container and news-tip views to the
 * activity's fields by view id, and clears all of them in unbind.
 */
package com.id10000.jdd.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so the ids are searched in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class; the quoted
    // field name appears in that error message.
    target.rl_tab_main = Utils.findRequiredViewAsType(source, R.id.rl_tab_main, "field 'rl_tab_main'", RelativeLayout.class);
    target.iv_tab_main = Utils.findRequiredViewAsType(source, R.id.iv_tab_main, "field 'iv_tab_main'", ImageView.class);
    target.tv_tab_main = Utils.findRequiredViewAsType(source, R.id.tv_tab_main, "field 'tv_tab_main'", TextView.class);
    target.rl_tab_lxd = Utils.findRequiredViewAsType(source, R.id.rl_tab_lxd, "field 'rl_tab_lxd'", RelativeLayout.class);
    target.iv_tab_lxd = Utils.findRequiredViewAsType(source, R.id.iv_tab_lxd, "field 'iv_tab_lxd'", ImageView.class);
    target.tv_tab_lxd = Utils.findRequiredViewAsType(source, R.id.tv_tab_lxd, "field 'tv_tab_lxd'", TextView.class);
    target.rl_tab_msg = Utils.findRequiredViewAsType(source, R.id.rl_tab_msg, "field 'rl_tab_msg'", RelativeLayout.class);
    target.iv_tab_msg = Utils.findRequiredViewAsType(source, R.id.iv_tab_msg, "field 'iv_tab_msg'", ImageView.class);
    target.tv_tab_msg = Utils.findRequiredViewAsType(source, R.id.tv_tab_msg, "field 'tv_tab_msg'", TextView.class);
    target.rl_tab_sdd = Utils.findRequiredViewAsType(source, R.id.rl_tab_sdd, "field 'rl_tab_sdd'", RelativeLayout.class);
    target.iv_tab_sdd = Utils.findRequiredViewAsType(source, R.id.iv_tab_sdd, "field 'iv_tab_sdd'", ImageView.class);
    target.tv_tab_sdd = Utils.findRequiredViewAsType(source, R.id.tv_tab_sdd, "field 'tv_tab_sdd'", TextView.class);
    target.rl_top_right2 = Utils.findRequiredViewAsType(source, R.id.rl_top_right2, "field 'rl_top_right2'", RelativeLayout.class);
    target.iv_top_right2 = Utils.findRequiredViewAsType(source, R.id.iv_top_right2, "field 'iv_top_right2'", ImageView.class);
    target.rl_main_container = Utils.findRequiredViewAsType(source, R.id.rl_main_container, "field 'rl_main_container'", RelativeLayout.class);
    target.rl_tab_class = Utils.findRequiredViewAsType(source, R.id.rl_tab_class, "field 'rl_tab_class'", RelativeLayout.class);
    target.iv_tab_class = Utils.findRequiredViewAsType(source, R.id.iv_tab_class, "field 'iv_tab_class'", ImageView.class);
    target.tv_tab_class = Utils.findRequiredViewAsType(source, R.id.tv_tab_class, "field 'tv_tab_class'", TextView.class);
    target.tab_news_tip = Utils.findRequiredViewAsType(source, R.id.tab_news_tip, "field 'tab_news_tip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared first so the binding no longer holds the activity.
    this.target = null;

    target.rl_tab_main = null;
    target.iv_tab_main = null;
    target.tv_tab_main = null;
    target.rl_tab_lxd = null;
    target.iv_tab_lxd = null;
    target.tv_tab_lxd = null;
    target.rl_tab_msg = null;
    target.iv_tab_msg = null;
    target.tv_tab_msg = null;
    target.rl_tab_sdd = null;
    target.iv_tab_sdd = null;
    target.tv_tab_sdd = null;
    target.rl_top_right2 = null;
    target.iv_top_right2 = null;
    target.rl_main_container = null;
    target.rl_tab_class = null;
    target.iv_tab_class = null;
    target.tv_tab_class = null;
    target.tab_news_tip = null;
  }
}
