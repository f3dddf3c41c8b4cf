/*
 * Attaches RecommendAdminActivity's checkbox field to the view with id cb_recommend_switch, found
 * under the activity's decor view, and clears the field on unbind. The lookup fails if the view is
 * missing or is not a CheckBox. A second unbind throws IllegalStateException because the target is
 * already null.
 */
package com.id10000.jdd.ui.setting;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;

public class RecommendAdminActivity_ViewBinding implements Unbinder {
  private RecommendAdminActivity target;

  @UiThread
  public RecommendAdminActivity_ViewBinding(RecommendAdminActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecommendAdminActivity_ViewBinding(RecommendAdminActivity target, View source) {
    this.target = target;

    target.cb_recommend_switch = Utils.findRequiredViewAsType(source, R.id.cb_recommend_switch, "field 'cb_recommend_switch'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendAdminActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cb_recommend_switch = null;
  }
}
