/*
 * Syncs a user's shopping-cart or favourites goods with the server over the SDK's UDP request and
 * caches the reply. getInstance lazily creates one shared JddUdp. getTaoGoodsInfoList sends the
 * user id, type, source and goods ids, then handles the reply asynchronously in the callback. On
 * success it parses the JSON into a list of GoodsInfo, stores the raw JSON and a timestamp in
 * preferences keyed by source and uid, and hands the list to a CollectionFragment. On an error
 * code or a network failure it hands that fragment null instead.
 */
package com.id10000.jdd.udp;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.common.URI;
import com.id10000.jdd.udp.result.HttpResult;
import com.id10000.jdd.ui.main.model.GoodsInfo;
import com.id10000.jdd.ui.newversion.main.ShopCarFragment;
import com.id10000.jdd.ui.newversion.user.fragment.CollectionFragment;
import com.id10000.marketing.frame.jni.AtNetSdkServiceStub;
import com.id10000.marketing.frame.jni.inface.UDPCallbackInterFace;
import com.id10000.marketing.frame.jni.util.RequestParams;

import java.util.List;

public class JddUdp {
    public static JddUdp udp;
    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static JddUdp getInstance(){
        if(udp==null){
            udp=new JddUdp();
        }
        return udp;
    }

    /**
     * 同步购物车商品
     * @param type
     * @param source
     * @param goodsIds
     */
    public long getTaoGoodsInfoList(int type, final int source, String goodsIds, Activity activity, Fragment fragment){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", StringUtils.getUid());
        params.addQueryStringParameter("type", type);
        //1是购物车  2是收藏夹
        params.addQueryStringParameter("source", source);
        // The timeOut parameter is sent only for cart (source 1) with type 3; for example, source
        // 2 with type 3 sends no timeOut.
        if (source == 1 && type == 3)
            params.addQueryStringParameter("timeOut", 30);
        //商品id号
        params.addQueryStringParameter("content", goodsIds);
        // Returns whatever long lksudprequest returns right away; success or fail runs later, when
        // the reply arrives.
        return AtNetSdkServiceStub.lksudprequest(params, URI.Address.getTaoGoodsInfoList, false, activity, new UDPCallbackInterFace() {
            @Override
            public void success(String result) {
                Log.i("---ShopCarFragment---", "---getTaoGoodsInfoList--result---" + System.currentTimeMillis());
                // The TypeToken keeps the generic type HttpResult<List<GoodsInfo>>, which a plain
                // class literal would lose to erasure.
                HttpResult<List<GoodsInfo>> httpResult = StringUtils.fromJsonToJava(result, new TypeToken<HttpResult<List<GoodsInfo>>>() {
                }.getType());
                // A code of 0 means success; any other code is treated as an error, and the
                // server's msg is shown.
                if (httpResult.getCode() == 0) {
                    //保存时间戳和json数据
                    if (source == 1) {
                        // Cache keys append the uid, so each user has separate entries; e.g. uid
                        // "42" gives "shopBarSaveTime42" and "shopBar42". A source other than 1 or
                        // 2 caches nothing but still shows the success toast.
                        StringUtils.setPrefsLong("shopBarSaveTime" + StringUtils.getUid(), System.currentTimeMillis());
                        StringUtils.setPrefsString("shopBar" + StringUtils.getUid(), result);
                    } else if (source == 2) {
                        StringUtils.setPrefsLong("collectionSaveTime" + StringUtils.getUid(), System.currentTimeMillis());
                        StringUtils.setPrefsString("collection" + StringUtils.getUid(), result);
                    }
                    UIUtil.toastByText("同步成功");
                    // Only a CollectionFragment receives the parsed list; a ShopCarFragment or any
                    // other fragment gets only the toast.
                    if (!(fragment instanceof ShopCarFragment)) {
                        if (fragment instanceof CollectionFragment) {
                            List list = httpResult.getData();
                            ((CollectionFragment) fragment).updateList(list);
                        }
                    }
                } else {
                    // On an error code, null is passed to the collection list instead of data.
                    UIUtil.toastByText(httpResult.getMsg());
                    if (!(fragment instanceof ShopCarFragment)) {
                        if (fragment instanceof CollectionFragment) {
                            ((CollectionFragment) fragment).updateList(null);
                        }
                    }
                }
            }

            @Override
            public void fail() {
                // A network failure shows the generic network-error string and, like an error
                // code, passes null to the collection list.
                UIUtil.toastById(R.string.netexc);
                if (!(fragment instanceof ShopCarFragment)) {
                    if (fragment instanceof CollectionFragment) {
                        ((CollectionFragment) fragment).updateList(null);
                    }
                }
            }
        });
    }
}
