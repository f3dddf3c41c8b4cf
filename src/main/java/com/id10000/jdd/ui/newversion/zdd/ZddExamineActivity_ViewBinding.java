/*
 * Fills and clears ZddExamineActivity's two view fields. The one-argument constructor searches the
 * window's decor view; each lookup throws when the id is missing or the view has another type.
 * unbind nulls both fields.
 */
package com.id10000.jdd.ui.newversion.zdd;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class ZddExamineActivity_ViewBinding implements Unbinder {
  private ZddExamineActivity target;

  @UiThread
  public ZddExamineActivity_ViewBinding(ZddExamineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZddExamineActivity_ViewBinding(ZddExamineActivity target, View source) {
    this.target = target;

    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    target.viewpager_tab = Utils.findRequiredViewAsType(source, R.id.viewpager_tab, "field 'viewpager_tab'", SmartTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZddExamineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind fail the check above.
    this.target = null;

    target.view_pager = null;
    target.viewpager_tab = null;
  }
}
