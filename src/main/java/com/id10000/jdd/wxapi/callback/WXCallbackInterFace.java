package com.id10000.jdd.wxapi.callback;

/**
 * Outcome of a WeChat login or share. Callers override what they need; the bodies here do
 * nothing.
 */
public abstract class WXCallbackInterFace {

    /**
     * code is the login code for an auth, or the share type for a share.
     */
    public void success(String code) {
    }

    public void fail() {
    }
}
