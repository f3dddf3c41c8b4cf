/*
 * EditText still holds the text and handles input, but onDraw replaces all of its drawing without
 * calling super.onDraw. It splits the padded width into maxLength equal boxes. onSelectionChanged
 * keeps the caret at the end, so the highlighted box is always the one after the last character.
 * The listener starts receiving changes from onTextChanged once it has been set.
 */
package com.id10000.jdd.frame.ui.edittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Code input drawn as a row of boxes, one character per box, as many boxes as android:maxLength
 * (6 when not set). The box the next character goes into is outlined darker and shows a cursor
 * while the field has focus. The listener hears every change: textCompleted once all boxes are
 * filled, textChanged otherwise.
 */
public class SeparatedEditText extends EditText {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private int maxLength;
    private float spacing;
    private float corner;
    private Paint borderPaint;
    private Paint cursorPaint;
    private final RectF box = new RectF();
    private final TextPaint textPaint = new TextPaint();
    private TextChangedListener textChangedListener;

    public SeparatedEditText(Context context) {
        this(context, null);
    }

    public SeparatedEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SeparatedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads android:maxLength straight from the XML attributes. A view created in code, or one
        // without the attribute, gets 6.
        maxLength = attrs == null ? 6 : attrs.getAttributeIntValue(ANDROID_NS, "maxLength", 6);
        float density = getResources().getDisplayMetrics().density;
        spacing = 8 * density;
        corner = 4 * density;
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cursorPaint.setStrokeWidth(1.5f * density);
        cursorPaint.setColor(Color.parseColor("#333333"));
        // The built-in caret and long-press selection are off. The box outline and the drawn
        // cursor take the caret's place, and a selection would fight the caret being pinned to the
        // end.
        setCursorVisible(false);
        setLongClickable(false);
    }

    public void setTextChangedListener(TextChangedListener textChangedListener) {
        this.textChangedListener = textChangedListener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Runs from the superclass constructor too, before this class is set up.
        if (textChangedListener == null) return;
        // Complete means exactly maxLength characters. With 6 boxes, typing the sixth character
        // calls textCompleted, and deleting one afterwards calls textChanged.
        if (text.length() == maxLength) {
            textChangedListener.textCompleted(text);
        } else {
            textChangedListener.textChanged(text);
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Typing and deleting always happen at the end.
        if (getText() != null && (selStart != getText().length() || selEnd != getText().length())) {
            // setSelection calls this method again with the caret at the end, which passes the
            // check and ends the loop.
            setSelection(getText().length());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0 || maxLength <= 0) return;
        // Equal boxes with spacing only between them. A padded width of 600 px with 6 boxes and 24
        // px spacing (8 dp at density 3) gives (600 - 120) / 6 = 80 px per box.
        float boxWidth = (width - spacing * (maxLength - 1)) / maxLength;
        CharSequence text = getText();
        int length = text == null ? 0 : text.length();
        // Copies the field's paint so the drawn characters match its size and typeface, then
        // centres each one horizontally in its box.
        textPaint.set(getPaint());
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Insetting by half the stroke width keeps the outline wholly inside its box, so it isn't
        // clipped at the padding edge.
        float inset = borderPaint.getStrokeWidth() / 2;
        for (int i = 0; i < maxLength; i++) {
            float left = getPaddingLeft() + i * (boxWidth + spacing);
            box.set(left + inset, getPaddingTop() + inset, left + boxWidth - inset, getPaddingTop() + height - inset);
            // The highlighted box is the one after the last character, or the last box once all
            // are full. With 3 of 6 characters typed, index 3 is highlighted.
            boolean current = isFocused() && i == Math.min(length, maxLength - 1);
            borderPaint.setColor(Color.parseColor(current ? "#333333" : "#DDDDDD"));
            canvas.drawRoundRect(box, corner, corner, borderPaint);
            if (i < length) {
                // Ascent is negative, so subtracting half of ascent plus descent moves the
                // baseline below centerY and centres the glyphs vertically.
                float baseline = box.centerY() - (metrics.ascent + metrics.descent) / 2;
                canvas.drawText(text, i, i + 1, box.centerX(), baseline, textPaint);
            } else if (current) {
                // A quarter of the height above and below the centre makes the cursor half the box
                // height.
                float half = height / 4f;
                canvas.drawLine(box.centerX(), box.centerY() - half, box.centerX(), box.centerY() + half, cursorPaint);
            }
        }
    }

    public interface TextChangedListener {
        void textChanged(CharSequence text);

        void textCompleted(CharSequence text);
    }
}
