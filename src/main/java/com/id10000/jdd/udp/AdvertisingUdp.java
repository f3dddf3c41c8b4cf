/*
 * Requests two data sets for the home screens, the index content and the category list, and stores
 * each accepted JSON reply in preferences under a fixed key before calling the owning fragment's
 * update method. Replies are parsed into HttpResult, and only code 0 counts as accepted. The two
 * requests treat an unchanged reply differently: index content is compared with the cached copy
 * first, while categories are always stored again. A lazily created static instance is shared
 * through getInstance.
 */
package com.id10000.jdd.udp;

import com.google.gson.reflect.TypeToken;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.URI;
import com.id10000.jdd.frame.common.ValueUtils;
import com.id10000.jdd.udp.result.CategoryResult;
import com.id10000.jdd.udp.result.HttpResult;
import com.id10000.jdd.ui.newversion.main.MainFragment;
import com.id10000.jdd.ui.newversion.main.MainSelectedFragment;
import com.id10000.jdd.ui.newversion.main.model.MainIndexModel;
import com.id10000.marketing.frame.jni.AtNetSdkServiceStub;
import com.id10000.marketing.frame.jni.inface.UDPCallbackInterFace;
import com.id10000.marketing.frame.jni.util.RequestParams;

import java.util.List;

public class AdvertisingUdp {
    public static AdvertisingUdp udp;

    public static AdvertisingUdp getInstance() {
        if (udp==null)
            udp = new AdvertisingUdp();
        return udp;
    }

    /**
     * 加载http 生活页面
     * @param fragment
     * @return
     */
    public long getIndexContentNew(final MainSelectedFragment fragment) {
        // An empty RequestParams is sent, so the address alone identifies the request, and
        // lksudprequest's return value is passed back unchanged.
        return AtNetSdkServiceStub.lksudprequest(new RequestParams(), URI.Address.getIndexContentNew, new UDPCallbackInterFace() {
            @Override
            public void success(String result) {
                HttpResult<MainIndexModel> httpResult = StringUtils.fromJsonToJava(result, new TypeToken<HttpResult<MainIndexModel>>() {}.getType());
                if (httpResult.getCode()==0){
                    // Change detection compares the whole reply with the cached one. An identical
                    // reply is neither stored again nor shown through updateHeader.
                    if (!result.equals(ValueUtils.getPrefsString("getIndexContentNew"))){
                        ValueUtils.setPrefsString("getIndexContentNew",result);
                        fragment.updateHeader();
                    }
                }
                // failLoad is called once each reply is handled, whatever its code and whether the
                // cache changed, just as in fail.
                fragment.failLoad();
            }

            @Override
            public void fail() {
                fragment.failLoad();
            }
        });
    }

    /**
     * 加载主页淘宝分类
     * @param fragment
     * @return
     */
    public long getTbkCategory(final MainFragment fragment) {
        return AtNetSdkServiceStub.lksudprequest(new RequestParams(), URI.Address.getTbkCategory, new UDPCallbackInterFace() {
            @Override
            public void success(String result) {
                HttpResult<List<CategoryResult>> httpResult = StringUtils.fromJsonToJava(result, new TypeToken<HttpResult<List<CategoryResult>>>() {}.getType());
                if (httpResult.getCode()==0){
                    // Unlike the index content, the category reply is stored and updateCategory is
                    // called on every code 0 reply, even an unchanged one. Non-zero codes and
                    // failures are ignored.
                    ValueUtils.setPrefsString("getTbkCategory",result);
                    fragment.updateCategory();
                }
            }

            @Override
            public void fail() {

            }
        });
    }

}
