/*
 * Footer row that shows or removes a no-data container, bound through ButterKnife in the
 * constructor.
 */
package com.id10000.jdd.adapter.newversion.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.id10000.jdd.R;

public class NoDataFooterHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.ll_container)
    LinearLayout ll_container;

    public NoDataFooterHolder(Context context, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * true makes the container visible. false makes it GONE, so the footer takes no space.
     */
    public void showNoDataView(boolean isPlaceHolder) {
        if (isPlaceHolder) {
            ll_container.setVisibility(View.VISIBLE);
        } else {
            ll_container.setVisibility(View.GONE);
        }
    }
}
