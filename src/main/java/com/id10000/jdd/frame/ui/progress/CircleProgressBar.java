package com.id10000.jdd.frame.ui.progress;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round progress of frame.view, under the name the update dialog uses.
 */
public class CircleProgressBar extends com.id10000.jdd.frame.view.CircleProgressBar {

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
