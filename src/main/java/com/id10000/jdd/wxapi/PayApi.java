package com.id10000.jdd.wxapi;

import android.app.Activity;

import com.id10000.jdd.frame.alipay.InterFace.PayCallbackInterFace;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.wxapi.entity.WxPayEntity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat Pay. The outcome reaches payCallbackInterFace from WXPayEntryActivity or from the
 * payment notice push.
 */
public class PayApi {
    /**
     * Shared by WeChat Pay and Alipay; the caller sets it before paying.
     */
    public static PayCallbackInterFace payCallbackInterFace;

    public static void wxPay(Activity activity, WxPayEntity entity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, entity.appid);
        // Without WeChat the order stays unpaid.
        if (!api.isWXAppInstalled()) {
            UIUtil.toastByText("您还没有安装微信");
            if (payCallbackInterFace != null) {
                payCallbackInterFace.fail();
            }
            return;
        }
        api.registerApp(entity.appid);
        PayReq req = new PayReq();
        req.appId = entity.appid;
        req.partnerId = entity.partnerid;
        req.prepayId = entity.prepayid;
        req.packageValue = entity.packageValue;
        req.nonceStr = entity.noncestr;
        req.timeStamp = entity.timestamp;
        req.sign = entity.sign;
        api.sendReq(req);
    }
}
