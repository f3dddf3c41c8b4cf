/*
 * Binds the four views of the payment success screen to GoodsPaySuccessActivity fields by id,
 * checking the type of each, and clears them in unbind. When no root view is given, the window's
 * decor view is searched.
 */
package com.id10000.jdd.ui.goodsweb;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.ui.PreRefreshLayout;

public class GoodsPaySuccessActivity_ViewBinding implements Unbinder {
  private GoodsPaySuccessActivity target;

  @UiThread
  public GoodsPaySuccessActivity_ViewBinding(GoodsPaySuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsPaySuccessActivity_ViewBinding(GoodsPaySuccessActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", PreRefreshLayout.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.tv_back_main = Utils.findRequiredViewAsType(source, R.id.tv_back_main, "field 'tv_back_main'", TextView.class);
    target.tv_order = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'tv_order'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsPaySuccessActivity target = this.target;
    // A null target means unbind has already run, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled after target is cleared, which releases the views.
    target.refreshLayout = null;
    target.rv_list = null;
    target.tv_back_main = null;
    target.tv_order = null;
  }
}
