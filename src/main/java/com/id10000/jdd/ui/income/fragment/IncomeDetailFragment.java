/*
 * Shows one period's income orders in a paged list under a header with three totals, fetching data
 * over UDP through the host activity. requestData registers a request with the activity, and the
 * network layer calls back updateList, updateTotalData or loadFail, which dismiss the progress
 * dialog, end the refresh or load-more animation and update the adapter. The first request is sent
 * once, guarded by isFirst: from onResume for day 0 and from setUserVisibleHint for other days.
 * The totals are saved into the arguments Bundle when the view is destroyed and restored in
 * onActivityCreated to refill the header.
 */
package com.id10000.jdd.ui.income.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.adapter.income.IncomeDetailAdapter;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.ui.header.RefreshView;
import com.id10000.jdd.udp.NexusUdp;
import com.id10000.jdd.ui.income.IncomeDetailActivity;
import com.id10000.jdd.ui.income.model.Order;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class IncomeDetailFragment extends Fragment {
    private IncomeDetailActivity activity;
    private List<Order> list = new ArrayList<>();
    private AlertDialog progressDialog;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.listView)
    ListView listView;
    private IncomeDetailAdapter adapter;

    private TextView tv_income, tv_yg_income, tv_pay_count;

    private boolean isVisibleToUser;
    private boolean isFirst = true;

    /**
     * Next page to request: reset to 1 on refresh and incremented in updateList only after a full
     * page of 20 orders arrives.
     */
    private int page = 1;

    /**
     * Period sent with each request (0, 1, 7 or 30, set by setPageType); it also decides which
     * lifecycle callback sends the first request.
     */
    private int day;

    /**
     * Index order matches setAccountInfo and updateTotalData; this array is the only state that
     * saveState stores, under "account".
     */
    private double[] accountTotal = new double[3];//  double income, double ygIncome, double payCount

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not an IncomeDetailActivity.
        activity = (IncomeDetailActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_income_detail, container, false);
        ButterKnife.bind(this, view);
        initView();
        addListener();
        return view;
    }

    private void initView() {
        refreshLayout.setHeaderView(new RefreshView(PhoneApplication.getInstance()));
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setBottomView(UIUtil.getFooterView(PhoneApplication.getInstance()));
        View headerView = LayoutInflater.from(PhoneApplication.getInstance()).inflate(R.layout.layout_head_list_income, null);
        tv_income = (TextView) headerView.findViewById(R.id.tv_income);
        tv_yg_income = (TextView) headerView.findViewById(R.id.tv_yg_income);
        tv_pay_count = (TextView) headerView.findViewById(R.id.tv_pay_count);
        // Added before setAdapter, because older Android versions reject header views added after
        // an adapter is set.
        listView.addHeaderView(headerView);
        adapter = new IncomeDetailAdapter(list);
        listView.setAdapter(adapter);
    }


    public void setActivity(IncomeDetailActivity activity) {
        this.activity = activity;
    }

    private void addListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state change shows the activity's income data again after
                // onPullingDown hid it.
                activity.setIncomeDataVisible(View.VISIBLE);
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem > 0) {
                    activity.setIncomeDataVisible(View.VISIBLE);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullingDown(refreshLayout, fraction);
                activity.setIncomeDataVisible(View.GONE);
            }

            @Override
            public void onPullingUp(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullingUp(refreshLayout, fraction);
                activity.setIncomeDataVisible(View.VISIBLE);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                page = 1;
                requestData(1);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                requestData(0);
            }

            @Override
            public void onFinishRefresh() {
                super.onFinishRefresh();
                // Shows the activity's income data again 500 ms after the refresh finishes.
                PhoneApplication.getInstance().runOnUiThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        activity.setIncomeDataVisible(View.VISIBLE);
                    }
                },  500);
            }
        });
    }

    /**
     * clear is 1 for a refresh and 0 for load-more; the current page goes with it, and the
     * activity keeps the returned request.
     */
    private void requestData(int clear) {
        activity.addUdpHttp(NexusUdp.getInstance().getOrderBrokerageList(day, clear, page, this));
    }

    public void loadFail() {
        if (progressDialog!=null&&progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Load state 2 is set on failure; a failed first page empties the list so the adapter
        // shows that state.
        adapter.setLoadState(2);
        if (page==1) {
            list.clear();
            refreshLayout.finishRefreshing();
        } else {
            refreshLayout.finishLoadmore();
        }
        // Load-more stays available after a failure only if orders are already shown, so the user
        // can retry.
        if (list.size()==0) {
            refreshLayout.setEnableLoadmore(false);
        } else {
            refreshLayout.setEnableLoadmore(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the day 0 page makes its first request here; other periods wait for
        // setUserVisibleHint, and clearing isFirst on either path keeps it to one request.
        if (isVisibleToUser) {
            if (isFirst && activity!=null) {
                if (day==0) {
                    isFirst = false;
                    progressDialog = UIUtil.createCommonProgressDialog(activity);
                    requestData(1);
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            if (isFirst && activity!=null) {
                if (day!=0) {
                    isFirst = false;
                    progressDialog = UIUtil.createCommonProgressDialog(activity);
                    requestData(1);
                }
            }
        }
    }

    /**
     * Maps a tab index to days, e.g. 2 gives 7; any other value leaves day unchanged.
     */
    public void setPageType(int dataType) {
        if (dataType == 0) {
            day = 0;
        } else if (dataType == 1) {
            day = 1;
        } else if (dataType == 2) {
            day = 7;
        } else if (dataType == 3) {
            day = 30;
        }
    }

    public void updateTotalData(double income, double ygIncome, double payCount) {
        if (progressDialog!=null&&progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        accountTotal[0] = income;
        accountTotal[1] = ygIncome;
        accountTotal[2] = payCount;
        setAccountInfo();
        // Totals also go to the activity so it can show them outside the list header.
        activity.updateTotalData(income, ygIncome, payCount);
    }

    public void setAccountInfo() {
        tv_income.setText(StringUtils.getFeeString(accountTotal[0]));
        tv_yg_income.setText(StringUtils.getFeeString(accountTotal[1]));
        // The count is truncated, so 3.9 shows as "3".
        tv_pay_count.setText(String.valueOf((int)accountTotal[2]));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With a saved snapshot the header is refilled from restored totals; otherwise
        // onFirstTimeLaunched only writes a log line.
        if (!restoreStateFromArguments()) {
            onFirstTimeLaunched();
        } else {
            setAccountInfo();
        }
    }

    protected void onFirstTimeLaunched() {
        Log.e("Restore", "--restore something--");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        saveStateToArguments();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        saveStateToArguments();
    }

    private void saveStateToArguments() {
        // Without a view no new snapshot is taken and the earlier one is reused, so
        // onSaveInstanceState after onDestroyView keeps the totals from destroy time.
        if (getView() != null){
            savedState = saveState();
        }
        if (savedState != null){
            Bundle b = getArguments();
            // Nothing is kept if the fragment was created without arguments.
            if (b != null){
                b.putBundle("internalSavedViewState", savedState);
            }
        }
    }

    private boolean restoreStateFromArguments() {
        Bundle b = getArguments();
        if (b != null) {
            // Reads the snapshot back under the same key that saveStateToArguments writes; returns
            // true only when one exists.
            savedState = b.getBundle("internalSavedViewState");
        }

        if (savedState != null) {
            restoreState();
            return true;
        }

        return false;
    }

    private void restoreState() {
        if (savedState != null) {
            onRestoreState(savedState);
        }
    }

    protected void onRestoreState(Bundle savedInstanceState) {
        // Replaces the array, so totals shown afterwards come from the snapshot.
        accountTotal = savedInstanceState.getDoubleArray("account");
    }

    private Bundle savedState;

    private Bundle saveState() { /* called either from onDestroyView() or onSaveInstanceState() */
        Bundle state = new Bundle();
        onSaveState(state);
        return state;
    }

    protected void onSaveState(Bundle outState) { /* suitable to override in derived classes */
        outState.putDoubleArray("account", accountTotal);
    }

    public void updateList(List<Order> items) {
        if (progressDialog!=null&&progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (page==1) {
            list.clear();
            refreshLayout.finishRefreshing();
        } else {
            refreshLayout.finishLoadmore();
        }
        // A page with fewer than 20 orders is taken as the last one: 20 items move page from 1 to
        // 2 and enable load-more, while 12 items disable it and leave page unchanged.
        if (items.size() < 20) {
            refreshLayout.setEnableLoadmore(false);
        } else {
            page++;
            refreshLayout.setEnableLoadmore(true);
        }
        list.addAll(items);
        // Load state 1 marks a successful load with no orders at all.
        if (list.size()==0) {
            adapter.setLoadState(1);
        }
        adapter.notifyDataSetChanged();
    }

    public double[] getAccountTotal() {
        // Returns the live array, so callers see later updates.
        return accountTotal;
    }

    /**
     * Starts again from page 1 and clears the list, showing a progress dialog until a callback
     * dismisses it.
     */
    public void refreshData() {
        page = 1;
        progressDialog = UIUtil.createCommonProgressDialog(activity);
        requestData(1);
    }
}
