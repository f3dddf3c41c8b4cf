/*
 * Pull-to-refresh header built in code. row() makes the spinner-and-text row, which
 * SmartRefreshHeader also uses, and the constructor pins that row to the bottom of a frame that
 * grows with the pull. TwinklingRefreshLayout then drives the header: onPullingDown switches the
 * hint at full pull and startAnim shows the spinner. onFinish shows the done text and signals the
 * end of the finish animation FINISH_DELAY ms later, and reset restores the first hint.
 */
package com.id10000.jdd.frame.ui.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;

/**
 * Pull-to-refresh header for TwinklingRefreshLayout: tells whether a release will refresh, spins
 * while refreshing, and shows "刷新完成" briefly before the layout closes.
 */
public class RefreshView extends FrameLayout implements IHeaderView {

    /**
     * Milliseconds that the done text stays on screen before the layout is told the finish
     * animation has ended.
     */
    private static final long FINISH_DELAY = 300;

    private final TextView tv_refresh;
    private final ProgressBar pb_refresh;

    public RefreshView(Context context) {
        this(context, null);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        pb_refresh = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        tv_refresh = new TextView(context);
        // The spinner and text are created by the caller and passed in, so each header keeps its
        // own final references to them.
        LinearLayout content = row(context, pb_refresh, tv_refresh);
        // The header grows as it is pulled; its text stays at the bottom, next to the list.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (80 * density), Gravity.BOTTOM));
    }

    /** The header's row: a small spinner, hidden until refreshing, beside the grey hint text. */
    static LinearLayout row(Context context, ProgressBar pb_refresh, TextView tv_refresh) {
        // Density comes from the given context because row() is static and has no view of its own.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        // Hidden until refreshing; row() sets this so both headers start the same way.
        pb_refresh.setVisibility(GONE);
        // An 18 dp square; density 2.5 gives 45 px.
        int size = (int) (18 * density);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(size, size);
        progressParams.rightMargin = (int) (8 * density);
        content.addView(pb_refresh, progressParams);
        // The hint's colour and size are set here, so both headers share them.
        tv_refresh.setTextColor(Color.parseColor("#999999"));
        tv_refresh.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv_refresh.setText("下拉刷新");
        content.addView(tv_refresh);
        return content;
    }

    public void setHeaderBgColor(int color) {
        // Colours the whole header frame behind the row.
        setBackgroundColor(color);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        // Below 1 a release would not refresh, so the pull hint stays; from 1 the release hint
        // shows, for example 0.9 against 1.0.
        tv_refresh.setText(fraction < 1f ? "下拉刷新" : "释放立即刷新");
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        tv_refresh.setText("正在刷新...");
        pb_refresh.setVisibility(VISIBLE);
    }

    @Override
    public void onFinish(final OnAnimEndListener animEndListener) {
        // The spinner stops first, so the done text shows alone during the delay.
        pb_refresh.setVisibility(GONE);
        tv_refresh.setText("刷新完成");
        // Posting onAnimEnd FINISH_DELAY ms later keeps the done text visible that long before the
        // layout carries on; posting on this view runs it on the UI thread.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animEndListener.onAnimEnd();
            }
        }, FINISH_DELAY);
    }

    @Override
    public void reset() {
        // Called after closing, so the next pull starts with the spinner hidden and the first hint
        // shown.
        pb_refresh.setVisibility(GONE);
        tv_refresh.setText("下拉刷新");
    }
}
