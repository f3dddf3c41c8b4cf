/*
 * Renders the signed-in user's profile screen inside MainActivity. It shows the avatar, nickname,
 * earnings totals, partner counts, withdrawable balance, browse and favourite counts, order-status
 * badges and a four-column grid of shortcut icons. initInfo draws a UserEntity: first the
 * application's cached one, and again whenever it is called with newer data. refreshData and
 * initRequest fetch fresh account data and order counts, and pull-to-refresh triggers both. A
 * scroll listener fades a white header in over the first 120dp and keeps the status-bar style in
 * step. onAttach must store the host activity before onCreateView binds views, because initView
 * and addListener use both.
 */
package com.id10000.jdd.ui.newversion.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.db.entity.UserEntity;
import com.id10000.jdd.frame.common.DensityUtil;
import com.id10000.jdd.frame.common.FontCache;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.dialog.DialogUtils;
import com.id10000.jdd.frame.glide.GlideApp;
import com.id10000.jdd.frame.ui.RoundImageView;
import com.id10000.jdd.udp.GoodsGroupUdp;
import com.id10000.jdd.udp.NexusUdp;
import com.id10000.jdd.udp.result.GroupOrderCountResult;
import com.id10000.jdd.udp.result.StatisticsResult;
import com.id10000.jdd.ui.MainActivity;
import com.id10000.jdd.ui.WebActivity;
import com.id10000.jdd.ui.browse.BrowseActivity;
import com.id10000.jdd.ui.favorites.FavoritesActivity;
import com.id10000.jdd.ui.goodsweb.GoodsOrderDetailsActivity;
import com.id10000.jdd.ui.newversion.main.adapter.FunctionAdapter;
import com.id10000.jdd.ui.newversion.main.model.IconEntity;
import com.id10000.jdd.ui.newversion.user.BindAliAccountActivity;
import com.id10000.jdd.ui.newversion.user.IncomeActivity;
import com.id10000.jdd.ui.newversion.user.MyOrderActivity;
import com.id10000.jdd.ui.newversion.user.WithdrawalActivity;
import com.id10000.jdd.ui.setting.SetUserInfoActivity;
import com.id10000.jdd.ui.team.InviteActivity;
import com.id10000.jdd.ui.team.MyTeamActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.solsalin.inface.HttpCallBack;

/**
 * 我的Fragment
 */
public class UserFragment extends Fragment {

