/*
 * Only the first child is measured and placed; any further children are neither measured nor laid
 * out. The size is the child's measured size plus its margins and this view's padding, raised to
 * the suggested minimum and then fitted to the parent's spec. The layout-param overrides make
 * every child carry MarginLayoutParams, which onMeasure and onLayout cast without checking. Each
 * touch passes through the listener before normal dispatch.
 */
package com.id10000.jdd.frame.view.msg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Content frame of a chat row. It holds one child laid out across its full width (inside its
 * padding) and is as tall as that child. A dispatch listener, when set, sees every touch first and
 * can take it from the row's content, e.g. to tick the row in multi-select.
 */
public class MsgItemRoot extends ViewGroup {

    private DispatchTouchEventListener dispatchTouchEventListener;

    public MsgItemRoot(Context context) {
        this(context, null);
    }

    public MsgItemRoot(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDispatchTouchEventListener(DispatchTouchEventListener listener) {
        this.dispatchTouchEventListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A true return ends dispatch here: neither the child nor this view's own handlers see the
        // event.
        if (dispatchTouchEventListener != null && dispatchTouchEventListener.dispatchTouchEvent(this, ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            if (child.getVisibility() != GONE) {
                // measureChildWithMargins subtracts padding and margins from the spec, so a
                // MATCH_PARENT child fills the width minus both.
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                width = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                height = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        // resolveSize keeps an exact spec, caps the size at an at-most bound, and otherwise takes
        // the wanted size. For example, wrap_content in a 500 px parent with a 300 px total gives
        // 300.
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) return;
        View child = getChildAt(0);
        // A GONE child is not positioned. onMeasure also gives it no space.
        if (child.getVisibility() == GONE) return;
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        int left = getPaddingLeft() + lp.leftMargin;
        int top = getPaddingTop() + lp.topMargin;
        // The child is placed at its top-left margin corner at its measured size. Right and bottom
        // margins only add to this view's measured size.
        child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the width and wrap their height.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Other params are rejected, so addView converts them through
        // generateLayoutParams(LayoutParams). This is what keeps the casts in onMeasure and
        // onLayout valid.
        return p instanceof MarginLayoutParams;
    }

    public interface DispatchTouchEventListener {
        /**
         * Returns true to take the event from the row's content.
         */
        boolean dispatchTouchEvent(View view, MotionEvent ev);
    }
}
