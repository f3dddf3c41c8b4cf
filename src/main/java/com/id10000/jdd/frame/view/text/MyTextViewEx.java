/*
 * Keeps animated emoji moving inside a text view by invalidating it every 100 ms while a flag is
 * set, and adds double-tap detection on top of the normal touch handling. start() walks the text's
 * ImageSpans, starts each Animatable drawable, and sets the flag only when at least one was found.
 * The redraw runnable checks that flag before every frame, so clearing it in stop() ends the loop
 * even when a post is already queued. The attach and detach callbacks drop queued redraws, and
 * reattaching resumes the loop if the flag is still set.
 */
package com.id10000.jdd.frame.view.text;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Chat text view. start() sets the animated emoji in its text going and redraws the view while
 * they run; stop() ends the redrawing. A double tap on an enabled view is reported to its
 * double-tap listener; clicks, links and long clicks work as usual.
 */
public class MyTextViewEx extends TextView {

    /**
     * Milliseconds between redraws, so there are at most about ten invalidations a second while
     * animating.
     */
    private static final long FRAME_DELAY = 100;

    private OnDoubleTapListener onDoubleTapListener;
    private final GestureDetector gestureDetector;
    /**
     * Read by the redraw loop and by onAttachedToWindow. It is true only from a start() that found
     * an animated span until stop() or a start() that found none.
     */
    private boolean animating;

    /**
     * Self-reposting loop. Every place that schedules it removes pending copies first, so only one
     * copy is queued at a time.
     */
    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            // Checking the flag here, not only in stop(), ends a run that was already queued when
            // the flag was cleared.
            if (!animating) return;
            invalidate();
            postDelayed(this, FRAME_DELAY);
        }
    };

    public MyTextViewEx(Context context) {
        this(context, null);
    }

    public MyTextViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onDoubleTapListener != null) {
                    onDoubleTapListener.onDoubleTapEvent();
                }
                // The double tap counts as consumed even when no listener is set.
                return true;
            }
        });
    }

    public void setOnDoubleTapListener(OnDoubleTapListener onDoubleTapListener) {
        this.onDoubleTapListener = onDoubleTapListener;
    }

    public void start() {
        CharSequence text = getText();
        boolean found = false;
        if (text instanceof Spanned) {
            // The span search covers the whole text. Static image spans are skipped because their
            // drawables are not Animatable.
            for (ImageSpan span : ((Spanned) text).getSpans(0, text.length(), ImageSpan.class)) {
                Drawable drawable = span.getDrawable();
                if (drawable instanceof Animatable) {
                    ((Animatable) drawable).start();
                    found = true;
                }
            }
        }
        // Dropping any queued redraw before posting stops repeated start() calls from stacking
        // loops that would redraw faster than FRAME_DELAY.
        removeCallbacks(redraw);
        // For example, new text without animated emoji sets this to false, so the old loop is not
        // restarted.
        animating = found;
        if (found) {
            post(redraw);
        }
    }

    public void stop() {
        animating = false;
        removeCallbacks(redraw);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The flag is kept here on purpose, so onAttachedToWindow can resume the loop after the
        // view is reattached.
        removeCallbacks(redraw);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(redraw);
        if (animating) {
            post(redraw);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view skips the gesture detector, so double taps are not reported.
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        // The detector sees every event, but its result is ignored so that super still handles
        // clicks, links and long clicks.
        gestureDetector.onTouchEvent(event);
        boolean handled = super.onTouchEvent(event);
        // With a listener set, returning true keeps the view receiving the rest of the gesture,
        // including the second tap, even when super declines the down event.
        return handled || onDoubleTapListener != null;
    }

    public interface OnDoubleTapListener {
        void onDoubleTapEvent();
    }
}
