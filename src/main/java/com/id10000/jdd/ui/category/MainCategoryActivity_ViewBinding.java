/*
 * Binds MainCategoryActivity's menu ListView and grid RecyclerView fields to views found by id,
 * and clears them on unbind. Each lookup is required and type-checked, so a missing view or wrong
 * class throws with the field name.
 */
package com.id10000.jdd.ui.category;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;

public class MainCategoryActivity_ViewBinding implements Unbinder {
  private MainCategoryActivity target;

  @UiThread
  public MainCategoryActivity_ViewBinding(MainCategoryActivity target) {
    // Searches from the window's decor view, so the layout must already be set, as onCreate does
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainCategoryActivity_ViewBinding(MainCategoryActivity target, View source) {
    this.target = target;

    target.lv_category_menu = Utils.findRequiredViewAsType(source, R.id.lv_category_menu, "field 'lv_category_menu'", ListView.class);
    target.rv_category_class = Utils.findRequiredViewAsType(source, R.id.rv_category_class, "field 'rv_category_class'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainCategoryActivity target = this.target;
    // unbind works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_category_menu = null;
    target.rv_category_class = null;
  }
}
