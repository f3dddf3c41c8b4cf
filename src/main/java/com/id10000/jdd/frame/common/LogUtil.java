/*
 * Wraps android.util.Log in a lazily created singleton. Overloads without a tag log under the
 * static TAG; overloads with a tag use the one passed and leave TAG alone.
 */
package com.id10000.jdd.frame.common;

import android.util.Log;

/**
 * 日志打印工具类
 */
public class LogUtil {

    /**
     * Public and static, so one value is shared by every caller and can be reassigned directly or
     * through tag().
     */
    public static String TAG = "LOG";

    private LogUtil()
    {
    }

    /**
     * The instance is built when this nested class is first loaded, i.e. on the first getInstance
     * call, and class initialisation runs once even across threads.
     */
    private static class Builder {
        private static LogUtil holder = new LogUtil();
    }

    public static LogUtil getInstance() {
        return Builder.holder;
    }

    /**
     * Changes the shared TAG rather than a per-call tag: after getInstance().tag("A").i("x"), a
     * later plain i("y") from anywhere also logs under "A".
     */
    public LogUtil tag(String tag){
        TAG = tag;
        return this;
    }

    public void i(String msg) {
        Log.i(TAG, msg);
    }

    public void d(String msg) {
        Log.d(TAG, msg);
    }

    public void e(String msg) {
        Log.e(TAG, msg);
    }

    public void w(String msg) {
        Log.w(TAG, msg);
    }

    public void i(String msg, Throwable paramThrowable) {
        Log.i(TAG, msg, paramThrowable);
    }

    public void d(String msg, Throwable paramThrowable) {
        Log.d(TAG, msg, paramThrowable);
    }

    public void e(String msg, Throwable paramThrowable) {
        Log.e(TAG, msg, paramThrowable);
    }

    public void w(String msg, Throwable paramThrowable)
    {
        Log.w(TAG, msg, paramThrowable);
    }

    public void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public void w(String tag, String msg)
    {
        Log.w(tag, msg);
    }

    public void i(String tag, String msg, Throwable paramThrowable) {
        Log.i(tag, msg, paramThrowable);
    }

    public void d(String tag, String msg, Throwable paramThrowable) {
        Log.d(tag, msg, paramThrowable);
    }

    public void e(String tag, String msg, Throwable paramThrowable) {
        Log.e(tag, msg, paramThrowable);
    }

    public void w(String tag, String msg, Throwable paramThrowable)
    {
        Log.w(tag, msg, paramThrowable);
    }

}
