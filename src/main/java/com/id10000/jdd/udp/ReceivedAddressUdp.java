/*
 * Wraps the shipping-address, address-tag, address-recognition and logistics-tracking requests
 * behind one lazily created shared instance. Each method packs its arguments into a RequestParams,
 * calls ReqUdp.lksudprequest with a Gson TypeToken describing the expected HttpResult shape, and
 * relays the outcome to the caller's HttpCallBack. On success only response.getData() is passed
 * on, so callers never see the HttpResult wrapper. Failure strings are forwarded unchanged. Every
 * method returns whatever long value lksudprequest hands back, without inspecting it.
 */
package com.id10000.jdd.udp;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.udp.result.AddressIntellectResult;
import com.id10000.jdd.udp.result.AddressResult;
import com.id10000.jdd.udp.result.AddressTabResult;
import com.id10000.jdd.udp.result.HttpResult;
import com.id10000.jdd.udp.result.LogisticsResult;
import com.id10000.jdd.udp.result.PageEntity;

import org.solsalin.inface.HttpCallBack;
import org.solsalin.inface.RetrofitListener;
import org.solsalin.udp.ReqUdp;
import org.solsalin.util.Method;
import org.solsalin.util.RequestParams;

public class ReceivedAddressUdp {

    /**
     * Shared instance, created on the first get() call and kept for the life of the class; nothing
     * here clears it.
     */
    private static ReceivedAddressUdp udp;

    /**
     * Lazily creates the instance on first use and returns the same object on every later call.
     */
    public static ReceivedAddressUdp get() {
        if (udp == null) {
            udp = new ReceivedAddressUdp();
        }
        return udp;
    }

    //收货地址列表
    public long receivedAddressList(int current, int rowCount, final HttpCallBack httpCallBack) {
        // current and rowCount are sent exactly as given; no bounds are applied here, so the
        // caller decides the page number and page size.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("current", current);
        params.addQueryStringParameter("rowCount", rowCount);

        // This call uses the overload without an Activity, unlike add, edit, delete and
        // recognition. The TypeToken tells the parser to build
        // HttpResult<PageEntity<AddressResult>>, so the data handed on is a PageEntity page, not a
        // bare list.
        long result = ReqUdp.lksudprequest(params, Method.receivedAddressList, new TypeToken<HttpResult<PageEntity<AddressResult>>>(){}.getType(), new RetrofitListener<HttpResult<PageEntity<AddressResult>>>() {

            @Override
            public void onSuccess(HttpResult<PageEntity<AddressResult>> response) {
                // Only the payload reaches the caller, so any status fields carried by HttpResult
                // are dropped at this point.
                httpCallBack.onSuccess(response.getData());
            }

            @Override
            public void onFailure(String string) {
                httpCallBack.onFailure(string);
            }
        });

        return result;
    }

    //新增收货地址
    public long receivedAddressadd(String consignee, String phone, String province_id, String city_id,
                                   String area_id, String address, int is_default, long tag_id, String tag,
                                   Activity activity, final HttpCallBack httpCallBack) {
        // Every field, including area_id, is sent unconditionally even when empty. The edit
        // request omits empty area_id and also accepts a street_id, which add has no way to send.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("consignee", consignee);
        params.addQueryStringParameter("phone", phone);
        params.addQueryStringParameter("province_id", province_id);
        params.addQueryStringParameter("city_id", city_id);
        params.addQueryStringParameter("area_id", area_id);
        params.addQueryStringParameter("address", address);
        // is_default is an int and is passed as given; its allowed values are decided by the
        // server, not here.
        params.addQueryStringParameter("is_default", is_default);
        params.addQueryStringParameter("tag_id", tag_id);
        params.addQueryStringParameter("tag", tag);

        // The Activity overload of lksudprequest is used here. The response is parsed as
        // HttpResult<AddressResult>, so the success payload is a single AddressResult.
        long result = ReqUdp.lksudprequest(params, Method.receivedAddressadd, activity, new TypeToken<HttpResult<AddressResult>>(){}.getType(), new RetrofitListener<HttpResult<AddressResult>>() {

            @Override
            public void onSuccess(HttpResult<AddressResult> response) {
                httpCallBack.onSuccess(response.getData());
            }

            @Override
            public void onFailure(String string) {
                httpCallBack.onFailure(string);
            }
        });

        return result;
    }

