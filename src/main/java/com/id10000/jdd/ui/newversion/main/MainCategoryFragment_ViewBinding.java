/*
 * Connects MainCategoryFragment to its inflated layout: the constructor looks up the list and the
 * refresh container by id and stores them in the fragment's fields. unbind later clears both
 * fields and drops the fragment reference.
 */
package com.id10000.jdd.ui.newversion.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.ui.PreRefreshLayout;

public class MainCategoryFragment_ViewBinding implements Unbinder {
    private MainCategoryFragment target;

    @UiThread
    public MainCategoryFragment_ViewBinding(MainCategoryFragment target, View source) {
        this.target = target;

        // Each lookup throws if source lacks the id or the view is not of the requested class, so
        // a layout mismatch fails here rather than later in the fragment.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", PreRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainCategoryFragment target = this.target;
        // The reference is nulled on the first call, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
    }
}
