/*
 * Order-filling screen for a group-buy or direct purchase. It reads the item sku, count, purchase
 * type and log id from the launching intent, asks the server to verify the order, and fills the
 * price, count and address views from the reply. Every verification reply passes through
 * updateData, which stores the result and its stock limit, refreshes the count controls and
 * re-attaches the click listeners. Choosing an address, through the address screens or a broadcast
 * for the shown address, goes through updateAddress, which also saves the city code and address id
 * sent with later verifications. Submitting creates the order, shows a payment dialog and, when
 * that closes, finishes this screen and opens either the success screen or the order-detail
 * screen.
 */
package com.id10000.jdd.ui.goodsweb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.DensityUtil;
import com.id10000.jdd.frame.common.FontCache;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.dialog.DialogUtils;
import com.id10000.jdd.frame.dialog.listener.DialogDismissListener;
import com.id10000.jdd.frame.glide.GlideApp;
import com.id10000.jdd.udp.GoodsGroupUdp;
import com.id10000.jdd.udp.result.AddressResult;
import com.id10000.jdd.udp.result.GoodsOrderResult;
import com.id10000.jdd.udp.result.GroupOrderResult;
import com.id10000.jdd.ui.BaseActivity;
import com.id10000.jdd.ui.WebActivity;
import com.id10000.jdd.ui.address.AddressAddActivity;
import com.id10000.jdd.ui.address.AddressListActivity;

import org.solsalin.inface.HttpCallBack;

/**
 * 订单填写
 */

