/*
 * Fragment shown inside CollectionActivity that holds a pull-to-refresh list and starts loading
 * once, the first time it is both attached and visible. Which callback starts that first load
 * depends on pageType: type 0 loads from onResume, any other type from setUserVisibleHint. The
 * refresh gesture restarts at page 1 while load-more keeps the current page, and loadFail closes
 * whichever gesture matches page.
 */
package com.id10000.jdd.ui.newversion.user.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.ui.main.model.GoodsInfo;
import com.id10000.jdd.ui.newversion.user.CollectionActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 收藏fragment
 */
public class CollectionFragment extends Fragment {
    /**
     * Set in onAttach by casting the context, so hosting this fragment in any other activity
     * throws ClassCastException.
     */
    private CollectionActivity activity;
    private AlertDialog progressDialog;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.listView)
    ListView listView;

    /**
     * Cleared just before the first load so neither onResume nor setUserVisibleHint starts it
     * twice.
     */
    private boolean firstLoad = true;
    private boolean isVisibleToUser;
    private int pageType;
    /**
     * 1 means the first page; loadFail uses it to choose between ending a refresh and ending a
     * load-more.
     */
    private int page = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (CollectionActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collection, container, false);
        ButterKnife.bind(this, view);
        initView();
        addListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisibleToUser && firstLoad) {
            // Only type 0 loads here; activity is null until onAttach, in which case firstLoad
            // stays true and a later call can still load.
            if (activity != null && pageType == 0) {
                firstLoad = false;
                progressDialog = UIUtil.createCommonProgressDialog(activity);
                loadData();
            }
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && firstLoad) {
            // The hint can arrive before onAttach; with activity still null nothing is loaded and
            // firstLoad stays set for the next call.
            if (activity != null && pageType != 0) {
                firstLoad = false;
                progressDialog = UIUtil.createCommonProgressDialog(activity);
                loadData();
            }
        }
    }

    public void initView() {
        // Kept invisible until a load finishes; loadFail reveals it on page 1.
        refreshLayout.setVisibility(View.INVISIBLE);
    }

    public void addListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                loadData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    private void loadData() {
    }

    public void updateList(List<GoodsInfo> list) {
    }

    public void loadFail() {
        // The dialog is only created with the first load, so it may be null here.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (page == 1) {
            refreshLayout.setVisibility(View.VISIBLE);
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }
}
