/*
 * Shows a channel's goods in a RecyclerView. getItemViewType picks one of three row kinds from the
 * list size alone: a single state row when the list is empty, a goods row for each item, and a
 * footer at index size. getItemCount decides whether that footer row exists, so both methods must
 * stay in step when either changes. setLoadState and setNoData only change fields, so the owning
 * AppFragment must call notify itself. The same fragment also receives retry taps.
 */
package com.id10000.jdd.adapter.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.id10000.jdd.R;
import com.id10000.jdd.adapter.newversion.holder.GoodsSearchListHolder;
import com.id10000.jdd.adapter.newversion.holder.NoContentPlaceHolder;
import com.id10000.jdd.adapter.newversion.holder.NoDataFooterHolder;
import com.id10000.jdd.ui.app.AppFragment;
import com.id10000.jdd.ui.main.model.GoodsInfo;

import java.util.List;

/**
 * Hot goods of one platform channel, one per row. An empty list shows a single load-state row,
 * and the end of the list a "no more data" footer.
 */
public class AppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int NO_CONTENT_VIEW_TYPE = 1;
    private static final int GOODS_VIEW_TYPE = 2;
    /**
     * Only needs to differ from the other two types; its value is never used as a position.
     */
    private static final int FOOTER_VIEW_TYPE = 1073741823;

    /**
     * The caller's list, read afresh on every count and every bind.
     */
    private List<GoodsInfo> list;
    private AppFragment fragment;
    /**
     * Read only while the list is empty: 0 loading, 1 empty, 2 failed with retry.
     */
    private int loadState = 0;
    /**
     * When true, a footer row follows lists of at least 4 goods.
     */
    private boolean noData;

    public AppAdapter(List<GoodsInfo> list, AppFragment fragment) {
        this.list = list;
        this.fragment = fragment;
    }

    /**
     * Only stores the state; the caller notifies.
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    public void setNoData(boolean noData) {
        this.noData = noData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every type other than the state type and the footer type gets a goods row.
        if (viewType == NO_CONTENT_VIEW_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_load_state, parent, false);
            return new NoContentPlaceHolder(view);
        } else if (viewType == FOOTER_VIEW_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_list_no_data, parent, false);
            return new NoDataFooterHolder(parent.getContext(), view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_search_result_item, parent, false);
            return new GoodsSearchListHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NoContentPlaceHolder) {
            NoContentPlaceHolder stateHolder = (NoContentPlaceHolder) holder;
            // State 1, empty: shows the no-content picture and text and hides both of the failure
            // texts.
            if (loadState == 1) {
                stateHolder.iv_state.setImageResource(R.drawable.ic_placeholder_no_content);
                stateHolder.tv_tip.setText(R.string.no_content);
                stateHolder.iv_state.setVisibility(View.VISIBLE);
                stateHolder.tv_tip.setVisibility(View.VISIBLE);
                stateHolder.tv_tip2.setVisibility(View.GONE);
                stateHolder.tv_tip3.setVisibility(View.GONE);
                stateHolder.iv_loading_placeholder.setVisibility(View.GONE);
            } else if (loadState == 2) {
                stateHolder.iv_state.setImageResource(R.drawable.ic_placeholder_load_fail);
                stateHolder.iv_state.setVisibility(View.VISIBLE);
                stateHolder.tv_tip.setVisibility(View.GONE);
                stateHolder.tv_tip3.setText(R.string.load_fail);
                stateHolder.tv_tip2.setVisibility(View.VISIBLE);
                stateHolder.tv_tip3.setVisibility(View.VISIBLE);
                stateHolder.iv_loading_placeholder.setVisibility(View.GONE);
                // Retry reloads the channel from page 1.
                stateHolder.tv_tip2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fragment.initRequest(1);
                    }
                });
            } else {
                // Any other value, including 0 (loading), shows only the bg_placeholder picture.
                // tv_tip is made INVISIBLE, not GONE, so it still takes up its space.
                stateHolder.iv_state.setImageResource(R.drawable.bg_placeholder);
                stateHolder.iv_state.setVisibility(View.VISIBLE);
                stateHolder.tv_tip.setVisibility(View.INVISIBLE);
                stateHolder.tv_tip2.setVisibility(View.GONE);
                stateHolder.tv_tip3.setVisibility(View.GONE);
                stateHolder.iv_loading_placeholder.setVisibility(View.GONE);
            }
        } else if (holder instanceof GoodsSearchListHolder) {
            // Goods rows only occur at positions below the list size, so this check holds in
            // normal flow.
            if (position < list.size()) {
                ((GoodsSearchListHolder) holder).setItemData(list.get(position), position, false, 1);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        int size = list.size();
        // An empty list gives a count of 1, so position 0 is the only row and it is the state row.
        if (size == 0) {
            return NO_CONTENT_VIEW_TYPE;
        }
        // Index size exists only when getItemCount has added the footer.
        if (position == size) {
            return FOOTER_VIEW_TYPE;
        }
        return GOODS_VIEW_TYPE;
    }

    @Override
    public int getItemCount() {
        int size = list.size();
        if (size == 0) {
            // With no goods there is still one row, the state row.
            return 1;
        }
        // The footer follows only a finished list of at least 4 goods, e.g. 6 goods give 7 rows.
        return noData && size >= 4 ? size + 1 : size;
    }
}
