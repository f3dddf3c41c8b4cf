// Generated code from Butter Knife. Do not modify!
package com.id10000.jdd.ui.newversion.main;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.id10000.jdd.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Wires MsgFragment's status bar spacer, message list and empty tip to views of the inflated
 * fragment layout, and clears them once in unbind.
 */
public class MsgFragment_ViewBinding implements Unbinder {
  private MsgFragment target;

  @UiThread
  public MsgFragment_ViewBinding(MsgFragment target, View source) {
    this.target = target;

    // statusBarView is a plain View, so no type check is needed.
    target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.tv_no_msg = Utils.findRequiredViewAsType(source, R.id.tv_no_msg, "field 'tv_no_msg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgFragment target = this.target;
    // Unbinding a second time throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBarView = null;
    target.rv_list = null;
    target.tv_no_msg = null;
  }
}
