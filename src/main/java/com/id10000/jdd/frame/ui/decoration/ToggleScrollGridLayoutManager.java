package com.id10000.jdd.frame.ui.decoration;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * GridLayoutManager whose vertical scrolling can be switched off, so a grid inside a scrolling
 * page moves with the page.
 */
public class ToggleScrollGridLayoutManager extends GridLayoutManager {

    private boolean isScrollEnabled = true;

    public ToggleScrollGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }
}
