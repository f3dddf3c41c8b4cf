/*
 * Binds SetUserNameActivity's only field, et_name, to the EditText with that id, by default under
 * the window's decor view. unbind nulls the target before the field, so a second unbind throws
 * IllegalStateException.
 */
package com.id10000.jdd.ui.setting;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;

public class SetUserNameActivity_ViewBinding implements Unbinder {
  private SetUserNameActivity target;

  @UiThread
  public SetUserNameActivity_ViewBinding(SetUserNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetUserNameActivity_ViewBinding(SetUserNameActivity target, View source) {
    this.target = target;

    // Throws an exception naming et_name if the layout lacks that id or the view is not an
    // EditText.
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetUserNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_name = null;
  }
}
