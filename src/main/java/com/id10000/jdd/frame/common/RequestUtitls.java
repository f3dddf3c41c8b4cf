package com.id10000.jdd.frame.common;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.ui.PreRefreshLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * @description 网络请求工具类
 */
public class RequestUtitls {
    /**
     * 展示加载布局
     *
     * @param adapter
     * @param activity
     */
    public static void requestLoading(BaseQuickAdapter adapter, final Activity activity) {
        adapter.setUseEmpty(true);
        adapter.setEmptyView(RecyclerUtils.getLoading_view(activity));
    }

    /**
     * 加载错误布局
     *
     * @param message      错误提示信息
     * @param code         错误码
     * @param adapter      BaseQuickAdapter
     * @param mRefresh     SmartRefreshLayout，下拉刷新、上拉加载的布局
     * @param activity     Activity
     * @param callbackFace
     */
    public static void requestFail(String message, int code, final BaseQuickAdapter adapter, SmartRefreshLayout mRefresh, final Activity activity, final RecyclerUtils.RecyclerCallbackInterFace callbackFace) {
        // Both are finished whichever one was running, so no refresh or load-more indicator keeps
        // spinning after a failure.
        mRefresh.finishRefresh();
        mRefresh.finishLoadMore();
        // Code 0 replaces the list with an error view that has a retry button. Any other code only
        // shows a toast and leaves the current list as it is.
        if (code == 0) {
            adapter.setUseEmpty(true);
            adapter.setEmptyView(RecyclerUtils.getFailload_view(message, activity,
                    new RecyclerUtils.RecyclerCallbackInterFace() {
                        @Override
                        public void retry() {
                            // The loading view is shown before the caller reloads. A second
                            // failure then swaps in a fresh error view.
                            requestLoading(adapter, activity);
                            callbackFace.retry();
                        }
                    }));
        } else {
            UIUtil.toastByText(message);
        }
    }

    /**
     * RecyclerUtils.getFailload_view
     *
     * @param message
     * @param code
     * @param adapter
     * @param mRefresh
     * @param height
     * @param activity
     * @param callbackFace
     */
    public static void requestFail(String message, int code, final BaseQuickAdapter adapter, SmartRefreshLayout mRefresh, int height, final Activity activity, final RecyclerUtils.RecyclerCallbackInterFace callbackFace) {
        mRefresh.finishRefresh();
        mRefresh.finishLoadMore();
        if (code == 0) {
            adapter.setUseEmpty(true);
            adapter.setEmptyView(RecyclerUtils.getFailload_view(message, activity, height,
                    new RecyclerUtils.RecyclerCallbackInterFace() {
                        @Override
                        public void retry() {
                            requestLoading(adapter, activity);
                            callbackFace.retry();
                        }
                    }));
        } else {
            UIUtil.toastByText(message);
        }
    }

    /**
     * 更新列表数据
     *
     * @param mList
     * @param list
     * @param pageId
     * @param pageSize
     * @param adapter
     * @param mRefresh
     */
    public static void updateData(List mList, List list, int pageId, int pageSize, BaseQuickAdapter adapter, SmartRefreshLayout mRefresh,
                                  Activity activity, RecyclerView mRecyclerView) {
        // A full page means more data may follow. With pageSize 20, 20 items enable load-more and
        // 13 disable it.
        if (list.size() >= pageSize) {
            mRefresh.setEnableLoadMore(true);
        } else {
            mRefresh.setEnableLoadMore(false);
        }
        // pageId 1 is the first page: it finishes the pull-to-refresh and drops earlier pages.
        if (pageId == 1) {
            //刷新
            mRefresh.finishRefresh();
            mList.clear();
        } else {
            //加载更多
            mRefresh.finishLoadMore();
        }
        mList.addAll(list);
        // The check runs on mList, which holds every page loaded so far, not just this batch.
        if (mList.size() == 0) {
            adapter.setHeaderWithEmptyEnable(true);
            adapter.setEmptyView(RecyclerUtils
                    .getEmpty_view(activity, mRecyclerView, 0, com.id10000.jdd.R.drawable.ic_placeholder_no_content));
        }
        // A refresh hands the whole list to the adapter, while load-more appends only the new
        // page.
        if (pageId == 1) {
            adapter.setList(mList);
        } else {
            adapter.addData(list);
        }
    }

