/*
 * Shows the user's delivery addresses in a pull-to-refresh list, loaded page by page from
 * ReceivedAddressUdp. onCreate runs four steps in order: read the select-mode flag, build the
 * adapter over the shared list, request page 1, then attach listeners. Each request's success
 * hands its page to RequestUtitls.updateData, which merges it into the list and updates the
 * adapter and refresh layout. The add button opens AddressAddActivity, and a successful return
 * reloads from page 1. The adapter's edit and delete actions also call back into initRequest(1).
 */
package com.id10000.jdd.ui.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.RecyclerUtils;
import com.id10000.jdd.frame.common.RequestUtitls;
import com.id10000.jdd.frame.ui.PreRefreshLayout;
import com.id10000.jdd.udp.ReceivedAddressUdp;
import com.id10000.jdd.udp.result.AddressResult;
import com.id10000.jdd.udp.result.PageEntity;
import com.id10000.jdd.ui.BaseActivity;
import com.id10000.jdd.ui.address.adapter.AddressListAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.solsalin.inface.HttpCallBack;

/**
 * 地址管理
 */
public class AddressListActivity extends BaseActivity {

    @BindView(R.id.refreshLayout)
    PreRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    public RecyclerView rv_list;
    @BindView(R.id.tv_submit)
    public TextView tv_submit;
    /**
     * Last page number that loaded successfully, starting at 1. Load-more asks for current + 1.
     */
    private int current = 1;
    /**
     * Page size, sent with every request and used by RequestUtitls.updateData for the same page.
     */
    private int rowCount = 20;
    /**
     * Backing list shared with the adapter. RequestUtitls updates it in place, so the adapter sees
     * changes without being rebuilt.
     */
    List<AddressResult> list = new ArrayList<>();
    AddressListAdapter adapter;
    /**
     * When true, tapping an address returns it to the caller instead of only showing it. Read from
     * the "isSelect" intent extra.
     */
    boolean isSelect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        // init must come before initView because the adapter is built with isSelect. initView must
        // come before initListener, which dereferences the adapter.
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    public void init() {
        isSelect=getIntent().getBooleanExtra("isSelect",false);
    }

    @Override
    public void initView() {
        setTitle("收货地址");
        // Load-more starts disabled; only pull-to-refresh triggers a request at first.
        refreshLayout.setEnableLoadMore(false);
        LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rv_list.setLayoutManager(manager);
        adapter = new AddressListAdapter(isSelect,this, list);
        rv_list.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {

            }
        });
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
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity, AddressAddActivity.class);
                // Request code 1 is the one onActivityResult checks before reloading.
                startActivityForResult(intent,1);
            }
        });

    }

    @Override
    public void initData() {
        initRequest(1);
    }


    /**
     * The parameter shadows the field. The field changes only in updateData after a success, so a
     * failed request for page 3 leaves current at 2 and a later load-more asks for 3 again.
     */
    public void initRequest(final int current) {
        // Prior tracked requests are cleared before the new one is registered through addUdpHttp.
        clearUdpHttp();
        addUdpHttp(ReceivedAddressUdp.get().receivedAddressList(current, rowCount, new HttpCallBack<PageEntity<AddressResult>>() {
            @Override
            public void onSuccess(PageEntity<AddressResult> response) {
                updateData(response.getList(), current);
            }

            @Override
            public void onFailure(String message) {
                // The current list size is passed so the failure handler can tell an empty screen
                // from one that already shows data. Its retry always restarts at page 1.
                RequestUtitls.requestFail(message, list.size(), adapter, refreshLayout, activity, new RecyclerUtils.RecyclerCallbackInterFace() {
                    @Override
                    public void retry() {
                        initRequest(1);
                    }
                });
            }
        }));
    }


    public void updateData(List<AddressResult> data, int current) {
        this.current = current;
        RequestUtitls.updateData(list, data, current, rowCount, adapter, refreshLayout, activity, rv_list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the add button and the adapter's edit icon start the editor with code 1, so either
        // returning RESULT_OK refreshes the whole list.
        if (resultCode == RESULT_OK && requestCode == 1) {
            initRequest(1);
        }
    }

}
