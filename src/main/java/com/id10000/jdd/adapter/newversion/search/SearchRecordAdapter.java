/*
 * Shows saved search records as list-view rows, each displaying a record's title. Tapping a row
 * hides the soft keyboard on the owning SearchRecordActivity's input field. It then hands the
 * title, this adapter's own list and the application's DAO session to UIUtil.updateRecord. Finally
 * it opens SearchResultActivity with the title under the "keyword" extra.
 */
package com.id10000.jdd.adapter.newversion.search;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.db.entity.SearchRecord;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.ui.newversion.search.SearchRecordActivity;
import com.id10000.jdd.ui.newversion.search.SearchResultActivity;

import java.util.List;

public class SearchRecordAdapter extends BaseAdapter {
    private SearchRecordActivity activity;
    /**
     * Held by reference, so changes the caller makes to this list appear in getCount and getView
     * once the list view is refreshed.
     */
    private List<SearchRecord> tags;

    public SearchRecordAdapter(SearchRecordActivity activity, List<SearchRecord> tags) {
        this.activity = activity;
        this.tags = tags;
    }

    class MViewHolder {
        TextView tv_record;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public SearchRecord getItem(int i) {
        return tags.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are positions, so an id names a slot in the list, not a particular record.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        MViewHolder mViewHolder;
        // A recycled view that carries no holder tag is inflated afresh instead of being reused,
        // so the tag cast below only ever sees a holder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_list_search_record, viewGroup, false);
            mViewHolder = new MViewHolder();
            mViewHolder.tv_record = convertView.findViewById(R.id.tv_record);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (MViewHolder) convertView.getTag();
        }
        SearchRecord record = tags.get(i);
        mViewHolder.tv_record.setText(record.getTitle());
        // The listener is replaced on every bind because rows are recycled; it captures this
        // position's record, so a reused row never searches for the title it showed before.
        mViewHolder.tv_record.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UIUtil.closeSoftKeyboard(activity, activity.getEt_content());
                UIUtil.updateRecord(record.getTitle(), tags, PhoneApplication.getInstance().getDaoSession());

                Intent intent = new Intent();
                intent.setClass(activity, SearchResultActivity.class);
                intent.putExtra("keyword", record.getTitle());
                activity.startActivity(intent);
            }
        });
        return convertView;
    }
}
