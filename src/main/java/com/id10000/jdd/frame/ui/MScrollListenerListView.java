package com.id10000.jdd.frame.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that reports its scroll in pixels. The listener gets the current and the previous
 * scrollY (the first row's offset plus the heights of the rows above it, estimated from the first
 * row), the scroll state, and the index of the last visible row.
 */
public class MScrollListenerListView extends ListView {

    private OnScrollListener onScrollListener;
    private int lastScrollY;
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    public MScrollListenerListView(Context context) {
        this(context, null);
    }

    public MScrollListenerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                scrollState = state;
                notifyScroll();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                notifyScroll();
            }
        });
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    private void notifyScroll() {
        if (onScrollListener == null || getChildCount() == 0) return;
        int scrollY = getFirstVisiblePosition() * getChildAt(0).getHeight() - getChildAt(0).getTop();
        onScrollListener.onScrollChanged(scrollY, lastScrollY, scrollState, getLastVisiblePosition());
        lastScrollY = scrollY;
    }

    public interface OnScrollListener {
        void onScrollChanged(int scrollY, int lastScrollY, int scrollState, int visibleLastIndex);
    }
}
