// Generated code from Butter Knife. Do not modify!
package com.id10000.jdd.ui.weex;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.id10000.jdd.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Assigns WXPageActivity's three BindView fields, the container that receives the page's view, the
 * failure panel and its retry text, from the window or from a given root, and unbind nulls them.
 * The activity reads ll_fail in initView and tv_retry in initListener, so the fields must be bound
 * before those calls in onCreate.
 */
public class WXPageActivity_ViewBinding implements Unbinder {
  private WXPageActivity target;

  @UiThread
  public WXPageActivity_ViewBinding(WXPageActivity target) {
    // The decor view holds the layout set by setContentView, so this lookup has to come after that
    // call.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WXPageActivity_ViewBinding(WXPageActivity target, View source) {
    this.target = target;

    target.fl_container = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'fl_container'", FrameLayout.class);
    target.ll_fail = Utils.findRequiredViewAsType(source, R.id.ll_fail, "field 'll_fail'", LinearLayout.class);
    target.tv_retry = Utils.findRequiredViewAsType(source, R.id.tv_retry, "field 'tv_retry'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WXPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fl_container = null;
    target.ll_fail = null;
    target.tv_retry = null;
  }
}
