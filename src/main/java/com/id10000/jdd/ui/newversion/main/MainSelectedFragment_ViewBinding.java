/*
 * Binds the fragment's list and refresh layout: the constructor looks both up in the inflated view
 * and assigns them to the fragment's fields, and unbind clears them.
 */
package com.id10000.jdd.ui.newversion.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.ui.PreRefreshLayout;

public class MainSelectedFragment_ViewBinding implements Unbinder {
  private MainSelectedFragment target;

  @UiThread
  public MainSelectedFragment_ViewBinding(MainSelectedFragment target, View source) {
    this.target = target;

    // If a view is missing or has another type, findRequiredViewAsType throws, naming the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", PreRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainSelectedFragment target = this.target;
    // Target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
