/*
 * Links TextShareActivity's four @BindView fields to views looked up by id and type, in the
 * window's decor view or a given root. unbind nulls them and clears target, so a second call
 * throws IllegalStateException.
 */
package com.id10000.jdd.ui.team;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;

public class TextShareActivity_ViewBinding implements Unbinder {
  private TextShareActivity target;

  @UiThread
  public TextShareActivity_ViewBinding(TextShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TextShareActivity_ViewBinding(TextShareActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or its view is not the stated class, and the
    // message names the field.
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.ll_wx = Utils.findRequiredViewAsType(source, R.id.ll_wx, "field 'll_wx'", LinearLayout.class);
    target.ll_pyq = Utils.findRequiredViewAsType(source, R.id.ll_pyq, "field 'll_pyq'", LinearLayout.class);
    target.ll_qq = Utils.findRequiredViewAsType(source, R.id.ll_qq, "field 'll_qq'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_content = null;
    target.ll_wx = null;
    target.ll_pyq = null;
    target.ll_qq = null;
  }
}
