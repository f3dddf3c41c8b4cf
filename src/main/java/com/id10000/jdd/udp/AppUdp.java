/*
 * Requests an app list for a platform type and a page of hot goods, then hands the parsed data to
 * an AppActivity or an AppFragment. Replies are parsed into HttpResult. Code 0 passes data on,
 * while any other code or a failed request calls the caller's failure method. The app list reply
 * is also cached per ptype, so an unchanged reply does not reload the activity. One lazily created
 * static instance is shared through getInstance.
 */
package com.id10000.jdd.udp;

import com.google.gson.reflect.TypeToken;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.URI;
import com.id10000.jdd.frame.common.ValueUtils;
import com.id10000.jdd.udp.result.AppContentSonResult;
import com.id10000.jdd.udp.result.HttpResult;
import com.id10000.jdd.udp.result.PageEntity;
import com.id10000.jdd.ui.app.AppActivity;
import com.id10000.jdd.ui.app.AppFragment;
import com.id10000.jdd.ui.main.model.GoodsInfo;
import com.id10000.marketing.frame.jni.AtNetSdkServiceStub;
import com.id10000.marketing.frame.jni.inface.UDPCallbackInterFace;
import com.id10000.marketing.frame.jni.util.RequestParams;

public class AppUdp {
    public static AppUdp udp;

    public static AppUdp getInstance() {
        if (udp==null){
            udp = new AppUdp();
        }
        return udp;
    }

    /**
     * 获取app列表
     * @param ptype
     * @return
     */
    public long getIndexContentSon(final int ptype, final AppActivity activity){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("ptype", ptype);
        return AtNetSdkServiceStub.lksudprequest(params, URI.Address.getIndexContentSon, new UDPCallbackInterFace() {
            @Override
            public void success(String result) {
                HttpResult<AppContentSonResult> httpResult = StringUtils.fromJsonToJava(result, new TypeToken<HttpResult<AppContentSonResult>>() {}.getType());
                if (httpResult.getCode()==0){
                    AppContentSonResult data = httpResult.getData();
                    // The previous reply is read before it is overwritten, and the newly stored
                    // value is then compared with it. For example, with ptype 3 the key is
                    // getIndexContentSon3, and a reply identical to what that key held calls
                    // neither updateData nor requestFail.
                    String localeResult = ValueUtils.getPrefsString("getIndexContentSon" + ptype, "");
                    ValueUtils.setPrefsString("getIndexContentSon" + ptype, result);
                    if (!ValueUtils.getPrefsString("getIndexContentSon" + ptype, "").equals(localeResult))//防止重复加载
                        activity.updateData(data);
                }else
                    activity.requestFail();
            }

            @Override
            public void fail() {
                activity.requestFail();
            }
        });
    }

    /**
     * 获取app商品列表
     * @param ptype
     * @param elite_id
     * @param current
     * @param rowCount
     * @param appFragment
     * @return
     */
    public long getPlatformHotGoodsList(int ptype, String elite_id, final int current, long rowCount, final AppFragment appFragment){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("ptype", ptype);
        // The elite_id argument is sent under the camel-case name eliteId.
        params.addQueryStringParameter("eliteId", elite_id);
        params.addQueryStringParameter("current", current);
        params.addQueryStringParameter("rowCount", rowCount);
        return AtNetSdkServiceStub.lksudprequest(params, URI.Address.getPlatformHotGoodsList, new UDPCallbackInterFace() {
            @Override
            public void success(String result) {
                HttpResult<PageEntity<GoodsInfo>> httpResult = StringUtils.fromJsonToJava(result, new TypeToken<HttpResult<PageEntity<GoodsInfo>>>() {}.getType());
                if (httpResult.getCode()==0){
                    PageEntity<GoodsInfo> data = httpResult.getData();
                    // The current captured when the request was made is passed back with the rows,
                    // so updateList receives the page number it asked for.
                    appFragment.updateList(data.getRows(),current);
                }else
                    appFragment.loadFail();
            }

            @Override
            public void fail() {
                appFragment.loadFail();
            }
        });
    }

}
