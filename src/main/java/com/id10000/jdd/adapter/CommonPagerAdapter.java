package com.id10000.jdd.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment of the given list. The list is kept, not copied; after appending pages
 * the callers set a new adapter.
 */
public class CommonPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;

    /**
     * The pages get setUserVisibleHint calls, which their lazy loading relies on.
     */
    public CommonPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
