/*
 * Shows paged product search results in a pull-to-refresh RecyclerView, with a sort popup, a
 * coupon-only toggle and a one- or two-column switch. The host sets the search type, then
 * firstLoadData or a refresh calls loadData, which sends one SearchUdp request built from the
 * activity's keyword, num_iid and cate plus this fragment's type, hasCoupon, sort and page.
 * Results come back through updateList, loadFail or loadFinish, which stop the refresh indicators,
 * decide whether more pages exist, advance page and clear isRequest. Scrolling to rest asks
 * UIUtil.preLoading whether to fetch the next page. The firstLoad flag and the adapter's no-data
 * flag are kept in the arguments bundle, so a recreated view does not load its first page again.
 */
package com.id10000.jdd.ui.newversion.search;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.adapter.newversion.search.SearchResultAdapter;
import com.id10000.jdd.frame.common.DensityUtil;
import com.id10000.jdd.frame.common.LoadDataInterface;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.ui.animator.MItemAnimator;
import com.id10000.jdd.frame.ui.decoration.GridSpacingItemDecoration;
import com.id10000.jdd.frame.ui.header.RefreshView;
import com.id10000.jdd.udp.SearchUdp;
import com.id10000.jdd.ui.main.model.GoodsInfo;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果页面
 */
public class SearchResultFragment extends Fragment {
    /**
     * Set by casting the host context in onAttach, so the fragment must sit in a
     * SearchResultActivity or attaching throws ClassCastException. It supplies keyword, num_iid,
     * cate and the screen size, and registers requests.
     */
    private SearchResultActivity activity;

    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_sortScreen)
    LinearLayout ll_sortScreen;
    @BindView(R.id.tv_sort_type)
    TextView tv_sort_type;
    @BindView(R.id.tv_coupon_state)
    TextView tv_coupon_state;
    @BindView(R.id.iv_arrow)
    ImageView iv_arrow;
    @BindView(R.id.iv_switch)
    ImageView iv_switch;
    private SearchResultAdapter adapter;
    /**
     * Backing list shared by every SearchResultAdapter created here: a page-1 result replaces its
     * contents and later pages append to it.
     */
    private List<GoodsInfo> list = new ArrayList<>();
    /**
     * Lets firstLoadData run only once, and is saved and restored with the arguments so a rebuilt
     * view does not fetch again.
     */
    private boolean firstLoad = true;
    /**
     * Page to request next: refresh and reloadData reset it to 1, and only updateList increments
     * it, so page == 1 inside updateList or loadFail means the response is for a fresh load.
     */
    private int page = 1;//第几页
    /**
     * Stays -1 until setType is called, and firstLoadData does nothing while it is negative.
     * initView also reads it, so it must be set before the view is created.
     */
    private int type = -1;

    /**
     * Computed only for type 1 on a non-empty first page, by comparing the first result's num_iid
     * with the activity's.
     */
    public boolean isShop = false;//第一条结果是否就是当前商品 默认为false
    /**
     * Turned on by updateList when a page returns 20 or more items, and read by preLoading. It is
     * cleared before a pre-load request, so one idle scroll starts at most one fetch.
     */
    private boolean isEnableLoadMore; //是否启用上拉加载 默认为false
    /**
     * Set by loadData and cleared by updateList, loadFail and loadFinish, the three ways a request
     * ends.
     */
    private boolean isRequest; //请求进行中，避免重复请求
    private int hasCoupon = 0;//是否有优惠券（默认0显示全部，1显示带优惠券）
    /**
     * updateSortState and the popup in createPop map these same four values to their labels and
     * options.
     */
    private int sort = 0;//排序方式（默认0按综合排序；1按价格由高到低排序；2按价格由低到高排序；3销量优先）
    private boolean isVisibleToUser;

    /**
     * Toggled between 1 and 2 by iv_switch and read by updateLayoutManager.
     */
    public int spanCount = 1;//列数：1 列表样式，2 网格样式（默认1）
    /**
     * Kept so the previous decoration can be removed before a new one is added; otherwise spacing
     * would build up with each toggle.
     */
    private GridSpacingItemDecoration gridSpacingItemDecoration = null;

    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (SearchResultActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);
        // Fills the @BindView fields through the generated binding, which must happen before
        // initView touches them.
        ButterKnife.bind(this, view);

        initView();
        addListener();

        return view;
    }

    public void onResume() {
        super.onResume();

    }


    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * Type 0 disables the sort bar and hides its arrow. Type 4 hides the coupon toggle.
     */
    private void initView() {
        //区分标志位
        if (type == 0) {
            ll_sortScreen.setEnabled(false);
            iv_arrow.setVisibility(View.INVISIBLE);
        } else {
            ll_sortScreen.setEnabled(true);
            iv_arrow.setVisibility(View.VISIBLE);
        }

        if (type == 4) {
            tv_coupon_state.setVisibility(View.GONE);
        }

        //refreshLayout
        refreshLayout.setHeaderView(new RefreshView(PhoneApplication.getInstance()));
        refreshLayout.setEnableOverScroll(false);
        // Load-more stays off until a page comes back with at least 20 items.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setBottomView(UIUtil.getFooterView(PhoneApplication.getInstance()));
        //recyclerView
        updateLayoutManager();//设定LayoutManager
        adapter = new SearchResultAdapter(list, activity, this);
        recyclerView.setAdapter(adapter);
    }


    private void updateLayoutManager() {
        //recyclerView
        GridLayoutManager layoutManager = new GridLayoutManager(activity, spanCount, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Removing the old decoration first keeps exactly one decoration attached.
        if (gridSpacingItemDecoration != null) {
            recyclerView.removeItemDecoration(gridSpacingItemDecoration);
        }

        // One column gets 6dp side margins and no spacing between items. Two columns get 10dp
        // margins and 5dp spacing between cells. Both branches replace the RecyclerView's layout
        // params with match-parent RelativeLayout params.
        if (spanCount == 1) {
            gridSpacingItemDecoration = new GridSpacingItemDecoration(spanCount, 0, false);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.leftMargin = DensityUtil.dip2px(activity, 6);
            params.rightMargin = DensityUtil.dip2px(activity, 6);
            recyclerView.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.leftMargin = DensityUtil.dip2px(activity, 10);
            params.rightMargin = DensityUtil.dip2px(activity, 10);
            recyclerView.setLayoutParams(params);
            gridSpacingItemDecoration = new GridSpacingItemDecoration(spanCount, DensityUtil.dip2px(activity, 5), false);
        }
        recyclerView.addItemDecoration(gridSpacingItemDecoration);
        recyclerView.setItemAnimator(new MItemAnimator());

    }


    /**
     * 首次加载数据
     */
    public void firstLoadData() {
        // firstLoad is cleared before the request is sent, so a second call is a no-op even if
        // that request fails.
        if (firstLoad && activity != null && type >= 0) {
            firstLoad = false;
            page = 1;
            loadData(false);
        }
    }


    /**
     * 加监听事件
     */
    private void addListener() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // A pull-to-refresh starts again from page 1, with no dialog.
                page = 1;
                loadData(false);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // No request is made here: the bottom indicator just stops when nothing is in
                // flight, and further pages come through pre-loading on scroll idle.
                if (!isRequest) {
                    refreshLayout.finishLoadmore();
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    // Passes UIUtil.preLoading the list, the value 6 and the current
                    // isEnableLoadMore flag. When it calls back, a request goes out for page,
                    // which updateList has already moved past the last loaded page.
                    UIUtil.preLoading(recyclerView, 6, isEnableLoadMore, new LoadDataInterface() {
                        @Override
                        public void loadDataFromServer() {
                            if (!isRequest) {
                                // Cleared before loading, so later idle events send nothing more
                                // until updateList turns it back on.
                                isEnableLoadMore = false;
                                loadData(false);
                            }
                        }
                    });
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        ll_sortScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPop();
            }
        });

        tv_coupon_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips hasCoupon between 0 and 1, recolours the label to match, then reloads from
                // page 1 with a dialog.
                if (hasCoupon == 0) {
                    hasCoupon = 1;
                    tv_coupon_state.setTextColor(getResources().getColor(R.color.main_color));
                } else {
                    hasCoupon = 0;
                    tv_coupon_state.setTextColor(getResources().getColor(R.color.text_black_color2));
                }
                reloadData();
            }
        });

        iv_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between 1 and 2 columns and swaps the icon. It then rebuilds the layout
                // and sets a fresh adapter over the same list, so every row is bound again.
                if (spanCount == 1) {
                    spanCount = 2;
                    iv_switch.setImageResource(R.drawable.icon_search_vertical_row_pattern);
                } else {
                    spanCount = 1;
                    iv_switch.setImageResource(R.drawable.icon_search_crossbar_pattern);
                }
                updateLayoutManager();
                adapter = new SearchResultAdapter(list, activity, SearchResultFragment.this);
                recyclerView.setAdapter(adapter);
            }
        });

    }

    /**
     * Values outside 0 to 3 leave the label unchanged.
     */
    private void updateSortState() {
        if (sort == 0) {
            tv_sort_type.setText("综合排序");
        } else if (sort == 3) {
            tv_sort_type.setText("销量优先");
        } else if (sort == 1) {
            tv_sort_type.setText("价格由高到低");
        } else if (sort == 2) {
            tv_sort_type.setText("价格由低到高");
        }
    }

    /**
     * Builds a new sort popup on every click. It marks the current sort and, when an option is
     * picked, stores its value, updates the label, reloads page 1 and dismisses.
     */
    private void createPop() {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_pop_screen, null);
        View pop_placeholder = view.findViewById(R.id.pop_placeholder);

        TextView tv_comprehensive = (TextView) view.findViewById(R.id.tv_comprehensive);
        ImageView iv_comprehensive = (ImageView) view.findViewById(R.id.iv_comprehensive);

        TextView tv_sell = (TextView) view.findViewById(R.id.tv_sell);
        ImageView iv_sell = (ImageView) view.findViewById(R.id.iv_sell);

        TextView tv_price_high_low = (TextView) view.findViewById(R.id.tv_price_high_low);
        ImageView iv_price_high_low = (ImageView) view.findViewById(R.id.iv_price_high_low);

        TextView tv_price_low_high = (TextView) view.findViewById(R.id.tv_price_low_high);
        ImageView iv_price_low_high = (ImageView) view.findViewById(R.id.iv_price_low_high);

        // Starts at the activity's full widthPixels by heightPixels. On API 24 and above the
        // height is narrowed below.
        final PopupWindow screenPop = new PopupWindow(view, ((SearchResultActivity) activity).widthPixels,
                ((SearchResultActivity) activity).heightPixels);
        screenPop.setFocusable(true);
        screenPop.setTouchable(true);
        screenPop.setOutsideTouchable(true);
        //设置背景
        screenPop.setBackgroundDrawable(getResources().getDrawable(R.color.transparent_background));

        // The sort bar switches to a top-rounded background while the popup is open. onDismiss
        // puts the plain one back.
        ll_sortScreen.setBackgroundResource(R.drawable.bg_round_top_gray);

        // Only the option matching sort is selected and shows its icon. A value outside 0 to 3
        // leaves every option in its layout default.
        if (sort == 0) {
            tv_comprehensive.setSelected(true);
            tv_sell.setSelected(false);
            tv_price_high_low.setSelected(false);
            tv_price_low_high.setSelected(false);
            iv_comprehensive.setVisibility(View.VISIBLE);
            iv_sell.setVisibility(View.GONE);
            iv_price_high_low.setVisibility(View.GONE);
            iv_price_low_high.setVisibility(View.GONE);
        } else if (sort == 3) {
            tv_comprehensive.setSelected(false);
            tv_sell.setSelected(true);
            tv_price_high_low.setSelected(false);
            tv_price_low_high.setSelected(false);
            iv_comprehensive.setVisibility(View.GONE);
            iv_sell.setVisibility(View.VISIBLE);
            iv_price_high_low.setVisibility(View.GONE);
            iv_price_low_high.setVisibility(View.GONE);
        } else if (sort == 1) {
            tv_comprehensive.setSelected(false);
            tv_sell.setSelected(false);
            tv_price_high_low.setSelected(true);
            tv_price_low_high.setSelected(false);
            iv_comprehensive.setVisibility(View.GONE);
            iv_sell.setVisibility(View.GONE);
            iv_price_high_low.setVisibility(View.VISIBLE);
            iv_price_low_high.setVisibility(View.GONE);
        } else if (sort == 2) {
            tv_comprehensive.setSelected(false);
            tv_sell.setSelected(false);
            tv_price_high_low.setSelected(false);
            tv_price_low_high.setSelected(true);
            iv_comprehensive.setVisibility(View.GONE);
            iv_sell.setVisibility(View.GONE);
            iv_price_high_low.setVisibility(View.GONE);
            iv_price_low_high.setVisibility(View.VISIBLE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            ll_sortScreen.getGlobalVisibleRect(rect);

            Rect rect1 = new Rect();
            recyclerView.getGlobalVisibleRect(rect1);

            // The height becomes the distance from the sort bar's bottom edge to the list's bottom
            // edge. For example, a bar ending at 300px and a list ending at 1800px give 1500px, so
            // the popup covers just the results area.
            screenPop.setHeight(rect1.bottom - rect.bottom);
        }

        screenPop.showAsDropDown(ll_sortScreen);
        screenPop.setOutsideTouchable(true);
        // Tapping the placeholder area of the popup closes it without changing sort.
        pop_placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screenPop.dismiss();
            }
        });

        // The arrow takes its open-state drawable here, and onDismiss restores the other one.
        iv_arrow.setBackgroundResource(R.drawable.btn_search_arrow_pre);

        screenPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_arrow.setBackgroundResource(R.drawable.btn_search_arrow_sel);
                ll_sortScreen.setBackgroundResource(R.drawable.bg_round_gray);
            }
        });

        // Each of the four options stores its sort code (0, 3, 1 or 2), then refreshes the label,
        // reloads from page 1 and closes the popup.
        tv_comprehensive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort = 0;
                updateSortState();
                reloadData();
                screenPop.dismiss();
            }
        });

        tv_sell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort = 3;
                updateSortState();
                reloadData();
                screenPop.dismiss();
            }
        });

        tv_price_high_low.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort = 1;
                updateSortState();
                reloadData();
                screenPop.dismiss();
            }
        });

        tv_price_low_high.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort = 2;
                updateSortState();
                reloadData();
                screenPop.dismiss();
            }
        });
    }

    /**
     * 加载数据
     */
    public void loadData(boolean showDialog) {
        // Does nothing while detached. Otherwise it marks a request in flight, calls the
        // activity's clearUdpHttp, then registers the new search via addUdpHttp, passing every
        // filter and the current page. showDialog is passed straight through to the search call.
        if (activity != null) {
            isRequest = true;
            activity.clearUdpHttp();
            Log.e("loadData", type + "");
            activity.addUdpHttp(SearchUdp.getInstance().search(activity.getKeyword(), activity.getNum_iid()
                    , type, hasCoupon, sort, activity.cate, page, activity, showDialog, null));
        }
    }

    /**
     * 重新加载数据
     */
    public void reloadData() {
        // Used by filter and sort changes: the list restarts from page 1, and a dialog is
        // requested.
        page = 1;
        loadData(true);
    }


    /**
     * 加载成功，更新列表信息
     *
     * @param list 加载成功的list
     */
    public void updateList(List<GoodsInfo> list) {
        // Example: page 1 returns 20 items, so the list is replaced, load-more is enabled and page
        // becomes 2. Page 2 then returns 7 items, which are appended for 27 in total, load-more is
        // disabled, noData is set and page becomes 3.
        if (page == 1) {//第一页
            this.list.clear();
            refreshLayout.finishRefreshing();

            if (type == 1 && list.size() > 0) {
                isShop = list.get(0).getNum_iid().equals(activity.getNum_iid());
            }
        } else {
            refreshLayout.finishLoadmore();
        }


        // Fewer than 20 items in one response is taken as the last page.
        if (list.size() < 20) {//1.没有更多数据
            isEnableLoadMore = false;
            refreshLayout.setEnableLoadmore(false);
            adapter.setNoData(true);
        } else {//2.有更多数据
            isEnableLoadMore = true;
            refreshLayout.setEnableLoadmore(true);
            adapter.setNoData(false);
        }

        this.list.addAll(list);

        // Load state 1 is set only when the combined list is empty after appending.
        if (this.list.size() == 0) {//3.没有数据
            adapter.setLoadState(1);
        }
        adapter.notifyDataSetChanged();
        // Advanced only after a successful page, so the next loadData asks for the following one.
        page++;
        isRequest = false;
    }

    /**
     * Must be called before onCreateView so initView sees it, and before firstLoadData, which
     * ignores negative types.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Ends both indicators and clears isRequest without touching list, page or load-more, so a
     * later request repeats the same page.
     */
    public void loadFinish() {
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
        isRequest = false;
    }


    /**
     * Sets load state 2. A failed first page drops the previous results, while a failed later page
     * keeps them. Load-more stays enabled only if something is already shown, and page is not
     * advanced, so the next pre-load retries the same page.
     */
    public void loadFail() {
        adapter.setLoadState(2);
        adapter.setNoData(false);

        if (page == 1) {
            list.clear();
            refreshLayout.finishRefreshing();
        } else {
            refreshLayout.finishLoadmore();
        }

        //没数据
        if (list.size() == 0) {
            isEnableLoadMore = false;
            refreshLayout.setEnableLoadmore(false);
        } else {
            isEnableLoadMore = true;
            refreshLayout.setEnableLoadmore(true);
        }
        adapter.notifyDataSetChanged();
        isRequest = false;
    }

    //---------------被回收了就保存状态 重新建立Fragment  start----------------------------
    private Bundle savedState;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //没有可恢复的状态时按首次启动处理
        if (!restoreStateFromArguments()) {
            // Falls back to onFirstTimeLaunched only when the arguments hold no saved bundle.
            onFirstTimeLaunched();
        }
    }

    /**
     * Logs only; subclasses can override it.
     */
    protected void onFirstTimeLaunched() {
        Log.e("Restore", "--restore something--");
    }

    //保存状态
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving here as well as in onDestroyView keeps the state when only the view is destroyed
        // and no instance state is saved.
        saveStateToArguments();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        saveStateToArguments();
    }

    private void saveStateToArguments() {
        // A snapshot is taken only while a view exists. Otherwise the earlier snapshot is stored
        // again, so a call after onDestroyView cannot overwrite it with empty view state.
        if (getView() != null)
            savedState = saveState();
        if (savedState != null) {
            Bundle b = getArguments();
            // With no arguments bundle nothing is persisted, so the fragment needs arguments for
            // this save and restore to work.
            if (b != null)
                b.putBundle("internalSavedViewState", savedState);
        }
    }

    private boolean restoreStateFromArguments() {
        Bundle b = getArguments();
        if (b != null) {
            savedState = b.getBundle("internalSavedViewState");
        }
        if (savedState != null) {
            restoreState();
            return true;
        }
        return false;
    }

    //恢复状态
    private void restoreState() {
        if (savedState != null) {
            onRestoreState(savedState);
        }
    }

    //恢复状态  给子类调用用的
    protected void onRestoreState(Bundle savedInstanceState) {
        // Runs from onActivityCreated, after onCreateView has created the adapter. Restoring
        // firstLoad as false stops firstLoadData from fetching again. The result list itself is
        // not part of the saved bundle.
        firstLoad = savedInstanceState.getBoolean("firstLoad");
        adapter.setNoData(savedInstanceState.getBoolean("isNoData"));
        adapter.notifyDataSetChanged();
    }


    private Bundle saveState() {
        Bundle state = new Bundle();
        onSaveState(state);
        return state;
    }

    /**
     * Only these two flags are saved, and onRestoreState reads them under the same keys.
     */
    protected void onSaveState(Bundle outState) {
        outState.putBoolean("firstLoad", firstLoad);
        outState.putBoolean("isNoData", adapter.isNoData());
    }

    //---------------被回收了就保存状态 重新建立Fragment  end----------------------------

}
