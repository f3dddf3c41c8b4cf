package com.id10000.jdd.frame.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.id10000.jdd.frame.alipay.InterFace.PayCallbackInterFace;

import timber.log.Timber;

/**
 * 支付宝支付. There is no Alipay payment service here, so no order can be paid: pay reports the
 * order unpaid through fail(), on the main thread as the payment screen's result would come.
 */
public class AliPay {

    private final Activity activity;

    public AliPay(Activity activity) {
        this.activity = activity;
    }

    public void pay(final String orderInfo, final PayCallbackInterFace callback) {
        Timber.e("AliPay: no payment service, order not paid");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.fail();
            }
        });
    }
}
