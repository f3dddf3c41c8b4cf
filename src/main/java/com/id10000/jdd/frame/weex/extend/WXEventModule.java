/*
 * Weex module whose JS-callable methods turn script calls into native Android actions. Most
 * methods broadcast a local "js_invoking" intent. Its integer "type" extra (1, 2, 3, 6 or 9) is
 * the only thing that tells these calls apart. Other methods start activities directly, or answer
 * through a JSCallback with values read from static fields of WXPageActivity. wx_pay shares state
 * with PayApi through PayApi's static callback field, so each call replaces the one before it.
 */
package com.id10000.jdd.frame.weex.extend;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.frame.alipay.AliPay;
import com.id10000.jdd.frame.alipay.InterFace.PayCallbackInterFace;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.ui.newversion.user.BindAliAccountActivity;
import com.id10000.jdd.ui.weex.WXPageActivity;
import com.id10000.jdd.wxapi.PayApi;
import com.id10000.jdd.wxapi.entity.WxPayEntity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

//自定义WeexCall
public class WXEventModule extends WXModule {
    @JSMethod
    public void wx_push(String url) {
        // A null or empty URL does nothing. A string with no scheme, such as "page/a", also
        // returns below because getScheme gives null.
        if (TextUtils.isEmpty(url))
            return;
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null)
            return;
        if (scheme.equals("http") || scheme.equals("https") || scheme.equals("file")) {
            Intent intent = new Intent(mWXSDKInstance.getContext(), WXPageActivity.class);
            intent.setData(uri);
            mWXSDKInstance.getContext().startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            mWXSDKInstance.getContext().startActivity(intent);
        }
    }

    @JSMethod
    public void wx_joinActivityCall() {
        Log.e("WXEventModule", "joinActivityCall");


        // Type 1 on the shared action. Listeners for "js_invoking" must tell calls apart by this
        // number alone.
        Intent intent = new Intent("js_invoking");
        intent.putExtra("type", 1);
        LocalBroadcastManager.getInstance(PhoneApplication.getInstance()).sendBroadcast(intent);
    }

    @JSMethod
    public void wx_close() {
        Log.e("WXEventModule", "wx_close");
        Intent intent = new Intent("js_invoking");
        intent.putExtra("type", 2);
        LocalBroadcastManager.getInstance(PhoneApplication.getInstance()).sendBroadcast(intent);
    }

    @JSMethod
    public void wx_share(Map<String, String> param) {
        Log.e("WXEventModule", "wx_share");
        // The param map must be non-null. A missing key puts a null extra.
        Intent intent = new Intent("js_invoking");
        intent.putExtra("type", 3);
        intent.putExtra("title", param.get("title"));
        intent.putExtra("desc", param.get("desc"));
        intent.putExtra("url", param.get("url"));
        LocalBroadcastManager.getInstance(PhoneApplication.getInstance()).sendBroadcast(intent);
    }

    @JSMethod
    public void wx_getUserInfo(JSCallback jsCallback) {
        Map<String, String> userInfo = new HashMap<>();
        // Appending "" turns the uid into its string form, so 42 becomes "42".
        userInfo.put("uid", StringUtils.getUid() + "");
        jsCallback.invoke(userInfo);
    }

    @JSMethod
    public void wx_getStatusHeight(JSCallback jsCallback) {
        // Sends the static value as it stands when the script calls.
        jsCallback.invoke(WXPageActivity.statusBarHeight);
    }

    @JSMethod
    public void wx_pushBindAliCountCtl() {
        Intent intent = new Intent();
        intent.setClass(PhoneApplication.getInstance(), BindAliAccountActivity.class);
        // Starting an activity from the application context rather than an activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PhoneApplication.getInstance().startActivity(intent);
    }

    @JSMethod
    public void wx_pushBindAliCountFinishCtl() {
        Intent intent = new Intent("js_invoking");
        // Type 6 carries no extras.
        intent.putExtra("type", 6);
        LocalBroadcastManager.getInstance(PhoneApplication.getInstance()).sendBroadcast(intent);
    }

    @JSMethod
    public void wx_pay(String type, String activityId, String orderInfo, final JSCallback callback) {
        // The callback is stored before the activity check, so it is replaced even when the method
        // returns early. A reply is sent only if WXPageActivity.activity is non-null when the
        // result arrives.
        PayApi.payCallbackInterFace = new PayCallbackInterFace() {
            @Override
            public void success() {
                if (WXPageActivity.activity != null)
                    callback.invoke(true);
            }

            @Override
            public void fail() {
                if (WXPageActivity.activity != null)
                    callback.invoke(false);
            }
        };

        if (WXPageActivity.activity == null) {
            return;
        }

        // "1" 为支付宝，其余为微信支付
        if (type.equals("1")) {
            AliPay aliPay = new AliPay(WXPageActivity.activity);
            aliPay.pay(orderInfo, PayApi.payCallbackInterFace);
        } else {
            Gson gson = new Gson();
            // orderInfo is parsed as JSON here. Unlike the Alipay branch, this path gets the
            // callback only through PayApi's static field set above.
            WxPayEntity result = gson.fromJson(orderInfo, WxPayEntity.class);
            PayApi.wxPay(WXPageActivity.activity, result);
        }
    }

    @JSMethod
    public void wx_getAnchor(JSCallback jsCallback) {
        jsCallback.invoke(WXPageActivity.anchor);
    }

    @JSMethod
    public void wx_mapAppRoute(String json) {
        Intent intent = new Intent("js_invoking");
        intent.putExtra("type", 9);
        // The JSON string is passed through unparsed, under type 9.
        intent.putExtra("json", json);
        LocalBroadcastManager.getInstance(PhoneApplication.getInstance()).sendBroadcast(intent);
    }
}
