/*
 * Shows a review screen of three ZddExamineFragment tabs in a ViewPager under a SmartTabLayout,
 * each tab given a state argument of 0, 1 or 2. onCreate runs init before initViewPager because
 * init reads the starting tab index that initViewPager later jumps to. Selecting a page bolds its
 * tab and asks that fragment to load its first page if it has none yet. A broadcast whose type
 * extra is 1 makes the first two tabs reload from page 1.
 */
package com.id10000.jdd.ui.newversion.zdd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.BaseInterface;
import com.id10000.jdd.ui.BaseActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class ZddExamineActivity extends BaseActivity implements BaseInterface {
    @BindView(R.id.view_pager)
    ViewPager view_pager;

    @BindView(R.id.viewpager_tab)
    SmartTabLayout viewpager_tab;

    private ZddExamineBroadcast broadcast;
    private FragmentPagerItemAdapter mPagerAdapter;

    /**
     * Starting tab from the current extra; 0 means no jump.
     */
    private int current = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zdd_examine);
        init();
        initView();
        initData();
        initListener();
        initViewPager();
    }

    @Override
    public void init() {
        broadcast = new ZddExamineBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.id10000.jdd.ui.ZddExamineActivity.ZddExamineBroadcast");
        registerReceiver(broadcast, intentFilter);

        current = getIntent().getIntExtra("current", 0);
    }

    @Override
    public void initView() {
        tv_top_title.setText("审核列表");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    private void initViewPager() {
        // With three pages, a limit of 3 keeps every tab's fragment alive once created, which the
        // getPage casts in the listener and receiver depend on.
        view_pager.setOffscreenPageLimit(3);
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(activity);

        // Fragments load at once only when position is 0; tabs here get 0, 2 and 3, so only the
        // first tab fetches on creation.
        Bundle bundle = new Bundle();
        bundle.putInt("position", 0);
        bundle.putInt("state", 0);
        creator.add("待提交", ZddExamineFragment.class, bundle);
        bundle = new Bundle();
        bundle.putInt("state", 1);
        bundle.putInt("position", 2);
        creator.add("待审核", ZddExamineFragment.class, bundle);
        bundle = new Bundle();
        bundle.putInt("state", 2);
        bundle.putInt("position", 3);
        creator.add("已审核", ZddExamineFragment.class, bundle);

        mPagerAdapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), creator.create());
        view_pager.setAdapter(mPagerAdapter);
        view_pager.setOnPageChangeListener(onPageChangeListener);
        viewpager_tab.setViewPager(view_pager);

        // The jump waits 200 ms and is skipped if the activity is closing; it fires
        // onPageSelected, which loads that tab.
        if (current > 0) {
            view_pager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        view_pager.setCurrentItem(current);
                    }
                }
            }, 200);
        }

        // Tab 0 is styled by hand since no page-selected event fires for the initial page; a later
        // jump restyles through the listener.
        selectTextStyles(0);
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            selectTextStyles(i);
            // getData fetches page 1 only while the fragment has loaded nothing, so returning to a
            // tab keeps its list.
            ZddExamineFragment fragment = (ZddExamineFragment) mPagerAdapter.getPage(i);
            fragment.getData();
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    public class ZddExamineBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only type 1 acts: tabs 0 and 1 reload from page 1, while tab 2 is left as is.
            int state = intent.getIntExtra("type", 0);
            if (state == 1) {
                ZddExamineFragment fragment = (ZddExamineFragment) mPagerAdapter.getPage(0);
                fragment.initRequest(1);

                fragment = (ZddExamineFragment) mPagerAdapter.getPage(1);
                fragment.initRequest(1);
            }
        }
    }

    /**
     * Loops over a fixed 3 tabs: the selected one becomes bold at 15 dp, the others normal at 14
     * dp; the cast needs each tab view to be a TextView.
     */
    private void selectTextStyles(int position) {
        for (int i = 0; i < 3; i++) {
            TextView tabView = (TextView) viewpager_tab.getTabAt(i);
            if (position == i) {
                tabView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            } else {
                tabView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }
        }
    }
}
