/*
 * Shows a two-pane category screen: a ListView of top-level categories and a three-column grid of
 * the chosen category's children. The categories are parsed from a JSON string cached in
 * preferences under "getTbkCategory"; this class makes no request itself. onCreate calls init,
 * initView, initData and initListener in that order. A menu tap or the starting intent extra goes
 * through updateCategoryClass, which marks the menu item, stores the index in mPosition and
 * refills the child list the grid was built with.
 */
package com.id10000.jdd.ui.category;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.id10000.jdd.R;
import com.id10000.jdd.adapter.category.CategoryClassAdapter;
import com.id10000.jdd.adapter.category.CategoryMenuAdapter;
import com.id10000.jdd.frame.common.BaseInterface;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.ValueUtils;
import com.id10000.jdd.udp.result.CategoryChildResult;
import com.id10000.jdd.udp.result.CategoryResult;
import com.id10000.jdd.udp.result.HttpResult;
import com.id10000.jdd.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MainCategoryActivity extends BaseActivity implements BaseInterface{

    @BindView(R.id.lv_category_menu)
    ListView lv_category_menu;
    @BindView(R.id.rv_category_class)
    RecyclerView rv_category_class;

    private CategoryMenuAdapter adapter;
    private CategoryClassAdapter categoryClassAdapter;

    private List<CategoryChildResult> categoryChildResultList = new ArrayList<>();
    private List<CategoryResult>categoryResultList = new ArrayList<>();

    /**
     * Starts at -1 so the first call with any valid index, including 0, passes the change check in
     * updateCategoryClass.
     */
    private int mPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_category);
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    public void init() {
    }

    @Override
    public void initView() {
        tv_top_title.setText("分类");
    }

    @Override
    public void initData() {

        // Must run first: adapter stays null until parsing succeeds, and updateCategoryClass does
        // nothing while adapter is null.
        updateCategory();

        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false);
        rv_category_class.setLayoutManager(layoutManager);
        categoryClassAdapter = new CategoryClassAdapter(activity, categoryChildResultList);
        rv_category_class.setAdapter(categoryClassAdapter);

       // Starting category from the "mPosition" extra, 0 (the first item) when absent; it must be
       // below the number of categories or get below throws IndexOutOfBoundsException.
       int position = getIntent().getIntExtra("mPosition", 0);

        updateCategoryClass(position);
        lv_category_menu.setSelection(position);
    }

    public void updateCategory(){
        HttpResult<List<CategoryResult>> httpResult = StringUtils.fromJsonToJava(ValueUtils.getPrefsString("getTbkCategory"), new TypeToken<HttpResult<List<CategoryResult>>>() {
        }.getType());
        // Only code 0 with non-null data is accepted; otherwise the menu gets no adapter, the grid
        // stays empty and taps change nothing.
        if (httpResult != null && httpResult.getCode() == 0 && httpResult.getData() != null) {
            categoryResultList = httpResult.getData();
            adapter = new CategoryMenuAdapter(activity, categoryResultList);
            lv_category_menu.setAdapter(adapter);
        }
    }

    public void updateCategoryClass(int position){
        // Repeat taps are ignored: tapping index 2 twice rebuilds the grid once, since the second
        // call finds mPosition already 2.
        if (adapter != null && mPosition != position) {
            adapter.setSelectItem(position);
            adapter.notifyDataSetChanged();

            mPosition = position;
            // Refilled in place so the field keeps pointing at the same list object that was
            // passed to CategoryClassAdapter in initData.
            categoryChildResultList.clear();
            categoryChildResultList.addAll(categoryResultList.get(mPosition).child);
            categoryClassAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initListener() {
        lv_category_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                updateCategoryClass(position);
            }
        });
    }
}
