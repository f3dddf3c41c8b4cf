/*
 * Shows a two-column grid of rebate goods with pull-to-refresh and page-by-page loading. A refresh
 * resets page to 1 and asks for the banner list. updateAdvertising takes that list, picks the item
 * spacing and then calls requestData for the goods page. Goods results are applied by updateList
 * or loadFail, which stop the refresh or load-more animation, change the list and clear isRequest.
 * Further pages come from the scroll listener when the list comes to rest, not from the load-more
 * gesture, and isRequest and isEnableLoadMore guard that path. Tapping an item opens its detail
 * screen.
 */
package com.id10000.jdd.ui.newversion.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.id10000.jdd.R;
import com.id10000.jdd.adapter.newversion.RebateListAdapter;
import com.id10000.jdd.frame.common.DensityUtil;
import com.id10000.jdd.frame.common.LoadDataInterface;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.ui.decoration.GridSpacingItemDecoration;
import com.id10000.jdd.frame.ui.decoration.MarginDecoration;
import com.id10000.jdd.frame.ui.header.RefreshView;
import com.id10000.jdd.udp.MainUdp;
import com.id10000.jdd.udp.RebateUdp;
import com.id10000.jdd.ui.BaseActivity;
import com.id10000.jdd.ui.main.model.GoodsInfo;
import com.id10000.jdd.ui.newversion.goods.GoodsDetailActivity;
import com.id10000.jdd.ui.newversion.main.model.BannerModel;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 超级返利情况的界面Activity
 */
