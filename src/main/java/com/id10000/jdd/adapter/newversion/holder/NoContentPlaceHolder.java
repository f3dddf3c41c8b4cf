/*
 * Row shown for an empty list. The constructor looks up a state icon, three tip texts and a
 * loading placeholder image under itemView and keeps them in public fields for callers to set.
 * findViewById returns null for an ID the layout lacks, so such a field would be null.
 */
package com.id10000.jdd.adapter.newversion.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.id10000.jdd.R;

/**
 * 无内容
 */
public class NoContentPlaceHolder extends RecyclerView.ViewHolder {
    public TextView tv_tip;
    public TextView tv_tip2;
    public TextView tv_tip3;
    public ImageView iv_state;
    public ImageView iv_loading_placeholder;

    public NoContentPlaceHolder(View itemView) {
        super(itemView);
        iv_state = (ImageView) itemView.findViewById(R.id.iv_state);
        tv_tip = (TextView) itemView.findViewById(R.id.tv_tip);
        tv_tip2 = (TextView) itemView.findViewById(R.id.tv_tip2);
        tv_tip3 = (TextView) itemView.findViewById(R.id.tv_tip3);
        iv_loading_placeholder = (ImageView) itemView.findViewById(R.id.iv_loading_placeholder);
    }

    /**
     * Returns the same view as the public iv_state field.
     */
    public ImageView getIv_state() {
        return iv_state;
    }
}
