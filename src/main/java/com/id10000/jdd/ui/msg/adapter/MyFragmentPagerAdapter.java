/*
 * Serves a fixed list of pages to a ViewPager, with each page's fragment and the page count taken
 * straight from the list.
 */
package com.id10000.jdd.ui.msg.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the chat panels (emoji pages, "+" pages).
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> list;

    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks for a position only when it holds no fragment for it yet, so the list
        // must keep each page at a fixed index.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
