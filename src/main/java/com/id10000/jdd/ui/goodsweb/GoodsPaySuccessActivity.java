/*
 * Screen shown after payment: it lists recommended goods in a two-column grid with
 * pull-to-refresh, and has buttons to go back to the main screen or to open the order just paid.
 * onCreate runs init, initView, initData and initListener in that order, so order_id is read
 * first, the adapter exists before the first request, and the listeners are attached last. The
 * paging state lives in current and list, which initRequest and updateData share; current advances
 * only when a page arrives.
 */
package com.id10000.jdd.ui.goodsweb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.DensityUtil;
import com.id10000.jdd.frame.common.RecyclerUtils;
import com.id10000.jdd.frame.common.RequestUtitls;
import com.id10000.jdd.frame.ui.PreRefreshLayout;
import com.id10000.jdd.frame.ui.decoration.MarginDecoration;
import com.id10000.jdd.udp.GoodsGroupUdp;
import com.id10000.jdd.udp.result.GoodsLikeResult;
import com.id10000.jdd.udp.result.PageEntity;
import com.id10000.jdd.ui.BaseActivity;
import com.id10000.jdd.ui.MainActivity;
import com.id10000.jdd.ui.goodsweb.adapter.GoodsLikeAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.solsalin.inface.HttpCallBack;

public class GoodsPaySuccessActivity extends BaseActivity {
    @BindView(R.id.refreshLayout)
    PreRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.tv_back_main)
    TextView tv_back_main;
    @BindView(R.id.tv_order)
    TextView tv_order;

    GoodsLikeAdapter adapter;
    /**
     * Number of the last page loaded; it starts at 1.
     */
    private int current = 1;
    /**
     * Page size sent with every request.
     */
    private int rowCount = 20;
    /**
     * Backing list given to the adapter; updateData2 receives it together with each new page.
     */
    List<GoodsLikeResult> list = new ArrayList<>();
    private String order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_pay_success);
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    public void init() {
        // Null if the starting intent has no order_id; the value is passed on unchanged when the
        // order details are opened.
        order_id = getIntent().getStringExtra("order_id");
    }

    @Override
    public void initView() {
        // Load-more starts disabled here.
        refreshLayout.setEnableLoadMore(false);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false);
        rv_list.setLayoutManager(layoutManager);
        rv_list.addItemDecoration(new MarginDecoration(activity, DensityUtil.dip2px(activity, 2.5f)));
        adapter = new GoodsLikeAdapter(this, list);
        rv_list.setAdapter(adapter);
        RequestUtitls.requestLoading(adapter, activity);
        RequestUtitls.preloading(current, rowCount, rv_list, refreshLayout);
    }

    @Override
    public void initData() {
        initRequest(1);
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initRequest(1);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Requests the page after the last one loaded: with current at 3 this asks for
                // page 4, and current stays 3 until that page succeeds.
                initRequest(current + 1);
            }
        });
        tv_back_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes every open activity except MainActivity instances, this one included,
                // and skips those already finishing; it then starts MainActivity, so the user
                // lands on the main screen with the others closed.
                for (Activity a : PhoneApplication.getInstance().activityList) {
                    if (!a.isFinishing() && !(a instanceof MainActivity)) {
                        a.finish();
                    }
                }
                Intent intent = new Intent(activity, MainActivity.class);
                startActivity(intent);
            }
        });
        tv_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is finished before the order details open, so going back does not
                // return to it.
                finish();
                Intent intent = new Intent(activity, GoodsOrderDetailsActivity.class);
                intent.putExtra("order_id", order_id);
                activity.startActivity(intent);
            }
        });
    }

    public void initRequest(final int current) {
        // Drops earlier requests before adding the new one, so only the latest request stays
        // registered.
        clearUdpHttp();
        addUdpHttp(GoodsGroupUdp.get().getShoppingGuide(current, rowCount, new HttpCallBack<PageEntity<GoodsLikeResult>>() {
            @Override
            public void onSuccess(PageEntity<GoodsLikeResult> data) {
                // The current parameter, not the field, is passed, so the page number stays tied
                // to the request that returned this data.
                updateData(data.getRows(), current, data.getIs_next());
            }

            @Override
            public void onFailure(String error) {
                RequestUtitls.requestFail(error, list.size(), adapter, refreshLayout, activity, new RecyclerUtils.RecyclerCallbackInterFace() {
                    @Override
                    public void retry() {
                        // Retry always reloads from the first page, whichever page failed.
                        initRequest(1);
                    }
                });
            }
        }));
    }

    public void updateData(List<GoodsLikeResult> data, int current, int is_next) {
        // The field is set only here, on success, so a failed load-more does not skip a page.
        this.current = current;
        RequestUtitls.updateData2(list, data, current, is_next, adapter, refreshLayout, activity, rv_list);
    }
}
