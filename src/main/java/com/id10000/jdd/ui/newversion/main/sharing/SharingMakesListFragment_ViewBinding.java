// Generated code from Butter Knife. Do not modify!
package com.id10000.jdd.ui.newversion.main.sharing;

import android.view.View;
import android.widget.ListView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.ui.header.SmartRefreshHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Fills the header, refreshLayout and lv_list fields of the fragment from the view passed in, in
 * that order, and unbind nulls the same three fields. Each lookup throws if its id is missing from
 * the layout or names a view of another type, so a layout change shows up at bind time and not
 * when the field is first used.
 */
public class SharingMakesListFragment_ViewBinding implements Unbinder {
  private SharingMakesListFragment target;

  @UiThread
  public SharingMakesListFragment_ViewBinding(SharingMakesListFragment target, View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", SmartRefreshHeader.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lv_list'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SharingMakesListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind fails at the check above.
    this.target = null;

    target.header = null;
    target.refreshLayout = null;
    target.lv_list = null;
  }
}
