// Generated code from Butter Knife. Do not modify!
package com.id10000.jdd.ui.newversion.main.sharing;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.id10000.jdd.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Wires HotStyleFragment's tag list and page pager to views of its inflated layout, and nulls both
 * in unbind, which may run only once.
 */
public class HotStyleFragment_ViewBinding implements Unbinder {
  private HotStyleFragment target;

  @UiThread
  public HotStyleFragment_ViewBinding(HotStyleFragment target, View source) {
    this.target = target;

    // Each view must exist under its id and match the field's type.
    target.rv_tag = Utils.findRequiredViewAsType(source, R.id.rv_tag, "field 'rv_tag'", RecyclerView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotStyleFragment target = this.target;
    // A repeated unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_tag = null;
    target.viewPager = null;
  }
}
