/*
 * Makes five favorites requests through ReqUdp: a paged list, deleting one, clearing all, checking
 * whether an item is favorited, and adding an item. The list, delete and clear calls pass the
 * reply's data to the caller's HttpCallBack. The check and add calls pass only the favorites_id
 * entry. Failure messages pass through unchanged. After success, delete, clear and add also start
 * an account reload through NexusUdp. A lazily created static instance is shared through get.
 */
package com.id10000.jdd.udp;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.id10000.jdd.udp.result.FavoritesResult;
import com.id10000.jdd.udp.result.HttpResult;
import com.id10000.jdd.udp.result.PageEntity;

import java.util.Map;

import org.solsalin.inface.HttpCallBack;
import org.solsalin.inface.RetrofitListener;
import org.solsalin.udp.ReqUdp;
import org.solsalin.util.Method;
import org.solsalin.util.RequestParams;

public class FavoritesUdp {
    public static FavoritesUdp udp;

    public static FavoritesUdp get() {
        if (udp==null){
            udp = new FavoritesUdp();
        }
        return udp;
    }

    /**
     * 获取收藏列表
     */
    public long getGroupGoodsFavoritesList(int current, int rowCount, final HttpCallBack httpCallBack){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("current", current);
        params.addQueryStringParameter("rowCount", rowCount);
        // The TypeToken tells ReqUdp to parse an HttpResult of a PageEntity of FavoritesResult,
        // and that page object reaches the callback.
        return ReqUdp.lksudprequest(params, Method.getGroupGoodsFavoritesList, new TypeToken<HttpResult<PageEntity<FavoritesResult>>>(){}.getType(), new RetrofitListener<HttpResult<PageEntity<FavoritesResult>>>() {
            @Override
            public void onSuccess(HttpResult<PageEntity<FavoritesResult>> result) {
                httpCallBack.onSuccess(result.getData());
            }

            @Override
            public void onFailure(String msg) {
                httpCallBack.onFailure(msg);
            }
        });
    }

    /**
     * 删除指定收藏
     */
    public long delGroupGoodsFavorites(String favorites_id,Activity activity,final HttpCallBack httpCallBack){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("favorites_id", favorites_id);
        // The three calls that change favorites, delete, clear and add, use the ReqUdp overload
        // that takes the activity.
        return ReqUdp.lksudprequest(params, Method.delGroupGoodsFavorites, activity,new TypeToken<HttpResult>(){}.getType(), new RetrofitListener<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result) {
                NexusUdp.getInstance().getAccounts(null);//重新拉取用户信息
                httpCallBack.onSuccess(result.getData());
            }

            @Override
            public void onFailure(String msg) {
                httpCallBack.onFailure(msg);
            }
        });
    }

    /**
     * 清空收藏列表
     */
    public long clearGroupGoodsFavorites(Activity activity, final HttpCallBack httpCallBack){
        // No parameters are sent, so Method.clearGroupGoodsFavorites alone selects the action.
        return ReqUdp.lksudprequest(new RequestParams(), Method.clearGroupGoodsFavorites, activity,new TypeToken<HttpResult>(){}.getType(), new RetrofitListener<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result) {
                NexusUdp.getInstance().getAccounts(null);//重新拉取用户信息
                httpCallBack.onSuccess(result.getData());
            }

            @Override
            public void onFailure(String msg) {
                httpCallBack.onFailure(msg);
            }
        });
    }

    /**
     * 获取指定商品是否收藏
     */
    public long getGroupGoodsFavorites(String item_id ,int type , Activity activity, final HttpCallBack httpCallBack){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("item_id", item_id);
        // A type of 0 is sent as 1, while any other value goes out unchanged. For example, 0
        // becomes 1 and 2 stays 2, and addGroupGoodsFavorites applies the same mapping.
        params.addQueryStringParameter("type", type==0?1:type);
        // This check uses the ReqUdp overload without an Activity, as the list call does.
        return ReqUdp.lksudprequest(params, Method.getGroupGoodsFavorites, new TypeToken<HttpResult<Map<String, Integer>>>(){}.getType(), new RetrofitListener<HttpResult<Map<String, Integer>>>() {
            @Override
            public void onSuccess(HttpResult<Map<String, Integer>> result) {
                // Only the favorites_id entry of the data map is passed on, as an Integer, or null
                // when the map has no such key.
                httpCallBack.onSuccess(result.getData().get("favorites_id"));
            }

            @Override
            public void onFailure(String msg) {
                httpCallBack.onFailure(msg);
            }
        });
    }

    /**
     * 对指定商品进行收藏
     */
    public long addGroupGoodsFavorites(String item_id , int type ,String log_id,String price,String group_cashback,String direct_cashback,Activity activity,final HttpCallBack httpCallBack){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("item_id", item_id);
        params.addQueryStringParameter("type", type==0?1:type);
        // log_id, price and the two cashback values are sent as the strings given.
        params.addQueryStringParameter("log_id", log_id);
        params.addQueryStringParameter("price", price);
        params.addQueryStringParameter("group_cashback", group_cashback);
        params.addQueryStringParameter("direct_cashback", direct_cashback);
        return ReqUdp.lksudprequest(params, Method.addGroupGoodsFavorites, activity, new TypeToken<HttpResult<Map<String, Integer>>>(){}.getType(), new RetrofitListener<HttpResult<Map<String, Integer>>>() {
            @Override
            public void onSuccess(HttpResult<Map<String, Integer>> result) {
                NexusUdp.getInstance().getAccounts(null);//重新拉取用户信息
                // The account reload starts before the callback receives the new favorites_id.
                httpCallBack.onSuccess(result.getData().get("favorites_id"));
            }

            @Override
            public void onFailure(String msg) {
                httpCallBack.onFailure(msg);
            }
        });
    }

}
