/*
 * Loads a product page into a configured WebView and gathers its data for
 * GoodsGroupUdp.parseGoodsHtml, choosing the capture route by user_type. For types 0, 1 and 2,
 * onPageFinished or an injected JSONP callback hands the page DOM or detail JSON to the
 * JavaScriptLocalObj bridge, which parses once per load. For type 3, the bridge reads the item
 * JSON embedded in the page and then fires batched HTTP requests. httpGet collects their replies
 * in JDHtml and urlMap and counts the outstanding ones in httpCount. initWebView must run before
 * load, which resets the shared per-load state and arms a 10-second failure timeout on handler.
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
import com.id10000.jdd.frame.http.HttpUtils;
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

/**
 * One instance holds one WebView and the state of one load at a time, and each new load call
 * resets that state.
 */
public class GoodsWebView2 {
    private Activity activity;
    private WebView webView;
    /**
     * Receives the parse result or the failure. load replaces it, and destroyWebView sets it to
     * null, after which the bridge methods skip parsing.
     */
    public HttpCallBack<GoodsHtmlResult> httpCallBack;
    String skuid;
    private WebViewClient webViewClient;
    private String shopUrl = "";
    /**
     * load sets this to true, and the first bridge call for type 0, 1 or 2 clears it, so
     * processHTML, taobaoHTML and pinduoduoHTML together parse at most once per load.
     */
    private boolean isLoadDetail = true;
    /**
     * Counts the jdHTML attempts in the current load; load resets it to 0, and a third attempt
     * that still lacks the item marker reports failure.
     */
    int count = 0;
    public String shopCarUrl = "https://h5.m.taobao.com/awp/core/detail.htm?ft=t&id=599739071372&ali_trackid=2:mm_26632614_0_0:1618903012_124_1478026750&union_lens=recoveryid:1618903012_124_1478026750&spm=a21bo.7925890.192091.1&bxsign=tbkNxD1g7DpOokGYJ2RCORd1OuO1ygMFyWJtgFjCoUD6q8kJtoB6XI7ZTOZbK7sr/kT5Pk50grFhrJxKL1AUxanDx0G4OHJ0Z/nvfYBKiaLfWc=";
    public String getdetail = "";
    public String log_id = "0";
    /**
     * Collects the type 3 response bodies in arrival order; load empties it, and the whole text is
     * parsed once httpCount reaches zero.
     */
    public StringBuffer JDHtml = new StringBuffer();

    public int user_type = 0;
    /**
     * Holds the merged bodies of the batched price and image-info replies under the keys prices
     * and JDSKUIMG, which are appended to JDHtml when the load completes.
     */
    Map<String, String> urlMap = new HashMap<>();

    /**
     * Number of replies still awaited before type 3 parsing; jdHTML sets it to 1 for the detail
     * page request and adds 2 per SKU batch.
     */
    int httpCount = 1;

    /**
     * Message 1 is the load timeout posted by load, and each success path cancels the failure
     * report by removing it. The no-argument Handler binds to the Looper of the thread that
     * constructs this object.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (httpCallBack != null){
                        httpCallBack.onFailure("加载失败");
                    }
                    break;
            }
        }
    };

    public GoodsWebView2() {
    }

    /**
     * Creates a new WebView when this instance does not have one yet.
     */
    public WebView initWebView(Activity activity,int user_type) {
        return initWebView(null, activity,user_type);
    }

