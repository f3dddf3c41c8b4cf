// Stand-in for JiGuang JVerification 2.7 (not served): events of the one-tap auth page.
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {
    public abstract void onEvent(int cmd, String msg);
}
