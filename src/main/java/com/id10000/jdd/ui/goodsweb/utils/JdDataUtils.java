/*
 * Fetches product data for a sku over plain HTTP, without a WebView, and hands the combined
 * response text to GoodsGroupUdp.parseGoodsHtml as type 3. getJdData starts two requests. When the
 * item response arrives, getJdskuInfo parses its JSON and issues batched price and image requests
 * plus a vendor request and a detail request. Each response is merged under the instance lock and
 * decrements httpCount, and the last one triggers parsing. An 8-second timeout on handler reports
 * failure instead, and the finished flag lets only one of these two outcomes fire.
 */
package com.id10000.jdd.ui.goodsweb.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.id10000.jdd.frame.http.HttpUtils;
import com.id10000.jdd.udp.GoodsGroupUdp;
import com.id10000.jdd.udp.result.GoodsHtmlResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.solsalin.inface.HttpCallBack;

import timber.log.Timber;

public class JdDataUtils {

    Activity activity;
    String log_id;
    public HttpCallBack<GoodsHtmlResult> httpCallBack;
    public StringBuffer JDHtml = new StringBuffer();
    String skuid;
    Map<String, String> urlMap = new HashMap<>();


    /**
     * Fixed part of the expected replies: the two initial requests plus the vendor and detail
     * requests made by getJdskuInfo. Each SKU batch adds two more.
     */
    int httpCount = 4;
    final AtomicBoolean finished = new AtomicBoolean();

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (finished.compareAndSet(false, true) && httpCallBack != null) {
                        httpCallBack.onFailure("加载失败");
                    }
                    break;
            }
        }
    };

    public JdDataUtils() {

    }


    /**
     * Resets httpCount and finished before starting, but not JDHtml or urlMap, so a second call on
     * the same instance appends to the earlier data.
     */
    public void getJdData(String log_id, String skuid, Activity activity, HttpCallBack<GoodsHtmlResult> httpCallBack) {
        this.activity = activity;
        this.log_id = log_id;
        this.skuid = skuid;
        this.httpCallBack = httpCallBack;
        Log.e("skuid", this.skuid + "");
        httpCount = 4;
        finished.set(false);
        // The timeout is armed before any request is made, so a stalled or failed request still
        // ends with onFailure.
        handler.sendEmptyMessageDelayed(1, 8000);

        String url = "https://item.m.jd.com/item/mview2?datatype=1&callback=skuInfoCBH&cgi_source=mitem&sku=" + skuid;
        httpGet(url);

        String url2 = "https://wq.jd.com/commodity/itembranch/getspecification?callback=commParamCallBackA&skuid=" + skuid;
        httpGet(url2);
    }

    /**
     * Takes the item response body passed in from httpGet. If the skuInfoCBH( prefix is absent,
     * nothing more is requested, httpCount stays at 2, and only the timeout can end the run.
     */
    public void getJdskuInfo(String url) {
        if (url.indexOf("skuInfoCBH(") >= 0) {
            // Skips the 11-character prefix skuInfoCBH( and drops the last two characters of the
            // body, leaving the JSON.
            String netBeanJson = url.substring(url.indexOf("skuInfoCBH(") + 11, url.length() - 2);
            Timber.e("jdHTML:   " + netBeanJson);
            try {
                JSONObject netBeanJsonn = new JSONObject(netBeanJson);
                JSONObject item = netBeanJsonn.getJSONObject("item");
                JSONArray mDatas2 = item.getJSONArray("newColorSize");
                String shopId = item.optString("description", skuid);
                List<String> ids = new ArrayList<>();
                StringBuffer skuidsb = new StringBuffer();
                int size = 0;
                // skuId 按每 100 个一组拼接
                for (int i = 0; i < mDatas2.length(); i++) {
                    if (size >= 100) {
                        ids.add(skuidsb.toString());
                        skuidsb = new StringBuffer();
                        size = 0;
                    }
                    mDatas2.get(i);
                    if (skuidsb.length() > 0) skuidsb.append(",");
                    skuidsb.append(mDatas2.getJSONObject(i).getString("skuId"));
                    size++;
                }
                if (skuidsb.length() > 0) ids.add(skuidsb.toString());
                // venderId and shopId both fall back to skuid when the item lacks venderID or
                // description.
                String venderId = item.optString("venderID", skuid);

                // With 250 variants there are 3 groups, so httpCount rises by 6 to 10 expected
                // replies in total. This runs inside the locked handler of the item response,
                // before that response's own decrement, so the count cannot reach zero early.
                for (String t : ids) {
                    httpCount++;
                    httpCount++;
                    String url3 = "https://yx.3.cn/service/info.action?ids=" + t + "&&callback=JDSKUIMG";
                    httpGet(url3);
                    String url4 = "https://pe.3.cn/prices/mgets?source=wxsq&skuids=" + t;
                    httpGet(url4);
                }
                String venderIdUrl = "https://wq.jd.com/mshop/BatchGetShopInfoByVenderId?callback=getVenderInfoCBA&venderIds=" + venderId;
                httpGet(venderIdUrl);
                String detailUrl = "https://wqsitem.jd.com/detail/" + skuid + "_" + shopId + "_normal.html";
                Log.e("detailUrl", "" + detailUrl);
                httpGet(detailUrl);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void httpGet(final String url) {
        Timber.e("httpGet:" + url);
        HttpUtils.get().okhttpGet(url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("onFailure:" + url);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String netJson = response.body().string();
                // Replies are merged with the same splicing as in the WebView variant: price
                // replies are trimmed and joined with a comma, and image info continues the
                // earlier JDSKUIMG callback.
                synchronized (JdDataUtils.this) {
                if (url.contains("pe.3.cn/prices/mgets?source=wxsq")) {
                    if (urlMap.containsKey("prices")) {
                        String m = urlMap.get("prices");
                        urlMap.put("prices", m.substring(0, m.length() - 2) + "," + netJson.substring(1, netJson.length()));
                    } else {
                        urlMap.put("prices", netJson);
                    }
                } else if (url.contains("yx.3.cn/service/info.action")) {
                    if (urlMap.containsKey("JDSKUIMG")) {
                        String m = urlMap.get("JDSKUIMG");
                        urlMap.put("JDSKUIMG", m.substring(0, m.length() - 2) + netJson.replace("JDSKUIMG({", ","));
                    } else {
                        urlMap.put("JDSKUIMG", netJson);
                    }
                } else if (url.contains("wqsitem.jd.com/detail")) {
                    JDHtml.append(netJson);
                } else if (url.contains("wq.jd.com/mshop/BatchGetShopInfoByVenderId")) {
                    JDHtml.append(netJson);
                } else if (url.contains("item.m.jd.com/item/mview")) {
                    JDHtml.append(netJson);
                    getJdskuInfo(netJson);
                } else {
                    JDHtml.append(netJson);
                }
                // Every response counts once, whatever its URL, which matches the 4 fixed requests
                // plus 2 per group.
                httpCount -= 1;
                Timber.e("sucess:" + httpCount + "   " + url);

                // compareAndSet stops a reply that completes after the timeout from reporting
                // success, and stops the timeout from firing after success.
                if (httpCount == 0 && finished.compareAndSet(false, true)) {
                    JDHtml.append(urlMap.get("prices"));
                    JDHtml.append(urlMap.get("JDSKUIMG"));
                    handler.removeCallbacksAndMessages(null);
                    GoodsGroupUdp.get().parseGoodsHtml(3, JDHtml.toString(), log_id, activity, httpCallBack);

                }
                }
            }
        });
    }

}
