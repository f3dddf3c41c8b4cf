/*
 * Shows a horizontal strip of categories over a pager with one page per category, plus a banner
 * picture for the selected category. When the view is created it binds the views, draws any
 * category list cached under the "nineCategory" preference, and then queues a network request on
 * the host MainActivity, passing this fragment along. categoryModelList, the tab adapter and the
 * pager share the selection state. A page change marks the matching model selected, has the
 * adapter reset the others, and reloads the banner. selectTab moves the pager the other way, and
 * netException chooses between the placeholder and the cached data.
 */
package com.id10000.jdd.ui.newversion.main;

import android.content.Context;
import android.content.Intent;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.id10000.jdd.R;
import com.id10000.jdd.adapter.CommonPagerAdapter;
import com.id10000.jdd.adapter.newversion.NineCategoryAdapter;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.udp.NineUdp;
import com.id10000.jdd.udp.result.HttpResult;
import com.id10000.jdd.ui.MainActivity;
import com.id10000.jdd.ui.newversion.main.model.CategoryModel;
import com.id10000.jdd.ui.newversion.search.SearchRecordActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NineFragment extends Fragment {
    /**
     * Host activity, set in onAttach. The cast throws ClassCastException if the fragment is
     * attached to any other activity type.
     */
    private MainActivity activity;
    @BindView(R.id.ll_top)
    LinearLayout ll_top;
    @BindView(R.id.statusBarView)
    View statusBarView;
    @BindView(R.id.rl_top)
    RelativeLayout rl_top;
    @BindView(R.id.iv_category_img)
    ImageView iv_category_img;
    @BindView(R.id.rl_search)
    RelativeLayout rl_search;
    @BindView(R.id.recyclerView_tab)
    RecyclerView recyclerView_tab;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.ll_placeHolder)
    LinearLayout ll_placeHolder;
    @BindView(R.id.tv_tip2)
    TextView tv_tip2;
    @BindView(R.id.iv_loading_placeholder)
    ImageView iv_loading_placeholder;

    // ViewPager对应的fragment集合
    private List<Fragment> fragmentList = new ArrayList<>();
    private CommonPagerAdapter fragmentAdapter;
    private RequestOptions options;
    private NineCategoryAdapter categoryAdapter;
    private List<CategoryModel> categoryModelList = new ArrayList<>();//分类列表
    /**
     * Set of category ids that already own a page, so one updateCategoryList call never creates a
     * second fragment for the same id.
     */
    private HashMap<String, Boolean> cacheCategoryMap = new HashMap<>();//缓存已有的FragmentId
    /**
     * Last value passed to onHiddenChanged, so onResume re-applies the status bar style only while
     * the fragment is shown. It starts as false.
     */
    private boolean hidden;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nine, container, false);
        ButterKnife.bind(this, view);
        initView();
        addListener();
        // initView must run first because initCache fills the adapters it creates. Cached
        // categories are drawn before the request is sent, so the screen has content while the
        // request is pending.
        initCache();
        requestCategory();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hidden) {
            setStatus();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            setStatus();
        }
    }

    public void setStatus() {
        // Status bar styling is delegated to UIUtil with the flag false, where
        // SharingMakesFragment passes true.
        UIUtil.setStatus(this, false, statusBarView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        // Glide options shared by every banner load. They skip the memory cache but keep all data
        // on disk, and use the main-colour drawable as both placeholder and error image.
        options = new RequestOptions()
                .skipMemoryCache(true)
                .placeholder(R.drawable.bg_placeholder_main_color)
                .error(R.drawable.bg_placeholder_main_color)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        iv_category_img.setBackgroundResource(R.drawable.bg_placeholder_main_color);
        FragmentManager fm = getChildFragmentManager();
        fragmentAdapter = new CommonPagerAdapter(fm, fragmentList);
        viewPager.setAdapter(fragmentAdapter);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(onPageChangeListener);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_tab.setLayoutManager(linearLayoutManager);
        categoryAdapter = new NineCategoryAdapter(activity, categoryModelList, this);
        recyclerView_tab.setAdapter(categoryAdapter);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_category_img.getLayoutParams();
        // The banner is half as tall as the activity's widthPixels. For example, 1080 gives a
        // height of 540, a 2:1 image.
        layoutParams.height = ((MainActivity) activity).widthPixels / 2;
        iv_category_img.setLayoutParams(layoutParams);
    }

    private void addListener() {
        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, SearchRecordActivity.class);
                startActivity(intent);
            }
        });
        tv_tip2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tip text acts as a retry, sending the same category request again.
                requestCategory();
            }
        });
    }

    private void initCache() {
        try {
            //栏目分类
            String nineCategory = StringUtils.getPrefsString("nineCategory");
            if (StringUtils.isNotEmpty(nineCategory)) {
                // Malformed JSON, a null data list or an empty one throws inside this block. The
                // exception is only logged, and the network request in onCreateView still follows.
                HttpResult<List<CategoryModel>> result = StringUtils.fromJsonToJava(nineCategory, new TypeToken<HttpResult<List<CategoryModel>>>() {
                }.getType());
                updateCategoryList(result.getData());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestCategory() {
        // Queues the category request on the host activity. The first argument is passed through
        // unchanged, and this fragment goes along with it.
        activity.addUdpHttp(NineUdp.getInstance().getColumnCategoryList(1, this));
    }

    /**
     * Precondition: the list must hold at least one entry, since get(0) is read. The first
     * category is marked selected and its picture is loaded as the banner. The pages are rebuilt
     * so they follow the order of the given list.
     */
    public void updateCategoryList(List<CategoryModel> list) {
        ll_placeHolder.setVisibility(View.GONE);
        categoryModelList.clear();
        categoryModelList.addAll(list);
        // An empty list throws IndexOutOfBoundsException here after the placeholder has already
        // been hidden.
        CategoryModel categoryModel = categoryModelList.get(0);
        categoryModel.isSelect = true;
        categoryAdapter.notifyDataSetChanged();
        Glide.with(activity).load(categoryModel.column_category_pic).apply(options).into(iv_category_img);
        // The old pages are removed, or the pager would reuse them by position for the new list.
        FragmentManager fm = getChildFragmentManager();
        UIUtil.removePagerPages(fm, viewPager, fragmentAdapter);
        cacheCategoryMap.clear();
        fragmentList.clear();
        // Each id gets one page, in list order. With duplicate ids, fragmentList ends up shorter
        // than categoryModelList.
        for (int i = 0, size = list.size(); i < size; i++) {
            String id = list.get(i).column_category_id;
            if (!cacheCategoryMap.containsKey(id)) {
                cacheCategoryMap.put(id, true);
                fragmentList.add(NineCategoryFragment.newInstance(id));
            }
        }
        // A new adapter is set so the pager re-reads fragmentList after the pages were rebuilt.
        fragmentAdapter = new CommonPagerAdapter(fm, fragmentList);
        viewPager.setAdapter(fragmentAdapter);
        // Clears the loading image only once the pages exist, whether the list came from cache or
        // from the request.
        iv_loading_placeholder.setVisibility(View.GONE);
    }

    public void selectTab(int position) {
        viewPager.setCurrentItem(position);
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
            // The position indexes categoryModelList directly, so this depends on the pages being
            // built in the same order as the categories.
            recyclerView_tab.scrollToPosition(position);
            CategoryModel categoryModel = categoryModelList.get(position);
            categoryModel.isSelect = true;
            categoryAdapter.resetOther(position);
            categoryAdapter.notifyDataSetChanged();
            Glide.with(activity).load(categoryModel.column_category_pic).apply(options).into(iv_category_img);
        }
    };

    public NineCategoryFragment getNineCategoryFragment() {
        // The cast holds because updateCategoryList only ever adds NineCategoryFragment pages.
        // Before any list has loaded, fragmentList is empty and get throws.
        return (NineCategoryFragment) fragmentList.get(viewPager.getCurrentItem());
    }

    public List<Fragment> getFragmentList() {
        // Returns the live list, which updateCategoryList clears and refills in place.
        return fragmentList;
    }

    public void netException() {
        // With nothing cached, the retry placeholder is shown. With a cache, the cached categories
        // stay on screen and only the loading image is removed.
        if (TextUtils.isEmpty(StringUtils.getPrefsString("nineCategory"))) {
            ll_placeHolder.setVisibility(View.VISIBLE);
            iv_loading_placeholder.setVisibility(View.GONE);
        } else {
            ll_placeHolder.setVisibility(View.GONE);
            iv_loading_placeholder.setVisibility(View.GONE);
        }
    }
}
