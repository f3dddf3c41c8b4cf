/*
 * Connects IncomeDetailActivity's annotated view fields to views found by id, and clears them
 * again. One constructor searches the activity's decor view, and the other searches any given root
 * view. Each lookup fails with an error that names the field if the id is missing or the view has
 * the wrong type. unbind may run once: it drops the activity reference and then nulls every field
 * it set.
 */
package com.id10000.jdd.ui.income;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;

public class IncomeDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null value marks the bindings as already cleared.
   */
  private IncomeDetailActivity target;

  @UiThread
  public IncomeDetailActivity_ViewBinding(IncomeDetailActivity target) {
    // Uses the whole window's decor view, so setContentView must have run before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IncomeDetailActivity_ViewBinding(IncomeDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws instead of returning null when the id is absent or the view is not the
    // declared class, and the string names the field in that message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.ll_income_data = Utils.findRequiredViewAsType(source, R.id.ll_income_data, "field 'll_income_data'", LinearLayout.class);
    target.ll_all = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'll_all'", LinearLayout.class);
    target.iv_line_all = Utils.findRequiredViewAsType(source, R.id.iv_line_all, "field 'iv_line_all'", ImageView.class);
    target.tv_all = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tv_all'", TextView.class);
    target.ll_yesterday = Utils.findRequiredViewAsType(source, R.id.ll_yesterday, "field 'll_yesterday'", LinearLayout.class);
    target.iv_line_yesterday = Utils.findRequiredViewAsType(source, R.id.iv_line_yesterday, "field 'iv_line_yesterday'", ImageView.class);
    target.tv_yesterday = Utils.findRequiredViewAsType(source, R.id.tv_yesterday, "field 'tv_yesterday'", TextView.class);
    target.ll_last_seven_day = Utils.findRequiredViewAsType(source, R.id.ll_last_seven_day, "field 'll_last_seven_day'", LinearLayout.class);
    target.iv_line_seven_day = Utils.findRequiredViewAsType(source, R.id.iv_line_seven_day, "field 'iv_line_seven_day'", ImageView.class);
    target.tv_seven_day = Utils.findRequiredViewAsType(source, R.id.tv_seven_day, "field 'tv_seven_day'", TextView.class);
    target.ll_last_30_day = Utils.findRequiredViewAsType(source, R.id.ll_last_30_day, "field 'll_last_30_day'", LinearLayout.class);
    target.iv_line_30_day = Utils.findRequiredViewAsType(source, R.id.iv_line_30_day, "field 'iv_line_30_day'", ImageView.class);
    target.tv_30_day = Utils.findRequiredViewAsType(source, R.id.tv_30_day, "field 'tv_30_day'", TextView.class);
    target.tv_income = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tv_income'", TextView.class);
    target.tv_yg_income = Utils.findRequiredViewAsType(source, R.id.tv_yg_income, "field 'tv_yg_income'", TextView.class);
    target.tv_pay_count = Utils.findRequiredViewAsType(source, R.id.tv_pay_count, "field 'tv_pay_count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomeDetailActivity target = this.target;
    // A second unbind call ends here with an exception rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so the binding no longer holds the activity.
    this.target = null;

    // Fields are nulled in the same order they were bound; the activity must not touch these views
    // after unbind.
    target.viewPager = null;
    target.ll_income_data = null;
    target.ll_all = null;
    target.iv_line_all = null;
    target.tv_all = null;
    target.ll_yesterday = null;
    target.iv_line_yesterday = null;
    target.tv_yesterday = null;
    target.ll_last_seven_day = null;
    target.iv_line_seven_day = null;
    target.tv_seven_day = null;
    target.ll_last_30_day = null;
    target.iv_line_30_day = null;
    target.tv_30_day = null;
    target.tv_income = null;
    target.tv_yg_income = null;
    target.tv_pay_count = null;
  }
}
