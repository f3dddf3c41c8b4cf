package com.id10000.jdd.frame.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.id10000.jdd.frame.alipay.InterFace.PayCallbackInterFace;

import java.util.Map;

/**
 * 支付宝支付: hands the signed order string to the Alipay SDK off the main thread and reports its
 * answer on the main thread, success() for resultStatus 9000, else fail().
 */
public class AliPay {

    private final Activity activity;

    public AliPay(Activity activity) {
        this.activity = activity;
    }

    public void pay(final String orderInfo, final PayCallbackInterFace callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if ("9000".equals(result.get("resultStatus"))) {
                            callback.success();
                        } else {
                            callback.fail();
                        }
                    }
                });
            }
        }).start();
    }
}
