/*
 * Loads a product page in an X5WebView and turns what it yields into a GoodsHtmlResult through
 * GoodsGroupUdp.parseGoodsHtml, with the behavior chosen by user_type. For user_type 0, 1 and 2,
 * onPageFinished or an intercepted request injects JavaScript that calls back into the
 * JavaScriptLocalObj bridge registered as "phone"; isLoadDetail lets that bridge parse only once
 * per load. For user_type 3, the page HTML is read, its sku ids are split into batches and several
 * HTTP requests go out through httpGet; the responses are merged into JDHtml and urlMap and parsed
 * once the shared counter httpCount reaches zero. load must follow initWebView. It resets this
 * per-load state and arms a 10-second timeout that reports failure unless a success path cancels
 * it first.
 */
package com.id10000.jdd.ui.goodsweb.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.ValueUtils;
import com.id10000.jdd.frame.http.HttpUtils;
import com.id10000.jdd.frame.x5web.X5WebView;
import com.id10000.jdd.udp.GoodsGroupUdp;
import com.id10000.jdd.udp.result.GoodsHtmlResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.solsalin.inface.HttpCallBack;

import timber.log.Timber;

public class GoodsWebView {
    private Activity activity;
    private X5WebView webView;
    private WebViewClient webViewClient;
    private String shopUrl = "";
    /**
     * One-shot flag cleared by the first bridge callback that parses, so later page events in the
     * same load are ignored; load sets it back to true.
     */
    private boolean isLoadDetail = true;
    public HttpCallBack<GoodsHtmlResult> httpCallBack;
    /**
     * Number of jdHTML reads in the current load, used to cap the retries at three.
     */
    int count = 0;
    public String shopCarUrl = "https://h5.m.taobao.com/awp/core/detail.htm?ft=t&id=599739071372&ali_trackid=2:mm_26632614_0_0:1618903012_124_1478026750&union_lens=recoveryid:1618903012_124_1478026750&spm=a21bo.7925890.192091.1&bxsign=tbkNxD1g7DpOokGYJ2RCORd1OuO1ygMFyWJtgFjCoUD6q8kJtoB6XI7ZTOZbK7sr/kT5Pk50grFhrJxKL1AUxanDx0G4OHJ0Z/nvfYBKiaLfWc=";
    public String getdetail = "";
    public String log_id = "0";
    public StringBuffer JDHtml = new StringBuffer();
    public int user_type = 0;
    /**
     * Holds the merged "prices" and "JDSKUIMG" response text until every user_type 3 request has
     * answered.
     */
    Map<String, String> urlMap = new HashMap<>();
    /**
     * Outstanding user_type 3 responses; it is changed from OkHttp threads and the bridge thread,
     * so updates are done under the GoodsWebView monitor.
     */
    int httpCount = 1;
    String skuid;

    public X5WebView initWebView(Activity activity, int isV3) {
        return initWebView(null, activity, isV3);
    }

