/*
 * Lists group orders in a RecyclerView, filtered by buy_type and order_state from the fragment
 * arguments and fetched 20 rows at a time through GoodsGroupUdp.groupOrderList. The first request
 * comes from initData once BaseFragment has set isDataInitiated; pull-to-refresh reloads page 1,
 * and both the load-more gesture and a scroll near the end ask for page current + 1. Success
 * stores the page in current and hands merging to RequestUtitls.updateData; failure goes to
 * RequestUtitls.requestFail with a retry that reloads page 1.
 */
package com.id10000.jdd.ui.newversion.user.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.RecyclerUtils;
import com.id10000.jdd.frame.common.RequestUtitls;
import com.id10000.jdd.frame.ui.PreRefreshLayout;
import com.id10000.jdd.udp.GoodsGroupUdp;
import com.id10000.jdd.udp.result.OrderResult;
import com.id10000.jdd.udp.result.PageEntity;
import com.id10000.jdd.ui.BaseFragment;
import com.id10000.jdd.ui.goodsweb.GoodsOrderDetailsActivity;
import com.id10000.jdd.ui.newversion.user.adater.OrderGroupAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.solsalin.inface.HttpCallBack;

public class OrderGroupFragment extends BaseFragment {
    @BindView(R.id.refreshLayout)
    PreRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    public RecyclerView rv_list;
    Activity activity;
    OrderGroupAdapter adapter;
    /**
     * Number of the last page received; 0 until the first success, so page 1 is the first one
     * requested.
     */
    private int current = 0;
    private int rowCount = 20;
    private int buy_type = 0;
    private int order_state = 0;
    /**
     * Shared with the adapter and with the RequestUtitls helpers, which receive it by reference.
     */
    private List<OrderResult> list = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_group, container, false);
        ButterKnife.bind(this, view);
        // getArguments must not be null; a missing key reads as 0 through Bundle.getInt.
        Bundle arguments = getArguments();
        buy_type = arguments.getInt("buy_type");
        order_state = arguments.getInt("order_state");
        initView();
        initListener();
        return view;
    }

    @Override
    public void initData() {
        // Skips the request until BaseFragment marks the data as initiated.
        if (!isDataInitiated)
            return;
        initRequest(1);
    }

    private void initView() {
        // Load-more starts disabled before any page is loaded.
        refreshLayout.setEnableLoadMore(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rv_list.setLayoutManager(mLayoutManager);
        adapter = new OrderGroupAdapter(buy_type, list, activity);
        rv_list.setAdapter(adapter);
        RequestUtitls.requestLoading(adapter, activity);
        // current is still 0 here, as no page has loaded yet.
        RequestUtitls.preloading(current, rowCount, rv_list, refreshLayout);
    }

    private void initListener() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                OrderResult orderResult = (OrderResult) adapter.getItem(position);
                // Orders with buy_type 2 open nothing; every other order opens its detail screen
                // with its order_id.
                if (orderResult.buy_type != 2) {
                    Intent intent = new Intent(activity, GoodsOrderDetailsActivity.class);
                    intent.putExtra("order_id", orderResult.order_id);
                    startActivity(intent);
                }


            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initRequest(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the page after the last one received; current only moves on success, so
                // a failed page is requested again on the next attempt.
                initRequest(current + 1);
            }
        });
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Pre-refresh fires near the end of loaded rows: with rowCount 20 and current 2,
                // 40 - lastVisible < 10 holds from position 31, so the next page is prepared about
                // half a page early.
                if (list.size() > 0)
                    if (rowCount * current - lastVisibleItem < rowCount / 2) {
                        refreshLayout.preRefresh();
                    }
            }
        });
    }

    public void updateData(List<OrderResult> data, int current) {
        // Stored before the merge so the helper and later load-more calls see the new page number.
        this.current = current;
        RequestUtitls.updateData(list, data, current, rowCount, adapter, refreshLayout, activity, rv_list);
    }


    public void initRequest(int page) {
        // clearHttpList runs before addHttp for every page request, refresh, load-more and retry
        // alike.
        clearHttpList();
        addHttp(GoodsGroupUdp.get().groupOrderList(buy_type, order_state, page, rowCount, new HttpCallBack<PageEntity<OrderResult>>() {
            @Override
            public void onSuccess(PageEntity<OrderResult> entity) {
                // page is the argument of this call, so the result is recorded under the page that
                // was asked for.
                updateData(entity.getList(), page);
            }

            @Override
            public void onFailure(String failure) {
                // The current item count is passed along, and retry restarts from page 1 rather
                // than the failed page.
                RequestUtitls.requestFail(failure, list.size(), adapter, refreshLayout, activity, new RecyclerUtils.RecyclerCallbackInterFace() {
                    @Override
                    public void retry() {
                        initRequest(1);
                    }
                });
            }
        }));
    }
}
