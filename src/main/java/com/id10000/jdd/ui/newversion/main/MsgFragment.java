package com.id10000.jdd.ui.newversion.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.db.entity.MsgViewEntity;
import com.id10000.jdd.db.greendao.MsgViewEntityDao;
import com.id10000.jdd.frame.common.DataCache;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.common.ValueUtils;
import com.id10000.jdd.ui.MainActivity;
import com.id10000.jdd.ui.newversion.main.adapter.NewsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息: the conversation rows of the current user (customer service and one row per notice
 * type), pinned rows first, then newest first. The unread counts add up to the badge of the tab.
 */
public class MsgFragment extends Fragment {
    private MainActivity activity;
    @BindView(R.id.statusBarView)
    View statusBarView;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.tv_no_msg)
    TextView tv_no_msg;

    private NewsAdapter adapter;
    private List<MsgViewEntity> list = new ArrayList<>();
    private boolean hidden;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msg, container, false);
        ButterKnife.bind(this, view);
        initView();
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hidden) {
            setStatus();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            setStatus();
        }
    }

    public void setStatus() {
        UIUtil.setStatus(this, true, statusBarView);
    }

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rv_list.setLayoutManager(manager);
        adapter = new NewsAdapter(activity, list, this);
        rv_list.setAdapter(adapter);
    }

    /**
     * Reloads the rows of the current user from MSG_VIEW_ENTITY into DataCache and the list, e.g.
     * after a login or logout. Before the view exists there is nothing to show; onCreateView
     * loads then.
     */
    public void initData() {
        if (adapter == null) {
            return;
        }
        List<MsgViewEntity> rows = PhoneApplication.getInstance().getDaoSession().getMsgViewEntityDao().queryBuilder()
                .where(MsgViewEntityDao.Properties.Uid.eq(ValueUtils.getUid()))
                .orderDesc(MsgViewEntityDao.Properties.Sort, MsgViewEntityDao.Properties.Time).list();
        // DataCache updates these same objects when messages arrive, so the rows on screen and
        // the cache stay one.
        DataCache.get().msgViewList.clear();
        DataCache.get().msgViewList.addAll(rows);
        list.clear();
        list.addAll(rows);
        adapter.notifyDataSetChanged();
        updateUnview();
    }

    /**
     * A row of fid/ftype changed (broadcast 103): it is taken from DataCache and put back in its
     * place by pin and time, so a new message moves its conversation to the top.
     */
    public void updateNoticeFragment(long uid, long fid, int ftype) {
        if (adapter == null) {
            return;
        }
        MsgViewEntity entity = DataCache.get().getMsgView(fid, ftype);
        if (entity == null || entity.getUid() != uid) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            MsgViewEntity row = list.get(i);
            if (row.getFid() == fid && row.getType() == ftype) {
                list.remove(i);
                break;
            }
        }
        int index = 0;
        while (index < list.size() && isBefore(list.get(index), entity)) {
            index++;
        }
        list.add(index, entity);
        adapter.notifyDataSetChanged();
        updateUnview();
    }

    /**
     * True when row a sorts above row b: higher pin first, then the later time.
     */
    private boolean isBefore(MsgViewEntity a, MsgViewEntity b) {
        if (a.getSort() != b.getSort()) {
            return a.getSort() > b.getSort();
        }
        return a.getTime() >= b.getTime();
    }

    /**
     * Sums the unread counts for the tab badge and shows the empty tip when there are no rows.
     */
    private void updateUnview() {
        int unviewCount = 0;
        for (MsgViewEntity row : list) {
            unviewCount += row.getUnview();
        }
        tv_no_msg.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        activity.updateMsginfoPage(unviewCount);
    }
}
