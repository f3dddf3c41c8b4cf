/*
 * Binds the two view fields of SearchTag2Adapter.MViewHolder from an item view and clears them
 * again. The constructor looks up tv_tab and iv_hot by id and type, naming the field in the
 * failure message if either is absent. unbind nulls both fields and may run only once per binding.
 */
package com.id10000.jdd.adapter.newversion.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;

public class SearchTag2Adapter$MViewHolder_ViewBinding implements Unbinder {
  private SearchTag2Adapter.MViewHolder target;

  @UiThread
  public SearchTag2Adapter$MViewHolder_ViewBinding(SearchTag2Adapter.MViewHolder target,
      View source) {
    this.target = target;

    target.tv_tab = Utils.findRequiredViewAsType(source, R.id.tv_tab, "field 'tv_tab'", TextView.class);
    target.iv_hot = Utils.findRequiredViewAsType(source, R.id.iv_hot, "field 'iv_hot'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchTag2Adapter.MViewHolder target = this.target;
    // A second unbind finds target already null and throws, so the holder's fields are cleared
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_tab = null;
    target.iv_hot = null;
  }
}
