/*
 * Binds the nine views of a similar-goods card into the fields of a ShopCarSimilarListHolder. The
 * constructor finds each view under source by ID and casts it to the field's type. unbind clears
 * the target and then nulls each field, and it throws if called a second time.
 */
package com.id10000.jdd.adapter.newversion.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.ui.ElideTextView;

public class ShopCarSimilarListHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. Null after unbind, which is what blocks a second unbind.
   */
  private ShopCarSimilarListHolder target;

  @UiThread
  public ShopCarSimilarListHolder_ViewBinding(ShopCarSimilarListHolder target, View source) {
    this.target = target;

    // A missing ID or a view of the wrong class makes the lookup throw, naming the field in the
    // quoted text. The layout must therefore hold all nine IDs with these types.
    target.iv_item = Utils.findRequiredViewAsType(source, R.id.iv_item, "field 'iv_item'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_after_coupons_price = Utils.findRequiredViewAsType(source, R.id.tv_after_coupons_price, "field 'tv_after_coupons_price'", TextView.class);
    // tv_price must be an ElideTextView here, unlike tv_after_coupons_price.
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", ElideTextView.class);
    target.tv_coupon_price = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tv_coupon_price'", TextView.class);
    target.tv_max_commission_price = Utils.findRequiredViewAsType(source, R.id.tv_max_commission_price, "field 'tv_max_commission_price'", TextView.class);
    target.ll_coupons = Utils.findRequiredViewAsType(source, R.id.ll_coupons, "field 'll_coupons'", LinearLayout.class);
    target.ll_commission = Utils.findRequiredViewAsType(source, R.id.ll_commission, "field 'll_commission'", LinearLayout.class);
    target.rl_container = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rl_container'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder is kept in a local so its fields can be nulled after the binding is marked as
    // cleared.
    ShopCarSimilarListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_item = null;
    target.tv_title = null;
    target.tv_after_coupons_price = null;
    target.tv_price = null;
    target.tv_coupon_price = null;
    target.tv_max_commission_price = null;
    target.ll_coupons = null;
    target.ll_commission = null;
    target.rl_container = null;
  }
}
