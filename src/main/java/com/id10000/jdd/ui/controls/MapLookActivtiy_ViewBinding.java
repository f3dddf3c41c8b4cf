/*
 * Assigns MapLookActivtiy's annotated view fields from views found by id, and clears them again on
 * unbind.
 */
package com.id10000.jdd.ui.controls;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;

public class MapLookActivtiy_ViewBinding implements Unbinder {
  private MapLookActivtiy target;

  @UiThread
  public MapLookActivtiy_ViewBinding(MapLookActivtiy target) {
    // Uses the window's decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapLookActivtiy_ViewBinding(MapLookActivtiy target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view is
    // not of the given class, and puts the quoted field name in the message.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.iv_location = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'iv_location'", ImageView.class);
    target.iv_navigation = Utils.findRequiredViewAsType(source, R.id.iv_navigation, "field 'iv_navigation'", ImageView.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapLookActivtiy target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_address = null;
    target.iv_location = null;
    target.iv_navigation = null;
    target.ll_bottom = null;
  }
}
