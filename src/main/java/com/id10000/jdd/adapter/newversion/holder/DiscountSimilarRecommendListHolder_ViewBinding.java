/*
 * Connects the fields of DiscountSimilarRecommendListHolder to views of its item layout and
 * releases them again. The constructor looks up each id in the source view and casts the result to
 * the field's type. ButterKnife's required lookups fail when a view is absent or has another type.
 * unbind clears the same fields so the holder no longer refers to the views.
 */
package com.id10000.jdd.adapter.newversion.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.ui.ElideTextView;

public class DiscountSimilarRecommendListHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills. unbind sets it to null, which marks the binding as
   * released.
   */
  private DiscountSimilarRecommendListHolder target;

  @UiThread
  public DiscountSimilarRecommendListHolder_ViewBinding(DiscountSimilarRecommendListHolder target,
      View source) {
    this.target = target;

    target.iv_sales = Utils.findRequiredViewAsType(source, R.id.iv_sales, "field 'iv_sales'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_original_price = Utils.findRequiredViewAsType(source, R.id.ll_original_price, "field 'll_original_price'", LinearLayout.class);
    target.tv_original_price = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tv_original_price'", ElideTextView.class);
    target.tv_after_coupons_price = Utils.findRequiredViewAsType(source, R.id.tv_after_coupons_price, "field 'tv_after_coupons_price'", TextView.class);
    target.tv_coupon_price = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tv_coupon_price'", TextView.class);
    target.tv_max_commission_price = Utils.findRequiredViewAsType(source, R.id.tv_max_commission_price, "field 'tv_max_commission_price'", TextView.class);
    target.ll_coupons = Utils.findRequiredViewAsType(source, R.id.ll_coupons, "field 'll_coupons'", LinearLayout.class);
    target.ll_commission = Utils.findRequiredViewAsType(source, R.id.ll_commission, "field 'll_commission'", LinearLayout.class);
    target.ll_container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'll_container'", LinearLayout.class);
    // The divider is stored as a plain View, so no type cast is checked for it.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscountSimilarRecommendListHolder target = this.target;
    // A second unbind call fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_sales = null;
    target.tv_title = null;
    target.ll_original_price = null;
    target.tv_original_price = null;
    target.tv_after_coupons_price = null;
    target.tv_coupon_price = null;
    target.tv_max_commission_price = null;
    target.ll_coupons = null;
    target.ll_commission = null;
    target.ll_container = null;
    target.line = null;
  }
}