    @BindView(R.id.ll_top)
    LinearLayout ll_top;
    @BindView(R.id.ll_top_bg)
    LinearLayout ll_top_bg;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.riv_head)
    RoundImageView iv_head;
    @BindView(R.id.tv_bind_ali_account)
    TextView tv_bind_ali_account;
    @BindView(R.id.ll_bind_tip)
    LinearLayout ll_bind_tip;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.ll_user_underLine)
    LinearLayout ll_user_underLine;
    @BindView(R.id.rl_income)
    RelativeLayout rl_income;
    @BindView(R.id.tv_waitpay_tip)
    TextView tv_waitpay_tip;
    @BindView(R.id.tv_waitsend_tip)
    TextView tv_waitsend_tip;
    @BindView(R.id.tv_waitgoods_tip)
    TextView tv_waitgoods_tip;
    @BindView(R.id.tv_after_sales_tip)
    TextView tv_after_sales_tip;
    @BindView(R.id.ll_wait_goods)
    LinearLayout ll_wait_goods;
    @BindView(R.id.iv_goods_pic)
    ImageView iv_goods_pic;
    @BindView(R.id.tv_logistics_remark)
    TextView tv_logistics_remark;
    @BindView(R.id.ll_all_order)
    LinearLayout ll_all_order;
    @BindView(R.id.tv_save_money)
    TextView tv_save_money;
    @BindView(R.id.tv_balance)
    TextView tv_balance;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_mine_code)
    ImageView iv_mine_code;
    @BindView(R.id.rl_setting)
    RelativeLayout rl_setting;
    @BindView(R.id.tv_account_money)
    TextView tv_account_money;
    @BindView(R.id.tv_1)
    TextView tv_1;
    @BindView(R.id.tv_2)
    TextView tv_2;
    @BindView(R.id.tv_3)
    TextView tv_3;
    @BindView(R.id.ll_save_money)
    LinearLayout ll_save_money;
    @BindView(R.id.iv_wait_goods)
    ImageView iv_wait_goods;
    @BindView(R.id.ll_balance)
    LinearLayout ll_balance;
    @BindView(R.id.tv_yg_money)
    TextView tv_yg_money;
    @BindView(R.id.ll_yg)
    LinearLayout ll_yg;
    @BindView(R.id.ll_dz)
    LinearLayout ll_dz;
    @BindView(R.id.rl_after_sales)
    RelativeLayout rl_after_sales;
    @BindView(R.id.tv_browse)
    TextView tv_browse;
    @BindView(R.id.ll_browse)
    LinearLayout ll_browse;
    @BindView(R.id.tv_favorites)
    TextView tv_favorites;
    @BindView(R.id.ll_favorites)
    LinearLayout ll_favorites;
    @BindView(R.id.rl_waitpay)
    RelativeLayout rl_waitpay;
    @BindView(R.id.rl_waitsend)
    RelativeLayout rl_waitsend;
    @BindView(R.id.rl_waitgoods)
    RelativeLayout rl_waitgoods;
    @BindView(R.id.iv_customer_service)
    ImageView iv_customer_service;
    @BindView(R.id.iv_setting)
    ImageView iv_setting;
    @BindView(R.id.statusBarView)
    View statusBarView;
    @BindView(R.id.rv_function)
    RecyclerView rv_function;


    /**
     * Last vertical scroll offset of scrollView in pixels, written only by the scroll listener.
     * setStatusState reads it to restyle the status bar, and onHeaderMoving reads it to offset the
     * header background.
     */
    private int mScrollY;
    private GradientDrawable msgTip;
    /**
     * Header background alpha in the range 0 to 255. It is recomputed only while the scroll sits
     * between 1 and scrollHeight, so outside that band it keeps its last in-band value.
     */
    private float alpha;
    /**
     * Pixel equivalent of 120dp, set in initView. It is the scroll distance over which the header
     * goes from fully transparent to fully opaque white.
     */
    private int scrollHeight;
    /**
     * Host activity, cast in onAttach, so hosting this fragment in anything other than
     * MainActivity throws ClassCastException. refreshData and every click handler rely on it.
     */
    private MainActivity activity;
    /**
     * Last entity handed to initInfo, stored before the null and unbound-view checks, so it can
     * hold a value that was never drawn.
     */
    private UserEntity userEntity;
    /**
     * Mirrors the flag from onHiddenChanged so that onResume restyles the status bar only while
     * this fragment is the visible one.
     */
    private boolean hidden;
    FunctionAdapter functionAdapter;

    /**
     * Keeps the host as MainActivity before any view work starts; onCreateView depends on this
     * field being set.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
    }

    /**
     * Binding has to come first, because initView and addListener dereference the bound views
     * straight away.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_user, container, false);
        ButterKnife.bind(this, mView);
        initView();
        addListener();
        return mView;
    }

    /**
     * A resume while hidden behind another fragment must not take over the status bar, so the
     * style is re-applied only when visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!hidden) {
            setStatusState();
        }
    }

    /**
     * Showing the fragment again does not trigger a scroll event, so the status-bar style matching
     * the current scroll position is restored here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            setStatusState();
        }
    }

    /**
     * Follows the same three bands as the scroll listener. At the top it passes false, past
     * scrollHeight it passes true, and in between it passes true only when alpha exceeds 150. For
     * example, with scrollHeight 360 and mScrollY 240, alpha is 170, so true is passed.
     */
    private void setStatusState() {
        UIUtil.setStatus(this, false, statusBarView);
        if (mScrollY <= 0) {
            UIUtil.setStatus(this, false, statusBarView);
        } else if (mScrollY <= scrollHeight) {
            if (alpha > 150) {
                UIUtil.setStatus(this, true, statusBarView);
            } else {
                UIUtil.setStatus(this, false, statusBarView);
            }
        } else {
            UIUtil.setStatus(this, true, statusBarView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void initView() {
        // At a density of 3 this gives 360px, the value used in the fade examples below.
        scrollHeight = DensityUtil.dip2px(activity, 120);
        // Only pull-down refresh is used; loading more from the bottom is switched off.
        refreshLayout.setEnableLoadMore(false);
        msgTip = (GradientDrawable) getResources().getDrawable(R.drawable.bg_msg_tip);

        // FontCache styles all the numeric text fields together.
        FontCache.setTextFont(tv_balance, tv_browse, tv_favorites, tv_1, tv_2, tv_3, tv_save_money, tv_account_money, tv_yg_money);

        // Draws the cached entity straight away with isRefreshData false, so the refresh layout is
        // left alone on first display.
        initInfo(PhoneApplication.getInstance().getUserEntity(), false);

        // Requests fresh account data. Order-count badges are not requested here; within this
        // class initRequest runs only from the pull-to-refresh listener.
        refreshData();
        UIUtil.createSharePoster(activity);

        // With nested scrolling off, the grid scrolls with the enclosing NestedScrollView instead
        // of on its own.
        rv_function.setNestedScrollingEnabled(false);
        // Four columns, so the six entries from getStoreList fill one row of four and one row of
        // two.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4, RecyclerView.VERTICAL, false);
        rv_function.setLayoutManager(manager);
        functionAdapter = new FunctionAdapter(getStoreList(), getActivity());
        rv_function.setAdapter(functionAdapter);
    }

    /**
     * Builds a fixed list of six shortcut entries, each a drawable id plus a label. The list order
     * is the on-screen order in the grid.
     */
    public List<IconEntity> getStoreList() {
        List<IconEntity> iconList = new ArrayList<>();

        IconEntity entity = new IconEntity();
        entity.icon = R.drawable.icon_mine_guide;
        entity.name = "新手引导";
        iconList.add(entity);

        IconEntity entity1 = new IconEntity();
        entity1.icon = R.drawable.icon_mine_invitation;
        entity1.name = "邀请好友";
        iconList.add(entity1);

        IconEntity entity2 = new IconEntity();
        entity2.icon = R.drawable.icon_mine_service;
        entity2.name = "客服服务";
        iconList.add(entity2);

        IconEntity entity3 = new IconEntity();
        entity3.icon = R.drawable.icon_mine_question;
        entity3.name = "常见问题";
        iconList.add(entity3);

        IconEntity entity4 = new IconEntity();
        entity4.icon = R.drawable.icon_mine_agreement;
        entity4.name = "隐私政策";
        iconList.add(entity4);

        IconEntity entity5 = new IconEntity();
        entity5.icon = R.drawable.icon_mine_feedback;
        entity5.name = "意见反馈";
        iconList.add(entity5);

        return iconList;
    }

    public void initInfo(UserEntity userEntity, boolean isRefreshData) {
        this.userEntity = userEntity;
        // Returns early when there is no user, or when views are not yet bound, for example when
        // called before onCreateView. An early return also skips finishRefresh.
        if (userEntity == null || tv_nickname == null)
            return;
        // Only a call that answers a pull-to-refresh ends the spinner; the first draw from the
        // cached entity passes false.
        if (isRefreshData) {
            refreshLayout.finishRefresh();
        }
        // Memory cache is skipped, so each load goes to Glide's disk cache or the network rather
        // than reusing an in-memory bitmap for the same URL. The placeholder and error image are
        // both the default head icon.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.icon_mine_head)
                .error(R.drawable.icon_mine_head)
                .centerCrop();
        if (!TextUtils.isEmpty(userEntity.getAvatarUrl())) {
            if (activity != null) {
                GlideApp.loadImage(userEntity.getAvatarUrl(), iv_head, options);
            }
        } else {
            // clear cancels any pending Glide request on the view, so an older avatar load cannot
            // overwrite the default icon set just after.
            if (activity != null) {
                GlideApp.clear(iv_head);
                iv_head.setImageResource(R.drawable.icon_mine_head);
            }
        }
        // When the nickname is empty, the label falls back to a prefix plus the uid; a uid of 1024
        // gives "用户1024".
        if (StringUtils.isNotEmpty(userEntity.getNickname())) {
            tv_nickname.setText(userEntity.getNickname());
        } else {
            tv_nickname.setText("用户" + userEntity.getUid());
        }


        // Both amounts start at 0, so the total is the sum of whichever values are present. For
        // example, grant "12.5" and a null estimate show 12.5 as the total, and tv_yg_money keeps
        // its previous text. parseDouble throws NumberFormatException on a non-numeric string, so
        // these fields must hold plain numbers.
        double grantMoney = 0, estimateMoney = 0;
        if (userEntity.getTotal_grant() != null) {
            grantMoney = Double.parseDouble(userEntity.getTotal_grant());
            tv_account_money.setText(StringUtils.getFormatFeeString(grantMoney));
        }

        if (userEntity.getTotal_estimate() != null) {
            estimateMoney = Double.parseDouble(userEntity.getTotal_estimate());
            tv_yg_money.setText(StringUtils.getFormatFeeString(estimateMoney));
        }
        tv_save_money.setText(StringUtils.getFormatFeeString(grantMoney + estimateMoney));

        //         l,2,3级伙伴人数
        tv_1.setText(userEntity.getPull_leve1());
        tv_2.setText(userEntity.getPull_leve2());
        tv_3.setText(userEntity.getPull_leve3());

        // A null or empty balance shows "¥0". Any other value is parsed as a double and formatted
        // by getFormatPriceString.
        String withdrawal = userEntity.getWithdrawable_cash();
        if (TextUtils.isEmpty(withdrawal)) {
            tv_balance.setText("¥0");
        } else {
            tv_balance.setText(StringUtils.getFormatPriceString(Double.parseDouble(withdrawal), false, 0.9f, 0.9f));
        }

        //绑定提示
        if (userEntity.getBinded() == 1) {
            // Only a binding flag of exactly 1 hides the prompt; every other value shows it.
            ll_bind_tip.setVisibility(View.GONE);
        } else {
            ll_bind_tip.setVisibility(View.VISIBLE);
        }
        // Appending an empty string always yields a String, so setText takes the CharSequence
        // overload whatever type the getter returns.
        tv_browse.setText(userEntity.getBrowse_num() + "");
        tv_favorites.setText(userEntity.getFavorites_num() + "");
    }

    /**
     * Fetches order statistics and the latest order awaiting receipt, then updates the
     * pending-delivery card and the four status badges. onFailure is empty, so after a failed
     * request the views keep whatever they last showed.
     */
    public void initRequest() {
        GoodsGroupUdp.get().getGroupOrderCount(new HttpCallBack<GroupOrderCountResult>() {
            @Override
            public void onSuccess(GroupOrderCountResult responseInfo) {
                // A null info means no order is awaiting receipt, so both the arrow image and the
                // card are hidden.
                if (responseInfo.info == null) {
                    iv_wait_goods.setVisibility(View.GONE);
                    ll_wait_goods.setVisibility(View.GONE);
                } else {
                    iv_wait_goods.setVisibility(View.VISIBLE);
                    ll_wait_goods.setVisibility(View.VISIBLE);
                    GlideApp.loadImageNew(responseInfo.info.goods_pic, iv_goods_pic);
                    tv_logistics_remark.setText(responseInfo.info.logistics_remark);
                    // The listener is replaced on every success, so a click always opens the
                    // order_id from the most recent response.
                    ll_wait_goods.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(activity, GoodsOrderDetailsActivity.class);
                            intent.putExtra("order_id", responseInfo.info.order_id);
                            startActivity(intent);
                        }
                    });
                }
                // statistics is dereferenced without a check, so the response must always carry
                // it. Each count above zero shows its badge with the number, and zero hides it.
                StatisticsResult statistics = responseInfo.statistics;
                if (statistics.pay_count > 0L) {
                    tv_waitpay_tip.setVisibility(View.VISIBLE);
                    tv_waitpay_tip.setText(statistics.pay_count + "");
                } else {
                    tv_waitpay_tip.setVisibility(View.GONE);
                }

                if (statistics.take_count > 0L) {
                    tv_waitgoods_tip.setVisibility(View.VISIBLE);
                    tv_waitgoods_tip.setText(statistics.take_count + "");
                } else {
                    tv_waitgoods_tip.setVisibility(View.GONE);
                }

                if (statistics.deliver_count > 0L) {
                    tv_waitsend_tip.setVisibility(View.VISIBLE);
                    tv_waitsend_tip.setText(statistics.deliver_count + "");
                } else {
                    tv_waitsend_tip.setVisibility(View.GONE);
                }

                if (statistics.afterSale_count > 0L) {
                    tv_after_sales_tip.setVisibility(View.VISIBLE);
                    tv_after_sales_tip.setText(statistics.afterSale_count + "");
                } else {
                    tv_after_sales_tip.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String err) {

            }
        });
    }

    /**
     * Wires every click target, the refresh callbacks and the scroll listener. Most click targets
     * open one screen, passing the extras that choose the initial tab or page.
     */
    private void addListener() {
        //设置
        rl_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(activity, SetUserInfoActivity.class);
                startActivity(intent);
            }
        });
        // Tapping the avatar opens the same settings screen as the settings row.
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, SetUserInfoActivity.class);
                startActivity(intent);
            }
        });
        // A pull reloads account data and order counts together. The spinner stops only when
        // initInfo is later called with isRefreshData true.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
                initRequest();
            }
        });
        // Of these callbacks only onHeaderMoving has a body; the rest are empty.
        refreshLayout.setOnMultiListener(new OnMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                // Subtracting mScrollY keeps the header background in step with both the pull and
                // the current scroll. At mScrollY 0 and a pull offset of 100, the background moves
                // down 100px.
                ll_top_bg.setTranslationY(offset - mScrollY);
            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {

            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {

            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }
        });
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The background moves up by the scroll amount, so it scrolls with the content
                // while the top bar stays put.
                mScrollY = scrollY;
                ll_top_bg.setTranslationY(-mScrollY);
                // Zero or negative scroll, which includes overscroll, leaves the bar fully
                // transparent with the white settings icon and no title.
                if (mScrollY <= 0) {
                    tv_title.setVisibility(View.GONE);
                    ll_top.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    iv_setting.setImageResource(R.drawable.topnav_mine_setting_white);
                    UIUtil.setStatus(UserFragment.this, false, statusBarView);
                } else if (mScrollY <= scrollHeight) {
                    // Alpha grows linearly with scroll. With scrollHeight 360, a scroll of 180
                    // gives alpha 127.5, cast to 127, so the title stays hidden. A scroll of 240
                    // gives 170, which is above the threshold of 150, so the title and dark icon
                    // appear. The switch happens at about 212px.
                    float scale = (float) mScrollY / scrollHeight;
                    alpha = (255 * scale);
                    ll_top.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                    if (alpha > 150) {
                        tv_title.setVisibility(View.VISIBLE);
                        iv_setting.setImageResource(R.drawable.topnav_mine_setting);
                        UIUtil.setStatus(UserFragment.this, true, statusBarView);
                    } else {
                        tv_title.setVisibility(View.GONE);
                        iv_setting.setImageResource(R.drawable.topnav_mine_setting_white);
                        UIUtil.setStatus(UserFragment.this, false, statusBarView);
                    }
                } else {
                    // Past the fade band the bar is opaque white. alpha is not updated in this
                    // branch, which setStatusState does not need because it checks the band first.
                    tv_title.setVisibility(View.VISIBLE);
                    ll_top.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    iv_setting.setImageResource(R.drawable.topnav_mine_setting);
                    UIUtil.setStatus(UserFragment.this, true, statusBarView);
                }
            }
        });
        ll_user_underLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, MyTeamActivity.class);
                startActivity(intent);
            }
        });
        ll_all_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, MyOrderActivity.class);
                startActivity(intent);
            }
        });
        // The total-income row and the estimated-income row below both open IncomeActivity at
        // index 0; the credited row uses index 1.
        ll_save_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, IncomeActivity.class);
                intent.putExtra("index", 0);
                startActivity(intent);
            }
        });
        ll_yg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, IncomeActivity.class);
                intent.putExtra("index", 0);
                startActivity(intent);
            }
        });
        ll_dz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, IncomeActivity.class);
                intent.putExtra("index", 1);
                startActivity(intent);
            }
        });
        tv_bind_ali_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, BindAliAccountActivity.class);
                startActivity(intent);
            }
        });
        // MyOrderActivity receives a pageInt extra: 1 from this row, 2 for awaiting payment, 3 for
        // awaiting dispatch and 4 for awaiting receipt. ll_all_order passes none.
        rl_income.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, MyOrderActivity.class);
                intent.putExtra("pageInt", 1);
                startActivity(intent);
            }
        });
        iv_mine_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, InviteActivity.class);
                startActivity(intent);
            }
        });
        ll_balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, WithdrawalActivity.class);
                startActivity(intent);
            }
        });
        iv_customer_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.customerServiceDialog(activity);
            }
        });
        rl_after_sales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WebActivity.class);
                // The path is appended directly to the http_url string resource, so that resource
                // must end with a slash. The part after # is a client-side route of the web page.
                intent.putExtra("url", getString(R.string.http_url) + "service/refund#/pages/refund/refund_list");
                startActivity(intent);
            }
        });
        ll_browse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, BrowseActivity.class);
                startActivity(intent);
            }
        });
        ll_favorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, FavoritesActivity.class);
                startActivity(intent);
            }
        });
        rl_waitpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, MyOrderActivity.class);
                intent.putExtra("pageInt", 2);
                startActivity(intent);
            }
        });
        rl_waitsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, MyOrderActivity.class);
                intent.putExtra("pageInt", 3);
                startActivity(intent);
            }
        });
        rl_waitgoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, MyOrderActivity.class);
                intent.putExtra("pageInt", 4);
                startActivity(intent);
            }
        });
    }

    /**
     * Passes this fragment to NexusUdp.getAccounts and registers the returned request with the
     * host activity. activity must already be attached, or this throws NullPointerException.
     */
    public void refreshData() {
        activity.addUdpHttp(NexusUdp.getInstance().getAccounts(this));
    }

    /**
     * Exposes the refresh layout to other code. It is null before onCreateView binds the views.
     */
    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

}
