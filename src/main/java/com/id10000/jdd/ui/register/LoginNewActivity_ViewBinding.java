/*
 * Binds and unbinds LoginNewActivity's fourteen view fields. Either constructor looks up each id
 * in the source view, the window's decor view by default, with Utils.findRequiredViewAsType, which
 * throws when a view is missing or has another type. unbind nulls the same fields and drops
 * target, so a second call throws IllegalStateException.
 */
package com.id10000.jdd.ui.register;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.ui.edittext.SeparatedEditText;

public class LoginNewActivity_ViewBinding implements Unbinder {
  private LoginNewActivity target;

  @UiThread
  public LoginNewActivity_ViewBinding(LoginNewActivity target) {
    // Uses the decor view, so ids anywhere in the activity's window are found; the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginNewActivity_ViewBinding(LoginNewActivity target, View source) {
    // target is stored before the lookups so unbind can later clear the same activity.
    this.target = target;

    // Each lookup names its field in the failure message, so a layout without one of these ids
    // fails here at bind time.
    target.tv_agreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tv_agreement'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.tv_get_code = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tv_get_code'", TextView.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", SeparatedEditText.class);
    target.tv_confirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    target.ll_privacy = Utils.findRequiredViewAsType(source, R.id.ll_privacy, "field 'll_privacy'", LinearLayout.class);
    target.iv_privacy = Utils.findRequiredViewAsType(source, R.id.iv_privacy, "field 'iv_privacy'", ImageView.class);
    target.tv_voice_code = Utils.findRequiredViewAsType(source, R.id.tv_voice_code, "field 'tv_voice_code'", TextView.class);
    target.rl_third_party = Utils.findRequiredViewAsType(source, R.id.rl_third_party, "field 'rl_third_party'", RelativeLayout.class);
    target.ll_taobao = Utils.findRequiredViewAsType(source, R.id.ll_taobao, "field 'll_taobao'", LinearLayout.class);
    target.ll_wx = Utils.findRequiredViewAsType(source, R.id.ll_wx, "field 'll_wx'", LinearLayout.class);
    target.sv_data = Utils.findRequiredViewAsType(source, R.id.sv_data, "field 'sv_data'", ScrollView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginNewActivity target = this.target;
    // A null target marks the bindings as already cleared, so unbind works only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views; a listener that reads them afterwards sees null.
    target.tv_agreement = null;
    target.tv_title = null;
    target.et_phone = null;
    target.tv_get_code = null;
    target.et_code = null;
    target.tv_confirm = null;
    target.ll_privacy = null;
    target.iv_privacy = null;
    target.tv_voice_code = null;
    target.rl_third_party = null;
    target.ll_taobao = null;
    target.ll_wx = null;
    target.sv_data = null;
    target.container = null;
  }
}
