/*
 * Shows one product from the GoodsInfo passed in the launching intent: a square swipeable photo
 * gallery, a price block whose layout depends on coupon and commission amounts, shop ratings,
 * detail images and two recommendation lists. initView fills what the intent data allows, records
 * scroll anchors for the tab bar, and sends three requests whose results are applied later through
 * the public update methods. Those methods grow the shared viewDistance list in order, so tab
 * positions depend on which results have arrived. Scrolling fades in the top bar and switches the
 * tabs, and the buy and share actions branch on userType.
 */
package com.id10000.jdd.ui.newversion.goods;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.id10000.jdd.R;
import com.id10000.jdd.adapter.newversion.GoodsListAdapter;
import com.id10000.jdd.adapter.newversion.detail.SimilarRecommendListAdapter;
import com.id10000.jdd.frame.common.DensityUtil;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.ui.ElideTextView;
import com.id10000.jdd.frame.ui.IdeaScrollView;
import com.id10000.jdd.frame.ui.decoration.MarginDecoration;
import com.id10000.jdd.frame.ui.decoration.SpacesItemDecoration;
import com.id10000.jdd.frame.ui.decoration.ToggleScrollGridLayoutManager;
import com.id10000.jdd.frame.ui.photoview.PhotoView;
import com.id10000.jdd.udp.NexusUdp;
import com.id10000.jdd.udp.TaoGoodsInfoUdp;
import com.id10000.jdd.ui.BaseActivity;
import com.id10000.jdd.ui.main.model.GoodsInfo;
import com.id10000.jdd.ui.newversion.main.model.Seller;
import com.id10000.jdd.ui.newversion.user.CreateShareActivity;
import com.id10000.jdd.ui.newversion.user.model.ShareInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Most views are bound by ButterKnife through the field annotations; the fields below them hold
 * page state shared by the setup, listeners and update methods.
 */
