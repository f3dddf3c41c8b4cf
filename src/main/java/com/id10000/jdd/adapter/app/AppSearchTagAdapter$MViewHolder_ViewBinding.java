/*
 * Generated ButterKnife binding that looks up the holder's required tv_tab TextView in the item
 * view when it is constructed, and clears it again on unbind.
 */
package com.id10000.jdd.adapter.app;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;

public class AppSearchTagAdapter$MViewHolder_ViewBinding implements Unbinder {
  private AppSearchTagAdapter.MViewHolder target;

  @UiThread
  public AppSearchTagAdapter$MViewHolder_ViewBinding(AppSearchTagAdapter.MViewHolder target,
      View source) {
    this.target = target;

    target.tv_tab = Utils.findRequiredViewAsType(source, R.id.tv_tab, "field 'tv_tab'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppSearchTagAdapter.MViewHolder target = this.target;
    // A second unbind finds target already nulled and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_tab = null;
  }
}
