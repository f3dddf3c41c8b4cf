package com.id10000.marketing.frame.jni.inface;

/**
 * Upload callbacks with empty defaults. progress holds the last percent reported, so only a rise
 * is passed on.
 */
public abstract class FileCallbackInterFace {
    public int progress;

    public void success() {

    }

    public void success(String result) {

    }

    public void fail() {

    }

    public void fail(int code, String msg) {

    }

    public void progress(int percent) {

    }

    public void position(int position) {

    }
}
