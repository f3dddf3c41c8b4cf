/*
 * Connects the views of the group goods details screen to GoodsSpellDetailsActivity fields by id:
 * two tabs with their underline views, the commission and group commission blocks, an image list
 * and a favorites control. The constructor resolves all of them at once, so a missing id or a
 * wrong type stops binding with an exception. unbind sets each field back to null and may run only
 * once.
 */
package com.id10000.jdd.ui.goodsweb;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.ui.PreRefreshLayout;

public class GoodsSpellDetailsActivity_ViewBinding implements Unbinder {
  private GoodsSpellDetailsActivity target;

  @UiThread
  public GoodsSpellDetailsActivity_ViewBinding(GoodsSpellDetailsActivity target) {
    // When no view is given, the window's decor view is the root that is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsSpellDetailsActivity_ViewBinding(GoodsSpellDetailsActivity target, View source) {
    this.target = target;

    // Each lookup is independent of the others, so their order does not matter; the string only
    // labels the field in the failure message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", PreRefreshLayout.class);
    target.ll_tab_goods = Utils.findRequiredViewAsType(source, R.id.ll_tab_goods, "field 'll_tab_goods'", LinearLayout.class);
    // line_goods, line_detail and v_red_tip are bound as plain View, so their types are not
    // checked, unlike the other fields.
    target.line_goods = Utils.findRequiredView(source, R.id.line_goods, "field 'line_goods'");
    target.tv_tab_goods = Utils.findRequiredViewAsType(source, R.id.tv_tab_goods, "field 'tv_tab_goods'", TextView.class);
    target.ll_tab_detail = Utils.findRequiredViewAsType(source, R.id.ll_tab_detail, "field 'll_tab_detail'", LinearLayout.class);
    target.line_detail = Utils.findRequiredView(source, R.id.line_detail, "field 'line_detail'");
    target.tv_tab_detail = Utils.findRequiredViewAsType(source, R.id.tv_tab_detail, "field 'tv_tab_detail'", TextView.class);
    target.tv_commission_info = Utils.findRequiredViewAsType(source, R.id.tv_commission_info, "field 'tv_commission_info'", TextView.class);
    target.v_red_tip = Utils.findRequiredView(source, R.id.v_red_tip, "field 'v_red_tip'");
    target.ll_tab = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'll_tab'", LinearLayout.class);
    target.rv_list_img = Utils.findRequiredViewAsType(source, R.id.rv_list_img, "field 'rv_list_img'", RecyclerView.class);
    // The commission fields come as LinearLayout containers and TextView values with matching
    // names, and every one of them must exist in the layout for binding to succeed.
    target.ll_group_commission_price = Utils.findRequiredViewAsType(source, R.id.ll_group_commission_price, "field 'll_group_commission_price'", LinearLayout.class);
    target.tv_group_commission_price = Utils.findRequiredViewAsType(source, R.id.tv_group_commission_price, "field 'tv_group_commission_price'", TextView.class);
    target.ll_commission_price = Utils.findRequiredViewAsType(source, R.id.ll_commission_price, "field 'll_commission_price'", LinearLayout.class);
    target.tv_commission_price = Utils.findRequiredViewAsType(source, R.id.tv_commission_price, "field 'tv_commission_price'", TextView.class);
    target.tv_compensate_price = Utils.findRequiredViewAsType(source, R.id.tv_compensate_price, "field 'tv_compensate_price'", TextView.class);
    target.iv_turn_up = Utils.findRequiredViewAsType(source, R.id.iv_turn_up, "field 'iv_turn_up'", ImageView.class);
    target.ll_commission = Utils.findRequiredViewAsType(source, R.id.ll_commission, "field 'll_commission'", LinearLayout.class);
    target.ll_group_commission = Utils.findRequiredViewAsType(source, R.id.ll_group_commission, "field 'll_group_commission'", LinearLayout.class);
    target.ll_service = Utils.findRequiredViewAsType(source, R.id.ll_service, "field 'll_service'", LinearLayout.class);
    target.ll_favorites = Utils.findRequiredViewAsType(source, R.id.ll_favorites, "field 'll_favorites'", LinearLayout.class);
    target.tv_favorites = Utils.findRequiredViewAsType(source, R.id.tv_favorites, "field 'tv_favorites'", TextView.class);
    target.iv_favorites = Utils.findRequiredViewAsType(source, R.id.iv_favorites, "field 'iv_favorites'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsSpellDetailsActivity target = this.target;
    // target is read once and then nulled, so any later unbind call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 23 fields bound in the constructor are cleared here; a field added to the constructor
    // needs a matching line in this method.
    target.refreshLayout = null;
    target.ll_tab_goods = null;
    target.line_goods = null;
    target.tv_tab_goods = null;
    target.ll_tab_detail = null;
    target.line_detail = null;
    target.tv_tab_detail = null;
    target.tv_commission_info = null;
    target.v_red_tip = null;
    target.ll_tab = null;
    target.rv_list_img = null;
    target.ll_group_commission_price = null;
    target.tv_group_commission_price = null;
    target.ll_commission_price = null;
    target.tv_commission_price = null;
    target.tv_compensate_price = null;
    target.iv_turn_up = null;
    target.ll_commission = null;
    target.ll_group_commission = null;
    target.ll_service = null;
    target.ll_favorites = null;
    target.tv_favorites = null;
    target.iv_favorites = null;
  }
}
