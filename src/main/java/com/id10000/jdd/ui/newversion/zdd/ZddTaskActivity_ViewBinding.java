/*
 * Binds the task detail screen's ten annotated view fields from the window's decor view and
 * releases them on unbind. Only views from the activity layout are handled here; the header views
 * that ZddTaskActivity inflates in initView are looked up there by hand.
 */
package com.id10000.jdd.ui.newversion.zdd;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.ui.PreRefreshLayout;

public class ZddTaskActivity_ViewBinding implements Unbinder {
  private ZddTaskActivity target;

  @UiThread
  public ZddTaskActivity_ViewBinding(ZddTaskActivity target) {
    // Delegates to the two-argument constructor with the decor view, so the content view must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZddTaskActivity_ViewBinding(ZddTaskActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given type, and the quoted
    // field name appears in that error message.
    target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lv_list'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", PreRefreshLayout.class);
    target.rl_placeholder = Utils.findRequiredViewAsType(source, R.id.rl_placeholder, "field 'rl_placeholder'", RelativeLayout.class);
    target.tv_retry = Utils.findRequiredViewAsType(source, R.id.tv_retry, "field 'tv_retry'", TextView.class);
    target.rl_preloading = Utils.findRequiredViewAsType(source, R.id.rl_preloading, "field 'rl_preloading'", RelativeLayout.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    target.ll_start_task = Utils.findRequiredViewAsType(source, R.id.ll_start_task, "field 'll_start_task'", LinearLayout.class);
    target.tv_start_task = Utils.findRequiredViewAsType(source, R.id.tv_start_task, "field 'tv_start_task'", TextView.class);
    target.tv_task_time = Utils.findRequiredViewAsType(source, R.id.tv_task_time, "field 'tv_task_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZddTaskActivity target = this.target;
    // Clearing target before nulling the fields makes any later unbind call throw instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_list = null;
    target.refreshLayout = null;
    target.rl_placeholder = null;
    target.tv_retry = null;
    target.rl_preloading = null;
    target.ll_bottom = null;
    target.tv_submit = null;
    target.ll_start_task = null;
    target.tv_start_task = null;
    target.tv_task_time = null;
  }
}
