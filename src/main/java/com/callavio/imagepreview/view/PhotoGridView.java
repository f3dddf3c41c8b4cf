/*
 * Watches touches before GridView sees them and takes over the gesture only when it starts on a
 * cell's check corner and a listener is set. From then until the finger lifts or the gesture is
 * cancelled, it gathers the cells passed over and keeps them from the grid. Once the finger lifts,
 * it hands them to the listener in the order they were first reached.
 */
package com.callavio.imagepreview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.callavio.imagepreview.listener.GridSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture grid where the top-right corner of a cell (its check mark) picks the cell instead of
 * opening it. A finger that goes down on a check corner and slides on picks every cell it
 * passes; the positions are reported when it lifts. Touches elsewhere scroll and click as usual.
 */
public class PhotoGridView extends GridView {
    /**
     * Setting this is what turns corner picking on; with none set, every touch goes to the grid.
     */
    private GridSelectListener gridSelectListener;
    /**
     * True from a down press on a check corner until the following up or cancel. Moves and lifts
     * are taken over only while it is set.
     */
    private boolean selecting;
    /**
     * Positions in the order the finger reached them, each listed once, with the first the cell
     * pressed.
     */
    private List<Integer> selectPositions = new ArrayList<>();

    public PhotoGridView(Context context) {
        super(context);
    }

    public PhotoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGridSelectListener(GridSelectListener gridSelectListener) {
        this.gridSelectListener = gridSelectListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touch coordinates are relative to this view, which is the space pointToPosition and the
        // children's bounds use.
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                int position = pointToPosition(x, y);
                if (gridSelectListener != null && position != INVALID_POSITION && inCheckCorner(position, x, y)) {
                    selecting = true;
                    selectPositions.clear();
                    selectPositions.add(position);
                    // The down press is never passed to GridView, so this gesture neither scrolls,
                    // shows a pressed cell nor clicks.
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (selecting) {
                    int movePosition = pointToPosition(x, y);
                    // Gaps between cells give INVALID_POSITION and are skipped, and passing back
                    // over a cell doesn't list it again.
                    if (movePosition != INVALID_POSITION && !selectPositions.contains(movePosition)) {
                        selectPositions.add(movePosition);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (selecting) {
                    selecting = false;
                    // The listener gets its own copy, because the field is cleared and used again
                    // by the next gesture.
                    List<Integer> positions = new ArrayList<>(selectPositions);
                    selectPositions.clear();
                    gridSelectListener.onSelectItem(positions);
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops its picks and reports nothing.
                if (selecting) {
                    selecting = false;
                    selectPositions.clear();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The right third of the cell's top third.
     */
    private boolean inCheckCorner(int position, int x, int y) {
        // Children are indexed from the first visible cell: with position 12 and first visible 8,
        // this is child 4.
        View child = getChildAt(position - getFirstVisiblePosition());
        if (child == null) {
            return false;
        }
        // For a 300 x 300 cell at right 300 and top 0, the corner is x from 200 up and y up to
        // 100; pointToPosition has already placed the point inside the cell.
        return x >= child.getRight() - child.getWidth() / 3 && y <= child.getTop() + child.getHeight() / 3;
    }
}
