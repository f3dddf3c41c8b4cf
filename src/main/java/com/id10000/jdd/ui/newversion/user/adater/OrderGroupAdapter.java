/*
 * Binds each order record to one row of an order list, choosing which labels, amounts and action
 * buttons appear from the record's buy type, order state, group state and after-sale status. Every
 * bind first hides all optional views, so a recycled row starts blank. It then fills one of two
 * layouts: one for buy type 2 and one for every other type. Finally it attaches click handlers
 * that open the pay dialog, a cancel or receive confirmation, the order details screen or the
 * logistics screen. Every handler is keyed by the record's order_id.
 */
package com.id10000.jdd.ui.newversion.user.adater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.FontCache;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.dialog.DialogUtils;
import com.id10000.jdd.frame.dialog.listener.DialogDismissListener;
import com.id10000.jdd.frame.glide.GlideApp;
import com.id10000.jdd.udp.GoodsGroupUdp;
import com.id10000.jdd.udp.NexusUdp;
import com.id10000.jdd.udp.result.GoodsOrderResult;
import com.id10000.jdd.udp.result.OrderResult;
import com.id10000.jdd.udp.result.StateInfoResult;
import com.id10000.jdd.ui.goodsweb.GoodsOrderDetailsActivity;
import com.id10000.jdd.ui.logistics.LogisticsActivity;

import java.util.List;

import org.solsalin.inface.HttpCallBack;

/**
 * Row adapter over OrderResult items, each inflated from item_order_group; the Activity is used
 * for resources, dialogs and starting screens.
 */
public class OrderGroupAdapter extends BaseQuickAdapter<OrderResult, BaseViewHolder> {

    private Activity activity;

    int buy_type;

    private List<OrderResult> list;

    /**
     * The list is handed to the base adapter as its data, so the base adapter's own data handling
     * decides the row count and order.
     */
    public OrderGroupAdapter(int buy_type, List<OrderResult> list, Activity activity) {
        super(R.layout.item_order_group, list);
        this.buy_type = buy_type;
        this.activity = activity;
        this.list = list;
    }

