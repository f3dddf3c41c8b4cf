/*
 * Binds the four TextView fields of ChangeAliAccountActivity by id from a root view and casts each
 * to TextView. unbind sets the fields back to null and can run only once per binding.
 */
package com.id10000.jdd.ui.newversion.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;

public class ChangeAliAccountActivity_ViewBinding implements Unbinder {
  private ChangeAliAccountActivity target;

  @UiThread
  public ChangeAliAccountActivity_ViewBinding(ChangeAliAccountActivity target) {
    // The decor view is the lookup root, so the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeAliAccountActivity_ViewBinding(ChangeAliAccountActivity target, View source) {
    this.target = target;

    target.tv_account = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tv_account'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_bind = Utils.findRequiredViewAsType(source, R.id.tv_bind, "field 'tv_bind'", TextView.class);
    target.tv_income = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tv_income'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeAliAccountActivity target = this.target;
    // Throws if bindings were already cleared, so a double unbind is caught instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_account = null;
    target.tv_name = null;
    target.tv_bind = null;
    target.tv_income = null;
  }
}
