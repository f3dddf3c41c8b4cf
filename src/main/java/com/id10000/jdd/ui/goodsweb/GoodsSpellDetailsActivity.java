/*
 * Shows one product's detail screen: a square pager of a video and images, price, coupon and
 * commission rows, then a two-column grid of detail images followed by a paged list of further
 * goods that grows as the user scrolls. onCreate finishes other open instances, then init reads
 * the GoodsInfo extra and registers listeners, initView builds the grid and its header,
 * initVideoView prepares one shared VideoView, and initData either applies a cached
 * GoodsHtmlResult or waits and then requests one. Detail data is applied only through
 * updateGoodsData, which runs its body once per instance because goodsHtmlResult guards it; it
 * fills the pager, attaches listeners, appends grid rows and loads the first list page. The
 * countdown handler, the broadcast receiver, the request callbacks and the pager listener all read
 * goodsHtmlResult, list or mCurPos, so they depend on that order.
 */
package com.id10000.jdd.ui.goodsweb;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.chad.library.adapter.base.listener.GridSpanSizeLookup;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.DensityUtil;
import com.id10000.jdd.frame.common.FontCache;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.TBUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.common.ValueUtils;
import com.id10000.jdd.frame.dialog.DialogUtils;
import com.id10000.jdd.frame.msg.MsgRedCount;
import com.id10000.jdd.frame.ui.ElideTextView;
import com.id10000.jdd.frame.ui.PreRefreshLayout;
import com.id10000.jdd.frame.video.util.Utils;
import com.id10000.jdd.frame.video.util.cache.PreloadManager;
import com.id10000.jdd.frame.video.widget.component.SpeedControlView;
import com.id10000.jdd.frame.video.widget.controller.TikTokController;
import com.id10000.jdd.frame.video.widget.render.TikTokRenderViewFactory;
import com.id10000.jdd.frame.x5web.X5WebView;
import com.id10000.jdd.udp.FavoritesUdp;
import com.id10000.jdd.udp.GoodsGroupUdp;
import com.id10000.jdd.udp.NexusUdp;
import com.id10000.jdd.udp.entity.PropsEntity;
import com.id10000.jdd.udp.result.GoodsHtmlResult;
import com.id10000.jdd.udp.result.GoodsImageResult;
import com.id10000.jdd.udp.result.GoodsItemResult;
import com.id10000.jdd.udp.result.GoodsLikeResult;
import com.id10000.jdd.udp.result.PageEntity;
import com.id10000.jdd.ui.BaseActivity;
import com.id10000.jdd.ui.goodsweb.adapter.GoodsSpellAdapter;
import com.id10000.jdd.ui.goodsweb.adapter.ImagePagerAdapter;
import com.id10000.jdd.ui.goodsweb.entity.GoodsSpellMultipleItem;
import com.id10000.jdd.ui.goodsweb.utils.GoodsWebView;
import com.id10000.jdd.ui.goodsweb.utils.JdDataUtils;
import com.id10000.jdd.ui.main.model.GoodsInfo;
import com.id10000.jdd.ui.msg.SendMsgActivity;
import com.id10000.jdd.ui.viewimage.PicturePreviewActivity;
import com.id10000.jdd.ui.viewimage.model.ImageEntity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.solsalin.inface.HttpCallBack;

import timber.log.Timber;

import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.L;

/**商品详情界面
 *
 */
public class GoodsSpellDetailsActivity extends BaseActivity {

    @BindView(R.id.ll_tab_goods)
    LinearLayout ll_tab_goods;
    @BindView(R.id.line_goods)
    View line_goods;
    @BindView(R.id.tv_tab_goods)
    TextView tv_tab_goods;
    @BindView(R.id.ll_tab_detail)
    LinearLayout ll_tab_detail;
    @BindView(R.id.line_detail)
    View line_detail;
    @BindView(R.id.tv_tab_detail)
    TextView tv_tab_detail;
    @BindView(R.id.iv_turn_up)
    ImageView iv_turn_up;
    @BindView(R.id.ll_tab)
    LinearLayout ll_tab;
    /**
     * Header views found in initView; updateView and updateGoodsData write to them only after
     * initView has run.
     */
    ViewPager viewPager;
    TextView tv_title;
    TextView tv_goods_price;
    ImageView iv_coupon_label;
    ElideTextView tv_original_price;
    @BindView(R.id.tv_commission_price)
    TextView tv_commission_price;
    @BindView(R.id.ll_commission_price)
    LinearLayout ll_commission_price;
    @BindView(R.id.ll_group_commission_price)
    LinearLayout ll_group_commission_price;
    @BindView(R.id.tv_group_commission_price)
    TextView tv_group_commission_price;

    LinearLayout ll_basic_text;
    TextView tv_basic_text;
    RelativeLayout rl_goods_detail_img;

    @BindView(R.id.ll_favorites)
    LinearLayout ll_favorites;
    @BindView(R.id.tv_favorites)
    TextView tv_favorites;

    TextView tv_coupon_price;
    TextView tv_img_current;
    TextView tv_img_total;
    TextView tv_loading;

    LinearLayout ll_coupon;
    View v_coupon;

