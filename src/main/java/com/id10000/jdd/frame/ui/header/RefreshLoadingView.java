/*
 * Builds a footer row of a small spinner and a hint text in code, then drives it from
 * TwinklingRefreshLayout's callbacks. onPullingUp switches the hint when the pull reaches full
 * fraction, and startAnim shows the spinner with the loading text. onFinish hides the spinner, and
 * reset puts the first hint back.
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

import com.lcodecore.tkrefreshlayout.IBottomView;

/**
 * Load-more footer for TwinklingRefreshLayout: tells whether a release will load, and spins with
 * "加载中..." while the next page loads.
 */
public class RefreshLoadingView extends FrameLayout implements IBottomView {

    private final TextView tv_loading;
    private final ProgressBar pb_loading;

    public RefreshLoadingView(Context context) {
        this(context, null);
    }

    public RefreshLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        pb_loading = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        // Hidden until startAnim, so a plain pull shows only the text.
        pb_loading.setVisibility(GONE);
        // 18 dp in pixels for both sides; at density 2 that is 36 px.
        int size = (int) (18 * density);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(size, size);
        // 8 dp gap between the spinner and the text.
        progressParams.rightMargin = (int) (8 * density);
        content.addView(pb_loading, progressParams);
        tv_loading = new TextView(context);
        tv_loading.setTextColor(Color.parseColor("#999999"));
        tv_loading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv_loading.setText("上拉加载更多");
        content.addView(tv_loading);
        // The footer grows as it is pulled; its text stays at the top, next to the list.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (60 * density), Gravity.TOP));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight) {
        // The text switches once fraction reaches 1: 0.6 keeps the pull hint, and 1.2 shows the
        // release hint.
        tv_loading.setText(fraction < 1f ? "上拉加载更多" : "释放立即加载");
    }

    @Override
    public void startAnim(float maxBottomHeight, float bottomHeight) {
        // The loading text and the spinner appear together for as long as the layout keeps
        // loading.
        tv_loading.setText("加载中...");
        pb_loading.setVisibility(VISIBLE);
    }

    @Override
    public void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight) {
    }

    @Override
    public void onFinish() {
        // Only the spinner is hidden here; the text stays until reset() restores the pull hint.
        pb_loading.setVisibility(GONE);
    }

    @Override
    public void reset() {
        pb_loading.setVisibility(GONE);
        // Back to the first hint so the next pull starts from it.
        tv_loading.setText("上拉加载更多");
    }
}
