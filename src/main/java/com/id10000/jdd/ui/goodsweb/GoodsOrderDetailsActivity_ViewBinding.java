/*
 * Binds the views of the order details screen to GoodsOrderDetailsActivity fields by id, and
 * releases them again, following the Butter Knife binding pattern. The constructor fills every
 * field once, and unbind clears them; unbind may be called only once for each binding.
 */
package com.id10000.jdd.ui.goodsweb;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.ui.PreRefreshLayout;

public class GoodsOrderDetailsActivity_ViewBinding implements Unbinder {
  private GoodsOrderDetailsActivity target;

  @UiThread
  public GoodsOrderDetailsActivity_ViewBinding(GoodsOrderDetailsActivity target) {
    // When only the activity is given, the window's decor view is the root in which views are
    // searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsOrderDetailsActivity_ViewBinding(GoodsOrderDetailsActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view is not of the given class, so
    // the layout and the fields must match. The string names the field for that error message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", PreRefreshLayout.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.tv_pay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tv_pay'", TextView.class);
    target.tv_cancel_order = Utils.findRequiredViewAsType(source, R.id.tv_cancel_order, "field 'tv_cancel_order'", TextView.class);
    target.tv_confirm_receipt = Utils.findRequiredViewAsType(source, R.id.tv_confirm_receipt, "field 'tv_confirm_receipt'", TextView.class);
    target.tv_delivery = Utils.findRequiredViewAsType(source, R.id.tv_delivery, "field 'tv_delivery'", TextView.class);
    target.tv_service = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tv_service'", TextView.class);
    target.tv_postsale = Utils.findRequiredViewAsType(source, R.id.tv_postsale, "field 'tv_postsale'", TextView.class);
    target.tv_buy_again = Utils.findRequiredViewAsType(source, R.id.tv_buy_again, "field 'tv_buy_again'", TextView.class);
    target.rl_top_more = Utils.findRequiredViewAsType(source, R.id.rl_top_more, "field 'rl_top_more'", RelativeLayout.class);
    // v_red_tip is bound as a plain View, so its type is not checked.
    target.v_red_tip = Utils.findRequiredView(source, R.id.v_red_tip, "field 'v_red_tip'");
    target.iv_top_more = Utils.findRequiredViewAsType(source, R.id.iv_top_more, "field 'iv_top_more'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsOrderDetailsActivity target = this.target;
    // target doubles as the bound flag: it is null after the first unbind, so a second call throws
    // instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views once it is unbound.
    target.refreshLayout = null;
    target.rv_list = null;
    target.tv_pay = null;
    target.tv_cancel_order = null;
    target.tv_confirm_receipt = null;
    target.tv_delivery = null;
    target.tv_service = null;
    target.tv_postsale = null;
    target.tv_buy_again = null;
    target.rl_top_more = null;
    target.v_red_tip = null;
    target.iv_top_more = null;
  }
}