    @BindView(R.id.tv_compensate_price)
    TextView tv_compensate_price;
    @BindView(R.id.ll_commission)
    LinearLayout ll_commission;
    @BindView(R.id.tv_commission_info)
    TextView tv_commission_info;
    @BindView(R.id.ll_service)
    LinearLayout ll_service;
    @BindView(R.id.ll_group_commission)
    LinearLayout ll_group_commission;
    @BindView(R.id.v_red_tip)
    View v_red_tip;
    RelativeLayout rl_goods_short_info;
    LinearLayout ll_goods_detail_parameter;

    /**
     * Decides whether the video starts or pauses when its page is shown: true after init on Wi-Fi,
     * true when playback starts, false when it completes, and replaced by the value returned from
     * the preview screen.
     */
    public boolean isPlay = false;

    /**
     * Registered in init and unregistered in onDestroy.
     */
    GoodsSpellDetailsBroadcast goodsSpellDetailsBroadcast;
    @BindView(R.id.iv_favorites)
    ImageView iv_favorites;

    X5WebView mWebView;
    /**
     * Stays null until the first detail result is applied; updateGoodsData returns early once it
     * is set, and the delayed request, the receiver and the failure callbacks check it so a later
     * failure cannot cover data already shown.
     */
    GoodsHtmlResult goodsHtmlResult;

    GoodsSpellAdapter goodsSpellAdapter;
    @BindView(R.id.rv_list_img)
    RecyclerView rv_list_img;

    @BindView(R.id.refreshLayout)
    PreRefreshLayout refreshLayout;

    /**
     * Scroll distance in pixels over which the top bar fades in, set to 120dp in updateView.
     */
    private int scrollHeight;
    /**
     * Running sum of the grid's dy values; the top bar alpha and tab selection are derived from
     * it, and the two scroll-to-top clicks reset it to 0.
     */
    private int mScrollY;

    private TikTokController mController;
    /**
     * Pager index last handled by startPlay; it starts at 0, so onPageSelected(0) does not restart
     * the first page, which updateGoodsData starts through a posted startPlay(0).
     */
    private int mCurPos;
    private PreloadManager mPreloadManager;
    private SpeedControlView vodControlView;
    protected VideoView mVideoView;
    private ArrayList<Integer> viewDistance = new ArrayList<>();
    /**
     * Pager entries in display order: the video (type 8) first when there is one, then images
     * (type 3); the same list goes to the pager adapter and to the preview screen.
     */
    private List<ImageEntity> list = new ArrayList<>();
    GoodsInfo goodsInfo = new GoodsInfo();
    PropsEntity propsEntity = new PropsEntity();
    /**
     * Rows of the grid below the header: detail images, then one closing item, then the appended
     * list goods; the span lookup reads each row's size from here.
     */
    List<GoodsSpellMultipleItem> detailDesc = new ArrayList<>();

    /**
     * Greater than 0 while the goods is in favorites, 0 otherwise; the favorites click uses it to
     * choose between delete and add.
     */
    int favorites_id = 0;

    /**
     * Last list page applied by updateData; a load-more asks for current + 1, and current moves
     * only when that page arrives.
     */
    private int current = 1;
    private int rowCount = 10;

    /**
     * Alternates across every appended list item, not per page: a page of 3 starting true marks
     * left, right, left and leaves false, so the next page starts on the right.
     */
    public boolean isLikeLeft = true;

