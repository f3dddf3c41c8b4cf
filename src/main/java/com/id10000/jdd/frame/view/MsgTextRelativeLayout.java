package com.id10000.jdd.frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Chat bubble that reports a double tap on it (on the bubble itself or on children that leave
 * the touch to it). Clicks and long clicks work as usual.
 */
public class MsgTextRelativeLayout extends RelativeLayout {

    private OnDoubleTapListener onDoubleTapListener;
    private final GestureDetector gestureDetector;

    public MsgTextRelativeLayout(Context context) {
        this(context, null);
    }

    public MsgTextRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onDoubleTapListener != null) {
                    onDoubleTapListener.onDoubleTapEvent();
                }
                return true;
            }
        });
    }

    public void setOnDoubleTapListener(OnDoubleTapListener onDoubleTapListener) {
        this.onDoubleTapListener = onDoubleTapListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        boolean handled = super.onTouchEvent(event);
        return handled || onDoubleTapListener != null;
    }

    public interface OnDoubleTapListener {
        void onDoubleTapEvent();
    }
}
