/*
 * Binds the ranking screen's three annotated view fields and clears them again. The one-argument
 * constructor searches the window's decor view, each lookup fails if an id is missing or has the
 * wrong type, and unbind nulls the fields.
 */
package com.id10000.jdd.ui.newversion.zdd;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.ui.PreRefreshLayout;

public class ZddRankActivity_ViewBinding implements Unbinder {
  private ZddRankActivity target;

  @UiThread
  public ZddRankActivity_ViewBinding(ZddRankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZddRankActivity_ViewBinding(ZddRankActivity target, View source) {
    this.target = target;

    target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lv_list'", ListView.class);
    target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", PreRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZddRankActivity target = this.target;
    // A second unbind throws, because the first one already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_list = null;
    target.ll_title = null;
    target.refreshLayout = null;
  }
}
