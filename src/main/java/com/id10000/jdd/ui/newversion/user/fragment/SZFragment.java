/*
 * Shows a paged list of Withdrawal records for IncomeActivity, requested through NexusUdp.balance
 * and handed to the activity with addUdpHttp. Page 1 is loaded on first visibility, on
 * pull-to-refresh and through retryLoadData; later pages come from the scroll listener once the
 * list goes idle near its end. updateList and loadFail end each request, moving page, list,
 * isRequest and isEnableLoadMore, and the refresh layout stays hidden until one of them has run
 * for page 1.
 */
package com.id10000.jdd.ui.newversion.user.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.adapter.newversion.user.WithdrawalRecordAdapter;
import com.id10000.jdd.frame.common.LoadDataInterface;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.udp.NexusUdp;
import com.id10000.jdd.ui.newversion.user.IncomeActivity;
import com.id10000.jdd.ui.newversion.user.model.Withdrawal;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SZFragment extends Fragment {

    private IncomeActivity activity;
    private WithdrawalRecordAdapter adapter;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.listView)
    ListView listView;

    private boolean firstLoad = true;
    private boolean isVisibleToUser = false;
    /**
     * Set in requestData and cleared only in updateList or loadFail, blocking a second request
     * from the scroll listener meanwhile.
     */
    private boolean isRequest;
    /**
     * Controls UIUtil.preLoading: true after a full page of 20, or after a failure that left items
     * on screen.
     */
    private boolean isEnableLoadMore;
    private View footerView;

    private int page = 1;
    /**
     * Shared with the adapter and mutated in place before each notifyDataSetChanged.
     */
    private List<Withdrawal> list = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (IncomeActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sz, container, false);
        ButterKnife.bind(this, view);
        initView();
        addListener();
        return view;
    }

    private void initView() {
        // Hidden until updateList or loadFail runs for page 1.
        refreshLayout.setVisibility(View.INVISIBLE);
        PhoneApplication cx = PhoneApplication.getInstance();
        adapter = new WithdrawalRecordAdapter(this, list, listView);
        listView.setAdapter(adapter);
        // One footer instance, removed on each page-1 result and added when paging ends with 6 or
        // more items.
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
                // Only ends the gesture's animation when idle; the next page is requested from the
                // scroll listener.
                if (!isRequest) {
                    SZFragment.this.refreshLayout.finishLoadMore();
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Cached from onScroll because onScrollStateChanged receives no positions.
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
                                        // Turned off first so repeated idle events do nothing
                                        // until the response sets it again.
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
            // If the hint comes before onAttach, firstLoad stays true and onResume performs the
            // load once visible.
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
        // The request uses the current page, which is 1 after retryLoadData or a refresh.
        activity.addUdpHttp(NexusUdp.getInstance().balance(page, this));
    }

    public void retryLoadData() {
        page = 1;
        requestData(true);
    }

    public void updateList(List<Withdrawal> list) {
        // page still holds the number just received; it is incremented at the end.
        if (page == 1) {
            refreshLayout.setVisibility(View.VISIBLE);
            this.list.clear();
            refreshLayout.finishRefresh();
            listView.removeFooterView(footerView);
        } else {
            refreshLayout.finishLoadMore();
        }
        this.list.addAll(list);
        // Fewer than 20 items ends paging: a first page of 20 then 7 more gives 27 items,
        // load-more off and the footer shown, while a lone page of 3 shows no footer.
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
            // Set only when a successful load leaves the list empty; failures use state 2.
            adapter.setLoadState(1);
        }
        adapter.notifyDataSetChanged();
        // Only success advances page, so after loadFail the next scroll retries the same page.
        page++;
        isRequest = false;
    }


    public void loadFail() {
        adapter.setLoadState(2);
        // A failed page 1 drops old items, leaving an empty list and load-more off.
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
            isEnableLoadMore = true;
            refreshLayout.setEnableLoadMore(true);
        }
        adapter.notifyDataSetChanged();
        isRequest = false;
    }
}
