/*
 * Weex HTTP adapter whose sendRequest writes each request's URL to the Android log at error level.
 */
package com.id10000.jdd.frame.weex.extend;

import android.util.Log;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;

/**
 * 拦截Weex的http请求
 */
public class InterceptWXHttpAdapter implements IWXHttpAdapter {
    @Override
    public void sendRequest(WXRequest wxRequest, final OnHttpListener onHttpListener) {
        // The empty-string prefix makes a null URL log as "null".
        Log.e("InterceptWXHttpAdapter", "" + wxRequest.url);

    }
}
