// Stand-in for TwinklingRefreshLayout 1.0.7 (com.lcodecorex:tkrefreshlayout, not served): a small
// pull-to-refresh / load-more layout around its one content child from XML. Pulling down at the top
// of the content opens the header; released past the header height it stays open and the
// listener's onRefresh runs until finishRefreshing(), which calls onFinishRefresh and closes it.
// Pulling up at the bottom does the same with the footer and onLoadMore / finishLoadmore(). The
// over-scroll bounce of the original is not rebuilt, so setEnableOverScroll and
// setOverScrollRefreshShow only keep their flags.
package com.lcodecore.tkrefreshlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lcodecore.tkrefreshlayout.utils.DensityUtil;

public class TwinklingRefreshLayout extends RelativeLayout {
    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_PULL_UP = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_LOADING = 4;
    private static final long ANIM_DURATION = 250;

    private float mHeadHeight;
    private float mMaxHeadHeight;
    private float mBottomHeight;
    private float mMaxBottomHeight;

    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean enableOverScroll = true;
    private boolean overScrollRefreshShow = true;

    private final int mTouchSlop;
    private float mDownY;
    private int state = STATE_IDLE;
    // Distance the content is pulled: positive for the header, negative for the footer.
    private float mOffset;
    private ValueAnimator mAnimator;

