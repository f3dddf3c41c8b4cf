/*
 * Looks up the list, refresh layout and new-message bar of MsgSystemActivity by id and stores them
 * in its fields, and unbind clears them again. The one-argument constructor searches the window's
 * decor view. Utils.findRequiredViewAsType fails with an exception when an id is missing or its
 * view has another type.
 */
package com.id10000.jdd.ui.msg;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.ui.PreRefreshLayout;

public class MsgSystemActivity_ViewBinding implements Unbinder {
  private MsgSystemActivity target;

  @UiThread
  public MsgSystemActivity_ViewBinding(MsgSystemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MsgSystemActivity_ViewBinding(MsgSystemActivity target, View source) {
    this.target = target;

    target.lv_msg = Utils.findRequiredViewAsType(source, R.id.lv_msg, "field 'lv_msg'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", PreRefreshLayout.class);
    target.rl_new_msg = Utils.findRequiredViewAsType(source, R.id.rl_new_msg, "field 'rl_new_msg'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgSystemActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_msg = null;
    target.refreshLayout = null;
    target.rl_new_msg = null;
  }
}
