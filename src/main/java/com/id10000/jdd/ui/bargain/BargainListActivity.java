/*
 * Shows a paged bargain list in a ListView with pull-to-refresh and load-more. Every request goes
 * through BargainUdp with this activity passed along. updateData takes one page of results: page 1
 * replaces the list and any other page is appended. requestFail ends whichever refresh or load is
 * running and puts the adapter into its failure state. Load-more stays off until a page comes back
 * with at least rowCount rows.
 */
package com.id10000.jdd.ui.bargain;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;

import com.id10000.jdd.R;
import com.id10000.jdd.adapter.bargain.BargainListAdapter;
import com.id10000.jdd.frame.common.BaseInterface;
import com.id10000.jdd.frame.ui.PreRefreshLayout;
import com.id10000.jdd.udp.BargainUdp;
import com.id10000.jdd.udp.result.BargainResult;
import com.id10000.jdd.udp.result.PageEntity;
import com.id10000.jdd.ui.BaseActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class BargainListActivity extends BaseActivity implements BaseInterface {

    @BindView(R.id.lv_list)
    ListView lv_list;

    @BindView(R.id.refreshLayout)
    public PreRefreshLayout refreshLayout;

    List<BargainResult> list=new ArrayList<>();
    /**
     * current is the last page number received, and the next load-more asks for current + 1;
     * rowCount is both the page size requested and the threshold for a full page.
     */
    private long current=0,rowCount=20;
    BargainListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bargain_list);

        init();
        initView();
        initData();
        initListener();
        initRequest(1);
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        tv_top_title.setText("砍价列表");
        // Load-more starts disabled because no page has arrived yet; updateData turns it on.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void initData() {
        // The adapter is built over the same list instance that updateData clears and fills, so
        // its contents follow those changes.
        adapter=new BargainListAdapter(list,this,lv_list);
        lv_list.setAdapter(adapter);
    }

    public void initRequest(long page){
        BargainUdp.getInstance().getGoodsbargainList(page, rowCount, this);
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {//刷新
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initRequest(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {//加载更多
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                initRequest(current+1);
            }
        });
        refreshLayout.listPreloading(lv_list,9);
    }

    public void updateData(PageEntity entity){
        current=entity.getCurrent();
        // A full page means more may follow. With rowCount 20, a page of 20 rows enables
        // load-more, and a page of 12 rows disables it as the last page.
        if (entity.getRows().size()>=rowCount){
            refreshLayout.setEnableLoadMore(true);
        }else{
            refreshLayout.setEnableLoadMore(false);
        }
        // The server's current page number decides the mode, not the page that was asked for. Page
        // 1 ends the refresh and drops old rows before the new ones are added.
        if (entity.getCurrent() == 1) {//刷新
            refreshLayout.finishRefresh();
            list.clear();
        }else{
            refreshLayout.finishLoadMore();
        }
        list.addAll(entity.getRows());
        // An empty result after merging sets load state 1 on the adapter; requestFail uses state
        // 2.
        if (list.size()==0){
            adapter.setLoadState(1);
        }
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }

    public void requestFail(){
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        adapter.setLoadState(2);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return for request code 1 reloads the list from page 1.
        if (resultCode==RESULT_OK&&requestCode==1){
            initRequest(1);
        }
    }
}