    public X5WebView initWebView(X5WebView webView, Activity activity, int user_type) {
        this.user_type = user_type;
        this.activity = activity;
        // Only the first call configures a view; later calls just update user_type and activity
        // and return the existing view.
        if (this.webView != null) {
            return this.webView;
        }
        if (webView == null) {
            this.webView = new X5WebView(activity);
        } else {
            this.webView = webView;
        }
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setAllowFileAccess(true);
        /*设置可以支持缩放*/
        webSettings.setSupportZoom(true);
        /*设置出现缩放工具*/
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportMultipleWindows(false);//不支持多窗口
        //缓存相关
        webSettings.setAppCacheEnabled(true);//是否使用缓存
        webSettings.setDomStorageEnabled(true);//DOM Storage
        webSettings.setJavaScriptEnabled(true);//开启 JavaScript 支持
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        // These later calls decide the final zoom state: zoom and the built-in and displayed
        // controls all end up off.
        webSettings.setBuiltInZoomControls(false);//不支持缩放
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);//不显示缩放控件
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadWithOverviewMode(true);
        String appCachePath = activity.getDir("appcache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setDatabasePath(activity.getDir("databases", Context.MODE_PRIVATE).getPath());
        webSettings.setGeolocationDatabasePath(activity.getDir("geolocation", Context.MODE_PRIVATE)
                     .getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Pages are always fetched from the network rather than from the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The name "phone" must match the javascript: URLs injected below, which call
        // phone.processHTML, phone.jdHTML and the other bridge methods.
        this.webView.addJavascriptInterface(new JavaScriptLocalObj(), "phone");
        webViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("OverrideUrlLoading", "---" + url);
                // These non-web schemes are handed to whatever app handles them. If none exists,
                // the exception is only printed, and returning true still keeps the WebView from
                // loading the URL.
                if (url.startsWith("weixin://")
                         || url.startsWith("alipays://")
                         || url.startsWith("mailto:")
                         || url.startsWith("tel:")
                         || url.startsWith("dianping://")
                         || url.startsWith("sms:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                if (url.startsWith("pinduoduo://")) {
                    // Returning true drops this scheme without navigating or starting any app.
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("---onPageFinished---", "---" + url);
                super.onPageFinished(view, url);
                // For user_type 0, 1 and 2, the timeout is removed before the page HTML is sent to
                // the bridge. For user_type 3 the read is delayed by 1000 ms and the timeout stays
                // armed until jdHTML or the HTTP merge cancels it.
                if (user_type == 0 || user_type == 1) {
                    if (!url.contains(" h5.m.taobao.com/awp/core/detail.htm")) {
                        if (url.contains("detail.m.tmall.com/")) {
                            handler.removeCallbacksAndMessages(null);
                            GoodsWebView.this.webView.loadUrl("javascript:phone.processHTML(document.documentElement.outerHTML);");
                        }
                    }
                } else if (user_type == 2) {
                    if (url.contains("mobile.yangkeduo.com/duo_coupon_landing.html")) {
                        handler.removeCallbacksAndMessages(null);
                        GoodsWebView.this.webView.loadUrl("javascript:phone.pinduoduoHTML(document.documentElement.outerHTML);");
                    }
                } else if (user_type == 3) {
                    if (url.contains("item.m.jd.com/product")) {
                        PhoneApplication.getInstance().runOnUiThreadDelay(new Runnable() {
                            @Override
                            public void run() {
                                GoodsWebView.this.webView.loadUrl("javascript:phone.jdHTML(document.documentElement.outerHTML);");
                            }
                        }, 1000);
                    }
                }
            }


            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public @Nullable
            WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                try {
                    // For user_type 3, requests whose URL matches either pattern are fetched again
                    // through httpGet. Their responses fall into httpGet's plain append branch, so
                    // they add text to JDHtml without touching httpCount.
                    if (user_type == 3) {
                        if (url.contains("wq.jd.com/mshop/BatchGetShopInfoByVenderId")){
                            Log.e("shouldInterceptRequest", url);
                            httpGet(url);
                        }else  if (url.contains("wq.jd.com/commodity/extension/getplayurl")) {
                            Log.e("shouldInterceptRequest", url);
                            httpGet(url);
                        }
                    } else if (user_type != 10) {
                        String urlString = url.toLowerCase();
                        if (url.contains("mtop.taobao.detail.getdetail")) {
                            if (user_type == 0 || user_type == 1) {
                                Log.e("shouldInterceptRequest", url);
                                // This callback runs on a WebView background thread, so the
                                // handler posts the loadUrl call to its own thread.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Assigns window.mtopjsonp1 so that, when called, it
                                        // passes its argument as a JSON string to the bridge
                                        // method taobaoHTML.
                                        String jsStr = "    window.mtopjsonp1 =function(params){\n" +
                                                "        phone.taobaoHTML(JSON.stringify(params));\n" +
                                                "    };";
                                        Log.e("jsStr", jsStr);
                                        GoodsWebView.this.webView.loadUrl("javascript:" + jsStr);
                                    }
                                });
                            }
                        }
                        // For every user_type except 3 and 10, .jpg, .png and .webp requests are
                        // answered with a local white drawable, so those images are not
                        // downloaded.
                        if (urlString.endsWith(".jpg") || urlString.endsWith(".png") || urlString.endsWith(".webp")) {
                            InputStream stream = activity.getResources().openRawResource(R.drawable.white);
                            return new WebResourceResponse("image/png", "UTF-8", stream);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any other request, or one that threw above, proceeds as the WebView would load
                // it by default.
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                onError();
                super.onReceivedError(view, request, error);
            }

            private void onError() {
                Log.e("--MyOrderWeb--", "--async--onError()");
            }

            private void asyncError() {
                Log.e("--MyOrderWeb--", "--async--error--");
            }
        };
        this.webView.setWebViewClient(webViewClient);
        return this.webView;
    }

    public void destroyWebView() {
        // Once httpCallBack is cleared, the timeout handler and the bridge paths that check it no
        // longer report. Removing the handler messages cancels a pending timeout and any posted
        // script.
        if (httpCallBack != null) {
            httpCallBack = null;
        }
        if (webView != null) {
            webView.removeAllViews();
        }
        handler.removeCallbacksAndMessages(null);
    }

