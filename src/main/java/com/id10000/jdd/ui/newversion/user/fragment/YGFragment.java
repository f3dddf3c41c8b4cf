/*
 * Shows a paged list of estimated-income orders under a header of income totals, filtered by a day
 * range picked from four tabs. The first load starts once the fragment is both visible and
 * attached; after that, pull-to-refresh, a tab click or scrolling near the list end each call
 * requestData. requestData asks NexusUdp for one page of the current day range and registers the
 * request with the host IncomeActivity. Replies arrive through updateList or loadFail, which fill
 * or reset the shared list, rebuild the header, decide whether more pages exist and clear
 * isRequest. The page counter is shared state: while it is 1, a reply replaces the list, and
 * higher values append to it.
 */
package com.id10000.jdd.ui.newversion.user.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.adapter.newversion.income.YGListAdapter;
import com.id10000.jdd.frame.common.LoadDataInterface;
import com.id10000.jdd.frame.common.SpannableStringUtils;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.udp.NexusUdp;
import com.id10000.jdd.ui.WebActivity;
import com.id10000.jdd.ui.income.model.Order;
import com.id10000.jdd.ui.newversion.user.IncomeActivity;
import com.id10000.jdd.ui.newversion.user.model.StatisticsIncome;
import com.id10000.marketing.frame.jni.AtNetSdkServiceStub;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 预估收入
 */
