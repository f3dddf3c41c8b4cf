/*
 * Shows the current user's shopping-cart items from the local ShopCar table. It also shows a total
 * of possible savings, and it switches between a login prompt and the list depending on the Taobao
 * login state. onCreate runs initView, initListener and loadCache in that order, so loadCache sees
 * the isTaoLogin value that initView sets. Later changes arrive as broadcasts whose int "type"
 * extra picks a branch in the inner receiver: reload the list, set the savings text, mark a row's
 * sync tag, or show or hide a progress bar. Scrolling fades the top bar from transparent to white,
 * and the receiver reuses that scroll state to choose the white or black progress bar.
 */
package com.id10000.jdd.ui.newversion.goods;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.ali.auth.third.ui.context.CallbackContext;
import com.alibaba.alibclogin.AlibcLogin;
import com.alibaba.alibcprotocol.callback.AlibcLoginCallback;
import com.gyf.immersionbar.ImmersionBar;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.adapter.newversion.ShopCarListAdapter;
import com.id10000.jdd.db.entity.ShopCar;
import com.id10000.jdd.db.entity.UserEntity;
import com.id10000.jdd.db.greendao.ShopCarDao;
import com.id10000.jdd.frame.back.RightFinishRelativeLayout;
import com.id10000.jdd.frame.common.DensityUtil;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.ui.MScrollListenerListView;
import com.id10000.jdd.ui.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;

import java.util.ArrayList;
import java.util.List;

public class ShopCarActivity extends BaseActivity {
    @BindView(R.id.b_taobao_login)
    TextView b_taobao_login;

    @BindView(R.id.rl_main)
    RightFinishRelativeLayout rl_main;

    @BindView(R.id.progressbar_white)
    ProgressBar progressbar_white;

    @BindView(R.id.progressbar_black)
    ProgressBar progressbar_black;

    private ShopCarDao shopCarDao;

    @BindView(R.id.ll_gave)
    ScrollView ll_gave;

    @BindView(R.id.rl_list)
    RelativeLayout rl_list;

    @BindView(R.id.lv_list)
    MScrollListenerListView lv_list;

