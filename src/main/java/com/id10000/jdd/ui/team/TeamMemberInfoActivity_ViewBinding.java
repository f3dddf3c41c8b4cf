/*
 * Connects TeamMemberInfoActivity's @BindView fields to views in its layout and releases them
 * again. The one-argument constructor searches the window's decor view; the two-argument one
 * searches any given root and assigns each field by id with a type check. unbind nulls every one
 * of those fields and clears target, so a second unbind throws IllegalStateException.
 */
package com.id10000.jdd.ui.team;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class TeamMemberInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how a repeated unbind is
   * detected.
   */
  private TeamMemberInfoActivity target;

  @UiThread
  public TeamMemberInfoActivity_ViewBinding(TeamMemberInfoActivity target) {
    // The decor view is the root of the whole window, so views added through setContentView are
    // found under it. Binding before setContentView would find none of them.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeamMemberInfoActivity_ViewBinding(TeamMemberInfoActivity target, View source) {
    this.target = target;

    // Each lookup is required: findRequiredViewAsType throws if the id is missing from the layout
    // or the view is not the given class. The quoted field name goes into that error message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ll_mark_tag = Utils.findRequiredViewAsType(source, R.id.ll_mark_tag, "field 'll_mark_tag'", LinearLayout.class);
    target.ll_mark = Utils.findRequiredViewAsType(source, R.id.ll_mark, "field 'll_mark'", LinearLayout.class);
    target.tv_mark = Utils.findRequiredViewAsType(source, R.id.tv_mark, "field 'tv_mark'", TextView.class);
    target.ll_tag = Utils.findRequiredViewAsType(source, R.id.ll_tag, "field 'll_tag'", LinearLayout.class);
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.ll_phone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'll_phone'", LinearLayout.class);
    target.ll_phone_container = Utils.findRequiredViewAsType(source, R.id.ll_phone_container, "field 'll_phone_container'", LinearLayout.class);
    target.tv_register_date = Utils.findRequiredViewAsType(source, R.id.tv_register_date, "field 'tv_register_date'", TextView.class);
    target.tv_login_date = Utils.findRequiredViewAsType(source, R.id.tv_login_date, "field 'tv_login_date'", TextView.class);
    target.tv_open_time = Utils.findRequiredViewAsType(source, R.id.tv_open_time, "field 'tv_open_time'", TextView.class);
    target.tv_order_time = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tv_order_time'", TextView.class);
    target.tv_invite_num = Utils.findRequiredViewAsType(source, R.id.tv_invite_num, "field 'tv_invite_num'", TextView.class);
    target.tv_profit = Utils.findRequiredViewAsType(source, R.id.tv_profit, "field 'tv_profit'", TextView.class);
    target.tv_ali_state = Utils.findRequiredViewAsType(source, R.id.tv_ali_state, "field 'tv_ali_state'", TextView.class);
    target.tv_shop_car_state = Utils.findRequiredViewAsType(source, R.id.tv_shop_car_state, "field 'tv_shop_car_state'", TextView.class);
    // Adding a @BindView field to the activity needs a matching lookup here and a matching null
    // assignment in unbind.
    target.ll_my_profit = Utils.findRequiredViewAsType(source, R.id.ll_my_profit, "field 'll_my_profit'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamMemberInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, any use of these fields in the activity sees null.
    target.refreshLayout = null;
    target.ll_mark_tag = null;
    target.ll_mark = null;
    target.tv_mark = null;
    target.ll_tag = null;
    target.tv_tag = null;
    target.ll_phone = null;
    target.ll_phone_container = null;
    target.tv_register_date = null;
    target.tv_login_date = null;
    target.tv_open_time = null;
    target.tv_order_time = null;
    target.tv_invite_num = null;
    target.tv_profit = null;
    target.tv_ali_state = null;
    target.tv_shop_car_state = null;
    target.ll_my_profit = null;
  }
}
