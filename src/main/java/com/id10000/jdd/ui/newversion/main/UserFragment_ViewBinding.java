/*
 * Connects the fields of UserFragment to views in its inflated layout, and later disconnects them.
 * The constructor resolves each resource id under the source root, checks the view's class and
 * stores the view in the fragment field, so the fragment can touch these fields only once
 * construction has finished. unbind clears the same set of fields and the stored fragment
 * reference, and a second call throws. The required order is therefore: construct, use, then
 * unbind exactly once.
 */
package com.id10000.jdd.ui.newversion.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.ui.RoundImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class UserFragment_ViewBinding implements Unbinder {
  /**
   * Non-null exactly between construction and the first unbind; the null check in unbind relies on
   * that.
   */
  private UserFragment target;

  /**
   * Marked UiThread because it reads the view hierarchy, so it is meant to run on the main thread.
   */
  @UiThread
  public UserFragment_ViewBinding(UserFragment target, View source) {
    // Kept so that unbind can later null the fields of this same fragment.
    this.target = target;

    // ButterKnife's required-view helper throws an exception naming the quoted field when the id
    // is missing under source, or when the view found is of another class. Every view listed here
    // must therefore exist in the layout with a matching type.
    target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", LinearLayout.class);
    // This is the only lookup that skips the class check, so the field takes whatever view has
    // this id.
    target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The field name and the resource id differ here: the field iv_head is filled from
    // R.id.riv_head, and the view must pass the check as a RoundImageView, not just any ImageView.
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.riv_head, "field 'iv_head'", RoundImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_account_money = Utils.findRequiredViewAsType(source, R.id.tv_account_money, "field 'tv_account_money'", TextView.class);
    target.tv_yg_money = Utils.findRequiredViewAsType(source, R.id.tv_yg_money, "field 'tv_yg_money'", TextView.class);
    target.tv_save_money = Utils.findRequiredViewAsType(source, R.id.tv_save_money, "field 'tv_save_money'", TextView.class);
    target.rl_setting = Utils.findRequiredViewAsType(source, R.id.rl_setting, "field 'rl_setting'", RelativeLayout.class);
    // The scroll container is checked against the AndroidX NestedScrollView, so a plain ScrollView
    // under this id would fail the class check.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.iv_setting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'iv_setting'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_top_bg = Utils.findRequiredViewAsType(source, R.id.ll_top_bg, "field 'll_top_bg'", LinearLayout.class);
    target.tv_1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv_1'", TextView.class);
    target.tv_2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv_2'", TextView.class);
    target.tv_3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tv_3'", TextView.class);
    target.ll_all_order = Utils.findRequiredViewAsType(source, R.id.ll_all_order, "field 'll_all_order'", LinearLayout.class);
    target.rl_waitpay = Utils.findRequiredViewAsType(source, R.id.rl_waitpay, "field 'rl_waitpay'", RelativeLayout.class);
    target.rl_waitgoods = Utils.findRequiredViewAsType(source, R.id.rl_waitgoods, "field 'rl_waitgoods'", RelativeLayout.class);
    target.ll_dz = Utils.findRequiredViewAsType(source, R.id.ll_dz, "field 'll_dz'", LinearLayout.class);
    target.ll_yg = Utils.findRequiredViewAsType(source, R.id.ll_yg, "field 'll_yg'", LinearLayout.class);
    target.ll_save_money = Utils.findRequiredViewAsType(source, R.id.ll_save_money, "field 'll_save_money'", LinearLayout.class);
    target.ll_user_underLine = Utils.findRequiredViewAsType(source, R.id.ll_user_underLine, "field 'll_user_underLine'", LinearLayout.class);
    target.tv_bind_ali_account = Utils.findRequiredViewAsType(source, R.id.tv_bind_ali_account, "field 'tv_bind_ali_account'", TextView.class);
    target.ll_bind_tip = Utils.findRequiredViewAsType(source, R.id.ll_bind_tip, "field 'll_bind_tip'", LinearLayout.class);
    target.rl_income = Utils.findRequiredViewAsType(source, R.id.rl_income, "field 'rl_income'", RelativeLayout.class);
    target.iv_mine_code = Utils.findRequiredViewAsType(source, R.id.iv_mine_code, "field 'iv_mine_code'", ImageView.class);
    target.ll_balance = Utils.findRequiredViewAsType(source, R.id.ll_balance, "field 'll_balance'", LinearLayout.class);
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    target.iv_customer_service = Utils.findRequiredViewAsType(source, R.id.iv_customer_service, "field 'iv_customer_service'", ImageView.class);
    target.rl_after_sales = Utils.findRequiredViewAsType(source, R.id.rl_after_sales, "field 'rl_after_sales'", RelativeLayout.class);
    target.ll_browse = Utils.findRequiredViewAsType(source, R.id.ll_browse, "field 'll_browse'", LinearLayout.class);
    target.ll_favorites = Utils.findRequiredViewAsType(source, R.id.ll_favorites, "field 'll_favorites'", LinearLayout.class);
    target.tv_browse = Utils.findRequiredViewAsType(source, R.id.tv_browse, "field 'tv_browse'", TextView.class);
    target.tv_favorites = Utils.findRequiredViewAsType(source, R.id.tv_favorites, "field 'tv_favorites'", TextView.class);
    // rv_function is the only RecyclerView bound here; its adapter and layout manager are not set
    // by this class.
    target.rv_function = Utils.findRequiredViewAsType(source, R.id.rv_function, "field 'rv_function'", RecyclerView.class);
    target.iv_wait_goods = Utils.findRequiredViewAsType(source, R.id.iv_wait_goods, "field 'iv_wait_goods'", ImageView.class);
    target.ll_wait_goods = Utils.findRequiredViewAsType(source, R.id.ll_wait_goods, "field 'll_wait_goods'", LinearLayout.class);
    target.tv_logistics_remark = Utils.findRequiredViewAsType(source, R.id.tv_logistics_remark, "field 'tv_logistics_remark'", TextView.class);
    target.iv_goods_pic = Utils.findRequiredViewAsType(source, R.id.iv_goods_pic, "field 'iv_goods_pic'", ImageView.class);
    target.tv_waitpay_tip = Utils.findRequiredViewAsType(source, R.id.tv_waitpay_tip, "field 'tv_waitpay_tip'", TextView.class);
    target.tv_waitgoods_tip = Utils.findRequiredViewAsType(source, R.id.tv_waitgoods_tip, "field 'tv_waitgoods_tip'", TextView.class);
    target.tv_after_sales_tip = Utils.findRequiredViewAsType(source, R.id.tv_after_sales_tip, "field 'tv_after_sales_tip'", TextView.class);
    target.rl_waitsend = Utils.findRequiredViewAsType(source, R.id.rl_waitsend, "field 'rl_waitsend'", RelativeLayout.class);
    target.tv_waitsend_tip = Utils.findRequiredViewAsType(source, R.id.tv_waitsend_tip, "field 'tv_waitsend_tip'", TextView.class);
  }

  /**
   * CallSuper obliges any override of unbind to call this method, or the fields below would stay
   * bound.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserFragment target = this.target;
    // A second unbind fails loudly instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The fragment reference is dropped first, so this binding holds no fragment once unbind has
    // run.
    this.target = null;

    // Each field assigned in the constructor is set to null here, in the same order, which
    // releases the old views. A field added to the constructor must be added here too, or the
    // fragment keeps a stale view after unbind.
    target.ll_top = null;
    target.statusBarView = null;
    target.refreshLayout = null;
    target.iv_head = null;
    target.tv_nickname = null;
    target.tv_account_money = null;
    target.tv_yg_money = null;
    target.tv_save_money = null;
    target.rl_setting = null;
    target.scrollView = null;
    target.iv_setting = null;
    target.tv_title = null;
    target.ll_top_bg = null;
    target.tv_1 = null;
    target.tv_2 = null;
    target.tv_3 = null;
    target.ll_all_order = null;
    target.rl_waitpay = null;
    target.rl_waitgoods = null;
    target.ll_dz = null;
    target.ll_yg = null;
    target.ll_save_money = null;
    target.ll_user_underLine = null;
    target.tv_bind_ali_account = null;
    target.ll_bind_tip = null;
    target.rl_income = null;
    target.iv_mine_code = null;
    target.ll_balance = null;
    target.tv_balance = null;
    target.iv_customer_service = null;
    target.rl_after_sales = null;
    target.ll_browse = null;
    target.ll_favorites = null;
    target.tv_browse = null;
    target.tv_favorites = null;
    target.rv_function = null;
    target.iv_wait_goods = null;
    target.ll_wait_goods = null;
    target.tv_logistics_remark = null;
    target.iv_goods_pic = null;
    target.tv_waitpay_tip = null;
    target.tv_waitgoods_tip = null;
    target.tv_after_sales_tip = null;
    target.rl_waitsend = null;
    // After this line all 45 bound fields of the fragment are null, so fragment code that runs
    // after unbind must not use them.
    target.tv_waitsend_tip = null;
  }
}
