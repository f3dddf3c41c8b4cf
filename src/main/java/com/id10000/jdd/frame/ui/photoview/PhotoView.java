package com.id10000.jdd.frame.ui.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Picture view whose zoom is off until enable() is called. Until then it is a plain ImageView
 * with its scale type and click listeners; once enabled it zooms like the chrisbanes PhotoView,
 * with a tap running the click listener and a long press the long-click listener.
 */
public class PhotoView extends com.github.chrisbanes.photoview.PhotoView {

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setZoomable(false);
    }

    public void enable() {
        setZoomable(true);
    }
}
