/*
 * Wires WithdrawalActivity's package-private view fields to views looked up by id under a root
 * view, checking each view's type. unbind nulls every field and drops the target, so the bindings
 * can be cleared only once.
 */
package com.id10000.jdd.ui.newversion.user;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;

public class WithdrawalActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind. unbind uses this to detect a second call.
   */
  private WithdrawalActivity target;

  @UiThread
  public WithdrawalActivity_ViewBinding(WithdrawalActivity target) {
    // Uses the window's decor view as the lookup root, so this must run after setContentView has
    // inflated the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawalActivity_ViewBinding(WithdrawalActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
    // field description goes into that error message.
    target.rl_ali_account = Utils.findRequiredViewAsType(source, R.id.rl_ali_account, "field 'rl_ali_account'", RelativeLayout.class);
    target.ll_ali_account = Utils.findRequiredViewAsType(source, R.id.ll_ali_account, "field 'll_ali_account'", LinearLayout.class);
    target.tv_bind_account = Utils.findRequiredViewAsType(source, R.id.tv_bind_account, "field 'tv_bind_account'", TextView.class);
    target.tv_ali_account_name = Utils.findRequiredViewAsType(source, R.id.tv_ali_account_name, "field 'tv_ali_account_name'", TextView.class);
    target.tv_ali_account = Utils.findRequiredViewAsType(source, R.id.tv_ali_account, "field 'tv_ali_account'", TextView.class);
    target.et_balance_money = Utils.findRequiredViewAsType(source, R.id.et_balance_money, "field 'et_balance_money'", EditText.class);
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    target.tv_withdrawal = Utils.findRequiredViewAsType(source, R.id.tv_withdrawal, "field 'tv_withdrawal'", TextView.class);
    target.tv_withdrawal_record = Utils.findRequiredViewAsType(source, R.id.tv_withdrawal_record, "field 'tv_withdrawal_record'", TextView.class);
    target.tv_money_chart = Utils.findRequiredViewAsType(source, R.id.tv_money_chart, "field 'tv_money_chart'", TextView.class);
    target.tv_withdrawal_tip = Utils.findRequiredViewAsType(source, R.id.tv_withdrawal_tip, "field 'tv_withdrawal_tip'", TextView.class);
    target.tv_all = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tv_all'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawalActivity target = this.target;
    // Calling unbind a second time fails here instead of silently re-nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so even a partial unbind blocks a repeat call.
    this.target = null;

    target.rl_ali_account = null;
    target.ll_ali_account = null;
    target.tv_bind_account = null;
    target.tv_ali_account_name = null;
    target.tv_ali_account = null;
    target.et_balance_money = null;
    target.tv_balance = null;
    target.tv_withdrawal = null;
    target.tv_withdrawal_record = null;
    target.tv_money_chart = null;
    target.tv_withdrawal_tip = null;
    target.tv_all = null;
  }
}