public class GoodsSpellOrderActivity extends BaseActivity {
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    @BindView(R.id.ll_address)
    LinearLayout ll_address;
    @BindView(R.id.ll_address_info)
    LinearLayout ll_address_info;
    @BindView(R.id.tv_address_hint)
    TextView tv_address_hint;
    @BindView(R.id.iv_img)
    ImageView iv_img;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_skuPropTxt)
    TextView tv_skuPropTxt;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.iv_cut)
    ImageView iv_cut;
    @BindView(R.id.iv_add)
    ImageView iv_add;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.tv_zk_price)
    TextView tv_zk_price;
    @BindView(R.id.tv_compensate_price)
    TextView tv_compensate_price;
    @BindView(R.id.tv_price2)
    TextView tv_price2;
    @BindView(R.id.tv_coupon_price)
    TextView tv_coupon_price;
    @BindView(R.id.tv_total_num)
    TextView tv_total_num;
    @BindView(R.id.tv_total_price)
    TextView tv_total_price;
    @BindView(R.id.tv_total_price2)
    TextView tv_total_price2;
    @BindView(R.id.tv_commission_price)
    TextView tv_commission_price;
    @BindView(R.id.tv_is_default)
    TextView tv_is_default;
    @BindView(R.id.tv_region)
    TextView tv_region;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_consignee)
    TextView tv_consignee;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    @BindView(R.id.et_remarks)
    EditText et_remarks;
    @BindView(R.id.ll_coupon_price)
    LinearLayout ll_coupon_price;
    @BindView(R.id.tv_postage)
    TextView tv_postage;

    /**
     * Current purchase count as text; starts as the intent's buy_num and is overwritten by
     * updateQuantity, so initData and initRequest use the latest count.
     */
    String buy_num;
    /**
     * Purchase type from the intent, defaulting to 1; type 1 shows the compensation line and the
     * group-success wording of the cashback line in updateData.
     */
    int buy_type;
    String sku;
    String log_id;
    public GoodsOrderResult goodsOrderResult;
    AddressResult addressResult = null;
    public GoodsSpellOrderBroadcast goodsSpellOrderBroadcast;
    /**
     * Read when the payment dialog is dismissed to choose between the success screen and the
     * order-detail screen.
     */
    public boolean paySuccess = false;
    /**
     * Sent with every verification; starts at 1 and becomes 0 once the user picks an address
     * through onActivityResult.
     */
    public int def_address = 1;
    /**
     * City code and id of the shown address, sent with each verification; they stay empty and 0
     * until updateAddress runs.
     */
    String city_adcode = "";
    long address_id = 0;
    /**
     * Upper limit for the count, taken from the last verification reply; the plus button is
     * disabled once the count reaches it.
     */
    long quantity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_spell_order);
        // Order matters: init must read the intent extras before initRequest sends buy_num, sku
        // and log_id.
        init();
        initView();
        initRequest();
    }

    @Override
    public void init() {
        IntentFilter intentFilter = new IntentFilter();
        // Only intents with this exact action reach the receiver; it stays registered until
        // onDestroy.
        intentFilter.addAction("com.id10000.jdd.ui.goodsweb.GoodsSpellOrderActivity.oodsSpellOrderBroadcast");
        goodsSpellOrderBroadcast = new GoodsSpellOrderBroadcast();
        registerReceiver(goodsSpellOrderBroadcast, intentFilter);
        buy_num = getIntent().getStringExtra("buy_num");
        buy_type = getIntent().getIntExtra("buy_type", 1);
        sku = getIntent().getStringExtra("sku");
        log_id = getIntent().getStringExtra("log_id");
    }

    @Override
    public void initView() {
        setTitle("填写订单");
        rl_top_right.setVisibility(View.VISIBLE);
        iv_top_right.setVisibility(View.GONE);
        tv_top_right.setVisibility(View.VISIBLE);
        tv_top_right.setText("下单规则");
        tv_top_right.setTextColor(getResources().getColor(R.color.text_black_color));
        tv_top_right.setPadding(0, 0, 0, 0);
        Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_top_help);
        tv_top_right.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        tv_top_right.setCompoundDrawablePadding(DensityUtil.dip2px(activity, 5.0f));
        FontCache.setTextFont(tv_num, tv_price, tv_zk_price, tv_compensate_price, tv_price2, tv_coupon_price,
                tv_total_price, tv_total_num, tv_total_price2, tv_commission_price, tv_phone, tv_postage);
    }

    @Override
    public void initData() {
        // buy_num must hold a decimal integer here or parseLong throws; updateData sets quantity
        // just before this runs.
        updateQuantity(Long.parseLong(buy_num), quantity, iv_cut, iv_add);
    }

    @Override
    public void initListener() {
        ll_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An existing address leads to the address list, otherwise to the add-address
                // screen; both return through onActivityResult with request code 1.
                if (addressResult != null && addressResult.id > 0) {
                    Intent intent = new Intent(activity, AddressListActivity.class);
                    intent.putExtra("isSelect", true);
                    startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent(activity, AddressAddActivity.class);
                    intent.putExtra("isSelect", true);
                    startActivityForResult(intent, 1);
                }
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order cannot be created without a selected address whose id is positive.
                if (addressResult == null || addressResult.id <= 0) {
                    UIUtil.toastByText("请选择地址");
                    return;
                }
                // Sends the displayed count; it matches buy_num because updateQuantity writes
                // both.
                addUdpHttp(GoodsGroupUdp.get().groupOrderCreate(tv_num.getText().toString(), buy_type, sku, log_id,
                        addressResult.id, et_remarks.getText().toString(), activity,
                        new HttpCallBack<GroupOrderResult>() {

                            @Override
                            public void onSuccess(final GroupOrderResult responseInfo) {
                                if (responseInfo != null && responseInfo.order != null) {
                                    DialogUtils.payDialog(responseInfo.order, activity, new DialogDismissListener() {
                                        @Override
                                        public void dismiss() {
                                            // This screen is finished before the next one starts,
                                            // so backing out of the follow-up screen does not
                                            // return to the order form.
                                            activity.finish();
                                            if (paySuccess) {
                                                Intent intent = new Intent(activity, GoodsPaySuccessActivity.class);
                                                intent.putExtra("order_id", responseInfo.order.order_id);
                                                activity.startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(activity, GoodsOrderDetailsActivity.class);
                                                intent.putExtra("order_id", responseInfo.order.order_id);
                                                activity.startActivity(intent);
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                            }
                        }));
            }
        });
        iv_cut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new count is applied only after the server verifies it; on failure the
                // message is shown and the display keeps the old count.
                final long num = (Long.valueOf(tv_num.getText().toString()) - 1);
                addUdpHttp(GoodsGroupUdp.get().verifyGroupOrder(num + "", buy_type, sku, log_id, def_address, 0,
                        city_adcode, address_id, new HttpCallBack<GoodsOrderResult>() {
                            @Override
                            public void onSuccess(GoodsOrderResult responseInfo) {
                                // This call shows the new count with the previous pay_price;
                                // updateData then calls initData, which reruns updateQuantity with
                                // the new buy_num and the new reply's price and limit.
                                updateQuantity(num, quantity, iv_cut, iv_add);
                                updateData(responseInfo);
                            }

                            @Override
                            public void onFailure(String msg) {
                                UIUtil.toastByText(msg);
                            }
                        }));
            }
        });
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the minus button, one step up; e.g. count 2 with quantity 3
                // verifies 3, after which updateQuantity disables plus since 3 >= 3.
                final int num = Integer.valueOf(tv_num.getText().toString()) + 1;
                addUdpHttp(GoodsGroupUdp.get().verifyGroupOrder(num + "", buy_type, sku, log_id, def_address, 0,
                        city_adcode, address_id, new HttpCallBack<GoodsOrderResult>() {
                            @Override
                            public void onSuccess(GoodsOrderResult responseInfo) {
                                updateQuantity(num, quantity, iv_cut, iv_add);
                                updateData(responseInfo);
                            }

                            @Override
                            public void onFailure(String msg) {
                                UIUtil.toastByText(msg);
                            }
                        }));
            }
        });
    }

    @Override
    public void initRequest() {
        requestLoading();
        // Runs from onCreate and again from onActivityResult, so a newly chosen address is
        // verified with its city code and id.
        addUdpHttp(GoodsGroupUdp.get().verifyGroupOrder(buy_num, buy_type, sku, log_id, def_address, 0, city_adcode,
                address_id, new HttpCallBack<GoodsOrderResult>() {
                    @Override
                    public void onSuccess(GoodsOrderResult responseInfo) {
                        updateData(responseInfo);
                        requestSuccess();
                    }

                    @Override
                    public void onFailure(String msg) {
                        requestFail(msg);
                    }
                }));
    }

    public void updateData(GoodsOrderResult goodsOrderResult) {
        // Must be stored before initData, because updateQuantity reads pay_price from this field.
        this.goodsOrderResult = goodsOrderResult;
        quantity = goodsOrderResult.quantity;
        initData();
        // Listeners are set again on every reply; each setOnClickListener replaces the previous
        // one, so no listener is stacked.
        initListener();
        GlideApp.loadImageNew(goodsOrderResult.pic_url, iv_img);
        tv_title.setText(goodsOrderResult.title);
        tv_skuPropTxt.setText(goodsOrderResult.skuPropTxt);
        tv_price.setText(StringUtils.getFormatPriceStringNew(goodsOrderResult.price, true, 0.8f, 0.8f));

        tv_zk_price.setText("¥" + StringUtils.getPriceDecimal(goodsOrderResult.zk_price));
        // The compensation line appears only for buy_type 1 with a positive compensate_price.
        if (buy_type == 1 && goodsOrderResult.compensate_price > 0) {
            tv_compensate_price.setVisibility(View.VISIBLE);
            tv_compensate_price.setText("24h拼团不成功，赔付" + StringUtils.getPrice(goodsOrderResult.compensate_price) + "元");
        } else {
            tv_compensate_price.setVisibility(View.GONE);
        }
        tv_price2.setText("¥" + StringUtils.getPriceDecimal(goodsOrderResult.price));
        // A zero or negative discount hides the coupon row.
        if (goodsOrderResult.discounts_price > 0) {
            ll_coupon_price.setVisibility(View.VISIBLE);
            tv_coupon_price.setText("-" + StringUtils.getPriceDecimal(goodsOrderResult.discounts_price));
        } else {
            ll_coupon_price.setVisibility(View.GONE);
            tv_coupon_price.setText("无");
        }
        // The cashback shown is commission_price plus subsidized_price, but the row appears only
        // when commission_price alone is positive; e.g. commission 0 with a subsidy still hides
        // it.
        if (goodsOrderResult.commission_price > 0) {
            tv_commission_price.setVisibility(View.VISIBLE);
            if (buy_type == 1) {
                tv_commission_price.setText("拼团成功返现" + StringUtils.getPriceDecimal(goodsOrderResult
                        .commission_price + goodsOrderResult.subsidized_price) + "元");
            } else {
                tv_commission_price.setText("购买成功返现" + StringUtils.getPriceDecimal(goodsOrderResult
                        .commission_price + goodsOrderResult.subsidized_price) + "元");
            }
        } else {
            tv_commission_price.setVisibility(View.GONE);
        }

        // A reply without address_info leaves the current address display unchanged.
        if (goodsOrderResult.address_info != null) {
            updateAddress(goodsOrderResult.address_info);
        }
        // Zero or negative freight is shown as free shipping.
        if (goodsOrderResult.freight_price > 0) {
            tv_postage.setText("快递 ¥" + StringUtils.getPrice(goodsOrderResult.freight_price));
        } else {
            tv_postage.setText("快递 免邮");
        }
    }

    /**
     * Writes the count to the count label, the summary and buy_num, shows the stored reply's
     * pay_price, and enables minus only above 1 and plus only below quantity; e.g. num 1 with
     * quantity 5 disables minus and enables plus. goodsOrderResult must already be set.
     */
    public void updateQuantity(long num, long quantity, ImageView iv_cut, ImageView iv_add) {
        tv_num.setText(num + "");
        tv_total_num.setText("共计" + num + "件 合计：");
        buy_num = num + "";
        tv_total_price.setText("¥" + StringUtils.getPriceDecimal(goodsOrderResult.pay_price));
        tv_total_price2.setText(StringUtils.getFormatPriceStringNew(goodsOrderResult.pay_price, false, 0.8f, 0.8f));
        if (num <= 1) {
            iv_cut.setImageResource(R.drawable.icon_num_cut_normal);
            iv_cut.setEnabled(false);
        } else {
            iv_cut.setImageResource(R.drawable.icon_num_cut_pressed);
            iv_cut.setEnabled(true);
        }
        if (num >= quantity) {
            iv_add.setImageResource(R.drawable.icon_num_plus_normal);
            iv_add.setEnabled(false);
        } else {
            iv_add.setImageResource(R.drawable.icon_num_plus_pressed);
            iv_add.setEnabled(true);
        }
    }

    public void updateAddress(final AddressResult addressResult) {
        // These two values feed every later verifyGroupOrder call.
        city_adcode = addressResult.city_adcode;
        address_id = addressResult.id;
        tv_address_hint.setVisibility(View.GONE);
        ll_address_info.setVisibility(View.VISIBLE);
        // Stored so the submit check, the address click and the broadcast receiver can tell that
        // an address is present.
        this.addressResult = addressResult;
        if (addressResult.is_default == 1) {
            tv_is_default.setVisibility(View.VISIBLE);
        } else {
            tv_is_default.setVisibility(View.GONE);
        }
        // The four parts are joined with no separator.
        tv_region.setText(addressResult.province + addressResult.city + addressResult.area + addressResult.street);
        tv_address.setText(addressResult.address);
        tv_consignee.setText(addressResult.consignee);
        // The phone number is shown masked, not as stored.
        tv_phone.setText(StringUtils.hidePhoneNum(addressResult.phone));
        if (StringUtils.isNotEmpty(addressResult.tag)) {
            tv_tag.setText(addressResult.tag);
            tv_tag.setVisibility(View.VISIBLE);
        } else {
            tv_tag.setVisibility(View.GONE);
        }
    }

    @Override
    public void rightClick() {
        Intent intent = new Intent(activity, WebActivity.class);
        // The rules page path is appended to the base URL from the string resources.
        intent.putExtra("url", getString(R.string.http_url) + "service/refund#/pages/order/rules");
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in init.
        if (goodsSpellOrderBroadcast != null) {
            unregisterReceiver(goodsSpellOrderBroadcast);
        }
    }

    /**
     * Refreshes the shown address when another screen broadcasts an updated AddressResult under
     * this screen's action.
     */
    public class GoodsSpellOrderBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AddressResult result = (AddressResult) intent.getSerializableExtra("addressResult");
            // Refreshes only when an address is already shown and the broadcast carries the same
            // id, so edits to other addresses are ignored.
            if (addressResult != null && result.id == addressResult.id) {
                updateAddress(result);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the address screens, request code 1, is handled.
        if (resultCode == RESULT_OK && requestCode == 1) {
            AddressResult result = (AddressResult) data.getSerializableExtra("addressResult");
            updateAddress(result);
            // After a manual pick, the next verification is sent with def_address 0 and the picked
            // address's city code and id.
            def_address = 0;
            initRequest();
        }
    }
}
