/*
 * Backs the goods grid of SuperRebateActivity. The goods list size, the noData flag and the banner
 * list together decide how many rows exist and which view type each position gets.
 * onCreateViewHolder inflates one layout per type, onAttachedToRecyclerView makes every type
 * except goods span the full grid width, and onBindViewHolder fills each holder according to its
 * class. getItemViewType reads the banner list's size whenever goods exist, so setAdvertisingList
 * has to be called before such a layout pass. The retry button on the failure placeholder calls
 * back into the activity.
 */
package com.id10000.jdd.adapter.newversion;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.adapter.newversion.holder.BannerHolderView;
import com.id10000.jdd.adapter.newversion.holder.MainListItemHolder;
import com.id10000.jdd.adapter.newversion.holder.NoContentPlaceHolder;
import com.id10000.jdd.adapter.newversion.holder.NoDataFooterHolder;
import com.id10000.jdd.frame.common.ContentValue;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.ui.main.model.GoodsInfo;
import com.id10000.jdd.ui.newversion.main.SuperRebateActivity;
import com.id10000.jdd.ui.newversion.main.model.BannerModel;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid list. View type 1 is the placeholder shown when the list is empty, 2 is the banner header
 * at position 0, ContentValue.FOOTER_VIEW_TYPE is the no-more footer, and 3 is a goods item.
 */