    @BindView(R.id.tv_reason1)
    TextView tv_reason1;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.iv_top_bg)
    ImageView iv_top_bg;

    @BindView(R.id.ll_top)
    LinearLayout ll_top;

    @BindView(R.id.tv_go_to_tb)
    TextView tv_go_to_tb;

    @BindView(R.id.tv_save_money)
    TextView tv_save_money;

    @BindView(R.id.rl_bottom)
    RelativeLayout rl_bottom;

    /**
     * Scroll distance in px over which the top bar goes from fully transparent to opaque white;
     * set to 120dp in initView.
     */
    private int scrollHeight;

    /**
     * Top-bar alpha from 0 to 255, recomputed only while mScrollY is between 1 and scrollHeight;
     * the receiver's type 2 branch reads it to pick a progress-bar color.
     */
    private float alpha;
    /**
     * Last list scroll offset from getScrollY, shared by the header translation, the top-bar fade
     * and the progress-bar choice.
     */
    private int mScrollY;
    private ShopCarListAdapter adapter;

    private boolean isTaoLogin;

    private PhoneApplication phoneApplication;

    private View noDataFootView;
    private AlertDialog dialog;
    private TextView tv_cnt_async;
    private TextView tv_async_tip;
    /**
     * True from createAsyncDialog until the dialog's dismiss listener runs; the type 4 broadcast
     * dismisses the dialog only while this is set.
     */
    private boolean alertDialog = false;

    /**
     * Shown one-based in the sync dialog's counter as asyncIndex + 1.
     */
    private int asyncIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_car);
        initView();
        initListener();
        loadCache();
    }

    @Override
    protected void setStatusBar() {
        UIUtil.setStatus(this, false, statusBarView);
    }

    /**
     * The same list instance is handed to the adapter, so clearing or filling it here and then
     * calling notifyDataSetChanged redraws the rows.
     */
    private List<ShopCar> list = new ArrayList<>();
    /**
     * Registered in initView and unregistered in onDestroy; senders must use the exact action
     * string given to its filter.
     */
    private ShopCarBroadcastReceiver receiver;

    @Override
    public void initView() {
        // The receiver is registered before any view setup, so broadcasts can reach it for the
        // activity's whole life.
        receiver = new ShopCarBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.id10000.jdd.ui.newversion.goods.ShopCarActivity.ShopCarBroadcastReceiver");
        registerReceiver(receiver, intentFilter);

        // Pull-to-refresh, load-more and bounce are all turned off; the refresh layout is kept
        // here only for its header-moving callback.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableRefresh(false);
        phoneApplication = PhoneApplication.getInstance();
        tv_top_title.setText(R.string.shop_car);
        shopCarDao = daoSession.getShopCarDao();
        // For example, at a density of 3 this gives 360 px.
        scrollHeight = DensityUtil.dip2px(activity, 120);
        //设置部分文字颜色
        String reason1 = getResources().getString(R.string.auth_ali_reason1);
        // The span lengths 4 and 3 below equal the character counts of the two phrases searched
        // for, so the resource text must contain both phrases.
        int texitIndex = reason1.indexOf("返现金额");
        int yhIndex = reason1.indexOf("优惠券");
        SpannableString spanString = new SpannableString(reason1);
        ForegroundColorSpan yellowSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
        ForegroundColorSpan yellowSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.red));
        spanString.setSpan(yellowSpan, texitIndex, texitIndex + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(yellowSpan1, yhIndex, yhIndex + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_reason1.setText(spanString);
        adapter = new ShopCarListAdapter(list, this);
        lv_list.setAdapter(adapter);
        noDataFootView = LayoutInflater.from(activity).inflate(R.layout.layout_footer_list_no_data, null);
        // Login state is read once from the application; the bottom bar stays hidden here and is
        // shown later only by loadCache or by broadcasts once items exist.
        if (PhoneApplication.getInstance().taoLogin) {
            isTaoLogin = true;
            ll_gave.setVisibility(View.GONE);
            rl_list.setVisibility(View.VISIBLE);
        } else {
            rl_bottom.setVisibility(View.GONE);
            isTaoLogin = false;
            ll_gave.setVisibility(View.VISIBLE);
            rl_list.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        b_taobao_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taobao_login();
            }
        });
        refreshLayout.setOnMultiListener(new OnMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // Moves the background by the header's pull offset, less the current scroll, so it
                // follows both pulling and scrolling.
                iv_top_bg.setTranslationY(offset - mScrollY);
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
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {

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
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

            }
        });
        lv_list.setOnScrollListener(new MScrollListenerListView.OnScrollListener() {
            @Override
            public void onScrollChanged(int scrollY, int lastScrollY, int scrollState, int visibleLastIndex) {
                // Three bands: at the top the bar is transparent with a white title; up to
                // scrollHeight it fades; past that it is opaque white with a dark title. With
                // scrollHeight 360 and a scroll of 240, flag is 0.667 and alpha is 170, which is
                // above 150, so the title turns dark; at a scroll of 120, alpha is 85 and the
                // title stays white.
                mScrollY = getScrollY();
                iv_top_bg.setTranslationY(-mScrollY);
                if (mScrollY <= 0) {
                    tv_top_title.setTextColor(getResources().getColor(R.color.WHITE));
                    iv_top_left.setBackgroundResource(R.drawable.topnav_back_white);
                    ll_top.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    ImmersionBar.with(ShopCarActivity.this)
                            .statusBarDarkFont(false)
                            .init();
                } else if (mScrollY <= scrollHeight) {
                    float flag = (float) mScrollY / scrollHeight;
                    alpha = (255 * flag);
                    if (alpha > 150) {
                        tv_top_title.setTextColor(getResources().getColor(R.color.text_black_color));
                        iv_top_left.setBackgroundResource(R.drawable.topnav_back);
                        // The dark status-bar font is applied only on systems that support it; the
                        // white font is set unconditionally.
                        if (ImmersionBar.isSupportStatusBarDarkFont()) {
                            ImmersionBar.with(ShopCarActivity.this)
                                    .statusBarDarkFont(true)
                                    .init();
                        }
                    } else {
                        tv_top_title.setTextColor(getResources().getColor(R.color.WHITE));
                        iv_top_left.setBackgroundResource(R.drawable.topnav_back_white);
                        ImmersionBar.with(ShopCarActivity.this)
                                .statusBarDarkFont(false)
                                .init();
                    }
                    ll_top.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                } else {
                    tv_top_title.setTextColor(getResources().getColor(R.color.text_black_color));
                    iv_top_left.setBackgroundResource(R.drawable.topnav_back);
                    ll_top.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    if (ImmersionBar.isSupportStatusBarDarkFont()) {
                        ImmersionBar.with(ShopCarActivity.this)
                                .statusBarDarkFont(true)
                                .init();
                    }
                }
            }
        });
        tv_go_to_tb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Fills the list from the database rows for the current uid and sums each item's
     * max_commission_price plus coupon_price. For example, items (3.5 + 10) and (1.2 + 0) give
     * 14.7. When no rows exist, the list, the savings text and the bottom bar are left unchanged.
     */
    private void loadCache() {
        List<ShopCar> lt = shopCarDao
                .queryBuilder()
                .where(ShopCarDao.Properties.Uid.eq(StringUtils.getUid()))
                .list();
        if (lt != null && lt.size()>0) {
            list.clear();
            list.addAll(lt);
            int listSize = list.size();
            double canReturnMoney = 0;
            for (int i = 0; i < listSize; i++) {
                ShopCar shopCar = list.get(i);
                canReturnMoney = canReturnMoney + shopCar.getMax_commission_price() + shopCar.getCoupon_price();
            }
            tv_save_money.setText(StringUtils.getFeeString(canReturnMoney));
            // The bottom bar needs both a non-empty list and a logged-in user, matching the rule
            // in setTaoLogin.
            if (isTaoLogin) {
                rl_bottom.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Estimates the list's pixel scroll as the rows above the first visible one times the first
     * child's height, plus how far that child is pushed up. For example, first visible position 3,
     * row height 200 and top -50 give 650. The estimate assumes every row is as tall as the first
     * child, and it is 0 when no child is laid out.
     */
    public int getScrollY() {
        View c = lv_list.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = lv_list.getFirstVisiblePosition();
        int top = c.getTop();

        return -top + firstVisiblePosition * c.getHeight();
    }


    /**
     * On success the login time is stored as a millisecond string, saved to the user row and set
     * as the global flag before setTaoLogin(true) switches the UI and requests a resync. On
     * failure the login prompt is shown again.
     */
    public void taobao_login() {
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(String ssoToken, String userNick) {
                UserEntity userEntity = phoneApplication.getUserEntity();
                userEntity.setTao_login_time("" + System.currentTimeMillis());
                phoneApplication.getDaoSession().getUserEntityDao().update(userEntity);
                phoneApplication.taoLogin = true;
                Log.e("PhoneApplication", "local ali auth time " + userEntity.getTao_login_time());
                setTaoLogin(true);
                Log.e("ShopCarActivity", "登陆成功");
            }

            @Override
            public void onFailure(int code, String msg) {
                setTaoLogin(false);
                Log.e("ShopCarActivity", "登陆失败");
            }
        });
    }


    //更新单个item
    public void updateItem(int position) {
        /**1.得到第一个可显示控件的位置，
         * 2.只有在看见的范围内才更新
         * firstVisiblePosition  listView中显示出的第一个item在整个list中的索引，这是个动态索引
         * lastVisiblePosition   listView中显示出的最后一个item在整个list中的索引
         * position 想要更新的item在整个list中的索引
         **/
        int firstVisiblePosition = lv_list.getFirstVisiblePosition();
        // Rows outside the visible range are skipped, because they get their state from the list
        // when the adapter binds them on scroll-in. Callers must therefore update the list item's
        // tag before calling this.
        int lastVisiblePosition = lv_list.getLastVisiblePosition();
        //3.只在可视范围之内取View进行数据修改
        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
            // Maps the list index to a child index. For example, with first visible position 5,
            // position 7 is child 2.
            View view = lv_list.getChildAt(position - firstVisiblePosition); //该view就是我们所要更新的view
            ShopCarListAdapter.ViewHolder holder = null;
            holder = (ShopCarListAdapter.ViewHolder) view.getTag();
            int asyncCommissionTag = list.get(position).getAsyncCommissionTag();
            // Tag 1 shows the commission-state label with a red price. Tag 2 shows the sync label
            // with a gray price. Any other value hides both labels and keeps the price gray.
            if (asyncCommissionTag == 1) {
                holder.tv_async.setVisibility(View.INVISIBLE);
                holder.tv_commission_state.setVisibility(View.VISIBLE);
                holder.tv_commission_price.setTextColor(activity.getResources().getColor(R.color.red));
            } else if (asyncCommissionTag == 2) {
                holder.tv_async.setVisibility(View.VISIBLE);
                holder.tv_commission_state.setVisibility(View.INVISIBLE);
                holder.tv_commission_price.setTextColor(activity.getResources().getColor(R.color.text_gray));
            } else {
                holder.tv_async.setVisibility(View.INVISIBLE);
                holder.tv_commission_state.setVisibility(View.INVISIBLE);
                holder.tv_commission_price.setTextColor(activity.getResources().getColor(R.color.text_gray));
            }
        }
    }


    //创建正在同步优惠券dialog
    private void createAsyncDialog() {
        // The flag is set before the dialog exists, so a type 4 broadcast during this setup would
        // still try to dismiss it.
        alertDialog = true;
        View view;
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.MyDialog));
        dialog = builder.create();
        view = LayoutInflater.from(activity).inflate(R.layout.dialog_async_coupons, null);
        tv_cnt_async = view.findViewById(R.id.tv_cnt_async);
        tv_async_tip = view.findViewById(R.id.tv_async_tip);
        TextView tv_cnt_total = view.findViewById(R.id.tv_cnt_total);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        // The total is the current cart size; tv_cnt_async is kept in a field so type 2 broadcasts
        // can update the progress count.
        tv_cnt_total.setText(String.valueOf(list.size()));
        UIUtil.setTextFont(tv_cnt_total);
        UIUtil.setTextFont(tv_cnt_async);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                alertDialog = false;
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        // setContentView comes after show, because an AlertDialog installs its own layout the
        // first time it is shown and would replace content set earlier. The window layout is set
        // last for the same reason.
        dialog.show();
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        int width = WindowManager.LayoutParams.MATCH_PARENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(width, height);
    }


    //切换淘宝登录状态
    public void setTaoLogin(boolean isTaoLogin) {
        this.isTaoLogin = isTaoLogin;
        if (this.isTaoLogin) {
            ll_gave.setVisibility(View.GONE);
            rl_list.setVisibility(View.VISIBLE);
            if (list.size() > 0) {
                rl_bottom.setVisibility(View.VISIBLE);
            } else {
                rl_bottom.setVisibility(View.GONE);
            }
            Intent intent = new Intent();
            intent.setAction("com.id10000.jdd.ui.MainActivity.UserInfoBroadcast");
            intent.putExtra("type", 5);
            sendBroadcast(intent);
        } else {
            ll_gave.setVisibility(View.VISIBLE);
            rl_list.setVisibility(View.GONE);
            rl_bottom.setVisibility(View.GONE);
        }
    }

    /**
     * Hides both progress bars. With an empty cart it puts the adapter in load state 2 and hides
     * the bottom bar; otherwise it keeps the bottom bar visible.
     */
    public void requestFail() {
        progressbar_white.setVisibility(View.INVISIBLE);
        progressbar_black.setVisibility(View.INVISIBLE);
        if (list.size() == 0) {
            lv_list.removeFooterView(noDataFootView);
            adapter.setLoadState(2);
            adapter.notifyDataSetChanged();
            rl_bottom.setVisibility(View.GONE);
        } else {
            rl_bottom.setVisibility(View.VISIBLE);
        }
    }


    //显示进度条并通知主页重新同步
    @Override
    public void rightClick() {
        // Only the white bar is shown here, whatever the scroll position; later type 2 broadcasts
        // choose the color from the scroll state.
        progressbar_white.setVisibility(View.VISIBLE);
        progressbar_black.setVisibility(View.INVISIBLE);
        Intent intent = new Intent();
        intent.setAction("com.id10000.jdd.ui.MainActivity.UserInfoBroadcast");
        intent.putExtra("type", 5);
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in initView, so no broadcast reaches the receiver
        // after the views are gone.
        unregisterReceiver(receiver);
    }

    public class ShopCarBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing type gives -1, which matches no branch, so the broadcast is ignored.
            int type = intent.getIntExtra("type", -1);
            if (type == 0) {
                //更新返回现金
                double canReturnMoney = intent.getDoubleExtra("saveMoney", 0.0);
                tv_save_money.setText(StringUtils.getFeeString(canReturnMoney));

            } else if (type == 1) {
                // The list is cleared before refilling, so an empty query result empties the cart
                // view and puts the adapter in load state 1.
                List<ShopCar> lt = shopCarDao
                        .queryBuilder()
                        .where(ShopCarDao.Properties.Uid.eq(StringUtils.getUid()))
                        .list();
                list.clear();
                if (lt != null && lt.size() > 0) {
                    list.addAll(lt);
                    rl_bottom.setVisibility(View.VISIBLE);
                } else {
                    adapter.setLoadState(1);
                    rl_bottom.setVisibility(View.GONE);
                    progressbar_white.setVisibility(View.INVISIBLE);
                    progressbar_black.setVisibility(View.INVISIBLE);
                }
                adapter.setList(list);
                adapter.notifyDataSetChanged();
            } else if (type == 2) {
                if (tv_cnt_async != null) {
                    tv_cnt_async.setText(String.valueOf(asyncIndex + 1));
                }
                // Uses the same bands as the scroll listener: the white bar over a transparent or
                // light bar (scroll at most 0, or alpha at most 150) and the black bar over an
                // opaque one, so the spinner stays visible against the top bar.
                if (mScrollY <= 0) {
                    progressbar_white.setVisibility(View.VISIBLE);
                    progressbar_black.setVisibility(View.INVISIBLE);
                } else if (mScrollY <= scrollHeight) {
                    if (alpha > 150) {
                        progressbar_white.setVisibility(View.INVISIBLE);
                        progressbar_black.setVisibility(View.VISIBLE);
                    } else {
                        progressbar_white.setVisibility(View.VISIBLE);
                        progressbar_black.setVisibility(View.INVISIBLE);
                    }
                } else {
                    progressbar_white.setVisibility(View.INVISIBLE);
                    progressbar_black.setVisibility(View.VISIBLE);
                }
            } else if (type == 3) {
                // Defaults of -1 for the index and 0 for the tag mean that a missing index is
                // ignored, while a missing tag clears both row labels.
                int index = intent.getIntExtra("asyncIndex", -1);
                if (index >= 0 && index < list.size()) {
                    int asyncCommissionTag = intent.getIntExtra("asyncTag", 0);
                    list.get(index).setAsyncCommissionTag(asyncCommissionTag);
                    updateItem(index);
                }
            } else if (type == 4) {
                if (tv_async_tip != null) {
                    tv_async_tip.setText("已同步返现完成");
                }
                rl_bottom.setVisibility(View.VISIBLE);
                progressbar_white.setVisibility(View.INVISIBLE);
                progressbar_black.setVisibility(View.INVISIBLE);
                // The dialog is dismissed only while it is showing, which also resets alertDialog
                // through its dismiss listener.
                if (alertDialog) {
                    dialog.dismiss();
                    goToTaoBao();
                }
            } else if (type == 5) {
                requestFail();

            } else if (type == 6) {
                //显示白色进度条
                progressbar_white.setVisibility(View.VISIBLE);
                progressbar_black.setVisibility(View.INVISIBLE);

            } else if (type == 7) {
                //隐藏进度条
                progressbar_white.setVisibility(View.INVISIBLE);
                progressbar_black.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void goToTaoBao() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes each result on to the login SDK's CallbackContext as well as to the base class.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }
}
