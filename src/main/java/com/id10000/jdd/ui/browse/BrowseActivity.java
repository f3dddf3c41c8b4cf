/*
 * Lists browsing history with pull-to-refresh, paging, date grouping and an edit mode for deleting
 * entries. initRequest asks BrowseUdp for a page, and success passes the rows and the requested
 * page to updateData. updateData stamps date headers through setEntityByDate and then merges the
 * rows with RequestUtitls. The top-right button calls rightClick, which switches between browsing
 * and selection mode. In selection mode, taps toggle rows, the select-all control flips every row,
 * and delete sends the selected browse ids. The clear button removes all history, and both clear
 * and delete reload page 1 on success.
 */
package com.id10000.jdd.ui.browse;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.DateUtil;
import com.id10000.jdd.frame.common.RecyclerUtils;
import com.id10000.jdd.frame.common.RequestUtitls;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.dialog.listener.DialogListener;
import com.id10000.jdd.frame.ui.PreRefreshLayout;
import com.id10000.jdd.udp.BrowseUdp;
import com.id10000.jdd.udp.GoodsGroupUdp;
import com.id10000.jdd.udp.result.BrowseResult;
import com.id10000.jdd.udp.result.PageEntity;
import com.id10000.jdd.ui.BaseActivity;
import com.id10000.jdd.ui.browse.adapter.BrowseAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.solsalin.inface.HttpCallBack;

public class BrowseActivity extends BaseActivity {

    @BindView(R.id.refreshLayout)
    PreRefreshLayout refreshLayout;

    @BindView(R.id.rv_list)
    public RecyclerView rv_list;

    @BindView(R.id.rl_top_right2)
    public RelativeLayout rl_top_right2;

    @BindView(R.id.tv_top_right2)
    public TextView tv_top_right2;

    @BindView(R.id.ll_all_select)
    public LinearLayout ll_all_select;

    @BindView(R.id.iv_all)
    public ImageView iv_all;

    @BindView(R.id.tv_delete)
    TextView tv_delete;

    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;

    /**
     * current holds the page most recently passed to updateData; load-more requests current + 1
     * with rowCount rows.
     */
    private int current = 1, rowCount = 20;
    BrowseAdapter adapter;
    /**
     * isAll is the select-all state. It drives the checkbox image and is copied onto every newly
     * loaded row, so rows loaded later match the current selection.
     */
    public boolean isAll = false;
    List<BrowseResult> list = new ArrayList<>();

