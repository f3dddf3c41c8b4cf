/*
 * Thin wrapper over OkHttp that sends asynchronous GET and POST requests and passes the outcome to
 * the caller's Callback. get() returns a lazily created shared instance, while each request method
 * builds its own OkHttpClient, so no connection pool or dispatcher is shared between calls. OkHttp
 * invokes the Callback on a background thread, so callers must switch threads before touching
 * views.
 */
package com.id10000.jdd.frame.http;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpUtils {
    private static HttpUtils httpUtils;

    public static HttpUtils get() {
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
        }
        return httpUtils;
    }

    public void okhttpPost(String url, RequestBody requestBody, Callback mCallback) {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        //3.创建call
        Call call =   mOkHttpClient.newCall(request);
        //4.执行请求、入队回调
        call.enqueue(mCallback);
    }

    public void okhttpGet(String url, Callback mCallback) {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        //3.创建call
        Call call = mOkHttpClient.newCall(request);
        //4.执行请求、入队回调
        call.enqueue(mCallback);
    }


    /**
     * Like okhttpGet, but sends a fixed referer header with the request.
     */
    public void okhttpGet2(String url, Callback mCallback) {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        //2.创建Request
        Request request = new Request.Builder()
                .url(url)
                .get()
                .header("referer", "https://item.m.jd.com/")
                .build();
        //3.创建call
        Call call = mOkHttpClient.newCall(request);
        //4.执行请求、入队回调
        call.enqueue(mCallback);
    }

}
