/*
 * Shows a paged list of orders for one settlement, chosen by the settle_id intent extra, under a
 * header of income totals and invitee counts. initView builds the adapter over the shared list,
 * inflates the header and requests page 1. requestData sends the request through NexusUdp, and
 * updateList or loadFail take the outcome, change the list in place and refresh the adapter. page,
 * isRequest and isEnableLoadMore are the shared paging state: isRequest stays true from
 * requestData until one of those two methods clears it, and page advances only after a full page
 * of 20 rows. Pull to refresh restarts at page 1, and later pages are requested from a scroll
 * listener through UIUtil.preLoading when scrolling stops.
 */
package com.id10000.jdd.ui.newversion.user;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.adapter.newversion.income.YGListAdapter;
import com.id10000.jdd.frame.common.LoadDataInterface;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.udp.NexusUdp;
import com.id10000.jdd.ui.BaseActivity;
import com.id10000.jdd.ui.income.model.Order;
import com.id10000.jdd.ui.newversion.user.model.StatisticsIncome;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class DZActivity extends BaseActivity {
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private YGListAdapter adapter;
    /**
     * True only after a full page has arrived; it is passed to UIUtil.preLoading and cleared
     * before each scroll-triggered request, so the next idle scroll cannot start a second one
     * before the result comes back.
     */
    private boolean isEnableLoadMore;
    /**
     * One-based number of the next page to request; refresh, retry and initView reset it to 1, and
     * updateList increments it after a full page.
     */
    private int page = 1;
    /**
     * Shared with the adapter, which is built over this same list object, so every change here
     * must be followed by adapter.notifyDataSetChanged.
     */
    private List<Order> list = new ArrayList<>();
    /**
     * Set by requestData and cleared at the end of updateList and loadFail; it blocks overlapping
     * requests from the scroll listener.
     */
    private boolean isRequest;
    /**
     * "No data" footer that updateList attaches once the last page is reached and at least 5 rows
     * are shown.
     */
    private View footerView;
    /**
     * Read once in initView and sent with every page request.
     */
    private String settle_id;
    private TextView tv_income;
    private TextView tv_order_count;
    private TextView tv_my_income;
    private TextView tv_level1_income;
    private TextView tv_level2_income;
    private TextView tv_invite_level1;
    private TextView tv_invite_level2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dz);
        initView();
        addListener();
    }

    @Override
    public void initView() {
        adapter = new YGListAdapter(list, this, false, null);
        listView.setAdapter(adapter);
        // A missing extra leaves settle_id null, and that null is still passed on with each
        // request.
        settle_id = getIntent().getStringExtra("settle_id");
        String title = getIntent().getStringExtra("title");
        tv_top_title.setText(title);
        initHeader();
        // Page is reset here so the first request always asks for page 1.
        page = 1;
        requestData(false);
    }

    private void initHeader() {
        // Inflated with the application context and no parent, then attached as a list header
        // below.
        View headView = View.inflate(PhoneApplication.getInstance(), R.layout.layout_income_count_info, null);
        tv_income = (TextView) headView.findViewById(R.id.tv_income);
        tv_order_count = headView.findViewById(R.id.tv_order_count);
        tv_my_income = headView.findViewById(R.id.tv_my_income);
        tv_level1_income = headView.findViewById(R.id.tv_level1_income);
        tv_level2_income = headView.findViewById(R.id.tv_level2_income);
        LinearLayout ll_invite_income = headView.findViewById(R.id.ll_invite_income);
        tv_invite_level1 = headView.findViewById(R.id.tv_invite_level1);
        tv_invite_level2 = headView.findViewById(R.id.tv_invite_level2);
        ll_invite_income.setVisibility(View.VISIBLE);
        // Placeholder shown before data arrives: the two "0" digits sit at indices 11 and 17, so
        // each span covers one character (11 to 12 and 17 to 18). Each digit is set to 14 dip (the
        // true flag) and given the main color.
        SpannableString spannableString1 = new SpannableString("直接邀请人员下单人数：0人（当月共0人）");
        spannableString1.setSpan(new AbsoluteSizeSpan(14, true), 11, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString1.setSpan(new AbsoluteSizeSpan(14, true), 17, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), 11, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), 17, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_invite_level1.setText(spannableString1);
        SpannableString spannableString2 = new SpannableString("间接邀请人员下单人数：0人（当月共0人）");
        spannableString2.setSpan(new AbsoluteSizeSpan(14, true), 11, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new AbsoluteSizeSpan(14, true), 17, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), 11, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), 17, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_invite_level2.setText(spannableString2);
        listView.addHeaderView(headView);
        UIUtil.setTextFont(tv_income, tv_order_count, tv_my_income, tv_level1_income, tv_level2_income);
        // Built here but only attached by updateList when the last page has been loaded.
        footerView = UIUtil.getNoDataFooterView(this);
    }

    private void addListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull to refresh restarts at page 1, and updateList then clears the list and
                // rebuilds the header.
                page = 1;
                requestData(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The load-more gesture never starts a request; it only ends its own animation
                // when nothing is in flight, otherwise updateList or loadFail ends it.
                if(!isRequest){
                    DZActivity.this.refreshLayout.finishLoadMore();
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Latest positions from onScroll, kept so onScrollStateChanged can pass them to
            // UIUtil.preLoading when the list stops.
            int firstVisibleItem, visibleItemCount, totalItemCount;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 6 is the item threshold given to UIUtil.preLoading, together with the
                    // current positions and the isEnableLoadMore flag.
                    UIUtil.preLoading(6, firstVisibleItem, visibleItemCount, totalItemCount, isEnableLoadMore,
                            new LoadDataInterface() {
                                @Override
                                public void loadDataFromServer() {
                                    if (!isRequest) {
                                        // Cleared before the request so a second idle event cannot
                                        // trigger another page until updateList sets it again.
                                        isEnableLoadMore = false;
                                        requestData(false);
                                    }
                                }
                            });
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.firstVisibleItem = firstVisibleItem;
                this.visibleItemCount = visibleItemCount;
                this.totalItemCount = totalItemCount;
            }
        });
    }

    private void requestData(boolean isTryAgain) {
        isRequest = true;
        // The activity is passed with the request; page and settle_id are read at call time, so
        // they must be set before calling.
        addUdpHttp(NexusUdp.getInstance().getUserBrokerageList(settle_id, page, isTryAgain, DZActivity.this));
    }

    public void reTryLoadData() {
        // Retry always starts over from page 1 and sets the isTryAgain flag on the request.
        page = 1;
        requestData(true);
    }

    public void updateList(List<Order> listTemp, StatisticsIncome statisticsOrder) {
        // Page 1 means a first load, a refresh or a retry: the list is replaced and the header is
        // rebuilt; any later page is appended.
        if (page == 1) {
            refreshLayout.setVisibility(View.VISIBLE);
            list.clear();
            refreshLayout.finishRefresh();
            refreshLayout.setEnableRefresh(true);
            // Amounts arrive as strings and go through Double.parseDouble, so a null or
            // non-numeric value throws before the list is updated or isRequest is cleared.
            tv_income.setText(StringUtils.getFeeString(Double.parseDouble(statisticsOrder.settlement_amount)));
            tv_order_count.setText("共"+statisticsOrder.order_count+"笔收入");
            tv_my_income.setText(StringUtils.getFeeString(Double.parseDouble(statisticsOrder.settlement_amount_leve_0)));
            tv_level1_income.setText(StringUtils.getFeeString(Double.parseDouble(statisticsOrder.settlement_amount_leve_1)));
            // The second-level line shows levels 2 and 3 together, e.g. "1.5" and "2" give 3.5
            // before formatting.
            tv_level2_income.setText(StringUtils.getFeeString(Double.parseDouble(statisticsOrder.settlement_amount_leve_2) + Double.parseDouble(statisticsOrder.settlement_amount_leve_3)));
            String nexus_1 = statisticsOrder.nexus_1;//直接
            // The indirect invitee count adds nexus_2 and nexus_3 as longs, e.g. "4" and "1" give
            // "5"; a non-integer string throws NumberFormatException.
            String nexus_2 = String.valueOf(Long.parseLong(statisticsOrder.nexus_2) + Long.parseLong(statisticsOrder.nexus_3));//间接
            String order_user_count_1 = statisticsOrder.order_user_count_1;//直接
            String order_user_count_2_2 = String.valueOf(Long.parseLong(statisticsOrder.order_user_count_2) + Long.parseLong(statisticsOrder.order_user_count_3));//间接
            String order_user_count_1_Temp = "直接邀请人员下单人数："+order_user_count_1+"人（当月共"+nexus_1+"人）";
            String order_user_count_2_Temp = "间接邀请人员下单人数："+order_user_count_2_2+"人（当月共"+nexus_2+"人）";
            SpannableString spannableString1 = new SpannableString(order_user_count_1_Temp);
            // Worked case with counts "12" and "30": the 11-character prefix puts "12" at 11 to
            // 13, "共" lands at 17, and so "30" is spanned from 18 to 20. The prefix contains no
            // digits, so indexOf finds the count right after it.
            int first = order_user_count_1_Temp.indexOf(order_user_count_1);
            int second = order_user_count_1_Temp.indexOf("共");
            // Both texts have prefixes of the same length, so these indices are computed the same
            // way for the second string.
            int third = order_user_count_2_Temp.indexOf("共");
            int fourth = order_user_count_2_Temp.indexOf(order_user_count_2_2);
            spannableString1.setSpan(new AbsoluteSizeSpan(14, true), first, first+order_user_count_1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString1.setSpan(new AbsoluteSizeSpan(14, true), second+1, second+1+nexus_1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), first, first+order_user_count_1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), second+1, second+1+nexus_1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_invite_level1.setText(spannableString1);

            SpannableString spannableString2 = new SpannableString(order_user_count_2_Temp);
            spannableString2.setSpan(new AbsoluteSizeSpan(14, true), fourth, fourth+order_user_count_2_2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString2.setSpan(new AbsoluteSizeSpan(14, true), third+1, third+1+nexus_2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), fourth, fourth+order_user_count_2_2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), third+1, third+1+nexus_2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_invite_level2.setText(spannableString2);
            // The footer is removed before the list is rebuilt, so the addFooterView below cannot
            // attach it twice.
            listView.removeFooterView(footerView);
        } else {
            // Later pages end only the load-more animation; the header keeps the values from page
            // 1.
            refreshLayout.finishLoadMore();
        }
        list.addAll(listTemp);
        // Fewer than 20 rows marks the last page. With 20 rows, page goes up and load more stays
        // on; with 7 rows, load more turns off.
        if (listTemp.size() < 20) {
            isEnableLoadMore = false;
            refreshLayout.setEnableLoadMore(false);
            // With fewer than 5 rows in total, no footer is shown.
            if (list.size() >= 5) {
                listView.addFooterView(footerView);
            }
        } else {
            isEnableLoadMore = true;
            page++;
            refreshLayout.setEnableLoadMore(true);
        }
        if (list.size() == 0) {
            // State 1 marks an empty result, while loadFail uses state 2.
            adapter.setLoadState(1);
        }
        adapter.notifyDataSetChanged();
        // Cleared last, so scroll events that arrive during the update still see a request in
        // flight.
        isRequest = false;
    }

    public void loadFail() {
        // The failure state is set even when earlier rows remain in the list.
        adapter.setLoadState(2);
        if (page == 1) {
            refreshLayout.setVisibility(View.VISIBLE);
            // A failed first page empties the list, so old rows are not shown together with the
            // failure state.
            list.clear();
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        // With nothing shown, pull to refresh is turned off. Otherwise load more is turned back
        // on, and because page was not advanced the next attempt asks for the same page again.
        if (list.size() == 0) {
            isEnableLoadMore = false;
            refreshLayout.setEnableRefresh(false);
        } else {
            isEnableLoadMore = true;
            refreshLayout.setEnableLoadMore(true);
        }
        adapter.notifyDataSetChanged();
        isRequest = false;
    }
}
