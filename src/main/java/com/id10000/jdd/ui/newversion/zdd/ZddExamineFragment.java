/*
 * Shows one tab of TaskInfoModel entries filtered by the state argument, fetched in pages of 30
 * through ZddUdp.apply_list with this fragment passed along. updateData applies a returned page
 * and requestFail a failed one; both settle the refresh layout. current holds the last page
 * applied, 0 meaning none yet, which getData uses to load only once. Pull-to-refresh asks for page
 * 1, and load-more asks for current + 1 and is enabled only after a full page.
 */
package com.id10000.jdd.ui.newversion.zdd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.id10000.jdd.R;
import com.id10000.jdd.adapter.zdd.ZddExamineAdapter;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.ui.PreRefreshLayout;
import com.id10000.jdd.udp.ZddUdp;
import com.id10000.jdd.udp.result.PageEntity;
import com.id10000.jdd.ui.newversion.zdd.model.TaskInfoModel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ZddExamineFragment extends Fragment {

    @BindView(R.id.lv_list)
    public ListView lv_list;

    @BindView(R.id.refreshLayout)
    PreRefreshLayout refreshLayout;

    private View footerView;
    private boolean isFirst = true; // 是否第一个页面.
    private boolean hidden;
    private ZddExamineAdapter adapter;
    private List<TaskInfoModel> list = new ArrayList<>();
    private long current = 0;
    /**
     * Page size: a page with fewer rows marks the end of the list.
     */
    private long rowCount = 30;
    /**
     * Sent with every request; 0 also makes items open ZddTaskActivity.
     */
    private int state = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_zdd_examine, container, false);
        ButterKnife.bind(this, rootView);
        Bundle bundle = getArguments();
        Log.e("ZddExamineFragment", "id=" + bundle.getInt("id"));
        state = bundle.getInt("state");
        int position = bundle.getInt("position");
        init();
        initView();
        initListener();
        initData();
        // Only the position-0 tab loads now; others wait for getData from the host activity.
        if (position == 0) {
            getData();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
    }

    public void init() {

    }

    private void initView() {
        refreshLayout.setEnableLoadMore(false);
        // End-of-list footer, added by updateData and removed again on each page-1 result.
        footerView = UIUtil.getNoDataFooterView(getContext());
    }

    private void initListener() {
        if (state == 0) {
            lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    TaskInfoModel taskModel = (TaskInfoModel) adapterView.getItemAtPosition(i);
                    // Taps on the footer give a null item and are ignored.
                    if (taskModel != null) {
                        Intent intent = new Intent(getActivity(), ZddTaskActivity.class);
                        intent.putExtra("taskInfoModel", taskModel);
                        startActivity(intent);
                    }
                }
            });
        }

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initRequest(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                initRequest(current + 1);
            }
        });
    }

    private void initData() {
        list.clear();
        adapter = new ZddExamineAdapter(this, list);
        lv_list.setAdapter(adapter);
    }

    public void initRequest(long current) {
        // The parameter shadows the field; the field changes only when updateData applies the
        // result.
        ZddUdp.getInstance().apply_list(state, current, rowCount, this);
    }

    public void updateData(PageEntity<TaskInfoModel> pageEntity, long current) {
        // Page 1 removes the footer first so a refresh never stacks a second copy.
        if (current == 1) {
            lv_list.removeFooterView(footerView);
            refreshLayout.listPreloading(lv_list, 9);
        }
        this.current = current;

        // Example: 30 rows enables load-more, 12 rows disables it.
        if (pageEntity.getRows().size() >= rowCount) {
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableLoadMore(false);
        }

        if (current == 1) {
            refreshLayout.finishRefresh();
            list.clear();
        } else {
            refreshLayout.finishLoadMore();
        }

        list.addAll(pageEntity.getRows());

        if (list.size() == 0) {
            // An empty result sets null-view mode 1; requestFail sets mode 2.
            adapter.setIsNullView(1);
        }
        adapter.setList(list);
        adapter.notifyDataSetChanged();

        // The footer shows only past 7 rows when the last page was short: pages of 30 then 5 give
        // 35 rows and a footer, while a single page of 5 does not.
        if (list.size() > 7 && pageEntity.getRows().size() < rowCount) {
            lv_list.addFooterView(footerView);
        }
    }

    public void getData() {
        // Loads only when nothing was applied yet, so reselecting a tab does not refetch.
        if (current == 0) {
            initRequest(1);
        }
    }

    public void requestFail() {
        // Both are finished because either a refresh or a load-more may have been pending.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        adapter.setIsNullView(2);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
