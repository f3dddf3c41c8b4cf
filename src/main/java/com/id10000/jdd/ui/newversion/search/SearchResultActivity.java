/*
 * Shows search results on five ViewPager pages, each a SearchResultFragment whose type equals its
 * index: 0 all, 1 TB, 2 PDD, 3 JD and 4 VPH. Tab views switch pages, and onPageSelected highlights
 * the matching tab and asks that page to start loading. Results come back through updateList,
 * which splits a SearchList by the page on screen when it is called. loadFail and loadFinish go to
 * that same page. When a "cate" extra is given, the screen hides its tabs and search bar and shows
 * a plain title.
 */
package com.id10000.jdd.ui.newversion.search;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.adapter.CommonPagerAdapter;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.udp.result.SearchList;
import com.id10000.jdd.ui.BaseActivity;
import com.id10000.jdd.ui.main.model.GoodsInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 描述：搜索后的列表页面
 */
public class SearchResultActivity extends BaseActivity {

    @BindView(R.id.ll_search_tag)
    LinearLayout ll_search_tag;
    @BindView(R.id.tv_tag)
    TextView tv_tag;

    @BindView(R.id.tv_all)
    TextView tv_all;

    @BindView(R.id.tv_tb)
    TextView tv_tb;
    @BindView(R.id.tv_jd)
    TextView tv_jd;
    @BindView(R.id.tv_pdd)
    TextView tv_pdd;
    @BindView(R.id.tv_wph)
    TextView tv_wph;


    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * 商品列表页面
     */
    private List<Fragment> fragmentList;

    /**
     * Overwritten in initView by the "keyword" extra, which may be null if the caller did not pass
     * one.
     */
    private String keyword = "";//搜索关键词
    private String num_iid = "";
    private int hasCoupon = 0;
    private int sort = 0;
    public String cate = "";// 分类
    /**
     * initView reads this from the "current" extra with a default of 1, so the field's 0 is
     * replaced on every start.
     */
    public int current = 0;//默认选择的viewpager