    //编辑收货地址
    public long receivedAddressedit(long id, String consignee, String phone, String province_id, String city_id,
                                    String area_id, String street_id, String address, int is_default, long tag_id, String tag,
                                    Activity activity, final HttpCallBack httpCallBack) {
        // id selects the address to change; the remaining fields mirror the add request.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("consignee", consignee);
        params.addQueryStringParameter("phone", phone);
        params.addQueryStringParameter("province_id", province_id);
        params.addQueryStringParameter("city_id", city_id);
        // area_id and street_id are sent only when non-empty. For example, area_id "" with
        // street_id "12" sends street_id but no area_id key at all.
        if (StringUtils.isNotEmpty(area_id))
            params.addQueryStringParameter("area_id", area_id);
        if (StringUtils.isNotEmpty(street_id))
            params.addQueryStringParameter("street_id", street_id);
        params.addQueryStringParameter("address", address);
        params.addQueryStringParameter("is_default", is_default);
        params.addQueryStringParameter("tag_id", tag_id);
        params.addQueryStringParameter("tag", tag);

        // The response is typed as a raw HttpResult, so getData() reaches the caller with no
        // declared element type; the callback must cast or inspect it itself.
        long result = ReqUdp.lksudprequest(params, Method.receivedAddressedit, activity, new TypeToken<HttpResult>(){}.getType(), new RetrofitListener<HttpResult>() {

            @Override
            public void onSuccess(HttpResult response) {
                httpCallBack.onSuccess(response.getData());
            }

            @Override
            public void onFailure(String string) {
                httpCallBack.onFailure(string);
            }
        });

        return result;
    }

    //删除收货地址
    public long receivedAddressDelete(long id, Activity activity, final HttpCallBack httpCallBack) {
        // Deletion sends only the address id. Like edit, it parses a raw HttpResult and forwards
        // its data untyped.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("id", id);

        long result = ReqUdp.lksudprequest(params, Method.receivedAddressDelete, activity, new TypeToken<HttpResult>(){}.getType(), new RetrofitListener<HttpResult>() {

            @Override
            public void onSuccess(HttpResult response) {
                httpCallBack.onSuccess(response.getData());
            }

            @Override
            public void onFailure(String string) {
                httpCallBack.onFailure(string);
            }
        });

        return result;
    }

    //标签列表
    public long addressManageTagList(final HttpCallBack httpCallBack) {
        RequestParams params = new RequestParams();
        // Paging is fixed at page 1 with 20 rows, so this call can return at most that first page
        // of tags.
        params.addQueryStringParameter("current", 1);
        params.addQueryStringParameter("rowCount", 20);

        long result = ReqUdp.lksudprequest(params, Method.addressManageTagList, new TypeToken<HttpResult<PageEntity<AddressTabResult>>>(){}.getType(), new RetrofitListener<HttpResult<PageEntity<AddressTabResult>>>() {

            @Override
            public void onSuccess(HttpResult<PageEntity<AddressTabResult>> response) {
                httpCallBack.onSuccess(response.getData());
            }

            @Override
            public void onFailure(String string) {
                httpCallBack.onFailure(string);
            }
        });

        return result;
    }

    //智能识别收货地址
    public long regionIntellect(String text, Activity activity, final HttpCallBack httpCallBack) {
        RequestParams params = new RequestParams();
        // The whole free-form text is sent as one parameter; it is split into address parts
        // server-side, and the parsed AddressIntellectResult is relayed.
        params.addQueryStringParameter("text", text);

        long result = ReqUdp.lksudprequest(params, Method.regionIntellect, activity, new TypeToken<HttpResult<AddressIntellectResult>>(){}.getType(), new RetrofitListener<HttpResult<AddressIntellectResult>>() {

            @Override
            public void onSuccess(HttpResult<AddressIntellectResult> response) {
                httpCallBack.onSuccess(response.getData());
            }

            @Override
            public void onFailure(String string) {
                httpCallBack.onFailure(string);
            }
        });

        return result;
    }

    //物流追踪
    public long logistics(String order_id, final HttpCallBack httpCallBack) {
        RequestParams params = new RequestParams();
        // Only the order id is sent. The result comes back as HttpResult<LogisticsResult>, and no
        // Activity is passed.
        params.addQueryStringParameter("order_id", order_id);

        long result = ReqUdp.lksudprequest(params, Method.logistics, new TypeToken<HttpResult<LogisticsResult>>(){}.getType(), new RetrofitListener<HttpResult<LogisticsResult>>() {

            @Override
            public void onSuccess(HttpResult<LogisticsResult> response) {
                httpCallBack.onSuccess(response.getData());
            }

            @Override
            public void onFailure(String string) {
                httpCallBack.onFailure(string);
            }
        });

        return result;
    }
}
