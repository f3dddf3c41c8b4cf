/*
 * Binds the activity's view fields to views in its layout and releases them again. The constructor
 * resolves each resource id inside the given root view, or the window's decor view when none is
 * given, and assigns the view to the matching field. The field name goes along for the error
 * message if a view is missing or of another type. unbind clears the stored activity first and
 * then nulls every field, so a second call fails instead of silently doing nothing.
 */
package com.id10000.jdd.ui.goodsweb;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;

public class GoodsSpellOrderActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which is how a repeated unbind is detected.
   */
  private GoodsSpellOrderActivity target;

  /**
   * Uses the whole window content as the lookup root, so it must run after setContentView has
   * attached the layout.
   */
  @UiThread
  public GoodsSpellOrderActivity_ViewBinding(GoodsSpellOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Looks up every view below source by id; findRequiredViewAsType throws when an id is absent or
   * the view is not of the requested class, so a layout missing one of these ids fails at bind
   * time rather than later.
   */
  @UiThread
  public GoodsSpellOrderActivity_ViewBinding(GoodsSpellOrderActivity target, View source) {
    this.target = target;

    // Each string names the field and is used only in the error message for that lookup.
    target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    target.ll_address = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'll_address'", LinearLayout.class);
    target.ll_address_info = Utils.findRequiredViewAsType(source, R.id.ll_address_info, "field 'll_address_info'", LinearLayout.class);
    target.tv_address_hint = Utils.findRequiredViewAsType(source, R.id.tv_address_hint, "field 'tv_address_hint'", TextView.class);
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_skuPropTxt = Utils.findRequiredViewAsType(source, R.id.tv_skuPropTxt, "field 'tv_skuPropTxt'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.iv_cut = Utils.findRequiredViewAsType(source, R.id.iv_cut, "field 'iv_cut'", ImageView.class);
    target.iv_add = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'iv_add'", ImageView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.tv_zk_price = Utils.findRequiredViewAsType(source, R.id.tv_zk_price, "field 'tv_zk_price'", TextView.class);
    target.tv_compensate_price = Utils.findRequiredViewAsType(source, R.id.tv_compensate_price, "field 'tv_compensate_price'", TextView.class);
    target.tv_price2 = Utils.findRequiredViewAsType(source, R.id.tv_price2, "field 'tv_price2'", TextView.class);
    target.tv_coupon_price = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tv_coupon_price'", TextView.class);
    target.tv_total_num = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'tv_total_num'", TextView.class);
    target.tv_total_price = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tv_total_price'", TextView.class);
    target.tv_total_price2 = Utils.findRequiredViewAsType(source, R.id.tv_total_price2, "field 'tv_total_price2'", TextView.class);
    target.tv_commission_price = Utils.findRequiredViewAsType(source, R.id.tv_commission_price, "field 'tv_commission_price'", TextView.class);
    target.tv_is_default = Utils.findRequiredViewAsType(source, R.id.tv_is_default, "field 'tv_is_default'", TextView.class);
    target.tv_region = Utils.findRequiredViewAsType(source, R.id.tv_region, "field 'tv_region'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_consignee = Utils.findRequiredViewAsType(source, R.id.tv_consignee, "field 'tv_consignee'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.et_remarks = Utils.findRequiredViewAsType(source, R.id.et_remarks, "field 'et_remarks'", EditText.class);
    target.ll_coupon_price = Utils.findRequiredViewAsType(source, R.id.ll_coupon_price, "field 'll_coupon_price'", LinearLayout.class);
    target.tv_postage = Utils.findRequiredViewAsType(source, R.id.tv_postage, "field 'tv_postage'", TextView.class);
  }

  /**
   * Overrides must call this method, as CallSuper marks.
   */
  @Override
  @CallSuper
  public void unbind() {
    GoodsSpellOrderActivity target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views once the bindings are
    // released.
    target.tv_submit = null;
    target.ll_address = null;
    target.ll_address_info = null;
    target.tv_address_hint = null;
    target.iv_img = null;
    target.tv_title = null;
    target.tv_skuPropTxt = null;
    target.tv_price = null;
    target.iv_cut = null;
    target.iv_add = null;
    target.tv_num = null;
    target.tv_zk_price = null;
    target.tv_compensate_price = null;
    target.tv_price2 = null;
    target.tv_coupon_price = null;
    target.tv_total_num = null;
    target.tv_total_price = null;
    target.tv_total_price2 = null;
    target.tv_commission_price = null;
    target.tv_is_default = null;
    target.tv_region = null;
    target.tv_address = null;
    target.tv_consignee = null;
    target.tv_phone = null;
    target.tv_tag = null;
    target.et_remarks = null;
    target.ll_coupon_price = null;
    target.tv_postage = null;
  }
}
