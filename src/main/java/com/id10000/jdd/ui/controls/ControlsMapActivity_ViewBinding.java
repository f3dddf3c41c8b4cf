/*
 * Assigns ten views of ControlsMapActivity to its fields by resource id and clears them all on
 * unbind. The constructors must run after the activity's layout exists, since every lookup is
 * required and throws with the field name when a view is missing. unbind drops the activity
 * reference first, so each instance can be unbound only once.
 */
package com.id10000.jdd.ui.controls;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;

public class ControlsMapActivity_ViewBinding implements Unbinder {
  private ControlsMapActivity target;

  @UiThread
  public ControlsMapActivity_ViewBinding(ControlsMapActivity target) {
    // The decor view of the window is the search root, so the content view has to be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ControlsMapActivity_ViewBinding(ControlsMapActivity target, View source) {
    this.target = target;

    // Looked up as a plain View with no class check, unlike the other nine fields, which are
    // checked against the class passed in.
    target.iv_location = Utils.findRequiredView(source, R.id.iv_location, "field 'iv_location'");
    target.rl_appbar = Utils.findRequiredViewAsType(source, R.id.rl_appbar, "field 'rl_appbar'", RelativeLayout.class);
    target.rl_map = Utils.findRequiredViewAsType(source, R.id.rl_map, "field 'rl_map'", RelativeLayout.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.ll_map_down = Utils.findRequiredViewAsType(source, R.id.ll_map_down, "field 'll_map_down'", LinearLayout.class);
    target.ll_search_inputType = Utils.findRequiredViewAsType(source, R.id.ll_search_inputType, "field 'll_search_inputType'", LinearLayout.class);
    target.tv_search_cancel = Utils.findRequiredViewAsType(source, R.id.tv_search_cancel, "field 'tv_search_cancel'", TextView.class);
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
    target.iv_icon_gcoding = Utils.findRequiredViewAsType(source, R.id.iv_icon_gcoding, "field 'iv_icon_gcoding'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ControlsMapActivity target = this.target;
    // A null target means unbind already ran; the second call fails here instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity holds none of the bound views, and this binding holds
    // no activity.
    target.iv_location = null;
    target.rl_appbar = null;
    target.rl_map = null;
    target.ll_search = null;
    target.et_search = null;
    target.ll_map_down = null;
    target.ll_search_inputType = null;
    target.tv_search_cancel = null;
    target.rl_content = null;
    target.iv_icon_gcoding = null;
  }
}
