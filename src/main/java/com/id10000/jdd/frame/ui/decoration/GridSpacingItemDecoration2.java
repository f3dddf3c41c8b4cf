package com.id10000.jdd.frame.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid gaps given separately: horizontalSpacing between columns, verticalSpacing between rows, and
 * edgeSpacing at the two outer sides across the scroll direction (left and right of a vertical
 * grid). Cells are placed by their span index, so items that span several columns are handled.
 */
public class GridSpacingItemDecoration2 extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final int edgeSpacing;
    private final int orientation;

    public GridSpacingItemDecoration2(int spanCount, int horizontalSpacing, int verticalSpacing) {
        this(spanCount, horizontalSpacing, verticalSpacing, 0, GridLayoutManager.VERTICAL);
    }

    public GridSpacingItemDecoration2(int spanCount, int horizontalSpacing, int verticalSpacing, int edgeSpacing, int orientation) {
        this.spanCount = spanCount;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.edgeSpacing = edgeSpacing;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) return;
        int spanIndex = position % spanCount;
        int spanSize = 1;
        boolean firstLine = position < spanCount;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) layoutManager).getSpanSizeLookup();
            spanIndex = lookup.getSpanIndex(position, spanCount);
            spanSize = lookup.getSpanSize(position);
            firstLine = lookup.getSpanGroupIndex(position, spanCount) == 0;
        }
        // Across the scroll direction: edges outside, the column gap shared between neighbours so
        // every cell keeps the same width.
        int total = 2 * edgeSpacing + (spanCount - 1) * horizontalSpacing;
        int start = edgeSpacing + spanIndex * horizontalSpacing - spanIndex * total / spanCount;
        int endIndex = spanIndex + spanSize;
        int end = endIndex * total / spanCount - (edgeSpacing + (endIndex - 1) * horizontalSpacing);
        int before = firstLine ? 0 : verticalSpacing;
        if (orientation == GridLayoutManager.VERTICAL) {
            outRect.set(start, before, end, 0);
        } else {
            outRect.set(before, start, 0, end);
        }
    }
}
