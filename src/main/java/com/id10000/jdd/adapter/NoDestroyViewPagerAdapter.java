package com.id10000.jdd.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Like CommonPagerAdapter, but a page that leaves the offscreen range keeps its view, so its list
 * and scroll position are still there when the user comes back.
 */
public class NoDestroyViewPagerAdapter extends CommonPagerAdapter {

    public NoDestroyViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm, fragmentList);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Not detached: the fragment and its view stay.
    }
}
