/*
 * Shows three fixed tabs over a pager of three child fragments, each of which receives a list of
 * categories. When the view is created it builds the pages, restores categories cached under the
 * "sharingMakes" preference, and queues a request on the host activity. updateTypeList hands the
 * map's lists to the pages by key. loadFail shows the retry placeholder only when no list is
 * cached for the current tab. Tab clicks move the pager, and the page listener restyles the tab
 * texts and underlines so the two stay in step.
 */
package com.id10000.jdd.ui.newversion.main;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.id10000.jdd.R;
import com.id10000.jdd.adapter.CommonPagerAdapter;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.udp.SharingMakesUdp;
import com.id10000.jdd.ui.MainActivity;
import com.id10000.jdd.ui.newversion.main.model.CategoryModel;
import com.id10000.jdd.ui.newversion.main.sharing.HotStyleFragment;
import com.id10000.jdd.ui.newversion.main.sharing.MarketingFragment;
import com.id10000.jdd.ui.newversion.main.sharing.NewbieFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SharingMakesFragment extends Fragment {
    private MainActivity activity;
    @BindView(R.id.statusBarView)
    View statusBarView;
    @BindView(R.id.ll_recommended)
    LinearLayout ll_recommended;
    @BindView(R.id.tv_recommended)
    TextView tv_recommended;
    @BindView(R.id.line_recommended)
    View line_recommended;
    @BindView(R.id.ll_marketing)
    LinearLayout ll_marketing;
    @BindView(R.id.tv_marketing)
    TextView tv_marketing;
    @BindView(R.id.line_marketing)
    View line_marketing;
    @BindView(R.id.ll_newbie)
    LinearLayout ll_newbie;
    @BindView(R.id.tv_newbie)
    TextView tv_newbie;
    @BindView(R.id.line_newbie)
    View line_newbie;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.rl_placeholder)
    RelativeLayout rl_placeholder;
    @BindView(R.id.tv_retry)
    TextView tv_retry;
    @BindView(R.id.iv_loading_placeholder)
    ImageView iv_loading_placeholder;

    // ViewPager对应的fragment集合
    private List<Fragment> fragmentList = new ArrayList<>();
    private HotStyleFragment hotStyleFragment;//推荐类型
    private MarketingFragment marketingFragment;//营销物料
    private NewbieFragment newbieFragment;//新手导航
    /**
     * Copy of the last map given to updateTypeList. loadFail reads its "share_type" list to build
     * a cache key.
     */
    private HashMap<String, List<CategoryModel>> categoryMap = new HashMap<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sharing_makes, container, false);
        ButterKnife.bind(this, view);
        initView();
        addListener();
        initCache();
        // The first load passes false and the retry text passes true. The flag goes to
        // SharingMakesUdp unchanged.
        requestData(false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike NineFragment, there is no hidden check here, so the status style is applied on
        // every resume.
        setStatus();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatus();
        }
    }

    public void setStatus() {
        UIUtil.setStatus(this, true, statusBarView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        FragmentManager fm = getChildFragmentManager();
        hotStyleFragment = new HotStyleFragment();
        // Page indices 0, 1 and 2 must match the tab click targets and the branches of
        // onPageSelected.
        fragmentList.add(0, hotStyleFragment);
        marketingFragment = new MarketingFragment();
        fragmentList.add(1, marketingFragment);
        newbieFragment = new NewbieFragment();
        fragmentList.add(2, newbieFragment);
        CommonPagerAdapter fragmentAdapter = new CommonPagerAdapter(fm, fragmentList);
        viewPager.setAdapter(fragmentAdapter);
        // A limit of 3 covers both other pages from any position, so all three pages stay alive.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(onPageChangeListener);
        // Adding a listener does not report the current page, so it is called by hand to style tab
        // 0 as selected.
        onPageChangeListener.onPageSelected(0);
        // The pager and placeholder both stay invisible until updateTypeList or loadFail decides
        // which one to show.
        viewPager.setVisibility(View.INVISIBLE);
        rl_placeholder.setVisibility(View.INVISIBLE);
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            // Any position other than 0 or 1 is treated as the newbie tab.
            if (position == 0) {
                tv_recommended.setSelected(true);
                line_recommended.setVisibility(View.VISIBLE);
                tv_marketing.setSelected(false);
                line_marketing.setVisibility(View.INVISIBLE);
                tv_newbie.setSelected(false);
                line_newbie.setVisibility(View.INVISIBLE);
            } else if (position == 1) {
                tv_recommended.setSelected(false);
                line_recommended.setVisibility(View.INVISIBLE);
                tv_marketing.setSelected(true);
                line_marketing.setVisibility(View.VISIBLE);
                tv_newbie.setSelected(false);
                line_newbie.setVisibility(View.INVISIBLE);
            } else {
                tv_recommended.setSelected(false);
                line_recommended.setVisibility(View.INVISIBLE);
                tv_marketing.setSelected(false);
                line_marketing.setVisibility(View.INVISIBLE);
                tv_newbie.setSelected(true);
                line_newbie.setVisibility(View.VISIBLE);
            }
        }
    };

    private void addListener() {
        ll_recommended.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        ll_marketing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        ll_newbie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
            }
        });
        tv_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData(true);
            }
        });
    }

    public void initCache() {
        try {
            String sharingMakes = StringUtils.getPrefsString("sharingMakes");
            if (StringUtils.isNotEmpty(sharingMakes)) {
                // Parsing is delegated to SharingMakesUdp. Any exception from it or from
                // updateTypeList is only logged.
                Map<String, List<CategoryModel>> typeList = SharingMakesUdp.getInstance().getTypeMap(sharingMakes);
                updateTypeList(typeList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestData(boolean clear) {
        activity.addUdpHttp(SharingMakesUdp.getInstance().getShareType(this, activity, clear));
    }

    public void updateTypeList(Map<String, List<CategoryModel>> typeList) {
        iv_loading_placeholder.setVisibility(View.GONE);
        categoryMap.clear();
        categoryMap.putAll(typeList);
        rl_placeholder.setVisibility(View.INVISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        // A missing key yields null, and that null is passed to the page as its list.
        List<CategoryModel> hot = typeList.get("share_type");
        List<CategoryModel> marketing = typeList.get("marketing_material");
        List<CategoryModel> newbie = typeList.get("newbie_type");
        hotStyleFragment.setCategoryModelList(hot);
        marketingFragment.setCategoryModelList(marketing);
        newbieFragment.setCategoryModelList(newbie);
    }

    public void loadFail() {
        List<CategoryModel> list = categoryMap.get("share_type");
        // The type is the tab index plus one. For example, the marketing tab (index 1) with a
        // first share_type id of 7 reads "SharingMakesList_7_2". With no share_type list it reads
        // "SharingMakesList_0_2".
        int type = viewPager.getCurrentItem() + 1;
        String cache = list != null && list.size() > 0 ? StringUtils.getPrefsString("SharingMakesList_" + list.get(0).column_category_id + "_" + type) : StringUtils.getPrefsString("SharingMakesList_0_" + type);
        // When a cache exists for the tab, nothing is changed and the cached content stays
        // visible.
        if (TextUtils.isEmpty(cache)) {
            rl_placeholder.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.INVISIBLE);
            iv_loading_placeholder.setVisibility(View.GONE);
        }
    }
}
