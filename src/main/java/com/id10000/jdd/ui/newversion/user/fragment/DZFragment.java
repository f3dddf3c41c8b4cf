/*
 * Shows income figures in a list header and, below them, a paged list of DzModel entries for
 * IncomeActivity. Requests go through NexusUdp.getUserFeesList and are handed to the activity with
 * addUdpHttp; updateList and loadFail close a request by clearing isRequest. Page 1 is requested
 * on first visibility, on pull-to-refresh and through retryLoadData, while later pages are fetched
 * by the scroll listener once the list goes idle near its end and the load-more gesture only ends
 * its own animation. page, list, isRequest and isEnableLoadMore are shared by all these paths.
 */
package com.id10000.jdd.ui.newversion.user.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.adapter.newversion.income.DZListAdapter;
import com.id10000.jdd.frame.common.LoadDataInterface;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.udp.NexusUdp;
import com.id10000.jdd.ui.newversion.user.IncomeActivity;
import com.id10000.jdd.ui.newversion.user.model.DzModel;
import com.id10000.jdd.ui.newversion.user.model.StatisticsIncome;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class DZFragment extends Fragment {

    private IncomeActivity activity;
    private DZListAdapter adapter;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.listView)
    ListView listView;

    private TextView tv_income;
    private TextView tv_order_count;
    private TextView tv_my_income;
    private TextView tv_level1_income;
    private TextView tv_level2_income;

    private boolean firstLoad = true;
    private boolean isVisibleToUser = false;
    /**
     * True from requestData until updateList or loadFail, so scrolling cannot start an overlapping
     * request.
     */
    private boolean isRequest;
    /**
     * Passed to UIUtil.preLoading; true only after a full page of 20 or after a failure that left
     * items in the list.
     */
    private boolean isEnableLoadMore;
    /**
     * Created once in initView and reused; added below the list when paging ends with at least 6
     * items.
     */
    private View footerView;

    private int page = 1;
    /**
     * Shared with the adapter and changed in place, so each change is followed by
     * notifyDataSetChanged.
     */
    private List<DzModel> list = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (IncomeActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dz, container, false);
        ButterKnife.bind(this, view);
        initView();
        addListener();
        return view;
    }

    private void initView() {
        refreshLayout.setVisibility(View.INVISIBLE);
        PhoneApplication cx = PhoneApplication.getInstance();
        View headerView = LayoutInflater.from(cx).inflate(R.layout.layout_income_count_info, null);
        tv_income = (TextView) headerView.findViewById(R.id.tv_income);
        tv_order_count = (TextView) headerView.findViewById(R.id.tv_order_count);
        tv_my_income = (TextView) headerView.findViewById(R.id.tv_my_income);
        tv_level1_income = (TextView) headerView.findViewById(R.id.tv_level1_income);
        tv_level2_income = (TextView) headerView.findViewById(R.id.tv_level2_income);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);
        UIUtil.setTextFont(tv_income, tv_order_count, tv_my_income, tv_level1_income, tv_level2_income);
        // total_grant must be a numeric string, since Double.parseDouble throws on anything else;
        // this figure is replaced once page 1 arrives.
        tv_income.setText(StringUtils.getFormatFeeString(Double.parseDouble(cx.getUserEntity().getTotal_grant())));
        adapter = new DZListAdapter(this, list, cx);
        listView.setAdapter(adapter);
        footerView = UIUtil.getNoDataFooterView(cx);
    }

    private void addListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                requestData(false);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (!isRequest) {
                    // No request is started here; the gesture is just finished when nothing is in
                    // flight, and next pages come from the scroll listener.
                    DZFragment.this.refreshLayout.finishLoadMore();
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // onScrollStateChanged gets no positions, so the latest values from onScroll are
            // cached here.
            int firstVisibleItem;
            int visibleItemCount;
            int totalItemCount;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    UIUtil.preLoading(6,
                            firstVisibleItem, visibleItemCount, totalItemCount, isEnableLoadMore, new LoadDataInterface() {
                                @Override
                                public void loadDataFromServer() {
                                    if (!isRequest) {
                                        // Cleared before requesting so further idle scrolls do
                                        // nothing until updateList or loadFail sets it again.
                                        isEnableLoadMore = false;
                                        requestData(false);
                                    }
                                }
                            });
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.firstVisibleItem = firstVisibleItem;
                this.visibleItemCount = visibleItemCount;
                this.totalItemCount = totalItemCount;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisibleToUser && firstLoad) {
            firstLoad = false;
            retryLoadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && firstLoad) {
            // activity is null before onAttach; firstLoad then stays true and onResume or a later
            // hint starts the load.
            if (activity != null) {
                firstLoad = false;
                retryLoadData();
            }
        }
    }

    /**
     * 请求网络数据
     */
    private void requestData(boolean isProgress) {
        isRequest = true;
        activity.addUdpHttp(NexusUdp.getInstance().getUserFeesList(page, isProgress, this));
    }

    public void retryLoadData() {
        page = 1;
        requestData(true);
    }

    public void updateList(List<DzModel> list, StatisticsIncome statisticsIncome) {
        // page still holds the number of the page just received, because it is incremented only at
        // the end.
        if (page == 1) {
            refreshLayout.setVisibility(View.VISIBLE);
            this.list.clear();
            refreshLayout.finishRefresh();
            tv_income.setText(StringUtils.getFeeString(Double.parseDouble(statisticsIncome.settlement_amount)));
            tv_order_count.setText("共" + statisticsIncome.order_count + "笔收入");
            tv_my_income.setText(StringUtils.getFeeString(Double.parseDouble(statisticsIncome.settlement_amount_leve_0)));
            tv_level1_income.setText(StringUtils.getFeeString(Double.parseDouble(statisticsIncome.settlement_amount_leve_1)));
            // The last figure adds two levels, e.g. "1.5" and "2" are shown as 3.5 in the
            // getFeeString format.
            tv_level2_income.setText(StringUtils.getFeeString(
                    Double.parseDouble(statisticsIncome.settlement_amount_leve_2) +
                            Double.parseDouble(statisticsIncome.settlement_amount_leve_3)));
            // Removed before rebuilding page 1 so the footer is added again only if the new data
            // ends paging.
            listView.removeFooterView(footerView);
        } else {
            refreshLayout.finishLoadMore();
        }
        this.list.addAll(list);
        // A page shorter than 20 ends paging; e.g. pages of 20 then 5 give 25 items, load-more off
        // and the footer added, while a first page of 4 stays below 6 and gets no footer.
        if (list.size() < 20) {
            isEnableLoadMore = false;
            refreshLayout.setEnableLoadMore(false);
            if (this.list.size() >= 6)
                listView.addFooterView(footerView);
        } else {
            isEnableLoadMore = true;
            refreshLayout.setEnableLoadMore(true);
        }
        if (this.list.size() == 0) {
            // State 1 is set only when the list is empty after a success; loadFail uses state 2.
            adapter.setLoadState(1);
        }
        adapter.notifyDataSetChanged();
        // Incremented only on success, so after a failure the next request asks for the same page
        // again.
        page++;
        isRequest = false;
    }


    public void loadFail() {
        adapter.setLoadState(2);
        // On page 1 a failure clears old items, so the list is empty and load-more is disabled
        // below.
        if (page == 1) {
            refreshLayout.setVisibility(View.VISIBLE);
            list.clear();
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        if (list.size() == 0) {
            isEnableLoadMore = false;
            refreshLayout.setEnableLoadMore(false);
        } else {
            // With items still shown, load-more is enabled again so the next idle scroll retries
            // the same page.
            isEnableLoadMore = true;
            refreshLayout.setEnableLoadMore(true);
        }
        adapter.notifyDataSetChanged();
        isRequest = false;
    }
}
