/*
 * Connects AccountSecurityActivity's seven view fields to views with matching ids, typing the
 * avatar as RoundImageView, and clears them on unbind. Construction must follow setting the
 * layout, because every lookup is required to succeed. unbind works once and throws on a second
 * call.
 */
package com.id10000.jdd.ui.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.ui.RoundImageView;

public class AccountSecurityActivity_ViewBinding implements Unbinder {
  private AccountSecurityActivity target;

  @UiThread
  public AccountSecurityActivity_ViewBinding(AccountSecurityActivity target) {
    // Defaults the search root to the window's decor view, which covers the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountSecurityActivity_ViewBinding(AccountSecurityActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class makes this lookup throw, with the field named in the
    // message. The layout and the fields must therefore stay in step.
    target.ll_log_off = Utils.findRequiredViewAsType(source, R.id.ll_log_off, "field 'll_log_off'", LinearLayout.class);
    target.rl_head = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rl_head'", RelativeLayout.class);
    target.riv_head = Utils.findRequiredViewAsType(source, R.id.riv_head, "field 'riv_head'", RoundImageView.class);
    target.ll_nickname = Utils.findRequiredViewAsType(source, R.id.ll_nickname, "field 'll_nickname'", LinearLayout.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_nexus_uid = Utils.findRequiredViewAsType(source, R.id.tv_nexus_uid, "field 'tv_nexus_uid'", TextView.class);
    target.tv_register_time = Utils.findRequiredViewAsType(source, R.id.tv_register_time, "field 'tv_register_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountSecurityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before nulling the fields is what makes a repeated unbind hit the
    // exception above.
    this.target = null;

    target.ll_log_off = null;
    target.rl_head = null;
    target.riv_head = null;
    target.ll_nickname = null;
    target.tv_nickname = null;
    target.tv_nexus_uid = null;
    target.tv_register_time = null;
  }
}
