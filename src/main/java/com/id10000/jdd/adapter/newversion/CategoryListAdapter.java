/*
 * Adapts the nine-grid goods list of NineCategoryFragment and picks one of three cell kinds from
 * the list size and two flags the fragment sets. An empty list becomes one full-width placeholder
 * whose look follows loadState: empty, failed with retry, or loading. A non-empty list shows one
 * goods cell per entry, plus a full-width footer when noData is set and the size passes the checks
 * in getItemCount. getItemCount and getItemViewType have to agree on when that extra cell exists.
 * The span lookup installed in onAttachedToRecyclerView reads getItemViewType to widen the
 * placeholder and the footer.
 */
package com.id10000.jdd.adapter.newversion;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.adapter.newversion.holder.MainListItemHolder;
import com.id10000.jdd.adapter.newversion.holder.NoContentPlaceHolder;
import com.id10000.jdd.adapter.newversion.holder.NoDataFooterHolder;
import com.id10000.jdd.ui.main.model.GoodsInfo;
import com.id10000.jdd.ui.newversion.main.NineCategoryFragment;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;

import java.util.List;

/**
 * <pre>
 * FileDescription 首页九宫格列表适配器
 * </pre>
 */

public class CategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 1 shows the empty state and 2 shows the failure state. Any other value, including the
     * initial 0, shows the loading image. It is read only while the placeholder is bound, so a
     * change appears on the next rebind.
     */
    private int loadState = 0;
    private List<GoodsInfo> list;
    private NineCategoryFragment nineCategoryFragment;
    /**
     * When true, getItemCount may add one footer cell after the goods.
     */
    private boolean noData;

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    public void setNoData(boolean isNoData) {
        noData = isNoData;
    }

    public boolean isNoData() {
        return noData;
    }

    public CategoryListAdapter(List<GoodsInfo> list, NineCategoryFragment nineCategoryFragment) {
        this.list = list;
        this.nineCategoryFragment = nineCategoryFragment;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Spans are changed only for a GridLayoutManager. With any other layout manager the lookup
        // is never installed.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
//            设置spanSizeLookup的作用就是重新配置部分itemView所占的列数，假设设置总列数是4列，则不同position位置的item占的列数
//            和总列数的比就是column/4，也就是一般做法一个item占2列的话，就是column = gridLayoutManager.getSpanCount()/2
//            就是获取spanCount的最大列数直接计算来的，也就是有多少列就是这么总列数。不会就是通用做法设置为column = 2呗
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example: with spanCount 2 and six entries with noData set, positions 0 to 5
                    // take one column each and the footer at position 6 takes both.
                    int type = getItemViewType(position);
//                    注意FOOTER_VIEW_TYPE和NO_CONTENT_VIEW_TYPE都设置为占满spanCount列
                    if (type == NO_CONTENT_VIEW_TYPE || type == FOOTER_VIEW_TYPE) {
                        return gridLayoutManager.getSpanCount();
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    /**
     * This value must differ from NO_CONTENT_VIEW_TYPE (1) and from the goods type 2, because
     * onCreateViewHolder chooses the layout from this number alone.
     */
    private static final int FOOTER_VIEW_TYPE = 1073741823;

    private int NO_CONTENT_VIEW_TYPE = 1;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // An empty list always yields exactly this type, so the single cell is the state
        // placeholder.
        if (i == NO_CONTENT_VIEW_TYPE) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_list_load_state,
                    viewGroup, false);
            NoContentPlaceHolder noContentPlaceHolder = new NoContentPlaceHolder(view);
            return noContentPlaceHolder;
        } else if (i == FOOTER_VIEW_TYPE) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_footer_list_no_data,
                    viewGroup, false);
            return new NoDataFooterHolder(viewGroup.getContext(), view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_main_item,
                    viewGroup, false);
            MainListItemHolder mainListItemHolder = new MainListItemHolder(view);
            return mainListItemHolder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof NoContentPlaceHolder) {
            NoContentPlaceHolder noContentPlaceHolder = (NoContentPlaceHolder) holder;
            if (loadState == 1) {
                // The cast means the parent of iv_state in layout_list_load_state must be a
                // FrameLayout. The top margin is 80dp converted to pixels.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) noContentPlaceHolder.iv_state.getLayoutParams();
                params.topMargin = DensityUtil.dp2px(PhoneApplication.getInstance(), 80);
                noContentPlaceHolder.iv_state.setLayoutParams(params);
                noContentPlaceHolder.iv_state.setImageResource(R.drawable.ic_placeholder_shop_car_empty);
                noContentPlaceHolder.tv_tip.setText(R.string.no_content);
                noContentPlaceHolder.iv_state.setVisibility(View.VISIBLE);
                noContentPlaceHolder.tv_tip.setVisibility(View.VISIBLE);
                noContentPlaceHolder.tv_tip2.setVisibility(View.INVISIBLE);
                noContentPlaceHolder.tv_tip3.setVisibility(View.INVISIBLE);
                noContentPlaceHolder.iv_loading_placeholder.setVisibility(View.INVISIBLE);
            } else if (loadState == 2) {
                // The failure state hides tv_tip with GONE rather than INVISIBLE and shows tv_tip2
                // with tv_tip3 carrying the load_fail text.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) noContentPlaceHolder.iv_state.getLayoutParams();
                params.topMargin = DensityUtil.dp2px(PhoneApplication.getInstance(), 80);
                noContentPlaceHolder.iv_state.setLayoutParams(params);
                noContentPlaceHolder.iv_state.setImageResource(R.drawable.ic_placeholder_load_fail);
                noContentPlaceHolder.iv_state.setVisibility(View.VISIBLE);
                noContentPlaceHolder.tv_tip.setVisibility(View.GONE);
                noContentPlaceHolder.tv_tip3.setText(R.string.load_fail);
                noContentPlaceHolder.tv_tip2.setVisibility(View.VISIBLE);
                noContentPlaceHolder.tv_tip3.setVisibility(View.VISIBLE);
                noContentPlaceHolder.iv_loading_placeholder.setVisibility(View.INVISIBLE);
                // Tapping tv_tip2 asks the fragment to load again. The listener is set anew each
                // time this state is bound.
                noContentPlaceHolder.tv_tip2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        nineCategoryFragment.reTryLoadData();
                    }
                });
            } else {
                // Every loadState other than 1 or 2 ends here, showing the loading image and
                // hiding the state image and all three tips.
                noContentPlaceHolder.iv_loading_placeholder.setVisibility(View.VISIBLE);
                noContentPlaceHolder.iv_state.setVisibility(View.INVISIBLE);
                noContentPlaceHolder.tv_tip.setVisibility(View.INVISIBLE);
                noContentPlaceHolder.tv_tip2.setVisibility(View.INVISIBLE);
                noContentPlaceHolder.tv_tip3.setVisibility(View.INVISIBLE);
                noContentPlaceHolder.iv_loading_placeholder.setBackgroundResource(R.drawable.ic_placeholder_nine_list);
            }
        } else if (holder instanceof MainListItemHolder) {
            // This guard keeps list.get from being called with a position past the end of the
            // list.
            if (i < list.size()) {
                MainListItemHolder mainListItemHolder = (MainListItemHolder) holder;
                final GoodsInfo goodsInfo = list.get(i);
                mainListItemHolder.setItemData(goodsInfo);
                // A click listener is attached only if one was registered before this bind. Cells
                // bound earlier get it only when they are rebound.
                if (null != onItemClickListener) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onItemClickListener.setOnItemClickListener(goodsInfo);
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        int dataCount = list.size();
        if (dataCount == 0) {
            Log.e("ViewType", "------" + "1");
            return NO_CONTENT_VIEW_TYPE;
        } else if (position + 1 == getItemCount() && noData&& position%2==0 && position == dataCount) {
            Log.e("ViewType", "------" + position + "," + "FOOTER_VIEW_TYPE");
            return FOOTER_VIEW_TYPE;
        } else {
            // Goods cells use type 2, so onCreateViewHolder falls through to layout_main_item.
            return 2;
        }
    }


    @Override
    public int getItemCount() {
        int count = list.size();
        Log.e("ItemCount", "------" + String.valueOf(count));
        if (count == 0) {
            count = 1;
        } else if (noData && count >= 4 && count % 2 == 0) {
            count++;
        }
        return count;
    }

    public int getLoadState() {
        return loadState;
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the GoodsInfo behind a tapped goods cell.
     */
    public interface OnItemClickListener {
        void setOnItemClickListener(GoodsInfo goodsInfo);
    }
}
