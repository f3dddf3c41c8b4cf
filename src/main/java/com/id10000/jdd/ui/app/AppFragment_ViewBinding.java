// Generated code from Butter Knife. Do not modify!
package com.id10000.jdd.ui.app;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.ui.PreRefreshLayout;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Fills the recyclerView and refreshLayout fields of an AppFragment from its inflated view and
 * clears them again on unbind.
 */
public class AppFragment_ViewBinding implements Unbinder {
  private AppFragment target;

  @UiThread
  public AppFragment_ViewBinding(AppFragment target, View source) {
    this.target = target;

    // Each lookup finds its view by id under source and casts it. If the layout lacks the id or
    // the type differs, Butter Knife throws here.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", PreRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
