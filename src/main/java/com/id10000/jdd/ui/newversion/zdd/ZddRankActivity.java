/*
 * Shows a ranking list fetched through ZddUdp. onCreate runs init, initView, initData,
 * initListener and then initRequest, and the request's outcome comes back through updateData or
 * requestFail. The activity owns one list that the adapter is given, and each response replaces
 * its contents rather than appending to them. Pull-to-refresh issues the same request again, and
 * an empty result hides the title row and sets the adapter's empty state.
 */
package com.id10000.jdd.ui.newversion.zdd;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.id10000.jdd.R;
import com.id10000.jdd.adapter.zdd.ZddRankAdapter;
import com.id10000.jdd.frame.common.BaseInterface;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.ui.PreRefreshLayout;
import com.id10000.jdd.udp.ZddUdp;
import com.id10000.jdd.udp.result.ZddRankResult;
import com.id10000.jdd.ui.BaseActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜
 */
public class ZddRankActivity extends BaseActivity implements BaseInterface {
    @BindView(R.id.refreshLayout)
    PreRefreshLayout refreshLayout;
    @BindView(R.id.lv_list)//内容listView
    public ListView lv_list;
    /**
     * Owned here and handed to the adapter in initData; updateData refills it in place instead of
     * creating a new list.
     */
    private List<ZddRankResult> list = new ArrayList<>();
    private ZddRankAdapter adapter;
    private View footerView;
    @BindView(R.id.ll_title)
    LinearLayout ll_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isStatusBar = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zdd_rank);
        init();
        initView();
        initData();
        initListener();
        initRequest();
    }

    @Override
    public void init() {
        UIUtil.setStatus(activity, false, statusBarView);
    }

    @Override
    public void initView() {
        footerView = UIUtil.getNoDataFooterView(activity);
        refreshLayout.setEnableLoadMore(false);//关闭上拉加载更多
        iv_top_left.setImageResource(R.drawable.btn_white_back);

    }

    @Override
    public void initData() {
        list.clear();
        adapter = new ZddRankAdapter(this, list);
        lv_list.setAdapter(adapter);//设置适配器
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initRequest();
            }
        });
        // Both listeners reissue the same full request, since initRequest takes no page or offset.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                initRequest();
            }
        });
    }

    @Override
    public void initRequest() {
        ZddUdp.getInstance().getMacUserRankingList(this);
    }

    public void updateData(List<ZddRankResult> list) {
        // Ends the spinner first so it stops on every response; the list is then cleared and
        // refilled, so 3 old entries followed by a response of 2 leave 2, not 5.
        refreshLayout.finishRefresh();
        this.list.clear();
        this.list.addAll(list);
        // An empty response passes 1 to the adapter and hides the title row; a non-empty one shows
        // the row again.
        if (this.list.size() == 0) {
            adapter.setIsNullView(1);
            ll_title.setVisibility(View.GONE);
        } else {
            ll_title.setVisibility(View.VISIBLE);
        }
        adapter.setList(this.list);
        adapter.notifyDataSetChanged();
    }


    /**
     * Failure ends both the refresh and load-more animations and passes 2 to the adapter, keeping
     * whatever entries the list already holds.
     */
    public void requestFail(){
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        adapter.setIsNullView(2);
        adapter.notifyDataSetChanged();
    }
}