    /**
     * Reads the singleton's count rather than the passed value, so the red dot follows the shared
     * count.
     */
    MsgRedCount.MsgRedCountListener msgRedCountListener = new MsgRedCount.MsgRedCountListener() {
        @Override
        public void setRedCount(int count) {
            if (MsgRedCount.getInstance().count > 0) {
                v_red_tip.setVisibility(View.VISIBLE);
            } else {
                v_red_tip.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Walks the application's activity list from newest to oldest and finishes each
     * GoodsSpellDetailsActivity that is not already finishing, so opening a product does not stack
     * detail screens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<Activity> activityList = PhoneApplication.getInstance().activityList;
        for (int i = 0; i < activityList.size(); i++) {
            Activity activity = activityList.get(activityList.size() - i - 1);
            Timber.e("GoodsSpellDetailsActivity:"+activity.isFinishing()+"  "+activity.getClass().getSimpleName());
            if (!activity.isFinishing() && activity instanceof GoodsSpellDetailsActivity) {
                Timber.e("GoodsSpellDetailsActivity:finish");
                activity.finish();
            }
        }
        // The layout must be set before init and initView touch its views; initData needs the
        // goodsInfo that init reads from the intent.
        setContentView(R.layout.activity_goods_spell_details_new);
        init();
        initView();
        initVideoView();
        mPreloadManager = PreloadManager.getInstance(this);
        initData();
        // Shows the loading view and starts the countdown until detail data or a failure replaces
        // it.
        requestLoading();

    }

    /**
     * Countdown on the loading view: each message shows msg.what and schedules what - 1 a second
     * later, and after 0 it schedules 10, so starting from 9 the text reads 9…0, 10…0 repeatedly;
     * the chain stops once ll_load is no longer visible or messages are removed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (tv_loading != null && ll_load.getVisibility() == View.VISIBLE) {
                    tv_loading.setText("" + msg.what);
                    if (msg.what == 0) {
                        handler.sendEmptyMessageDelayed(10, 1000);
                    } else {
                        handler.sendEmptyMessageDelayed(msg.what - 1, 1000);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Wi-Fi turns on autoplay before any video exists; the receiver listens for one action whose
     * "type" extra decides the response in GoodsSpellDetailsBroadcast.
     */
    @Override
    public void init() {
        if (UIUtil.isWifi(activity)) {
            isPlay = true;
        }
        MsgRedCount.getInstance().addMsgRedCountListener(msgRedCountListener);
        if (MsgRedCount.getInstance().count > 0) {
            v_red_tip.setVisibility(View.VISIBLE);
        } else {
            v_red_tip.setVisibility(View.GONE);
        }
        // Replaces the default GoodsInfo with the one passed by the caller; initData needs it for
        // num_iid and user_type.
        goodsInfo = (GoodsInfo) getIntent().getSerializableExtra("goodsInfo");
        goodsSpellDetailsBroadcast = new GoodsSpellDetailsBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.id10000.jdd.ui.goodsweb.GoodsSpellDetailsActivity.GoodsSpellDetailsBroadcast");
        registerReceiver(goodsSpellDetailsBroadcast, intentFilter);
    }

    /**
     * One VideoView is reused for the whole pager; startPlay moves it into the container of the
     * selected video page instead of creating a view per page.
     */
    private void initVideoView() {
        mVideoView = new VideoView(this);
        mVideoView.setLooping(false);
        mVideoView.setRenderViewFactory(TikTokRenderViewFactory.create());
        mController = new TikTokController(this);
        vodControlView = new SpeedControlView(this);
        vodControlView.showBottomProgress(true);
        mController.addControlComponent(vodControlView);
        mVideoView.setVideoController(mController);
        // Playback starts muted; the mute state is later passed to the preview screen.
        vodControlView.setMute(true);

        mVideoView.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
                Timber.e("playerState:"+playerState);
            }

            @Override
            public void onPlayStateChanged(int playState) {
                // Only PLAYING and PLAYBACK_COMPLETED change isPlay; the other states are only
                // logged.
                switch (playState) {
                    case VideoView.STATE_IDLE:
                        Timber.e("STATE_IDLE2 "+hashCode());
                        break;
                    case VideoView.STATE_PLAYING:
                        isPlay = true;
                        Timber.e("STATE_PLAYING2 "+hashCode());
                        break;
                    case VideoView.STATE_PAUSED:
                        Timber.e("STATE_PAUSED2 "+hashCode());
                        break;
                    case VideoView.STATE_PREPARED:
                        Timber.e("STATE_PREPARED2 "+hashCode());
                        break;
                    case VideoView.STATE_PLAYBACK_COMPLETED:
                        Timber.e("视频播放完成 "+hashCode());
                        isPlay = false;
                        break;
                    case VideoView.STATE_ERROR:
                        Timber.e("STATE_ERROR2 "+hashCode());
                        break;
                }
            }
        });
    }

    @Override
    public void initView() {
        // Two spans per row, so a row item of span 2 fills the width and one of span 1 takes half,
        // which is how the list goods sit two by two.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rv_list_img.setLayoutManager(gridLayoutManager);
        goodsSpellAdapter = new GoodsSpellAdapter(detailDesc,activity);
        goodsSpellAdapter.setGridSpanSizeLookup(new GridSpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int viewType, int position) {
                return detailDesc.get(position).getSpanSize();
            }
        });
        rv_list_img.setAdapter(goodsSpellAdapter);

        // Inflated against the grid's parent for layout params but not attached; addHeaderView
        // places it above the rows so it scrolls with the grid.
        View headView = getLayoutInflater().inflate(R.layout.layout_goods_spell_details, (ViewGroup) rv_list_img.getParent(), false);
        rl_goods_short_info = headView.findViewById(R.id.rl_goods_short_info);
        viewPager = headView.findViewById(R.id.viewPager);
        tv_img_current = headView.findViewById(R.id.tv_img_current);
        tv_img_total = headView.findViewById(R.id.tv_img_total);
        tv_goods_price = headView.findViewById(R.id.tv_goods_price);
        iv_coupon_label = headView.findViewById(R.id.iv_coupon_label);
        tv_original_price = headView.findViewById(R.id.tv_original_price);
        tv_title = headView.findViewById(R.id.tv_title);
        ll_goods_detail_parameter = headView.findViewById(R.id.ll_goods_detail_parameter);
        ll_coupon = headView.findViewById(R.id.ll_coupon);
        tv_coupon_price = headView.findViewById(R.id.tv_coupon_price);
        v_coupon = headView.findViewById(R.id.v_coupon);

        ll_basic_text = headView.findViewById(R.id.ll_basic_text);
        tv_basic_text = headView.findViewById(R.id.tv_basic_text);

        rl_goods_detail_img = headView.findViewById(R.id.rl_goods_detail_img);

        goodsSpellAdapter.addHeaderView(headView);

        // Load-more stays off until updateData sees is_next == 1; pull-to-refresh is not used.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        // The cast holds because GridLayoutManager extends LinearLayoutManager. With current 1 and
        // rowCount 10, a last visible position of 6 gives 10 - 6 = 4, below 5, so preRefresh is
        // requested; once there are more than 8 rows, fewer than 6 rows beyond the last visible
        // one also request it.
        rv_list_img.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (current * rowCount - lastVisibleItemPosition < rowCount / 2) {
                    refreshLayout.preRefresh();
                }
                if (detailDesc.size() > 8) {
                    int itemCount = detailDesc.size();
                    if (itemCount - lastVisibleItemPosition < 6) {
                        refreshLayout.preRefresh();
                    }
                }
            }
        });

        FontCache.setTextFont(tv_goods_price, tv_original_price,tv_group_commission_price,tv_commission_price,tv_coupon_price);
        // Asks for the page after the last one applied; a failure leaves current unchanged so the
        // next attempt asks for the same page.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                initRequest(current + 1);
            }
        });
    }

    /**
     * The parameter shadows the field; the field changes only in updateData. Earlier tracked calls
     * are cleared before the new call is registered, and a failure ends any running refresh or
     * load-more indicator.
     */
    public void initRequest(int current) {
        clearUdpHttp();
        addUdpHttp(GoodsGroupUdp.get().getShoppingGuide(current, rowCount, new HttpCallBack<PageEntity<GoodsLikeResult>>() {
            @Override
            public void onSuccess(PageEntity<GoodsLikeResult> result) {
                updateData(result.getRows(), current, result.getIs_next());
            }

            @Override
            public void onFailure(String msg) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        }));
    }

    /**
     * Records the page, lets more pages load only when the server reports is_next == 1, and
     * finishes the load-more indicator only for later pages, since page 1 comes from
     * updateGoodsData and not from a load-more gesture.
     */
    public void updateData(List<GoodsLikeResult> dataList, int current, int is_next) {
        this.current = current;
        if (is_next == 1) {
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableLoadMore(false);
        }
        if (current != 1) {
            refreshLayout.finishLoadMore();
        }
        // Each result becomes a span-1 row tagged left or right by isLikeLeft, appended after the
        // detail rows.
        for (GoodsLikeResult goodsLikeResult : dataList) {
            GoodsSpellMultipleItem goodsSpellMultipleItem = new GoodsSpellMultipleItem(3,1);
            goodsSpellMultipleItem.setGoodsLikeResult(goodsLikeResult);
            if (isLikeLeft) {
                isLikeLeft = false;
                goodsSpellMultipleItem.setLikeLeft(true);
            } else {
                isLikeLeft = true;
                goodsSpellMultipleItem.setLikeLeft(false);
            }
            detailDesc.add(goodsSpellMultipleItem);
        }
        goodsSpellAdapter.notifyDataSetChanged();
    }

    /**
     * The cache map is keyed by num_iid: a non-null entry is applied at once, a key with a null
     * value triggers an immediate request, and a missing key waits 6 seconds for user_type 3 or 15
     * seconds otherwise, requesting only if no result arrived meanwhile through the receiver.
     */
    @Override
    public void initData() {
        if (PhoneApplication.getInstance().goodsHtmlMap.containsKey(goodsInfo.getNum_iid())) {
            GoodsHtmlResult goodsHtmlResultTemp = PhoneApplication.getInstance().goodsHtmlMap.get(goodsInfo.getNum_iid());
            if (goodsHtmlResultTemp != null) {
                requestSuccess();
                updateGoodsData(goodsHtmlResultTemp);
            } else {
                Timber.e("TaoBaoDataUtilsinitData");
                initRequest();
            }
        } else {
            PhoneApplication.getInstance().runOnUiThreadDelay(new Runnable() {
                @Override
                public void run() {
                    if (goodsHtmlResult == null) {
                        initRequest();
                    }
                }
            }, goodsInfo.getUser_type() == 3 ? 6000 : 15000);
        }
        // The favorites lookup runs whatever the detail state, and its id drives the star icon and
        // the favorites click.
        FavoritesUdp.get().getGroupGoodsFavorites(goodsInfo.getNum_iid(), goodsInfo.getUser_type(), activity, new HttpCallBack<Integer>() {
            @Override
            public void onSuccess(Integer favorites_id) {
                GoodsSpellDetailsActivity.this.favorites_id = favorites_id;
                if (favorites_id > 0) {
                    iv_favorites.setImageResource(R.drawable.icon_store_favorites_pressed);
                } else {
                    iv_favorites.setImageResource(R.drawable.icon_store_favorites_normal);
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * Makes the pager square by setting its height to widthPixels, and shows price minus coupon:
     * price 59.9 with coupon 10 shows 49.9, with the original price, coupon row and label shown
     * only when the coupon is above 0.
     */
    public void updateView() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        params.height = widthPixels;
        viewPager.setLayoutParams(params);
        viewPager.requestFocus();
        viewPager.setFocusable(true);
        viewPager.setFocusableInTouchMode(true);
        scrollHeight = DensityUtil.dip2px(this, 120);
        tv_tab_goods.setSelected(true);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(0);

        double coupon_price = goodsInfo.getCoupon_price();
        double max_commission_price = goodsInfo.getMax_commission_price();
        double price = goodsInfo.getPrice();
        propsEntity.goods_price = price-coupon_price;
        tv_goods_price.setText(StringUtils.getFeeString(propsEntity.goods_price));
        propsEntity.pic_url = goodsInfo.getPic_url();
        if (coupon_price > 0) {
            iv_coupon_label.setVisibility(View.VISIBLE);
            tv_original_price.setVisibility(View.VISIBLE);
            v_coupon.setVisibility(View.VISIBLE);
            ll_coupon.setVisibility(View.VISIBLE);
            tv_coupon_price.setText("¥"+StringUtils.getPriceDecimal(coupon_price));
            tv_original_price.setText(StringUtils.getFormatPriceString(price, false, 0.9f, 0.80f));
        } else {
            iv_coupon_label.setVisibility(View.GONE);
            ll_coupon.setVisibility(View.GONE);
            v_coupon.setVisibility(View.GONE);
            tv_original_price.setVisibility(View.GONE);
        }
        UIUtil.setTextImgSpan(goodsInfo.getUser_type(),goodsInfo.getTitle(),tv_title,activity);

        // The commission rows appear only for positive amounts, and the normal commission row is
        // hidden again when both commission_rate and direct_buy_status are 0, even with a positive
        // price.
        if (goodsInfo.getMax_group_commission_price() > 0) {
            ll_group_commission_price.setVisibility(View.VISIBLE);
            tv_group_commission_price.setText("¥" + StringUtils.getPriceDecimal(goodsInfo.getMax_group_commission_price()));
        } else {
            ll_group_commission_price.setVisibility(View.GONE);
        }

        if (goodsInfo.getMax_commission_price() > 0) {
            ll_commission_price.setVisibility(View.VISIBLE);
            tv_commission_price.setText("¥" + StringUtils.getPriceDecimal(max_commission_price));
        } else {
            ll_commission_price.setVisibility(View.GONE);
        }

        if (goodsInfo.getCommission_rate() == 0 && goodsInfo.getDirect_buy_status() == 0) {
            ll_commission_price.setVisibility(View.GONE);
        }

        if (goodsInfo.getCompensate_price() > 0) {
            tv_compensate_price.setVisibility(View.VISIBLE);
            propsEntity.compensate_price = StringUtils.getPrice(goodsInfo.getCompensate_price());
            tv_compensate_price.setText("24小时内，拼团不成功赔付¥"+propsEntity.compensate_price);
        } else {
            tv_compensate_price.setVisibility(View.GONE);
        }

        // user_type 0, 1 and any unlisted value share the default purchase label; 2 and 3 have
        // their own.
        switch (goodsInfo.getUser_type()) {
            case 0:
            case 1:
            default:
                tv_commission_info.setText("去淘宝购买");
                break;
            case 2:
                tv_commission_info.setText("去拼多多购买");
                break;
            case 3:
                tv_commission_info.setText("去京东购买");
                break;
        }

        // Purchase quantity starts at 1 for the spec dialog.
        propsEntity.num = 1;
    }

    /**
     * Stops the countdown first, then returns if a result is already applied, so repeated
     * deliveries from the cache, the receiver and the requests cannot add pager entries or grid
     * rows twice.
     */
    public void updateGoodsData(GoodsHtmlResult result) {
        handler.removeCallbacksAndMessages(null);
        if (goodsHtmlResult != null) {
            return;
        }
        goodsHtmlResult = result;
        // Later views and clicks use goodsInfo, so the server's rebate_info replaces the caller's
        // copy before updateView reads it.
        goodsInfo = goodsHtmlResult.rebate_info;
        updateView();
        GoodsItemResult goodsItemResult = goodsHtmlResult.item;

        //添加视频
        if (goodsItemResult.videos != null && StringUtils.isNotEmpty(goodsItemResult.videos.url)) {
            // The video goes in first so it sits at index 0, which onActivityResult and onResume
            // rely on.
            ImageEntity imageEntity = new ImageEntity();
            imageEntity.setUrl(goodsItemResult.videos.url);
            imageEntity.setImltemp(goodsItemResult.videos.videoThumbnailURL);
            imageEntity.setType(8);
            list.add(imageEntity);
        }

        String small_images = goodsInfo.getSmall_images();
        if (StringUtils.isNotEmpty(small_images)) {
            // The URLs are split on the pipe character (escaped because split takes a regex):
            // "a.jpg|b.jpg" with a video gives three entries and a total of 3; with no small
            // images the single goods_pic is used.
            String[] split = small_images.split("\\|");
            int length = split.length;
            tv_img_current.setText(String.valueOf(1));
            for (int i = 0; i < length; i++) {
                ImageEntity imageEntity = new ImageEntity();
                imageEntity.setUrl(split[i]);
                imageEntity.setType(3);
                list.add(imageEntity);
            }
        } else {
            ImageEntity imageEntity = new ImageEntity();
            imageEntity.setUrl(goodsInfo.getGoods_pic());
            imageEntity.setType(3);
            list.add(imageEntity);
        }
        tv_img_total.setText(list.size() + "");
        // Listeners are attached only here, after the data they read exists, and only once because
        // of the guard above.
        addListener();

        if (goodsItemResult.videos != null && StringUtils.isNotEmpty(goodsItemResult.videos.url)) {
            // Posted so the pager has laid out its child pages, which startPlay finds by tag.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    startPlay(0);
                }
            });
        }

        tv_basic_text.setText(goodsItemResult.basicText);
        // Detail images become span-2 grid rows and the web container is hidden; with none, the
        // detail URL loads in a web view inside that container instead.
        if (goodsItemResult.detailDesc.size() > 0) {
            rl_goods_detail_img.setVisibility(View.GONE);
            for (int i = 0; i < goodsItemResult.detailDesc.size(); i++) {
                GoodsImageResult goodsImageResult = goodsItemResult.detailDesc.get(i);
                GoodsSpellMultipleItem goodsSpellMultipleItem = new GoodsSpellMultipleItem(1,2);
                goodsSpellMultipleItem.setGoodsImageResult(goodsImageResult);
                detailDesc.add(goodsSpellMultipleItem);
            }
            goodsSpellAdapter.notifyDataSetChanged();
        } else {
            rl_goods_detail_img.setVisibility(View.VISIBLE);
            GoodsWebView goodsWebView = new GoodsWebView();
            mWebView = goodsWebView.initWebView(activity,10);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mWebView.setLayoutParams(layoutParams);
            rl_goods_detail_img.addView(mWebView);
            goodsWebView.load(goodsHtmlResult.item.detailDescUrl, "0","",null);
        }
        // One closing item follows the detail rows and precedes the list goods that initRequest(1)
        // appends.
        GoodsSpellMultipleItem goodsSpellMultipleItem = new GoodsSpellMultipleItem(2,2);
        detailDesc.add(goodsSpellMultipleItem);
        goodsSpellAdapter.notifyDataSetChanged();

        // With no basic parameters the basic row and the coupon divider are hidden; when the
        // coupon row is also hidden the whole parameter block goes.
        if (goodsItemResult.basic.size() == 0) {
            ll_basic_text.setVisibility(View.GONE);
            v_coupon.setVisibility(View.GONE);
        }

        if (ll_coupon.getVisibility() == View.GONE && ll_basic_text.getVisibility() == View.GONE) {
            ll_goods_detail_parameter.setVisibility(View.GONE);
        }

        initRequest(1);
        NexusUdp.getInstance().getAccounts(null);
    }

    /**
     * Pager pages are sized by widthPixels to match the square pager set in updateView.
     */
    private void addListener() {
        rl_top_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.quickDialog(activity);
            }
        });

        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(widthPixels, list, false, activity);
        viewPager.setAdapter(imagePagerAdapter);
        // A tap opens the preview with the whole list, the tapped index and the video's mute
        // state, position and play flag; the result comes back through onActivityResult with
        // request code 1.
        imagePagerAdapter.setOnItemClickListener(new ImagePagerAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position, ImageEntity imageEntity) {
                Timber.e("点击:" + (mVideoView.getCurrentPosition()) + "  isMute:" + mVideoView.isMute());
                Intent intent1 = new Intent(activity, PicturePreviewActivity.class);
                intent1.putExtra("imageList", (ArrayList) list);
                intent1.putExtra("position", position);
                intent1.putExtra("isMute",mVideoView.isMute());
                intent1.putExtra("currentPosition",mVideoView.getCurrentPosition());
                intent1.putExtra("isPlay",isPlay);
                startActivityForResult(intent1, 1);
            }
        });

        // mCurItem is the page at drag start; any scroll report for a lower position marks the
        // swipe as reverse, e.g. dragging from page 2 and seeing position 1.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            private int mCurItem;
            private boolean mIsReverseScroll;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                //position为正在展示的页下标，positionOffset为偏移的百分百，positionOffsetPixels为偏移的像素大小
                if (position == mCurItem) {
                    return;
                }
                mIsReverseScroll = position < mCurItem;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The counter updates for every page, but startPlay runs only when the page
                // differs from the last one handled.
                tv_img_current.setText(String.valueOf(position + 1));
                if (position == mCurPos) return;
                startPlay(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                //state为页面状态 有三种状态,idle 空闲,dragg 进行中,settling 滑动后自然沉降的状态.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    //拖动状态时记录当前page下标
                    mCurItem = viewPager.getCurrentItem();
                }
                // Preloading resumes only when the pager is idle and pauses while dragging or
                // settling, passing the current page and swipe direction.
                if (state == ViewPager.SCROLL_STATE_IDLE) {//未拖动
                    mPreloadManager.resumePreload(mCurPos, mIsReverseScroll);
                } else {
                    mPreloadManager.pausePreload(mCurPos, mIsReverseScroll);
                }
            }
        });

        rv_list_img.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The top bar is transparent at the top, fades in over scrollHeight, and is opaque
                // beyond: with scrollHeight 360px, mScrollY 180 gives alpha 127 with light icons,
                // and 240 gives 170, above 150, with dark icons; the tab row shows only past
                // scrollHeight.
                mScrollY = mScrollY + dy;
                if (mScrollY <= 0) {
                    ll_top.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    iv_top_left.setImageResource(R.drawable.topnav_goods_back_bg);
                    iv_top_right.setImageResource(R.drawable.icon_top_more);
                    ll_tab.setVisibility(View.INVISIBLE);
                } else if (mScrollY <= scrollHeight) {
                    float scale = (float) mScrollY / scrollHeight;
                    float alpha = (255 * scale);
                    ll_top.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                    if (alpha > 150) {
                        iv_top_left.setImageResource(R.drawable.topnav_back);
                        iv_top_right.setImageResource(R.drawable.icon_top_more_black);
                    } else {
                        ll_tab.setVisibility(View.INVISIBLE);
                        iv_top_left.setImageResource(R.drawable.topnav_goods_back_bg);
                        iv_top_right.setImageResource(R.drawable.icon_top_more);
                    }
                } else {
                    ll_tab.setVisibility(View.VISIBLE);
                    ll_top.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    iv_top_left.setImageResource(R.drawable.topnav_back);
                    iv_top_right.setImageResource(R.drawable.icon_top_more_black);
                }

                // The pager is widthPixels tall, so the detail tab is selected once the scroll
                // passes the pager.
                if (mScrollY < widthPixels) {
                    tv_tab_goods.setSelected(true);
                    tv_tab_detail.setSelected(false);
                    line_goods.setVisibility(View.VISIBLE);
                    line_detail.setVisibility(View.INVISIBLE);
                    iv_turn_up.setVisibility(View.GONE);
                } else {
                    tv_tab_goods.setSelected(false);
                    tv_tab_detail.setSelected(true);
                    iv_turn_up.setVisibility(View.VISIBLE);
                    line_goods.setVisibility(View.INVISIBLE);
                    line_detail.setVisibility(View.VISIBLE);
                }
            }
        });


        ll_basic_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // goodsHtmlResult is set before addListener runs, so the basic list is available
                // here.
                DialogUtils.goodsBasicDialog(activity, goodsHtmlResult.item.basic);
            }
        });

        iv_turn_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_top.setBackgroundColor(Color.argb(0, 255, 255, 255));
                iv_top_left.setImageResource(R.drawable.topnav_goods_back_bg);
                iv_top_right.setImageResource(R.drawable.icon_top_more);
                ll_tab.setVisibility(View.INVISIBLE);
                // RecyclerView reports a jump from scrollToPosition with dx and dy of 0, so
                // mScrollY is reset by hand to keep it in step with the top bar.
                mScrollY = 0;
                rv_list_img.scrollToPosition(0);
            }
        });

        ll_tab_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_top.setBackgroundColor(Color.argb(0, 255, 255, 255));
                iv_top_left.setImageResource(R.drawable.topnav_goods_back_bg);
                iv_top_right.setImageResource(R.drawable.icon_top_more);
                ll_tab.setVisibility(View.INVISIBLE);
                // Same reset as the scroll-up button, keeping mScrollY and the top bar consistent
                // after the jump.
                mScrollY = 0;
                rv_list_img.scrollToPosition(0);
            }
        });

        ll_commission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the login check, user_type 2 opens the mobile URL, above 2 opens getUrl,
                // and below 2 first needs authorization before rebateBuy.
                if (!UIUtil.needLogin(activity)) {
                    if (goodsInfo.getUser_type() >= 2) {
                        if (goodsInfo.getUser_type() == 2) {
                            UIUtil.gotoPdd(goodsInfo.getUrl_list().mobile_url, activity);
                        } else {
                            UIUtil.gotoJD(goodsInfo.getUrl(), activity);
                        }
                    } else {
                        if (!UIUtil.needTaoAuth(activity)) {
                            UIUtil.rebateBuy(goodsInfo, activity);
                        }
                    }
                }
            }
        });

        ll_group_commission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The group commission price is copied into propsEntity so the spec dialog
                // receives it with the other purchase values.
                propsEntity.group_commission_price = goodsInfo.getMax_group_commission_price();
                DialogUtils.goodsSpecsSelectDialog(0, goodsInfo, propsEntity, goodsHtmlResult.item.skuInfo,GoodsSpellDetailsActivity.this);
            }
        });

        ll_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message screen opens only when a positive "gid" is stored in preferences;
                // otherwise the click does nothing.
                if (ValueUtils.getPrefsLong("gid",0) > 0) {
                    Intent intent = new Intent(activity, SendMsgActivity.class);
                    intent.putExtra("fid", ValueUtils.getPrefsLong("gid",0));
                    intent.putExtra("goodsInfo",goodsInfo);
                    startActivity(intent);
                }
            }
        });

        ll_favorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deleting resets the id to 0; adding stores the id the server returns. Either
                // failure leaves the id and icon unchanged.
                if (favorites_id > 0) {
                    FavoritesUdp.get().delGroupGoodsFavorites(favorites_id+"",activity, new HttpCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            favorites_id = 0;
                            iv_favorites.setImageResource(R.drawable.icon_store_favorites_normal);
                        }

                        @Override
                        public void onFailure(String msg) {

                        }
                    });
                } else {
                    FavoritesUdp.get().addGroupGoodsFavorites(goodsInfo.getNum_iid(), goodsInfo.getUser_type(), goodsInfo.getLog_id(), StringUtils.getPrice(propsEntity.goods_price), StringUtils.getPrice(goodsInfo.getMax_group_commission_price()), StringUtils.getPrice(goodsInfo.getMax_commission_price()), activity, new HttpCallBack<Integer>() {
                        @Override
                        public void onSuccess(Integer favorites_id) {
                            GoodsSpellDetailsActivity.this.favorites_id = favorites_id;
                            if (favorites_id > 0) {
                                iv_favorites.setImageResource(R.drawable.icon_store_favorites_pressed);
                            } else {
                                iv_favorites.setImageResource(R.drawable.icon_store_favorites_normal);
                            }
                        }

                        @Override
                        public void onFailure(String msg) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Scans only the pager's attached children (pages within the offscreen limit) for the holder
     * whose mPosition matches; mCurPos moves only when one is found, and any exception is caught
     * and logged.
     */
    private void startPlay(int position) {
        Timber.e("startPlay:" + position);
        try {
            int count = viewPager.getChildCount();
            for (int i = 0; i < count; i++) {
                View itemView = viewPager.getChildAt(i);
                ImagePagerAdapter.ViewHolder viewHolder = (ImagePagerAdapter.ViewHolder) itemView.getTag();
                final int index = viewHolder.mPosition;
                if (index == position) {
                    ImageEntity imageEntity = list.get(position);
                    if (imageEntity.getType() == 8) {
                        // The shared VideoView is detached from its previous page before it is
                        // added at index 0 of this page's container, below the page's other views.
                        Utils.removeViewFormParent(mVideoView);
                        String playUrl = mPreloadManager.getPlayUrl(imageEntity.getUrl());
                        L.i("startPlay: " + "position: " + position + "  url: " + playUrl);
                        mVideoView.setUrl(playUrl);
                        mController.addControlComponent(viewHolder.mTikTokView, true);
                        viewHolder.mPlayerContainer.addView(mVideoView, 0);
                        if (isPlay) {
                            mVideoView.start();
                        } else {
                            mVideoView.pause();
                        }
                    } else {
                        // Any non-video page pauses the shared player, so leaving the video page
                        // stops sound.
                        mVideoView.pause();
                    }
                    mCurPos = position;
                    break;
                }
            }
        } catch (Exception e) {
            Timber.e("视频播放失败");
        }

    }

    /**
     * Shows the loading view again, then requests by user_type: 0 and 1 go through the login flow,
     * which does not call updateGoodsData itself, leaving the receiver's type 1 case as the path
     * that applies its result from goodsHtmlMap; other types fetch and apply the result directly.
     */
    @Override
    public void initRequest() {
        requestLoading();
        if (goodsInfo.getUser_type() == 0 || goodsInfo.getUser_type() == 1) {
            TBUtils.getInstance().tbLogin(new TBUtils.TaoLoginStateCallBack() {
                @Override
                public void successBack() {
                    Log.e("dialog", "login success");
                    goodsInfo.isShowDialog = false;
                    UIUtil.openByBizCode(goodsInfo, activity);
                }

                @Override
                public void failBack() {
                    Log.e("dialog", "login failBack");
                    // Failure is shown only when no result has been applied, and is posted through
                    // ll_load to run on the UI thread.
                    if (goodsHtmlResult == null) {
                        ll_load.post(new Runnable() {
                            @Override
                            public void run() {
                                requestFail("加载失败请重试");
                            }
                        });
                    }
                }
            }, activity);
        } else {
            new JdDataUtils().getJdData(goodsInfo.getLog_id(), goodsInfo.getNum_iid(), activity, new HttpCallBack<GoodsHtmlResult>() {
                @Override
                public void onSuccess(GoodsHtmlResult result) {
                    updateGoodsData(result);
                    ll_load.post(new Runnable() {
                        @Override
                        public void run() {
                            requestSuccess();
                        }
                    });
                }

                @Override
                public void onFailure(String msg) {
                    if (goodsHtmlResult == null) {
                        ll_load.post(new Runnable() {
                            @Override
                            public void run() {
                                requestFail(msg);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Replaces the loading area's content with a fresh view, repoints tv_loading at it, and
     * restarts the countdown at 9.
     */
    @Override
    public void requestLoading() {
        ll_load.removeAllViews();
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_discount_loading, null);
        tv_loading = view.findViewById(R.id.tv_loading);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        ll_load.addView(view);
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(9, 1000);
    }

    /**
     * Unregisters the shared listener and the receiver, stops the countdown, detaches the web view
     * before destroying it, releases the player and removes preload tasks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MsgRedCount.getInstance().removeMsgRedCountListener(msgRedCountListener);
        handler.removeCallbacksAndMessages(null);
        if (mWebView != null) {
            rl_goods_detail_img.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        if(goodsSpellDetailsBroadcast != null){
            unregisterReceiver(goodsSpellDetailsBroadcast);
        }
        if (mVideoView != null) {
            mVideoView.release();
        }
        mPreloadManager.removeAllPreloadTask();

    }

    /**
     * Reacts to the "type" extra: 1 applies the cached result if none is applied yet, 3 shows
     * failure only when nothing was applied, 4 closes the screen, and 2 or any other value does
     * nothing. The local variable shadows the field, hence the qualified access.
     */
    public class GoodsSpellDetailsBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("type", 0);
            switch (type) {
                case 1:
                    //商品详情
                    GoodsHtmlResult goodsHtmlResult = PhoneApplication.getInstance().goodsHtmlMap.get(goodsInfo.getNum_iid());
                    if (goodsHtmlResult != null) {
                        if (GoodsSpellDetailsActivity.this.goodsHtmlResult == null) {
                            updateGoodsData(goodsHtmlResult);
                            requestSuccess();
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (GoodsSpellDetailsActivity.this.goodsHtmlResult == null) {
                        requestFail("加载失败请重试");
                    }
                    break;
                case 4:
                    finish();
                    break;
            }
        }
    }

    /**
     * Restores the state returned by the preview; the seek applies only when the first entry is
     * the video, and moving the pager fires onPageSelected, which calls startPlay if the page
     * differs from mCurPos.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            int position = data.getIntExtra("position", 0);
            long currentPosition = data.getLongExtra("currentPosition",0);
            isPlay = data.getBooleanExtra("isPlay",false);
            if (list.size() > 0 && list.get(0).getType() == 8) {
                mVideoView.seekTo(currentPosition);
            }
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Resumes only when the video page is current and playback was on; onPause pauses the player
     * in every case.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null && isPlay && mCurPos == 0) {
            mVideoView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }
}