    /**
     * 更新列表数据
     *
     * @param mList
     * @param list
     * @param pageId
     * @param pageSize
     * @param adapter
     * @param mRefresh
     */
    public static void updateData2(List mList, List list, int pageId, int pageSize, BaseQuickAdapter adapter, SmartRefreshLayout mRefresh, Activity activity, RecyclerView mRecyclerView) {
        // Here pageSize works as a flag: 1 enables load-more and any other value disables it.
        if (pageSize == 1) {
            mRefresh.setEnableLoadMore(true);
        } else {
            mRefresh.setEnableLoadMore(false);
        }
        if (pageId == 1) {
            //刷新
            mRefresh.finishRefresh();
            mList.clear();
            mList.addAll(list);
            adapter.setList(mList);
        } else {
            //加载更多
            mRefresh.finishLoadMore();
            adapter.addData(list);
        }
        // Emptiness is judged on the adapter's data after the update.
        if (adapter.getData().size() == 0) {
            adapter.setHeaderWithEmptyEnable(true);
            adapter.setEmptyView(RecyclerUtils.getEmpty_view(activity, mRecyclerView, 0, com.id10000.jdd.R.drawable.ic_placeholder_no_content));
        }
    }

    /**
     * 更新列表数据
     *
     * @param mList
     * @param list
     * @param pageId
     * @param pageSize
     * @param adapter
     * @param mRefresh
     */
    public static void updateData(List mList, List list, int pageId, int pageSize, BaseQuickAdapter adapter, SmartRefreshLayout mRefresh, Activity activity, RecyclerView mRecyclerView, int heightDp) {
        if (list.size() >= pageSize) {
            mRefresh.setEnableLoadMore(true);
        } else {
            mRefresh.setEnableLoadMore(false);
        }
        if (pageId == 1) {
            //刷新
            mRefresh.finishRefresh();
            mList.clear();
            mList.addAll(list);
            adapter.setList(mList);
        } else {
            //加载更多
            mRefresh.finishLoadMore();
            adapter.addData(list);
        }
        if (adapter.getData().size() == 0) {
            adapter.setHeaderWithEmptyEnable(true);
            // heightDp of 0 or less makes the empty view as tall as the RecyclerView at this
            // moment.
            adapter.setEmptyView(RecyclerUtils.getEmpty_view(activity, mRecyclerView, heightDp, com.id10000.jdd.R.drawable.ic_placeholder_no_content));
        }
    }

    /**
     * 预加载
     *
     * @param currentPosition 当前显示的页数
     * @param pageSize        设置默认页数
     * @param recyclerView    使用的RecyclerView
     * @param mRefresh        使用的PreRefreshLayout
     */
    public static void preloading(int currentPosition, final int pageSize, RecyclerView recyclerView, final PreRefreshLayout mRefresh) {
        // currentPosition is not used: the loaded rows are counted on every scroll event, so
        // later pages and refreshes are seen. Each call adds another listener.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The layout manager must be a LinearLayoutManager or a subclass, or this cast
                // throws.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int rvItemsIndex = layoutManager.findLastVisibleItemPosition();
                // Fires when fewer than half a page of loaded items remains below the last visible
                // one. With 60 items and pageSize 20, index 51 gives 60 - 51 = 9 < 10 and fires,
                // while index 50 gives 10 and does not. Once the next page is in, the count grows
                // and it stops firing.
                if (rvItemsIndex >= pageSize && layoutManager.getItemCount() - rvItemsIndex < pageSize / 2) {
                    mRefresh.preRefresh();
                }
            }
        });
    }
}
