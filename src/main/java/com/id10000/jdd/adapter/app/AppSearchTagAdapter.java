/*
 * RecyclerView adapter that shows each SearchRecord title as a tappable tag and opens
 * SearchResultActivity for it. Rows are inflated with the activity's context, and the holder binds
 * their TextView through ButterKnife. A tap passes the title as "keyword" and the activity's ptype
 * as "current".
 */
package com.id10000.jdd.adapter.app;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.id10000.jdd.R;
import com.id10000.jdd.db.entity.SearchRecord;
import com.id10000.jdd.ui.app.AppActivity;
import com.id10000.jdd.ui.newversion.search.SearchResultActivity;

import java.util.List;

public class AppSearchTagAdapter extends RecyclerView.Adapter<AppSearchTagAdapter.MViewHolder> {

    /**
     * Kept by reference rather than copied, and getItemCount reads its size directly, so changes
     * the caller makes appear only once the adapter is notified.
     */
    private List<SearchRecord> tags;
    private AppActivity activity;

    public AppSearchTagAdapter(AppActivity activity, List<SearchRecord> tags) {
        this.activity = activity;
        this.tags = tags;
    }

    @NonNull
    @Override
    public MViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_app_tag_search, parent, false);
        return new MViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MViewHolder holder, int position) {
        SearchRecord tag = tags.get(position);
        holder.tv_tab.setText(tag.getTitle());
        // Each bind sets a new listener, replacing the one left on a recycled row. The listener
        // captures this row's record, so a tap uses the matching title.
        holder.tv_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, SearchResultActivity.class);
                intent.putExtra("keyword", tag.getTitle());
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

        public MViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
