// Generated code from Butter Knife. Do not modify!
package com.id10000.jdd.ui.bargain;

import android.view.View;
import android.widget.ListView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.ui.PreRefreshLayout;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Fills the lv_list and refreshLayout fields of a BargainListActivity and clears them on unbind.
 */
public class BargainListActivity_ViewBinding implements Unbinder {
  private BargainListActivity target;

  @UiThread
  public BargainListActivity_ViewBinding(BargainListActivity target) {
    // For an activity the search root is the window's decor view, so both ids are looked up across
    // the whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BargainListActivity_ViewBinding(BargainListActivity target, View source) {
    this.target = target;

    // Each lookup finds its view by id and casts it; if the view is missing or has another type,
    // Butter Knife throws.
    target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lv_list'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", PreRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BargainListActivity target = this.target;
    // A second unbind throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_list = null;
    target.refreshLayout = null;
  }
}
