package com.callavio.xmarqueeview;

import android.view.View;

import java.util.List;

/**
 * Supplies the lines of an XMarqueeView: one view per item, created and then bound.
 */
public abstract class XMarqueeViewAdapter<T> {
    protected List<T> mDatas;

    public XMarqueeViewAdapter(List<T> datas) {
        this.mDatas = datas;
    }

    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * A new, unbound line view; it is added to the marquee after onBindView.
     */
    public abstract View onCreateView(XMarqueeView parent);

    /**
     * Fills view with item position. parent is the line's root (here the same view).
     */
    public abstract void onBindView(View parent, View view, int position);
}