    public void load(String url, String log_id, String skuid, HttpCallBack<GoodsHtmlResult> httpCallBack) {
        // httpCount starts at 1 to count the single detail-page response in the user_type 3 flow.
        httpCount = 1;
        isLoadDetail = true;
        count = 0;
        JDHtml.setLength(0);
        urlMap.clear();
        this.httpCallBack = httpCallBack;
        handler.removeCallbacksAndMessages(null);
        // Message 1 fires after 10000 ms and reports "加载失败" to the callback unless a success path
        // has removed it.
        handler.sendEmptyMessageDelayed(1, 10000);
        this.log_id = log_id;
        // Copies the saved cookie string for shopCarUrl into the WebView cookie store before the
        // page loads.
        StringUtils.updateCookie(shopCarUrl, ValueUtils.getPrefsString("taobao_cookie"), activity);
        webView.loadUrl(url);
        if (user_type == 3) {
            this.skuid = skuid;
            Log.e("skuid", "" + this.skuid);
            String taobaoUrl = "https://wq.jd.com/commodity/itembranch/getspecification?callback=commParamCallBackA&skuid=" + this.skuid;
            Log.e("getspecification", "" + taobaoUrl);
            // The specification response is appended to JDHtml without changing httpCount.
            httpGet(taobaoUrl);
        }
    }

