/*
 * Drives a WebView through the mobile cart page, captures the cart data it loads, and passes the
 * gathered item JSON to TbkUdp for a goods lookup. A single Handler acts as a timer-driven state
 * machine: message codes inject scripts, page forward, reload the first page, report failure or
 * report a coupon result, and most branches clear every pending message first so only one timer
 * stays live. The WebViewClient watches loaded URLs to spot login, the cart data request and
 * coupon or detail pages, while the JavaScriptLocalObj bridge receives page HTML and paged data
 * from injected scripts. loadShopCarData starts a cart run and loadCoupon a coupon lookup; both
 * share the same handler and timers.
 */
package com.id10000.jdd.frame.shopcar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.db.entity.ShopCar;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.ValueUtils;
import com.id10000.jdd.udp.TbkUdp;
import com.id10000.jdd.ui.newversion.main.ShopCarFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShopCarWebView {
    /**
     * Cart page loaded at the start of a run and on retry; also the URL the stored cookie is
     * written for.
     */
    public String shopCarUrl = "https://main.m.taobao.com/cart/index.html?cartFrom=taobao_client&spm=a2141.7756461.toolbar.i1";
    private ShopCarFragment fragment;
    private WebView webView;
    private WebViewClient webViewClient;
    /**
     * URL of the first cart data request seen while not logged in; when non-empty, a finished cart
     * page schedules paging, and message 8 reloads it at the end.
     */
    private String firstPage = "";
    private List<String> list = new ArrayList<>();
    /**
     * Failed captures in processHTML; one reload is allowed before failure is reported, and only
     * loadShopCarData resets it.
     */
    private int retryCount = 0;
    private boolean isLoad = false;
    /**
     * Script text read from assets in the constructor and injected by message 1.
     */
    private String goodsJs = "";
    private String jqueryJs = "";
    /**
     * Item whose coupon is being looked up; set by loadCoupon and cleared by messages 4 and 5.
     */
    private ShopCar shopCar;
    private String shopCarUrl2 = "";
    /**
     * Synchronized because bridge callbacks add to it off the UI thread; first-page data goes to
     * index 0 and later pages are appended.
     */
    private List<String> dataList = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Set by message 8; afterwards the next setShopCar call is treated as the last and starts the
     * lookup.
     */
    private boolean isLastPage = false;
    /**
     * Set once a login resource loads; then the next data request restarts the whole run through
     * message 9 instead of paging.
     */
    private boolean isLogin = false;

    /**
     * Stores the coupon and detail scripts in shared application fields and reads two asset
     * scripts; if an asset read fails the script stays empty. Field initializers, including the
     * handler, run before this body, so the handler exists when the WebView is configured.
     */
    public ShopCarWebView(ShopCarFragment shopCarFragment, WebView webView) {
        fragment = shopCarFragment;
        this.webView = webView;
        PhoneApplication.getInstance().js_coupon = shopCarFragment.getActivity().getResources().getString(R.string.js_coupon);
        PhoneApplication.getInstance().js_detail = shopCarFragment.getActivity().getResources().getString(R.string.js_detail);
        try {
            goodsJs = StringUtils.getJsFunction(shopCarFragment.getActivity().getResources().getAssets().open("goodsJs.js"));
            jqueryJs = StringUtils.getJsFunction(shopCarFragment.getActivity().getResources().getAssets().open("jquery.min.js"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        initWebView();
    }

    /**
     * Codes: 1 inject scripts, 2 run detail script with a 10 s timeout to 5, 3 run coupon script
     * then 2 after 5 s, 4 report coupon success, 5 report coupon timeout, 6 report failure, 7
     * request the next page every 4 s, 8 end paging and reload the first page, 9 restart the run.
     */
    @SuppressLint("HandlerLeak")
    private Handler shopCarHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == 1){
                webView.loadUrl("javascript:"+goodsJs);
                webView.loadUrl("javascript:"+jqueryJs);

            }else if (what == 2){
                shopCarHandler.removeCallbacksAndMessages(null);
                webView.loadUrl(PhoneApplication.getInstance().js_detail);
                // If nothing reports back within 10 s, message 5 reports the lookup with tag 2.
                shopCarHandler.sendEmptyMessageDelayed(5, 10000);
            }else if (what == 3){
                shopCarHandler.removeCallbacksAndMessages(null);
                webView.loadUrl(PhoneApplication.getInstance().js_coupon);
                // Gives the coupon script 5 s before switching to the detail script.
                shopCarHandler.sendEmptyMessageDelayed(2, 5000);
            }else if (what == 4){
                shopCarHandler.removeCallbacksAndMessages(null);
                if (shopCar != null) {
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction("com.id10000.jdd.ui.MainActivity.UserInfoBroadcast");
                    // The intent carries tag 1 and the item is also set to tag 1.
                    broadcastIntent.putExtra("id", shopCar.getId());
                    broadcastIntent.putExtra("asyncCommissionTag", 1);
                    shopCar.setAsyncCommissionTag(1);
                    fragment.updateView(3, broadcastIntent);
                }
                // Cleared so a later 4 or 5 sends nothing for this item.
                shopCar = null;
            }else if (what == 5){
                shopCarHandler.removeCallbacksAndMessages(null);
                if (shopCar != null) {
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction("com.id10000.jdd.ui.MainActivity.UserInfoBroadcast");
                    broadcastIntent.putExtra("id", shopCar.getId());
                    // The intent carries tag 2 while the item itself is still set to tag 1, so the
                    // fragment receives both values.
                    broadcastIntent.putExtra("asyncCommissionTag", 2);
                    shopCar.setAsyncCommissionTag(1);
                    fragment.updateView(3, broadcastIntent);
                }
                shopCar = null;
            }else if (what == 6){
                shopCarHandler.removeCallbacksAndMessages(null);
                fragment.requestFail();
            }else if (what == 7){
                webView.loadUrl("javascript:jsForHistoryOrderNexPage();");
                // Repeats every 4 s until some branch clears the handler's messages.
                shopCarHandler.sendEmptyMessageDelayed(7, 4000);
            }else if (what == 8){
                // Set before reloading so the data posted after the first page reloads is put at
                // the front and ends the run.
                isLastPage = true;
                shopCarHandler.removeCallbacksAndMessages(null);
                // With no first page recorded there is nothing to reload, so failure is reported
                // instead.
                if (StringUtils.isNotEmpty(firstPage)){
                    webView.loadUrl(firstPage);
                }else {
                    shopCarHandler.sendEmptyMessage(6);
                }
            }else if (what == 9){
                loadShopCarData();
            }
        }
    };

    /**
     * Resets all per-run state and arms a 12 s watchdog (message 8) before loading, so a page that
     * never yields data still ends the run. The stored cookie is written into the cookie store for
     * the cart URL before the page loads.
     */
    public void loadShopCarData(){
        Log.e("loadShopCarData", "加载购物车");
        retryCount = 0;
        firstPage = "";
        isLogin = false;
        isLastPage = false;
        list.clear();
        dataList.clear();
        shopCarHandler.removeCallbacksAndMessages(null);
        shopCarHandler.sendEmptyMessageDelayed(8, 12000);
        StringUtils.updateCookie(shopCarUrl, ValueUtils.getPrefsString("taobao_cookie"), fragment.getContext());
        webView.loadUrl(shopCarUrl);
    }

    /**
     * Loads the item's url with a 10 s timeout to message 5; onPageFinished then drives messages
     * 3, 2 or 4 depending on which page opens. shopCar must be non-null because getUrl is called
     * on it.
     */
    public void loadCoupon(ShopCar shopCar){
        this.shopCar = shopCar;
        shopCarHandler.removeCallbacksAndMessages(null);
        shopCarHandler.sendEmptyMessageDelayed(5, 10000);
        StringUtils.updateCookie(shopCarUrl, ValueUtils.getPrefsString("taobao_cookie"), fragment.getContext());
        webView.loadUrl(shopCar.getUrl());
    }



    /**
     * Enables JavaScript and DOM storage for the injected scripts, exposes the bridge as java_obj,
     * and installs the client that turns page events into handler messages.
     */
    public WebView initWebView() {
        WebSettings settings = webView.getSettings();
        // 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        // 开启 DOM storage API 功能
        settings.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //开启 Application Caches 功能
        settings.setAppCacheMaxSize(2097152L);
        settings.setAppCachePath(fragment.getActivity().getApplicationContext().getCacheDir().getAbsolutePath());
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        webView.addJavascriptInterface(new JavaScriptLocalObj(), "java_obj");
        webViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("onPageFinished", url);
                if (url.contains("h5api.m.taobao.com/h5/mtop.trade.query.bag")){
                    shopCarHandler.sendEmptyMessage(1);
                    // Sends the full document HTML to processHTML on the bridge.
                    webView.loadUrl("javascript:java_obj.processHTML(document.documentElement.outerHTML);");
                }else if (url.contains("uland.taobao.com/coupon/edetail")){
                    shopCarHandler.sendEmptyMessage(3);
                }else if (url.contains("detail.m.tmall.com/item.htm") || url.contains("h5.m.taobao.com/awp/core/detail")){
                    shopCarHandler.sendEmptyMessage(1);
                    // A detail page counts as success; message 4 fires 200 ms later unless
                    // something clears it first.
                    shopCarHandler.sendEmptyMessageDelayed(4, 200);
                }else if (url.contains("main.m.taobao.com/cart")){
                    shopCarHandler.sendEmptyMessage(1);
                    // Copies the WebView's cookies for the cart URL back into preferences, where
                    // getWebRes and later loads read them.
                    String cookie = CookieManager.getInstance().getCookie(url);
                    Log.i("onPageFinishedcookie", "--" + cookie);
                    ValueUtils.setPrefsString("taobao_cookie", cookie);
                    // Paging begins 3 s after the cart page finishes, and only once a first data
                    // request has been recorded.
                    if (StringUtils.isNotEmpty(firstPage)){
                        shopCarHandler.sendEmptyMessageDelayed(7, 3000);
                    }
                }
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                if (url.contains("login.m.taobao.com")){
                    // A login resource cancels all timers, shows state 2 in the fragment and sets
                    // isLogin so the next data request restarts the run.
                    shopCarHandler.removeCallbacksAndMessages(null);
                    Log.e("onLoadResource", "登录"+url);
                    fragment.updateView(2, null);
                    isLogin = true;
                }else if (StringUtils.isNotEmpty(url) && url.contains("h5api.m.taobao.com/h5/mtop.trade.query.bag")){
                    if (url.contains("mtopjsonp2"))
                        Log.e("onLoadResource", "获取数据"+url);
                    // Only a request whose URL contains mtopjsonp2 resets the timers; other
                    // matching requests only update the fragment.
                    if (url.contains("mtopjsonp2")) {
                        if (isLogin){
                            shopCarHandler.removeCallbacksAndMessages(null);
                            // After login, wait 5 s and restart the run through message 9.
                            shopCarHandler.sendEmptyMessageDelayed(9, 5000);
                        }else {
                            shopCarHandler.removeCallbacksAndMessages(null);
                            // Re-arms the 12 s watchdog and records this request as the first page
                            // to reload later.
                            shopCarHandler.sendEmptyMessageDelayed(8, 12000);
                            firstPage = url;
                        }
                    }
                    fragment.updateView(1, null);
                }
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
        };
        webView.setWebViewClient(webViewClient);

        return webView;
    }

    /**
     * JavascriptInterface methods run on a WebView background thread, so UI work goes through
     * handler messages or webView.post.
     */
    class JavaScriptLocalObj {

        @JavascriptInterface
        public void processHTML(String result) {
            // Takes the text from the first mtopjsonp2 to the last ) to look for SUCCESS; if the
            // marker is absent start is -1 and the substring is empty, which counts as a failure.
            int start = result.indexOf("mtopjsonp2");
            int end = result.lastIndexOf(")")+1;
            String substring = (start >= 0 && end > start) ? result.substring(start, end) : "";
            //第一次获取
            Log.e("processHTML", substring);
            // On success the full HTML, not the substring, is parsed, and the cart JSON is put at
            // the front of dataList.
            if (substring.contains("SUCCESS")){
                String shopCar = ShopCarUtils.getShopCar(result);
                if (StringUtils.isNotEmpty(shopCar)){
                    dataList.add(0, shopCar);
                    shopCarHandler.removeCallbacksAndMessages(null);
                    getTbkCartGoodsList();
                }else{
                    shopCarHandler.sendEmptyMessage(6);
                }
            }else {
                // One reload is allowed: the first failure sees 0 and reloads, then the count
                // becomes 1, so a second failure sends message 6.
                if (retryCount < 1) {
                    // loadUrl must run on the UI thread, so the reload is posted to the WebView.
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            list.clear();
                            dataList.clear();
                            shopCarHandler.removeCallbacksAndMessages(null);
                            shopCarHandler.sendEmptyMessageDelayed(8, 12000);
                            webView.loadUrl(shopCarUrl);
                        }
                    });
                }else {
                    shopCarHandler.sendEmptyMessage(6);
                }
                retryCount++;
            }
        }

        @JavascriptInterface
        public void setShopCar(String html){
            Log.e("html", "---"+html);
        }

        @JavascriptInterface
        public void setShopCar(String result, String html) {
            Log.e("html2", result+"---"+html);
            // Cancels the watchdog and any pending failure before deciding what this page means.
            shopCarHandler.removeMessages(8);
            shopCarHandler.removeMessages(6);
            if (isLastPage){
                dataList.add(0, html);
                shopCarHandler.removeCallbacksAndMessages(null);
                getTbkCartGoodsList();
            }else {
                // Failure fires if no further page arrives within 15 s.
                shopCarHandler.sendEmptyMessageDelayed(6, 15000);
                dataList.add(html);
                // Ends paging when the script says false or the list holds more than 9 entries;
                // e.g. the tenth entry makes size 10 and sends 8.
                if ("false".equals(result) || dataList.size()>9) {
                    shopCarHandler.sendEmptyMessage(8);
                }
            }
        }
    }

    /**
     * Only cancels pending handler messages; the WebView itself stays with its owner.
     */
    public void destroyWebView(){
        shopCarHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Joins the non-empty dataList entries with commas while holding the list's lock, which a
     * synchronized list requires for iteration; e.g. ["[a]", "", "[b]"] becomes [a],[b]. An empty
     * result reports failure through message 6.
     */
    private void getTbkCartGoodsList(){
        StringBuffer itemIds = new StringBuffer();
        synchronized (dataList) {
            for (String itemId : dataList){
                if (StringUtils.isNotEmpty(itemId)) {
                    if (itemIds.length() > 0) itemIds.append(",");
                    itemIds.append(itemId);
                }
            }
        }
        if (StringUtils.isNotEmpty(itemIds.toString()))
            TbkUdp.getInstance().getTbkCartGoodsList(fragment, itemIds.toString());
        else
            shopCarHandler.sendEmptyMessage(6);
    }
}
