/*
 * Loads the current user's cart or order goods from the UDP service, then fetches a coupon and
 * commission link for each item over HTTP with OkGo and stores or totals the results. On the cart
 * path, getTbkCartGoodsList passes the list to getShopRebate. That method merges the list with the
 * cached ShopCar rows, rewrites the table and calls getLink for stale items. isRequestSuccess then
 * broadcasts the saving once no row is pending. On the order path, getTbkOrderGoodsList keeps the
 * list in the shopCars field and calls getOrderLink for each item; isOrderSuccess totals the list
 * and reports it through setMyrank. RequestState has opposite meanings on the two paths: on the
 * cart path 1 means pending, while on the order path 0 means pending.
 */
package com.id10000.jdd.udp;

import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.alibclogin.AlibcLogin;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.db.entity.ShopCar;
import com.id10000.jdd.db.greendao.ShopCarDao;
import com.id10000.jdd.frame.common.DateUtil;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.common.URI;
import com.id10000.jdd.udp.result.CouponConvertResult;
import com.id10000.jdd.udp.result.HttpResult;
import com.id10000.jdd.udp.result.PageEntity;
import com.id10000.jdd.ui.newversion.main.ShopCarFragment;
import com.id10000.jdd.ui.weex.WXPageActivity;
import com.id10000.marketing.frame.jni.AtNetSdkServiceStub;
import com.id10000.marketing.frame.jni.inface.UDPCallbackInterFace;
import com.id10000.marketing.frame.jni.util.RequestParams;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//获取淘宝联盟的商品列表
public class TbkUdp {
    /**
     * The shared instance is public and mutable, so assigning to it replaces the object that
     * getInstance hands out, including its order list in shopCars.
     */
    public static TbkUdp udp = null;

    /**
     * Creates the instance lazily on the first call and returns the same object afterwards, so the
     * order-path state in shopCars is shared by every caller.
     */
    public static TbkUdp getInstance() {
        if (udp == null) {
            udp = new TbkUdp();
        }
        return udp;
    }

