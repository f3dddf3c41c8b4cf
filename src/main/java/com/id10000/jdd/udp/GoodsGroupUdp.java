/*
 * Sends group-buy order, goods-lookup and payment requests and hands each outcome back to the
 * caller. Each public method builds a parameter set and sends it through one of two UDP helpers.
 * ReqUdp parses the reply into a typed HttpResult through a Gson TypeToken, while
 * AtNetSdkServiceStub returns raw JSON text that is parsed here. Results go to the caller's
 * HttpCallBack or DialogListener, and actions that change an order broadcast the order-list
 * refresh action with type 1. Shared state sits on PhoneApplication: cityCode is sent as baidu_id,
 * and goodsHtmlMap is cleared when a goods reply arrives. getAlipayParams keeps its payment
 * callback in the static PayApi.payCallbackInterFace until the payment result comes back.
 */
package com.id10000.jdd.udp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;

import com.alibaba.alibclogin.AlibcLogin;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.alipay.AliPay;
import com.id10000.jdd.frame.alipay.InterFace.PayCallbackInterFace;
import com.id10000.jdd.frame.alipay.model.PayEntity;
import com.id10000.jdd.frame.common.EmojiFilter;
import com.id10000.jdd.frame.common.GoodsDetailUtil;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.TBUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.common.URI;
import com.id10000.jdd.frame.dialog.DialogUtils;
import com.id10000.jdd.frame.dialog.listener.DialogListener;
import com.id10000.jdd.frame.dialog.listener.DialogOnClickListener;
import com.id10000.jdd.udp.result.GoodsHtmlResult;
import com.id10000.jdd.udp.result.GoodsLikeResult;
import com.id10000.jdd.udp.result.GoodsOrderResult;
import com.id10000.jdd.udp.result.GroupOrderCountResult;
import com.id10000.jdd.udp.result.GroupOrderResult;
import com.id10000.jdd.udp.result.HttpResult;
import com.id10000.jdd.udp.result.OrderResult;
import com.id10000.jdd.udp.result.PageEntity;
import com.id10000.jdd.ui.goodsweb.utils.JdDataUtils;
import com.id10000.jdd.ui.main.model.GoodsInfo;
import com.id10000.jdd.ui.newversion.search.SearchResultActivity;
import com.id10000.jdd.wxapi.PayApi;
import com.id10000.marketing.frame.jni.AtNetSdkServiceStub;
import com.id10000.marketing.frame.jni.inface.UDPCallbackInterFace;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.solsalin.inface.HttpCallBack;
import org.solsalin.inface.RetrofitListener;
import org.solsalin.udp.ReqUdp;
import org.solsalin.util.Method;
import org.solsalin.util.RequestParams;

import timber.log.Timber;

/**
 * Holds no per-request state, so everything a reply needs (callback, activity, dialog) is captured
 * by the anonymous listeners inside each method.
 */
public class GoodsGroupUdp {
    /**
     * The shared instance, created by get() on its first call.
     */
    private static GoodsGroupUdp udp;

    /**
     * Returns the same object on every later call once the field has been set.
     */
    public static GoodsGroupUdp get() {
        if (udp == null) {
            udp = new GoodsGroupUdp();
        }
        return udp;
    }


