/*
 * Shows the user's orders as seven swipeable tabs, each an OrderGroupFragment whose bundle holds a
 * buy_type and an order_state. A ViewPager holds the pages and a SmartTabLayout draws their
 * labels. The selected label is drawn fake-bold. pageInt records the current tab; it starts from
 * the launching intent's "pageInt" extra and changes on every page selection. A broadcast receiver
 * is registered in onCreate and unregistered in onDestroy; when it gets type 1 it calls
 * updateView, which reloads the current tab's fragment through initData. Selecting a page also
 * calls initData on that page's fragment.
 */
package com.id10000.jdd.ui.newversion.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.ui.BaseActivity;
import com.id10000.jdd.ui.BaseFragment;
import com.id10000.jdd.ui.newversion.user.fragment.OrderGroupFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity {
    /**
     * Created in initView. onPageSelected and updateView both look up fragments through it, so it
     * must exist before any page change or broadcast arrives.
     */
    private FragmentPagerItemAdapter mPagerAdapter;
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.tab_viewpager_class)
    SmartTabLayout tab_viewpager_class;

    /**
     * Index of the visible tab, 0 to 6. updateView uses it to pick which fragment to reload.
     */
    int pageInt = 0;
    private int buy_type = 1;
    MyOrderNewABroadcast myOrderNewABroadcast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        initView();
        // The receiver is registered after initView, so mPagerAdapter is already set when a
        // broadcast calls updateView. Senders must use exactly this action string.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.id10000.jdd.ui.newversion.user.MyOrderNewActivity.MyOrderNewBroadReciever");
        myOrderNewABroadcast = new MyOrderNewABroadcast();
        registerReceiver(myOrderNewABroadcast, filter);
    }

    @Override
    public void initView() {
        // Defaults to 0, the all-orders tab. getTabAt(pageInt) is dereferenced below, so the extra
        // must be a valid tab index, 0 to 6.
        pageInt = getIntent().getIntExtra("pageInt", 0);
        tv_top_title.setText(R.string.my_order);

        FragmentPagerItems.Creator creator = FragmentPagerItems.with(activity);
        Bundle bundle0 = new Bundle();
        // The first two tabs both use order_state 0 and differ only in buy_type (-1 and 2). The
        // other five use buy_type 1 with one order_state each.
        bundle0.putInt("buy_type", -1);
        bundle0.putInt("order_state", 0);
        //order_state: 1:待付款; 2:待收货; 3:已完成; 4:已取消; 5:待发货
        creator.add("全部", OrderGroupFragment.class, bundle0);
        Bundle bundle11 = new Bundle();
        bundle11.putInt("buy_type", 2);
        bundle11.putInt("order_state", 0);
        creator.add("返现订单", OrderGroupFragment.class, bundle11);

        Bundle bundle1 = new Bundle();
        bundle1.putInt("buy_type", 1);
        bundle1.putInt("order_state", 1);
        creator.add("待付款", OrderGroupFragment.class, bundle1);

        Bundle bundle22 = new Bundle();
        bundle22.putInt("buy_type", 1);
        bundle22.putInt("order_state", 5);
        creator.add("待发货", OrderGroupFragment.class, bundle22);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("buy_type", 1);
        bundle2.putInt("order_state", 2);
        creator.add("待收货", OrderGroupFragment.class, bundle2);

        Bundle bundle3 = new Bundle();
        bundle3.putInt("buy_type", 1);
        bundle3.putInt("order_state", 3);
        creator.add("已完成", OrderGroupFragment.class, bundle3);

        Bundle bundle4 = new Bundle();
        bundle4.putInt("buy_type", 1);
        bundle4.putInt("order_state", 4);
        creator.add("已取消", OrderGroupFragment.class, bundle4);

        // With seven tabs, pages within five positions of the current one stay created. For
        // example, from tab 0, tabs 1 to 5 are kept, which lets getPage find most fragments.
        view_pager.setOffscreenPageLimit(5);
        mPagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), creator.create());
        view_pager.setAdapter(mPagerAdapter);
        view_pager.setOnPageChangeListener(onPageChangeListener);
        // The tab strip builds its tabs from the pager's adapter, so this must follow setAdapter.
        // Otherwise getTabAt below has no tabs.
        tab_viewpager_class.setViewPager(view_pager);
        // Setting item 0 when the pager is already at 0 may not fire onPageSelected, so the
        // starting tab is bolded by hand on the next lines.
        view_pager.setCurrentItem(pageInt);
        TextView textView = tab_viewpager_class.getTabAt(pageInt).findViewById(R.id.tv_tab_category);
        textView.getPaint().setFakeBoldText(true);
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Recording the position here lets a later broadcast refresh the page the user is
            // looking at.
            pageInt = position;
            // Resets every tab so that exactly one label, the selected one, is bold.
            for (int i = 0; i < mPagerAdapter.getCount(); i++) {
                TextView textView = tab_viewpager_class.getTabAt(i).findViewById(R.id.tv_tab_category);
                if (i == position) {
                    textView.getPaint().setFakeBoldText(true);
                } else {
                    textView.getPaint().setFakeBoldText(false);
                }
            }
            // getPage returns null for a page that has not been created yet. In that case no
            // reload happens, and the fragment loads through its own lifecycle.
            BaseFragment baseFragment = (BaseFragment) mPagerAdapter.getPage(position);
            if (baseFragment != null) {
                baseFragment.initData();
            }
        }
    };

    /**
     * Unbolds only tab 0 and bolds the target. When the position actually changes, onPageSelected
     * also runs and resets every tab's weight.
     */
    public void setCurrentItem(int position) {
        view_pager.setCurrentItem(position);

        TextView textView = tab_viewpager_class.getTabAt(0).findViewById(R.id.tv_tab_category);
        textView.getPaint().setFakeBoldText(false);
        TextView textViewPosition = tab_viewpager_class.getTabAt(position).findViewById(R.id.tv_tab_category);
        textViewPosition.getPaint().setFakeBoldText(true);
    }

    /**
     * Reloads only the fragment at pageInt. Other tabs keep their data until they are selected
     * again.
     */
    public void updateView() {
        BaseFragment baseFragment = (BaseFragment) mPagerAdapter.getPage(pageInt);
        if (baseFragment != null) {
            baseFragment.initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myOrderNewABroadcast != null) {
            unregisterReceiver(myOrderNewABroadcast);
        }
    }

    @Override
    public void leftClick() {
        StringUtils.hideSystemKeyBoard(activity);
        finish();
    }

    /**
     * Acts only when the "type" extra is 1. A missing extra reads as 0 and is ignored.
     */
    public class MyOrderNewABroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("type", 0);
            if (type == 1) {//刷新订单列表
                updateView();
            }
        }
    }
}
