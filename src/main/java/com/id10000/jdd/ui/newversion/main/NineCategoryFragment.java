/*
 * One goods page of a column category: onCreateView binds the views, shows the cached first page,
 * then asks for page 1. The request callback passes rows to updateList, which clears the list for
 * page 1 or appends, and turns load-more on only after a full page. loadFail only stops the
 * spinners, plus a failure row when nothing is shown; reTryLoadData starts over from page 1.
 * current and list are shared by every path, so pages must answer in order.
 */
package com.id10000.jdd.ui.newversion.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.id10000.jdd.R;
import com.id10000.jdd.adapter.newversion.CategoryListAdapter;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.URI;
import com.id10000.jdd.frame.ui.PreRefreshLayout;
import com.id10000.jdd.udp.result.HttpResult2;
import com.id10000.jdd.ui.MainActivity;
import com.id10000.jdd.ui.main.model.GoodsInfo;
import com.id10000.marketing.frame.jni.AtNetSdkServiceStub;
import com.id10000.marketing.frame.jni.inface.UDPCallbackInterFace;
import com.id10000.marketing.frame.jni.util.RequestParams;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One page of the 9.9 tab: the goods of one column category, two per row, 20 per page. The cached
 * first page shows until the request answers.
 */
public class NineCategoryFragment extends Fragment {
    private MainActivity activity;
    @BindView(R.id.refreshLayout)
    PreRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private CategoryListAdapter adapter;
    private List<GoodsInfo> list = new ArrayList<>();
    private String column_category_id;
    /**
     * The last page loaded; 0 before the first answer.
     */
    private int current = 0;
    /**
     * Page size sent as rowCount and used to tell whether a page was full.
     */
    private int rowCount = 20;

    /**
     * The id goes into the arguments bundle so it survives when the system recreates the fragment.
     */
    public static NineCategoryFragment newInstance(String column_category_id) {
        NineCategoryFragment fragment = new NineCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("column_category_id", column_category_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Attaching to any activity other than MainActivity throws ClassCastException.
        activity = (MainActivity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nine_category, container, false);
        ButterKnife.bind(this, view);
        // A fragment made without newInstance has null arguments and fails here.
        column_category_id = getArguments().getString("column_category_id");
        initView();
        initListener();
        // The cache fills the list first; the page 1 answer then clears it in updateList, so stale
        // goods show only until the request answers.
        initCache();
        initRequest(1);
        return view;
    }

    private void initView() {
        // Load-more stays off until a full page arrives.
        refreshLayout.setEnableLoadMore(false);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CategoryListAdapter(list, this);
        recyclerView.setAdapter(adapter);
    }

    private void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initRequest(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the page after the last answered one, e.g. current 2 requests page 3.
                initRequest(current + 1);
            }
        });
    }

    /**
     * The first page of this category is kept under "ColumnGoodsList_<id>", the same key the
     * other column requests use.
     */
    private void initCache() {
        String cache = StringUtils.getPrefsString("ColumnGoodsList_" + column_category_id);
        if (StringUtils.isNotEmpty(cache)) {
            HttpResult2<List<GoodsInfo>> httpResult = StringUtils.fromJsonToJava2(cache, new TypeToken<HttpResult2<List<GoodsInfo>>>() {
            }.getType());
            // A cache without rows leaves the list empty and the loading row in place.
            if (httpResult.getRows() != null) {
                list.addAll(httpResult.getRows());
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 获取栏目分类商品 (c_type 1 filters by c_category)
     */
    private void initRequest(final int page) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("c_type", 1);
        params.addQueryStringParameter("c_category", column_category_id);
        params.addQueryStringParameter("status", 1);
        params.addQueryStringParameter("current", page);
        params.addQueryStringParameter("rowCount", rowCount);
        // Each callback ends in updateList or loadFail, so the refresh and load-more spinners
        // always stop.
        activity.addUdpHttp(AtNetSdkServiceStub.lksudprequest(params, URI.Address.getColumnGoodsList, new UDPCallbackInterFace() {
            @Override
            public void success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A code other than 0 counts as a failure, as does JSON that will not parse.
                    if (jsonObject.getInt("code") == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Only page 1 is cached, matching what initCache reads back.
                        if (page == 1) {
                            StringUtils.setPrefsString("ColumnGoodsList_" + column_category_id, data.toString());
                        }
                        HttpResult2<List<GoodsInfo>> httpResult = StringUtils.fromJsonToJava2(data.toString(), new TypeToken<HttpResult2<List<GoodsInfo>>>() {
                        }.getType());
                        List<GoodsInfo> rows = httpResult.getRows();
                        // A null rows field becomes an empty page, which counts as short and ends
                        // the list.
                        updateList(rows == null ? new ArrayList<GoodsInfo>() : rows, page);
                    } else {
                        loadFail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadFail();
                }
            }

            @Override
            public void fail() {
                loadFail();
            }
        }));
    }

    private void updateList(List<GoodsInfo> rows, int page) {
        // current only moves on a successful answer, so a failed load-more is retried for the same
        // page.
        current = page;
        if (page == 1) {
            list.clear();
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        list.addAll(rows);
        // A full page means more may follow; a short one ends the list with the footer.
        boolean full = rows.size() >= rowCount;
        // Example: with rowCount 20, a page of 20 keeps load-more on; a page of 12 turns it off
        // and marks no more data.
        refreshLayout.setEnableLoadMore(full);
        adapter.setNoData(!full);
        if (list.size() == 0) {
            // State 1 is the empty-list row, set only when even page 1 returned nothing.
            adapter.setLoadState(1);
        }
        adapter.notifyDataSetChanged();
    }

    private void loadFail() {
        // Both are finished because the failing request may have been either a refresh or a
        // load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Only an empty page shows the failure row; loaded goods stay on screen.
        if (list.size() == 0) {
            adapter.setLoadState(2);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The retry of the failure row: back to the loading row and page 1 again.
     */
    public void reTryLoadData() {
        // State 0 is the loading row, shown until the new page 1 answers.
        adapter.setLoadState(0);
        adapter.notifyDataSetChanged();
        initRequest(1);
    }
}
