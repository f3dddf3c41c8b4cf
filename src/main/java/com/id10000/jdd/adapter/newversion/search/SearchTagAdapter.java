/*
 * Shows SearchRecord tags as clickable chips on a SearchRecordActivity, each with its title and a
 * hot icon. A tap hides the keyboard, loads the search history for StringUtils.getUid() from the
 * database newest first, and passes it with the tapped title to UIUtil.updateRecord. It then opens
 * SearchResultActivity with the title as "keyword" and the activity's ptype as "current".
 */
package com.id10000.jdd.adapter.newversion.search;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.db.entity.SearchRecord;
import com.id10000.jdd.db.greendao.SearchRecordDao;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.ui.newversion.search.SearchRecordActivity;
import com.id10000.jdd.ui.newversion.search.SearchResultActivity;

import java.util.List;

public class SearchTagAdapter extends RecyclerView.Adapter<SearchTagAdapter.MViewHolder> {
    private SearchRecordActivity activity;
    private List<SearchRecord> tags;

    public SearchTagAdapter(SearchRecordActivity activity, List<SearchRecord> tags) {
        this.activity = activity;
        this.tags = tags;
    }

    @NonNull
    @Override
    public MViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_tag_search, parent, false);
        return new MViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MViewHolder holder, final int position) {
        final SearchRecord record = tags.get(position);
        holder.tv_tab.setText(record.getTitle());
        // Only an is_hot of exactly 0 hides the icon, and any other value shows it; both branches
        // set visibility because a recycled holder keeps whatever the previous record left.
        if (record.getIs_hot() == 0) {
            holder.iv_hot.setVisibility(View.GONE);
        } else {
            holder.iv_hot.setVisibility(View.VISIBLE);
        }
        // Set on each bind so that a recycled chip acts on the record it currently shows.
        holder.tv_tab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UIUtil.closeSoftKeyboard(activity, activity.getEt_content());
                String title = record.getTitle();

                // current user's search history, newest first
                List<SearchRecord> list_ = PhoneApplication.getInstance().getDaoSession().getSearchRecordDao().queryBuilder().where(SearchRecordDao.Properties.Uid.eq(StringUtils.getUid()))
                        .orderDesc(SearchRecordDao.Properties.Time).list();
                // The freshly queried history, not this adapter's tags list, is what updateRecord
                // receives along with the tapped title.
                UIUtil.updateRecord(title, list_, PhoneApplication.getInstance().getDaoSession());

                Intent intent = new Intent();
                intent.setClass(activity, SearchResultActivity.class);
                intent.putExtra("keyword", title);
                // ptype is read at tap time, so the value current when the chip is tapped is sent,
                // not the one at bind time.
                intent.putExtra("current", activity.ptype);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    class MViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_tab)
        TextView tv_tab;
        @BindView(R.id.iv_hot)
        ImageView iv_hot;

        public MViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
