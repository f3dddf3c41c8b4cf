/*
 * Clipping happens in draw rather than onDraw so that the background, the view's own drawing and
 * all its children fall inside the path. The path is rebuilt every frame from the current size.
 */
package com.id10000.jdd.frame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout clipped to a pill shape: corners rounded by half its height, background and
 * children alike.
 */
public class RoundAngleRelativeLayout extends RelativeLayout {

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundAngleRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundAngleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        // Uses half the shorter side. For 300×80 the radius is 40, so both ends become full
        // semicircles.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // save and restore keep the clip limited to this view's drawing, so siblings drawn later
        // on the same canvas are not clipped.
        canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restore();
    }
}
