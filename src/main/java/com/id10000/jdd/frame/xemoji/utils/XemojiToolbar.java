/*
 * Base class for a bar that selects emoji sets: it holds the adapter and selection listener that
 * callers supply, while subclasses decide how setSelected marks a set.
 */
package com.id10000.jdd.frame.xemoji.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class XemojiToolbar extends LinearLayout{
    public XemojiToolbarSelectListener listener;
    public XemojiFrameAdapter adapter;

    public XemojiToolbar(Context context) {
        this(context,null);
    }

    public XemojiToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(XemojiFrameAdapter _adapter) {
        adapter=_adapter;
    }

    public abstract void setSelected(XemojiSetEntity opSet);

    public void setToolbarSelectListener(XemojiToolbarSelectListener l) {
        listener=l;
    }

    /**
     * Callback that takes the chosen set.
     */
    public interface XemojiToolbarSelectListener {
        void onSelected(XemojiSetEntity opSet);
    }
}
