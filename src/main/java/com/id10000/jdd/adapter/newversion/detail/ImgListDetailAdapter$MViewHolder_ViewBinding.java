/*
 * Binds and releases the iv_detail field of an ImgListDetailAdapter holder. The constructor looks
 * the view up by id in the row and assigns it, failing if it is missing, and unbind nulls both the
 * field and the stored target.
 */
package com.id10000.jdd.adapter.newversion.detail;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;

public class ImgListDetailAdapter$MViewHolder_ViewBinding implements Unbinder {
  private ImgListDetailAdapter.MViewHolder target;

  @UiThread
  public ImgListDetailAdapter$MViewHolder_ViewBinding(ImgListDetailAdapter.MViewHolder target, View source) {
    this.target = target;

    target.iv_detail = Utils.findRequiredViewAsType(source, R.id.iv_detail, "field 'iv_detail'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImgListDetailAdapter.MViewHolder target = this.target;
    // A second unbind finds the target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_detail = null;
  }
}
