/*
 * Shows one shop order's details in a list header above a two-column grid of recommended goods,
 * and offers pay, cancel, confirm receipt, logistics, refund, after-sale and buy-again actions at
 * the bottom. onCreate sets up views and listeners, then fetches the order through initRequest()
 * and the first page of recommendations through initRequest(1). updateData(OrderResult) stores the
 * order in orderResult, fills the header and chooses which action buttons show from the order's
 * state numbers. For unpaid or still-grouping orders, the handler runs a one-second countdown on
 * cut_time and reloads the order when it ends. The order is also fetched again after the pay
 * dialog closes, after a successful cancel or receipt confirmation, on every pause once loaded,
 * and when a broadcast names the same order_id.
 */
package com.id10000.jdd.ui.goodsweb;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.DateUtil;
import com.id10000.jdd.frame.common.DensityUtil;
import com.id10000.jdd.frame.common.FontCache;
import com.id10000.jdd.frame.common.RecyclerUtils;
import com.id10000.jdd.frame.common.RequestUtitls;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.common.ValueUtils;
import com.id10000.jdd.frame.dialog.DialogUtils;
import com.id10000.jdd.frame.dialog.listener.DialogDismissListener;
import com.id10000.jdd.frame.glide.GlideApp;
import com.id10000.jdd.frame.msg.MsgRedCount;
import com.id10000.jdd.frame.ui.PreRefreshLayout;
import com.id10000.jdd.frame.ui.decoration.MarginDecoration;
import com.id10000.jdd.udp.GoodsGroupUdp;
import com.id10000.jdd.udp.result.AddressResult;
import com.id10000.jdd.udp.result.GoodsLikeResult;
import com.id10000.jdd.udp.result.GoodsOrderResult;
import com.id10000.jdd.udp.result.OrderResult;
import com.id10000.jdd.udp.result.PageEntity;
import com.id10000.jdd.udp.result.StateInfoResult;
import com.id10000.jdd.ui.BaseActivity;
import com.id10000.jdd.ui.WebActivity;
import com.id10000.jdd.ui.goodsweb.adapter.GoodsLikeAdapter;
import com.id10000.jdd.ui.logistics.LogisticsActivity;
import com.id10000.jdd.ui.main.model.GoodsInfo;
import com.id10000.jdd.ui.msg.SendMsgActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.solsalin.inface.HttpCallBack;

//微店商品订单页
public class GoodsOrderDetailsActivity extends BaseActivity {
    /**
     * Order id taken from the launching intent's "order_id" extra. It is used to fetch the order,
     * to open logistics, and to match incoming broadcasts.
     */
    private String order_id;

    /**
     * Latest order from the server, set only in updateData. It stays null until the first
     * successful response; initRequest() and onPause test that null to decide on the loading view
     * and on refetching. The click handlers read order_id, order_no, post_sale and source_log_id
     * from it.
     */
    OrderResult orderResult;

    @BindView(R.id.rv_list)
    RecyclerView rv_list;

    @BindView(R.id.refreshLayout)
    PreRefreshLayout refreshLayout;

    /**
     * Recommendation page that was last loaded, starting at 1. It changes only when a page
     * arrives, so a failed load-more asks for the same next page again.
     */
    private int current = 1;
    /**
     * Page size sent with every recommendation request.
     */
    private int rowCount = 20;

    GoodsLikeAdapter adapter;

    /**
     * Rows behind the grid adapter. RequestUtitls.updateData2 merges each arriving page into this
     * same list object.
     */
    List<GoodsLikeResult> list = new ArrayList<>();

    /**
     * These header views live in the inflated header layout, not in the activity layout, so
     * initView looks them up with headerView.findViewById instead of binding them.
     */
    ImageView iv_img;
    TextView tv_copy;
    LinearLayout ll_goods_info;
    TextView tv_goods_name;
    TextView tv_price;
    TextView tv_num;
    TextView tv_skuPropTxt;
    RelativeLayout rl_fx;
    TextView tv_fx;
    TextView tv_cashback;
    LinearLayout ll_refund;

    TextView tv_order_amount;
    TextView tv_freight;
    LinearLayout ll_discount_amount;
    TextView tv_discount_amount;
    TextView tv_pay_amount;

