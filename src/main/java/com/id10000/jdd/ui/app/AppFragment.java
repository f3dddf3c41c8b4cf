/*
 * Shows one channel's goods as a paged list inside AppActivity's pager, loading it lazily. Setup
 * (initView, addListener and the page 1 request) runs once the view exists and the tab has been
 * made visible. It happens in onCreateView when visibility came first, or in setUserVisibleHint
 * when the view came first. Requests go through AppUdp with the activity's ptype and this
 * category's id, at 20 rows per page. updateList and loadFail receive the outcomes, and
 * requestPage remembers which page was asked for so a failure finishes the right refresh or
 * load-more state. Pull-to-refresh fetches page 1, load-more fetches current + 1, and scrolling
 * near the end calls preRefresh.
 */
package com.id10000.jdd.ui.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.id10000.jdd.R;
import com.id10000.jdd.adapter.app.AppAdapter;
import com.id10000.jdd.frame.ui.PreRefreshLayout;
import com.id10000.jdd.frame.ui.animator.MItemAnimator;
import com.id10000.jdd.frame.ui.decoration.GridSpacingItemDecoration;
import com.id10000.jdd.udp.AppUdp;
import com.id10000.jdd.udp.result.CategoryResult;
import com.id10000.jdd.ui.main.model.GoodsInfo;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class AppFragment extends Fragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    PreRefreshLayout refreshLayout;

    private List<GoodsInfo> list = new ArrayList<>();
    /**
     * Last page number applied by updateList; 0 before any page arrives.
     */
    private int current = 0;
    /**
     * Page size; a page shorter than this means there are no more pages.
     */
    private long rowCount = 20;
    private GridSpacingItemDecoration gridSpacingItemDecoration = null;
    private AppActivity activity;
    private AppAdapter adapter;
    /**
     * Set on the first visible hint and never reset in this class.
     */
    private boolean isVisible;
    private CategoryResult categoryResult;
    /**
     * Page of the most recent request, which loadFail uses to tell a failed refresh from a failed
     * load-more.
     */
    private int requestPage = 1;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be AppActivity; any other host throws ClassCastException.
        this.activity = (AppActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app, container, false);
        ButterKnife.bind(this, view);
        // Set by AppActivity.updateData when it builds the tabs.
        categoryResult = (CategoryResult) getArguments().getSerializable("categoryResult");
        if (isVisible) {
            initView();
            addListener();
            initRequest(1);
        }
        return view;
    }

    //懒加载，setUserVisibleHint比onCreate()先执行，所有在setUserVisibleHint方法中先判断有没有均为null
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (!isVisible && isVisibleToUser) { // 第一次生成时，并且可见时
            isVisible = isVisibleToUser;
            // A null refreshLayout means the views are not bound yet; isVisible is already true,
            // so onCreateView will run the setup instead.
            if (refreshLayout != null) {
                initView();
                addListener();
                initRequest(1);
            }
        }
    }

    private void initView() {
        // Load-more stays off until updateList sees a full page.
        refreshLayout.setEnableLoadMore(false);
        updateLayoutManager();
        adapter = new AppAdapter(list, this);
        recyclerView.setAdapter(adapter);
    }

    private void updateLayoutManager() {
        // A single-column vertical grid, which behaves as a plain list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Removes the previous decoration so repeated calls do not stack extra spacing.
        if (gridSpacingItemDecoration != null) {
            recyclerView.removeItemDecoration(gridSpacingItemDecoration);
        }
        gridSpacingItemDecoration = new GridSpacingItemDecoration(1, 0, false);//item间距
        recyclerView.addItemDecoration(gridSpacingItemDecoration);
        recyclerView.setItemAnimator(new MItemAnimator());
    }

    private void addListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initRequest(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                initRequest(current + 1);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // Example: with 30 items and item 22 the last visible, 30 - 22 = 8 is under 9, so
                // the next page is prepared early.
                int surplus = AppFragment.this.list.size() - lastVisibleItem;
                if (surplus < 9) {
                    AppFragment.this.refreshLayout.preRefresh();
                }
            }
        });
    }

    public void initRequest(int current) {
        requestPage = current;
        // Clears the activity's tracked requests before registering this one.
        activity.clearUdpHttp();
        activity.addUdpHttp(AppUdp.getInstance().getPlatformHotGoodsList(activity.ptype, categoryResult.id, current, rowCount, this));
    }

    public void updateList(List<GoodsInfo> list, int current) {
        this.current = current;
        // Page 1 replaces the list; any later page is appended.
        if (this.current == 1) {
            this.list.clear();
            refreshLayout.finishRefresh();//1，下拉刷新。
        } else {
            refreshLayout.finishLoadMore();//2，上拉加载
        }
        // With 20 items returned, load-more is enabled; with 7, it is disabled and the adapter is
        // marked as having no more data.
        if (list.size() >= rowCount) {
            refreshLayout.setEnableLoadMore(true);
            adapter.setNoData(false);
        } else {
            refreshLayout.setEnableLoadMore(false);
            adapter.setNoData(true);
        }
        List<GoodsInfo> goodsInfos = list;
        int newSize = goodsInfos.size();
        this.list.addAll(goodsInfos);
        // This size is taken after appending, so the inserted range starts at oldSize - newSize;
        // having 20 and receiving 20 gives 40, and 20 items are inserted at position 20.
        int oldSize = this.list.size();//加载更多时用
        // An empty list after the update switches the adapter to load state 1.
        if (this.list.size() == 0) {
            adapter.setLoadState(1);
        }
        if(this.current == 1){
            adapter.notifyDataSetChanged();
        }else{
            adapter.notifyItemRangeInserted(oldSize-newSize, newSize);
        }
    }

    /**
     * A failure on page 1 empties the list, and load-more is re-enabled only when earlier pages
     * are still shown.
     */
    public void loadFail() {
        adapter.setLoadState(2);
        adapter.setNoData(false);
        if (requestPage == 1) {
            list.clear();
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        refreshLayout.setEnableLoadMore(list.size() == 0 ? false : true);
        adapter.notifyDataSetChanged();
    }
}
