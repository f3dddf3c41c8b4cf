/*
 * Binds FavoritesActivity's annotated view fields by looking up each id under a root view and
 * assigning the typed result into the activity. unbind nulls the same fields and may run only
 * once.
 */
package com.id10000.jdd.ui.favorites;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.ui.PreRefreshLayout;

public class FavoritesActivity_ViewBinding implements Unbinder {
    private FavoritesActivity target;

    @UiThread
    public FavoritesActivity_ViewBinding(FavoritesActivity target) {
        // The default root is the window's decor view, so the activity's content view must already
        // be set when binding starts.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FavoritesActivity_ViewBinding(FavoritesActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of the wrong type stops binding with an
        // error that uses the field description given here.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", PreRefreshLayout.class);
        target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
        target.rl_top_right2 = Utils.findRequiredViewAsType(source, R.id.rl_top_right2, "field 'rl_top_right2'", RelativeLayout.class);
        target.tv_top_right2 = Utils.findRequiredViewAsType(source, R.id.tv_top_right2, "field 'tv_top_right2'", TextView.class);
        target.ll_all_select = Utils.findRequiredViewAsType(source, R.id.ll_all_select, "field 'll_all_select'", LinearLayout.class);
        target.iv_all = Utils.findRequiredViewAsType(source, R.id.iv_all, "field 'iv_all'", ImageView.class);
        target.tv_delete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tv_delete'", TextView.class);
        target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        FavoritesActivity target = this.target;
        // A second unbind fails. The target reference is cleared before the fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each bound field drops the activity's references to its views once the bindings
        // are released.
        target.refreshLayout = null;
        target.rv_list = null;
        target.rl_top_right2 = null;
        target.tv_top_right2 = null;
        target.ll_all_select = null;
        target.iv_all = null;
        target.tv_delete = null;
        target.ll_bottom = null;

    }
}
