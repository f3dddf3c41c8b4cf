/*
 * Shows one banner page as a five-column vertical grid of BannerModel entries. initView finds
 * rv_list and gives it its grid layout and spacing decoration once. updateUI then attaches a new
 * BannerGridAdapter for each list it receives, so it relies on rv_list having been set up first.
 */
package com.id10000.jdd.adapter.zdd;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.DensityUtil;
import com.id10000.jdd.frame.ui.decoration.GridSpacingItemDecoration2;
import com.id10000.jdd.ui.newversion.main.model.BannerModel;

import java.util.List;

public class BannerGridHolderView extends Holder<List<BannerModel>> {
    private RecyclerView rv_list;
    private Activity activity;

    public BannerGridHolderView(View itemView, Activity activity) {
        super(itemView);
        // Kept only so updateUI can hand it to each BannerGridAdapter it creates.
        this.activity = activity;
    }

    @Override
    protected void initView(View itemView) {
        rv_list = itemView.findViewById(R.id.rv_list);
        // The span count of 5 must agree with the first argument of the spacing decoration below,
        // or the spacing would be computed for a different column count.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(itemView.getContext(), 5, LinearLayoutManager.VERTICAL, false);
        rv_list.setLayoutManager(gridLayoutManager);
        rv_list.addItemDecoration(new GridSpacingItemDecoration2(5,
                0, DensityUtil.dip2px(itemView.getContext(), 3)));
    }

    @Override
    public void updateUI(List<BannerModel> list) {
        // A fresh adapter is built on every update rather than refilling the old one, so each page
        // binds to exactly the list passed in.
        BannerGridAdapter adapter = new BannerGridAdapter(activity, list);
        rv_list.setAdapter(adapter);
    }
}