    TextView tv_order_no;
    TextView tv_order_time;

    LinearLayout ll_pay_type;
    TextView tv_pay_name;

    LinearLayout ll_pay_time;
    TextView tv_pay_time;
    TextView tv_pay_info;
    TextView tv_refund;
    TextView tv_peifu;
    LinearLayout ll_goods;

    ImageView iv_order_state;
    TextView tv_order_state;
    TextView tv_order_state_info;
    TextView tv_consignee;
    TextView tv_phone;
    TextView tv_address;

    /**
     * Bottom action buttons from the activity layout. updateData hides all of them first and then
     * shows only the ones the current state allows.
     */
    @BindView(R.id.tv_pay)
    TextView tv_pay;
    @BindView(R.id.tv_cancel_order)
    TextView tv_cancel_order;
    @BindView(R.id.tv_confirm_receipt)
    TextView tv_confirm_receipt;

    @BindView(R.id.tv_delivery)
    TextView tv_delivery;
    @BindView(R.id.tv_buy_again)
    TextView tv_buy_again;
    @BindView(R.id.tv_postsale)
    TextView tv_postsale;
    @BindView(R.id.tv_service)
    TextView tv_service;
    /**
     * Milliseconds left in the countdown. updateData sets it to surplus_time seconds times 1000
     * plus 1000, and each handler tick takes 1000 off before it is shown.
     */
    long cut_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_order_details);
        init();
        initView();
        initData();
        initListener();
        initRequest();
        // Two independent requests: the order details for the header, then page 1 of the
        // recommendation grid.
        initRequest(1);
    }

    @Override
    protected void setStatusBar() {
        // The status bar is styled only when the base class flag isStatusBar is set.
        if (isStatusBar) {
            UIUtil.setStatus(activity, false, statusBarView);
        }
    }


    /**
     * Created and registered in init, and unregistered in onDestroy when it is not null.
     */
    public GoodsOrderDetailsBroadcast goodsOrderDetailsBroadcast;

    @Override
    public void init() {
        // The id must be read before anything that can trigger a fetch or a broadcast match, since
        // both depend on it.
        order_id = getIntent().getStringExtra("order_id");

        IntentFilter deleteFilter = new IntentFilter();
        // Any broadcast with this action whose "order_id" extra equals this page's order makes the
        // page fetch the order again.
        deleteFilter.addAction("com.id10000.jdd.ui.goodsweb.GoodsOrderDetailsActivity.GoodsOrderDetailsBroadcast");
        goodsOrderDetailsBroadcast = new GoodsOrderDetailsBroadcast();
        registerReceiver(goodsOrderDetailsBroadcast, deleteFilter); // 注册监听




        // Shows the top-right more button with a white icon and a white unread dot. The dot is set
        // once here from the current count, and msgRedCountListener keeps it in step afterwards.
        // The listener is removed in onDestroy.
        rl_top_more.setVisibility(View.VISIBLE);
        iv_top_more.setImageResource(R.drawable.icon_top_more_white);
        v_red_tip.setBackgroundResource(R.drawable.bg_circle_white);
        MsgRedCount.getInstance().addMsgRedCountListener(msgRedCountListener);
        if (MsgRedCount.getInstance().count > 0) {
            v_red_tip.setVisibility(View.VISIBLE);
        } else {
            v_red_tip.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        // Paints the top bar red and switches the back icon to white so it stays visible.
        ll_top.setBackgroundColor(getResources().getColor(R.color.text_red_color));
        iv_top_left.setImageResource(R.drawable.btn_white_back);

        // Pull-to-refresh and load-more both start off. The listeners set in initListener take
        // effect only after the layout enables them again.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false);
        rv_list.setLayoutManager(gridLayoutManager);
        // Two-column vertical grid with a 2.5dp margin decoration between the cards.
        rv_list.addItemDecoration(new MarginDecoration(activity, DensityUtil.dip2px(activity, 2.5f)));
        adapter = new GoodsLikeAdapter(activity, list);
        rv_list.setAdapter(adapter);

        // Puts the adapter into its loading state and hands the page position and size to the
        // preloading helper before any rows exist.
        RequestUtitls.requestLoading(adapter, activity);
        RequestUtitls.preloading(current, rowCount, rv_list, refreshLayout);

        // The parent is passed only so the header gets proper layout params; attachToRoot is false
        // because the adapter adds the view as its header. The header therefore scrolls together
        // with the grid.
        View headerView = getLayoutInflater().inflate(R.layout.layout_goods_order_details, (ViewGroup) rv_list.getParent(), false);
        adapter.addHeaderView(headerView);

        iv_order_state = headerView.findViewById(R.id.iv_order_state);
        tv_order_state = headerView.findViewById(R.id.tv_order_state);
        tv_order_state_info = headerView.findViewById(R.id.tv_order_state_info);

        tv_consignee = headerView.findViewById(R.id.tv_consignee);
        tv_phone = headerView.findViewById(R.id.tv_phone);
        tv_address = headerView.findViewById(R.id.tv_address);

        iv_img = headerView.findViewById(R.id.iv_img);
        ll_goods_info = headerView.findViewById(R.id.ll_goods_info);
        tv_goods_name = headerView.findViewById(R.id.tv_goods_name);
        tv_price = headerView.findViewById(R.id.tv_price);
        tv_num = headerView.findViewById(R.id.tv_num);
        tv_skuPropTxt = headerView.findViewById(R.id.tv_skuPropTxt);

        rl_fx = headerView.findViewById(R.id.rl_fx);
        tv_fx = headerView.findViewById(R.id.tv_fx);
        tv_cashback = headerView.findViewById(R.id.tv_cashback);
        ll_refund = headerView.findViewById(R.id.ll_refund);

        tv_order_amount = headerView.findViewById(R.id.tv_order_amount);
        tv_freight = headerView.findViewById(R.id.tv_freight);
        tv_discount_amount = headerView.findViewById(R.id.tv_discount_amount);
        tv_pay_amount = headerView.findViewById(R.id.tv_pay_amount);

        tv_order_no = headerView.findViewById(R.id.tv_order_no);
        tv_order_time = headerView.findViewById(R.id.tv_order_time);

        ll_pay_type = headerView.findViewById(R.id.ll_pay_type);
        tv_pay_name = headerView.findViewById(R.id.tv_pay_name);

        ll_pay_time = headerView.findViewById(R.id.ll_pay_time);
        tv_pay_time = headerView.findViewById(R.id.tv_pay_time);
        tv_pay_info = headerView.findViewById(R.id.tv_pay_info);

        tv_copy = headerView.findViewById(R.id.tv_copy);
        tv_refund = headerView.findViewById(R.id.tv_refund);
        tv_peifu = headerView.findViewById(R.id.tv_peifu);
        ll_goods = headerView.findViewById(R.id.ll_goods);
        ll_discount_amount = headerView.findViewById(R.id.ll_discount_amount);
        // Applies the cached font to the number-heavy fields: order number, prices, amounts, times
        // and phone.
        FontCache.setTextFont(tv_order_no, tv_price, tv_num,
                tv_cashback, tv_order_amount, tv_freight, tv_discount_amount,
                tv_pay_amount,
                tv_order_time, tv_pay_time,
                tv_phone);
    }


    @BindView(R.id.rl_top_more)
    RelativeLayout rl_top_more;
    @BindView(R.id.iv_top_more)
    ImageView iv_top_more;
    @BindView(R.id.v_red_tip)
    View v_red_tip;

    /**
     * Ignores the count passed in and reads the singleton's count directly. The dot shows for any
     * count above 0 and is gone otherwise.
     */
    MsgRedCount.MsgRedCountListener msgRedCountListener = new MsgRedCount.MsgRedCountListener() {
        @Override
        public void setRedCount(int all) {
            if (MsgRedCount.getInstance().count > 0) {
                v_red_tip.setVisibility(View.VISIBLE);
            } else {
                v_red_tip.setVisibility(View.GONE);
            }
        }
    };


    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

        rl_top_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top-right button opens the shared quick-menu dialog.
                DialogUtils.quickDialog(activity);
            }
        });

        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the loaded order's order number as plain text with no label, then shows a
                // "copied" toast.
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText(null, orderResult.order_no));
                UIUtil.toastByText("已复制");
            }
        });

        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the pay dialog for the loaded order. Whenever the dialog closes, paid or
                // not, the order is fetched again so the header and buttons show the real state.
                DialogUtils.payDialog(orderResult, activity, new DialogDismissListener() {
                    @Override
                    public void dismiss() {
                        initRequest();
                    }
                });
            }
        });

        tv_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Customer service opens only when the stored "gid" preference is above 0. That
                // gid is passed on as "fid" together with the whole order.
                if (ValueUtils.getPrefsLong("gid", 0) > 0) {
                    Intent intent = new Intent(activity, SendMsgActivity.class);
                    intent.putExtra("fid", ValueUtils.getPrefsLong("gid", 0));
                    intent.putExtra("orderResult", orderResult);
                    startActivity(intent);
                }
            }
        });

        tv_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a confirm dialog from the shared layout. Only "sure" sends the cancel
                // request; "cancel" just closes the dialog.
                final AlertDialog dialog = UIUtil.createAlertDialog(activity, R.layout.dialog_confirm);
                TextView tv_title = dialog.findViewById(R.id.tv_title);
                TextView tv_message = dialog.findViewById(R.id.message);
                Button tv_sure = dialog.findViewById(R.id.tv_sure);
                Button tv_cancel = dialog.findViewById(R.id.tv_cancel);
                tv_title.setText(R.string.tip);
                tv_message.setText("您确定要取消订单吗");

                tv_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request is sent with the order id, 0 and an empty string. On success
                        // the dialog closes and the order is fetched again. On failure nothing
                        // happens, so the dialog stays open.
                        GoodsGroupUdp.get().groupOrderCancel(orderResult.order_id, 0, "", activity, new HttpCallBack<Object>() {
                            @Override
                            public void onSuccess(Object o) {
                                UIUtil.toastByText("订单已取消");
                                dialog.dismiss();
                                initRequest();
                            }

                            @Override
                            public void onFailure(String msg) {

                            }
                        });
                    }
                });
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

        tv_confirm_receipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same confirm-dialog pattern as cancel, asking whether the goods have arrived.
                final AlertDialog dialog = UIUtil.createAlertDialog(activity, R.layout.dialog_confirm);
                TextView tv_title = dialog.findViewById(R.id.tv_title);
                TextView tv_message = dialog.findViewById(R.id.message);
                Button tv_sure = dialog.findViewById(R.id.tv_sure);
                Button tv_cancel = dialog.findViewById(R.id.tv_cancel);
                tv_title.setText(R.string.tip);
                tv_message.setText("您是否已收到该订单商品?");

                tv_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On success it shows a toast, closes the dialog and refetches, so state
                        // 2's confirm and delivery buttons give way to the next state's buttons.
                        // On failure the dialog stays open.
                        GoodsGroupUdp.get().confirmReceipt(orderResult.order_id, activity, new HttpCallBack<Object>() {
                            @Override
                            public void onSuccess(Object o) {
                                UIUtil.toastByText("已确认收货");
                                dialog.dismiss();
                                initRequest();
                            }

                            @Override
                            public void onFailure(String msg) {

                            }
                        });
                    }
                });
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

        tv_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the after-sale web page by post_sale. When it is 0, the refund start page
                // is opened with order_id. Otherwise the waiting page is opened for
                // last_post_sale_id, for example post_sale 1 goes to
                // refund_wait?post_sale_id=<last_post_sale_id>.
                Intent intent = new Intent(activity, WebActivity.class);
                if (orderResult.post_sale == 0) {
                    intent.putExtra("url", getString(R.string.http_url) + "service/refund#/pages/index/index?order_id=" + orderResult.order_id);
                } else {
                    intent.putExtra("url", getString(R.string.http_url) + "service/refund#/pages/refund/refund_wait?post_sale_id=" + orderResult.last_post_sale_id);
                }
                startActivity(intent);
            }
        });

        tv_delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logistics gets the id from the intent, not from orderResult, so it works even
                // before the order has loaded.
                Intent intent = new Intent(activity, LogisticsActivity.class);
                intent.putExtra("order_id", order_id);
                activity.startActivity(intent);
            }
        });

        tv_postsale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same post_sale rule as the refund link to choose between the refund
                // start page and the waiting page.
                Intent intent = new Intent(activity, WebActivity.class);
                if (orderResult.post_sale == 0) {
                    intent.putExtra("url", getString(R.string.http_url) + "service/refund#/pages/index/index?order_id=" + orderResult.order_id);
                } else {
                    intent.putExtra("url", getString(R.string.http_url) + "service/refund#/pages/refund/refund_wait?post_sale_id=" + orderResult.last_post_sale_id);
                }
                startActivity(intent);
            }
        });

        tv_buy_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the server for the goods behind the order's source_log_id, passing 3. The
                // goods-row handler below differs only in passing 4. On success the goods' num_iid
                // entry in the application's goodsHtmlMap is set to null before the goods details
                // page opens; failures are ignored.
                addUdpHttp(GoodsGroupUdp.get().openWindowForGoodsLog(orderResult.source_log_id, 3, activity, new HttpCallBack<GoodsInfo>() {
                    @Override
                    public void onSuccess(GoodsInfo goodsInfo) {
                        PhoneApplication.getInstance().goodsHtmlMap.put(goodsInfo.getNum_iid(), null);
                        Intent intent = new Intent(activity, GoodsSpellDetailsActivity.class);
                        intent.putExtra("goodsInfo", goodsInfo);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                }));
            }
        });

        ll_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as buy again, but passing 4 with source_log_id.
                addUdpHttp(GoodsGroupUdp.get().openWindowForGoodsLog(orderResult.source_log_id, 4, activity, new HttpCallBack<GoodsInfo>() {
                    @Override
                    public void onSuccess(GoodsInfo goodsInfo) {
                        PhoneApplication.getInstance().goodsHtmlMap.put(goodsInfo.getNum_iid(), null);
                        Intent intent = new Intent(activity, GoodsSpellDetailsActivity.class);
                        intent.putExtra("goodsInfo", goodsInfo);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                }));
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads the recommendations from page 1.
                initRequest(1);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for the page after the last one that loaded. current moves forward only
                // when that page arrives.
                initRequest(current + 1);
            }
        });

    }

    @Override
    public void initRequest() {
        // The full-page loading state shows only on the first load. Later refetches leave the old
        // order on screen until the new one arrives.
        if (orderResult == null) {
            requestLoading();
        }
        // Drops pending countdown ticks so a reload never runs alongside an old countdown.
        // updateData clears them again before it may start a new one.
        handler.removeCallbacksAndMessages(null);

        addUdpHttp(GoodsGroupUdp.get().groupOrderInfo(order_id, new HttpCallBack<OrderResult>() {
            @Override
            public void onSuccess(OrderResult entity) {
                // The header is filled before requestSuccess switches the page out of its loading
                // or error state.
                updateData(entity);
                requestSuccess();
            }

            @Override
            public void onFailure(String msg) {
                requestFail(msg);
            }
        }));
    }


    /**
     * The parameter shadows the field. The field is updated only in updateData(List, int, int),
     * after the page has arrived.
     */
    public void initRequest(int current) {
        clearUdpHttp();
        addUdpHttp(GoodsGroupUdp.get().getShoppingGuide(current, rowCount, new HttpCallBack<PageEntity<GoodsLikeResult>>() {
            @Override
            public void onSuccess(PageEntity<GoodsLikeResult> entity) {
                updateData(entity.getRows(), current, entity.getIs_next());
            }

            @Override
            public void onFailure(String msg) {
                // On failure the helper gets the number of rows already shown. Its retry callback
                // always starts again from page 1.
                RequestUtitls.requestFail(msg, list.size(), adapter, refreshLayout, activity, new RecyclerUtils.RecyclerCallbackInterFace() {
                    @Override
                    public void retry() {
                        initRequest(1);
                    }
                });
            }
        }));
    }

    /**
     * Remembers the page that arrived, then lets the shared helper merge the rows, refresh the
     * adapter and set load-more from isNext.
     */
    public void updateData(List<GoodsLikeResult> rows, int current, int isNext) {
        this.current = current;
        RequestUtitls.updateData2(this.list, rows, current, isNext, adapter, refreshLayout, activity, rv_list);
    }


    public void updateData(OrderResult entity) {
        // Cancels any countdown from the earlier response first, so only the branch below can
        // restart it.
        handler.removeCallbacksAndMessages(null);
        orderResult = entity;
        GoodsOrderResult sku_info = entity.sku_info;
        StateInfoResult state_info = entity.state_info;
        AddressResult address_info = entity.address_info;
        // State name comes straight from the server. The icon and info line start hidden, and each
        // state branch decides whether to show them.
        tv_order_state.setText(state_info.state_name);
        iv_order_state.setVisibility(View.GONE);
        tv_order_state_info.setVisibility(View.GONE);

        // State 0 counts down only while surplus_time is positive. For example, surplus_time 90
        // gives cut_time 91000. The first tick runs at once, drops it to 90000 and shows 90
        // seconds left.
        if (entity.state == 0) {
            if (state_info.surplus_time > 0) {
                tv_order_state_info.setVisibility(View.VISIBLE);
                cut_time = state_info.surplus_time * 1000L + 1000L;
                handler.sendEmptyMessage(1);
            }
        } else if (entity.state == 1) {
            iv_order_state.setVisibility(View.VISIBLE);
            iv_order_state.setImageResource(R.drawable.icon_order_state_wait);
            if (entity.group_state == 0) {
                if (state_info.surplus_time > 0) {
                    tv_order_state_info.setVisibility(View.VISIBLE);
                    cut_time = state_info.surplus_time * 1000L + 1000L;
                    handler.sendEmptyMessage(1);
                }
            }
        } else if (entity.state == 2) {
            iv_order_state.setVisibility(View.VISIBLE);
            iv_order_state.setImageResource(R.drawable.icon_order_state_transport);
            tv_order_state_info.setVisibility(View.VISIBLE);
            tv_order_state_info.setText("送货上门");
        } else if (entity.state == 3) {
            iv_order_state.setVisibility(View.VISIBLE);
            iv_order_state.setImageResource(R.drawable.icon_order_state_success);
        } else if (entity.state == 4) {
            iv_order_state.setVisibility(View.VISIBLE);
            iv_order_state.setImageResource(R.drawable.icon_order_state_sigh);
        } else if (entity.state == 5) {
            iv_order_state.setVisibility(View.VISIBLE);
            iv_order_state.setImageResource(R.drawable.icon_order_state_sigh);
        } else if (entity.state == 6) {
            iv_order_state.setVisibility(View.VISIBLE);
            iv_order_state.setImageResource(R.drawable.icon_order_state_sigh);
        } else if (entity.state == 7) {
            iv_order_state.setVisibility(View.VISIBLE);
            iv_order_state.setImageResource(R.drawable.icon_order_state_sigh);
        }

        tv_consignee.setText(address_info.consignee);
        // The phone is shown in the masked form returned by StringUtils.hidePhoneNum.
        tv_phone.setText(StringUtils.hidePhoneNum(address_info.phone));
        // The address parts are joined directly with no separators, in order from province down to
        // the detailed address.
        tv_address.setText(address_info.province + address_info.city + address_info.area + address_info.street + address_info.address);

        GlideApp.loadImageNew(sku_info.pic_url, iv_img);
        tv_goods_name.setText(entity.goods_name);
        // Every money value goes through StringUtils.getPriceDecimal and gets a "¥" prefix.
        tv_price.setText("¥" + StringUtils.getPriceDecimal(entity.price));
        tv_num.setText("x" + entity.num);
        tv_skuPropTxt.setText(sku_info.skuPropTxt);

        if (entity.cashback > 0) {
            tv_cashback.setText("¥" + StringUtils.getPriceDecimal(entity.cashback));
            rl_fx.setVisibility(View.VISIBLE);
        } else {
            rl_fx.setVisibility(View.GONE);
        }

        tv_order_amount.setText("¥" + StringUtils.getPriceDecimal(entity.order_amount));
        tv_freight.setText("¥" + StringUtils.getPriceDecimal(entity.freight));

        // The discount row shows only when the discount is above 0, and then as a negative amount
        // with "-¥".
        if (entity.discount_amount > 0) {
            ll_discount_amount.setVisibility(View.VISIBLE);
            tv_discount_amount.setText("-¥" + StringUtils.getPriceDecimal(entity.discount_amount));
        } else {
            ll_discount_amount.setVisibility(View.GONE);
        }


        tv_freight.setText("¥" + StringUtils.getPriceDecimal(entity.freight));

        tv_pay_amount.setText("¥" + StringUtils.getPriceDecimal(entity.pay_amount));

        tv_order_no.setText(entity.order_no);
        // order_time is in seconds and is multiplied by 1000 to get the milliseconds that DateUtil
        // expects.
        tv_order_time.setText(DateUtil.longToString("yyyy.MM.dd HH:mm:ss", entity.order_time * 1000L));
        // When pay_state is 1, the label says amount paid ("实付款") and the pay method and pay time
        // rows are shown. pay_type 1 shows WeChat Pay; any other value shows Alipay. Unpaid orders
        // show amount due ("应付款") and leave those rows as they were.
        if (entity.pay_state == 1) {
            tv_pay_info.setText("实付款：");
            ll_pay_type.setVisibility(View.VISIBLE);
            if (entity.pay_type == 1) {
                tv_pay_name.setText("微信支付");
            } else {
                tv_pay_name.setText("支付宝支付");
            }
            ll_pay_time.setVisibility(View.VISIBLE);
            tv_pay_time.setText(DateUtil.longToString("yyyy.MM.dd HH:mm:ss", entity.pay_time * 1000L));
        } else {
            tv_pay_info.setText("应付款：");
        }

        // Each response first hides pay, cancel, confirm receipt, delivery, buy again and after-sale, then
        // shows the ones that match the new state. Without this, buttons left over from an earlier
        // state would stay visible.
        tv_pay.setVisibility(View.GONE);
        tv_cancel_order.setVisibility(View.GONE);
        tv_confirm_receipt.setVisibility(View.GONE);

        tv_delivery.setVisibility(View.GONE);
        tv_buy_again.setVisibility(View.GONE);
        tv_postsale.setVisibility(View.GONE);

        // Which buttons show by state: 0 shows pay and cancel; 2 shows confirm receipt and
        // delivery; 3 shows after-sale; 6 shows after-sale only when post_sale is above 0. For
        // example, state 2 ends with confirm receipt, delivery and buy again.
        if (entity.state == 0) {
            tv_pay.setVisibility(View.VISIBLE);
            tv_cancel_order.setVisibility(View.VISIBLE);
        } else if (entity.state == 2) {
            tv_confirm_receipt.setVisibility(View.VISIBLE);
            tv_delivery.setVisibility(View.VISIBLE);
        } else if (entity.state == 3) {
            tv_postsale.setVisibility(View.VISIBLE);
        } else if (entity.state == 6) {
            if (entity.post_sale > 0) {
                tv_postsale.setVisibility(View.VISIBLE);
            }
        }

        // Buy again is added for every state above 0, whatever the branch above chose.
        if (entity.state > 0) {
            tv_buy_again.setVisibility(View.VISIBLE);
        }


        // Final cashback badge, starting hidden. State 0, or state 1 with group_state 0, shows a
        // red "预计返现" (expected cashback). State 1 with group_state 1, or states 2 and 3, show a
        // red "返现". States 4, 5 and 6 show it in gray. Any other combination leaves the badge
        // hidden unless the indemnity block below shows it.
        rl_fx.setVisibility(View.GONE);
        if (entity.cashback > 0) {
            if (entity.state == 0 || (entity.state == 1 && entity.group_state == 0)) { //待支付或 拼单中则是预计返现
                rl_fx.setVisibility(View.VISIBLE);
                tv_fx.setText("预计返现");
                tv_fx.setTextColor(activity.getResources().getColor(R.color.text_red_color));
                tv_fx.setBackgroundResource(R.drawable.bg_round_red10_alpha10);
                tv_cashback.setText("¥" + StringUtils.getPriceDecimal(entity.cashback));
                tv_cashback.setTextColor(activity.getResources().getColor(R.color.text_red_color));
            } else if ((entity.state == 1 && entity.group_state == 1) || entity.state == 2 || entity.state == 3) {
                rl_fx.setVisibility(View.VISIBLE);
                tv_fx.setText("返现");
                tv_fx.setTextColor(activity.getResources().getColor(R.color.text_red_color));
                tv_fx.setBackgroundResource(R.drawable.bg_round_red10_alpha10);
                tv_cashback.setText("¥" + StringUtils.getPriceDecimal(entity.cashback));
                tv_cashback.setTextColor(activity.getResources().getColor(R.color.text_red_color));
            } else if (entity.state == 4 || entity.state == 5 || entity.state == 6) {
                rl_fx.setVisibility(View.VISIBLE);
                tv_fx.setText("返现");
                tv_fx.setTextColor(activity.getResources().getColor(R.color.GRAY));
                tv_fx.setBackgroundResource(R.drawable.bg_round_gray10);
                tv_cashback.setText("¥" + StringUtils.getPriceDecimal(entity.cashback));
                tv_cashback.setTextColor(activity.getResources().getColor(R.color.GRAY));
            }
        }

        // The line promising an indemnity if the group order fails shows only for buy_type 1 with
        // a positive indemnity, and only while the order is in state 0.
        tv_peifu.setVisibility(View.GONE);
        if (entity.indemnity > 0 && entity.buy_type == 1) {
            if (entity.state == 0) {
                tv_peifu.setText("拼单不成功赔付" + StringUtils.getPrice(entity.indemnity) + "元");
                tv_peifu.setVisibility(View.VISIBLE);
            }
        }

        // Runs after the cashback block and reuses the same badge. For buy_type 1 with a positive
        // indemnity and state 7 or group_state 2, it replaces the cashback with a red "赔付"
        // (indemnity) amount.
        if (entity.indemnity > 0 && entity.buy_type == 1) {
            if (entity.state == 7 || entity.group_state == 2) {
                rl_fx.setVisibility(View.VISIBLE);
                tv_fx.setText("赔付");
                tv_fx.setTextColor(activity.getResources().getColor(R.color.text_red_color));
                tv_fx.setBackgroundResource(R.drawable.bg_round_red10_alpha10);
                tv_cashback.setText("¥" + StringUtils.getPriceDecimal(entity.indemnity));
                tv_cashback.setTextColor(activity.getResources().getColor(R.color.text_red_color));
            }
        }

        // The refund link shows only in states 1 and 2. post_sale 1 changes its label to "退款中"
        // (refund in progress); any other value shows "退款".
        tv_refund.setVisibility(View.GONE);

        if (entity.state == 1 || entity.state == 2) {
            tv_refund.setVisibility(View.VISIBLE);
            if (entity.post_sale == 1) {
                tv_refund.setText("退款中");
            } else {
                tv_refund.setText("退款");
            }
        }


    }

    /**
     * Handler built on the thread that creates the activity. Each tick takes one second off
     * cut_time. While time is left, it schedules the next tick and shows the remaining time. At
     * zero or below, it fetches the order again and broadcasts to the order-list receiver with
     * "type" 1.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The subtraction comes before the check, so the text shows the time after this second
            // has passed. For example, 3000 shows 2000, then 1000, and the third tick reaches 0
            // and reloads.
            cut_time -= 1000;
            if (cut_time > 0) {
                handler.sendEmptyMessageDelayed(1, 1000);
                tv_order_state_info.setText("剩" + DateUtil.getDistanceTime2(cut_time) + "自动关闭");
            } else {
                initRequest();
                Intent intent = new Intent();
                // Sent through the application context so that the receiver registered for this
                // action elsewhere in the app gets it.
                intent.setAction("com.id10000.jdd.ui.newversion.user.MyOrderNewActivity.MyOrderNewBroadReciever");
                intent.putExtra("type", 1);
                PhoneApplication.getInstance().sendBroadcast(intent);
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // After the order has loaded, every pause fetches it again. Before the first load there is
        // nothing to refresh and the first request is already running.
        if (orderResult != null) {
            initRequest();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener, pending countdown ticks and the receiver, since each of them holds
        // this activity.
        MsgRedCount.getInstance().removeMsgRedCountListener(msgRedCountListener);
        handler.removeCallbacksAndMessages(null);
        if (null != goodsOrderDetailsBroadcast)
            unregisterReceiver(goodsOrderDetailsBroadcast);
    }


    /**
     * Inner, non-static receiver, so it can call this activity's initRequest directly.
     */
    public class GoodsOrderDetailsBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String oid = intent.getStringExtra("order_id");
            // Calling equals on the page's own id means a broadcast without an "order_id" extra
            // gives false and is ignored.
            if (order_id.equals(oid)) {
                initRequest();
            }
        }

    }
}
