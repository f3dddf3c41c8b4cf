/*
 * Binds each map in the list to a row of item_goods_basic, with a key as the title and its value
 * as the content.
 */
package com.id10000.jdd.frame.dialog.adapter;

import android.app.Activity;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.id10000.jdd.R;

import java.util.List;
import java.util.Map;

public class GoodsBasicAdapter extends BaseQuickAdapter<Map<String, String>, BaseViewHolder> {

    Activity activity;

    public GoodsBasicAdapter(@Nullable List<Map<String, String>> data, Activity activity) {
        super(R.layout.item_goods_basic, data);
        this.activity = activity;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Map<String, String> item) {
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_content = helper.getView(R.id.tv_content);
        // Every entry writes to the same two views, so after the loop they hold the entry visited
        // last. A one-entry map shows that entry.
        for (Object key : item.keySet()) {
            String key_content = key.toString();
            String value_content = item.get(key_content);
            tv_title.setText(key_content);
            tv_content.setText(value_content);
        }
    }
}
