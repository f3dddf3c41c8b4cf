/*
 * Fills and clears ZddListFragment's list and refresh layout from the given root view; a missing
 * id or wrong view type throws at bind time. unbind nulls both fields.
 */
package com.id10000.jdd.ui.newversion.zdd;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.ui.PreRefreshLayout;

public class ZddListFragment_ViewBinding implements Unbinder {
  private ZddListFragment target;

  @UiThread
  public ZddListFragment_ViewBinding(ZddListFragment target, View source) {
    this.target = target;

    target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lv_list'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", PreRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZddListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind fails the check above instead of running
    // twice.
    this.target = null;

    target.lv_list = null;
    target.refreshLayout = null;
  }
}
