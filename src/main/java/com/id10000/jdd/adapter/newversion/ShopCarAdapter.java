/*
 * Adapts a list of shopping-cart items to a ListView. When the list is empty, it shows one
 * full-height placeholder row, picked by loadState. Otherwise each row is bound through a
 * ViewHolder stored as the view's tag. Rows with neither coupon nor commission get a tab that
 * expands to show similar goods. Those goods are requested through SearchUdp and cached in
 * similarMap, keyed by the ShopCar instance, so that later binds can redraw them. The commission
 * button hands its item to shopCarFragment.loadShopCar, and each item's requestState stops more
 * than one such request from starting at a time.
 */
package com.id10000.jdd.adapter.newversion;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.alibcprotocol.param.AlibcShowParams;
import com.alibaba.alibcprotocol.param.OpenType;
import com.bumptech.glide.Glide;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.adapter.newversion.user.ShopCarSimilarListAdapter;
import com.id10000.jdd.db.entity.ShopCar;
import com.id10000.jdd.frame.common.DensityUtil;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.glide.GlideApp;
import com.id10000.jdd.frame.service.ShopCarService;
import com.id10000.jdd.frame.ui.ElideTextView;
import com.id10000.jdd.frame.ui.decoration.SpacesItemDecoration;
import com.id10000.jdd.udp.SearchUdp;
import com.id10000.jdd.ui.MainActivity;
import com.id10000.jdd.ui.main.model.GoodsInfo;
import com.id10000.jdd.ui.newversion.main.ShopCarFragment;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class ShopCarAdapter extends BaseAdapter {

    /**
     * Cart items shown as rows; setList swaps the reference, and an empty list makes getView draw
     * the placeholder instead.
     */
    private List<ShopCar> list;
    private MainActivity activity;
    /**
     * Placeholder selector read by getView: 0 shows loading, 1 shows the empty-cart view, and any
     * other value shows the error view. It starts at 0, so an empty list shows the loading
     * animation until setLoadState changes it.
     */
    private int loadState=0;
    /**
     * Built once with the native open type; binding a row whose user type is 1 sets its client
     * type to "tmall", and that change stays on this shared instance.
     */
    private AlibcShowParams alibcShowParams;
    private Map<String, String> exParams;
    /**
     * One decoration instance is shared by every similar-goods RecyclerView; the 12dp value is
     * converted to pixels for the activity's density.
     */
    private SpacesItemDecoration spacesItemDecoration;
    private ShopCarFragment shopCarFragment;
    /**
     * Keyed by object identity rather than equals, so a lookup only hits the exact ShopCar
     * instance that made the request. A key whose value is null still counts for containsKey,
     * which getView uses to tell "fetched, nothing found" from "not fetched yet".
     */
    private Map<ShopCar, List<GoodsInfo>> similarMap=new IdentityHashMap<>();
    public ShopCarAdapter(List<ShopCar> list, final MainActivity activity, ShopCarFragment shopCarFragment) {
        super();
        this.list = list;
        this.activity = activity;
        this.shopCarFragment=shopCarFragment;
        alibcShowParams=   UIUtil.getAlibcShowParams(OpenType.Native);
        exParams= StringUtils.getExtraParams();
        spacesItemDecoration=new SpacesItemDecoration(0, 0, 0, DensityUtil.dip2px(activity,12),0);
    }

    // An empty list still shows one row: the loading, empty or error placeholder
    @Override
    public int getCount() {
        return list.size() == 0 ? 1 : list.size();
    }

    @Override
    public ShopCar getItem(int position) {
        // Positions past the list end give null; with an empty list, getCount is 1 and getItem(0)
        // is null, which is how getView knows to draw a placeholder.
        if (position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ShopCar info = getItem(position);
        final ViewHolder holder;
        // A null item means the single placeholder row; placeholders are inflated fresh every time
        // and convertView is not reused.
        if (info == null) {
            if (loadState == 0) {
                convertView = LayoutInflater.from(this.activity).inflate(R.layout.layout_list_shop_car_loading, parent, false);
                // Row height is set to the list view's current height so the placeholder fills the
                // visible area; before the list is laid out, this height is 0.
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, shopCarFragment.getLv_list().getHeight()));
                ImageView iv_loading = (ImageView) convertView.findViewById(R.id.iv_loading);
                // The GIF is loaded only when GlideApp.isLoad accepts the fragment's context.
                if (GlideApp.isLoad(shopCarFragment.getContext())) {
                    Glide.with(shopCarFragment.getContext()).asGif().load(R.drawable.gif_shop_car_loading).into(iv_loading);
                }
            } else if (loadState == 1) {
                convertView = LayoutInflater.from(this.activity).inflate(R.layout.layout_list_shop_car_no_content, parent, false);
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, shopCarFragment.getLv_list().getHeight()));
            } else {
                convertView = LayoutInflater.from(this.activity).inflate(R.layout.layout_list_error, parent, false);
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, shopCarFragment.getLv_list().getHeight()));
                LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.ll_container);
                linearLayout.setBackgroundResource(R.color.bg_color);
                TextView tv_retry = (TextView) convertView.findViewById(R.id.tv_retry);
                TextView tv_tip = (TextView) convertView.findViewById(R.id.tv_tip);
                // Tells the user the cart sync failed and to tap refresh at the top right.
                tv_tip.setText("同步购物车失败\n点击右上角“刷新”重试");
                tv_retry.setVisibility(View.GONE);
                tv_retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only acts when the Taobao login flag is set: it cancels the cart
                        // service's async work, then broadcasts type 5 on MainActivity's user-info
                        // action.
                        if (PhoneApplication.getInstance().taoLogin) {
                            ShopCarService.getInstance().setCancelAsync(true);
                            Intent intent=new Intent();
                            intent.setAction("com.id10000.jdd.ui.MainActivity.UserInfoBroadcast");
                            intent.putExtra("type",5);
                            activity.sendBroadcast(intent);
                        }
                    }
                });
            }
        } else {
            // Placeholder views carry no tag, so a recycled placeholder is discarded here and a
            // fresh item layout is inflated instead.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(this.activity).inflate(R.layout.item_list_shop_car, parent, false);
                holder = new ViewHolder();
                holder.rl_container = (RelativeLayout) convertView.findViewById(R.id.rl_container);
                holder.iv_shop_type = (ImageView) convertView.findViewById(R.id.iv_shop_type);
                holder.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
                holder.iv_goods_img = (ImageView) convertView.findViewById(R.id.iv_goods_img);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_goods_name);
                holder.tv_price = (ElideTextView) convertView.findViewById(R.id.tv_price);
                holder.tv_after_coupons_price_tip = (TextView) convertView.findViewById(R.id.tv_after_coupons_price_tip);
                holder.tv_after_coupons_price = (TextView) convertView.findViewById(R.id.tv_after_coupons_price);
                holder.ll_price = (LinearLayout) convertView.findViewById(R.id.ll_price);
                holder.ll_coupons = (LinearLayout) convertView.findViewById(R.id.ll_coupons);
                holder.ll_commission = (LinearLayout) convertView.findViewById(R.id.ll_commission);
                holder.tv_async = (TextView) convertView.findViewById(R.id.tv_async);
                holder.tv_commission_state = (TextView) convertView.findViewById(R.id.tv_commission_state);
                holder.tv_commission_price = (TextView) convertView.findViewById(R.id.tv_commission_price);
                holder.tv_coupon_price = (TextView) convertView.findViewById(R.id.tv_coupon_price);
                holder.tv_no_coupons_tip = (TextView) convertView.findViewById(R.id.tv_no_coupons_tip);
                holder.tv_share = (TextView) convertView.findViewById(R.id.tv_share);

                holder.recyclerView_similar = (RecyclerView) convertView.findViewById(R.id.recyclerView_similar);
                holder.ll_similar_tab = (LinearLayout) convertView.findViewById(R.id.ll_similar_tab);
                holder.iv_similar_arrow = (ImageView) convertView.findViewById(R.id.iv_similar_arrow);
                holder.tv_no_similar_tip = (TextView) convertView.findViewById(R.id.tv_no_similar_tip);
                holder.line = convertView.findViewById(R.id.line);
                holder.loadingView = (ProgressBar) convertView.findViewById(R.id.loadingView);
                // The custom font is applied once per inflated view, not on every bind.
                UIUtil.setTextFont(holder.tv_price, holder.tv_coupon_price, holder.tv_commission_price, holder.tv_after_coupons_price);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The divider is hidden only on the last row; the else branch is needed because a
            // recycled view may still have it hidden.
            if (position==list.size()-1){
                holder.line.setVisibility(View.GONE);
            }else{
                holder.line.setVisibility(View.VISIBLE);
            }
            Glide.with(activity).load(info.getThumb_pic_url()).into(holder.iv_goods_img);
            holder.tv_title.setText(info.getTitle());
            final double price = info.getPrice();
            final double coupon_price = info.getCoupon_price();
            final double max_commission_price = info.getMax_commission_price();
            holder.tv_price.setText(StringUtils.getFormatPriceString(price, false,0.9F,0.8F));
            // The after-coupon price is price minus coupon, e.g. 39.9 − 10 = 29.9; with no coupon
            // it equals the price.
            holder.tv_after_coupons_price.setText(StringUtils.getFormatPriceString(price - coupon_price, true,0.7F,0.8F));
            // The tag marks which item this holder currently shows, so the async similar-goods
            // callback can detect that the view was recycled for another item.
            holder.recyclerView_similar.setTag(info);
            // User type 1 gets the Tmall icon and falls back to the Tmall shop name; every other
            // type gets the Taobao icon and name.
            if (info.getUser_type() == 1) {
                Glide.with(activity).load(R.drawable.icon_goods_tm).into(holder.iv_shop_type);
                if (StringUtils.isNotEmpty(info.getShop_title())) {
                    holder.tv_shop_name.setText(info.getShop_title());
                } else {
                    holder.tv_shop_name.setText(R.string.tmall_shop);
                }
                alibcShowParams.setClientType("tmall");
            } else {
                Glide.with(activity).load(R.drawable.icon_goods_tb).into(holder.iv_shop_type);
                if (StringUtils.isNotEmpty(info.getShop_title())) {
                    holder.tv_shop_name.setText(info.getShop_title());
                } else {
                    holder.tv_shop_name.setText(R.string.tao_bao_shop);
                }
            }
            // Only rows where both coupon and commission are exactly 0 get the similar-goods tab.
            // The coupon block goes INVISIBLE, keeping its space, while the price, commission and
            // tip views are removed from layout.
            if (coupon_price==0&&max_commission_price==0){
                holder.ll_coupons.setVisibility(View.INVISIBLE);
                holder.ll_commission.setVisibility(View.GONE);
                holder.ll_price.setVisibility(View.GONE);
                holder.tv_after_coupons_price_tip.setVisibility(View.GONE);
                holder.tv_no_coupons_tip.setVisibility(View.VISIBLE);
                holder.ll_similar_tab.setVisibility(View.VISIBLE);
                // An expanded row is redrawn from the cache. A non-empty list is shown. A cached
                // null or empty result shows the no-similar tip. A missing key, meaning the
                // request is still pending, shows neither.
                if (info.getSimilarExpandTag()==1){
                    List<GoodsInfo> similar=similarMap.get(info);
                    if (similar!=null&&similar.size()>0){
                        showSimilar(holder, similar);
                    }else{
                        holder.recyclerView_similar.setVisibility(View.GONE);
                    }
                    holder.tv_no_similar_tip.setVisibility(similarMap.containsKey(info)&&(similar==null||similar.isEmpty())?View.VISIBLE:View.GONE);
                    holder.iv_similar_arrow.setImageResource(R.drawable.icon_arrow_red_up);
                }else{
                    holder.recyclerView_similar.setVisibility(View.GONE);
                    holder.tv_no_similar_tip.setVisibility(View.GONE);
                    holder.iv_similar_arrow.setImageResource(R.drawable.icon_arrow_red_down);
                }
                // The listener is replaced on every bind so it captures the holder and item
                // currently bound, not those of an earlier bind.
                holder.ll_similar_tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Collapsing also drops the decoration and sets the flag to 0, so the next
                        // bind takes the collapsed branch.
                        if (info.getSimilarExpandTag()==1){
                            holder.recyclerView_similar.setVisibility(View.GONE);
                            holder.recyclerView_similar.removeItemDecoration(spacesItemDecoration);
                            holder.tv_no_similar_tip.setVisibility(View.GONE);
                            holder.iv_similar_arrow.setImageResource(R.drawable.icon_arrow_red_down);
                            info.setSimilarExpandTag(0);
                        }else{
                            // The tag is set to 1 before the request. The list is filled in the
                            // callback, and again from similarMap on later binds: a non-empty result
                            // shows a horizontal list, while null or empty shows the no-similar tip.
                            info.setSimilarExpandTag(1);
                            // The request built by SearchUdp is registered with the activity
                            // through addUdpHttp. The title, the fixed 1, the row position and the
                            // fragment are passed as SearchUdp expects.
                            activity.addUdpHttp(SearchUdp.getInstance().shopCarSimilar(info.getTitle(), 1, position, shopCarFragment, new SearchUdp.ShopCarSimilarCallBack() {
                                @Override
                                public void onSuccess(List<GoodsInfo> homeGoodsListBeans) {
                                    // The result is cached before the staleness check, so even if
                                    // this holder now shows another item, the next bind of this
                                    // item can draw it.
                                    similarMap.put(info, homeGoodsListBeans);
                                    // This is a reference comparison against the tag set at bind
                                    // time; a mismatch means the view was recycled, so nothing is
                                    // drawn.
                                    if (holder.recyclerView_similar.getTag()!=info){
                                        return;
                                    }
                                    if (homeGoodsListBeans!=null&&homeGoodsListBeans.size()>0){
                                        showSimilar(holder, homeGoodsListBeans);
                                        holder.iv_similar_arrow.setImageResource(R.drawable.icon_arrow_red_up);
                                    }else{
                                        holder.tv_no_similar_tip.setVisibility(View.VISIBLE);
                                        holder.recyclerView_similar.removeItemDecoration(spacesItemDecoration);
                                    }
                                }
                            }));
                        }
                    }
                });
            }else{
                // Rows with a coupon or commission hide all similar-goods views, since a recycled
                // view may have had them shown.
                holder.ll_similar_tab.setVisibility(View.GONE);
                holder.recyclerView_similar.setVisibility(View.GONE);
                holder.tv_no_similar_tip.setVisibility(View.GONE);
                holder.tv_no_coupons_tip.setVisibility(View.GONE);
                // Each amount is reset to a formatted 0 when absent, so a recycled view never
                // keeps the previous item's coupon or commission figure.
                if (coupon_price > 0) {
                    holder.ll_price.setVisibility(View.VISIBLE);
                    holder.ll_coupons.setVisibility(View.VISIBLE);
                    holder.tv_after_coupons_price_tip.setVisibility(View.VISIBLE);
                    holder.tv_coupon_price.setText(StringUtils.getFormatPriceString(coupon_price, false,0.9F,0.8F));
                } else {
                    holder.ll_price.setVisibility(View.GONE);
                    holder.ll_coupons.setVisibility(View.INVISIBLE);
                    holder.tv_after_coupons_price_tip.setVisibility(View.GONE);
                    holder.tv_coupon_price.setText(StringUtils.getFormatPriceString(0, false,0.9F,0.8F));
                }
                if (max_commission_price > 0) {
                    holder.ll_commission.setVisibility(View.VISIBLE);
                    holder.tv_commission_price.setText(StringUtils.getFormatPriceString(max_commission_price, false,0.9F,0.8F));
                } else {
                    holder.ll_commission.setVisibility(View.GONE);
                    holder.tv_commission_price.setText(StringUtils.getFormatPriceString(0, false,0.9F,0.8F));
                }
                holder.tv_async.setText("获取返现");
            }
            // Tag 1 hides the fetch button with INVISIBLE, so it keeps its space, and colours the
            // state green and the amount red. Any other value shows the button with grey text.
            int asyncCommission=info.getAsyncCommissionTag();
            if (asyncCommission==1){
                holder.tv_async.setVisibility(View.INVISIBLE);
                holder.tv_commission_state.setText("已获取返现");
                holder.tv_commission_state.setTextColor(activity.getResources().getColor(R.color.green));
                holder.tv_commission_price.setTextColor(activity.getResources().getColor(R.color.red));
            }else{
                if (asyncCommission==2){
                    holder.tv_async.setVisibility(View.VISIBLE);
                }else{
                    holder.tv_async.setVisibility(View.VISIBLE);
                }
                holder.tv_commission_state.setText("返现");
                holder.tv_commission_state.setTextColor(activity.getResources().getColor(R.color.GRAY));
                holder.tv_commission_price.setTextColor(activity.getResources().getColor(R.color.GRAY));
            }
            // Tapping a row builds a minimal GoodsInfo and hands it to UIUtil.rebateBuy. Up_url is
            // flagged 1 only when the item has a non-empty url; the item's id is always copied.
            holder.rl_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoodsInfo goodsInfo = new GoodsInfo();
                    if (StringUtils.isNotEmpty(info.getUrl())){
                        goodsInfo.setUp_url(1);
                    }
                    goodsInfo.setUrl(info.getUrl());
                    goodsInfo.setNum_iid(info.getNum_iid());
                    UIUtil.rebateBuy(goodsInfo,shopCarFragment.getActivity());
                }
            });
            holder.tv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sharing stops here when shareNeedTaoAuth returns true; otherwise the
                    // fragment builds the share info for this item.
                    if (UIUtil.shareNeedTaoAuth(activity)){
                        return;
                    }
                    shopCarFragment.getShareInfo(info);
                }
            });
            holder.tv_async.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only one commission request may run at a time
                    boolean isCanLoad=true;
                    // The whole list is scanned, so any item with requestState 1 blocks a new
                    // request from every row. For example, a request pending on row 3 makes a tap
                    // on row 0 show the toast instead.
                    for (ShopCar shopCar:list){
                        if (shopCar.getRequestState()==1){
                            isCanLoad=false;
                        }
                    }
                    if (isCanLoad){
                        holder.tv_async.setText("正在获取");
                        holder.loadingView.setVisibility(View.VISIBLE);
                        // The item is marked before the fragment call. That makes the scan above
                        // block other rows, and it keeps the spinner visible on later binds of
                        // this item.
                        info.setRequestState(1);
                        shopCarFragment.loadShopCar(2, info);
                    }else{
                        // The toast asks the user to wait until the current coupon fetch succeeds
                        // before tapping again.
                        UIUtil.toastByText("当前正在领券中，领券成功后再点击按钮");
                    }
                }
            });
            // Spinner visibility is set on every bind from requestState, so a recycled view
            // reflects the item it now shows.
            if (info.getRequestState()==1){
                holder.loadingView.setVisibility(View.VISIBLE);
            }else{
                holder.loadingView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Shows the similar goods as a horizontal list under the row, on a bind as when they arrive.
     */
    private void showSimilar(ViewHolder holder, List<GoodsInfo> similar) {
        LinearLayoutManager layoutManager=new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView_similar.setVisibility(View.VISIBLE);
        holder.recyclerView_similar.setLayoutManager(layoutManager);
        // Removing the shared decoration before adding it stops spacing from doubling when the
        // same RecyclerView is shown again. The layout manager and adapter are created anew on
        // each call.
        holder.recyclerView_similar.removeItemDecoration(spacesItemDecoration);
        holder.recyclerView_similar.addItemDecoration(spacesItemDecoration);
        holder.recyclerView_similar.setAdapter(new ShopCarSimilarListAdapter(similar));
    }

    /**
     * Holds the row's child views after a single lookup; each instance is stored as the item
     * view's tag and fetched back on reuse.
     */
    public class ViewHolder {
        public RelativeLayout rl_container;
        public ImageView iv_goods_img;
        public ImageView iv_shop_type;
        public TextView tv_shop_name;
        public TextView tv_title;
        public ElideTextView tv_price;
        public LinearLayout ll_price;
        public LinearLayout ll_coupons;
        public LinearLayout ll_commission;
        public TextView tv_after_coupons_price;
        public TextView tv_commission_price;
        public TextView tv_coupon_price;
        public TextView tv_commission_state;
        public TextView tv_after_coupons_price_tip;
        public TextView tv_async;
        public TextView tv_no_coupons_tip;
        public TextView tv_share;
        public RecyclerView recyclerView_similar;
        public LinearLayout ll_similar_tab;
        public ImageView iv_similar_arrow;
        public TextView tv_no_similar_tip;
        public ProgressBar loadingView;
        public View line;
    }

    /**
     * Only stores the value; the placeholder changes the next time getView runs for the empty
     * list.
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    public List<ShopCar> getList() {
        return list;
    }

    /**
     * Only the reference is replaced; similarMap is not cleared, so entries for the old instances
     * stay and new instances start with no cached similar goods.
     */
    public void setList(List<ShopCar> list) {
        this.list = list;
    }
}
