/*
 * Shows the hot-list section as a horizontal strip of category tabs above a ViewPager, with one
 * SharingMakesListFragment page per category, each created with classify 1. The categories are
 * passed in through setCategoryModelList, and they must be in place before onCreateView, because
 * that method builds the views and calls loadData right away. The tab adapter and the page
 * listener share categoryModelList: a tab click moves the pager, and each page selection scrolls
 * the strip and marks just that tab as selected. With no categories, the strip is hidden and a
 * single page for type "0" is shown instead.
 */
package com.id10000.jdd.ui.newversion.main.sharing;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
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

//最热 热榜
public class HotStyleFragment extends Fragment {

    @BindView(R.id.rv_tag)
    RecyclerView rv_tag;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Set in onAttach, so the host must be a MainActivity or the cast throws ClassCastException;
     * it serves as the context for the layout manager, the adapter and the dp conversion.
     */
    private MainActivity activity;
    private SharingMakesCategoryAdapter sharingMakesCategoryAdapter;
    /**
     * Pages in pager order; a tab click passes its position straight to setCurrentItem, so page i
     * is the one opened by tab i.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * The same list object is handed to the tab adapter in initView, so setCategoryModelList
     * refills what the adapter shows without replacing it.
     */
    private List<CategoryModel> categoryModelList = new ArrayList<>();
    /**
     * Used as a set of category ids that already have a page, so a repeated id or a second
     * loadData adds no duplicate page; the key "0" marks the placeholder page.
     */
    private HashMap<String, Boolean> cacheTypeMap = new HashMap<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sharing_makes_content, container, false);
        ButterKnife.bind(this, view);
        // Order matters: initView creates the adapter that addListener hooks, and loadData needs
        // both the bound views and the adapter.
        initView();
        addListener();
        loadData();
        return view;
    }

    private void initView() {
        //横向列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_tag.setLayoutManager(layoutManager);
        // The 6dp spacing is converted to pixels for the screen density.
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

    private void loadData() {
        FragmentManager fragmentManager;
        int count = categoryModelList.size();
        if (count > 0) {
            // If the only page is the "0" placeholder from an earlier empty load, it is removed
            // with commitNow so the removal finishes before new pages are added, and both
            // collections are reset so the category pages start at index 0.
            if (fragmentList.size() == 1 && cacheTypeMap.containsKey("0")) {
                getChildFragmentManager().beginTransaction().remove(fragmentList.get(0)).commitNow();
                fragmentList.clear();
                cacheTypeMap.clear();
            }
            //显示顶菜布局
            rv_tag.setVisibility(View.VISIBLE);
            sharingMakesCategoryAdapter.notifyDataSetChanged();
            //构造列表视图数据
            for (int i = 0, length = categoryModelList.size(); i < length; i++) {
                String type = categoryModelList.get(i).column_category_id;
                if (!cacheTypeMap.containsKey(type)) {
                    cacheTypeMap.put(type, true);
                    fragmentList.add(SharingMakesListFragment.newInstance(type, 1));
                }
            }
        } else {
            //清空顶菜数据隐藏菜单数据
            categoryModelList.clear();
            sharingMakesCategoryAdapter.notifyDataSetChanged();
            rv_tag.setVisibility(View.GONE);
            // However often this branch runs, only one placeholder page is ever added.
            if (!cacheTypeMap.containsKey("0")) {
                cacheTypeMap.put("0", true);
                fragmentList.add(SharingMakesListFragment.newInstance("0", 1));
            }
        }
        fragmentManager = getChildFragmentManager();
        // A new adapter is set on each call, so the pager reflects the current fragmentList.
        viewPager.setAdapter(new NoDestroyViewPagerAdapter(fragmentManager, fragmentList));
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(onPageChangeListener);
        // The listener is added after the adapter is set, so it is called by hand here to mark the
        // first tab as selected.
        onPageChangeListener.onPageSelected(0);
    }

    /**
     * Replaces the categories in place; only loadData turns them into tabs and pages, so call this
     * before the view is created.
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
            // Marks only the tab at position as selected: for count 3 and position 1, tab 1 gets
            // isSelect true and tabs 0 and 2 get false, and then every row is redrawn; with no
            // categories nothing happens, which covers the placeholder page.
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
