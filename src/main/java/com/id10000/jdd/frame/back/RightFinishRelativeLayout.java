package com.id10000.jdd.frame.back;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that goes back on a swipe to the right: a mostly horizontal drag to the right of
 * at least a quarter of its width calls onBack() on the activity, when that is a
 * ScrollRightBackListener. Once a drag is seen as such a swipe the children stop getting it.
 */
public class RightFinishRelativeLayout extends RelativeLayout {

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean swiping;

    public RightFinishRelativeLayout(Context context) {
        this(context, null);
    }

    public RightFinishRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RightFinishRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRightSwipe(ev, touchSlop)) {
                    swiping = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                swiping = false;
                // Taken so the rest of the gesture comes here when no child wants it.
                super.onTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && isRightSwipe(event, touchSlop)) {
                    swiping = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (swiping && isRightSwipe(event, getWidth() / 4)) {
                    ScrollRightBackListener listener = findListener();
                    if (listener != null) {
                        listener.onBack();
                    }
                }
                swiping = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                break;
        }
        return super.onTouchEvent(event) || swiping;
    }

    /**
     * Moved right by more than distance, at least twice as far across as up or down.
     */
    private boolean isRightSwipe(MotionEvent event, int distance) {
        float dx = event.getX() - downX;
        float dy = Math.abs(event.getY() - downY);
        return dx > distance && dx > dy * 2;
    }

    private ScrollRightBackListener findListener() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof ScrollRightBackListener) {
                return (ScrollRightBackListener) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
