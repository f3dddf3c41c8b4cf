// Generated code from Butter Knife. Do not modify!
package com.id10000.jdd.ui.income.fragment;

import android.view.View;
import android.widget.ListView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.id10000.jdd.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Fills the refreshLayout and listView fields of an IncomeDetailFragment from its view and clears
 * them on unbind.
 */
public class IncomeDetailFragment_ViewBinding implements Unbinder {
  private IncomeDetailFragment target;

  @UiThread
  public IncomeDetailFragment_ViewBinding(IncomeDetailFragment target, View source) {
    this.target = target;

    // Each view is looked up by id under source and cast; if it is missing or has another type,
    // Butter Knife throws.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomeDetailFragment target = this.target;
    // A repeated unbind throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.listView = null;
  }
}
