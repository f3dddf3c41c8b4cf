/*
 * Binds the twelve views of SetUserInfoActivity's layout into that activity's fields through
 * Butter Knife's Unbinder contract. One constructor searches the window's decor view and the other
 * searches any root view it is given; both write straight into the activity's fields. unbind nulls
 * the stored target first and then every field, so the activity's view references are released and
 * a second unbind is rejected.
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

public class SetUserInfoActivity_ViewBinding implements Unbinder {
  private SetUserInfoActivity target;

  @UiThread
  public SetUserInfoActivity_ViewBinding(SetUserInfoActivity target) {
    // The decor view covers the whole window, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetUserInfoActivity_ViewBinding(SetUserInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing under the root or the
    // view has another type, so layout ids and field types must change together.
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.ll_tb = Utils.findRequiredViewAsType(source, R.id.ll_tb, "field 'll_tb'", LinearLayout.class);
    target.tv_tb = Utils.findRequiredViewAsType(source, R.id.tv_tb, "field 'tv_tb'", TextView.class);
    target.ll_logout = Utils.findRequiredViewAsType(source, R.id.ll_logout, "field 'll_logout'", LinearLayout.class);
    target.ll_ali = Utils.findRequiredViewAsType(source, R.id.ll_ali, "field 'll_ali'", LinearLayout.class);
    target.tv_ali_state = Utils.findRequiredViewAsType(source, R.id.tv_ali_state, "field 'tv_ali_state'", TextView.class);
    target.rl_main = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rl_main'", RelativeLayout.class);
    target.ll_about = Utils.findRequiredViewAsType(source, R.id.ll_about, "field 'll_about'", LinearLayout.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.ll_agreement = Utils.findRequiredViewAsType(source, R.id.ll_agreement, "field 'll_agreement'", LinearLayout.class);
    target.ll_account_security = Utils.findRequiredViewAsType(source, R.id.ll_account_security, "field 'll_account_security'", LinearLayout.class);
    target.ll_presonalized_recommend = Utils.findRequiredViewAsType(source, R.id.ll_presonalized_recommend, "field 'll_presonalized_recommend'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetUserInfoActivity target = this.target;
    // A null target marks an instance that was already unbound; it is cleared before the fields,
    // so any repeat call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_phone = null;
    target.ll_tb = null;
    target.tv_tb = null;
    target.ll_logout = null;
    target.ll_ali = null;
    target.tv_ali_state = null;
    target.rl_main = null;
    target.ll_about = null;
    target.tv_version = null;
    target.ll_agreement = null;
    target.ll_account_security = null;
    target.ll_presonalized_recommend = null;
  }
}
