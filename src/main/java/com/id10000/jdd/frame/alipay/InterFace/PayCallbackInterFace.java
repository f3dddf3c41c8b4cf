package com.id10000.jdd.frame.alipay.InterFace;

/**
 * Payment outcome callbacks with empty defaults. noticeSuccess is the server's paid notice that
 * arrives apart from the payment screen's own result.
 */
public abstract class PayCallbackInterFace {

    public void success() {

    }

    public void fail() {

    }

    public void noticeSuccess() {

    }
}
