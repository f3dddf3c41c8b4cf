/*
 * Bridges a WebView page to the app: methods marked @JavascriptInterface are called from page
 * script to copy text, report account ids, and close or fail the hosting authorisation activity.
 * getUserTBIds stores uid, relation_id and special_id in fields and then calls completeAuth, which
 * reads them, so uid must already be set when completeAuth runs.
 */
package com.id10000.jdd.frame.common;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.db.entity.UserEntity;
import com.id10000.jdd.ui.AppTaoAuthActivity;
import com.id10000.jdd.ui.newversion.user.model.AdzonesInfo;
import com.id10000.jdd.ui.register.LoginNewActivity;

public class JDDJSMethod {

    /**
     * Written only by getUserTBIds and read by completeAuth.
     */
    private String uid, relation_id, special_id;
    private Context context;

    public JDDJSMethod(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void copyText(String str) {
        UIUtil.copyText(str);
        UIUtil.toastByText("复制成功");
    }

    @JavascriptInterface()
    public void getSource(String html) {
    }

    @JavascriptInterface()
    public void getUserTBIds(String uid, String relation_id, String special_id) {
        Log.e("getUserTBIds", "----relation_id=" + relation_id + "，special_id=" + special_id + "----");
        this.uid = uid;
        this.relation_id = relation_id;
        this.special_id = special_id;
        completeAuth();
    }

    @JavascriptInterface()
    public void pageFinish() {
        // Finishing is skipped when the context is any other kind of activity or context.
        if (context instanceof AppTaoAuthActivity) {
            ((AppTaoAuthActivity) context).finish();
        }
    }

    @JavascriptInterface()
    public void completeAuth() {

        // A uid of "0" opens the login screen with tbLogin set; any other uid updates the stored
        // ids only if it equals the signed-in user's uid, and a missing user or a different uid
        // changes nothing.
        if (uid.equals("0")) {
            Intent intent = new Intent();
            intent.setClass(context, LoginNewActivity.class);
            intent.putExtra("tbLogin", true);
            context.startActivity(intent);
        } else {
            PhoneApplication bbdApp = PhoneApplication.getInstance();
            UserEntity userEntity = bbdApp.getUserEntity();
            if (userEntity != null) {
                if (uid.equals(String.valueOf(userEntity.getUid()))) {
                    bbdApp.taoLogin = true;
                    // Takes the "TB" entry of the adzones map, overwrites its two ids and stamps
                    // the time in milliseconds, then saves through the DAO and hands the same
                    // entity back to the application.
                    AdzonesInfo adzonesInfo = (AdzonesInfo) userEntity.getAdzones_info().get("TB");
                    adzonesInfo.relation_id = relation_id;
                    adzonesInfo.special_id = special_id;
                    userEntity.setTao_login_time(String.valueOf(System.currentTimeMillis()));
                    bbdApp.getDaoSession().getUserEntityDao().update(userEntity);
                    bbdApp.setUserEntity(userEntity);
                }
            }
        }
        // Runs after either branch.
        if (context instanceof AppTaoAuthActivity) {
            ((AppTaoAuthActivity) context).finish();
        }
    }

    @JavascriptInterface()
    public void processHTML(String html) {
        Log.e("processHTML", html);
    }

    @JavascriptInterface()
    public void authFail() {
        if (context instanceof AppTaoAuthActivity) {
            ((AppTaoAuthActivity) context).authFail();
        }
    }

}
