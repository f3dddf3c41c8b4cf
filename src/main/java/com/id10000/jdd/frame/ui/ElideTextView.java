package com.id10000.jdd.frame.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One-line TextView for prices: text too long for the view is cut at the end with an ellipsis.
 */
public class ElideTextView extends TextView {

    public ElideTextView(Context context) {
        this(context, null);
    }

    public ElideTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
