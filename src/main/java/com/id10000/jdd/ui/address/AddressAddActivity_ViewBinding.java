/*
 * Binds the address-entry screen's views into fields of an AddressAddActivity and later clears
 * them again. A constructor looks up each view by id under a root view and assigns it to the
 * matching field. unbind() nulls the same fields and drops the target. The two are meant to be
 * called once each, in that order.
 */
package com.id10000.jdd.ui.address;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * ButterKnife Unbinder for AddressAddActivity. The activity's layout must already be set when a
 * constructor runs, or the lookups fail.
 */
public class AddressAddActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind(). Its null value marks that the bindings were already
   * cleared.
   */
  private AddressAddActivity target;

  @UiThread
  public AddressAddActivity_ViewBinding(AddressAddActivity target) {
    // Uses the window's decor view as the lookup root, so any id anywhere in the activity's
    // content is found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressAddActivity_ViewBinding(AddressAddActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the requested
    // class. The quoted field name is used in that error message, so every field listed here is
    // mandatory in the layout.
    target.sv_data = Utils.findRequiredViewAsType(source, R.id.sv_data, "field 'sv_data'", NestedScrollView.class);
    target.ll_addr_select = Utils.findRequiredViewAsType(source, R.id.ll_addr_select, "field 'll_addr_select'", LinearLayout.class);
    target.tv_store_addr = Utils.findRequiredViewAsType(source, R.id.tv_store_addr, "field 'tv_store_addr'", TextView.class);
    target.iv_state_switch = Utils.findRequiredViewAsType(source, R.id.iv_state_switch, "field 'iv_state_switch'", ImageView.class);
    target.et_consignee = Utils.findRequiredViewAsType(source, R.id.et_consignee, "field 'et_consignee'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_address = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'et_address'", EditText.class);
    target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    target.iv_phone_book = Utils.findRequiredViewAsType(source, R.id.iv_phone_book, "field 'iv_phone_book'", ImageView.class);
    // The label area is a TagFlowLayout from the flowlayout library, so the layout must declare
    // that exact type.
    target.tfl_label = Utils.findRequiredViewAsType(source, R.id.tfl_label, "field 'tfl_label'", TagFlowLayout.class);
    target.tv_picture_recognition = Utils.findRequiredViewAsType(source, R.id.tv_picture_recognition, "field 'tv_picture_recognition'", TextView.class);
    target.iv_lable_add = Utils.findRequiredViewAsType(source, R.id.iv_lable_add, "field 'iv_lable_add'", ImageView.class);
    target.ll_tab_add = Utils.findRequiredViewAsType(source, R.id.ll_tab_add, "field 'll_tab_add'", LinearLayout.class);
    target.et_tab_add = Utils.findRequiredViewAsType(source, R.id.et_tab_add, "field 'et_tab_add'", EditText.class);
    target.tv_tab_submit = Utils.findRequiredViewAsType(source, R.id.tv_tab_submit, "field 'tv_tab_submit'", TextView.class);
    target.ll_tab_update = Utils.findRequiredViewAsType(source, R.id.ll_tab_update, "field 'll_tab_update'", LinearLayout.class);
    target.iv_address_location = Utils.findRequiredViewAsType(source, R.id.iv_address_location, "field 'iv_address_location'", ImageView.class);
    target.tv_tab_label = Utils.findRequiredViewAsType(source, R.id.tv_tab_label, "field 'tv_tab_label'", TextView.class);
    target.tv_tab_update = Utils.findRequiredViewAsType(source, R.id.tv_tab_update, "field 'tv_tab_update'", TextView.class);
    target.et_distinguish = Utils.findRequiredViewAsType(source, R.id.et_distinguish, "field 'et_distinguish'", EditText.class);
    target.tv_analysis = Utils.findRequiredViewAsType(source, R.id.tv_analysis, "field 'tv_analysis'", TextView.class);
    target.tv_analysis_cancel = Utils.findRequiredViewAsType(source, R.id.tv_analysis_cancel, "field 'tv_analysis_cancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressAddActivity target = this.target;
    // A second unbind() fails here instead of silently nulling fields on an activity that may have
    // been rebound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means a concurrent or repeated call sees null and throws, rather
    // than running the field resets twice.
    this.target = null;

    // Dropping these references stops the activity from keeping its detached views reachable after
    // unbinding.
    target.sv_data = null;
    target.ll_addr_select = null;
    target.tv_store_addr = null;
    target.iv_state_switch = null;
    target.et_consignee = null;
    target.et_phone = null;
    target.et_address = null;
    target.tv_submit = null;
    target.iv_phone_book = null;
    target.tfl_label = null;
    target.tv_picture_recognition = null;
    target.iv_lable_add = null;
    target.ll_tab_add = null;
    target.et_tab_add = null;
    target.tv_tab_submit = null;
    target.ll_tab_update = null;
    target.iv_address_location = null;
    target.tv_tab_label = null;
    target.tv_tab_update = null;
    target.et_distinguish = null;
    target.tv_analysis = null;
    target.tv_analysis_cancel = null;
  }
}