    public void httpGet(String url) {
        Timber.e("httpGet:" + url);
        // Responses arrive on OkHttp threads. onFailure does nothing, so a failed counted request
        // leaves httpCount above zero and only the timeout reports the failure.
        HttpUtils.get().okhttpGet(url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d("sucess", result);
                // Several responses can arrive at once, and jdHTML raises httpCount under the same
                // lock.
                synchronized (GoodsWebView.this) {
                if (url.contains("pe.3.cn/prices/mgets?source=wxsq")) {
                    if (urlMap.containsKey("prices")) {
                        String prices = urlMap.get("prices");
                        // Drops the last two characters of the stored text and the first of the
                        // new response, then joins them with a comma, so each price batch builds
                        // up one stored string.
                        prices = prices.substring(0, prices.length() - 2) + "," + result.substring(1, result.length());
                        urlMap.put("prices", prices);
                    } else {
                        urlMap.put("prices", result);
                    }
                    httpCount--;
                } else if (url.contains("yx.3.cn/service/info.action")) {
                    if (urlMap.containsKey("JDSKUIMG")) {
                        String skuImg = urlMap.get("JDSKUIMG");
                        // Drops the last two characters of the stored text and turns the new
                        // response's leading JDSKUIMG({ into a comma, building one
                        // callback-wrapped string.
                        skuImg = skuImg.substring(0, skuImg.length() - 2) + result.replace("JDSKUIMG({", ",");
                        urlMap.put("JDSKUIMG", skuImg);
                    } else {
                        urlMap.put("JDSKUIMG", result);
                    }
                    httpCount--;
                } else if (url.contains("wqsitem.jd.com/detail")) {
                    httpCount--;
                    JDHtml.append(result);
                } else {
                    JDHtml.append(result);
                }
                // At zero every counted response is in. The merged price and image strings go
                // after the HTML, and the whole buffer is parsed as type 3.
                if (httpCount == 0) {
                    handler.removeCallbacksAndMessages(null);
                    JDHtml.append(urlMap.get("prices"));
                    JDHtml.append(urlMap.get("JDSKUIMG"));
                    handler.removeCallbacksAndMessages(null);
                    GoodsGroupUdp.get().parseGoodsHtml(3, JDHtml.toString(), log_id, activity, httpCallBack);
                }
                }
            }

        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (httpCallBack != null) {
                        httpCallBack.onFailure("加载失败");
                    }
                    break;
            }
        }
    };

    /**
     * Bridge methods called from page JavaScript; WebView runs them on a background thread, not
     * the UI thread. Each one first checks that user_type matches the flow it belongs to.
     */
    class JavaScriptLocalObj {
        @JavascriptInterface
        public void processHTML(final String html) {
            if (user_type == 0 || user_type == 1) {
                if (isLoadDetail) {
                    isLoadDetail = false;
                    if (httpCallBack != null) {
                        Timber.e("processHTML");
                        // This path leaves the timeout armed, unlike taobaoHTML, which removes it
                        // before parsing.
                        GoodsGroupUdp.get().parseGoodsHtml(1, html, log_id, activity, httpCallBack);
                    }
                }
            }
        }

        @JavascriptInterface
        public void taobaoHTML(final String json) {
            if (user_type == 0 || user_type == 1) {
                if (isLoadDetail) {
                    isLoadDetail = false;
                    if (httpCallBack != null) {
                        Timber.e("taobaoHTML");
                        handler.removeCallbacksAndMessages(null);
                        GoodsGroupUdp.get().parseGoodsHtml(1, json, log_id, activity, httpCallBack);
                    }
                }
            }
        }

        @JavascriptInterface
        public void jdHTML(final String html) {
            if (user_type == 3) {
                if (httpCallBack != null) {
                    Timber.e("jdHTML");
                    // count lets a page without the item marker be read up to three times: reads 1
                    // and 2 schedule another read 1000 ms later, and read 3 reports failure.
                    count++;
                    if (html.indexOf("window._itemOnly =") >= 0) {
                        JDHtml.append(html);
                        String start = "window._itemOnly =";
                        String end = "});";
                        // Takes the text starting three characters after the marker and running to
                        // the first "});" after it, keeping only its closing brace, so the result
                        // should parse as one JSON object.
                        String itemOnlyJson = html.substring(html.indexOf(start) + start.length() + 3, html.indexOf(end, html.indexOf(start)) + 1);
                        try {
                            // Set back to 1 for the detail-page request sent after the batches.
                            httpCount = 1;
                            JSONObject itemOnly = new JSONObject(itemOnlyJson);
                            JSONObject item = itemOnly.getJSONObject("item");
                            JSONArray newColorSize = item.getJSONArray("newColorSize");
                            // Falls back to skuid when the item has no description.
                            String wareId = item.optString("description", skuid);
                            List<String> list = new ArrayList<>();
                            StringBuffer ids = new StringBuffer();
                            int i = 0, batchSize = 0;
                            // sku ids are requested in batches of 100
                            while (i < newColorSize.length()) {
                                if (batchSize >= 100) {
                                    list.add(ids.toString());
                                    ids = new StringBuffer();
                                    batchSize = 0;
                                }
                                Object o = newColorSize.get(i);
                                if (ids.length() > 0) {
                                    ids.append(",");
                                }
                                JSONObject js = newColorSize.getJSONObject(i);
                                String skuId = js.getString("skuId");
                                ids.append(skuId);
                                batchSize++;
                                i++;
                            }
                            if (ids.length() > 0) {
                                list.add(ids.toString());
                            }
                            for (String id : list) {
                                synchronized (GoodsWebView.this) {
                                    // Each batch adds 2 for its image and price requests before
                                    // they are sent. With 250 ids, httpCount becomes 1 + 3 × 2 =
                                    // 7, and the seven responses bring it back to zero.
                                    httpCount += 2;
                                }
                                String skuidUrl = "https://yx.3.cn/service/info.action?ids=" + id + "&&callback=JDSKUIMG";
                                httpGet(skuidUrl);
                                httpGet("https://pe.3.cn/prices/mgets?source=wxsq&skuids=" + id);
                            }
                            // The detail response is the one counted by the initial 1; it
                            // decrements httpCount and is appended to JDHtml.
                            String detailUrl = "https://wqsitem.jd.com/detail/" + skuid + "_" + wareId + "_normal.html";
                            Log.e("detailUrl", "" + detailUrl);
                            httpGet(detailUrl);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // If the item JSON cannot be parsed, the timeout is cancelled and
                            // failure is reported at once.
                            handler.removeCallbacksAndMessages(null);
                            if (httpCallBack != null) {
                                httpCallBack.onFailure("加载失败");
                            }
                        }
                    } else if (count < 3) {
                        PhoneApplication.getInstance().runOnUiThreadDelay(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("javascript:phone.jdHTML(document.documentElement.outerHTML);");
                            }
                        }, 1000);
                    } else {
                        handler.removeCallbacksAndMessages(null);
                        if (httpCallBack != null) {
                            httpCallBack.onFailure("加载失败");
                        }
                    }

                }
            }
        }

        @JavascriptInterface
        public void pinduoduoHTML(final String html) {
            if (user_type == 2) {
                if (isLoadDetail) {
                    isLoadDetail = false;
                    if (httpCallBack != null) {
                        Timber.e("pinduoduoHTML");
                        // Only pinduoduoHTML parses with type 2; the other one-shot bridges use
                        // type 1, and the user_type 3 flow uses type 3.
                        GoodsGroupUdp.get().parseGoodsHtml(2, html, log_id, activity, httpCallBack);
                    }
                }
            }
        }

    }
}
