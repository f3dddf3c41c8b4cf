package com.id10000.jdd.frame.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * ScrollView of the goods detail page. The picture pager at the top moves at half the scroll
 * speed while it is on screen. The page is split into sections whose start offsets come from
 * setArrayDistance: the section the scroll position is in is reported whenever it changes, and
 * setPosition scrolls to a section's start. An offset not yet known (0 after the first) is skipped.
 */
public class IdeaScrollView extends ScrollView {

    private ViewPager viewPager;
    private int headerHeight;
    private ArrayList<Integer> arrayDistance = new ArrayList<>();
    private int position = 0;
    private OnMyScrollChangedListener onMyScrollChangedListener;
    private OnSelectedIndicateChangedListener onSelectedIndicateChangedListener;

    public IdeaScrollView(Context context) {
        this(context, null);
    }

    public IdeaScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * headerHeight is the height of the bar laid over the top of the page.
     */
    public void setViewPager(ViewPager viewPager, int headerHeight) {
        this.viewPager = viewPager;
        this.headerHeight = headerHeight;
    }

    /**
     * The list is kept, so later changes to it are seen too.
     */
    public void setArrayDistance(ArrayList<Integer> arrayDistance) {
        this.arrayDistance = arrayDistance;
    }

    public void setPosition(int position) {
        if (position < 0 || position >= arrayDistance.size()) return;
        smoothScrollTo(0, arrayDistance.get(position));
    }

    public void setOnMyScrollChangedListener(OnMyScrollChangedListener onMyScrollChangedListener) {
        this.onMyScrollChangedListener = onMyScrollChangedListener;
    }

    public void setOnSelectedIndicateChangedListener(OnSelectedIndicateChangedListener onSelectedIndicateChangedListener) {
        this.onSelectedIndicateChangedListener = onSelectedIndicateChangedListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (viewPager != null && t <= viewPager.getHeight() - headerHeight) {
            viewPager.setTranslationY(t / 2f);
        }
        if (onMyScrollChangedListener != null) {
            onMyScrollChangedListener.onMyScrollChangedListener(l, t, oldl, oldt);
        }
        int current = getCurrentPosition(t);
        if (current != position) {
            position = current;
            if (onSelectedIndicateChangedListener != null) {
                onSelectedIndicateChangedListener.onSelectedChanged(current);
            }
        }
    }

    private int getCurrentPosition(int t) {
        int index = 0;
        for (int i = 1; i < arrayDistance.size(); i++) {
            int distance = arrayDistance.get(i);
            if (distance <= arrayDistance.get(index)) continue;
            if (t >= distance) {
                index = i;
            }
        }
        return index;
    }

    public interface OnMyScrollChangedListener {
        void onMyScrollChangedListener(int l, int t, int oldl, int oldt);
    }

    public interface OnSelectedIndicateChangedListener {
        void onSelectedChanged(int position);
    }
}
