/*
 * A horizontal progress bar on a 0 to 100 scale, driven by at most one ValueAnimator at a time.
 * Stopping only cancels and drops that animator and leaves visibility and progress as they are.
 */
package com.id10000.jdd.frame.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

/**
 * Page loading bar. smoothProgressStart shows it and creeps the progress towards 95 while the page
 * loads, slowing down as it goes; smoothProgressStop stops it where it is.
 */
public class SmoothSeekBar extends ProgressBar {

    private ValueAnimator animator;

    public SmoothSeekBar(Context context) {
        this(context, null);
    }

    public SmoothSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    public void smoothProgressStart() {
        // Cancelling first keeps two animators from writing progress at the same time.
        smoothProgressStop();
        setVisibility(VISIBLE);
        // Starts from the bar's current progress, so calling start again mid-load at 40 runs from
        // 40 to 95 over the full 5000 ms instead of jumping back to 0.
        animator = ValueAnimator.ofInt(getProgress(), 95);
        animator.setDuration(5000);
        animator.setInterpolator(new DecelerateInterpolator(2f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public void smoothProgressStop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
