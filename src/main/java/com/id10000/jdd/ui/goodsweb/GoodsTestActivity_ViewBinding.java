/*
 * Looks up the three views of GoodsTestActivity by id and writes them into its package-visible
 * fields, then sets them back to null on unbind. The one-argument constructor searches the
 * activity's window decor view. unbind works only once, because a second call finds target null
 * and throws.
 */
package com.id10000.jdd.ui.goodsweb;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;

public class GoodsTestActivity_ViewBinding implements Unbinder {
    private GoodsTestActivity target;

    @UiThread
    public GoodsTestActivity_ViewBinding(GoodsTestActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GoodsTestActivity_ViewBinding(GoodsTestActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted field description when the id is missing
        // from the layout or the view has another type.
        target.ll_webview = Utils.findRequiredViewAsType(source, R.id.ll_webview, "field 'll_webview'", LinearLayout.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.tv_an = Utils.findRequiredViewAsType(source, R.id.tv_an, "field 'tv_an'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoodsTestActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_webview = null;
        target.webView = null;
        target.tv_an = null;
    }
}