    /**
     * Called once per visible row, and again whenever a recycled row is reused for another item.
     * Both item.sku_info and item.state_info are read without null checks, so every item must
     * carry them.
     */
    @Override
    protected void convert(BaseViewHolder helper, OrderResult item) {
        GoodsOrderResult skuInfo = item.sku_info;
        StateInfoResult stateInfoResult = item.state_info;

        TextView tvBuyType = helper.getView(R.id.tv_buy_type);
        ImageView ivImg = helper.getView(R.id.iv_img);
        TextView tvGoodsName = helper.getView(R.id.tv_goods_name);
        TextView tvPrice = helper.getView(R.id.tv_price);
        TextView tvNum = helper.getView(R.id.tv_num);
        TextView tvSkuPropTxt = helper.getView(R.id.tv_skuPropTxt);
        TextView tvTotalPrice = helper.getView(R.id.tv_total_price);
        TextView tvOrderNo = helper.getView(R.id.tv_order_no);
        TextView tvState = helper.getView(R.id.tv_state);
        RelativeLayout rlFx = helper.getView(R.id.rl_fx);
        TextView tvFx = helper.getView(R.id.tv_fx);
        TextView tvCashback = helper.getView(R.id.tv_cashback);
        TextView tvCancelOrder = helper.getView(R.id.tv_cancel_order);//取消订单
        TextView tvPay = helper.getView(R.id.tv_pay);//去支付
        TextView tvConfirmReceipt = helper.getView(R.id.tv_confirm_receipt);//确认收货
        TextView tvDelivery = helper.getView(R.id.tv_delivery);//查看物流
        TextView tvSee = helper.getView(R.id.tv_see);//查看
        TextView tvPeifu = helper.getView(R.id.tv_peifu);//赔付
        TextView tvDiscountAmount = helper.getView(R.id.tv_discount_amount);//总价、优惠
        TextView tvOrderTitle = helper.getView(R.id.tv_order_title);//抬头
        LinearLayout llPrice = helper.getView(R.id.ll_price);
        TextView tvRefundInfo = helper.getView(R.id.tv_refund_info);
        TextView tvRefundStatus = helper.getView(R.id.tv_refund_status);
        TextView tvShare = helper.getView(R.id.tv_share);
        ImageView ivTypeIco = helper.getView(R.id.iv_type_ico);
        FontCache.setTextFont(tvOrderNo,tvPrice,tvNum,tvCashback,tvDiscountAmount,tvTotalPrice);

        // Both images are loaded through the app's Glide wrapper, so a recycled row's image is
        // replaced whenever the new URL loads.
        GlideApp.loadImageNew(skuInfo.pic_url,ivImg);
        // Every optional view is hidden before the branches run. Without this, a recycled row
        // would keep the buttons, refund labels or cashback badge of the item it showed before,
        // because each branch only turns views on.
        rlFx.setVisibility(View.GONE);
        tvGoodsName.setText(item.goods_name);
        tvPay.setVisibility(View.GONE);
        tvCancelOrder.setVisibility(View.GONE);
        tvConfirmReceipt.setVisibility(View.GONE);
        tvDelivery.setVisibility(View.GONE);
        tvSee.setVisibility(View.GONE);
        tvPeifu.setVisibility(View.GONE);
        tvShare.setVisibility(View.GONE);
        ivTypeIco.setVisibility(View.GONE);
        tvRefundStatus.setVisibility(View.GONE);
        tvRefundInfo.setVisibility(View.GONE);
        // Buy type 2 shows the store as the title and the state sub-name as the spec line. It
        // leaves the order number blank and hides the price breakdown.
        if(item.buy_type == 2){
            ivTypeIco.setVisibility(View.VISIBLE);
            GlideApp.loadImageNew(item.type_ico,ivTypeIco);
            tvOrderTitle.setText(item.store);
            tvOrderNo.setVisibility(View.VISIBLE);
            tvOrderNo.setText("");
            llPrice.setVisibility(View.GONE);
            tvSkuPropTxt.setText(stateInfoResult.sub_name);
            // Sharing is offered only when the SKU has a non-empty num_iid. The listener is set
            // only here, and in other rows the share view stays hidden, so any old listener on it
            // can't be reached.
            if(StringUtils.isNotEmpty(item.sku_info.num_iid)){
                tvShare.setVisibility(View.VISIBLE);
                tvShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For item types 0 and 1, the share goes ahead only when
                        // UIUtil.shareNeedTaoAuth returns false. Any other type shares directly.
                        if(item.type == 0 || item.type == 1){
                            if(!UIUtil.shareNeedTaoAuth(activity)){
                                NexusUdp.getInstance().createGoodsShare(item.sku_info.num_iid,item.type,activity);
                            }
                        }else{
                            NexusUdp.getInstance().createGoodsShare(item.sku_info.num_iid,item.type,activity);
                        }
                    }
                });
            }
            if(item.cashback > 0.0){
                rlFx.setVisibility(View.VISIBLE);
                tvFx.setText("返现");
                tvFx.setTextColor(activity.getResources().getColor(R.color.text_red_color));
                tvFx.setBackgroundResource(R.drawable.bg_round_red10_alpha10);
                tvCashback.setText("¥" + StringUtils.getPriceDecimal(item.cashback));
                tvCashback.setTextColor(activity.getResources().getColor(R.color.text_red_color));
            }
        }else {
            // Buy types other than 2 show the order number and the price breakdown. The breakdown
            // is the order amount, then the discount only when it is above zero, then the paid
            // amount as the total.
            tvOrderNo.setVisibility(View.VISIBLE);
            tvOrderNo.setText(item.order_no);
            tvDiscountAmount.setText("总价¥" + StringUtils.getPrice(item.order_amount)+"，");
            if (item.discount_amount > 0.0) {
                tvDiscountAmount.append("优惠¥" + StringUtils.getPrice(item.discount_amount)+"，");
            }
            tvTotalPrice.setText("¥" + StringUtils.getPriceDecimal(item.pay_amount));
            llPrice.setVisibility(View.VISIBLE);
            tvSkuPropTxt.setText(skuInfo.skuPropTxt);
            // The cashback badge depends on the states. State 0, or state 1 with group_state 0,
            // shows the expected-cashback label in red. State 1 with group_state 1, or state 2 or
            // 3, shows the cashback label in red. States 4 to 6 show it in gray. Any other
            // combination, such as state 7 or state 1 with group_state 2, leaves the badge hidden.
            if (item.cashback > 0.0) {
                if (item.state == 0 || (item.state == 1 && item.group_state == 0)) {

                    rlFx.setVisibility(View.VISIBLE);
                    tvFx.setText("预计返现");
                    tvFx.setTextColor(activity.getResources().getColor(R.color.text_red_color));
                    tvFx.setBackgroundResource(R.drawable.bg_round_red10_alpha10);
                    tvCashback.setText("¥" + StringUtils.getPriceDecimal(item.cashback));
                    tvCashback.setTextColor(activity.getResources().getColor(R.color.text_red_color));
                } else if ((item.state == 1 && item.group_state == 1) || item.state == 2 || item.state == 3) {
                    rlFx.setVisibility(View.VISIBLE);
                    tvFx.setText("返现");
                    tvFx.setTextColor(activity.getResources().getColor(R.color.text_red_color));
                    tvFx.setBackgroundResource(R.drawable.bg_round_red10_alpha10);
                    tvCashback.setText("¥" + StringUtils.getPriceDecimal(item.cashback));
                    tvCashback.setTextColor(activity.getResources().getColor(R.color.text_red_color));
                } else if (item.state == 4 || item.state == 5 || item.state == 6) {
                    rlFx.setVisibility(View.VISIBLE);
                    tvFx.setText("返现");
                    tvFx.setTextColor(activity.getResources().getColor(R.color.GRAY));
                    tvFx.setBackgroundResource(R.drawable.bg_round_gray10);
                    tvCashback.setText("¥" + StringUtils.getPriceDecimal(item.cashback));
                    tvCashback.setTextColor(activity.getResources().getColor(R.color.GRAY));
                }
            }

            // An unpaid group-buy order (buy_type 1, state 0) with indemnity above zero shows a
            // note giving the payout amount.
            if (item.indemnity > 0.0 && item.buy_type == 1 && item.state==0) {//赔付
                tvPeifu.setVisibility(View.VISIBLE);
                tvPeifu.setText("拼单不成功赔付" + StringUtils.getPrice(item.indemnity) + "元");
            }

            // This runs after the cashback block and reuses the same badge, so the indemnity wins.
            // For example, with state 2, group_state 2, cashback 5 and indemnity 3, the badge
            // first shows a cashback of 5 and is then rewritten to an indemnity of 3.
            if (item.indemnity > 0.0 && item.buy_type == 1 && (item.state == 7||item.group_state==2)) {//赔付
                rlFx.setVisibility(View.VISIBLE);
                tvFx.setText("赔付");
                tvFx.setTextColor(activity.getResources().getColor(R.color.text_red_color));
                tvFx.setBackgroundResource(R.drawable.bg_round_red10_alpha10);
                tvCashback.setText("¥" + StringUtils.getPriceDecimal(item.indemnity));
                tvCashback.setTextColor(activity.getResources().getColor(R.color.text_red_color));
            }

            // post_sale 1 shows only the refund status. post_sale 2 also shows the refunded amount
            // and where it went: WeChat when pay_type is 1, Alipay for any other pay_type.
            if (item.post_sale == 1) {
                tvRefundStatus.setVisibility(View.VISIBLE);
                tvRefundStatus.setText("退款中");
                tvRefundInfo.setVisibility(View.GONE);
            } else if (item.post_sale == 2) {
                tvRefundStatus.setVisibility(View.VISIBLE);
                tvRefundStatus.setText("退款成功");
                tvRefundInfo.setVisibility(View.VISIBLE);
                tvRefundInfo.setText("该订单已退款，退款¥" + StringUtils.getPriceDecimal(item.refund_amount) + "，退至");
                if (item.pay_type == 1) {
                    tvRefundInfo.append("微信");
                } else {
                    tvRefundInfo.append("支付宝");
                }
            } else {
                tvRefundStatus.setVisibility(View.GONE);
                tvRefundInfo.setVisibility(View.GONE);
            }


            // Only one button group appears: pay and cancel for state 0, confirm receipt and
            // logistics for state 2, and view for states 1 and 4 to 7. State 3 and any other value
            // show no buttons.
            if (item.state == 0) {
                tvPay.setVisibility(View.VISIBLE);
                tvCancelOrder.setVisibility(View.VISIBLE);
            } else if (item.state == 2) {
                tvConfirmReceipt.setVisibility(View.VISIBLE);
                tvDelivery.setVisibility(View.VISIBLE);
            } else if (item.state == 1 || item.state == 4 || item.state == 5 || item.state == 6 || item.state == 7) {
                tvSee.setVisibility(View.VISIBLE);
            }
        }

        // These fields are set for every buy type, after the branch.
        tvPrice.setText(StringUtils.getPriceDecimal(item.price));
        tvNum.setText("x" + item.num);
        tvState.setText(stateInfoResult.state_name);
        // Color.parseColor throws on a malformed color string. Only an empty or missing color
        // falls back to black.
        if (StringUtils.isNotEmpty(stateInfoResult.color)) {
            tvState.setTextColor(Color.parseColor(stateInfoResult.color));
        } else {
            tvState.setTextColor(Color.parseColor("#000000"));
        }



        // The badge has three cases: 0, 1, and everything else. So buy type 2 and any unknown
        // value both get the blue third style.
        if(item.buy_type ==0){
            tvBuyType.setBackgroundResource(R.drawable.bg_round_red_21);
            tvBuyType.setText("捡豆豆");
        }else if(item.buy_type ==1){
            tvBuyType.setBackgroundResource(R.drawable.bg_round_orange3);
            tvBuyType.setText("拼团购");
        }else{
            tvBuyType.setBackgroundResource(R.drawable.bg_round_blue2);
            tvBuyType.setText("返现购");
        }
        // Listeners are attached on every bind, even when the view is hidden. Each
        // setOnClickListener call replaces the previous one, so a recycled row never acts on the
        // item it showed before.
        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the pay dialog is dismissed, the details screen opens for this order.
                DialogUtils.payDialog(item, activity, new DialogDismissListener() {
                    @Override
                    public void dismiss() {
                        Intent intent = new Intent(activity,GoodsOrderDetailsActivity.class);
                        intent.putExtra("order_id",item.order_id);
                        activity.startActivity(intent);
                    }
                });
            }
        });

        tvCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog comes from UIUtil.createAlertDialog, and the buttons are looked up on
                // it right away, so the shared dialog_confirm layout must contain these four ids.
                AlertDialog dialog = UIUtil.createAlertDialog(activity,R.layout.dialog_confirm);
                TextView tvTitle = dialog.findViewById(R.id.tv_title);
                TextView tvMessage = dialog.findViewById(R.id.message);
                Button btnSure = dialog.findViewById(R.id.tv_sure);
                Button btnCancel = dialog.findViewById(R.id.tv_cancel);
                tvTitle.setText(R.string.tip);
                tvMessage.setText("您确定要取消订单吗");
                btnSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cancel request sends 0 and an empty string as its second and third
                        // arguments. Only a success closes the dialog and shows the toast. On
                        // failure nothing happens, and the dialog stays open.
                        GoodsGroupUdp.get().groupOrderCancel(item.order_id,0,"",activity,new HttpCallBack(){
                            @Override
                            public void onSuccess(Object entity) {
                                dialog.dismiss();
                                UIUtil.toastByText("订单已取消");
                            }

                            @Override
                            public void onFailure(String error) {

                            }
                        });
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

        tvConfirmReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog dialog = UIUtil.createAlertDialog(activity,R.layout.dialog_confirm);
                TextView tvTitle = dialog.findViewById(R.id.tv_title);
                TextView tvMessage = dialog.findViewById(R.id.message);
                Button btnSure = dialog.findViewById(R.id.tv_sure);
                Button btnCancel = dialog.findViewById(R.id.tv_cancel);
                tvTitle.setText(R.string.tip);
                tvMessage.setText("您是否已收到该订单商品?");
                btnSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Receipt is confirmed by order_id. As with cancel, only a success closes
                        // the dialog and shows a toast, and a failure leaves it open.
                        GoodsGroupUdp.get().confirmReceipt(item.order_id,  activity, new HttpCallBack() {
                            @Override
                            public void onSuccess(Object entity) {
                                UIUtil.toastByText("已确认收货");
                                dialog.dismiss();
                            }

                            @Override
                            public void onFailure(String error) {

                            }
                        });
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

            }
        });

        // Opens the same details screen as the pay flow, with the order_id passed as an extra.
        tvSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,GoodsOrderDetailsActivity.class);
                intent.putExtra("order_id",item.order_id);
                activity.startActivity(intent);
            }
        });

        tvDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the logistics screen with the order_id extra. The button is shown only for
                // state 2, but the listener is set on every row.
                Intent intent = new Intent(activity,LogisticsActivity.class);
                intent.putExtra("order_id",item.order_id);
                activity.startActivity(intent);
            }
        });
    }
}