    /**
     * A repeated call updates user_type and activity but returns the WebView already built and
     * ignores wv, so the settings, bridge and client are attached only once per instance.
     */
    public WebView initWebView(WebView wv, Activity activity,int user_type) {
        this.user_type = user_type;
        this.activity = activity;

        if (webView != null) {
            return webView;
        }
        if (wv == null) {
            webView = new WebView(activity);
        } else {
            webView = wv;
        }
        //初始化webView相关组件 并初始化一些用到的对象
        WebSettings webSettings = webView.getSettings();
        //setting 设置
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        //支持缩放，默认是true
        webSettings.setSupportZoom(true);
        //调整缩放控制
        webSettings.setBuiltInZoomControls(true);
        //设置支持多窗口
        webSettings.setSupportMultipleWindows(false);
        //允许启用应用程序缓存
        webSettings.setAppCacheEnabled(true);
        //开启DOM缓存
        webSettings.setDomStorageEnabled(true);
        //开启JS
        webSettings.setJavaScriptEnabled(true);
        //允许启用地理位置
        webSettings.setGeolocationEnabled(true);
        //设置webview的最大缓存体积
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        //加载进来后webview自适应手机屏幕
        //设置此属性，可任意比例缩放
        webSettings.setUseWideViewPort(true);
        //设置不缩放自适应屏幕，用于设置网页在加载的时候已怎么方式来显示
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //缩放至屏幕大小
        webSettings.setLoadWithOverviewMode(true);
        //设置浏览器缓存进来的目录路径
        String appCachePath = activity.getDir("appcache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCachePath);
        //显示一个使用JS的网页使用webview组件的时候 用于启用数据库
        String databasePath = activity.getDir("databases", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(databasePath);
        //启用地理定位,设置定位数据的数据库路径
        String geoLoca = activity.getDir("geolocation", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationDatabasePath(geoLoca);
        //用于插放插件，如虚拟机，来加载adobe的flash插件
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        //缓存设置
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Exposes the bridge to page scripts as window.phone; the injected javascript: URLs call
        // its methods to pass the DOM or JSON back.
        webView.addJavascriptInterface(new JavaScriptLocalObj(),
                "phone");

        webViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                Log.i("OverrideUrlLoading", "---" + url);
                if (url.startsWith("weixin://") //微信
                        || url.startsWith("alipays://") //支付宝
                        || url.startsWith("mailto:") //邮箱
                        || url.startsWith("tel:")//电话
                        || url.startsWith("dianping://")//大众点评
                        || url.startsWith("sms:")//短信
                ) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (url.startsWith("pinduoduo://")) {
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            // Cancels the request on any certificate error instead of proceeding.
            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler sslErrorHandler, SslError sslError) {
                sslErrorHandler.cancel();
            }

            // Capture starts only on the matching detail URL for each type. Types 0 to 2 cancel
            // the timeout at once. Type 3 waits one second before dumping the DOM and leaves the
            // timeout to jdHTML or httpGet.
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("---onPageFinished---", "---" + url);
                super.onPageFinished(view, url);
                switch (user_type) {
                    case 0:
                    case 1:
                        if (!url.contains(" h5.m.taobao.com/awp/core/detail.htm")) {
                            if (url.contains("detail.m.tmall.com/")) {
                                handler.removeCallbacksAndMessages(null);
                                webView.loadUrl("javascript:phone.processHTML(document.documentElement.outerHTML);");
                            }
                        }
                        break;
                    case 2:
                        if (url.contains("mobile.yangkeduo.com/duo_coupon_landing.html")) {
                            handler.removeCallbacksAndMessages(null);
                            webView.loadUrl("javascript:phone.pinduoduoHTML(document.documentElement.outerHTML);");
                        }
                        break;
                    case 3:
                        if (url.contains("item.m.jd.com/product")) {
                            PhoneApplication.getInstance().runOnUiThreadDelay(new Runnable() {
                                @Override
                                public void run() {
                                    webView.loadUrl("javascript:phone.jdHTML(document.documentElement.outerHTML);");
                                }
                            }, 1000);
                        }
                        break;
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                try {
                    if (user_type == 3) {
                        if (url.contains("wq.jd.com/mshop/BatchGetShopInfoByVenderId")) {
                            Log.e("shouldInterceptRequest", url);
                            httpGet(url);
                        } else if (url.contains("wq.jd.com/commodity/extension/getplayurl")) {
                            Log.e("shouldInterceptRequest", url);
                            httpGet(url);
                        }
                    } else if (user_type != 10) {
                        String str = url.toLowerCase();
                        if (url.contains("mtop.taobao.detail.getdetail") && (user_type == 0 || user_type == 1)) {
                            Log.e("shouldInterceptRequest", url);
                            // Replaces the page's mtopjsonp1 callback so the detail JSONP data is
                            // stringified and forwarded to taobaoHTML.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    String jsStr = "    window.mtopjsonp" + "1 =function(params){\n" +
                                            "        phone.taobaoHTML(JSON.stringify(params));\n" +
                                            "    };";
                                    Log.e("jsStr", jsStr);
                                    webView.loadUrl("javascript:" + jsStr);
                                }
                            });
                        }
                        // 图片请求用本地白图代替
                        if (str.endsWith(".jpg") || str.endsWith(".png") || str.endsWith(".webp")) {
                            InputStream is = activity.getResources().openRawResource(R.drawable.white);
                            return new WebResourceResponse("image/png", "UTF-8", is);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            // Errors are only logged; the load timeout still decides whether failure is reported.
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
        webView.setWebViewClient(webViewClient);
        return webView;
    }

    /**
     * Page script calls these methods on a WebView background thread, not the UI thread, which is
     * why jdHTML schedules its webView calls through runOnUiThreadDelay.
     */
    final class JavaScriptLocalObj {
        @JavascriptInterface
        public void processHTML(String html) {
            switch (user_type) {
                case 0:
                case 1:
                    // This flag is shared with taobaoHTML: whichever of the DOM dump or the JSONP
                    // data arrives first is parsed as type 1, and the other is ignored.
                    if (isLoadDetail) {
                        isLoadDetail = false;
                        if (httpCallBack != null) {
                            Timber.e("processHTML");
                            GoodsGroupUdp.get().parseGoodsHtml(1, html, log_id, activity, httpCallBack);
                        }
                    }
                    break;
            }
        }

        @JavascriptInterface
        public void taobaoHTML(String html) {
            switch (user_type) {
                case 0:
                case 1:
                    if (isLoadDetail) {
                        isLoadDetail = false;
                        if (httpCallBack != null) {
                            Timber.e("taobaoHTML");
                            GoodsGroupUdp.get().parseGoodsHtml(1, html, log_id, activity, httpCallBack);
                        }
                    }
                    break;
            }
        }

        @JavascriptInterface
        public void jdHTML(String html) {
            switch (user_type) {
                case 3:

                    if (httpCallBack != null) {
                        Timber.e("jdHTML");
                        count++;
                        // The page counts as not ready when the marker is missing or at index 0.
                        // With count 1 or 2 the DOM is dumped again a second later, and on the
                        // third try the timeout is cancelled and failure is reported at once.
                        if (html.indexOf("window._itemOnly =") <= 0) {
                            if (count < 3) {
                                PhoneApplication.getInstance().runOnUiThreadDelay(new Runnable() {
                                    @Override
                                    public void run() {
                                        webView.loadUrl("javascript:phone.jdHTML(document.documentElement.outerHTML);");
                                    }
                                }, 1000);
                            } else {
                                handler.removeCallbacksAndMessages(null);
                                if (httpCallBack != null){
                                    httpCallBack.onFailure("加载失败");
                                }
                            }
                        } else {
                            JDHtml.append(html);
                            // The JSON starts 21 characters after the start of the marker and ends
                            // just after the first } of the first }); that follows the marker.
                            String jdskuInfo = html.substring(html.indexOf("window._itemOnly =") + 21, html.indexOf("});", html.indexOf("window._itemOnly =")) + 1);
                            try {
                                // Restarts the counter at 1 for the detail page request issued
                                // below; the batch loop adds two per group.
                                httpCount=1;
                                JSONObject netBeanJson=new JSONObject(jdskuInfo);
                                JSONObject item=netBeanJson.getJSONObject("item");
                                JSONArray mDatas2=item.getJSONArray("newColorSize");
                                String shopId = item.optString("description", skuid);
                                List<String> ids=new ArrayList<>();
                                StringBuffer skuidsb=new StringBuffer();
                                int size=0;
                                // skuId 按每 100 个一组拼接
                                for (int i = 0;i < mDatas2.length();i++) {
                                    if(size>=100){
                                        ids.add(skuidsb.toString());
                                        skuidsb=new StringBuffer();
                                        size=0;
                                    }
                                    mDatas2.get(i);
                                    if(skuidsb.length()>0){
                                        skuidsb.append(",");
                                    }
                                    skuidsb.append(mDatas2.getJSONObject(i).getString("skuId"));
                                    size++;
                                }
                                if(skuidsb.length()>0){
                                    ids.add(skuidsb.toString());
                                }
                                // Each group issues one image-info request and one price request.
                                // With 3 groups httpCount becomes 7, and the six batch replies
                                // plus the detail page bring it back to 0. The increments run
                                // under the same lock as the decrements in httpGet.
                                for(String t:ids){
                                    synchronized (GoodsWebView2.this) {
                                        httpCount++;
                                        httpCount++;
                                    }
                                    String url = "https://yx.3.cn/service/info.action?ids=" + t + "&&callback=JDSKUIMG";
                                    httpGet(url);
                                    String url2 = "https://pe.3.cn/prices/mgets?source=wxsq&skuids=" + t;
                                    httpGet(url2);
                                }

                                // shopId comes from the item's description field and falls back to
                                // skuid when that field is absent.
                                String detailUrl = "https://wqsitem.jd.com/detail/" + skuid + "_"+shopId+"_normal.html";
                                Log.e("detailUrl", "" + detailUrl);
                                httpGet(detailUrl);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
            }
        }

        @JavascriptInterface
        public void pinduoduoHTML(String html) {
            switch (user_type) {
                case 2:
                    if (isLoadDetail) {
                        isLoadDetail = false;
                        if (httpCallBack != null) {
                            Timber.e("pinduoduoHTML");
                            GoodsGroupUdp.get().parseGoodsHtml(2, html, log_id, activity, httpCallBack);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Drops the callback and any pending timeout but leaves the WebView itself in place; requests
     * already in flight can still finish in httpGet.
     */
    public void destroyWebView() {
        if (httpCallBack != null){
            httpCallBack = null;
        }
        if (webView != null) {
            webView.removeAllViews();
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Must follow initWebView, since webView is used directly. Resets every per-load field and
     * arms the 10-second timeout before loading. For type 3 it also fetches the specification,
     * whose body goes to JDHtml without changing httpCount.
     */
    public void load(String url, String log_id, String skuid, HttpCallBack<GoodsHtmlResult> httpCallBack) {
        httpCount = 1;
        isLoadDetail = true;
        count = 0;
        JDHtml.setLength(0);
        urlMap.clear();
        this.httpCallBack = httpCallBack;
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(1, 10000);
        this.log_id = log_id;
        webView.loadUrl(url);
        if (user_type == 3) {
            this.skuid = skuid;
            Log.e("skuid", this.skuid + "");
            String url2 = "https://wq.jd.com/commodity/itembranch/getspecification?callback=commParamCallBackA&skuid=" + this.skuid;
            Log.e("getspecification", url2 + "");
            httpGet(url2);
        }
    }

    /**
     * Responses arrive on OkHttp threads and are merged under the instance lock. Only price,
     * image-info and detail replies decrement httpCount; the body of any other URL is just
     * appended to JDHtml.
     */
    public void httpGet(String url) {
        Timber.e("httpGet:"+url);
        HttpUtils.get().okhttpGet(url, new okhttp3.Callback() {
            // A failed request is dropped without decrementing httpCount, so the load timeout then
            // decides the outcome.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String netJson = response.body().string();
                Log.d("sucess", netJson);
                synchronized (GoodsWebView2.this) {
                if (url.contains("pe.3.cn/prices/mgets?source=wxsq")) {
                    if (urlMap.containsKey("prices")) {
                        String m = urlMap.get("prices");
                        // Splices the batch replies into one text: the stored value loses its last
                        // two characters, the new body loses its first, and a comma joins them.
                        urlMap.put("prices", m.substring(0, m.length() - 2) + "," + netJson.substring(1, netJson.length()));
                    } else {
                        urlMap.put("prices", netJson);
                    }
                    httpCount -= 1;
                } else if (url.contains("yx.3.cn/service/info.action")) {
                    if (urlMap.containsKey("JDSKUIMG")) {
                        String m = urlMap.get("JDSKUIMG");
                        // Image info is spliced the same way: the stored value loses its last two
                        // characters, and the new body's leading JDSKUIMG({ becomes a comma, so it
                        // continues the earlier callback object.
                        urlMap.put("JDSKUIMG", m.substring(0, m.length() - 2) + netJson.replace("JDSKUIMG({", ","));
                    } else {
                        urlMap.put("JDSKUIMG", netJson);
                    }
                    httpCount -= 1;
                } else if (url.contains("wqsitem.jd.com/detail")) {
                    httpCount -= 1;
                    JDHtml.append(netJson);
                } else {
                    JDHtml.append(netJson);
                }
                // Zero means every counted reply is in. Prices and image info are appended after
                // the page data, so the parser receives a single concatenated text.
                if (httpCount == 0) {
                    handler.removeCallbacksAndMessages(null);
                    JDHtml.append(urlMap.get("prices"));
                    JDHtml.append(urlMap.get("JDSKUIMG"));
                    GoodsGroupUdp.get().parseGoodsHtml(3, JDHtml.toString(), log_id, activity, httpCallBack);

                }
                }
            }
        });
    }
}
