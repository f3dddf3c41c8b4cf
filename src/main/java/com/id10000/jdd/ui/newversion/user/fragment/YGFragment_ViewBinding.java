// Generated code from Butter Knife. Do not modify!
package com.id10000.jdd.ui.newversion.user.fragment;

import android.view.View;
import android.widget.ListView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.id10000.jdd.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Looks up refreshLayout and listView in the root view handed over and assigns them to the
 * fragment; unbind reverses this by setting both to null.
 */
public class YGFragment_ViewBinding implements Unbinder {
  private YGFragment target;

  @UiThread
  public YGFragment_ViewBinding(YGFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is not in the layout, so after a bind that completes neither
    // field is null.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YGFragment target = this.target;
    // A second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.listView = null;
  }
}
