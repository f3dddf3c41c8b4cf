/*
 * Lists shared items for one category type and one classify value, both read from the fragment's
 * arguments. The first load happens once, on whichever of onResume or setUserVisibleHint first
 * finds the fragment visible and attached: it fills the list from a cached JSON result in
 * preferences, then requests page 1. requestData sets isRequest and hands a request to the host
 * activity; the result comes back through updateList or loadFail, which clear isRequest, end the
 * refresh animations and decide whether more pages may load. Pull-to-refresh restarts at page 1,
 * and later pages are requested when scrolling stops near the end of the list.
 */
package com.id10000.jdd.ui.newversion.main.sharing;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.id10000.jdd.R;
import com.id10000.jdd.adapter.newversion.sharing.SharingPagerContentListAdapter;
import com.id10000.jdd.frame.common.LoadDataInterface;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.ui.header.SmartRefreshHeader;
import com.id10000.jdd.udp.SharingMakesUdp;
import com.id10000.jdd.udp.result.HttpResult2;
import com.id10000.jdd.ui.MainActivity;
import com.id10000.jdd.ui.newversion.main.model.SharingMakes;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SharingMakesListFragment extends Fragment {

    @BindView(R.id.header)
    SmartRefreshHeader header;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.lv_list)
    ListView lv_list;

    private MainActivity activity;
    /**
     * Kept after the first inflate so a later onCreateView reuses the same view and list state.
     */
    private View contentView;
    private SharingPagerContentListAdapter adapter;

    /**
     * The category id this page shows, taken from the "type" argument.
     */
    private String listType;
    /**
     * True only after a full page of 20 items; it is passed to preLoading and cleared before each
     * scroll-triggered request.
     */
    private boolean isEnableLoadMore;
    /**
     * True from requestData until updateList or loadFail, so refresh and scroll do not start a
     * second request meanwhile.
     */
    private boolean isRequest;
    /**
     * The end-of-list footer, created once in initView and added or removed by updateList.
     */
    private View footerView;
    /**
     * Cleared by whichever of onResume or setUserVisibleHint loads first, so the cache read and
     * the first request happen once.
     */
    private boolean firstLoad = true;
    private int mClassify = 1; //1:最热 2:营销技巧 3:新人必看
    /**
     * Stored so onResume can tell whether the page is currently shown.
     */
    private boolean isVisibleToUser;
    private List<SharingMakes> list = new ArrayList<>();
    /**
     * The next page to request; reset to 1 for a fresh load and advanced only after a successful
     * result.
     */
    private int page = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;
    }

    /**
     * The type and classify values travel in the arguments bundle, which initView reads and which
     * the framework keeps when it recreates the fragment.
     */
    public static SharingMakesListFragment newInstance(String type, int classify) {
        SharingMakesListFragment fragment = new SharingMakesListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putInt("classify", classify);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from an earlier creation is detached from its old parent, since a View can have
        // only one parent, and is returned without binding or adding listeners again.
        if (contentView != null) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
            return contentView;
        }
        contentView = inflater.inflate(R.layout.fragment_sharing_makes_list, container, false);
        ButterKnife.bind(this, contentView);
        initView();
        addListener();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers the case where the visible hint arrived before onAttach, when activity was still
        // null and setUserVisibleHint could not load.
        if (firstLoad && isVisibleToUser && activity != null) {
            firstLoad = false;
            initCache();
            page = 1;
            requestData(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Loads as soon as the page becomes visible, if the fragment is already attached;
        // otherwise onResume does it.
        if (isVisibleToUser && activity != null && firstLoad) {
            firstLoad = false;
            initCache();
            page = 1;
            requestData(false);
        }
    }

    private void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            listType = bundle.getString("type");
            // classify falls back to 1 when the argument is missing.
            mClassify = bundle.getInt("classify", 1);
        }

        adapter = new SharingPagerContentListAdapter(list, this, activity, lv_list, mClassify);
        lv_list.setAdapter(adapter);
        header.setHeaderBgColor(getResources().getColor(R.color.WHITE));
        footerView = UIUtil.getNoDataFooterView(activity);
    }

    private void addListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A running request still owns the page counter, so the pull only ends its animation.
                if (isRequest) {
                    refreshLayout.finishRefresh();
                    return;
                }
                page = 1;
                requestData(false);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With no request running, the load-more animation ends at once, since scrolling
                // drives paging; during a request, updateList or loadFail ends it.
                if (!isRequest) {
                    SharingMakesListFragment.this.refreshLayout.finishLoadMore();
                }
            }
        });

        lv_list.setOnScrollListener(new AbsListView.OnScrollListener() {

            int firstVisibleItem;
            int visibleItemCount;
            int totalItemCount;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Paging is checked only when scrolling comes to rest, using the positions last
                // recorded in onScroll.
                if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    //预加载 - 加载更多数据
                    UIUtil.preLoading(3, firstVisibleItem, visibleItemCount, totalItemCount, isEnableLoadMore, new LoadDataInterface() {
                        @Override
                        public void loadDataFromServer() {
                            if (!isRequest) {
                                // Cleared before requesting so that more idle events cannot start
                                // another request; updateList sets it again only after a full
                                // page.
                                isEnableLoadMore = false;
                                requestData(false);
                            }
                        }
                    });
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Records the latest positions for the check in onScrollStateChanged.
                this.firstVisibleItem = firstVisibleItem;
                this.visibleItemCount = visibleItemCount;
                this.totalItemCount = totalItemCount;
            }
        });
    }

    private void initCache() {
        try {
            String cacheStr;
            // The cache key combines type and classify; for example, type "12" with classify 2
            // gives "SharingMakesList_12_2".
            String key = "SharingMakesList_" + listType + "_" + mClassify;
            cacheStr = StringUtils.getPrefsString(key);
            // Nothing changes when no cache is stored; any parse error is printed and ignored, so
            // the network request still follows.
            if (StringUtils.isNotEmpty(cacheStr)) {
                JSONObject jsonObject = new JSONObject(cacheStr);
                HttpResult2<List<SharingMakes>> httpResult2 = (HttpResult2<List<SharingMakes>>)
                        StringUtils.fromJsonToJava2(jsonObject.toString(), new TypeToken<HttpResult2<List<SharingMakes>>>() {
                        }.getType());
                List<SharingMakes> datas = httpResult2.getRows();
                list.clear();
                list.addAll(datas);
                if (list.size() == 0) {
                    // An empty cached result sets load state 1, the same as an empty server result
                    // in updateList.
                    adapter.setLoadState(1);
                }
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //拉取数据
    private void requestData(boolean isFailReTry) {
        // Set before sending; updateList and loadFail are the only places that clear it.
        isRequest = true;
        activity.addUdpHttp(SharingMakesUdp.getInstance().getShareList(mClassify, listType, page, this, activity, isFailReTry));
    }

    //重试加载数据
    public void retryLoadData() {
        // Restarts from page 1 and passes true for isFailReTry.
        page = 1;
        requestData(true);
    }

    //更新列表
    public void updateList(List<SharingMakes> result) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // A page 1 result replaces the list and removes any old footer before the new items go in.
        if (page == 1) {
            list.clear();
            lv_list.removeFooterView(footerView);
        }
        list.addAll(result);
        // Exactly 20 items counts as a full page, so more may follow; for example, 20 items on
        // page 1 enable load-more and move page to 2, then 7 items on page 2 disable it, making 27
        // items with the footer added.
        if (result.size() == 20) {
            isEnableLoadMore = true;
            refreshLayout.setEnableLoadMore(true);
        } else {
            isEnableLoadMore = false;
            refreshLayout.setEnableLoadMore(false);
            //加“没有数据”底部
            if (list.size() >= 2) {
                lv_list.addFooterView(footerView);
            }
        }

        if (list.size() == 0) {
            adapter.setLoadState(1);
        }

        adapter.notifyDataSetChanged();
        // Advanced only on success, so after loadFail the next attempt asks for the same page.
        page += 1;
        isRequest = false;
    }

    //加载失败
    public void loadFail() {
        isRequest = false;
        // Ends the animation that matches the request: refresh for page 1, load-more otherwise.
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }

        // Load-more stays available only when items are already shown, so an empty list cannot be
        // paged after a failure.
        if (list.size() == 0) {
            isEnableLoadMore = false;
            refreshLayout.setEnableLoadMore(false);
        } else {
            isEnableLoadMore = true;
            refreshLayout.setEnableLoadMore(true);
        }

        adapter.setLoadState(2);
        adapter.notifyDataSetChanged();
    }
}