    /**
     * Posts scraped goods-page HTML together with the log id and city code. html must not be null,
     * because contains is called on it before any request is sent.
     */
    public void parseGoodsHtml(int type, String html, String logId, final Activity activity, final HttpCallBack callBack) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("html", html);
        params.addQueryStringParameter("log_id", logId);
        params.addQueryStringParameter("baidu_id", PhoneApplication.getInstance().cityCode);
        // This check runs after the params are built but before sending. A page carrying the
        // busy-server text is reported to the caller with that same text, and no request goes out.
        // With a null callBack the method just returns, without logging.
        if (html.contains("哎哟喂,被挤爆啦,请稍后重试")) {
            if (callBack != null) {
                Timber.e(html);
                callBack.onFailure("哎哟喂,被挤爆啦,请稍后重试");
            }
            return;
        }
        // The anonymous TypeToken subclass keeps the full generic type, so Gson builds a
        // GoodsHtmlResult inside the HttpResult instead of an untyped map.
        ReqUdp.lksudprequest(params, Method.parseGoodsHtml, new TypeToken<HttpResult<GoodsHtmlResult>>() {
                }.getType(), new RetrofitListener<HttpResult<GoodsHtmlResult>>() {
                    @Override
                    public void onSuccess(HttpResult<GoodsHtmlResult> result) {
                        // Every success reply clears the application-wide goodsHtmlMap before its
                        // data is checked, including replies whose data turns out to be null.
                        PhoneApplication.getInstance().goodsHtmlMap.clear();
                        if (result.getData() != null) {
                            if (callBack != null) {
                                callBack.onSuccess(result.getData());
                                return;
                            }
                        }
                        // A null data field is sent to this listener's own onFailure, so the
                        // caller sees one failure path with the parse-failure text. A null
                        // callBack also lands here and then does nothing.
                        onFailure("数据解析失败");
                    }

                    @Override
                    public void onFailure(String toastMsg) {
                        if (callBack != null) {
                            callBack.onFailure(toastMsg);
                        }
                    }
                }

        );
    }


    /**
     * Same request with an empty prom value.
     */
    public long verifyGroupOrder(String buyNum, final int buyType, String sku, String logId, int defaultAddress,
                                 final int isSimulate,
                                 String areaId, long addressId,
                                 final HttpCallBack callBack) {
        return verifyGroupOrder(buyNum, buyType, sku, logId, defaultAddress, isSimulate, areaId, addressId, "", callBack);
    }

    /**
     * Asks the server to check a group order before it is created and returns the value from
     * ReqUdp. callBack must not be null, because every listener branch calls it without a check.
     */
    public long verifyGroupOrder(String buyNum, final int buyType, String sku, String logId, int defaultAddress,
                                 final int isSimulate,
                                 String areaId, long addressId, String prom, final HttpCallBack callBack) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("buy_num", buyNum);
        params.addQueryStringParameter("buy_type", buyType);
        // Of the order methods here, only this request sends uid explicitly.
        params.addQueryStringParameter("uid", StringUtils.getUid());
        params.addQueryStringParameter("sku", sku);
        params.addQueryStringParameter("log_id", logId);
        params.addQueryStringParameter("def_address", defaultAddress);
        params.addQueryStringParameter("is_simulate", isSimulate);
        params.addQueryStringParameter("baidu_id", PhoneApplication.getInstance().cityCode);
        params.addQueryStringParameter("address_id", addressId); // 地址id
        params.addQueryStringParameter("areaId", areaId);
        params.addQueryStringParameter("prom", prom);

        // Uses the ReqUdp overload without an Activity, unlike groupOrderCreate, cancel and
        // confirm receipt.
        return ReqUdp.lksudprequest(params, Method.verifyGroupOrder,

                new TypeToken<HttpResult<GoodsOrderResult>>() {
                }.getType(), new RetrofitListener<HttpResult<GoodsOrderResult>>() {


                    // Forwards only the data part of the reply; msg and code are dropped on
                    // success.
                    @Override
                    public void onSuccess(HttpResult<GoodsOrderResult> data) {

                        callBack.onSuccess(data.getData());

                    }

                    // The coded-failure path passes the server code, the parsed data and msg
                    // through the three-argument onFailure, so the caller can act on a rejected
                    // check rather than just show text.
                    @Override
                    public void onFailure(int code, HttpResult<GoodsOrderResult> data) {
                        callBack.onFailure(code, data.getData(), data.getMsg());
                    }


                    // Plain failures reach the caller as text only.
                    @Override
                    public void onFailure(String toastMsg) {
                        callBack.onFailure(toastMsg);
                    }
                }
        );
    }

    /**
     * Creates the order with the chosen address and remarks. Unlike verifyGroupOrder, it sends no
     * uid, def_address or areaId. callBack must not be null.
     */
    public long groupOrderCreate(String buyNum, int buyType, String sku, String logId, long addressId, String remarks,
                                 final Activity activity,
                                 final HttpCallBack callBack) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("buy_num", buyNum);
        params.addQueryStringParameter("buy_type", buyType);
        params.addQueryStringParameter("sku", sku);
        params.addQueryStringParameter("log_id", logId);
        params.addQueryStringParameter("address_id", addressId);
        params.addQueryStringParameter("baidu_id", PhoneApplication.getInstance().cityCode);
        params.addQueryStringParameter("remarks", remarks);

        return ReqUdp.lksudprequest(params, Method.groupOrderCreate, activity,
                new TypeToken<HttpResult<GroupOrderResult>>() {
                }.getType(), new RetrofitListener<HttpResult<GroupOrderResult>>() {


                    @Override
                    public void onSuccess(HttpResult<GroupOrderResult> data) {

                        // The caller gets the GroupOrderResult before the broadcast is sent, so
                        // its own handling runs first.
                        callBack.onSuccess(data.getData());
                        // The action string must match the receiver registered by the order-list
                        // screen. Extra type 1 is the same value sent by every order-changing
                        // method in this class.
                        Intent intent = new Intent();
                        intent.setAction("com.id10000.jdd.ui.newversion.user.MyOrderNewActivity.MyOrderNewBroadReciever");
                        intent.putExtra("type", 1);
                        PhoneApplication.getInstance().sendBroadcast(intent);


                    }


                    @Override
                    public void onFailure(String toastMsg) {
                        callBack.onFailure(toastMsg);
                    }
                }
        );
    }

    /**
     * @param pay_type 支付类型 1：微信支付；2：支付宝支付
     * @param orderId  订单号
     */
    public long getAlipayParams(int pay_type, String orderId, final Activity mActivity, final HttpCallBack httpCallBack) {

        // Works in two stages. First the server returns a PayEntity with the signed parameters.
        // Then a result callback is installed and the matching payment SDK is launched. pay_type 2
        // goes to AliPay, and any other value, not only 1, goes to PayApi.wxPay.
        RequestParams params = new RequestParams();

        params.addQueryStringParameter("pay_type", pay_type);
        params.addQueryStringParameter("order_id", orderId);
        return ReqUdp.lksudprequest(params, Method.getPayParams, mActivity,

                new TypeToken<HttpResult<PayEntity>>() {
                }.getType(), new RetrofitListener<HttpResult<PayEntity>>() {


                    // The server's failure text is replaced by the fixed payment-failed message.
                    @Override
                    public void onFailure(String toastMsg) {
                        httpCallBack.onFailure("支付失败");

                    }

                    @Override
                    public void onSuccess(HttpResult<PayEntity> object) {

                        // Set in the static field before either payment starts. AliPay also
                        // receives it as an argument, but wxPay is called with no callback, so
                        // this field is the only link from this request to the WeChat result.
                        PayApi.payCallbackInterFace = new PayCallbackInterFace() {
                            @Override
                            public void success() {
                                // Full success refreshes the order list, reports the
                                // payment-succeeded text and clears the static field, so a later
                                // payment cannot fire this closure again.
                                super.success();
                                Intent intent = new Intent();
                                intent.setAction("com.id10000.jdd.ui.newversion.user.MyOrderNewActivity.MyOrderNewBroadReciever");
                                intent.putExtra("type", 1);
                                PhoneApplication.getInstance().sendBroadcast(intent);
                                httpCallBack.onSuccess("支付成功");
                                PayApi.payCallbackInterFace = null;

                            }

                            @Override
                            public void noticeSuccess() {
                                super.success();
                                if (pay_type == 1) {
                                    Intent intent = new Intent();
                                    intent.setAction("com.id10000.jdd.ui.newversion.user.MyOrderNewActivity.MyOrderNewBroadReciever");
                                    intent.putExtra("type", 1);
                                    PhoneApplication.getInstance().sendBroadcast(intent);
                                    httpCallBack.onSuccess("支付成功");
                                    PayApi.payCallbackInterFace = null;

                                }

                            }

                            @Override
                            public void fail() {
                                // Any payment failure reports the fixed failure text and clears
                                // the static field.
                                super.fail();
                                httpCallBack.onFailure("支付失败");
                                PayApi.payCallbackInterFace = null;
                            }
                        };
                        // The data must not be null. aliParams is used for pay_type 2 and wxParams
                        // for every other value.
                        if (pay_type == 2) {
                            AliPay pay = new AliPay(mActivity);
                            pay.pay(object.getData().aliParams, PayApi.payCallbackInterFace);

                        } else {
                            PayApi.wxPay(mActivity, object.getData().wxParams);
                        }
                    }
                });
    }

    /**
     * Requests one page of orders. A negative buyType leaves out both buy_type and order_state.
     * For example, buyType -1 with orderState 3 sends only merge, current and rowCount, so that
     * page is not filtered.
     */
    public long groupOrderList(int buyType, int orderState, int current, int rowCount,
                               final HttpCallBack callBack) {
        RequestParams params = new RequestParams();
        if (buyType >= 0) {
            params.addQueryStringParameter("buy_type", buyType);
            params.addQueryStringParameter("order_state", orderState);
        }
        // merge is always 2 here, the same value getGroupOrderCount sends.
        params.addQueryStringParameter("merge", 2);
        params.addQueryStringParameter("current", current);
        params.addQueryStringParameter("rowCount", rowCount);
        return ReqUdp.lksudprequest(params, Method.groupOrderList,
                new TypeToken<HttpResult<PageEntity<OrderResult>>>() {
                }.getType(), new RetrofitListener<HttpResult<PageEntity<OrderResult>>>() {

                    // The PageEntity of OrderResult goes to the caller unchanged; paging is left
                    // to the caller's current/rowCount values.
                    @Override
                    public void onSuccess(HttpResult<PageEntity<OrderResult>> object) {
                        callBack.onSuccess(object.getData());
                    }

                    @Override
                    public void onFailure(String toastMsg) {
                        callBack.onFailure(toastMsg);

                    }
                });

    }

    /**
     * Fetches one order by id. There is no Activity and no broadcast, because nothing changes.
     */
    public long groupOrderInfo(String order_id, final HttpCallBack callBack) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("order_id", order_id);
        return ReqUdp.lksudprequest(params, Method.groupOrderInfo,
                new TypeToken<HttpResult<OrderResult>>() {
                }.getType(), new RetrofitListener<HttpResult<OrderResult>>() {


                    @Override
                    public void onSuccess(HttpResult<OrderResult> object) {
                        callBack.onSuccess(object.getData());
                    }

                    @Override
                    public void onFailure(String toastMsg) {
                        callBack.onFailure(toastMsg);

                    }
                });

    }

    /**
     * Cancels an order with a reason code and an optional image, then broadcasts the order-list
     * refresh after the caller's callback.
     */
    public long groupOrderCancel(String order_id, int reason_type, String image, final Activity activity, final HttpCallBack callBack) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("order_id", order_id);
        params.addQueryStringParameter("reason_type", reason_type);
        params.addQueryStringParameter("image", image);
        // The TypeToken is the raw HttpResult, so getData() yields whatever Gson builds for an
        // untyped field, whatever generic type the listener declares.
        return ReqUdp.lksudprequest(params, Method.groupOrderCancel, activity,
                new TypeToken<HttpResult>() {
                }.getType(), new RetrofitListener<HttpResult<OrderResult>>() {


                    @Override
                    public void onSuccess(HttpResult object) {
                        callBack.onSuccess(object.getData());
                        Intent intent = new Intent();
                        intent.setAction("com.id10000.jdd.ui.newversion.user.MyOrderNewActivity.MyOrderNewBroadReciever");
                        intent.putExtra("type", 1);
                        PhoneApplication.getInstance().sendBroadcast(intent);
                    }

                    @Override
                    public void onFailure(String toastMsg) {
                        callBack.onFailure(toastMsg);

                    }
                });

    }

    /**
     * Confirms receipt and follows the same raw-type, callback-then-broadcast pattern as
     * groupOrderCancel.
     */
    public long confirmReceipt(String order_id, final Activity activity, final HttpCallBack callBack) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("order_id", order_id);
        return ReqUdp.lksudprequest(params, Method.confirmReceipt, activity,
                new TypeToken<HttpResult>() {
                }.getType(), new RetrofitListener<HttpResult<OrderResult>>() {

                    @Override
                    public void onSuccess(HttpResult object) {
                        callBack.onSuccess(object.getData());
                        Intent intent = new Intent();
                        intent.setAction("com.id10000.jdd.ui.newversion.user.MyOrderNewActivity.MyOrderNewBroadReciever");
                        intent.putExtra("type", 1);
                        PhoneApplication.getInstance().sendBroadcast(intent);
                    }


                    @Override
                    public void onFailure(String toastMsg) {
                        callBack.onFailure(toastMsg);

                    }
                });

    }

    /**
     * 根据log_id获取商品信息
     *
     * @param log_id   接口返回的log_id
     * @param source   数据来源
     * @param callBack 回调接口
     */

    public long openWindowForGoodsLog(String log_id, int source, final Activity activity, final HttpCallBack callBack) {
        // Looks up goods by the log_id from an earlier reply, sending the data source and city
        // code.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("log_id", log_id);
        params.addQueryStringParameter("source", source);
        params.addQueryStringParameter("baidu_id", PhoneApplication.getInstance().cityCode);
        return ReqUdp.lksudprequest(params, Method.openWindowForGoodsLog,
                activity,
                new TypeToken<HttpResult<GoodsInfo>>() {
                }.getType(), new RetrofitListener<HttpResult<GoodsInfo>>() {
                    @Override
                    public void onSuccess(HttpResult<GoodsInfo> object) {
                        callBack.onSuccess(object.getData());
                    }

                    // Some coded failures still carry usable goods data.
                    @Override
                    public void onFailure(int code, HttpResult<GoodsInfo> object) {

                        // Codes 21 and 13 are treated as success and their data is forwarded. Any
                        // other code becomes text through the plain onFailure. For example, code 5
                        // reaches the caller as "获取商品失败(code=5)".
                        if (code == 21 || code == 13) {

                            callBack.onSuccess(object.getData());

                        } else {
                            onFailure("获取商品失败(code=" + code + ")");
                        }
                    }

                    @Override
                    public void onFailure(String toastMsg) {
                        callBack.onFailure(toastMsg);

                    }
                });
    }

    /**
     * Resolves pasted content on the server and shows the matching dialog, which is handed to
     * dialogListener. A progress dialog exists only when the content holds a URL or showdialog is
     * true. Otherwise dialog is null, and every branch checks it before dismissing. The reply's
     * code picks the branch.
     */
    public long getTaoGoodsInfo(final String content, final int source,
                                final Activity activity,
                                boolean showdialog, final DialogListener dialogListener) {
        // This RequestParams class is the one AtNetSdkServiceStub takes, not the org.solsalin one
        // used by the ReqUdp methods above.
        com.id10000.marketing.frame.jni.util.RequestParams params = new com.id10000.marketing.frame.jni.util.RequestParams();
        // Emoji are stripped from the content before it is sent; the unfiltered content is still
        // logged and reused on retry.
        params.addQueryStringParameter("content", EmojiFilter.filterEmoji(content));
        params.addQueryStringParameter("source", source);
        //获取mac地址
        String mac = PhoneApplication.getInstance().getMac();
        Timber.e(content);
        // An empty or null MAC address is sent as "0".
        params.addQueryStringParameter("IMEI", TextUtils.isEmpty(mac) ? "0" : mac);
        params.addQueryStringParameter("baidu_id", PhoneApplication.getInstance().cityCode);
        final AlertDialog dialog;
        if (StringUtils.isNotEmpty(StringUtils.getURLFromContent(content)) || showdialog) {
            dialog = UIUtil.createCommonProgressDialog(activity, "正在获取信息");
        } else {
            dialog = null;
        }
        // The reply arrives as a raw JSON string; each branch below reads its own shape of the
        // data field.
        return AtNetSdkServiceStub.lksudprequest(params, URI.Address.getTaoGoodsInfo, new UDPCallbackInterFace() {
            @Override
            public void success(String result) {
                // Cleared at the start of every reply, before parsing, so even a failed parse
                // clears the map.
                PhoneApplication.getInstance().goodsHtmlMap.clear();
                try {
                    JSONObject returnjson = new JSONObject(result);
                    int resultCode = returnjson.getInt("code");
                    // Code 0: data is a JSON string parsed into GoodsInfo and shown in the
                    // discount dialog.
                    if (resultCode == 0) {
                        if (dialog != null)
                            dialog.dismiss();
                        String data;
                        if (resultCode == 0)
                            data = returnjson.getString("data");
                        else {
                            JSONObject dataObject = returnjson.getJSONObject("data");
                            data = dataObject.getString("info");
                        }
                        GoodsInfo goodsinfo = UIUtil.jsonGetGoodsInfo(data);
                        AlertDialog alertDialog = UIUtil.createDialogDiscounts2(goodsinfo, activity);
                        dialogListener.setDialog(alertDialog);
                    } else if (resultCode == 10) {
                        if (dialog != null)
                            dialog.dismiss();
                        String data;
                        if (resultCode == 0)
                            data = returnjson.getString("data");
                        else {
                            JSONObject dataObject = returnjson.getJSONObject("data");
                            data = dataObject.getString("info");
                        }
                        GoodsInfo goodsinfo = UIUtil.jsonGetGoodsInfo(data);
                        try {
                            List<GoodsInfo> list2 = new ArrayList<>();
                            JSONObject dataObject = returnjson.getJSONObject("data");
                            JSONArray array = dataObject.getJSONArray("list");
                            int size = array.length();
                            for (int i = 0; i < size; i++) {
                                GoodsInfo goodsinfo2 = UIUtil.jsonGetGoodsInfo(array.getString(i));
                                list2.add(goodsinfo2);
                            }
                            AlertDialog alertDialog = UIUtil.createDialogDiscounts4(goodsinfo, list2,
                                    activity);
                            dialogListener.setDialog(alertDialog);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (resultCode == 11) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        try {
                            JSONObject dataObject = returnjson.getJSONObject("data");
                            String title = dataObject.getString("title");
                            String num_iid = dataObject.getString("num_iid");
                            int type = dataObject.getInt("type");
                            int is_open = dataObject.optInt("is_open", 1);
                            if (is_open == 1) {
                                AlertDialog alertDialog = UIUtil.createDialogDiscounts11(type, title, num_iid, activity);
                                dialogListener.setDialog(alertDialog);
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(activity, SearchResultActivity.class);
                                intent.putExtra("keyword", title);
                                intent.putExtra("num_iid", num_iid);
                                activity.startActivity(intent);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (resultCode == 12) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        try {
                            JSONObject dataObject = returnjson.getJSONObject("data");
                            long bargain_id = dataObject.optLong("bargain_id", 0);
                            if (bargain_id > 0) {
                                DialogUtils.createBargainPowerDialog(bargain_id, activity);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else if (resultCode == 13) {
                        Log.e("getTaoGoodsInfo", returnjson.toString());
                        if (dialog != null) {
                            String data = returnjson.optString("data", "");
                            final GoodsInfo goodsInfo = new Gson().fromJson(data, GoodsInfo.class);
                            RelativeLayout rl_content = (RelativeLayout) dialog.findViewById(R.id.rl_content);
                            // Goods with a num_iid and user type 0 or 1 are opened directly, after
                            // an Alibc login if needed. All other goods fall through to the
                            // JdDataUtils request below.
                            if (StringUtils.isNotEmpty(goodsInfo.getNum_iid()) && (goodsInfo.getUser_type() == 0 || goodsInfo.getUser_type() == 1)) {

                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                if (AlibcLogin.getInstance().isLogin()) {
                                    // type is set to 13 before opening, in both the logged-in path
                                    // and the post-login path.
                                    goodsInfo.type = 13;
                                    UIUtil.openByBizCode(goodsInfo, activity);
                                    return;
                                } else {
                                    // The clipboard is cleared before the login flow starts.
                                    PhoneApplication.getInstance().clearClipboardContent();
                                    TBUtils.getInstance().tbLogin(new TBUtils.TaoLoginStateCallBack() {
                                        @Override
                                        public void successBack() {
                                            Log.e("dialog", "login success");
                                            goodsInfo.type = 13;
                                            UIUtil.openByBizCode(goodsInfo, activity);
                                        }

                                        @Override
                                        public void failBack() {
                                            Log.e("dialog", "login failBack");

                                        }
                                    }, activity);
                                    return;
                                }
                            }

                            // The progress dialog stays up during this second request. Success
                            // dismisses it and shows a dialog built from rebate_info.
                            new JdDataUtils().getJdData(goodsInfo.getLog_id(), goodsInfo.getNum_iid(), activity, new HttpCallBack<GoodsHtmlResult>() {
                                @Override
                                public void onSuccess(GoodsHtmlResult object) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    AlertDialog alertDialog = DialogUtils.createDiscounts21(object.rebate_info, object, activity);
                                    dialogListener.setDialog(alertDialog);
                                }

                                // The toast appears only if the progress dialog is still showing;
                                // if it was closed meanwhile, the message is dropped.
                                @Override
                                public void onFailure(String toastMsg) {
                                    if (dialog != null && dialog.isShowing()) {
                                        UIUtil.toastByText(toastMsg);
                                        dialog.dismiss();
                                    }
                                }
                            });
                            return;
                        } else {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            JSONObject dataObject = null;
                            try {
                                dataObject = returnjson.getJSONObject("data");
                                String keyWord = dataObject.optString("num_iid");
                                GoodsDetailUtil.getGoodInfo2(keyWord, activity, dialogListener);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    } else if (resultCode == 20) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        Log.e("getTaoGoodsInfo", returnjson.toString());
                        AlertDialog alertDialog = DialogUtils.createDiscounts20(activity);
                        dialogListener.setDialog(alertDialog);
                    } else if (resultCode == 21) {
                        if (dialog != null)
                            dialog.dismiss();
                        String data = returnjson.optString("data", "");
                        final GoodsInfo goodsInfo = new Gson().fromJson(data, GoodsInfo.class);
                        // 当商品不是淘系（用户类型不是0或1）的时候
                        if (goodsInfo.getUser_type() != 0 && goodsInfo.getUser_type() != 1) {
                            // The second argument is null because no page-parse result exists on
                            // this path.
                            AlertDialog alertDialog = DialogUtils.createDiscounts21(goodsInfo, null, activity);
                            dialogListener.setDialog(alertDialog);
                        } else {
                            // 已登录淘系则直接打开，否则先登录淘系
                            if (AlibcLogin.getInstance().isLogin()) {
                                UIUtil.openByBizCode(goodsInfo, activity);
                            } else {
                                PhoneApplication.getInstance().clearClipboardContent();
                                TBUtils.getInstance().tbLogin(new TBUtils.TaoLoginStateCallBack() {
                                    @Override
                                    public void successBack() {
                                        Log.e("dialog", "login success");
                                        UIUtil.openByBizCode(goodsInfo, activity);
                                    }

                                    @Override
                                    public void failBack() {
                                        Log.e("dialog", "login failBack");

                                    }
                                }, activity);
                            }
                        }
                    } else {
                        String msg = returnjson.getString("msg");
                        if (resultCode == 9) {
                            AlertDialog alertDialog = UIUtil.createDialogDiscounts3(msg, activity);
                            dialogListener.setDialog(alertDialog);
                            if (dialog != null)
                                dialog.dismiss();
                        } else {
                            fail();
                        }
                    }
                } catch (Exception e) {
                    if (dialog != null)
                        dialog.dismiss();
                    e.printStackTrace();
                    fail();
                    CrashReport.postCatchedException(e);
                }
            }

            @Override
            public void fail() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    AlertDialog alertDialog = DialogUtils.createConfirm_1(activity, null,
                            "很抱歉，获取返利失败，请点击 重试或者重新复制链接打开", "点击重试", new DialogOnClickListener() {
                                @Override
                                public void sure() {
                                    // Retry goes through TaoGoodsInfoUdp with the original
                                    // unfiltered content and showdialog false; source is not
                                    // passed along.
                                    TaoGoodsInfoUdp.getInstance().getTaoGoodsInfo(content, activity, false, dialogListener);
                                }

                                @Override
                                public void cancel() {
                                }
                            });
                    dialogListener.setDialog(alertDialog);
                }
            }
        });
    }

    /**
     * 分页获取导购商品
     */
    public long getShoppingGuide(int pageNo, int pageSize, final HttpCallBack callBack) {
        // Fetches one page of guide goods. IMEI gets the raw MAC value, without the "0" substitute
        // used in getTaoGoodsInfo, and DeviceType is sent empty.
        com.id10000.marketing.frame.jni.util.RequestParams params = new com.id10000.marketing.frame.jni.util.RequestParams();
        params.addQueryStringParameter("IMEI", PhoneApplication.getInstance().getMac());
        params.addQueryStringParameter("DeviceType", "");
        params.addQueryStringParameter("current", pageNo);
        params.addQueryStringParameter("rowCount", pageSize);
        return AtNetSdkServiceStub.lksudprequest(params, URI.Address.getShoppingGuide, new UDPCallbackInterFace() {
            @Override
            public void success(String result) {
                // The reply is parsed twice: once as a JSONObject to read code, then whole through
                // StringUtils.fromJsonToJava into the typed page.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int resultCode = jsonObject.getInt("code");
                    if (resultCode == 0) {
                        HttpResult<PageEntity<GoodsLikeResult>> returnObject = StringUtils.fromJsonToJava(result,
                                new TypeToken<HttpResult<PageEntity<GoodsLikeResult>>>() {
                                }.getType());
                        // Only code 0 reaches onSuccess. Any other code passes the server's msg to
                        // onFailure.
                        callBack.onSuccess(returnObject.getData());
                    } else {
                        String msg = jsonObject.getString("msg");
                        callBack.onFailure(msg);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    callBack.onFailure("数据解析失败");
                }
            }

            // A transport failure reports the network-retry text, so the caller can tell it apart
            // from a server refusal.
            @Override
            public void fail() {
                callBack.onFailure("网络请求失败，请重试");
            }
        });
    }

    /**
     * 获取拼团订单统计数据
     */
    public long getGroupOrderCount(final HttpCallBack callBack) {
        // Fetches order totals and sends only merge=2, the same value groupOrderList uses.
        com.id10000.marketing.frame.jni.util.RequestParams params = new com.id10000.marketing.frame.jni.util.RequestParams();
        params.addQueryStringParameter("merge", 2);
        return AtNetSdkServiceStub.lksudprequest(params, URI.Address.getGroupOrderCount, new UDPCallbackInterFace() {
            @Override
            public void success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int resultCode = jsonObject.getInt("code");
                    // Same code check and two-step parse as getShoppingGuide, with data typed as
                    // GroupOrderCountResult.
                    if (resultCode == 0) {
                        HttpResult<GroupOrderCountResult> returnObject = StringUtils.fromJsonToJava(result,
                                new TypeToken<HttpResult<GroupOrderCountResult>>() {
                                }.getType());
                        callBack.onSuccess(returnObject.getData());
                    } else {
                        String msg = jsonObject.getString("msg");
                        callBack.onFailure(msg);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    callBack.onFailure("数据解析失败");
                }
            }

            // A failure before any reply reports the network-retry text.
            @Override
            public void fail() {
                callBack.onFailure("网络请求失败，请重试");
            }
        });
    }
}
