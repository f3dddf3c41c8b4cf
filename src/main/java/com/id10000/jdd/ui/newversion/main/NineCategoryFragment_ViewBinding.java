// Generated code from Butter Knife. Do not modify!
package com.id10000.jdd.ui.newversion.main;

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
 * Wires NineCategoryFragment's refresh layout and recycler view to views of the inflated layout,
 * and nulls both once in unbind.
 */
public class NineCategoryFragment_ViewBinding implements Unbinder {
  private NineCategoryFragment target;

  @UiThread
  public NineCategoryFragment_ViewBinding(NineCategoryFragment target, View source) {
    this.target = target;

    // The refresh layout must be the PreRefreshLayout type, or binding fails.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", PreRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NineCategoryFragment target = this.target;
    // Calling unbind again after clearing throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
