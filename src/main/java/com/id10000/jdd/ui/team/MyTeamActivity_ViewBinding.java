/*
 * Connects MyTeamActivity's three @BindView fields to their views and releases them. Lookups start
 * from the window's decor view unless a root view is passed. unbind nulls each field and throws if
 * it runs a second time.
 */
package com.id10000.jdd.ui.team;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyTeamActivity_ViewBinding implements Unbinder {
  private MyTeamActivity target;

  @UiThread
  public MyTeamActivity_ViewBinding(MyTeamActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyTeamActivity_ViewBinding(MyTeamActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or has another type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.rl_team_share = Utils.findRequiredViewAsType(source, R.id.rl_team_share, "field 'rl_team_share'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTeamActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the activity first means a repeated unbind hits the check above.
    this.target = null;

    target.refreshLayout = null;
    target.listView = null;
    target.rl_team_share = null;
  }
}
