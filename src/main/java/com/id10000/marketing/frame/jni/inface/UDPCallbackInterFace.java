/*
 * Abstract callback with empty success and fail hooks that subclasses override selectively.
 */
package com.id10000.marketing.frame.jni.inface;

public abstract class UDPCallbackInterFace {

    public void success() {

    }

    public void success(String result) {

    }

    public void fail(int code,String msg) {

    }

    public void fail() {

    }

}