public class GoodsDetailActivity extends BaseActivity {
    @BindView(R.id.ll_top)
    LinearLayout ll_top;
    @BindView(R.id.ll_tab)
    LinearLayout ll_tab;
    @BindView(R.id.line_goods)
    View line_goods;
    @BindView(R.id.line_detail)
    View line_detail;
    @BindView(R.id.line_recommend)
    View line_recommend;
    @BindView(R.id.tv_desc)
    TextView tv_desc;
    @BindView(R.id.rl_goods_short_info)
    RelativeLayout rl_goods_short_info;
    @BindView(R.id.rl_offer)
    RelativeLayout rl_offer;
    @BindView(R.id.rl_shop)
    RelativeLayout rl_shop;
    @BindView(R.id.rl_goods_detail_img)
    RelativeLayout rl_goods_detail_img;
    @BindView(R.id.rl_similar_recommendation)
    RelativeLayout rl_similar_recommendation;
    @BindView(R.id.rl_recommendation)
    RelativeLayout rl_recommendation;
    @BindView(R.id.rl_buy)
    RelativeLayout rl_buy;
    @BindView(R.id.ll_buy)
    LinearLayout ll_buy;
    TextView tv_postage_price;
    @BindView(R.id.ll_tab_goods)
    LinearLayout ll_tab_goods;
    @BindView(R.id.ll_tab_detail)
    LinearLayout ll_tab_detail;
    @BindView(R.id.ll_tab_recommend)
    LinearLayout ll_tab_recommend;
    @BindView(R.id.ll_share)
    LinearLayout ll_share;
    @BindView(R.id.ll_img_container)
    LinearLayout ll_img_container;
    @BindView(R.id.scrollView)
    IdeaScrollView scrollView;
    @BindView(R.id.tv_img_current)
    TextView tv_img_current;
    @BindView(R.id.tv_img_total)
    TextView tv_img_total;
    @BindView(R.id.ll_collection)
    LinearLayout ll_collection;
    @BindView(R.id.iv_collection)
    ImageView iv_collection;
    @BindView(R.id.iv_info_type)
    ImageView iv_info_type;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_share_num)
    TextView tv_share_num;
    @BindView(R.id.tv_volume)
    TextView tv_volume;
    @BindView(R.id.tv_share_money)
    TextView tv_share_money;
    @BindView(R.id.tv_max_commission_price)
    TextView tv_max_commission_price;
    @BindView(R.id.tv_goods_price)
    TextView tv_goods_price;
    @BindView(R.id.tv_original_price)
    ElideTextView tv_original_price;
    @BindView(R.id.tv_cut_price)
    TextView tv_cut_price;
    @BindView(R.id.tv_cut_price2)
    TextView tv_cut_price2;
    @BindView(R.id.tv_cut_price_tip)
    TextView tv_cut_price_tip;
    @BindView(R.id.tv_coupon_price)
    TextView tv_coupon_price;
    @BindView(R.id.tv_save_money)
    TextView tv_save_money;
    @BindView(R.id.tv_buy_type)
    TextView tv_buy_type;
    @BindView(R.id.tv_getCoupons)
    TextView tv_getCoupons;
    @BindView(R.id.tv_shop_name)
    TextView tv_shop_name;
    @BindView(R.id.tv_shop_type)
    TextView tv_shop_type;
    @BindView(R.id.tv_score_desc)
    TextView tv_score_desc;
    @BindView(R.id.tv_score_serv)
    TextView tv_score_serv;
    @BindView(R.id.tv_score_post)
    TextView tv_score_post;
    @BindView(R.id.tv_level_desc)
    TextView tv_level_desc;
    @BindView(R.id.tv_level_serv)
    TextView tv_level_serv;
    @BindView(R.id.tv_level_post)
    TextView tv_level_post;
    @BindView(R.id.iv_shop_logo)
    ImageView iv_shop_logo;
    @BindView(R.id.recyclerView_similar_recommendation)
    RecyclerView recyclerView_similar_recommendation;
    @BindView(R.id.recyclerView_recommendation)
    RecyclerView recyclerView_recommendation;
    @BindView(R.id.tv_tab_goods)
    TextView tv_tab_goods;
    @BindView(R.id.tv_tab_detail)
    TextView tv_tab_detail;
    @BindView(R.id.tv_tab_recommend)
    TextView tv_tab_recommend;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.iv_coupon_label)
    ImageView iv_coupon_label;
    @BindView(R.id.ll_cut_price)
    LinearLayout ll_cut_price;
    @BindView(R.id.ll_commission)
    LinearLayout ll_commission;
    @BindView(R.id.ll_coupons)
    LinearLayout ll_coupons;
    @BindView(R.id.iv_goods_img_placeholder)
    ImageView iv_goods_img_placeholder;
    @BindView(R.id.iv_shop_placeholder)
    ImageView iv_shop_placeholder;
    @BindView(R.id.iv_recommend_placeholder)
    ImageView iv_recommend_placeholder;
    @BindView(R.id.iv_recommendation_placeholder)
    ImageView iv_recommendation_placeholder;

    /**
     * Gallery image URLs shown by the ViewPager adapter; getCount reads its size, so it must be
     * filled before the pager lays out.
     */
    private List<String> list = new ArrayList<>();
    /**
     * URLs for the vertical detail image column rebuilt by addImages.
     */
    private List<String> imageInfoList = new ArrayList<>();
    private List<GoodsInfo> similarRecommendList = new ArrayList<>();
    private List<GoodsInfo> recommendList = new ArrayList<>();
    private SimilarRecommendListAdapter similarRecommendListAdapter;
    private int mScrollY;
    /**
     * Scroll anchors handed to IdeaScrollView, one per index 0 to 6; tab selection treats 0 to 3
     * as the goods section, 4 and 5 as details and 6 as recommendations.
     */
    private ArrayList<Integer> viewDistance = new ArrayList<>();
    private GoodsInfo goodsInfo;
    private int userType;
    private GoodsListAdapter goodsListAdapter;
    ShareInfo shareInfo;
    /**
     * Scroll distance over which the top bar goes from transparent to opaque; set to 120dp in
     * pixels in initView.
     */
    private int scrollHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        initView();
        addListener();
    }

    @Override
    protected void setStatusBar() {
        UIUtil.setStatus(this, false, statusBarView);
    }

    @Override
    public void initView() {
        // The gallery is made square, as tall as the screen is wide, matching the page size used
        // in instantiateItem.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        layoutParams.height = widthPixels;
        viewPager.setLayoutParams(layoutParams);
        viewPager.requestFocus();
        viewPager.setFocusable(true);
        viewPager.setFocusableInTouchMode(true);
        // At a density of 3 this is 360px, the fade range used by the scroll listener.
        scrollHeight = DensityUtil.dip2px(this, 120);
        tv_tab_goods.setSelected(true);
        //获取状态栏高度
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        scrollView.setViewPager(viewPager, getMeasureHeight(ll_top) - frame.top);
        // Everything below needs the goods data; without it the activity closes and returns before
        // any list, adapter or request is set up.
        goodsInfo = (GoodsInfo) getIntent().getSerializableExtra("goodsInfo");
        if (goodsInfo == null) {
            finish();
            return;
        }
        String small_images = goodsInfo.getSmall_images();
        // small_images holds several URLs joined by a pipe, so the regex escapes the pipe; "a|b|c"
        // gives three pages and the counter starts at "1" of "3".
        if (StringUtils.isNotEmpty(small_images)) {
            String[] split = small_images.split("\\|");
            int length = split.length;
            tv_img_current.setText(String.valueOf(1));
            tv_img_total.setText(String.valueOf(length));
            for (int i = 0; i < length; i++) {
                list.add(split[i]);
            }
        } else {
            // With no image list the single main picture is the only page, and the counter views
            // keep their layout text.
            list.add(goodsInfo.getGoods_pic());

        }
        // Keeps up to three pages on each side of the current one alive, so nearby images stay
        // loaded while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(0);
        UIUtil.setTextFont(tv_goods_price);
        UIUtil.setTextFont(tv_save_money);
        UIUtil.setTextFont(tv_coupon_price);
        UIUtil.setTextFont(tv_max_commission_price);
        UIUtil.setTextFont(tv_cut_price);
        UIUtil.setTextFont(tv_original_price);
        long share_num = goodsInfo.getShare_num();
        // Counts above 100000 are shown as a fixed "100000+" text instead of the exact number.
        tv_share_num.setText(share_num > 100000 ? "已有100000+人分享" : "已有" + share_num + "人分享");
        float coupon_price = (float) goodsInfo.getCoupon_price();
        float max_commission_price = (float) goodsInfo.getMax_commission_price();
        float price = (float) goodsInfo.getPrice();
        // The shown price is the price after the coupon: price 59.9 with coupon 10 shows 49.9.
        tv_goods_price.setText(StringUtils.getFeeString(price - coupon_price));
        tv_original_price.setText(StringUtils.getFormatPriceString(price, false, 0.9f, 0.8f));
        // A volume of "0" is treated the same as an empty one and clears the text.
        if (StringUtils.isNotEmpty(goodsInfo.getVolume()) && !goodsInfo.getVolume().equals("0")) {
            tv_volume.setText("月销" + goodsInfo.getVolume() + "笔");
        } else {
            tv_volume.setText("");
        }
        // With neither coupon nor commission the page falls back to plain direct buying and hides
        // the offer block and cut price row.
        if (coupon_price == 0 && max_commission_price == 0) {
            tv_original_price.setVisibility(View.GONE);
            tv_buy_type.setText("直接购买");
            tv_getCoupons.setText("直接购买");
            tv_cut_price_tip.setText("立减");
            tv_cut_price.setText(StringUtils.getFormatPriceString(0, false, 0.9f, 0.8f));
            tv_cut_price2.setVisibility(View.GONE);
            ll_cut_price.setVisibility(View.GONE);
            rl_offer.setVisibility(View.GONE);
            iv_coupon_label.setVisibility(View.GONE);
            tv_share_money.setText("分享");
        } else {
            ll_cut_price.setVisibility(View.VISIBLE);
            rl_offer.setVisibility(View.VISIBLE);
            // Total saving is coupon plus commission: a coupon of 10 and commission of 3.5 shows
            // 13.5.
            tv_save_money.setText(StringUtils.getFormatPriceString(coupon_price + max_commission_price, false, 0.9f, 0.9f));
            tv_coupon_price.setText(StringUtils.getFormatPriceString(coupon_price, false, 0.9f, 0.9f));
            tv_max_commission_price.setText(StringUtils.getFormatPriceString(max_commission_price, false, 0.9f, 0.9f));
            if (max_commission_price == 0) {
                tv_share_money.setText("分享");
                ll_commission.setVisibility(View.GONE);
            } else {
                tv_share_money.setText("分享赚" + StringUtils.getFormatPriceString(max_commission_price, false, 0.9f, 0.9f));
                ll_commission.setVisibility(View.VISIBLE);
            }
            // A coupon takes priority in the labels; only when the coupon is zero and commission
            // is positive do the labels switch to the cashback wording with the commission as the
            // cut amount.
            if (coupon_price > 0) {
                iv_coupon_label.setVisibility(View.VISIBLE);
                tv_original_price.setVisibility(View.VISIBLE);
                ll_coupons.setVisibility(View.VISIBLE);
                tv_buy_type.setText("领券购买");
                tv_getCoupons.setText("领券购买");
                tv_cut_price_tip.setText("立减");
                tv_cut_price.setText(StringUtils.getFormatPriceString(coupon_price, false, 0.9f, 0.9f));
                tv_cut_price2.setVisibility(View.VISIBLE);
                tv_cut_price2.setText("立减" + StringUtils.getFormatPriceString(coupon_price, false, 0.9f, 0.9f));
            } else {
                iv_coupon_label.setVisibility(View.GONE);
                tv_original_price.setVisibility(View.GONE);
                tv_buy_type.setText("返现购买");
                tv_getCoupons.setText("返现购买");
                tv_cut_price_tip.setText("返现");
                tv_cut_price.setText(StringUtils.getFormatPriceString(max_commission_price, false, 0.9f, 0.9f));
                ll_coupons.setVisibility(View.GONE);
                tv_cut_price2.setVisibility(View.GONE);
            }
        }
        // The page has no paging, so only pull-to-refresh behavior of the layout stays enabled.
        refreshLayout.setEnableLoadMore(false);
        similarRecommendListAdapter = new SimilarRecommendListAdapter(similarRecommendList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView_similar_recommendation.setLayoutManager(linearLayoutManager);
        recyclerView_similar_recommendation.setAdapter(similarRecommendListAdapter);
        // The 12dp value goes into one side of the spacing between horizontal similar items.
        recyclerView_similar_recommendation.addItemDecoration(new SpacesItemDecoration(0, 0, 0, DensityUtil.dip2px(this, 12), 0));
        goodsListAdapter = new GoodsListAdapter(recommendList);
        // Two-column grid with its own scrolling turned off, so the outer scroll view drives all
        // scrolling of the recommendation list.
        ToggleScrollGridLayoutManager layoutManager = new ToggleScrollGridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        layoutManager.setScrollEnabled(false);
        recyclerView_recommendation.setLayoutManager(layoutManager);
        recyclerView_recommendation.addItemDecoration(new MarginDecoration(this, DensityUtil.dip2px(this, 2.5f)));
        recyclerView_recommendation.setAdapter(goodsListAdapter);

        // Anchor 0 is the top of the page.
        viewDistance.add(0, 0);
        // Offsets are measured before layout through getMeasureHeight; with short info 900px and
        // top bar 150px the offer anchor is 750, and with an offer block of 200px and 10dp as 30px
        // the shop anchor is 980.
        int rl_offer_height = getMeasureHeight(rl_goods_short_info) - getMeasureHeight(ll_top);
        int rl_shop_height = rl_offer_height + getMeasureHeight(rl_offer) + DensityUtil.dip2px(this, 10);
        int similar_recommend_height = rl_shop_height + getMeasureHeight(rl_shop) + DensityUtil.dip2px(this, 10);

        viewDistance.add(1, rl_offer_height);
        viewDistance.add(2, rl_shop_height);
        viewDistance.add(3, similar_recommend_height);
        // Anchors 4 to 6 start at zero and are filled by updateAboutRecommend, addGoodsInfoImg and
        // updateRecommend as their data arrives.
        viewDistance.add(4, 0);
        viewDistance.add(5, 0);
        viewDistance.add(6, 0);
        // The same list instance is later changed with set rather than passed again.
        scrollView.setArrayDistance(viewDistance);

        userType = goodsInfo.getUser_type();
        // For type 2 the gallery images double as detail images at once; for types 3 and 7 the
        // shop block is also hidden and anchor 3 moves up to where the shop would have started;
        // other types wait for setGoodsInfo to bring detail images.
        switch (userType) {
            case 2:
                imageInfoList.addAll(list);
                addImages();
                break;
            case 3:
            case 7:
                imageInfoList.addAll(list);
                rl_shop.setVisibility(View.GONE);
                viewDistance.set(3, rl_shop_height);
                iv_shop_placeholder.setVisibility(View.GONE);
                addImages();
                break;
            default:

                break;
        }
        UIUtil.setTextImgSpan(userType, goodsInfo.getTitle(), tv_title, this);
        // The three requests share the item id and userType; the two list requests also pass 0 and
        // 20.
        String goods_id = goodsInfo.getNum_iid();
        //商品详情
        addUdpHttp(TaoGoodsInfoUdp.getInstance().getGoodsInfo(goods_id, userType, this));
        //猜你喜欢
        addUdpHttp(TaoGoodsInfoUdp.getInstance().getGoodsRecommendList(goods_id, userType, 0, 20, this));
        //搜索推荐
        addUdpHttp(TaoGoodsInfoUdp.getInstance().getShoppingGuideNew(goods_id, userType, 0, 20, this));
    }

    private void addListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pages are zero-based but the counter is one-based, so page 0 shows "1".
                tv_img_current.setText(String.valueOf(position + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //配置ViewPage
        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the wrapper view itself as the page key, so identity
                // comparison is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each photo is wrapped in a layout tagged with its position so destroyItem can
                // find the same wrapper again by that tag.
                RelativeLayout relativeLayout = new RelativeLayout(activity);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthPixels, widthPixels);
                PhotoView photoView = new PhotoView(activity);
                photoView.setLayoutParams(layoutParams);
                photoView.setScaleType(ImageView.ScaleType.FIT_XY);
                relativeLayout.setTag("image" + position);
                relativeLayout.addView(photoView, layoutParams);
                Glide.with(activity)
                        .load(list.get(position))
                        .into(photoView);
                container.addView(relativeLayout);
                return relativeLayout;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes the view tagged for this position instead of using the passed object,
                // relying on tags being unique per position.
                container.removeView((RelativeLayout) container.findViewWithTag("image" + position));
            }
        });
        scrollView.setOnMyScrollChangedListener(new IdeaScrollView.OnMyScrollChangedListener() {
            @Override
            public void onMyScrollChangedListener(int l, int t, int oldl, int oldt) {
                // Three zones by scroll offset: at or above the top the bar is transparent with
                // the background icon variants and tabs hidden, inside scrollHeight the bar fades
                // in, and past it the bar is opaque with tabs shown.
                mScrollY = scrollView.getScrollY();
                if (mScrollY <= 0) {
                    ll_top.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    iv_top_right.setImageResource(R.drawable.topnav_goods_forward_bg);
                    iv_top_left.setImageResource(R.drawable.topnav_goods_back_bg);
                    ll_tab.setVisibility(View.INVISIBLE);
                    UIUtil.setStatus(GoodsDetailActivity.this, false, statusBarView);
                } else if (mScrollY <= scrollHeight) {
                    // Alpha grows linearly with scroll: with scrollHeight 360 and scrollY 240
                    // alpha is 170, above 150, so the plain icons and the other status bar mode
                    // are used.
                    float alpha = (mScrollY / (float) scrollHeight) * 255;
                    ll_top.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                    // This branch does not make the tabs visible; they only appear once the offset
                    // passes scrollHeight.
                    if (alpha > 150) {
                        iv_top_right.setImageResource(R.drawable.topnav_goods_forward);
                        iv_top_left.setImageResource(R.drawable.topnav_back);
                        UIUtil.setStatus(GoodsDetailActivity.this, true, statusBarView);
                    } else {
                        ll_tab.setVisibility(View.INVISIBLE);
                        iv_top_right.setImageResource(R.drawable.topnav_goods_forward_bg);
                        iv_top_left.setImageResource(R.drawable.topnav_goods_back_bg);
                        UIUtil.setStatus(GoodsDetailActivity.this, false, statusBarView);
                    }
                } else {
                    ll_tab.setVisibility(View.VISIBLE);
                    ll_top.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    iv_top_right.setImageResource(R.drawable.topnav_goods_forward);
                    iv_top_left.setImageResource(R.drawable.topnav_back);
                    UIUtil.setStatus(GoodsDetailActivity.this, true, statusBarView);
                }
            }
        });
        scrollView.setOnSelectedIndicateChangedListener(new IdeaScrollView.OnSelectedIndicateChangedListener() {
            @Override
            public void onSelectedChanged(int position) {
                // Positions are viewDistance indexes: 0 to 3 select the goods tab, 4 and 5 the
                // detail tab, 6 and above the recommendation tab.
                if (position < 4) {
                    tv_tab_goods.setSelected(true);
                    tv_tab_detail.setSelected(false);
                    tv_tab_recommend.setSelected(false);
                    line_goods.setVisibility(View.VISIBLE);
                    line_detail.setVisibility(View.INVISIBLE);
                    line_recommend.setVisibility(View.INVISIBLE);
                } else if (position < 6) {
                    tv_tab_goods.setSelected(false);
                    tv_tab_detail.setSelected(true);
                    tv_tab_recommend.setSelected(false);
                    line_goods.setVisibility(View.INVISIBLE);
                    line_detail.setVisibility(View.VISIBLE);
                    line_recommend.setVisibility(View.INVISIBLE);
                } else {
                    tv_tab_goods.setSelected(false);
                    tv_tab_detail.setSelected(false);
                    tv_tab_recommend.setSelected(true);
                    line_goods.setVisibility(View.INVISIBLE);
                    line_detail.setVisibility(View.INVISIBLE);
                    line_recommend.setVisibility(View.VISIBLE);
                }
            }
        });
        rl_buy.setOnClickListener(view -> {
            gotoBuy();
        });
        ll_buy.setOnClickListener(view -> {
            gotoBuy();
        });
        // Tab clicks jump to the first anchor of each section, matching the ranges used in
        // onSelectedChanged.
        ll_tab_goods.setOnClickListener(view -> {
            scrollView.setPosition(0);
        });
        ll_tab_detail.setOnClickListener(view -> {
            scrollView.setPosition(4);
        });
        ll_tab_recommend.setOnClickListener(view -> {
            scrollView.setPosition(6);
        });
        ll_share.setOnClickListener(view -> {
            rightClick();
        });
        ll_collection.setOnClickListener(view -> {
        });
    }

    /**
     * Buying only proceeds when no login is needed; types 0 and 1 also need the extra
     * authorization check, type 2 uses the mobile URL, type 7 the whole URL list, and every other
     * type, 3 included, uses the plain URL.
     */
    private void gotoBuy() {
        if (!UIUtil.needLogin(activity)) {
            switch (userType) {
                case 0:
                case 1:
                    if(!UIUtil.needTaoAuth(activity)){
                        UIUtil.rebateBuy(goodsInfo,activity);
                    }
                    break;
                case 2:
                    UIUtil.gotoPdd(goodsInfo.getUrl_list().mobile_url,this);
                    break;
                case 7:
                    UIUtil.gotoWph(goodsInfo.getUrl_list(),activity);
                    break;
                default:
                    UIUtil.gotoJD(goodsInfo.getUrl(), this);
                    break;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Measures with unspecified size in both directions, so the result is the height the view
     * wants from its current content, available even before layout; it does not depend on the
     * parent's constraints.
     */
    public int getMeasureHeight(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    public void updateGoodsInfo(GoodsInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    /**
     * Replaces the goods data and hides the shop block without changing the scroll anchors.
     */
    public void updateVpnGoodsInfo(GoodsInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
        rl_shop.setVisibility(View.GONE);
    }

    /**
     * 店铺详情
     */
    public void setGoodsInfo(GoodsInfo goodsInfo) {
        // The shop placeholder is hidden as soon as detail data arrives, even when it carries no
        // seller.
        iv_shop_placeholder.setVisibility(View.GONE);
        this.goodsInfo = goodsInfo;
        Seller seller = goodsInfo.getSeller();
        if (seller != null) {
            Glide.with(this).load(seller.mall_icon).into(iv_shop_logo);
            tv_score_desc.setText(seller.avg_desc);
            // Each score string is parsed and graded: 4.5 or more is high, 4 up to 4.5 is medium,
            // below 4 is low, so 4.7, 4.2 and 3.9 give the three grades.
            if (Float.valueOf(seller.avg_desc) >= 4.5) {
                tv_level_desc.setText("高");
            } else if (Float.valueOf(seller.avg_desc) >= 4) {
                tv_level_desc.setText("中");
            } else {
                tv_level_desc.setText("低");
            }
            tv_score_serv.setText(seller.avg_serv);
            if (Float.valueOf(seller.avg_serv) >= 4.5) {
                tv_level_serv.setText("高");
            } else if (Float.valueOf(seller.avg_serv) >= 4) {
                tv_level_serv.setText("中");
            } else {
                tv_level_serv.setText("低");
            }
            tv_score_post.setText(seller.avg_lgst);
            if (Float.valueOf(seller.avg_lgst) >= 4.5) {
                tv_level_post.setText("高");
            } else if (Float.valueOf(seller.avg_lgst) >= 4) {
                tv_level_post.setText("中");
            } else {
                tv_level_post.setText("低");
            }
            // Codes 0, 1, 2, 3 and 7 get a fixed shop type label; any other code leaves the
            // existing text.
            if (userType == 0) {
                tv_shop_type.setText("淘宝");
            } else if (userType == 1) {
                tv_shop_type.setText("天猫");
            } else if (userType == 2) {
                tv_shop_type.setText("拼多多");
            } else if (userType == 3) {
                tv_shop_type.setText("京东");
            } else if(userType == 7){
                tv_shop_type.setText("唯品会");
            }
            tv_shop_name.setText(seller.mall_name);
            tv_desc.setVisibility(View.VISIBLE);
            tv_desc.setText(goodsInfo.getGoods_desc());
        }
        // Detail images are applied whether or not a seller was present, which also sets anchor 5.
        addGoodsInfoImg(goodsInfo.getGoodsDetail());
    }

    /**
     * 更新猜你喜欢列表
     */
    public void updateAboutRecommend(List<GoodsInfo> recommendList) {
        // A non-empty list shows the similar block and replaces its contents; an empty one hides
        // the block and clears the adapter.
        if (recommendList.size() > 0) {
            rl_similar_recommendation.setVisibility(View.VISIBLE);
            similarRecommendList.clear();
            iv_recommend_placeholder.setVisibility(View.GONE);
            similarRecommendList.addAll(recommendList);
            similarRecommendListAdapter.notifyDataSetChanged();
        } else {
            rl_similar_recommendation.setVisibility(View.GONE);
            similarRecommendList.clear();
            similarRecommendListAdapter.notifyDataSetChanged();
        }
        // Anchor 4 is anchor 3 plus the similar block height when visible: anchor 3 at 1400 and a
        // block of 600 give 2000; a hidden block leaves it equal to anchor 3.
        int distance = viewDistance.get(3) + (rl_similar_recommendation.getVisibility() == View.GONE ? 0 : getMeasureHeight(rl_similar_recommendation));
        viewDistance.set(4, distance);
    }

    /**
     * 添加商品详情图片列表
     */
    public void addGoodsInfoImg(List<String> imgList) {
        // Replaces the detail image list instead of appending, so repeated calls do not duplicate
        // images.
        imageInfoList.clear();
        imageInfoList.addAll(imgList);
        addImages();
        // Anchor 5 builds on anchor 4, so it is only meaningful after updateAboutRecommend has set
        // anchor 4; before that anchor 4 is still the zero from initView.
        int distance = viewDistance.get(4) + getMeasureHeight(rl_goods_detail_img);
        viewDistance.set(5, distance);
    }

    private void addImages() {
        // Rebuilds the whole column from imageInfoList each time, and the placeholder shows only
        // while the list is empty.
        ll_img_container.removeAllViews();
        int length = imageInfoList.size();
        int margin = DensityUtil.dip2px(this, 10);
        if (length > 0) {
            iv_goods_img_placeholder.setVisibility(View.GONE);
        } else {
            iv_goods_img_placeholder.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < length; i++) {
            ImageView imageView = new ImageView(this);
            // Each image keeps at least 10dp height, then adjustViewBounds with full width and
            // wrap height lets the loaded image set its height by aspect ratio.
            imageView.setMinimumHeight(margin);
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ll_img_container.addView(imageView);
            Glide.with(activity)
                    .load(imageInfoList.get(i))
                    .into(imageView);
        }
    }

    /**
     * 更新搜索推荐列表
     */
    public void updateRecommend(List<GoodsInfo> recommendList) {
        // The placeholder is hidden for both empty and non-empty results.
        iv_recommendation_placeholder.setVisibility(View.GONE);
        if (recommendList.size() > 0) {
            this.recommendList.clear();
            this.recommendList.addAll(recommendList);
            goodsListAdapter.notifyDataSetChanged();
        } else {
            this.recommendList.clear();
            goodsListAdapter.notifyDataSetChanged();
        }
        // getBottom is the detail block's bottom edge within its parent from the last layout pass,
        // so it stays 0 if that block has not been laid out yet.
        viewDistance.set(6, rl_goods_detail_img.getBottom());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void rightClick() {
        // Sharing needs a logged-in user and loaded goods data; types 0 and 1 additionally pass
        // the share authorization check before the share request is sent.
        if (UIUtil.needLogin(this)) {
            return;
        }
        if (goodsInfo == null) {
            return;
        }
        switch (userType) {
            case 0:
            case 1:
                if (!UIUtil.shareNeedTaoAuth(activity)) {
                    // The request uses the type stored in goodsInfo, which can come from a later
                    // setGoodsInfo call, while the switch uses userType fixed in initView.
                    addUdpHttp(NexusUdp.getInstance().createGoodsShare(goodsInfo.getNum_iid(), goodsInfo.getUser_type(), this));
                }
                break;
            default:
                addUdpHttp(NexusUdp.getInstance().createGoodsShare(goodsInfo.getNum_iid(), goodsInfo.getUser_type(), this));
                break;
        }

    }

    /**
     * 获取分享信息
     */
    public void setGoodsShareInfo(ShareInfo shareInfo) {
        // Keeps the share data and opens CreateShareActivity with it under the "shareInfo" extra.
        this.shareInfo = shareInfo;
        Intent intent = new Intent();
        intent.setClass(activity, CreateShareActivity.class);
        intent.putExtra("shareInfo", shareInfo);
        startActivity(intent);
    }

}