public class RebateListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read only when binding the empty placeholder: 1 gives the no-content version, and any other
     * value gives the load-failure version with retry.
     */
    private int loadState = 1;
    private boolean noData; //没有数据了
    private List<GoodsInfo> list;
    /**
     * Null until setAdvertisingList is called; the header is only refreshed while it is non-null.
     */
    private List<BannerModel> advertisingList;
    private SuperRebateActivity context;
    private OnItemClickListener onItemClickListener;

    public RebateListAdapter(List<GoodsInfo> list, SuperRebateActivity context) {
        super();
        this.list = list;
        this.context=context;
    }

    /**
     * Together with an even goods count of at least 4, this flag adds the footer row in
     * getItemCount. Nothing here notifies the RecyclerView.
     */
    public void setNoData(boolean noData) {
        this.noData = noData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_load_state, parent, false);
            return new NoContentPlaceHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_header_rebate_list, parent, false);
            return new PagerHeaderHolder(view);
        } else if (viewType == ContentValue.FOOTER_VIEW_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_list_no_data, parent, false);
            return new NoDataFooterHolder(parent.getContext(), view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_main_item, parent, false);
            return new MainListItemHolder(view);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            // Takes effect only if a GridLayoutManager is attached when the adapter is set. With a
            // span count of 2, for example, the placeholder, banner and footer take 2 spans and
            // goods take 1, so goods sit two to a row.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    return (type == 1 || type == 2 || type == ContentValue.FOOTER_VIEW_TYPE) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof NoContentPlaceHolder) {
            NoContentPlaceHolder itemViewHolder = (NoContentPlaceHolder) holder;
            // The cast requires iv_state's layout params to be FrameLayout params. The 80dp top
            // margin pushes the state image down from the top of the row.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) itemViewHolder.iv_state.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dp2px(PhoneApplication.getInstance(), 80);
            itemViewHolder.iv_state.setLayoutParams(layoutParams);
            // State 1 sets the no-content image and text but leaves all four views invisible, so
            // the row takes its space and shows nothing.
            if (loadState == 1) {
                itemViewHolder.iv_state.setImageResource(R.drawable.ic_placeholder_no_content);
                itemViewHolder.tv_tip.setText(R.string.no_content);
                itemViewHolder.iv_state.setVisibility(View.INVISIBLE);
                itemViewHolder.tv_tip.setVisibility(View.INVISIBLE);
                itemViewHolder.tv_tip2.setVisibility(View.INVISIBLE);
                itemViewHolder.tv_tip3.setVisibility(View.INVISIBLE);
            } else {
                // Failure state: the image, tv_tip2 and tv_tip3 show, tv_tip is removed, and a tap
                // on tv_tip2 asks the activity to load again.
                itemViewHolder.iv_state.setImageResource(R.drawable.ic_placeholder_load_fail);
                itemViewHolder.iv_state.setVisibility(View.VISIBLE);
                itemViewHolder.tv_tip.setVisibility(View.GONE);
                itemViewHolder.tv_tip3.setText(R.string.load_fail);
                itemViewHolder.tv_tip2.setVisibility(View.VISIBLE);
                itemViewHolder.tv_tip3.setVisibility(View.VISIBLE);
                itemViewHolder.tv_tip2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.reTryLoadData();
                    }
                });
            }
        } else if (holder instanceof PagerHeaderHolder) {
            PagerHeaderHolder itemViewHolder = (PagerHeaderHolder) holder;
            // Without banner data the header keeps whatever pages it already holds.
            if (advertisingList != null) {
                itemViewHolder.updateList(advertisingList);
            }
        } else if (holder instanceof MainListItemHolder) {
            //正常 item
            if (position < list.size()) {
                // The adapter position is used directly as the list index; the size check above
                // skips positions that have no entry.
                final GoodsInfo goodsInfo = list.get(position);
                MainListItemHolder itemViewHolder = (MainListItemHolder) holder;
                itemViewHolder.setItemData(goodsInfo);
                // The listener is attached only if one was set before this bind; rows bound
                // earlier get it only when they are rebound.
                if (onItemClickListener != null) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClickListener.setOnItemClickListener(goodsInfo);
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in order: an empty list first, then the banner at position 0, then the
        // footer. With six goods, noData true and a non-empty banner list, the count is 7.
        // Position 0 gives 2. Position 6 meets 6+1==7, equals the list size and is even, so it
        // gives the footer. Positions 1 to 5 give 3.
        int itemSize = list.size();
        if (itemSize == 0) {
            return 1; //没有内容
        } else if (advertisingList.size() > 0 && position == 0) {
            return 2; //顶部banner
        } else if (position + 1 == getItemCount() && noData && position == itemSize && (position % 2 == 0)) {
            //没有更多
            return ContentValue.FOOTER_VIEW_TYPE;
        } else {
            return 3; // 普通商品
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row for the placeholder. The footer row is added only
        // when noData is set and the size is even and at least 4. So 4 goods give 5 rows, 5 give
        // 5, and 2 give 2. The banner adds no row.
        int itemSize = list.size();
        if (itemSize == 0) {
            itemSize = 1;
        } else {
            //没有更多数据时追加底部 item
            if (noData && itemSize >= 4 && itemSize % 2 == 0) {
                itemSize += 1;
            }
        }
        return itemSize;
    }

    /**
     * 设置当前加载状态
     */
    public void setLoadState(int loadState) {
        // Takes effect the next time the placeholder is bound; this method does not notify.
        this.loadState = loadState;
    }

    /**
     * 广告数据
     */
    public void setAdvertisingList(List<BannerModel> advertisingList) {
        // Stored by reference without notifying; the header picks the list up on its next bind.
        this.advertisingList = advertisingList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the GoodsInfo of the tapped goods row.
     */
    public interface OnItemClickListener {
        void setOnItemClickListener(GoodsInfo goodsInfo);
    }

    /**
     * Banner header row. cb_banner is bound by ButterKnife, and the banner is configured once in
     * the constructor through initData.
     */
    public class PagerHeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cb_banner)
        ConvenientBanner cb_banner;

        private List<BannerModel> advertisings;

        public PagerHeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            initData();
        }

        public void initData() {
            CBViewHolderCreator cbViewHolderCreator = new CBViewHolderCreator() {
                @Override
                public Holder createHolder(View itemView) {
                    return new BannerHolderView(itemView);
                }

                @Override
                public int getLayoutId() {
                    return R.layout.layout_rebate_banner;
                }
            };
            // The banner is given this list instance. updateList edits the same instance in place
            // so the banner sees new pages; assigning a new list to the field would leave the
            // banner on the old one.
            advertisings = new ArrayList<>();
            cb_banner.setPages(cbViewHolderCreator, advertisings)
                    .setPageIndicator(new int[]{R.drawable.icon_banner_indicator_nor, R.drawable.icon_banner_indicator_sel});
            cb_banner.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // position indexes advertisings, the same list the banner shows, and the
                    // page's jump_url is opened through UIUtil.urlJump with the activity.
                    UIUtil.urlJump(advertisings.get(position).jump_url, context);
                }
            });
        }

        public void updateList(List<BannerModel> list) {
            advertisings.clear();
            advertisings.addAll(list);
            // A single page does not loop; any other count, including zero, loops.
            if (advertisings.size() == 1) {
                cb_banner.setCanLoop(false);
            } else {
                cb_banner.setCanLoop(true);
            }
            cb_banner.notifyDataSetChanged();
        }
    }

}
