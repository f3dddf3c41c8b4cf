/*
 * Binds TaoAuthActivity's tv_auth_state and tv_delete_auth fields to the TextViews with those ids,
 * by default under the window's decor view. unbind releases both after nulling the target, so
 * calling unbind twice throws IllegalStateException.
 */
package com.id10000.jdd.ui.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;

public class TaoAuthActivity_ViewBinding implements Unbinder {
  private TaoAuthActivity target;

  @UiThread
  public TaoAuthActivity_ViewBinding(TaoAuthActivity target) {
    // The decor view spans the full window, so the content view must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaoAuthActivity_ViewBinding(TaoAuthActivity target, View source) {
    this.target = target;

    target.tv_auth_state = Utils.findRequiredViewAsType(source, R.id.tv_auth_state, "field 'tv_auth_state'", TextView.class);
    target.tv_delete_auth = Utils.findRequiredViewAsType(source, R.id.tv_delete_auth, "field 'tv_delete_auth'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaoAuthActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_auth_state = null;
    target.tv_delete_auth = null;
  }
}