    /**
     * 获取淘宝列表
     */
    public long getTbkCartGoodsList(ShopCarFragment fragment,
                                    String content) {
        // The query carries the user id, the caller's content and a fixed source of 1; the order
        // request at getTbkOrderGoodsList sends no source.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", StringUtils.getUid());
        params.addQueryStringParameter("content", content);
        params.addQueryStringParameter("source", 1);
        // The returned id comes from the SDK. The fragment gets no success callback here:
        // completion is signalled only by the broadcast in isRequestSuccess.
        long requestId = AtNetSdkServiceStub.lksudprequest(params, URI.Address.getTbkCartGoodsList,
                new UDPCallbackInterFace() {
                    @Override
                    public void success(String result) {

                        try {
                            // The response is deserialized into a paged ShopCar list through a
                            // TypeToken, because a generic type cannot be given as a plain class.
                            HttpResult<PageEntity<ShopCar>> httpResult = StringUtils.fromJsonToJava(
                                    result, new TypeToken<HttpResult<PageEntity<ShopCar>>>() {
                                    }.getType());
                            Log.i("--TbkUdp--", "---getTbkCartGoodsList--code---" + httpResult.getCode());
                            // A code of 0 means success. Any other code shows the server message
                            // and ends the request as failed.
                            if (httpResult.getCode() == 0) {
                                PageEntity<ShopCar> item = httpResult.getData();
                                // Both script strings are stored on the application object with a
                                // "javascript:" prefix, so the stored values can be loaded as a
                                // javascript URL as they are.
                                PhoneApplication.getInstance().js_coupon = "javascript:" + item.getJs_coupon();
                                PhoneApplication.getInstance().js_detail = "javascript:" + item.getJs_detail();
                                List<ShopCar> list = item.getList();
                                // The server supplies the secondary split rate, the flag that
                                // selects cache-only sync or link requests, and the relation id
                                // that getLink appends to links.
                                getShopRebate(list, item.getDef_commission_rate(), item.getClient_get(), item.getR_id());
                            } else {
                                UIUtil.toastByText(httpResult.getMsg());
                                fragment.requestFail();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            fragment.requestFail();
                        }
                    }

                    @Override
                    public void fail() {
                        fragment.requestFail();
                    }
                });
        return requestId;
    }

    /**
     * 处理优惠和返利
     *
     * @param shopCars         淘宝返回的商品列表
     * @param def_rate         def_rate二次分成比例
     * @param client_get_where 为0时只同步本地缓存，否则请求返利链接
     * @param new_r_id         强制关联id
     */
    public void getShopRebate(final List<ShopCar> shopCars, final double def_rate, int client_get_where, String new_r_id) {
        // Clears greenDAO's identity scope for this DAO, so the query below builds fresh entities
        // from the database instead of reusing cached objects.
        PhoneApplication.getInstance().getDaoSession().getShopCarDao().detachAll();
        List<ShopCar> cartList = PhoneApplication.getInstance().getDaoSession().getShopCarDao()
                .queryBuilder().where(ShopCarDao.Properties.Uid.eq(StringUtils.getUid())).list();
        // The index is keyed by num_iid. If two stored rows share an id, the later one wins.
        Map<String, ShopCar> temp = new HashMap<>();
        for (ShopCar shopCar : cartList) {
            temp.put(shopCar.getNum_iid(), shopCar);
        }
        // A flag of 0 means the method only reconciles the cache and sends no link requests, so
        // every item ends up without a pending state.
        if (client_get_where == 0) {
            //清空原来的
            for (ShopCar shopCar : shopCars) {
                shopCar.setUid(StringUtils.getUid());
                if (temp.containsKey(shopCar.getNum_iid())) {
                    ShopCar storedCar = temp.get(shopCar.getNum_iid());
                    // Here the fresh item is compared with its stored copy. A result of 1 means
                    // the stored coupon is under ten days old, not smaller than the new one and
                    // not expired.
                    int IsAsyncCommissionTag = isAsyncCommissionTag(shopCar, storedCar);
                    // The cached coupon is kept only when the comparison passes and the stored row
                    // was itself marked as carrying a cached coupon (tag not 0). Otherwise tag 0
                    // marks the item as using the server's values.
                    if (IsAsyncCommissionTag != 0 && storedCar.getAsyncCommissionTag() != 0) {
                        shopCar.setCoupon_price(storedCar.getCoupon_price());
                        if (storedCar.getCoupon_end_time() > 0) {
                            shopCar.setCoupon_end_time(storedCar.getCoupon_end_time());
                        }
                        shopCar.setAsyncCommissionTag(1);
                    } else {
                        shopCar.setAsyncCommissionTag(0);
                    }
                } else {
                    shopCar.setAsyncCommissionTag(0);
                }
                // The sync time is reset for every item on this path, which restarts the ten-day
                // window checked by isAsyncCommissionTag.
                shopCar.setAsyncTime(System.currentTimeMillis());
            }
            // deleteAll removes every row in the table, not only this user's rows, before the
            // merged list is written back in one transaction.
            PhoneApplication.getInstance().getDaoSession().getShopCarDao().deleteAll();
            PhoneApplication.getInstance().getDaoSession().getShopCarDao().insertInTx(shopCars);
        } else {
            // Items whose stored link_time is earlier than this cut-off from
            // DateUtil.getTimesmorning are fetched again. Later ones keep their cached link and
            // prices.
            long times = DateUtil.getTimesmorning();
            List<ShopCar> shopCarList = new ArrayList<>();
            for (ShopCar shopCar : shopCars) {
                shopCar.setUid(StringUtils.getUid());
                if (temp.containsKey(shopCar.getNum_iid())) {
                    ShopCar storedCar = temp.get(shopCar.getNum_iid());
                    // Copies the cached link, prices, category and tag onto the fresh item, so a
                    // row that is not refetched keeps its resolved values after the table is
                    // rewritten.
                    shopCar.setAsyncTime(storedCar.getAsyncTime());
                    shopCar.setMax_commission_price(storedCar.getMax_commission_price());
                    shopCar.setCoupon_price(storedCar.getCoupon_price());
                    shopCar.setCategory(storedCar.getCategory());
                    shopCar.setLink_time(storedCar.getLink_time());
                    shopCar.setUrl(storedCar.getUrl());
                    shopCar.setAsyncCommissionTag(storedCar.getAsyncCommissionTag());
                    if (times > storedCar.getLink_time()) {
                        // RequestState 1 marks the item as pending; isRequestSuccess counts
                        // exactly these rows.
                        shopCar.setRequestState(1);
                        shopCarList.add(shopCar);
                    }
                } else {
                    // Items with no cached row are always queued for a link request.
                    shopCar.setRequestState(1);
                    shopCarList.add(shopCar);
                }
            }
            // The rows are written before any request starts, so the pending rows exist in the
            // table for isRequestSuccess to count.
            PhoneApplication.getInstance().getDaoSession().getShopCarDao().deleteAll();
            PhoneApplication.getInstance().getDaoSession().getShopCarDao().insertInTx(shopCars);

            //开始请求返利
            for (ShopCar shopCar : shopCarList) {
                // Each call starts with a retry count of 0. Items with an empty get_link are
                // settled at once inside getLink, before the check on the next lines runs.
                getLink(shopCar, def_rate, 0, new_r_id);
            }
        }
        // Runs once after queuing. If nothing is pending, for example on the cache-only path, the
        // saving is broadcast at once; otherwise the last finished request triggers it.
        isRequestSuccess();
    }

    /**
     * *
     * 获取请求链接
     */
    public void getLink(final ShopCar shopCar, final double def_rate, final int size, final String new_r_id) {
        // size counts attempts already made. Requests go out while size is below 5, so an item
        // gets at most five tries, 500 ms apart, before it is settled without a link.
        if (StringUtils.isNotEmpty(shopCar.getGet_link())) {
            if (size < 5) {
                OkGo.<String>get(shopCar.getGet_link())
                        .tag(this)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String result = response.body();
                                try {
                                    JSONObject object = new JSONObject(result);
                                    // A response without this key is treated as no result: the
                                    // item is settled as done (state 0) with tag 1 and keeps its
                                    // current prices.
                                    if (object.isNull("tbk_dg_material_optional_response")) {
                                        shopCar.setAsyncCommissionTag(1);
                                        shopCar.setRequestState(0);
                                        PhoneApplication.getInstance().getDaoSession().getShopCarDao().update(shopCar);
                                        isRequestSuccess();
                                    } else {
                                        JSONObject object2 = object.optJSONObject("tbk_dg_material_optional_response");
                                        JSONObject object3 = object2.optJSONObject("result_list");
                                        // Only the first element of map_data is used. getJSONArray
                                        // throws JSONException when the key is missing, which the
                                        // catch below handles like an empty result.
                                        JSONArray array = object3.getJSONArray("map_data");
                                        if (array.length() > 0) {
                                            String result1 = array.getString(0);
                                            CouponConvertResult convertResult = new Gson().fromJson(result1, CouponConvertResult.class);
                                            // The comparison also fills the parsed coupon price
                                            // from coupon_info, so the values used below already
                                            // include that price.
                                            int IsAsyncCommissionTag = isAsyncCommissionTag(shopCar, convertResult);
                                            // If the cached coupon still passes and the item was
                                            // marked as using it, the cached price is kept.
                                            // Otherwise the new price and end time are taken.
                                            if (IsAsyncCommissionTag != 0 && shopCar.getAsyncCommissionTag() == 1) {
                                                shopCar.setAsyncCommissionTag(1);
                                            } else {
                                                shopCar.setCoupon_price(convertResult.getCoupon_price());
                                                if (StringUtils.isNotEmpty(convertResult.getCoupon_end_time())) {
                                                    // The end date is parsed with the pattern
                                                    // "yyyy-MM-dd", and the stored end time is whatever
                                                    // DateUtil.getTimesnight returns for that parsed
                                                    // time.
                                                    shopCar.setCoupon_end_time(DateUtil.getTimesnight(DateUtil.stringToLong("yyyy-MM-dd", convertResult.getCoupon_end_time())));
                                                }
                                                shopCar.setAsyncCommissionTag(0);
                                            }
                                            // A coupon share link is used when there is a coupon
                                            // price, otherwise the plain item link. When the user
                                            // has a relation id, a relationId parameter is
                                            // appended, taking new_r_id first if it is not empty.
                                            if (TextUtils.isEmpty(StringUtils.getRelationId())) {
                                                if (shopCar.getCoupon_price() > 0) {
                                                    shopCar.setUrl(convertResult.getCoupon_share_url());
                                                } else {
                                                    shopCar.setUrl(convertResult.getUrl());
                                                }
                                            } else {
                                                if (shopCar.getCoupon_price() > 0) {
                                                    shopCar.setUrl(convertResult.getCoupon_share_url() + (StringUtils.isNotEmpty(new_r_id) ? "&relationId=" + new_r_id : "&relationId=" + StringUtils.getRelationId()));
                                                } else {
                                                    shopCar.setUrl(convertResult.getUrl() + (StringUtils.isNotEmpty(new_r_id) ? "&relationId=" + new_r_id : "&relationId=" + StringUtils.getRelationId()));
                                                }
                                            }

                                            shopCar.setMax_commission_rate(convertResult.getCommission_rate());
                                            // The commission is computed from the stored rate and
                                            // the coupon price chosen above, so a kept cached
                                            // coupon also lowers the commission base.
                                            double commission_price = getMax_commission_price(shopCar.getMax_commission_rate(),
                                                    shopCar.getPrice(), shopCar.getCoupon_price(), def_rate);
                                            shopCar.setMax_commission_price(commission_price);
                                            shopCar.setRequestState(0);
                                            // Recording the link time now means getShopRebate
                                            // skips this item on later loads until the time falls
                                            // before its cut-off.
                                            shopCar.setLink_time(System.currentTimeMillis());
                                            PhoneApplication.getInstance().getDaoSession().getShopCarDao().update(shopCar);
                                        } else {
                                            shopCar.setAsyncCommissionTag(1);
                                            shopCar.setRequestState(0);
                                            PhoneApplication.getInstance().getDaoSession().getShopCarDao().update(shopCar);
                                        }
                                        isRequestSuccess();
                                    }
                                } catch (JSONException ex) {
                                    ex.printStackTrace();
                                    // A response that cannot be parsed settles the item the same
                                    // way as a missing key, so one bad reply cannot leave a row
                                    // pending.
                                    shopCar.setAsyncCommissionTag(1);
                                    shopCar.setRequestState(0);
                                    PhoneApplication.getInstance().getDaoSession().getShopCarDao().update(shopCar);
                                    isRequestSuccess();
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                Log.e("onError", "" + response.message());
                                // The retry is posted to the UI thread after 500 ms with size
                                // increased by one.
                                PhoneApplication.getInstance().runOnUiThreadDelay(new Runnable() {
                                    @Override
                                    public void run() {
                                        getLink(shopCar, def_rate, size + 1, new_r_id);
                                    }
                                }, 500);
                            }
                        });
            } else {
                // Once five attempts have failed, the item is settled with its current values, and
                // the completion check runs so the broadcast can still happen.
                shopCar.setAsyncCommissionTag(1);
                shopCar.setRequestState(0);
                PhoneApplication.getInstance().getDaoSession().getShopCarDao().update(shopCar);
                isRequestSuccess();
            }
        } else {
            // An item without a link is settled synchronously with the current time as its link
            // time. No completion check runs here, because the call after the loop in
            // getShopRebate covers it.
            shopCar.setAsyncCommissionTag(1);
            shopCar.setRequestState(0);
            shopCar.setLink_time(System.currentTimeMillis());
            PhoneApplication.getInstance().getDaoSession().getShopCarDao().update(shopCar);
        }
    }

    /**
     * This overload has a side effect: it writes a parsed coupon price into catchData before
     * comparing. It returns 1 when the cached coupon on shopCar can be kept, and 0 when it must be
     * replaced.
     */
    public int isAsyncCommissionTag(ShopCar shopCar, CouponConvertResult catchData) {
        //从优惠信息中解析优惠金额
        if (StringUtils.isNotEmpty(catchData.getCoupon_info())) {
            // The amount is the text after "减" with "元" removed. For example "满100元减20元" splits
            // into "满100元" and "20元", which gives 20.0. Text without "减" leaves the price
            // unchanged.
            String result_s[] = catchData.getCoupon_info().split("减");
            if (result_s.length > 1) {
                catchData.setCoupon_price((Double.parseDouble(result_s[1].replaceAll("元", ""))));
            }
        }
        //调用接口超过10天，需要重新读取
        if (DateUtil.getDistanceDay(System.currentTimeMillis() - shopCar.getAsyncTime()) > 10) {
            return 0;
        }
        // The price and expiry checks apply only when the new result has an end time; without one,
        // a fresh enough cache is kept even if the new coupon is larger.
        if (StringUtils.isNotEmpty(catchData.getCoupon_end_time())) {
            //优惠券大于缓存中的，数据库其他字段需要同步
            if (catchData.getCoupon_price() > shopCar.getCoupon_price()) {
                return 0;
            }
            //优惠券过期，需要同步
            if (System.currentTimeMillis() > shopCar.getCoupon_end_time()) {
                return 0;
            }
        }
        return 1;
    }

    /**
     * shopCar1 is the freshly loaded item and shopCar2 the stored row. The rules match the other
     * overload, but the age and the end time are taken from the stored row.
     */
    public int isAsyncCommissionTag(ShopCar shopCar1, ShopCar shopCar2) {
        //调用接口超过10天，需要重新读取
        if (DateUtil.getDistanceDay(System.currentTimeMillis() - shopCar2.getAsyncTime()) > 10) {
            return 0;
        }
        // A stored end time of 0 or less means there is no dated coupon, so only the age check
        // applies.
        if (shopCar2.getCoupon_end_time() > 0) {
            //优惠券大于缓存中的，数据库其他字段需要同步
            if (shopCar1.getCoupon_price() > shopCar2.getCoupon_price()) {
                return 0;
            }
            //优惠券过期，需要同步
            if (System.currentTimeMillis() > shopCar2.getCoupon_end_time()) {
                return 0;
            }
        }
        return 1;
    }

    /**
     * 最高返利
     *
     * @param max_commission_rate 最高
     * @param price               价格
     * @param item_coupon_price   优惠
     * @param def_rate            二次分成比例
     */
    public double getMax_commission_price(double max_commission_rate, double price, double item_coupon_price, double def_rate) {
        // The rate is a percentage applied to the price after the coupon and then scaled by the
        // split rate. For example a rate of 20, price 100, coupon 10 and split 0.5 give 0.2 × 90 ×
        // 0.5 = 9.0.
        double commission = max_commission_rate / 100 * (price - item_coupon_price) * def_rate;
        // Rounds to two decimals: 3.456 becomes 345.6, which rounds to 346 and gives 3.46.
        commission = Math.round(commission * 100) / 100.0;
        return commission;
    }

    public void isRequestSuccess() {
        // Counts this user's rows that are still pending. It is called after every settled cart
        // item, so the broadcast goes out when the last one finishes.
        long total = PhoneApplication.getInstance().getDaoSession().getShopCarDao().queryBuilder()
                .where(ShopCarDao.Properties.Uid.eq(StringUtils.getUid()), ShopCarDao.Properties.RequestState.eq(1)).count();
        if (total == 0) {
            Log.e("getLink", "请求完成");
            // Sums coupon price plus commission over all of the user's rows, one unit each; unlike
            // isOrderSuccess, goods_num is not used here.
            Cursor c = PhoneApplication.getInstance().getDaoSession().getShopCarDao().getDatabase().rawQuery(" select sum(COUPON_PRICE+MAX_COMMISSION_PRICE) as sum from SHOP_CAR where UID = ?", new String[]{String.valueOf(StringUtils.getUid())});
            // The aggregate query returns a single row, so moving to the last row positions the
            // cursor on that result.
            c.moveToLast();
            double saveMoney = c.getDouble(c.getColumnIndex("sum"));
            Log.e("getLink", "sum:" + saveMoney);
            c.close();
            Intent mIntent = new Intent();
            // Type 7 and the summed saving are sent in a broadcast to this action; the receiver is
            // registered outside this class.
            mIntent.setAction("com.id10000.jdd.ui.MainActivity.UserInfoBroadcast");
            mIntent.putExtra("type", 7);
            mIntent.putExtra("saveMoney", saveMoney);
            PhoneApplication.getInstance().sendBroadcast(mIntent);
        } else {
            Log.e("getLink", "正在请求" + total);
        }
    }

    /**
     * Holds the latest order list for isOrderSuccess. It is replaced on each successful order
     * response, so overlapping order requests share one list.
     */
    private List<ShopCar> shopCars = new ArrayList<>();

    /**
     * 获取淘宝订单商品列表
     */
    public long getTbkOrderGoodsList(final WXPageActivity activity, String content) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", StringUtils.getUid());
        params.addQueryStringParameter("content", content);
        long requestId = AtNetSdkServiceStub.lksudprequest(params, URI.Address.getTbkOrderGoodsList,
                new UDPCallbackInterFace() {
                    @Override
                    public void success(String result) {

                        HttpResult<PageEntity<ShopCar>> httpResult = StringUtils.fromJsonToJava(
                                result, new TypeToken<HttpResult<PageEntity<ShopCar>>>() {
                                }.getType());
                        Log.i("--TbkUdp--", "---getTbkOrderGoodsList--code---" + httpResult.getCode());
                        if (httpResult.getCode() == 0) {
                            // The list is kept on the instance, not in the database, because the
                            // order path never writes rows and isOrderSuccess reads state from
                            // these objects.
                            shopCars = httpResult.getData().getList();
                            //开始请求返利
                            for (ShopCar shopCar : shopCars) {
                                getOrderLink(shopCar, httpResult.getData().getDef_commission_rate(), 0, activity);
                            }
                            // This first check covers items settled synchronously, such as those
                            // without a link. Items with a request in flight trigger the check
                            // again when they finish.
                            isOrderSuccess(activity);
                        } else {
                            UIUtil.toastByText(httpResult.getMsg());
                        }
                    }

                    // A transport failure on the order path is ignored, so the activity gets no
                    // result call.
                    @Override
                    public void fail() {

                    }
                });
        return requestId;
    }

    /**
     * *
     * 获取订单请求链接
     */
    public void getOrderLink(final ShopCar shopCar, final double def_rate, final int size, final WXPageActivity activity) {
        // Follows the same five-try rule as getLink, but marks finished items with RequestState 1
        // and never writes them to the database.
        if (StringUtils.isNotEmpty(shopCar.getGet_link())) {
            if (size < 5) {
                OkGo.<String>get(shopCar.getGet_link())
                        .tag(this)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String result = response.body();
                                try {
                                    JSONObject object = new JSONObject(result);
                                    // A missing response key counts as done with the item's
                                    // current values.
                                    if (object.isNull("tbk_coupon_convert_response")) {
                                        shopCar.setRequestState(1);
                                        isOrderSuccess(activity);
                                    } else {
                                        JSONObject object2 = object.optJSONObject("tbk_coupon_convert_response");
                                        JSONObject object3 = object2.optJSONObject("result");
                                        // "results" is read as a single JSON object string and
                                        // mapped onto CouponConvertResult.
                                        CouponConvertResult convertResult = new Gson().fromJson(object3.getString("results"), CouponConvertResult.class);
                                        //解析优惠信息中的优惠金额
                                        isAsyncCommissionTag(shopCar, convertResult);
                                        shopCar.setCoupon_price(convertResult.getCoupon_price());
                                        // Builds the link the same way as getLink, except that
                                        // only the user's own relation id is appended, since no
                                        // override id is passed on this path.
                                        if (TextUtils.isEmpty(StringUtils.getRelationId())) {
                                            if (shopCar.getCoupon_price() > 0) {
                                                shopCar.setUrl(convertResult.getCoupon_share_url());
                                            } else {
                                                shopCar.setUrl(convertResult.getUrl());
                                            }
                                        } else {
                                            if (shopCar.getCoupon_price() > 0) {
                                                shopCar.setUrl(convertResult.getCoupon_share_url() + "&relationId=" + StringUtils.getRelationId());
                                            } else {
                                                shopCar.setUrl(convertResult.getUrl() + "&relationId=" + StringUtils.getRelationId());
                                            }
                                        }

                                        shopCar.setMax_commission_rate(convertResult.getCommission_rate());
                                        double commission_price = getMax_commission_price(shopCar.getMax_commission_rate(),
                                                shopCar.getPrice(), shopCar.getCoupon_price(), def_rate);
                                        shopCar.setMax_commission_price(commission_price);
                                        shopCar.setRequestState(1);
                                        shopCar.setLink_time(System.currentTimeMillis());
                                        isOrderSuccess(activity);
                                    }
                                } catch (JSONException ex) {
                                    ex.printStackTrace();
                                    shopCar.setRequestState(1);
                                    isOrderSuccess(activity);
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                Log.e("onError", "" + response.message());
                                // Retries after 500 ms with the attempt count increased, until
                                // five attempts are reached.
                                PhoneApplication.getInstance().runOnUiThreadDelay(new Runnable() {
                                    @Override
                                    public void run() {
                                        getOrderLink(shopCar, def_rate, size + 1, activity);
                                    }
                                }, 500);
                            }
                        });
            } else {
                shopCar.setRequestState(1);
                isOrderSuccess(activity);
            }
        } else {
            // Settled synchronously without a completion check; the check after the loop in
            // getTbkOrderGoodsList counts it.
            shopCar.setRequestState(1);
            shopCar.setLink_time(System.currentTimeMillis());
        }
    }

    public void isOrderSuccess(WXPageActivity activity) {
        boolean isRequestFinish = true;
        // Any item still at state 0 means a request is in flight, so no total is reported yet.
        for (ShopCar beans : shopCars) {
            int num = beans.getRequestState();
            if (num == 0) {
                isRequestFinish = false;
                break;
            }
        }
        if (isRequestFinish) {
            Log.e("getLink", "请求完成");
            double sum = 0;
            double max = 0;
            for (ShopCar shopCar : shopCars) {
                // Only the commission is multiplied by the quantity; the coupon counts once per
                // item. For example coupon 5, commission 2 and quantity 3 add 5 + 6 = 11.
                sum += (shopCar.getCoupon_price() + shopCar.getMax_commission_price() * shopCar.getGoods_num());
                // max tracks the largest single-unit coupon plus commission over all items.
                if ((shopCar.getCoupon_price() + shopCar.getMax_commission_price()) > max) {
                    max = (shopCar.getCoupon_price() + shopCar.getMax_commission_price());
                }
            }
            // Both totals are passed as text because setMyrank sends them as query parameters.
            setMyrank(activity, "" + sum, "" + max);
            Log.e("getLink", "sum:" + sum);
        } else {
            Log.e("getLink", "正在请求");
        }
    }

    /**
     * 成功返利之后，需要请求一个udp，上报排行榜信息
     */
    public long setMyrank(final WXPageActivity activity, String loss, String my_highest_order) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", StringUtils.getUid());
        params.addQueryStringParameter("loss", loss);
        params.addQueryStringParameter("my_highest_order", my_highest_order);
        // tb_openid is read from the AlibcLogin user info under "userId".
        params.addQueryStringParameter("tb_openid", AlibcLogin.getInstance().getUserInfo().get("userId").toString());
        long requestId = AtNetSdkServiceStub.lksudprequest(params, URI.Address.setMyrank,
                new UDPCallbackInterFace() {
                    @Override
                    public void success(String result) {
                        Log.i("--TbkUdp--", "---getTbkOrderGoodsList---" + result);
                        HttpResult<String> httpResult = StringUtils.fromJsonToJava(result, new TypeToken<HttpResult<String>>() {
                        }.getType());
                        // The activity gets the same call, (1, 0), whatever the code; a non-zero
                        // code also shows the server message.
                        if (httpResult.getCode() == 0) {
                            Log.e("onPageFinished", "成功");
                            activity.wx_joinActivityResultCall(1, 0);//成功为1，数据为0
                        } else {
                            UIUtil.toastByText(httpResult.getMsg());
                            activity.wx_joinActivityResultCall(1, 0);//成功为1，数据为0
                        }
                    }

                    // A transport failure is ignored here, so the activity gets no result call.
                    @Override
                    public void fail() {

                    }
                });
        return requestId;
    }
}
