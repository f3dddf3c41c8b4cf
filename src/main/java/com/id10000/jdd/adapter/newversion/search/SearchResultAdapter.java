/*
 * Feeds a RecyclerView of goods search results, showing the goods, a single load-state placeholder
 * when the list is empty, or a trailing "no more data" footer. The owning SearchResultFragment
 * supplies spanCount, which picks between two item layouts, and isShop. Its reloadData is called
 * from the failure placeholder, while SearchResultActivity supplies the keyword shown when nothing
 * matched. getItemCount and getItemViewType decide which rows exist, onCreateViewHolder maps each
 * type to a layout, and on a GridLayoutManager the span lookup stretches the placeholder and
 * footer across the row. The setters only store loadState and noData, so the adapter must be
 * notified before the rows change.
 */
package com.id10000.jdd.adapter.newversion.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.id10000.jdd.R;
import com.id10000.jdd.adapter.newversion.holder.GoodsSearchListHolder;
import com.id10000.jdd.adapter.newversion.holder.NoContentPlaceHolder;
import com.id10000.jdd.adapter.newversion.holder.NoDataFooterHolder;
import com.id10000.jdd.frame.common.ContentValue;
import com.id10000.jdd.ui.main.model.GoodsInfo;
import com.id10000.jdd.ui.newversion.search.SearchResultActivity;
import com.id10000.jdd.ui.newversion.search.SearchResultFragment;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<GoodsInfo> list;
    private SearchResultActivity activity;
    private SearchResultFragment searchResultFragment;
    /**
     * Read only when binding the placeholder: 1 shows the empty-result message with the keyword, 2
     * shows the failure image with a retry action, and any other value shows a plain placeholder
     * image.
     */
    private int loadState = 0; //0:正常 1:空列表 2:加载失败
    /**
     * When true, and the list length allows it, one footer row is appended after the goods.
     */
    private boolean noData;//是否没有更多数据

    public SearchResultAdapter(List<GoodsInfo> list, SearchResultActivity activity, SearchResultFragment searchResultFragment) {
        this.list = list;
        this.activity = activity;
        this.searchResultFragment = searchResultFragment;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 1: load-state placeholder, ContentValue.FOOTER_VIEW_TYPE: "no more data" footer,
        // otherwise a goods item
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_load_state, parent, false);
            return new NoContentPlaceHolder(view);
        } else if (viewType == ContentValue.FOOTER_VIEW_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_list_no_data, parent, false);
            return new NoDataFooterHolder(parent.getContext(), view);
        } else if (searchResultFragment.spanCount == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_search_result_item, parent, false);
            return new GoodsSearchListHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_search_result_item2, parent, false);
            return new GoodsSearchListHolder(view);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // Replaces any span lookup already set on the grid; other layout managers are left
            // untouched.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    // placeholder and footer take the full row
                    if (type == 1 || type == ContentValue.FOOTER_VIEW_TYPE) {
                        return gridManager.getSpanCount();
                    }
                    return 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof NoContentPlaceHolder) {
            NoContentPlaceHolder stateHolder = (NoContentPlaceHolder) holder;

            if (loadState == 1) {
                stateHolder.iv_state.setImageResource(R.drawable.ic_placeholder_search_empty);
                stateHolder.tv_tip.setText(R.string.no_content);
                stateHolder.iv_state.setVisibility(View.VISIBLE);
                stateHolder.tv_tip.setVisibility(View.VISIBLE);
                stateHolder.tv_tip2.setVisibility(View.GONE);
                stateHolder.tv_tip3.setVisibility(View.VISIBLE);
                // This keyword message overwrites the no_content string set above, so the tip
                // names the searched word.
                stateHolder.tv_tip.setText("没有找到“" + activity.getKeyword() + "”相关结果");
                stateHolder.tv_tip3.setText("换个关键词试试？");
            } else if (loadState == 2) {
                stateHolder.iv_state.setImageResource(R.drawable.ic_placeholder_load_fail);
                stateHolder.iv_state.setVisibility(View.VISIBLE);
                stateHolder.tv_tip.setVisibility(View.GONE);
                stateHolder.tv_tip3.setText(R.string.load_fail);
                stateHolder.tv_tip2.setVisibility(View.VISIBLE);
                stateHolder.tv_tip3.setVisibility(View.VISIBLE);
                // Only the failure state wires tv_tip2, and it triggers the fragment's reload; the
                // other two states hide it.
                stateHolder.tv_tip2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        searchResultFragment.reloadData();
                    }
                });
            } else {
                stateHolder.iv_state.setImageResource(R.drawable.bg_placeholder);
                stateHolder.iv_state.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the tip's space in the layout while the plain placeholder image
                // is shown.
                stateHolder.tv_tip.setVisibility(View.INVISIBLE);
                stateHolder.tv_tip3.setVisibility(View.GONE);
                stateHolder.tv_tip2.setVisibility(View.GONE);
            }

        } else if (holder instanceof GoodsSearchListHolder) {
            // Positions past the end of the list are left unbound instead of reading outside it.
            if (position < list.size()) {
                GoodsInfo goods = list.get(position);
                ((GoodsSearchListHolder) holder).setItemData(goods, position, searchResultFragment.isShop, searchResultFragment.spanCount);
            }
        }
    }

    public boolean isNoData() {
        return noData;
    }

    public void setNoData(boolean noData) {
        this.noData = noData;
    }

    @Override
    public int getItemViewType(int position) {
        int size = list.size();
        // An empty list always yields one row of type 1, matching the count of 1 from
        // getItemCount.
        if (size == 0) {
            return 1;
        }
        // Only the last row can be the footer, and only when it sits one past the goods. For
        // example, 6 goods with noData set give 7 rows, and position 6 passes every test, so it
        // gets the footer type.
        if (position + 1 == getItemCount() && noData && position == size
                && (position % 2 == 0)) {
            return ContentValue.FOOTER_VIEW_TYPE;
        }
        return 2;
    }

    @Override
    public int getItemCount() {
        int size = list.size();
        if (size == 0) {
            return 1;
        }
        // The footer is counted only when noData is set and the list has an even length of at
        // least 4. For example, 6 goods give 7 rows, while 5 goods or 2 goods stay at 5 or 2 with
        // no footer.
        return noData && size >= 4 && size % 2 == 0 ? size + 1 : size;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }
}
