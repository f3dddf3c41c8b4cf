/*
 * Finds WebActivity's five bound views in a view tree and stores them into its fields, then clears
 * them again in unbind.
 */
package com.id10000.jdd.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.ui.SmoothSeekBar;

public class WebActivity_ViewBinding implements Unbinder {
    private WebActivity target;

    @UiThread
    public WebActivity_ViewBinding(WebActivity target) {
        // Uses the window's decor view as the tree to search.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebActivity_ViewBinding(WebActivity target, View source) {
        this.target = target;

        // Each lookup is required, so a layout without one of these ids fails here instead of
        // leaving a null field.
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SmoothSeekBar.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.rl_container = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rl_container'", RelativeLayout.class);
        target.rl_top_more = Utils.findRequiredViewAsType(source, R.id.rl_top_more, "field 'rl_top_more'", RelativeLayout.class);
        // Plain View lookup, with no cast, because the field's type is View.
        target.v_red_tip = Utils.findRequiredView(source, R.id.v_red_tip, "field 'v_red_tip'");
    }

    @Override
    @CallSuper
    public void unbind() {
        WebActivity target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.seekBar = null;
        target.webView = null;
        target.rl_container = null;
        target.rl_top_more = null;
        target.v_red_tip = null;
    }
}