    /**
     * oldTime is the last date label given out. It carries across pages, so a date that continues
     * onto the next page gets no second header, and it is reset when page 1 arrives.
     */
    private String oldTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse);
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
        setTitle("浏览记录");
        rl_top_right.setVisibility(View.VISIBLE);
        tv_top_right.setVisibility(View.VISIBLE);
        tv_top_right.setText("编辑");
        tv_top_right.setTextColor(activity.getResources().getColor(R.color.text_black_color));
        tv_top_right.setPadding(0, 0, 0, 0);
        rl_top_right2.setVisibility(View.VISIBLE);
        tv_top_right2.setVisibility(View.VISIBLE);
        tv_top_right2.setText("清空");
        tv_top_right2.setTextColor(activity.getResources().getColor(R.color.text_black_color));
        tv_top_right2.setPadding(0, 0, 0, 0);
        refreshLayout.setEnableLoadMore(false);

        LinearLayoutManager ms = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rv_list.setLayoutManager(ms);
        adapter = new BrowseAdapter(BrowseActivity.this, list, false);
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
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                BrowseResult entity = list.get(position);
                // In selection mode a tap flips the row's selection and recomputes isAll.
                // Otherwise the tap opens the goods item identified by the entry's log_id.
                if (BrowseActivity.this.adapter.isSelect()) {
                    entity.isSelect = !entity.isSelect;
                    BrowseActivity.this.adapter.setData(position, entity);
                    isAll();
                } else {
                    addUdpHttp(GoodsGroupUdp.get().getTaoGoodsInfo(entity.log_id, 5, activity, true, new DialogListener() {
                        @Override
                        public void setDialog(AlertDialog dialog) {

                        }
                    }));
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {//刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initRequest(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {//加载更多
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                initRequest(current + 1);
            }
        });
        rl_top_right2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing everything reloads from page 1 on success. A failure leaves the list as
                // it is.
                BrowseUdp.get().clearGroupGoodsBrowse(activity, new HttpCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        initRequest(1);
                        UIUtil.toastByText("数据已清空");
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
            }
        });
        ll_all_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping select-all writes the new state into every loaded row and hands the
                // same list back to the adapter so the rows redraw.
                isAll = !isAll;
                updateSelectView();
                for (BrowseResult entity : list) {
                    entity.isSelect = isAll;
                }
                adapter.setList(list);
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This builds a comma-separated list of the selected browse_id values; for
                // example, selected ids 7 and 9 give "7,9". With nothing selected, a prompt is
                // shown and no request is sent.
                StringBuffer sb = new StringBuffer();
                for (BrowseResult bean : list) {
                    if (bean.isSelect) {
                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        sb.append(bean.browse_id);
                    }
                }
                if (sb.length() > 0) {
                    BrowseUdp.get().delGroupGoodsBrowse(sb.toString(), activity, new HttpCallBack() {
                        @Override
                        public void onSuccess(Object obj) {
                            initRequest(1);
                            UIUtil.toastByText("删除成功");
                        }

                        @Override
                        public void onFailure(String error) {

                        }
                    });
                } else {
                    UIUtil.toastByText("请选择需要删除的数据");
                }
            }
        });
    }

    public void initRequest(int page) {
        // Earlier tracked requests are cleared before the new one is added, so only this page
        // request is tracked.
        clearUdpHttp();
        addUdpHttp(BrowseUdp.get().getGroupGoodsBrowseList(page, rowCount, new HttpCallBack<PageEntity<BrowseResult>>() {
            @Override
            public void onSuccess(PageEntity<BrowseResult> obj) {
                // The requested page is passed on, not one read from the response, so updateData
                // knows whether to reset or append.
                updateData(obj.getList(), page);
            }

            @Override
            public void onFailure(String error) {
                RequestUtitls.requestFail(error, list.size(), adapter, refreshLayout, activity, new RecyclerUtils.RecyclerCallbackInterFace() {
                    @Override
                    public void retry() {
                        // Retrying after a failure always restarts from page 1, whatever page
                        // failed.
                        initRequest(1);
                    }
                });
            }
        }));
    }


    public void updateData(List<BrowseResult> entity, int page) {
        // A fresh first page restarts date grouping, so the first row gets a header again.
        if (page == 1) {
            oldTime = "";
        }
        current = page;
        // Date labels and selection flags are set on the new rows before they are merged into
        // list, so the adapter receives them already prepared.
        setEntityByDate(entity);//先设置浏览时间的时间
        RequestUtitls.updateData(list, entity, page, rowCount, adapter, refreshLayout, activity, rv_list);
        // An empty history leaves selection mode and hides the edit button, the clear button and
        // the delete bar.
        if (list.size() == 0) {
            tv_top_right.setText("编辑");
            for (BrowseResult bean : list) {
                bean.isSelect = false;
            }
            adapter.setSelect(false);
            refreshLayout.setEnableRefresh(true);
            adapter.notifyDataSetChanged();
            ll_bottom.setVisibility(View.GONE);
            rl_top_right2.setVisibility(View.GONE);
            rl_top_right.setVisibility(View.GONE);
        } else {
            rl_top_right.setVisibility(View.VISIBLE);
            // The clear button stays hidden while selection mode is on, matching rightClick.
            if (!adapter.isSelect()) {
                rl_top_right2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * isAll is true only if every loaded row is selected, so an empty list counts as all selected.
     * For example, three rows with two selected give false.
     */
    public void isAll() {
        boolean b = true;
        for (BrowseResult bean : list) {
            if (!bean.isSelect) {
                b = false;
            }
        }
        isAll = b;
        updateSelectView();
    }

    public void updateSelectView() {
        if (isAll) {
            iv_all.setImageResource(R.drawable.icon_choice_pressed);
        } else {
            iv_all.setImageResource(R.drawable.icon_choice_normal);
        }
    }

    private void setEntityByDate(List<BrowseResult> list) {
        if (list != null && list.size() > 0) {
            for (BrowseResult mData : list) {
                // create_time is multiplied by 1000 before formatting, so it is treated as seconds
                // and turned into milliseconds.
                String dateText = DateUtil.getTime2(mData.create_time * 1000L);
                // Only the first row of each run with the same date text gets timeText. Rows dated
                // A, A, B give labels on the first and third rows only.
                if (!dateText.equals(oldTime)) {
                    oldTime = dateText;
                    mData.timeText = dateText;
                }
                mData.isSelect = isAll;
            }
        }
    }

    @Override
    public void rightClick() {
        super.rightClick();
        // Leaving selection mode clears every selection, turns refresh back on, hides the delete
        // bar and shows the clear button.
        if (adapter.isSelect()) {
            tv_top_right.setText("编辑");
            for (BrowseResult bean : list) {
                bean.isSelect = false;
            }
            adapter.setSelect(false);
            refreshLayout.setEnableRefresh(true);
            adapter.notifyDataSetChanged();
            ll_bottom.setVisibility(View.GONE);
            rl_top_right2.setVisibility(View.VISIBLE);
        } else {
            // Entering selection mode resets select-all, turns off pull-to-refresh, shows the
            // delete bar and hides the clear button.
            tv_top_right.setText("完成");
            isAll = false;
            updateSelectView();
            adapter.setSelect(true);
            refreshLayout.setEnableRefresh(false);
            adapter.notifyDataSetChanged();
            ll_bottom.setVisibility(View.VISIBLE);
            rl_top_right2.setVisibility(View.GONE);
        }
    }
}
