/*
 * Shows the TaskInfoModel tasks for the id argument, kept as gid and sent with ZddUdp.task_list
 * requests of 30 rows. updateData applies a returned page and requestFail a failure, both closing
 * the refresh layout; current keeps the last applied page, 0 meaning none. The position-0 fragment
 * requests page 1 on creation, and the others do so through getData. Tapping any row opens
 * ZddTaskActivity with that task.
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
import com.id10000.jdd.adapter.zdd.ZddListAdapter;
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

public class ZddListFragment extends Fragment {

    @BindView(R.id.lv_list)
    public ListView lv_list;

    @BindView(R.id.refreshLayout)
    PreRefreshLayout refreshLayout;

    private View footerView;
    private boolean hidden;
    private ZddListAdapter adapter;
    private List<TaskInfoModel> list = new ArrayList<>();
    private long current = 0;
    /**
     * A page shorter than this ends paging.
     */
    private long rowCount = 30;
    /**
     * Read from the id argument and sent with every request.
     */
    private long gid = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_zdd_list, container, false);
        ButterKnife.bind(this, rootView);
        Bundle bundle = getArguments();
        gid = bundle.getLong("id");
        int position = bundle.getInt("position");
        Log.e("ZddListFragment", "position=" + position + ";id=" + gid);
        init();
        initView();
        initListener();
        initData();

        // Position 0 requests at once without going through getData.
        if (position == 0) {
            initRequest(1);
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
        // Stays off until updateData sees a full page.
        refreshLayout.setEnableLoadMore(false);
        footerView = UIUtil.getNoDataFooterView(getContext());
    }

    private void initListener() {
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TaskInfoModel taskModel = (TaskInfoModel) adapterView.getItemAtPosition(i);
                // The footer row yields a null item, so its taps are skipped.
                if (taskModel != null) {
                    Intent intent = new Intent(getActivity(), ZddTaskActivity.class);
                    intent.putExtra("taskInfoModel", taskModel);
                    startActivity(intent);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initRequest(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // After page 2 was applied this asks for page 3.
                initRequest(current + 1);
            }
        });
    }

    private void initData() {
        list.clear();
        adapter = new ZddListAdapter(this, list);
        lv_list.setAdapter(adapter);
    }

    public void initRequest(long current) {
        // Uses the argument page, not the field; the field updates only in updateData.
        ZddUdp.getInstance().task_list(gid, current, rowCount, this);
    }

    public void updateData(PageEntity<TaskInfoModel> pageEntity, long current) {
        if (current == 1) {
            // Removing the footer on page 1 keeps a refresh from adding a duplicate.
            lv_list.removeFooterView(footerView);
            refreshLayout.listPreloading(lv_list, 9);
        }
        this.current = current;

        // Example: 30 rows turns load-more on, 29 turns it off.
        if (pageEntity.getRows().size() >= rowCount) {
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableLoadMore(false);
        }

        if (current == 1) {
            refreshLayout.finishRefresh();
            // A page-1 result replaces the rows; later pages append.
            list.clear();
        } else {
            refreshLayout.finishLoadMore();
        }

        list.addAll(pageEntity.getRows());

        if (list.size() == 0) {
            // Mode 1 marks an empty result; requestFail uses mode 2.
            adapter.setIsNullView(1);
        }
        adapter.setList(list);
        adapter.notifyDataSetChanged();

        // With pages of 30 and 10, the 40 rows exceed 7 and the short page adds the footer; a lone
        // page of 5 rows gets none.
        if (list.size() > 7 && pageEntity.getRows().size() < rowCount) {
            lv_list.addFooterView(footerView);
        }
    }

    public void getData() {
        if (current == 0) {
            // Here current is 0, so this asks for page 1.
            initRequest(current + 1);
        }
    }

    public void requestFail() {
        // Closes whichever of refresh or load-more was running.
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
