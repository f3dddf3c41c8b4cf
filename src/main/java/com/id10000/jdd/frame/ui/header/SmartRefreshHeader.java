/*
 * Uses the same spinner-and-text row as RefreshView, centred in a 60 dp header, but
 * SmartRefreshLayout's state changes drive it instead of pull fractions. onStateChanged maps each
 * state to the spinner's visibility and the hint. onFinish shows success or failure and returns
 * how long the layout waits before closing.
 */
package com.id10000.jdd.frame.ui.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * The app's SmartRefreshLayout header: says whether a release will refresh, spins while
 * refreshing and shows the outcome briefly before closing.
 */
public class SmartRefreshHeader extends SimpleComponent implements RefreshHeader {

    /**
     * Milliseconds returned from onFinish, the time the result text stays on screen.
     */
    private static final int FINISH_DELAY = 300;

    private final TextView tv_refresh;
    private final ProgressBar pb_refresh;

    public SmartRefreshHeader(Context context) {
        this(context, null);
    }

    public SmartRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        float density = getResources().getDisplayMetrics().density;
        pb_refresh = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        tv_refresh = new TextView(context);
        // Reuses RefreshView's row so both headers look alike; row() also starts the spinner
        // hidden.
        LinearLayout content = RefreshView.row(context, pb_refresh, tv_refresh);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (60 * density));
        // Centred in the header rather than pinned to an edge.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(content, params);
    }

    public void setHeaderBgColor(int color) {
        setBackgroundColor(color);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            // Idle and pulling short of the trigger both hide the spinner and show the pull hint,
            // so the return to None after a finish resets the row.
            case None:
            case PullDownToRefresh:
                pb_refresh.setVisibility(GONE);
                tv_refresh.setText("下拉刷新");
                break;
            // Only the text changes; the spinner stays hidden from the pull states.
            case ReleaseToRefresh:
                tv_refresh.setText("释放立即刷新");
                break;
            // RefreshReleased comes before Refreshing, so the spinner shows as soon as the finger
            // lifts.
            case RefreshReleased:
            case Refreshing:
                pb_refresh.setVisibility(VISIBLE);
                tv_refresh.setText("正在刷新...");
                break;
            // Any other state leaves the row as the last handled state or onFinish set it.
            default:
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        pb_refresh.setVisibility(GONE);
        // success picks between the done text and the failed text.
        tv_refresh.setText(success ? "刷新完成" : "刷新失败");
        return FINISH_DELAY;
    }
}
