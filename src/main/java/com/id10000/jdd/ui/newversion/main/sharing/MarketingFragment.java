/*
 * Shows the marketing-skills section as a strip of category tabs over a ViewPager, with one
 * SharingMakesListFragment per category id, each created with classify 2. Unlike onCreateView,
 * setUserVisibleHint builds the pages, and only the first time the fragment becomes visible, so
 * the categories have to be set before that moment. The tab adapter and the page listener share
 * categoryModelList: clicking a tab moves the pager, and selecting a page scrolls the strip and
 * marks that tab alone as selected. With no categories, the strip is hidden and a single page of
 * type "0" is shown.
 */
package com.id10000.jdd.ui.newversion.main.sharing;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.id10000.jdd.R;
import com.id10000.jdd.adapter.NoDestroyViewPagerAdapter;
import com.id10000.jdd.adapter.newversion.SharingMakesCategoryAdapter;
import com.id10000.jdd.frame.common.DensityUtil;
import com.id10000.jdd.frame.ui.animator.MItemAnimator;
import com.id10000.jdd.frame.ui.decoration.SpacesItemDecoration;
import com.id10000.jdd.ui.MainActivity;
import com.id10000.jdd.ui.newversion.main.model.CategoryModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//营销技巧
public class MarketingFragment extends Fragment {

    @BindView(R.id.rv_tag)
    RecyclerView rv_tag;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Set in onAttach; the host must be a MainActivity, and it serves as the context for views,
     * the adapter and the dp conversion.
     */
    private MainActivity activity;
    private SharingMakesCategoryAdapter sharingMakesCategoryAdapter;
    /**
     * Page i belongs to the tab at index i, because tab clicks use the position directly as the
     * pager index.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Shared with the tab adapter, so refilling it through setCategoryModelList changes what the
     * strip shows.
     */
    private List<CategoryModel> categoryModelList = new ArrayList<>();
    /**
     * Cleared on the first visible hint, so loadData runs at most once through that path.
     */
    private boolean firstLoad = true;
    /**
     * Used as a set of category ids that already have a page, so repeated ids add no second page;
     * "0" is the key of the placeholder page.
     */
    private HashMap<String, Boolean> cacheTypeMap = new HashMap<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sharing_makes_content, container, false);
        ButterKnife.bind(this, view);
        // initView must run before addListener, because the listener is set on the adapter that
        // initView creates.
        initView();
        addListener();

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Page building is deferred until the section is first shown and happens only once; later
        // hints do nothing here.
        if (firstLoad && isVisibleToUser) {
            firstLoad = false;
            loadData();
        }
    }

    private void initView() {
        //横向列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_tag.setLayoutManager(layoutManager);
        // The tab spacing is 6dp, converted to pixels for the screen density.
        rv_tag.addItemDecoration(new SpacesItemDecoration(0, 0, 0, DensityUtil.dip2px(activity, 6.0f), 0));
        rv_tag.setItemAnimator(new MItemAnimator());
        sharingMakesCategoryAdapter = new SharingMakesCategoryAdapter(categoryModelList, activity);
        rv_tag.setAdapter(sharingMakesCategoryAdapter);
    }

    private void addListener() {
        sharingMakesCategoryAdapter.setOnItemClickListener(new SharingMakesCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                viewPager.setCurrentItem(position);
            }
        });
    }

    public void loadData() {
        FragmentManager fragmentManager;
        int count = categoryModelList.size();
        if (count > 0) {
            //显示顶菜布局
            rv_tag.setVisibility(View.VISIBLE);
            sharingMakesCategoryAdapter.notifyDataSetChanged();
            //构造列表视图数据
            int countType = categoryModelList.size();
            // Only ids not seen before get a page; for example, ids "3", "3", "7" give two pages.
            for (int i = 0; i < countType; i++) {
                String type = categoryModelList.get(i).column_category_id;
                if (!cacheTypeMap.containsKey(type)) {
                    cacheTypeMap.put(type, true);
                    fragmentList.add(SharingMakesListFragment.newInstance(type, 2));
                }
            }
        } else {
            //隐藏菜单
            rv_tag.setVisibility(View.GONE);
            sharingMakesCategoryAdapter.notifyDataSetChanged();
            // The placeholder page is added only once, however often this branch runs.
            if (!cacheTypeMap.containsKey("0")) {
                cacheTypeMap.put("0", true);
                fragmentList.add(SharingMakesListFragment.newInstance("0", 2));
            }
        }

        fragmentManager = getChildFragmentManager();
        // Sets a fresh adapter over the current fragmentList on every call.
        viewPager.setAdapter(new NoDestroyViewPagerAdapter(fragmentManager, fragmentList));
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(onPageChangeListener);
        // The listener was attached after the adapter, so it is called by hand to mark the first
        // tab as selected.
        onPageChangeListener.onPageSelected(0);
    }

    /**
     * Copies the given categories into the shared list; they take effect the next time loadData
     * runs.
     */
    public void setCategoryModelList(List<CategoryModel> list) {
        categoryModelList.clear();
        categoryModelList.addAll(list);
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Only the tab at position is marked: for count 4 and position 2, tabs 0, 1 and 3 get
            // isSelect false and tab 2 true, then all rows are redrawn; nothing happens when there
            // are no categories.
            int count = categoryModelList.size();
            if (count > 0) {
                rv_tag.scrollToPosition(position);
                categoryModelList.get(position).isSelect = true;
                for (int i = 0; i < count; i++) {
                    CategoryModel model = categoryModelList.get(i);
                    if (i == position) {
                        continue;
                    }
                    model.isSelect = false;
                }
                sharingMakesCategoryAdapter.notifyItemRangeChanged(0, count);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
}
