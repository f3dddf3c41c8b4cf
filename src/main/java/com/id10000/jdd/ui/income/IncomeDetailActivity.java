/*
 * Shows income details in four swipeable pages (all, yesterday, last seven days, last 30 days),
 * each backed by an IncomeDetailFragment, under a shared header of totals. onCreate builds
 * everything in order: init sets the title and registers a broadcast receiver, initView creates
 * the pages, and initListener wires the tab clicks and the page listener. The page listener is the
 * single path that syncs the header, the tab markers and the fragment's account info. The receiver
 * reuses that path with a one-shot isBroadcast flag so a broadcast also reloads the current page's
 * data. The receiver is unregistered in onDestroy.
 */
package com.id10000.jdd.ui.income;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.id10000.jdd.R;
import com.id10000.jdd.adapter.CommonPagerAdapter;
import com.id10000.jdd.frame.common.BaseInterface;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.ui.BaseActivity;
import com.id10000.jdd.ui.income.fragment.IncomeDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class IncomeDetailActivity extends BaseActivity implements BaseInterface {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.ll_income_data)
    LinearLayout ll_income_data;
    @BindView(R.id.ll_all)
    LinearLayout ll_all;
    @BindView(R.id.iv_line_all)
    ImageView iv_line_all;
    @BindView(R.id.tv_all)
    TextView tv_all;
    @BindView(R.id.ll_yesterday)
    LinearLayout ll_yesterday;
    @BindView(R.id.iv_line_yesterday)
    ImageView iv_line_yesterday;
    @BindView(R.id.tv_yesterday)
    TextView tv_yesterday;
    @BindView(R.id.ll_last_seven_day)
    LinearLayout ll_last_seven_day;
    @BindView(R.id.iv_line_seven_day)
    ImageView iv_line_seven_day;
    @BindView(R.id.tv_seven_day)
    TextView tv_seven_day;
    @BindView(R.id.ll_last_30_day)
    LinearLayout ll_last_30_day;
    @BindView(R.id.iv_line_30_day)
    ImageView iv_line_30_day;
    @BindView(R.id.tv_30_day)
    TextView tv_30_day;
    @BindView(R.id.tv_income)
    TextView tv_income;
    @BindView(R.id.tv_yg_income)
    TextView tv_yg_income;
    @BindView(R.id.tv_pay_count)
    TextView tv_pay_count;

    /**
     * Registered in init and unregistered in onDestroy; an inner class so it can reach
     * isBroadcast, the listener and the pager.
     */
    private IncomeBroadcastReceiver receiver;
    /**
     * Index equals page type: 0 all, 1 yesterday, 2 seven days, 3 thirty days. The tab clicks,
     * onPageSelected and the switch all rely on this order.
     */
    private List<Fragment> fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_detail);

        init();
        initView();
        initListener();
    }

    @Override
    public void init() {

        tv_top_title.setText(getResources().getString(R.string.income_detail));

        receiver = new IncomeBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Any broadcast with this action refreshes the currently selected page.
        intentFilter.addAction("com.id10000.jdd.ui.income.IncomeDetailActivity.IncomeBroadcastReceiver");
        registerReceiver(receiver,intentFilter);
    }

    @Override
    public void initView() {

        fragmentList = new ArrayList<>();
        // Four pages, one per tab. Each fragment gets its page type and this activity before the
        // adapter can create its view.
        for (int i = 0; i < 4; i ++){
            IncomeDetailFragment fragment = new IncomeDetailFragment();
            fragment.setPageType(i);
            fragment.setActivity(this);
            fragmentList.add(fragment);
        }
        CommonPagerAdapter adapter = new CommonPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // Only the first tab's text is marked here. ViewPager does not report the initial page
        // through onPageSelected, so the first tab's line marker comes from the layout.
        tv_all.setSelected(true);
        // Keeps one page on each side alive besides the current one.
        viewPager.setOffscreenPageLimit(1);
    }

    @Override
    public void initListener() {

        // Each tab only moves the pager; all visual updates happen in onPageSelected.
        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        ll_yesterday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        ll_last_seven_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
            }
        });
        ll_last_30_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(3);
            }
        });

        viewPager.addOnPageChangeListener(onPageChangeListener);
    }

    @Override
    public void initData() {

    }

    /**
     * Set only by the receiver and cleared in the very next onPageSelected call, which the
     * receiver makes synchronously, so only that call triggers refreshData.
     */
    private boolean isBroadcast = false;
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Restores the header hidden when a drag started.
            setIncomeDataVisible(View.VISIBLE);
            IncomeDetailFragment fragment = (IncomeDetailFragment) fragmentList.get(position);
            fragment.setPageType(position);
            // Totals are read before setAccountInfo runs and are used as [0] income, [1] the yg
            // income and [2] the pay count, so the array needs at least three entries.
            double[] accountTotal = fragment.getAccountTotal();
            fragment.setAccountInfo();
            updateTotalData(accountTotal[0], accountTotal[1], accountTotal[2]);
            if(isBroadcast) {
                isBroadcast = false;
                // Only broadcast-driven calls reload data; ordinary swipes and tab clicks reuse
                // what the fragment already holds.
                fragment.refreshData();
            }

            // Exactly one line marker is visible and one tab text is selected for each position 0
            // to 3; other positions change neither.
            switch (position){
                case 0:
                    iv_line_all.setVisibility(View.VISIBLE);
                    iv_line_yesterday.setVisibility(View.INVISIBLE);
                    iv_line_seven_day.setVisibility(View.INVISIBLE);
                    iv_line_30_day.setVisibility(View.INVISIBLE);

                    tv_all.setSelected(true);
                    tv_yesterday.setSelected(false);
                    tv_seven_day.setSelected(false);
                    tv_30_day.setSelected(false);
                    break;
                case 1:
                    iv_line_all.setVisibility(View.INVISIBLE);
                    iv_line_yesterday.setVisibility(View.VISIBLE);
                    iv_line_seven_day.setVisibility(View.INVISIBLE);
                    iv_line_30_day.setVisibility(View.INVISIBLE);

                    tv_all.setSelected(false);
                    tv_yesterday.setSelected(true);
                    tv_seven_day.setSelected(false);
                    tv_30_day.setSelected(false);
                    break;
                case 2:
                    iv_line_all.setVisibility(View.INVISIBLE);
                    iv_line_yesterday.setVisibility(View.INVISIBLE);
                    iv_line_seven_day.setVisibility(View.VISIBLE);
                    iv_line_30_day.setVisibility(View.INVISIBLE);

                    tv_all.setSelected(false);
                    tv_yesterday.setSelected(false);
                    tv_seven_day.setSelected(true);
                    tv_30_day.setSelected(false);
                    break;
                case 3:
                    iv_line_all.setVisibility(View.INVISIBLE);
                    iv_line_yesterday.setVisibility(View.INVISIBLE);
                    iv_line_seven_day.setVisibility(View.INVISIBLE);
                    iv_line_30_day.setVisibility(View.VISIBLE);

                    tv_all.setSelected(false);
                    tv_yesterday.setSelected(false);
                    tv_seven_day.setSelected(false);
                    tv_30_day.setSelected(true);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The header hides as soon as a drag starts and is shown again by onPageSelected.
            if(state == ViewPager.SCROLL_STATE_DRAGGING){
                setIncomeDataVisible(View.GONE);
            }
        }
    };

    public void setIncomeDataVisible(int visible){
        ll_income_data.setVisibility(visible);
    }

    /**
     * All three values are doubles because they come straight from the fragment's totals array.
     */
    public void updateTotalData(double income, double yg_income, double pay_count){
        tv_income.setText(StringUtils.getFeeString(income));
        tv_yg_income.setText(StringUtils.getFeeString(yg_income));
        // The cast truncates toward zero, so 12.9 shows as "12".
        tv_pay_count.setText(String.valueOf((int)pay_count));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in init; the receiver holds this activity until it is
        // removed.
        unregisterReceiver(receiver);
    }

    public class IncomeBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            isBroadcast = true;
            // Calls the listener directly with the current page. The ViewPager's current item does
            // not change. Only the header, the tab markers and the current fragment are updated.
            onPageChangeListener.onPageSelected(viewPager.getCurrentItem());
        }
    }
}
