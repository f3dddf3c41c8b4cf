/*
 * Binds the fourteen views of a goods search list row into the matching fields of a
 * GoodsSearchListHolder, and later clears them. The constructor finds each view under the source
 * view by its resource ID and casts it to the field's type. unbind drops the holder reference and
 * nulls every field so the holder no longer keeps those views reachable. Each binding may be
 * unbound once; a second call finds the target already cleared and throws.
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

public class GoodsSearchListHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills. It is set to null by unbind, and that null is how a
   * repeated unbind is detected.
   */
  private GoodsSearchListHolder target;

  @UiThread
  public GoodsSearchListHolder_ViewBinding(GoodsSearchListHolder target, View source) {
    this.target = target;

    // Each lookup throws if the ID is absent under source or the view is not of the requested
    // class, so the row layout must hold all fourteen IDs with these types. The quoted text names
    // the field in that error.
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.iv_item = Utils.findRequiredViewAsType(source, R.id.iv_item, "field 'iv_item'", ImageView.class);
    target.iv_info_type = Utils.findRequiredViewAsType(source, R.id.iv_info_type, "field 'iv_info_type'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    // This view must be an ElideTextView, not a plain TextView, or the checked cast fails.
    target.tv_original_price = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tv_original_price'", ElideTextView.class);
    target.tv_volume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tv_volume'", TextView.class);
    target.tv_volume_info = Utils.findRequiredViewAsType(source, R.id.tv_volume_info, "field 'tv_volume_info'", TextView.class);
    target.ll_coupon = Utils.findRequiredViewAsType(source, R.id.ll_coupon, "field 'll_coupon'", LinearLayout.class);
    target.ll_commission = Utils.findRequiredViewAsType(source, R.id.ll_commission, "field 'll_commission'", LinearLayout.class);
    target.tv_coupon_price = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tv_coupon_price'", TextView.class);
    target.tv_max_commission_price = Utils.findRequiredViewAsType(source, R.id.tv_max_commission_price, "field 'tv_max_commission_price'", TextView.class);
    target.tv_shop_name = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tv_shop_name'", TextView.class);
    target.tv_top = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tv_top'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder is kept in a local before this.target is cleared, so its fields can still be
    // nulled after the binding is marked as cleared.
    GoodsSearchListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_content = null;
    target.iv_item = null;
    target.iv_info_type = null;
    target.tv_title = null;
    target.tv_price = null;
    target.tv_original_price = null;
    target.tv_volume = null;
    target.tv_volume_info = null;
    target.ll_coupon = null;
    target.ll_commission = null;
    target.tv_coupon_price = null;
    target.tv_max_commission_price = null;
    target.tv_shop_name = null;
    target.tv_top = null;
  }
}
