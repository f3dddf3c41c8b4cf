package com.id10000.jdd.frame.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Fixed offsets around each item: top, left, bottom and right. The last item takes lastRight on
 * its right instead, so a horizontal row gets right pixels between its items and lastRight after
 * the last one.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int top;
    private final int left;
    private final int bottom;
    private final int right;
    private final int lastRight;

    public SpacesItemDecoration(int top, int left, int bottom, int right, int lastRight) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
        this.lastRight = lastRight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        boolean last = adapter != null && position == adapter.getItemCount() - 1;
        outRect.set(left, top, last ? lastRight : right, bottom);
    }
}
