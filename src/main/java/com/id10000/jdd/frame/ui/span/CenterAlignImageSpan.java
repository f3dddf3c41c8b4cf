/*
 * Overrides only draw. The drawable is moved so that its middle sits on the middle of the text's
 * glyph box, instead of its bottom resting on the baseline, and ImageSpan still decides the span's
 * size.
 */
package com.id10000.jdd.frame.ui.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * ImageSpan drawn centred on the line's text instead of sitting on its baseline.
 */
public class CenterAlignImageSpan extends ImageSpan {

    public CenterAlignImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // ascent is negative, so y + (descent + ascent) / 2 is the middle of the text; y 100,
        // ascent -40 and descent 10 give 85, and a 30 px tall drawable then starts at 70.
        int transY = y + (metrics.descent + metrics.ascent) / 2 - drawable.getBounds().height() / 2;
        // save and restore keep the translate from shifting later drawing on the same canvas.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
