/*
 * Connects the three view fields of a ShareImgListAdapter.MViewHolder to views inside a row and
 * releases them again. The constructor fills the fields from the source view, and unbind sets them
 * back to null and may succeed only once.
 */
package com.id10000.jdd.adapter.newversion.user;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;

public class ShareImgListAdapter$MViewHolder_ViewBinding implements Unbinder {
  private ShareImgListAdapter.MViewHolder target;

  @UiThread
  public ShareImgListAdapter$MViewHolder_ViewBinding(ShareImgListAdapter.MViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.rl_container = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rl_container'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareImgListAdapter.MViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.checkbox = null;
    target.rl_container = null;
  }
}
