package com.id10000.jdd.ui.newversion.user;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.id10000.jdd.R;
import com.id10000.jdd.ui.BaseActivity;
import com.id10000.jdd.ui.newversion.user.fragment.CollectionFragment;

/**
 * 我的收藏: hosts one CollectionFragment, which loads and shows the list.
 */
public class CollectionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        initView();
    }

    @Override
    public void initView() {
        setTitle("我的收藏");
        // The fragment starts its first load of page type 0 in onResume, once it has been told
        // that it is visible.
        CollectionFragment fragment = new CollectionFragment();
        fragment.setPageType(0);
        fragment.setUserVisibleHint(true);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_content, fragment);
        transaction.commit();
    }
}
