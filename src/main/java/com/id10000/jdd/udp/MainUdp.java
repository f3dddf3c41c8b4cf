/*
 * Fetches one page of up to 20 column goods and passes the parsed GoodsInfo list to
 * SuperRebateActivity. The raw data of page 1 is cached in preferences. A non-zero code and a
 * parse error both end in the same fail path, which toasts a network error and tells
 * SuperRebateActivity that loading failed.
 */
package com.id10000.jdd.udp;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.common.URI;
import com.id10000.jdd.udp.result.HttpResult2;
import com.id10000.jdd.ui.main.model.GoodsInfo;
import com.id10000.jdd.ui.newversion.main.SuperRebateActivity;
import com.id10000.marketing.frame.jni.AtNetSdkServiceStub;
import com.id10000.marketing.frame.jni.inface.UDPCallbackInterFace;
import com.id10000.marketing.frame.jni.util.RequestParams;

import java.util.List;

import org.json.JSONObject;

public class MainUdp {
    /**
     * Shared instance, created by getInstance on its first call.
     */
    public static MainUdp udp;

    public static MainUdp getInstance(){
        if(udp == null){
            udp = new MainUdp();
        }
        return udp;
    }

    /**
     * 获取商品接口
     *
     * @param c_type   为1时按c_category筛选，为1、2、3时不传type
     * @param current  为1时将第一页结果缓存
     */
    public long getColumnGoodsList(final int c_type, int type, final String c_category, final int current,
                                   final Activity activity) {
        // For c_type 1, 2 and 3 the type parameter is left out, and only c_type 1 adds c_category.
        // For example, c_type 5 sends c_type, type, status 1, current and rowCount 20, while
        // c_type 1 sends c_type, c_category, status 1, current and rowCount 20.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("c_type", c_type);
        if (c_type != 1 && c_type != 2 && c_type != 3) {
            params.addQueryStringParameter("type", type);
        }

        if (c_type == 1) {
            params.addQueryStringParameter("c_category", c_category);
        }
        params.addQueryStringParameter("status", 1);
        params.addQueryStringParameter("current", current);
        params.addQueryStringParameter("rowCount", 20);
        return AtNetSdkServiceStub
                .lksudprequest(params, URI.Address.getColumnGoodsList, new UDPCallbackInterFace() {

                    @Override
                    public void success(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.getInt("code");
                            if (code == 0) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // Only page 1 is cached. c_type 2 and 3 use the key
                                // ColumnGoodsList plus the type number, such as ColumnGoodsList3.
                                // Every other c_type uses ColumnGoodsList_ plus c_category,
                                // whatever c_category was passed.
                                if (current == 1) {
                                    if (c_type == 3 || c_type == 2) {
                                        StringUtils.setPrefsString("ColumnGoodsList" + c_type, data.toString());
                                    } else {
                                        StringUtils.setPrefsString("ColumnGoodsList_" + c_category, data.toString());
                                    }
                                }
                                // The data object is parsed as HttpResult2, and its rows are used
                                // as the goods list.
                                HttpResult2<List<GoodsInfo>> httpResult = StringUtils.fromJsonToJava2(
                                        data.toString(), new TypeToken<HttpResult2<List<GoodsInfo>>>() {
                                        }.getType());
                                List<GoodsInfo> arrayList = httpResult.getRows();
                                // The list is delivered only to SuperRebateActivity; for any other
                                // activity the parsed result is dropped.
                                if (activity instanceof SuperRebateActivity) {
                                    ((SuperRebateActivity) activity).updateList(arrayList);
                                }
                            } else {
                                UIUtil.toastByText(jsonObject.getString("msg"));
                                // A non-zero code toasts the server msg and then calls fail, so
                                // the netexc toast also appears and the activity is told that
                                // loading failed.
                                fail();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse errors also go through fail, so SuperRebateActivity always
                            // learns that this request has ended.
                            fail();
                        }
                    }

                    @Override
                    public void fail() {
                        UIUtil.toastById(R.string.netexc);
                        if(activity instanceof SuperRebateActivity){
                            ((SuperRebateActivity) activity).loadFail();
                        }
                    }
                });
    }



}
