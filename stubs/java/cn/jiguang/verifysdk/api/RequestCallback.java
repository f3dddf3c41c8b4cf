// Stand-in for JiGuang JVerification 2.7 (cn.jiguang.sdk:jverification, not served).
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T result);
}
