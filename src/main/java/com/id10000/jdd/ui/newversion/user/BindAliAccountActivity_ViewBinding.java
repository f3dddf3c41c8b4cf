/*
 * Binds each @BindView field of BindAliAccountActivity by looking up its view id in a root view
 * and casting it to the field's type, then sets those fields back to null on unbind. Lookups run
 * in the constructor. unbind clears the stored target first, so it works only once.
 */
package com.id10000.jdd.ui.newversion.user;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;

public class BindAliAccountActivity_ViewBinding implements Unbinder {
  private BindAliAccountActivity target;

  @UiThread
  public BindAliAccountActivity_ViewBinding(BindAliAccountActivity target) {
    // Uses the window's decor view as the root, so this must run after setContentView or the
    // lookups will not find the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindAliAccountActivity_ViewBinding(BindAliAccountActivity target, View source) {
    this.target = target;

    // The description string names the field in Butter Knife's error if the id is missing or the
    // view has the wrong type.
    target.et_account = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'et_account'", EditText.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_get_code = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tv_get_code'", TextView.class);
    target.tv_bind = Utils.findRequiredViewAsType(source, R.id.tv_bind, "field 'tv_bind'", TextView.class);
    target.ll_phone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'll_phone'", LinearLayout.class);
    target.ll_sms_code = Utils.findRequiredViewAsType(source, R.id.ll_sms_code, "field 'll_sms_code'", LinearLayout.class);
    target.ll_name = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'll_name'", LinearLayout.class);
    target.ll_account = Utils.findRequiredViewAsType(source, R.id.ll_account, "field 'll_account'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindAliAccountActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding is released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_account = null;
    target.et_name = null;
    target.et_code = null;
    target.tv_phone = null;
    target.tv_get_code = null;
    target.tv_bind = null;
    target.ll_phone = null;
    target.ll_sms_code = null;
    target.ll_name = null;
    target.ll_account = null;
  }
}
