/*
 * Builds placeholder views that list screens show as adapter empty views: a loading view, a
 * full-screen preloading image, failure views with a retry control, and empty-content views. Each
 * builder inflates a layout and then fixes its size. It uses a height given in dp when that is
 * above zero, and otherwise fills the parent or matches the RecyclerView's current height. Clicks
 * on retry controls are forwarded to a RecyclerCallbackInterFace. listLoadState instead reuses one
 * existing state view and switches its children between loading, empty and failed.
 */
package com.id10000.jdd.frame.common;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;

public class RecyclerUtils {

    /**
     * Height 0 and a null message make the view fill its parent and keep the layout's own text.
     */
    public static View getLoading_view(Activity mContext) {
        return getLoading_view(mContext, 0, null);
    }

    /**
     * The layout is inflated without a parent, so the XML root's layout params are lost and must
     * be set here; a positive dpheight becomes a fixed pixel height through DensityUtil.dip2px.
     */
    public static View getLoading_view(final Activity mContext, int dpheight, String msg) {
        View loading_view = LayoutInflater.from(mContext).inflate(R.layout.layout_list_loading, null);
        LinearLayout ll_loading = (LinearLayout) loading_view.findViewById(R.id.ll_preloading);
        TextView tv_msg = (TextView) loading_view.findViewById(R.id.tv_msg);
        if (dpheight > 0) {
            loading_view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(mContext, dpheight)));
        } else {
            loading_view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // An empty or null msg leaves the layout's default text in place.
        if (StringUtils.isNotEmpty(msg)) {
            tv_msg.setText(msg);
        }
        return loading_view;
    }

    public static View getPreloading_view(final Activity mContext, RecyclerView recyclerView, int dpheight) {
        // Inflating against the RecyclerView's parent with attachToRoot false keeps the XML root's
        // layout params without adding the view anywhere.
        View preloading_view = mContext.getLayoutInflater().inflate(R.layout.layout_list_preloading,
                (ViewGroup) recyclerView.getParent(), false);
        ImageView iv_preloading = (ImageView) preloading_view.findViewById(R.id.iv_preloading);
        if (dpheight > 0) {
            preloading_view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            DisplayMetrics dm = new DisplayMetrics();
            mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The image fills the screen minus dpheight: heightPixels 1920, density 3 and dpheight
            // 100 give 1920 - 300 = 1620 px. The cast truncates, so 100 dp at density 2.625
            // removes 262 px, not 262.5.
            int plheight = dm.heightPixels - (int) (dpheight * dm.density);
            iv_preloading.getLayoutParams().height = plheight;
        }
        return preloading_view;
    }

    public static View getFailload_view(final Activity mContext, final RecyclerCallbackInterFace mRecyclerCallbackInterFace) {
        return getFailload_view(null, mContext, mRecyclerCallbackInterFace);
    }

    public static View getFailload_view(String msg, final Activity mContext, final RecyclerCallbackInterFace mRecyclerCallbackInterFace) {
        // Passes height 0, so the view fills its parent.
        return getFailload_view(msg, mContext, 0, mRecyclerCallbackInterFace);
    }

    /**
     * Uses layout_list_error2, where msg replaces the tv_retry text and only tv_refresh triggers
     * retry; the callback runs on every click.
     */
    public static View getFailload_view(String msg, final Activity mContext, int dpheight, final RecyclerCallbackInterFace mRecyclerCallbackInterFace) {
        View failload_view = LayoutInflater.from(mContext).inflate(R.layout.layout_list_error2, null);
        if (dpheight > 0) {
            failload_view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(mContext, dpheight)));
        } else {
            failload_view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        TextView tv_retry = (TextView) failload_view.findViewById(R.id.tv_retry);
        TextView tv_refresh = (TextView) failload_view.findViewById(R.id.tv_refresh);
        if (StringUtils.isNotEmpty(msg)) {
            tv_retry.setText(msg);
        }
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerCallbackInterFace.retry();
            }
        });
        return failload_view;
    }

    public static View getFailload_view(final Activity mContext, RecyclerView mRecyclerView, final RecyclerCallbackInterFace mRecyclerCallbackInterFace) {
        // This variant uses layout_list_error, always fills its parent, and makes tv_retry itself
        // the clickable retry control.
        View failload_view = mContext.getLayoutInflater().inflate(R.layout.layout_list_error, (ViewGroup) mRecyclerView.getParent(), false);
        failload_view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tv_retry = (TextView) failload_view.findViewById(R.id.tv_retry);
        tv_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerCallbackInterFace.retry();
            }
        });
        return failload_view;
    }

    public static View getEmpty_view(final Activity mContext, RecyclerView mRecyclerView, int dpheight) {
        View empty_view = mContext.getLayoutInflater().inflate(R.layout.layout_list_load_state, (ViewGroup) mRecyclerView.getParent(), false);
        if (dpheight > 0) {
            empty_view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(mContext, dpheight)));
        } else {
            // getHeight() is read once, at call time, and is 0 until the RecyclerView has been
            // laid out.
            empty_view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    mRecyclerView.getHeight()));
        }
        ImageView iv_state = empty_view.findViewById(R.id.iv_state);
        // Sets the image and tip to the no-content placeholder whatever the layout declares.
        iv_state.setImageResource(R.drawable.ic_placeholder_no_content);
        TextView tv_tip = empty_view.findViewById(R.id.tv_tip);
        tv_tip.setText(R.string.no_content);
        return empty_view;
    }

    public static View getEmpty_view(final Activity mContext, RecyclerView mRecyclerView, int dpheight, @DrawableRes int emptyImageID) {
        View empty_view = mContext.getLayoutInflater().inflate(R.layout.layout_list_empty, (ViewGroup) mRecyclerView.getParent(), false);
        ImageView iv_null = empty_view.findViewById(R.id.iv_null);
        // Resource IDs are positive, so 0 keeps the layout's own image.
        if (emptyImageID > 0) {
            iv_null.setImageResource(emptyImageID);
        }
        if (dpheight > 0) {
            empty_view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(mContext, dpheight)));
        } else {
            empty_view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    mRecyclerView.getHeight()));
        }
        return empty_view;
    }

    /**
     * 更新默认空布局界面情况
     *
     * @param state:       0-载入中,1-无数据,2-加载失败
     * @param emptyView：空布局界面view
     * @param recyclerCallbackInterFace：重新加载
     */
    public static void listLoadState(int state, View emptyView, final RecyclerCallbackInterFace recyclerCallbackInterFace) {
        // Any state other than 1 or 2, including 0 and unknown values, shows the loading
        // placeholder; every child is looked up by id again on each call.
        ImageView iv_state = (ImageView) emptyView.findViewById(R.id.iv_state);
        TextView tv_tip = (TextView) emptyView.findViewById(R.id.tv_tip);
        TextView tv_tip2 = (TextView) emptyView.findViewById(R.id.tv_tip2);
        TextView tv_tip3 = (TextView) emptyView.findViewById(R.id.tv_tip3);
        ImageView iv_loading = (ImageView) emptyView.findViewById(R.id.iv_loading_placeholder);

        if (state == 1) {
            // The cast requires iv_state to sit in a FrameLayout. The 40 dp top margin is set in
            // both the empty and failed states, and the loading state leaves it unchanged.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iv_state.getLayoutParams();
            params.topMargin = com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(PhoneApplication.getInstance(), 40.0F);
            iv_state.setLayoutParams(params);
            iv_state.setImageResource(R.drawable.ic_placeholder_shop_car_empty);
            tv_tip.setText(R.string.no_content);
            iv_state.setVisibility(View.VISIBLE);
            tv_tip.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the space of the hidden tips in the layout.
            tv_tip2.setVisibility(View.INVISIBLE);
            tv_tip3.setVisibility(View.INVISIBLE);
            iv_loading.setVisibility(View.GONE);
        } else if (state == 2) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iv_state.getLayoutParams();
            params.topMargin = com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(PhoneApplication.getInstance(), 40.0F);
            iv_state.setLayoutParams(params);
            iv_state.setImageResource(R.drawable.ic_placeholder_load_fail);
            iv_state.setVisibility(View.VISIBLE);
            // In this state tv_tip is GONE and tv_tip3 carries the load-failed text, while tv_tip2
            // becomes the retry control.
            tv_tip.setVisibility(View.GONE);
            tv_tip3.setText(R.string.load_fail);
            tv_tip2.setVisibility(View.VISIBLE);
            tv_tip3.setVisibility(View.VISIBLE);
            iv_loading.setVisibility(View.GONE);
            // A new listener is set on each call and replaces any earlier one, so a click reaches
            // the callback passed most recently.
            tv_tip2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recyclerCallbackInterFace.retry();
                }
            });
        } else {
            iv_loading.setVisibility(View.VISIBLE);
            iv_state.setVisibility(View.INVISIBLE);
            tv_tip.setVisibility(View.INVISIBLE);
            tv_tip2.setVisibility(View.INVISIBLE);
            tv_tip3.setVisibility(View.INVISIBLE);
            // Only iv_loading is shown, with the list placeholder drawable as its background.
            iv_loading.setBackgroundResource(com.id10000.jdd.R.drawable.ic_placeholder_nine_list);
        }
    }

    /**
     * Abstract with an empty retry, so callers subclass it anonymously and override only retry;
     * the failure views and listLoadState call retry on click.
     */
    public static abstract class RecyclerCallbackInterFace {
        public void retry() {
        }
    }


}
