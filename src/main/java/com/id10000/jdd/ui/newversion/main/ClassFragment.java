/*
 * Shows a two-pane category browser: a menu list of top-level categories read from a cached JSON
 * response in preferences, and a three-column grid of the selected category's children.
 * onCreateView binds the views, then runs initView, initData and initListener in that order, and
 * initData loads the categories before it builds the grid and selects the first entry. The grid
 * adapter holds the same child list that updateCategoryClass clears and refills, so a menu tap
 * swaps the grid contents in place. The host must be MainActivity, which supplies the search title
 * and hint.
 */
package com.id10000.jdd.ui.newversion.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.id10000.jdd.R;
import com.id10000.jdd.adapter.category.CategoryClassAdapter;
import com.id10000.jdd.adapter.category.CategoryMenuAdapter;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.common.ValueUtils;
import com.id10000.jdd.udp.result.CategoryChildResult;
import com.id10000.jdd.udp.result.CategoryResult;
import com.id10000.jdd.udp.result.HttpResult;
import com.id10000.jdd.ui.MainActivity;
import com.id10000.jdd.ui.newversion.search.SearchRecordActivity;

import java.util.ArrayList;
import java.util.List;

public class ClassFragment extends Fragment {
    private MainActivity activity;
    @BindView(R.id.rl_top_msg)
    RelativeLayout rl_top_msg;
    private CategoryMenuAdapter adapter;
    private CategoryClassAdapter categoryClassAdapter;
    /**
     * Handed to categoryClassAdapter once. It is only cleared and refilled, never reassigned, so
     * the adapter keeps seeing its current contents.
     */
    private List<CategoryChildResult> categoryChildResultList = new ArrayList<>();
    /**
     * Replaced by updateCategory when the cached response parses. Otherwise it stays empty, and
     * initData then skips the first selection.
     */
    private List<CategoryResult> categoryResultList = new ArrayList<>();

    @BindView(R.id.lv_category_menu)
    ListView lv_category_menu;
    @BindView(R.id.rv_category_class)
    RecyclerView rv_category_class;
    @BindView(R.id.statusBarView)
    View statusBarView;

    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.tv_search)
    TextView tv_search;

    @BindView(R.id.tv_msg_count)
    TextView tv_msg_count;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Casts the host, so attaching to any other activity throws ClassCastException. The search
        // listener and initView read searchTitle and searchHint from it.
        activity = (MainActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class, container, false);
        // Binding must come first, because initView, initData and initListener all use the bound
        // views.
        ButterKnife.bind(this, view);
        initView();
        initData();
        initListener();
        return view;
    }

    private void initView() {
        if (StringUtils.isNotEmpty(activity.searchHint)) {
            updateSearchText(activity.searchHint);
        }
    }

    private void initData() {
        updateCategory();
        // Builds the child grid with three columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false);
        rv_category_class.setLayoutManager(layoutManager);

        categoryClassAdapter = new CategoryClassAdapter(activity, categoryChildResultList);
        rv_category_class.setAdapter(categoryClassAdapter);
        // When categories exist, shows the first one's children. mPosition starts at -1, so this
        // call is not skipped as a repeat.
        if (!categoryResultList.isEmpty()) {
            updateCategoryClass(0);
        }
        lv_category_menu.setSelection(0);
    }

    /**
     * Reads the JSON cached under "getTbkCategory" and parses it as an HttpResult holding a
     * category list. Only a non-null result with code 0 and non-null data replaces
     * categoryResultList and installs a new menu adapter. A missing or unparsable cache leaves the
     * menu without an adapter.
     */
    public void updateCategory() {
        String json = ValueUtils.getPrefsString("getTbkCategory");
        HttpResult<List<CategoryResult>> httpResult = StringUtils.fromJsonToJava(json, new TypeToken<HttpResult<List<CategoryResult>>>() {
        }.getType());
        if (httpResult != null && httpResult.getCode() == 0 && httpResult.getData() != null) {
            categoryResultList = httpResult.getData();
            adapter = new CategoryMenuAdapter(activity, categoryResultList);
            lv_category_menu.setAdapter(adapter);
        }
    }

    /**
     * Index of the category whose children are on screen; it stays -1 until the first selection.
     */
    private int mPosition = -1;

    /**
     * Ignores a tap on the entry that is already selected. Otherwise it highlights the entry,
     * copies that entry's child list into the shared list and refreshes the grid. For example,
     * tapping index 2 after 0 replaces the grid with categoryResultList.get(2).child.
     */
    public void updateCategoryClass(int position) {
        if (mPosition != position) {
            adapter.setSelectItem(position);
            adapter.notifyDataSetChanged();
            mPosition = position;
            categoryChildResultList.clear();
            categoryChildResultList.addAll(categoryResultList.get(position).child);
            categoryClassAdapter.notifyDataSetChanged();
        }
    }

    public void initListener() {
        // Opens SearchRecordActivity with the host's current search title and hint as the "search"
        // and "hint" extras.
        ll_search.setOnClickListener(v -> {
            //搜索
            Intent intent = new Intent();
            intent.setClass(activity, SearchRecordActivity.class);
            intent.putExtra("search", activity.searchTitle);
            intent.putExtra("hint", activity.searchHint);
            startActivity(intent);
        });

        rl_top_msg.setOnClickListener(v -> UIUtil.needLogin(activity));

        lv_category_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                updateCategoryClass(position);
            }
        });
    }

    public void updateSearchText(String hint) {
        tv_search.setHint(hint);
    }

    /**
     * Last value passed to onHiddenChanged, which lets onResume skip the status bar setup while
     * this fragment is hidden.
     */
    private boolean hidden;

    @Override
    public void onResume() {
        super.onResume();
        // UIUtil.setStatus is applied only while the fragment is shown, both on resume and when it
        // is unhidden.
        if (!hidden) {
            UIUtil.setStatus(this, true, statusBarView);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            UIUtil.setStatus(this, true, statusBarView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
