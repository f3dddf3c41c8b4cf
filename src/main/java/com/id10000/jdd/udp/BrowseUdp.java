/*
 * Makes three browse-history requests through ReqUdp: fetching a page of entries, deleting one
 * entry and clearing all of them. ReqUdp parses each reply into the HttpResult type given, and its
 * data goes to the caller's HttpCallBack, while failure messages pass through unchanged. After
 * success, the delete and clear calls also start an account reload through NexusUdp. Those two
 * pass an Activity to ReqUdp, and the list call does not.
 */
package com.id10000.jdd.udp;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.id10000.jdd.udp.result.BrowseResult;
import com.id10000.jdd.udp.result.HttpResult;
import com.id10000.jdd.udp.result.PageEntity;

import org.solsalin.inface.HttpCallBack;
import org.solsalin.inface.RetrofitListener;
import org.solsalin.udp.ReqUdp;
import org.solsalin.util.Method;
import org.solsalin.util.RequestParams;

public class BrowseUdp {
    public static BrowseUdp udp;

    public static BrowseUdp get() {
        if (udp==null){
            udp = new BrowseUdp();
        }
        return udp;
    }

    /**
     * 获取浏览列表
     */
    public long getGroupGoodsBrowseList(int current, int rowCount, final HttpCallBack httpCallBack){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("current", current);
        params.addQueryStringParameter("rowCount", rowCount);
        // The TypeToken gives ReqUdp the full generic type to parse, an HttpResult of a PageEntity
        // of BrowseResult, and the listener receives that parsed object.
        return ReqUdp.lksudprequest(params, Method.getGroupGoodsBrowseList, new TypeToken<HttpResult<PageEntity<BrowseResult>>>(){}.getType(), new RetrofitListener<HttpResult<PageEntity<BrowseResult>>>() {
            @Override
            public void onSuccess(HttpResult<PageEntity<BrowseResult>> result) {
                httpCallBack.onSuccess(result.getData());
            }

            @Override
            public void onFailure(String msg) {
                httpCallBack.onFailure(msg);
            }
        });
    }

    /**
     * 删除指定浏览
     */
    public long delGroupGoodsBrowse(String browse_id,Activity activity,final HttpCallBack httpCallBack){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("browse_id", browse_id);
        return ReqUdp.lksudprequest(params, Method.delGroupGoodsBrowse, activity,new TypeToken<HttpResult>(){}.getType(), new RetrofitListener<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result) {
                NexusUdp.getInstance().getAccounts(null);//重新拉取用户信息
                // The raw HttpResult type leaves data untyped, so the caller receives whatever
                // getData returns.
                httpCallBack.onSuccess(result.getData());
            }

            @Override
            public void onFailure(String msg) {
                httpCallBack.onFailure(msg);
            }
        });
    }

    /**
     * 清空浏览列表
     */
    public long clearGroupGoodsBrowse(Activity activity,final HttpCallBack httpCallBack){
        // An empty RequestParams is sent, so Method.clearGroupGoodsBrowse alone selects the
        // action.
        return ReqUdp.lksudprequest(new RequestParams(), Method.clearGroupGoodsBrowse, activity,new TypeToken<HttpResult>(){}.getType(), new RetrofitListener<HttpResult>() {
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

}
