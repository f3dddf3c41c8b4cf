/*
 * getItemOffsets reserves room for dividers and onDraw paints them by the same rules, so the gaps
 * and the lines match. Each cell owns the lines on its right and bottom edges. It gets a right
 * line unless it ends a row of spanCount cells, and a bottom line unless it sits in the last row.
 * The orientation bit mask decides which kinds of line are in play.
 */
package com.id10000.jdd.frame.view.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider lines inside a grid: between rows (HORIZONTAL) and/or between columns (VERTICAL), or
 * both (BOTH). The lines stop margin pixels short of the cells' ends. A divider drawable without
 * a size of its own (a colour) is drawn one pixel thick. Row lines default to the theme's list
 * divider.
 */
public class FrameItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Bit flags, combined with | and tested with &, so BOTH (3) passes both checks.
     */
    public static final int HORIZONTAL = 1;
    public static final int VERTICAL = 2;
    public static final int BOTH = HORIZONTAL | VERTICAL;

    private final int orientation;
    private Drawable mDivider_H;
    private Drawable mDivider_V;
    private int margin;

    public FrameItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider_H = a.getDrawable(0);
        a.recycle();
        // Column lines share the row drawable until setmDivider_V replaces it.
        mDivider_V = mDivider_H;
    }

    public void setmDivider_V(Drawable divider) {
        mDivider_V = divider;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    private static int thickness(Drawable divider, boolean vertical) {
        int size = vertical ? divider.getIntrinsicWidth() : divider.getIntrinsicHeight();
        // getIntrinsicWidth and getIntrinsicHeight return -1 when the drawable has no size of its
        // own, which is why the value falls back to 1.
        return size > 0 ? size : 1;
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Any layout manager other than a grid counts as one column. Each cell is then its own
        // row, so only bottom lines can apply.
        return layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = spanCount(parent);
        int right = 0;
        int bottom = 0;
        // A cell whose position+1 is a multiple of spanCount ends its row. With 3 spans, positions
        // 2, 5 and 8 get no right gap.
        if ((orientation & VERTICAL) != 0 && mDivider_V != null && (position + 1) % spanCount != 0) {
            right = thickness(mDivider_V, true);
        }
        RecyclerView.Adapter adapter = parent.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        // Rows are compared by integer division. With 3 spans and 7 items, the last row is 6/3 =
        // 2, so only position 6 lacks a bottom line, while positions 3 to 5 in row 1 keep theirs.
        boolean lastRow = position / spanCount == (count - 1) / spanCount;
        if ((orientation & HORIZONTAL) != 0 && mDivider_H != null && !lastRow) {
            bottom = thickness(mDivider_H, false);
        }
        // Only right and bottom offsets are set. Left and top stay 0 because the neighbouring
        // cell's line already covers those edges.
        outRect.set(0, 0, right, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int spanCount = spanCount(parent);
        RecyclerView.Adapter adapter = parent.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Children with no adapter position (negative) are skipped.
            if (position < 0) continue;
            if ((orientation & VERTICAL) != 0 && mDivider_V != null && (position + 1) % spanCount != 0) {
                int left = child.getRight();
                // Drawn inside the gap reserved to the child's right, shortened by margin at the
                // top and bottom.
                mDivider_V.setBounds(left, child.getTop() + margin, left + thickness(mDivider_V, true), child.getBottom() - margin);
                mDivider_V.draw(c);
            }
            boolean lastRow = position / spanCount == (count - 1) / spanCount;
            if ((orientation & HORIZONTAL) != 0 && mDivider_H != null && !lastRow) {
                int top = child.getBottom();
                // Drawn inside the gap reserved below the child, shortened by margin at the left
                // and right.
                mDivider_H.setBounds(child.getLeft() + margin, top, child.getRight() - margin, top + thickness(mDivider_H, false));
                mDivider_H.draw(c);
            }
        }
    }
}
