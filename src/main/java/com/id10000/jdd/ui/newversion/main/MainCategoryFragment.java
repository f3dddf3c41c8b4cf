/*
 * Shows the goods of one category: a header with its sub-category grid and sort and coupon
 * controls, then a paged list of goods in one or two columns. The category and selected index
 * arrive as arguments. Setup runs the first time the fragment becomes visible, and each page is
 * requested through SearchUdp with the current type, coupon flag, sort and category ids.
 * updateList and updateData merge a returned page into list, and requestFail ends a pending
 * refresh. The requests, the sort popup and the layout switch all read and change current,
 * hasCoupon, sort and spanCount.
 */
package com.id10000.jdd.ui.newversion.main;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.id10000.jdd.R;
import com.id10000.jdd.adapter.newversion.CategoryGoodsAdapter;
import com.id10000.jdd.adapter.newversion.MainCategoryAdapter;
import com.id10000.jdd.frame.common.DensityUtil;
import com.id10000.jdd.frame.common.RecyclerUtils;
import com.id10000.jdd.frame.ui.PreRefreshLayout;
import com.id10000.jdd.frame.ui.decoration.GridSpacingItemDecoration2;
import com.id10000.jdd.udp.SearchUdp;
import com.id10000.jdd.udp.result.CategoryResult;
import com.id10000.jdd.udp.result.SearchList;
import com.id10000.jdd.ui.MainActivity;
import com.id10000.jdd.ui.main.model.GoodsInfo;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainCategoryFragment extends Fragment {
    private MainActivity activity;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    PreRefreshLayout refreshLayout;

    private MainCategoryAdapter adapter;
    private ArrayList<GoodsInfo> list = new ArrayList<>();
    /**
     * Page number last applied by updateData. It is 0 until the first page arrives, which is what
     * getData checks.
     */
    private int current = 0;
    /**
     * A page with at least this many items enables load-more.
     */
    private long rowCount = 20;
    private int type = 1;
    /**
     * Coupon filter sent with every request, toggled between 0 and 1 by tv_coupon_state.
     */
    private int hasCoupon = 0;
    /**
     * Sort code sent with requests. 0, 3, 1 and 2 map to the four popup options and labels.
     */
    private int sort = 0;
    /**
     * Column count of the goods list, either 1 or 2, flipped by iv_switch.
     */
    public int spanCount = 2;
    /**
     * Kept so that updateLayoutManager can remove the previous decoration before adding a new one.
     */
    private GridSpacingItemDecoration2 gridSpacingItemDecoration = null;
    /**
     * Kept so that initListener can remove the previous listener before adding a new one.
     */
    private RecyclerView.OnScrollListener scrollListener = null;

    //分类
    private CategoryResult categoryResult;
    private int mPosition = 0;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_category, container, false);
        ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        // The arguments must carry "categoryResult" and "mPosition". The sub-category grid in the
        // header is built from both.
        categoryResult = (CategoryResult) bundle.getSerializable("categoryResult");
        mPosition = bundle.getInt("mPosition");
        return view;
    }

    private boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Runs setup only the first time the fragment becomes visible; isVisible then stays true,
        // so later visibility changes do nothing. initView must come before initListener, because
        // the listeners attach to header views that initView creates.
        if (!isVisible && isVisibleToUser) {
            isVisible = isVisibleToUser;
            initView(R.layout.layout_search_result_item3);
            initListener();
            initData();
            initRequest(1);
        }
    }

    // 初始化分类商品
    ImageView iv_arrow;
    LinearLayout ll_no_date, ll_sortScreen;
    TextView tv_sort_type;
    ImageView iv_switch;
    TextView tv_coupon_state;
    private RecyclerView rv_list_category;

    /**
     * Rebuilds the list with a new adapter over the same list, using the given item layout. It
     * inflates a fresh header and points every header field at that header's views, so it can be
     * called again when the layout is switched. Load-more stays off until a page of at least
     * rowCount items arrives.
     */
    private void initView(int layoutResId) {
        refreshLayout.setEnableLoadMore(false);
        updateLayoutManager();
        adapter = new MainCategoryAdapter(list, layoutResId, activity);
        recyclerView.setAdapter(adapter);

        View view = getLayoutInflater().inflate(R.layout.layout_category_head, (ViewGroup) recyclerView.getParent(), false);
        adapter.addHeaderView(view);
        rv_list_category = view.findViewById(R.id.rv_list_category);
        ll_no_date = view.findViewById(R.id.ll_no_date);
        ll_sortScreen = view.findViewById(R.id.ll_sortScreen);
        tv_sort_type = view.findViewById(R.id.tv_sort_type);
        tv_coupon_state = view.findViewById(R.id.tv_coupon_state);
        iv_arrow = view.findViewById(R.id.iv_arrow);
        iv_switch = view.findViewById(R.id.iv_switch);
        if (spanCount == 1) {
            iv_switch.setImageResource(R.drawable.icon_search_crossbar_pattern);
        } else {
            iv_switch.setImageResource(R.drawable.icon_search_vertical_row_pattern);
        }

        // The sub-category grid shows five cells per row and receives mPosition.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 5, GridLayoutManager.VERTICAL, false);
        rv_list_category.setLayoutManager(layoutManager);

        CategoryGoodsAdapter categoryGoodsAdapter = new CategoryGoodsAdapter(activity, categoryResult.child, mPosition);
        rv_list_category.setAdapter(categoryGoodsAdapter);
    }

    /**
     * Replaces the layout manager and spacing decoration to match spanCount. Without removing the
     * old decoration first, each switch would add another decoration. One column passes spacing of
     * 0, 0 and 6dp; two columns pass 5dp, 5dp and 10dp.
     */
    private void updateLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(activity, spanCount, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        if (gridSpacingItemDecoration != null) {
            recyclerView.removeItemDecoration(gridSpacingItemDecoration);
        }
        if (spanCount == 1) {
            gridSpacingItemDecoration = new GridSpacingItemDecoration2(spanCount,
                    0, 0, DensityUtil.dip2px(activity, 6), GridLayoutManager.VERTICAL);
        } else {
            gridSpacingItemDecoration = new GridSpacingItemDecoration2(spanCount,
                    DensityUtil.dip2px(activity, 5), DensityUtil.dip2px(activity, 5),
                    DensityUtil.dip2px(activity, 10), GridLayoutManager.VERTICAL);
        }
        recyclerView.addItemDecoration(gridSpacingItemDecoration);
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
                // Loads the page after the last one applied, for example page 3 when current is 2.
                initRequest(current + 1);
            }
        });

        ll_sortScreen.setOnClickListener(v -> {
            //筛选
            createPop();
        });

        // Flips the coupon filter, colours the label to match, and reloads from page 1.
        tv_coupon_state.setOnClickListener(v -> {
            if (hasCoupon == 0) {
                hasCoupon = 1;
                tv_coupon_state.setTextColor(getResources().getColor(R.color.main_color));
            } else {
                hasCoupon = 0;
                tv_coupon_state.setTextColor(getResources().getColor(R.color.text_black_color2));
            }
            initRequest(1);
        });

        // Swaps between two columns with layout_search_result_item3 and one column with
        // layout_search_result_item. initView builds a new header, so the sort label, coupon
        // colour and listeners are applied again to the new header views.
        iv_switch.setOnClickListener(v -> {
            int resId;
            if (spanCount == 1) {
                spanCount = 2;
                resId = R.layout.layout_search_result_item3;
            } else {
                spanCount = 1;
                resId = R.layout.layout_search_result_item;
            }
            initView(resId);
            updateSortState();
            tv_coupon_state.setTextColor(getResources().getColor(hasCoupon == 1 ? R.color.main_color : R.color.text_black_color2));
            initListener();
        });

        // initListener runs again after each layout switch, so the old scroll listener is removed
        // to avoid calling preRefresh twice.
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
                int lastPosition = manager.findLastVisibleItemPosition();
                // Starts loading early when fewer than 9 items remain past the last visible
                // position. For example, with 20 items and position 12 visible, 20 - 12 = 8 is
                // below 9, so preRefresh is called.
                if (list.size() - lastPosition < 9) {
                    refreshLayout.preRefresh();
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    private void initData() {
        ll_no_date.setVisibility(View.VISIBLE);
        // State 0 is the same state that the retry callback sets just before it requests again.
        RecyclerUtils.listLoadState(0, ll_no_date, null);
    }

    public void initRequest(int pageNum) {
        // Empty strings fill the first two search arguments. This fragment and the page number are
        // passed along with the current filters and the category's tbk_ids.
        activity.addUdpHttp(SearchUdp.getInstance().search("", "", type, hasCoupon, sort, categoryResult.tbk_ids,
                pageNum, activity, false, this));
    }

    /**
     * Joins the TB, PDD and JD lists in that order, then shuffles them, so each page shows in
     * random order. All three lists must be non-null, because addAll throws on null.
     */
    public void updateList(SearchList resultList, int pageNum) {
        List<GoodsInfo> goodsInfoTbkList = resultList.getTB();
        List<GoodsInfo> goodsInfoPddList = resultList.getPDD();
        List<GoodsInfo> goodsInfoJdList = resultList.getJD();
        List<GoodsInfo> mergedList = new ArrayList<>();
        mergedList.addAll(goodsInfoTbkList);
        mergedList.addAll(goodsInfoPddList);
        mergedList.addAll(goodsInfoJdList);
        // 使用Collections.shuffle随机排序
        Collections.shuffle(mergedList);
        updateData(mergedList, pageNum);
    }

    /**
     * Applies one page. Page 1 ends the refresh and replaces the list; any other page ends
     * load-more and appends. For example, 20 items enable further loading while 15 items disable
     * it.
     */
    public void updateData(List<GoodsInfo> infos, int pageNum) {
        current = pageNum;
        if (infos.size() >= rowCount) {
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableLoadMore(false);
        }
        if (pageNum == 1) {
            refreshLayout.finishRefresh();
            list.clear();
        } else {
            refreshLayout.finishLoadMore();
        }
        int added = infos.size();
        list.addAll(infos);
        int now = list.size();
        // The empty view appears only when the list is still empty after the merge, using state 1.
        if (now == 0) {
            ll_no_date.setVisibility(View.VISIBLE);
            RecyclerUtils.listLoadState(1, ll_no_date, null);
        } else {
            ll_no_date.setVisibility(View.GONE);
        }
        if (pageNum == 1) {
            adapter.notifyDataSetChanged();
        } else {
            // getItemCount includes the header, so the new rows start at count minus added. For
            // example, with a header and 40 items after appending 20, the count is 41 and the
            // insert starts at 21.
            adapter.notifyItemRangeInserted(adapter.getItemCount() - added, added);
        }

    }

    /**
     * Requests page 1 only when no page has been applied yet; otherwise it does nothing.
     */
    public void getData() {
        int page = current;
        if (page == 0) {
            page++;
            initRequest(page);
        }
    }

    /**
     * Ends both refresh and load-more, since either request may have failed. Items already shown
     * are kept. Only an empty list shows state 2, whose retry resets to state 0 and reloads page
     * 1.
     */
    public void requestFail() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (list.size() == 0) {
            RecyclerUtils.listLoadState(2, ll_no_date, new RecyclerUtils.RecyclerCallbackInterFace() {
                @Override
                public void retry() {
                    RecyclerUtils.listLoadState(0, ll_no_date, null);
                    initRequest(1);
                }
            });
            ll_no_date.setVisibility(View.VISIBLE);
        } else {
            ll_no_date.setVisibility(View.GONE);
        }
    }

    private void createPop() {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_pop_screen, null);
        View pop_placeholder = view.findViewById(R.id.pop_placeholder);

        TextView tv_comprehensive = view.findViewById(R.id.tv_comprehensive);
        ImageView iv_comprehensive = view.findViewById(R.id.iv_comprehensive);

        TextView tv_sell = view.findViewById(R.id.tv_sell);
        ImageView iv_sell = view.findViewById(R.id.iv_sell);

        TextView tv_price_high_low = view.findViewById(R.id.tv_price_high_low);
        ImageView iv_price_high_low = view.findViewById(R.id.iv_price_high_low);

        TextView tv_price_low_high = view.findViewById(R.id.tv_price_low_high);
        ImageView iv_price_low_high = view.findViewById(R.id.iv_price_low_high);

        // The popup starts at the activity's full size and is focusable with a transparent
        // background, so a touch outside it dismisses it.
        final PopupWindow screenPop = new PopupWindow(view, activity.widthPixels, activity.heightPixels);
        // 设置弹出窗体可点击
        screenPop.setFocusable(true);
        screenPop.setTouchable(true);
        screenPop.setOutsideTouchable(true);
        screenPop.setBackgroundDrawable(getResources().getDrawable(R.color.transparent_background));

        // The sort bar takes a different background while the popup is open, and the dismiss
        // listener restores it.
        ll_sortScreen.setBackgroundResource(R.drawable.bg_round_top_gray);
        // Marks the option for the current sort code: 0 is the first option, 3 the second, 1 the
        // third and 2 the fourth.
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

        // On API 24 and later, the height is trimmed to run from the bottom of the sort bar to the
        // bottom of the list. For example, a bar bottom of 400 and a list bottom of 1800 give a
        // height of 1400.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            ll_sortScreen.getGlobalVisibleRect(rect);
            Rect rect2 = new Rect();
            recyclerView.getGlobalVisibleRect(rect2);
            int h = rect2.bottom;
            screenPop.setHeight(h - rect.bottom);
        }
        screenPop.showAsDropDown(ll_sortScreen);
        screenPop.setOutsideTouchable(true);

        // A tap on the placeholder area dismisses the popup, which also runs the dismiss listener
        // that restores the arrow and the bar.
        pop_placeholder.setOnClickListener(v -> screenPop.dismiss());
        iv_arrow.setBackgroundResource(R.drawable.btn_search_arrow_pre);
        screenPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_arrow.setBackgroundResource(R.drawable.btn_search_arrow_sel);
                ll_sortScreen.setBackgroundResource(R.drawable.bg_round_gray);
            }
        });
        // Each option stores its code, updates the label, reloads from page 1 and closes the
        // popup.
        tv_comprehensive.setOnClickListener(v -> {
            //综合
            sort = 0;
            updateSortState();
            initRequest(1);
            screenPop.dismiss();
        });
        tv_sell.setOnClickListener(v -> {
            //销量优先
            sort = 3;
            updateSortState();
            initRequest(1);
            screenPop.dismiss();
        });
        tv_price_high_low.setOnClickListener(v -> {
            //价格由高到低
            sort = 1;
            updateSortState();
            initRequest(1);
            screenPop.dismiss();
        });
        tv_price_low_high.setOnClickListener(v -> {
            //价格由低到高
            sort = 2;
            updateSortState();
            initRequest(1);
            screenPop.dismiss();
        });
    }

    /**
     * Sets the header label for the current sort code. A code outside 0 to 3 leaves the text
     * unchanged.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void init() {
    }

}
