package com.id10000.jdd.wxapi;

import android.app.Activity;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.wxapi.callback.WXCallbackInterFace;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat login. The answer comes back to WXEntryActivity, which hands it to wxCallbackInterFace.
 */
public class WxApi {
    /**
     * One slot for the current login or share; each caller sets it before starting.
     */
    public static WXCallbackInterFace wxCallbackInterFace;

    public static void wxAuthorize(Activity activity) {
        String appId = activity.getResources().getString(R.string.wx_AppId);
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, true);
        // Without WeChat nothing is sent, the same as the share buttons.
        if (!api.isWXAppInstalled()) {
            UIUtil.toastByText("您还没有安装微信");
            return;
        }
        api.registerApp(appId);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wx_login";
        api.sendReq(req);
    }
}
