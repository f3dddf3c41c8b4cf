/*
 * Connects AppTaoAuthActivity's @BindView fields to views in a root view: the constructor looks up
 * each id and assigns it to its field, and unbind releases the references.
 */
package com.id10000.jdd.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.ui.SmoothSeekBar;

public class AppTaoAuthActivity_ViewBinding implements Unbinder {
  private AppTaoAuthActivity target;

  @UiThread
  public AppTaoAuthActivity_ViewBinding(AppTaoAuthActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppTaoAuthActivity_ViewBinding(AppTaoAuthActivity target, View source) {
    this.target = target;

    // Throws if a view is missing or has the wrong type. The quoted field name is used in that
    // error message.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SmoothSeekBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.ll_countdown = Utils.findRequiredViewAsType(source, R.id.ll_countdown, "field 'll_countdown'", LinearLayout.class);
    target.tv_countdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tv_countdown'", TextView.class);
    target.iv_auth_async = Utils.findRequiredViewAsType(source, R.id.iv_auth_async, "field 'iv_auth_async'", ImageView.class);
    target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppTaoAuthActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekBar = null;
    target.webView = null;
    target.ll_countdown = null;
    target.tv_countdown = null;
    target.iv_auth_async = null;
    target.tv_submit = null;
  }
}