public class YGFragment extends Fragment {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.listView)
    ListView listView;

    private boolean isRequest, isEnableLoadMore; // 是否正在请求，是否有分页
    private long requestId; // guid of the request in flight; its answer is dropped when a newer request replaces it
    private IncomeActivity activity;
    private YGListAdapter adapter;
    private TextView tv_income, tv_order_count, tv_my_income, tv_level1_income, tv_level2_income, tv_today, tv_yesterday, tv_7day
            , tv_all, tv_grant_tip, tv_estimated_revenue, tv_income_count;
    private View footerView;

    private int day; //-1全部，0今日，1昨日，7 近7日
    /**
     * firstLoad is cleared by whichever of onResume or setUserVisibleHint starts the first
     * request, so the automatic load happens once; later loads come only from refresh, tab clicks
     * or scrolling.
     */
    private boolean firstLoad = true, isVisibleToUser = false;
    /**
     * Page number for the next request; updateList raises it after each reply and every reload
     * sets it back to 1, which makes updateList treat the reply as a fresh first page.
     */
    private int page = 1;
    /**
     * The same list instance is handed to the adapter, so updateList and loadFail change it in
     * place and then call notifyDataSetChanged rather than giving the adapter a new list.
     */
    private List<Order> list = new ArrayList<>();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be an IncomeActivity or this cast throws ClassCastException; requestData
        // registers requests through it and the header text builders use it as their context.
        activity = (IncomeActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_yg, container, false);
        ButterKnife.bind(this, view);
        initView();
        addListener();
        return view;
    }

    private void initView() {
        // Kept hidden until the first reply or failure, where updateList or loadFail make it
        // visible.
        refreshLayout.setVisibility(View.INVISIBLE);
        PhoneApplication phoneApplication = PhoneApplication.getInstance();
        View headView = LayoutInflater.from(phoneApplication).inflate(R.layout.layout_income_count_info, null);
        tv_income = headView.findViewById(R.id.tv_income);
        tv_order_count = headView.findViewById(R.id.tv_order_count);
        tv_my_income = headView.findViewById(R.id.tv_my_income);
        tv_level1_income = headView.findViewById(R.id.tv_level1_income);
        tv_level2_income = headView.findViewById(R.id.tv_level2_income);
        LinearLayout ll_tab = headView.findViewById(R.id.ll_tab);
        tv_today = headView.findViewById(R.id.tv_today);
        tv_yesterday = headView.findViewById(R.id.tv_yesterday);
        tv_7day = headView.findViewById(R.id.tv_7day);
        tv_all = headView.findViewById(R.id.tv_all);
        tv_grant_tip = headView.findViewById(R.id.tv_grant_tip);
        tv_estimated_revenue = headView.findViewById(R.id.tv_estimated_revenue);
        tv_income_count = headView.findViewById(R.id.tv_income_count);

        ll_tab.setVisibility(View.VISIBLE);
        // The header becomes the list's first row, so the item counts cached by the scroll
        // listener include it.
        listView.addHeaderView(headView);

        UIUtil.setTextFont(tv_income, tv_order_count, tv_my_income, tv_level1_income, tv_level2_income,
                tv_grant_tip, tv_income_count);
        // The header total starts from the cached user value; an empty value shows "0", and a
        // non-numeric one makes Double.parseDouble throw NumberFormatException.
        String total = phoneApplication.getUserEntity().getTotal_estimate();
        if (StringUtils.isNotEmpty(total)) {
            tv_income.setText(StringUtils.getFormatFeeString(Double.parseDouble(total)));
        } else {
            tv_income.setText("0");
        }
        //适配器中创建item
        adapter = new YGListAdapter(list, phoneApplication, true, this);
        listView.setAdapter(adapter);
        // 初始化无数据页尾
        footerView = UIUtil.getNoDataFooterView(phoneApplication);
    }

    private void addListener() {
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Reloads from page 1 without the loading dialog, keeping the current day tab.
                page = 1;
                requestData(false);
            }
        });
        //上拉加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Loading the next page is started by the scroll listener's preloading, not here;
                // this only stops the load-more animation when no request is running, so it does
                // not keep spinning.
                if (!isRequest) {
                    refreshLayout.finishLoadMore();
                }
            }
        });
        //listView的滚动监听
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int firstVisibleItem, visibleItemCount, totalItemCount;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 0 is SCROLL_STATE_IDLE, so the preload check runs only once scrolling stops,
                // using the positions cached by onScroll.
                if (scrollState == 0)
                    UIUtil.preLoading(6, firstVisibleItem, visibleItemCount, totalItemCount, isEnableLoadMore,
                            new LoadDataInterface() {
                                @Override
                                public void loadDataFromServer() {
                                    if (!isRequest) {
                                        // Cleared before requesting so later idle events do not
                                        // start another page; updateList sets it again only when a
                                        // full page of 20 arrives.
                                        isEnableLoadMore = false;
                                        requestData(false);
                                    }
                                }
                            });
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                this.firstVisibleItem = firstVisibleItem;
                this.visibleItemCount = visibleItemCount;
                this.totalItemCount = totalItemCount;
            }
        });

        tv_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTab(0);
            }
        });
        tv_yesterday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTab(1);
            }
        });
        tv_7day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTab(2);
            }
        });
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTab(3);
            }
        });
        tv_estimated_revenue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(activity, WebActivity.class);
                intent.putExtra("isShare", false);
                intent.putExtra("url", getString(R.string.estimated_revenue_url));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume sees the visibility flag stored by setUserVisibleHint and starts the first load
        // if the hint came before the activity was attached.
        if (isVisibleToUser && firstLoad) {
            firstLoad = false;
            page = 1;
            requestData(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // The hint can arrive before onAttach, when requestData could not use the activity; the
        // load is then left to onResume, which reads the stored flag.
        if (isVisibleToUser && firstLoad && activity != null) {
            firstLoad = false;
            page = 1;
            requestData(false);
        }
    }

    /**
     * index is the tab position, not the day value: 0 sets day 0, 1 sets day 1, 2 sets day 7 and 3
     * sets day -1; after highlighting the chosen tab it reloads page 1 with the loading dialog.
     */
    private void resetTab(int index) {
        // 调整day
        switch (index) {
            case 0:
                day = 0;
                break;
            case 1:
                day = 1;
                break;
            case 2:
                day = 7;
                break;
            case 3:
                day = -1;
                break;
        }
        // 调整标签，切换数据
        switch (index) {
            case 0:
                tv_today.setBackgroundResource(R.drawable.bg_left_radius_main_color);
                tv_yesterday.setBackgroundResource(R.color.transparent);
                tv_7day.setBackgroundResource(R.color.transparent);
                tv_all.setBackgroundResource(R.color.transparent);
                tv_today.setTextColor(getResources().getColor(R.color.WHITE));
                tv_yesterday.setTextColor(getResources().getColor(R.color.BLACK));
                tv_7day.setTextColor(getResources().getColor(R.color.BLACK));
                tv_all.setTextColor(getResources().getColor(R.color.BLACK));
                break;
            case 1:
                tv_today.setBackgroundResource(R.color.transparent);
                tv_yesterday.setBackgroundResource(R.drawable.bg_placeholder_main_color);
                tv_7day.setBackgroundResource(R.color.transparent);
                tv_all.setBackgroundResource(R.color.transparent);
                tv_today.setTextColor(getResources().getColor(R.color.BLACK));
                tv_yesterday.setTextColor(getResources().getColor(R.color.WHITE));
                tv_7day.setTextColor(getResources().getColor(R.color.BLACK));
                tv_all.setTextColor(getResources().getColor(R.color.BLACK));
                break;
            case 2:
                tv_today.setBackgroundResource(R.color.transparent);
                tv_yesterday.setBackgroundResource(R.color.transparent);
                tv_7day.setBackgroundResource(R.drawable.bg_placeholder_main_color);
                tv_all.setBackgroundResource(R.color.transparent);
                tv_today.setTextColor(getResources().getColor(R.color.BLACK));
                tv_yesterday.setTextColor(getResources().getColor(R.color.BLACK));
                tv_7day.setTextColor(getResources().getColor(R.color.WHITE));
                tv_all.setTextColor(getResources().getColor(R.color.BLACK));
                break;
            case 3:
                tv_today.setBackgroundResource(R.color.transparent);
                tv_yesterday.setBackgroundResource(R.color.transparent);
                tv_7day.setBackgroundResource(R.color.transparent);
                tv_all.setBackgroundResource(R.drawable.bg_right_radius_main_color2);
                tv_today.setTextColor(getResources().getColor(R.color.BLACK));
                tv_yesterday.setTextColor(getResources().getColor(R.color.BLACK));
                tv_7day.setTextColor(getResources().getColor(R.color.BLACK));
                tv_all.setTextColor(getResources().getColor(R.color.WHITE));
                break;
        }
        retryLoadData();
    }

    private void requestData(boolean isDialogLoad) {
        // Only a request still in flight is removed through its requestId, before the new id below
        // replaces it.
        if (isRequest) AtNetSdkServiceStub.deleteBackMap(requestId);
        isRequest = true;
        // page and day are read when this call is made, so callers set them first; the returned id
        // is kept in requestId and registered with the activity.
        activity.addUdpHttp(requestId = NexusUdp.getInstance().
                getOrderBrokerageList(page, day, YGFragment.this, isDialogLoad));
    }

    /**
     * Restarts from page 1 with the loading dialog, keeping the current day range.
     */
    public void retryLoadData() {
        page = 1;
        requestData(true);
    }

    public void updateList(List<Order> list, StatisticsIncome item) {
        // A first-page reply replaces everything: the list is cleared, the footer is removed so it
        // is never attached twice, and the header is rebuilt from item.
        if (page == 1) {
            refreshLayout.setVisibility(View.VISIBLE);
            tv_grant_tip.setVisibility(View.VISIBLE);
            tv_income_count.setVisibility(View.VISIBLE);
            // setText("") comes first because the later append calls add to the existing text;
            // without it each refresh would repeat the sentence.
            tv_grant_tip.setText("");
            tv_estimated_revenue.setVisibility(View.VISIBLE);
            this.list.clear();
            listView.removeFooterView(footerView);
            refreshLayout.finishRefresh();

            // Every amount arrives as a string and goes through Double.parseDouble, so a null
            // field throws NullPointerException and a non-numeric one throws NumberFormatException
            // here.
            tv_income.setText(StringUtils.getFeeString(Double.parseDouble(item.estimate_amount)));
            tv_order_count.setText("共" + item.estimate_count + "笔收入");
            tv_my_income.setText(StringUtils.getFeeString(Double.parseDouble(item.estimate_amount_leve_0)));
            tv_level1_income.setText(StringUtils.getFeeString(Double.parseDouble(item.estimate_amount_leve_1)));
            // Tiers 2 and 3 share one view, so "1.5" and "2.25" are shown as the fee string for
            // 3.75.
            tv_level2_income.setText(StringUtils.getFeeString(Double.parseDouble(item.estimate_amount_leve_2) +
                    Double.parseDouble(item.estimate_amount_leve_3)));

            tv_grant_tip.append("本月预估发放");
            tv_grant_tip.append(SpannableStringUtils.getSpannableStringBySizeAndColor(activity,
                    14, "#ff174b", StringUtils.getFeeString(Double.parseDouble(item.current_month_settle_count))));
            tv_grant_tip.append("元，下月预估发放");
            tv_grant_tip.append(SpannableStringUtils.getSpannableStringBySizeAndColor(activity,
                    14, "#ff174b", StringUtils.getFeeString(Double.parseDouble(item.next_month_settle_count))));
            tv_grant_tip.append("元");

            tv_income_count.setText("");
            // day picks the range label; any other value leaves the sentence without a prefix.
            if (day == 0) {
                tv_income_count.append("今日");
            } else if (day == 1) {
                tv_income_count.append("昨日");
            } else if (day == 7) {
                tv_income_count.append("近7日");
            } else if (day == -1) {
                tv_income_count.append("全部");
            }
            tv_income_count.append("预估收入");
            tv_income_count.append(SpannableStringUtils.getSpannableStringBySizeAndColor(activity,
                    15, "#ff174b", StringUtils.getFeeString(Double.parseDouble(item.amountCount))));
            tv_income_count.append("元，订单");
            tv_income_count.append(SpannableStringUtils.getSpannableStringBySizeAndColor(activity,
                    15, "#ff174b", StringUtils.getFeeString(Double.parseDouble(item.total))));
            tv_income_count.append("笔");
        } else {
            // Later pages only stop the load-more animation and then append below.
            refreshLayout.finishLoadMore();
        }
        this.list.addAll(list);
        // A page shorter than 20 is taken as the last one: paging stops, and the no-data footer
        // appears only when the list holds at least 4 items, so pages of 20 then 3 give 23 rows
        // and a footer, while a single page of 3 gives none.
        if (list.size() < 20) {
            isEnableLoadMore = false;
            refreshLayout.setEnableLoadMore(false);
            if (this.list.size() >= 4)
                listView.addFooterView(footerView);
        } else {
            isEnableLoadMore = true;
            refreshLayout.setEnableLoadMore(true);
        }
        // An empty result sets the adapter's load state to 1 and hides the range summary.
        if (this.list.size() == 0) {
            adapter.setLoadState(1);
            tv_income_count.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
        // page advances after every success, even a short last page; the next refresh or tab click
        // resets it to 1.
        ++page;
        isRequest = false;
    }

    /**
     * page is not advanced here, so the next load-more asks for the same page again.
     */
    public void loadFail() {
        adapter.setLoadState(2);
        // A failed first page empties the list so rows from an earlier day range are not left
        // showing; a failed later page keeps the rows already loaded.
        if (page == 1) {
            refreshLayout.setVisibility(View.VISIBLE);
            list.clear();
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        // Load-more stays on only when rows remain, so scrolling can retry the failed page; an
        // empty list disables it.
        if (list.size() == 0) {
            isEnableLoadMore = false;
            refreshLayout.setEnableLoadMore(false);
        } else {
            isEnableLoadMore = true;
            refreshLayout.setEnableLoadMore(true);
        }
        adapter.notifyDataSetChanged();
        isRequest = false;
    }
}
