// Stand-in for SwipeDelMenuLayout V1.3.0 (com.github.mcxtzhang:SwipeDelMenuLayout, JitPack only,
// not served): a row whose first child is the content and whose other children are menu buttons
// hidden to its right. Dragging left reveals them; on release the menu opens if dragged past half
// its width, else closes. Only one row is open at a time, and a tap on an open row's content closes
// it.
package com.mcxtzhang.swipemenulib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeMenuLayout extends ViewGroup {
    private static SwipeMenuLayout mViewCache;

    private final int mScaleTouchSlop;
    private int mRightMenuWidths;
    private float mDownX;
    private float mLastX;
    private boolean isDragging;
    private ValueAnimator mAnimator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The layout never makes itself clickable, unlike the library, which calls
        // setClickable(true) in onMeasure; here a row only gets the moves of a gesture when one of
        // its children takes the down event.
        mRightMenuWidths = 0;
        int contentWidth = 0;
        int height = 0;
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content != null && content.getVisibility() != GONE) {
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            contentWidth = content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) menu.getLayoutParams();
            int widthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    lp.leftMargin + lp.rightMargin, lp.width);
            int heightSpec = lp.height == LayoutParams.MATCH_PARENT ? menuHeightSpec
                    : getChildMeasureSpec(menuHeightSpec, lp.topMargin + lp.bottomMargin, lp.height);
            menu.measure(widthSpec, heightSpec);
            mRightMenuWidths += menu.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }
        setMeasuredDimension(resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
            left = cl + child.getMeasuredWidth() + lp.rightMargin;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isDragging = false;
                mDownX = mLastX = ev.getRawX();
                if (mViewCache != null && mViewCache != this) {
                    // The touched row can still be dragged in this same gesture, unlike the
                    // library, whose default iOS mode blocks that gesture while the open row
                    // closes.
                    mViewCache.smoothClose();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = mLastX - ev.getRawX();
                if (!isDragging && Math.abs(ev.getRawX() - mDownX) > mScaleTouchSlop) {
                    isDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (isDragging) {
                    cancelAnimator();
                    scrollBy((int) dx, 0);
                    if (getScrollX() < 0) scrollTo(0, 0);
                    if (getScrollX() > mRightMenuWidths) scrollTo(mRightMenuWidths, 0);
                }
                mLastX = ev.getRawX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    // Only the distance decides, and the menu opens past half its width, unlike
                    // the library, which opens past 40% of it and also follows a fling faster than
                    // 1000 pixels per second.
                    if (getScrollX() > mRightMenuWidths / 2) {
                        smoothExpand();
                    } else {
                        smoothClose();
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (isDragging) return true;
                break;
            case MotionEvent.ACTION_UP:
                if (isDragging) return true;
                // A tap on the content of an open row closes it instead of clicking it.
                if (getScrollX() > 0 && ev.getX() < getWidth() - getScrollX()) {
                    smoothClose();
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isDragging || super.onTouchEvent(event);
    }

    public void smoothExpand() {
        mViewCache = this;
        animateTo(mRightMenuWidths);
    }

    public void smoothClose() {
        if (mViewCache == this) mViewCache = null;
        animateTo(0);
    }

    /** Closes the menu at once, without animation. */
    public void quickClose() {
        if (this == mViewCache) {
            cancelAnimator();
            mViewCache.scrollTo(0, 0);
            mViewCache = null;
        }
    }

    private void animateTo(int x) {
        cancelAnimator();
        mAnimator = ValueAnimator.ofInt(getScrollX(), x);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        // Both directions use the default interpolator here, unlike the library, which overshoots
        // on opening and accelerates on closing.
        mAnimator.setDuration(300).start();
    }

    private void cancelAnimator() {
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        quickClose();
        super.onDetachedFromWindow();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