    @BindView(R.id.rl_search)
    RelativeLayout rl_search;
    @BindView(R.id.ll_tab)
    LinearLayout ll_tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        initView();
        addListener();
    }

    @Override
    public void initView() {
        keyword = getIntent().getStringExtra("keyword");
        num_iid = getIntent().getStringExtra("num_iid");
        cate = getIntent().getStringExtra("cate");
        current = getIntent().getIntExtra("current", 1);

        ll_search_tag.setVisibility(View.VISIBLE);
        tv_tag.setText(keyword);

        fragmentList = new ArrayList<>();
        // Five pages with types 0 to 4; the tab click handlers, the onPageSelected switch and
        // updateList all assume this exact index order.
        for (int i = 0; i < 5; i++) {
            SearchResultFragment Fragment = new SearchResultFragment();
            Fragment.setType(i);
            fragmentList.add(Fragment);
        }

        CommonPagerAdapter adapter;
        adapter = new CommonPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);

        tv_all.setSelected(true);

        // A limit of 4 with five pages keeps every fragment alive, so each fragmentList entry
        // stays the instance the pager shows.
        viewPager.setOffscreenPageLimit(4);

        // ViewPager calls onPageSelected only when the position changes, and page 0 is already
        // current. This branch therefore calls firstLoadData itself after 200 ms instead of
        // relying on the listener.
        if (StringUtils.isNotEmpty(num_iid) || StringUtils.isNotEmpty(cate)) {
            PhoneApplication.getInstance().runOnUiThreadDelay(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(0);
                    SearchResultFragment fragment = (SearchResultFragment) fragmentList.get(0);
                    fragment.setType(0);
                    fragment.firstLoadData();
                }
            }, 200);
        } else {
            // A positive current moves the pager after 200 ms, and the listener then loads that
            // page. With current 0, this method starts no load.
            if (current > 0) {
                PhoneApplication.getInstance().runOnUiThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(current);
                    }
                }, 200);
            }
        }
        // tv_top_title is not bound in this class; its text comes from the "title" extra.
        if (StringUtils.isNotEmpty(cate)) {
            ll_tab.setVisibility(View.GONE);
            rl_search.setVisibility(View.GONE);
            tv_top_title.setVisibility(View.VISIBLE);
            tv_top_title.setText(getIntent().getStringExtra("title"));
        }

    }

    private void addListener() {
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);

            }
        });

        tv_tb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);

            }
        });
        // The JD tab maps to page 3 and PDD to page 2, which matches the fragment types and
        // updateList, not the order of the tab fields.
        tv_jd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(3);
            }
        });
        tv_pdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
            }
        });
        tv_wph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(4);
            }
        });
        viewPager.addOnPageChangeListener(onPageChangeListener);

        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Resets the fragment's type to its position before loading, then marks exactly one
            // tab as selected.
            SearchResultFragment fragment = (SearchResultFragment) fragmentList.get(position);
            fragment.setType(position);
            fragment.firstLoadData();
            switch (position) {
                case 0:
                    tv_all.setSelected(true);
                    tv_tb.setSelected(false);
                    tv_jd.setSelected(false);
                    tv_pdd.setSelected(false);
                    tv_wph.setSelected(false);
                    break;
                case 1:
                    tv_all.setSelected(false);
                    tv_tb.setSelected(true);
                    tv_jd.setSelected(false);
                    tv_pdd.setSelected(false);
                    tv_wph.setSelected(false);
                    break;
                case 2:
                    tv_all.setSelected(false);
                    tv_tb.setSelected(false);
                    tv_jd.setSelected(false);
                    tv_pdd.setSelected(true);
                    tv_wph.setSelected(false);
                    break;
                case 3:
                    tv_all.setSelected(false);
                    tv_tb.setSelected(false);
                    tv_jd.setSelected(true);
                    tv_pdd.setSelected(false);
                    tv_wph.setSelected(false);
                    break;
                case 4:
                    tv_all.setSelected(false);
                    tv_tb.setSelected(false);
                    tv_jd.setSelected(false);
                    tv_pdd.setSelected(false);
                    tv_wph.setSelected(true);
                    break;
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Routes by the page current at the time the result arrives. Page 0 merges the TB, PDD, JD and
     * VPH lists and shuffles them, so the order changes on each call; for example, 2 TB and 1 JD
     * items give 3 items in random order. Pages 1 to 3 take one platform's list, and every other
     * index gets the VPH list.
     */
    public void updateList(SearchList result) {
        int currentBack = viewPager.getCurrentItem();
        SearchResultFragment fragment = (SearchResultFragment) fragmentList.get(currentBack);
        if (currentBack == 0) {
            List<GoodsInfo> list = new ArrayList<>();
            List<GoodsInfo> tbList = result.getTB();
            List<GoodsInfo> pddList = result.getPDD();
            List<GoodsInfo> jdList = result.getJD();
            List<GoodsInfo> vphList = result.getVPH();

            list.addAll(tbList);
            list.addAll(pddList);
            list.addAll(jdList);
            list.addAll(vphList);
            Collections.shuffle(list);
            fragment.updateList(list);
        } else if (currentBack == 1) {
            List<GoodsInfo> tbList = result.getTB();
            fragment.updateList(tbList);
        } else if (currentBack == 2) {
            List<GoodsInfo> pddList = result.getPDD();
            fragment.updateList(pddList);

        } else if (currentBack == 3) {
            List<GoodsInfo> jdList = result.getJD();
            fragment.updateList(jdList);
        } else {
            List<GoodsInfo> vphList = result.getVPH();
            fragment.updateList(vphList);
        }

    }

    /**
     * Goes to whichever page is current now, which may differ from the page that made the request
     * if the user has swiped since.
     */
    public void loadFail() {
        SearchResultFragment fragment = (SearchResultFragment) fragmentList.get(viewPager.getCurrentItem());
        fragment.loadFail();
    }

    public void loadFinish() {
        SearchResultFragment fragment = (SearchResultFragment) fragmentList.get(viewPager.getCurrentItem());
        fragment.loadFinish();
    }


    public String getKeyword() {
        return keyword;
    }

    public String getNum_iid() {
        return num_iid;
    }


}