    private View mChildView;
    private FrameLayout mHeadLayout;
    private FrameLayout mBottomLayout;
    private IHeaderView mHeadView;
    private IBottomView mBottomView;
    private RefreshListenerAdapter refreshListener;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeadHeight = DensityUtil.dp2px(context, 80);
        mMaxHeadHeight = DensityUtil.dp2px(context, 120);
        mBottomHeight = DensityUtil.dp2px(context, 60);
        mMaxBottomHeight = DensityUtil.dp2px(context, 120);
        mHeadLayout = new FrameLayout(context);
        mBottomLayout = new FrameLayout(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            mChildView = getChildAt(0);
        }
        // The header and footer frames stay empty until setHeaderView and setBottomView are
        // called, so mHeadView and mBottomView are null until then. The library instead puts in a
        // default header and footer view when none is set.
        LayoutParams head = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        head.addRule(ALIGN_PARENT_TOP);
        addView(mHeadLayout, head);
        LayoutParams bottom = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        bottom.addRule(ALIGN_PARENT_BOTTOM);
        addView(mBottomLayout, bottom);
    }

    public void setHeaderView(IHeaderView headerView) {
        if (headerView == null) return;
        mHeadLayout.removeAllViews();
        mHeadLayout.addView(headerView.getView());
        mHeadView = headerView;
    }

    public void setBottomView(IBottomView bottomView) {
        if (bottomView == null) return;
        mBottomLayout.removeAllViews();
        mBottomLayout.addView(bottomView.getView());
        mBottomView = bottomView;
    }

    public void setEnableOverScroll(boolean enableOverScroll) {
        this.enableOverScroll = enableOverScroll;
    }

    public void setOverScrollRefreshShow(boolean show) {
        this.overScrollRefreshShow = show;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        this.enableLoadmore = enableLoadmore;
        mBottomLayout.setVisibility(enableLoadmore ? VISIBLE : GONE);
    }

    /**
     * The furthest the header can be pulled, in dp.
     */
    public void setMaxHeadHeight(float maxHeightDp) {
        mMaxHeadHeight = DensityUtil.dp2px(getContext(), maxHeightDp);
        if (mHeadHeight > mMaxHeadHeight) {
            mHeadHeight = mMaxHeadHeight;
        }
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Opens the header and refreshes as if the user had pulled.
     */
    public void startRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                if (state != STATE_IDLE || !enableRefresh) return;
                beginRefresh();
            }
        });
    }

    public void finishRefreshing() {
        if (state != STATE_REFRESHING) return;
        if (refreshListener != null) refreshListener.onFinishRefresh();
        if (mHeadView != null) {
            mHeadView.onFinish(new OnAnimEndListener() {
                @Override
                public void onAnimEnd() {
                    close();
                }
            });
        } else {
            close();
        }
    }

    public void finishLoadmore() {
        if (state != STATE_LOADING) return;
        if (mBottomView != null) {
            mBottomView.onFinish();
        }
        close();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (state != STATE_IDLE) break;
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && enableRefresh && !canChildScrollUp()) {
                    state = STATE_PULL_DOWN;
                    mDownY = ev.getY();
                    return true;
                }
                if (dy < -mTouchSlop && enableLoadmore && !canChildScrollDown()) {
                    state = STATE_PULL_UP;
                    mDownY = ev.getY();
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touches on empty space reach here directly: they may start a pull too.
                mDownY = ev.getY();
                return state == STATE_IDLE && (enableRefresh || enableLoadmore);
            case MotionEvent.ACTION_MOVE:
                if (state == STATE_IDLE) {
                    float move = ev.getY() - mDownY;
                    if (move > mTouchSlop && enableRefresh && !canChildScrollUp()) {
                        state = STATE_PULL_DOWN;
                        mDownY = ev.getY();
                    } else if (move < -mTouchSlop && enableLoadmore && !canChildScrollDown()) {
                        state = STATE_PULL_UP;
                        mDownY = ev.getY();
                    }
                }
                // Half the finger's travel, as the original damps the pull.
                float dy = (ev.getY() - mDownY) / 2;
                if (state == STATE_PULL_DOWN) {
                    setOffset(Math.max(0, Math.min(dy, mMaxHeadHeight)));
                    float fraction = mOffset / mHeadHeight;
                    if (mHeadView != null) mHeadView.onPullingDown(fraction, mMaxHeadHeight, mHeadHeight);
                    if (refreshListener != null) refreshListener.onPullingDown(this, fraction);
                    return true;
                } else if (state == STATE_PULL_UP) {
                    setOffset(-Math.max(0, Math.min(-dy, mMaxBottomHeight)));
                    float fraction = -mOffset / mBottomHeight;
                    if (mBottomView != null) mBottomView.onPullingUp(fraction, mMaxBottomHeight, mBottomHeight);
                    if (refreshListener != null) refreshListener.onPullingUp(this, fraction);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == STATE_PULL_DOWN) {
                    if (mOffset >= mHeadHeight) {
                        beginRefresh();
                    } else {
                        close();
                    }
                    return true;
                } else if (state == STATE_PULL_UP) {
                    if (-mOffset >= mBottomHeight) {
                        beginLoadMore();
                    } else {
                        close();
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void beginRefresh() {
        state = STATE_REFRESHING;
        animateOffset(mHeadHeight, null);
        if (mHeadView != null) mHeadView.startAnim(mMaxHeadHeight, mHeadHeight);
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    private void beginLoadMore() {
        state = STATE_LOADING;
        animateOffset(-mBottomHeight, null);
        if (mBottomView != null) mBottomView.startAnim(mMaxBottomHeight, mBottomHeight);
        if (refreshListener != null) refreshListener.onLoadMore(this);
    }

    /**
     * Moves back to rest, telling the header or footer how far it still is, then resets it.
     */
    private void close() {
        final boolean header = mOffset >= 0;
        animateOffset(0, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (header && mHeadView != null) mHeadView.reset();
                if (!header && mBottomView != null) mBottomView.reset();
                state = STATE_IDLE;
            }
        });
    }

    private void animateOffset(float to, AnimatorListenerAdapter endListener) {
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, to);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
                if (state == STATE_PULL_DOWN || state == STATE_REFRESHING) {
                    if (mHeadView != null) mHeadView.onPullReleasing(mOffset / mHeadHeight, mMaxHeadHeight, mHeadHeight);
                } else if (state == STATE_PULL_UP || state == STATE_LOADING) {
                    if (mBottomView != null) mBottomView.onPullReleasing(-mOffset / mBottomHeight, mMaxBottomHeight, mBottomHeight);
                }
            }
        });
        if (endListener != null) {
            mAnimator.addListener(endListener);
        }
        mAnimator.start();
    }

    private void setOffset(float offset) {
        mOffset = offset;
        ViewGroup.LayoutParams headParams = mHeadLayout.getLayoutParams();
        ViewGroup.LayoutParams bottomParams = mBottomLayout.getLayoutParams();
        if (headParams != null) {
            headParams.height = (int) Math.max(0, offset);
            mHeadLayout.setLayoutParams(headParams);
        }
        if (bottomParams != null) {
            bottomParams.height = (int) Math.max(0, -offset);
            mBottomLayout.setLayoutParams(bottomParams);
        }
        if (mChildView != null) {
            mChildView.setTranslationY(offset);
        }
    }

    private boolean canChildScrollUp() {
        return mChildView != null && mChildView.canScrollVertically(-1);
    }

    private boolean canChildScrollDown() {
        return mChildView != null && mChildView.canScrollVertically(1);
    }
}
