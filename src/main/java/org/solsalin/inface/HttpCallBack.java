/*
 * Base HTTP callback: subclasses must handle success and a message-only failure; the coded
 * failure, start and progress hooks do nothing by default.
 */
package org.solsalin.inface;

public abstract class HttpCallBack<T> {
    public abstract void onSuccess(T baseResult);

    public abstract void onFailure(String errMsg);

    public void onFailure(int code, T t, String errMsg) {
    }
    public void onStart() {
    }

    public void onLoading(long total, long current, boolean isUpload) {
    }

    public void onLoading(long total, long current, long speed, boolean isUpload) {
    }
}
