/*
 * Fills ClassFragment's bound view fields from an inflated layout and clears them again. The
 * constructor looks up each view by id and casts it to the field's type; the quoted field name
 * describes a view that is missing or of the wrong type. unbind sets every field to null and drops
 * the target.
 */
package com.id10000.jdd.ui.newversion.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;

public class ClassFragment_ViewBinding implements Unbinder {
  private ClassFragment target;

  @UiThread
  public ClassFragment_ViewBinding(ClassFragment target, View source) {
    this.target = target;

    target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    target.lv_category_menu = Utils.findRequiredViewAsType(source, R.id.lv_category_menu, "field 'lv_category_menu'", ListView.class);
    target.rv_category_class = Utils.findRequiredViewAsType(source, R.id.rv_category_class, "field 'rv_category_class'", RecyclerView.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
    target.rl_top_msg = Utils.findRequiredViewAsType(source, R.id.rl_top_msg, "field 'rl_top_msg'", RelativeLayout.class);
    target.tv_msg_count = Utils.findRequiredViewAsType(source, R.id.tv_msg_count, "field 'tv_msg_count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBarView = null;
    target.lv_category_menu = null;
    target.rv_category_class = null;
    target.ll_search = null;
    target.tv_search = null;
    target.rl_top_msg = null;
    target.tv_msg_count = null;
  }
}
