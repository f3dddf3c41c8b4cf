/*
 * Looks up the activity's RecyclerView and PreRefreshLayout by resource id and writes them into
 * its fields, then nulls those fields again in unbind. The one-argument constructor searches the
 * activity window's decor view. After unbind, the binding keeps no reference to the activity.
 */
package com.id10000.jdd.ui.bargain;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.ui.PreRefreshLayout;

public class BargainIngActivity_ViewBinding implements Unbinder {
  private BargainIngActivity target;

  @UiThread
  public BargainIngActivity_ViewBinding(BargainIngActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BargainIngActivity_ViewBinding(BargainIngActivity target, View source) {
    this.target = target;

    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", PreRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BargainIngActivity target = this.target;
    // A null target means unbind has already run, so a second call fails immediately instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_list = null;
    target.refreshLayout = null;
  }
}