public class SuperRebateActivity extends BaseActivity {
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter; it is changed in place, so the adapter keeps seeing the
     * same object.
     */
    private List<GoodsInfo> goodsInfoList = new ArrayList<>();
    private RebateListAdapter listAdapter;
    /**
     * isRequest stays true from requestData until updateList or loadFail runs. isEnableLoadMore is
     * true only after a full page of 20 arrives, or after a failed request that still leaves items
     * on screen.
     */
    private boolean isRequest, isEnableLoadMore;
    /**
     * Next page number to request; refresh and retry reset it to 1, and each successful load
     * raises it by one.
     */
    private int page = 1;
    private MarginDecoration marginDecoration;
    private GridSpacingItemDecoration gridSpacingItemDecoration;
    private List<BannerModel> advertisingList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_rebate);
        initView();
        addListener();
    }

    @Override
    public void initView() {
        refreshLayout.setHeaderView(new RefreshView(this));
        refreshLayout.setEnableOverScroll(false);
        // Load-more stays off until a full first page shows that more data may exist.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setBottomView(UIUtil.getFooterView(this));
        // Two decorations are prepared here, but neither is added yet; updateAdvertising picks one
        // once it knows whether banners exist.
        gridSpacingItemDecoration = new GridSpacingItemDecoration(2, DensityUtil.dip2px(activity, 5.0f), false);
        marginDecoration = new MarginDecoration(SuperRebateActivity.this, DensityUtil.dip2px(activity, 2.5f));
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        listAdapter = new RebateListAdapter(goodsInfoList, this);
        recyclerView.setAdapter(listAdapter);
        refreshLayout.startRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void addListener() {
        //设置下拉上拉的监听
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                page = 1;
                getBannerContent(false);
            }
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // The load-more gesture fetches nothing itself; when no request is running, the
                // footer animation ends at once, because the next page comes from the scroll
                // listener below.
                if (!isRequest) {
                    refreshLayout.finishLoadmore();
                }
            }
        });
        //设置列表的滑动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops, UIUtil.preLoading receives the list, the count 6 and
                    // isEnableLoadMore, and decides whether to call loadDataFromServer. That
                    // callback turns isEnableLoadMore off and calls requestData, so a second idle
                    // event before the answer arrives cannot ask for the same page again.
                    UIUtil.preLoading(recyclerView, 6, isEnableLoadMore, new LoadDataInterface() {
                        @Override
                        public void loadDataFromServer() {
                            if (!isRequest) {
                                isEnableLoadMore = false;
                                requestData();
                            }
                        }
                    });
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        //设置点击事件的监听
        listAdapter.setOnItemClickListener(new RebateListAdapter.OnItemClickListener() {
            @Override
            public void setOnItemClickListener(GoodsInfo goodsInfo) {
                Intent intent = new Intent();
                intent.setClass(activity, GoodsDetailActivity.class);
                // The chosen item travels to GoodsDetailActivity under the extra key goodsInfo.
                intent.putExtra("goodsInfo", goodsInfo);
                startActivity(intent);
            }
        });
    }

    /**
     * 获取商品信息列表数据
     */
    public void requestData() {
        // Set before the request is queued, so the scroll listener's check sees it at once.
        isRequest = true;
        addUdpHttp(MainUdp.getInstance().getColumnGoodsList(2, 0, "", page, this));
    }

    /**
     * 获取轮播图内容数据
     */
    public void getBannerContent(boolean isRetry) {
        addUdpHttp(RebateUdp.getInstance().getAdvertisingList(this, 3, isRetry));
    }

    public void reTryLoadData() {
        // Works like a pull-to-refresh, but passes true as the retry flag to getAdvertisingList.
        page = 1;
        getBannerContent(true);
    }

    /**
     * 更新商品信息列表
     */
    public void updateList(List<GoodsInfo> data) {
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
        // On page 1 the old items are dropped, so a refresh replaces the list instead of appending
        // to it.
        if (page == 1) goodsInfoList.clear();
        // A page of exactly 20 items is taken to mean more may follow. For example, page 1 with 20
        // items enables load-more and moves page to 2; page 2 with 7 items marks the adapter as
        // having no more data, disables load-more and moves page to 3.
        if (data.size() == 20) {
            isEnableLoadMore = true;
            listAdapter.setNoData(false);
            refreshLayout.setEnableLoadmore(true);
        } else {
            isEnableLoadMore = false;
            listAdapter.setNoData(true);
            refreshLayout.setEnableLoadmore(false);
        }
        goodsInfoList.addAll(data);
        // Load state 1 is set only when nothing at all is shown after the merge.
        if (goodsInfoList.size() == 0) {
            listAdapter.setLoadState(1);
        }
        page++;
        listAdapter.notifyDataSetChanged();
        isRequest = false;
    }

    /**
     * 加载商品信息列表失败
     */
    public void loadFail() {
        // Load state 2 is set on any failure; page is not raised, so the next attempt asks for the
        // same page.
        listAdapter.setNoData(false);
        listAdapter.setLoadState(2);
        if (page == 1) {
            goodsInfoList.clear();
            refreshLayout.finishRefreshing();
        } else {
            refreshLayout.finishLoadmore();
        }
        // Load-more is re-enabled only if items are still shown, so scrolling can retry the failed
        // page. After a failed first page the list is empty, and it stays locked until a refresh.
        if (goodsInfoList.size() == 0) {
            isEnableLoadMore = false;
            refreshLayout.setEnableLoadmore(false);
        } else {
            isEnableLoadMore = true;
            refreshLayout.setEnableLoadmore(true);
        }
        listAdapter.notifyDataSetChanged();
        isRequest = false;
    }

    /**
     * 处理轮播图内容数据，进行请求商品列表数据
     */
    public void updateAdvertising(List<BannerModel> data) {
        advertisingList.clear();
        advertisingList.addAll(data);
        // Both decorations are removed before one is added, so repeated refreshes never stack a
        // decoration twice or leave both in effect. With no banners the grid uses 5dp spacing;
        // otherwise it uses the 2.5dp margin decoration.
        if (advertisingList.size() == 0){
            recyclerView.removeItemDecoration(marginDecoration);
            recyclerView.removeItemDecoration(gridSpacingItemDecoration);
            recyclerView.addItemDecoration(gridSpacingItemDecoration);
        } else {
            recyclerView.removeItemDecoration(gridSpacingItemDecoration);
            recyclerView.removeItemDecoration(marginDecoration);
            recyclerView.addItemDecoration(marginDecoration);
        }
        listAdapter.setAdvertisingList(advertisingList);
        // The goods request always follows the banner update, which is how a refresh reaches
        // requestData.
        requestData();
    }
}
