/*
 * setProgress clamps the value to the 0 to 100 range and requests a redraw. onDraw sizes
 * everything from the smaller side of the view, so the figure stays round in any box. It draws the
 * disc, the full track, the progress arc and the centred percentage, in that order, so each one
 * lies on top of the last.
 */
package com.id10000.jdd.frame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress for uploads and downloads: a ring filled clockwise from the top by progress out
 * of 100, with the percentage in the middle, over a dimmed disc so it reads on pictures.
 */
public class CircleProgressBar extends View {

    /**
     * Always within 0 to 100, because setProgress clamps.
     */
    private int progress;
    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw so onDraw does not allocate.
     */
    private final RectF ring = new RectF();

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        discPaint.setColor(Color.parseColor("#66000000"));
        // The track and the progress arc share the same 2.5 dp stroke, so the arc covers the track
        // exactly.
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(2.5f * density);
        trackPaint.setColor(Color.parseColor("#55FFFFFF"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(2.5f * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 0 to 100; values outside are clamped.
     */
    public void setProgress(int progress) {
        // For example, 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // A view not yet laid out, or with a zero side, draws nothing.
        if (size <= 0) return;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = progressPaint.getStrokeWidth();
        // Inset by the stroke width so that the stroke, which is centred on the path, stays inside
        // the disc.
        float radius = size / 2f - stroke;
        canvas.drawCircle(cx, cy, size / 2f, discPaint);
        ring.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawOval(ring, trackPaint);
        // -90 starts at the top; the sweep is that share of a full turn, so 25 gives 90 degrees
        // clockwise.
        canvas.drawArc(ring, -90, 360f * progress / 100, false, progressPaint);
        // The text is a quarter of the side, for example 48 px in a 192 px view.
        textPaint.setTextSize(size / 4f);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // ascent is negative, so subtracting half of ascent plus descent centres the glyphs on cy
        // instead of putting the baseline there.
        canvas.drawText(progress + "%", cx, cy - (metrics.ascent + metrics.descent) / 2, textPaint);
    }
}
