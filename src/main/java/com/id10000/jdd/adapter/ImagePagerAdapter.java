package com.id10000.jdd.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.id10000.jdd.ui.image.fragment.PreviewImageFragment;

import java.util.List;

/**
 * One zoomable picture page per path or URL. Pages far from the current one are dropped and made
 * again from the path.
 */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {
    private List<String> list;

    public ImagePagerAdapter(FragmentManager fm, List<String> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return PreviewImageFragment.newInstance(list.get(position));
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
