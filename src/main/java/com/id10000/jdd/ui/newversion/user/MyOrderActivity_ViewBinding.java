// Generated code from Butter Knife. Do not modify!
package com.id10000.jdd.ui.newversion.user;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.id10000.jdd.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Connects the activity's view_pager and tab_viewpager_class fields to the ViewPager and
 * SmartTabLayout in its layout, and unbind releases both references. Either constructor ends in
 * the two-argument one, which does the lookups.
 */
public class MyOrderActivity_ViewBinding implements Unbinder {
  private MyOrderActivity target;

  @UiThread
  public MyOrderActivity_ViewBinding(MyOrderActivity target) {
    // Searches the whole window, so this works only after the layout has been set with
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyOrderActivity_ViewBinding(MyOrderActivity target, View source) {
    this.target = target;

    // Throws at bind time when the id is absent or is not a ViewPager, instead of failing later
    // when the field is used.
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    target.tab_viewpager_class = Utils.findRequiredViewAsType(source, R.id.tab_viewpager_class, "field 'tab_viewpager_class'", SmartTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_pager = null;
    target.tab_viewpager_class = null;
  }
}
