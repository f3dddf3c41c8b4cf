/*
 * Binds OrderGroupFragment's refreshLayout and rv_list to views looked up by id in the given root,
 * and unbind sets both fields back to null. findRequiredViewAsType throws if a view is missing or
 * has another type.
 */
package com.id10000.jdd.ui.newversion.user.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.ui.PreRefreshLayout;

public class OrderGroupFragment_ViewBinding implements Unbinder {
  private OrderGroupFragment target;

  @UiThread
  public OrderGroupFragment_ViewBinding(OrderGroupFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", PreRefreshLayout.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderGroupFragment target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rv_list = null;
  }
}
