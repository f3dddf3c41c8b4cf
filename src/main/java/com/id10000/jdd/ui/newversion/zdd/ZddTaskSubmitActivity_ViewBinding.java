/*
 * Looks up the activity's four views by id inside a root view and assigns them to its fields;
 * unbind nulls those fields and the stored target.
 */
package com.id10000.jdd.ui.newversion.zdd;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;

public class ZddTaskSubmitActivity_ViewBinding implements Unbinder {
  private ZddTaskSubmitActivity target;

  @UiThread
  public ZddTaskSubmitActivity_ViewBinding(ZddTaskSubmitActivity target) {
    // With no explicit root, views are searched in the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZddTaskSubmitActivity_ViewBinding(ZddTaskSubmitActivity target, View source) {
    this.target = target;

    target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lv_list'", ListView.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZddTaskSubmitActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_list = null;
    target.et_name = null;
    target.et_phone = null;
    target.tv_submit = null;
  }
}
