/*
 * Every touch on the bubble goes into one GestureDetector. Its callbacks read the two listener
 * fields when each event arrives, so listeners can be set or swapped at any time after
 * construction. Which callback reports a single tap depends on whether a double-tap listener is
 * set. The two tap callbacks test opposite conditions, so a tap is reported exactly once.
 */
package com.id10000.jdd.frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * Chat bubble that tells a single tap from a double tap. Without a double-tap listener a tap is
 * reported at once; with one, a single tap waits until no second tap can follow. A long press
 * runs the long-click listener.
 */
public class MsgTextLinearLayout extends LinearLayout {

    private OnSingleTapListener onSingleTapListener;
    private OnDoubleTapListener onDoubleTapListener;
    private final GestureDetector gestureDetector;

    public MsgTextLinearLayout(Context context) {
        this(context, null);
    }

    public MsgTextLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // onSingleTapUp fires when the finger lifts, before the detector knows whether a
                // second tap follows. It reports only when no double-tap listener exists, so the
                // tap is not delayed.
                if (onDoubleTapListener == null && onSingleTapListener != null) {
                    onSingleTapListener.onSingleTapConfirmed();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // onSingleTapConfirmed arrives only after the double-tap timeout passes with no
                // second tap. Reporting here only when a double-tap listener is set keeps a tap
                // from being reported twice.
                if (onDoubleTapListener != null && onSingleTapListener != null) {
                    onSingleTapListener.onSingleTapConfirmed();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onDoubleTapListener != null) {
                    onDoubleTapListener.onDoubleTapEvent();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Goes through performLongClick so that the listener given to
                // setOnLongClickListener runs.
                performLongClick();
            }
        });
    }

    public void setOnSingleTapListener(OnSingleTapListener onSingleTapListener) {
        this.onSingleTapListener = onSingleTapListener;
    }

    public void setOnDoubleTapListener(OnDoubleTapListener onDoubleTapListener) {
        this.onDoubleTapListener = onDoubleTapListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returning true claims the whole gesture, so the detector receives the moves and ups it
        // needs. super.onTouchEvent is never called, so plain click handling on this view does not
        // run.
        return true;
    }

    public interface OnSingleTapListener {
        void onSingleTapConfirmed();
    }

    public interface OnDoubleTapListener {
        void onDoubleTapEvent();
    }
}
