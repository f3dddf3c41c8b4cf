/*
 * Both pulls are driven from onTouchEvent. It tracks the finger's raw Y between events and, at
 * either end of the list, feeds the damped movement into the header's visible height or the
 * footer's bottom margin. On release it decides whether to start a refresh or ask for the
 * keyboard, then animates back through resetHeaderHeight or resetFooterHeight. mPullRefreshing
 * links these steps: while it is set, the header keeps its refreshing state and springs to full
 * height instead of closing, and no second refresh can start. Only stopRefresh clears it.
 */
package com.id10000.jdd.frame.view.listview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Chat ListView with a pull-down header for older messages. Pulling down at the top opens the
 * header; released past its height it stays open and the listener's onRefresh loads older
 * messages until stopRefresh(). Pulling up at the bottom stretches a footer; released past
 * PULL_UP_DELTA it asks the listener to show the keyboard (onShowKeyBoard) and springs back.
 * The header is the list's one header view, so data rows start at position 1.
 */
public class XListView extends ListView {

    /**
     * Finger movement is divided by this, so the header and footer grow at 1/1.8 of the drag: a 90
     * px move adds 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * Spring-back time in milliseconds, used for both the header and the footer.
     */
    private static final int SCROLL_DURATION = 300;

    private IXListViewListener mListViewListener;
    private final HeaderView mHeaderView;
    private final FooterView mFooterView;
    /**
     * 56 dp. This is the header's full height and also the pull distance past which a release
     * starts a refresh.
     */
    private final int mHeaderViewHeight;
    /**
     * 50 dp. A footer stretch beyond this, when released, asks for the keyboard.
     */
    private final int mPullUpDelta;
    private boolean mPullRefreshing = false;
    private boolean mIsFooterReady = false;
    /**
     * -1 means no touch is being tracked. It is set again on up or cancel, so the next gesture
     * starts from a fresh baseline.
     */
    private float mLastY = -1;
    private ValueAnimator mHeaderAnimator;
    private ValueAnimator mFooterAnimator;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mHeaderViewHeight = (int) (56 * density);
        mPullUpDelta = (int) (50 * density);
        mHeaderView = new HeaderView(context, mHeaderViewHeight);
        // Added as not selectable, so taps on the header produce no item click.
        addHeaderView(mHeaderView, null, false);
        // The footer is only created here; setAdapter adds it to the list.
        mFooterView = new FooterView(context);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added once, at the first adapter, so it stays the last row.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    /**
     * Closes the header after older messages were loaded (or failed to load).
     */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderView.setState(HeaderView.STATE_NORMAL);
            // mPullRefreshing is already false, so resetHeaderHeight animates the header down to
            // 0.
            resetHeaderHeight();
        }
    }

    public void setmFooterViewBottomMargin(int margin) {
        // Cancels a running spring-back so its next frame cannot overwrite the margin set here.
        if (mFooterAnimator != null) mFooterAnimator.cancel();
        mFooterView.setBottomMargin(margin);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers gestures whose ACTION_DOWN never reached this method, so the first move measures
        // from a real position instead of from -1.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header grows only while the first row (the header itself) shows, and only
                // when it is already open or the finger moves down. Once it is open, moving up
                // shrinks it again.
                if (getFirstVisiblePosition() == 0 && (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (getLastVisiblePosition() == getCount() - 1 && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // A release beyond full height starts one refresh; for example a header at 70
                    // dp is past 56 dp. While a refresh is running this branch is skipped.
                    if (!mPullRefreshing && mHeaderView.getVisibleHeight() > mHeaderViewHeight) {
                        mPullRefreshing = true;
                        mHeaderView.setState(HeaderView.STATE_REFRESHING);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    // Runs after the check, so the header animates to full height if a refresh
                    // just started and closes otherwise.
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == getCount() - 1) {
                    // The margin is read before it is reset. For example, a 60 dp stretch passes
                    // the 50 dp threshold.
                    if (mFooterView.getBottomMargin() > mPullUpDelta && mListViewListener != null) {
                        mListViewListener.onShowKeyBoard();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // super still receives every event, so the list scrolls and handles clicks as usual
        // alongside the pulls.
        return super.onTouchEvent(ev);
    }

    private void updateHeaderHeight(float delta) {
        if (mHeaderAnimator != null) mHeaderAnimator.cancel();
        // The cast drops the fraction. setVisibleHeight turns any result below 0 into 0.
        mHeaderView.setVisibleHeight((int) delta + mHeaderView.getVisibleHeight());
        if (!mPullRefreshing) {
            // Switches the hint between READY and NORMAL as the height crosses the full height.
            // This is left alone while refreshing.
            mHeaderView.setState(mHeaderView.getVisibleHeight() > mHeaderViewHeight
                    ? HeaderView.STATE_READY : HeaderView.STATE_NORMAL);
        }
        // Keeps the list pinned to the top while the header grows, so the header is not scrolled
        // out of view.
        setSelection(0);
    }

    /**
     * Springs the header back: to its full height while refreshing, else closed.
     */
    private void resetHeaderHeight() {
        int height = mHeaderView.getVisibleHeight();
        int finalHeight = mPullRefreshing ? mHeaderViewHeight : 0;
        if (height == finalHeight) return;
        // While refreshing, a header shorter than full height is left where it is: the animation
        // runs from that height to the same height.
        if (mPullRefreshing && height < mHeaderViewHeight) {
            finalHeight = height;
        }
        // The old animator is cancelled before being replaced, so two animators never write the
        // height at the same time.
        if (mHeaderAnimator != null) mHeaderAnimator.cancel();
        mHeaderAnimator = ValueAnimator.ofInt(height, finalHeight);
        mHeaderAnimator.setDuration(SCROLL_DURATION);
        mHeaderAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mHeaderView.setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        mHeaderAnimator.start();
    }

    private void updateFooterHeight(float delta) {
        if (mFooterAnimator != null) mFooterAnimator.cancel();
        mFooterView.setBottomMargin(mFooterView.getBottomMargin() + (int) delta);
    }

    private void resetFooterHeight() {
        int margin = mFooterView.getBottomMargin();
        // Already closed, so there is nothing to animate.
        if (margin <= 0) return;
        if (mFooterAnimator != null) mFooterAnimator.cancel();
        mFooterAnimator = ValueAnimator.ofInt(margin, 0);
        mFooterAnimator.setDuration(SCROLL_DURATION);
        mFooterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFooterView.setBottomMargin((Integer) animation.getAnimatedValue());
            }
        });
        mFooterAnimator.start();
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();

        void onShowKeyBoard();
    }

    /**
     * Header whose visible part grows with the pull; its hint and spinner sit at the bottom.
     */
    private static class HeaderView extends LinearLayout {
        static final int STATE_NORMAL = 0;
        static final int STATE_READY = 1;
        static final int STATE_REFRESHING = 2;

        private final FrameLayout container;
        private final TextView hint;
        private final ProgressBar progress;
        /**
         * -1 matches no state, so the constructor's setState(STATE_NORMAL) is not skipped by the
         * equality check and does set the hint.
         */
        private int state = -1;

        HeaderView(Context context, int contentHeight) {
            super(context);
            setOrientation(VERTICAL);
            float density = getResources().getDisplayMetrics().density;
            container = new FrameLayout(context);
            // The container starts 0 high, which keeps the header hidden until it is pulled.
            addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(HORIZONTAL);
            content.setGravity(Gravity.CENTER);
            progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            int size = (int) (18 * density);
            LayoutParams progressParams = new LayoutParams(size, size);
            progressParams.rightMargin = (int) (8 * density);
            content.addView(progress, progressParams);
            hint = new TextView(context);
            hint.setTextColor(Color.parseColor("#999999"));
            hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            content.addView(hint);
            // The content has a fixed full height and is pinned to the container's bottom. As the
            // container grows, the hint and spinner come into view from the bottom edge upward.
            container.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, contentHeight, Gravity.BOTTOM));
            setState(STATE_NORMAL);
        }

        void setState(int state) {
            // Repeated calls with the same state are ignored, so the hint text is not reset on
            // every move event.
            if (this.state == state) return;
            this.state = state;
            progress.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
            if (state == STATE_REFRESHING) {
                hint.setText("正在加载...");
            } else if (state == STATE_READY) {
                hint.setText("松开加载更多消息");
            } else {
                hint.setText("下拉加载更多消息");
            }
        }

        void setVisibleHeight(int height) {
            LayoutParams params = (LayoutParams) container.getLayoutParams();
            // Negative heights become 0, so an overshooting upward drag cannot push the header
            // below closed.
            params.height = Math.max(0, height);
            container.setLayoutParams(params);
        }

        int getVisibleHeight() {
            // Reads back the layout parameter, so it gives the last value set rather than a
            // measured height.
            return container.getLayoutParams().height;
        }
    }

    /**
     * Empty footer whose bottom margin stretches with a pull up.
     */
    private static class FooterView extends LinearLayout {
        private final FrameLayout content;

        FooterView(Context context) {
            super(context);
            content = new FrameLayout(context);
            // A zero-height child whose bottom margin alone gives the footer its height.
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        }

        void setBottomMargin(int height) {
            LayoutParams params = (LayoutParams) content.getLayoutParams();
            params.bottomMargin = Math.max(0, height);
            content.setLayoutParams(params);
        }

        int getBottomMargin() {
            return ((LayoutParams) content.getLayoutParams()).bottomMargin;
        }
    }
}
