package com.id10000.jdd.adapter.app;

import android.app.Activity;

import com.id10000.jdd.adapter.zdd.BannerGridAdapter;
import com.id10000.jdd.ui.newversion.main.model.BannerModel;

import java.util.List;

/**
 * The icon row of a platform page: the same cells as a page of the home icon grid.
 */
public class AppIcoAdapter extends BannerGridAdapter {

    public AppIcoAdapter(Activity activity, List<BannerModel> list) {
        super(activity, list);
    }
}
