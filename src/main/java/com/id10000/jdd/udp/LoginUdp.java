/*
 * Sends the login requests for phone and SMS code, Taobao, Jiguang one-tap and WeChat, and handles
 * their JSON replies. A reply with code 0 makes the current user the only one stored locally. The
 * UserEntity table is emptied, the parsed user is inserted with online state 0 and set on
 * PhoneApplication, udpLogin and IMUdp.get().udpLogin() are called, and the UserInfoBroadcast
 * action is sent with type 0. Logging out, either after the server answers command 11003 or
 * directly through signOut, resets the login preferences, clears the user table and ReqUdp, then
 * broadcasts type 3 or restarts MainActivity. Most results reach the caller through HttpCallBack.
 */
package com.id10000.jdd.udp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.alibaba.alibclogin.AlibcLogin;
import com.antuan.netsdk.stn.StnLogic;
import com.google.gson.reflect.TypeToken;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.db.entity.UserEntity;
import com.id10000.jdd.db.greendao.UserEntityDao;
import com.id10000.jdd.frame.common.LogUtil;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.TBUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.common.URI;
import com.id10000.jdd.frame.common.ValueUtils;
import com.id10000.jdd.udp.result.HttpResult;
import com.id10000.jdd.udp.result.OauthrResult;
import com.id10000.jdd.ui.MainActivity;
import com.id10000.jdd.ui.newversion.user.BindAliAccountActivity;
import com.id10000.jdd.ui.register.LoginNewActivity;
import com.id10000.marketing.frame.jni.AtNetSdkServiceStub;
import com.id10000.marketing.frame.jni.inface.UDPCallbackInterFace;
import com.id10000.marketing.frame.jni.util.RequestParams;
import com.tencent.bugly.crashreport.CrashReport;

import org.json.JSONObject;
import org.solsalin.inface.HttpCallBack;
import org.solsalin.inface.RetrofitListener;
import org.solsalin.udp.IMUdp;
import org.solsalin.udp.ReqUdp;
import org.solsalin.util.Method;

public class LoginUdp {

    /**
     * Shared instance, created by getInstance on its first call and returned unchanged after that.
     */
    public static LoginUdp udp;

    public static LoginUdp getInstance() {
        if (udp == null) {
            udp = new LoginUdp();
        }
        return udp;
    }

    /**
     * Asks the server to send an SMS code to phone; type and oauth are passed through unchanged.
     * The action=alipay parameter is added only when the caller is BindAliAccountActivity. Returns
     * the long that lksudprequest returns.
     */
    public long sendSmsCode(String phone, int type, int oauth, Activity activity, final HttpCallBack httpCallBack) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("phone", phone);
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("oauth", oauth);
        if (activity instanceof BindAliAccountActivity) {
            params.addQueryStringParameter("action", "alipay");
        }
        return AtNetSdkServiceStub.lksudprequest(params, URI.Address.send_sms_code, true, activity, new UDPCallbackInterFace() {
            @Override
            public void success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // Code 0 means success and passes an empty string to onSuccess; any other code
                    // carries a msg that is both toasted and handed to onFailure.
                    if (code == 0) {
                        httpCallBack.onSuccess("");
                    } else {
                        String msg = jsonObject.getString("msg");
                        UIUtil.toastByText(msg);
                        httpCallBack.onFailure(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UIUtil.toastByText("json解析异常");
                    CrashReport.postCatchedException(e);
                }
            }

            @Override
            public void fail() {
                // On a network failure the caller gets the localized netexc text, and the same
                // text is then toasted.
                httpCallBack.onFailure(activity.getString(R.string.netexc));
                UIUtil.toastById(R.string.netexc);
            }
        });
    }

    /**
     * Logs in with phone and SMS code. If checkTaobao is set and the Alibaba login SDK already has
     * a session, that session's userId is also sent as taobao_user_id. A non-empty oauth_param
     * adds oauth=1 together with the oauth_param value.
     */
    public long login(boolean checkTaobao, String phone, String code, String oauth_param, final LoginNewActivity activity, final HttpCallBack httpCallBack) {
        RequestParams params = new RequestParams();
        if (checkTaobao && AlibcLogin.getInstance().isLogin()) {
            params.addQueryStringParameter("taobao_user_id", AlibcLogin.getInstance().getUserInfo().get("userId").toString());
        }
        params.addQueryStringParameter("phone", phone);
        params.addQueryStringParameter("smscode", code);
        if (StringUtils.isNotEmpty(oauth_param)) {
            params.addQueryStringParameter("oauth", 1);
            params.addQueryStringParameter("oauth_param", oauth_param);
        }
        // The user agent is built from the current uid, which is turned into a string by
        // concatenating it with "".
        params.addQueryStringParameter("useragent", StringUtils.getUseragent("" + StringUtils.getUid()));
        String imeil = PhoneApplication.getInstance().getMac();
        // A null or empty MAC from PhoneApplication is sent as the string "0", so the IMEI
        // parameter is never left out.
        params.addQueryStringParameter("IMEI", TextUtils.isEmpty(imeil) ? "0" : imeil);
        params.addQueryStringParameter("baidu_id", PhoneApplication.getInstance().cityCode);
        // The progress dialog is created before the request goes out. It is dismissed first in
        // both success and fail, so the JSON handling that follows never leaves it showing.
        final AlertDialog dialog = UIUtil.createCommonProgressDialog(activity);
        return AtNetSdkServiceStub.lksudprequest(params, URI.Address.login, new UDPCallbackInterFace() {
            @Override
            public void success(String result) {
                try {
                    dialog.dismiss();
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        // jsonUser may return null; that case is reported as a login failure
                        // instead of a success.
                        UserEntity user = UIUtil.jsonUser(jsonObject.getJSONObject("data"));
                        if (user != null) {
                            PhoneApplication application = PhoneApplication.getInstance();
                            UserEntityDao dao = application.getDaoSession().getUserEntityDao();
                            // Only one user row is kept: the table is emptied before the new user
                            // is inserted, so a stale account cannot remain next to the new one.
                            dao.deleteAll();
                            user.setOnline_state(0);
                            // If the login screen reports a Taobao login, the application's
                            // taoLogin flag is set and the current epoch milliseconds are stored
                            // as a string in tao_login_time, before the insert so the stored row
                            // includes them.
                            if (activity.isTbLogin()) {
                                application.taoLogin = true;
                                user.setTao_login_time(String.valueOf(System.currentTimeMillis()));
                            }
                            dao.insert(user);
                            application.setUserEntity(user);
                            // Both the local udpLogin and the IM channel login run only after the
                            // user has been persisted and set on the application.
                            LoginUdp.getInstance().udpLogin(user.getUid(), 0);
                            IMUdp.get().udpLogin();
                            Intent intent = new Intent();
                            // Type 0 on this action marks a login; udpLogout sends the same action
                            // with type 3 after logging out.
                            intent.setAction("com.id10000.jdd.ui.MainActivity.UserInfoBroadcast");
                            intent.putExtra("type", 0);
                            activity.sendBroadcast(intent);
                            httpCallBack.onSuccess("");
                        } else {
                            httpCallBack.onFailure("登录失败，请重试");
                            UIUtil.toastByText("登录失败，请重试");
                        }
                    } else {
                        String msg = jsonObject.getString("msg");
                        UIUtil.toastByText(msg);
                        httpCallBack.onFailure(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UIUtil.toastByText("登录失败，请重试");
                    httpCallBack.onFailure("登录失败，请重试");
                    CrashReport.postCatchedException(e);
                }
            }


            @Override
            public void fail() {
                dialog.dismiss();
                UIUtil.toastByText("登录失败，请重试");
                httpCallBack.onFailure("登录失败，请重试");
            }
        });
    }

    /**
     * Logs in with a Taobao user id, nick and avatar URL, and has no HttpCallBack, so every result
     * is shown to the user through toasts or screen changes. The reply branches three ways: a
     * non-empty accessTokenUrl starts Taobao web authorization, uid "0" opens LoginNewActivity in
     * binding mode, and any other uid is stored as a full login.
     */
    public long tbkLogin(String code, String nick, String avatarUrl, final Activity activity) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("taobao_user_id", code);
        params.addQueryStringParameter("nick", nick);
        params.addQueryStringParameter("avatarUrl", avatarUrl);
        // Unlike login, the IMEI value here comes from getDeviceUuid; an empty value is still sent
        // as "0".
        String imeil = StringUtils.getDeviceUuid(activity);
        params.addQueryStringParameter("IMEI", TextUtils.isEmpty(imeil) ? "0" : imeil);
        params.addQueryStringParameter("baidu_id", PhoneApplication.getInstance().cityCode);
        return AtNetSdkServiceStub.lksudprequest(params, URI.Address.tbkLogin, true, activity, new UDPCallbackInterFace() {
            @Override
            public void success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // getString throws if accessTokenUrl or uid is missing, which falls into
                        // the catch and shows the failure toast.
                        String accessTokenUrl = data.getString("accessTokenUrl");
                        String uid = data.getString("uid");
                        if (!TextUtils.isEmpty(accessTokenUrl)) {
                            // If a session_id comes with the authorization URL and a user is
                            // already loaded, the session id is written to that user row and the
                            // IM login is repeated before web authorization starts.
                            String session_id = data.optString("session_id");
                            if (StringUtils.isNotEmpty(session_id) && PhoneApplication.getInstance().getUserEntity() != null) {
                                PhoneApplication.getInstance().getUserEntity().setSession_id(session_id);
                                PhoneApplication.getInstance().getDaoSession().update(PhoneApplication.getInstance().getUserEntity());
                                IMUdp.get().udpLogin();
                            }
                            TBUtils.getInstance().taoWebAuth(activity, accessTokenUrl, uid);
                        } else if (uid.equals("0")) {
                            Intent intent = new Intent();
                            intent.setClass(activity, LoginNewActivity.class);
                            intent.putExtra("isBinding", true);
                            activity.startActivityForResult(intent, 1);
                        } else {
                            // Stores the user the same way as login, except that taoLogin and
                            // tao_login_time are always set here because this path is a Taobao
                            // login.
                            UserEntity user = UIUtil.jsonUser(data);
                            if (user != null) {
                                PhoneApplication application = PhoneApplication.getInstance();
                                application.taoLogin = true;
                                UserEntityDao dao = application.getDaoSession().getUserEntityDao();
                                dao.deleteAll();
                                user.setTao_login_time(String.valueOf(System.currentTimeMillis()));
                                user.setOnline_state(0);
                                dao.insert(user);
                                application.setUserEntity(user);
                                LoginUdp.getInstance().udpLogin(user.getUid(), 0);
                                IMUdp.get().udpLogin();
                                Intent intent = new Intent();
                                intent.setAction("com.id10000.jdd.ui.MainActivity.UserInfoBroadcast");
                                intent.putExtra("type", 0);
                                activity.sendBroadcast(intent);
                                // The keyboard is hidden and the Jiguang one-tap authorization
                                // activity is closed before the calling screen is finished.
                                StringUtils.hideSystemKeyBoard(activity);
                                JVerificationInterface.dismissLoginAuthActivity();

                                // Only a LoginNewActivity caller is finished, with RESULT_OK; any
                                // other calling activity stays open.
                                if (activity instanceof LoginNewActivity) {
                                    activity.setResult(Activity.RESULT_OK);
                                    activity.finish();
                                }
                            }
                        }
                    } else {
                        // A non-zero code only toasts the server's msg.
                        String msg = jsonObject.getString("msg");
                        UIUtil.toastByText(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UIUtil.toastByText("登录失败，请重试");
                }
            }


            @Override
            public void fail() {
                UIUtil.toastByText("登录失败，请重试");
            }
        });
    }

    /**
     * 极光获取登录手机号
     *
     * @param loginToken
     * @param activity
     * @param httpCallBack
     * @return
     */
    public long jiguang_login(String loginToken, final Activity activity, final HttpCallBack httpCallBack) {
        // Sends the Jiguang loginToken with the device MAC and city code. On code 0 the parsed
        // user is stored exactly as in login, without the Taobao handling.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("loginToken", loginToken);
        StringUtils.getDeviceUuid(activity);
        // The MAC is sent as it is, without the "0" replacement that login applies to an empty
        // value.
        params.addQueryStringParameter("IMEI", PhoneApplication.getInstance().getMac());
        params.addQueryStringParameter("baidu_id", PhoneApplication.getInstance().cityCode);
        return AtNetSdkServiceStub.lksudprequest(params, URI.Address.jiguang_login, true, activity, new UDPCallbackInterFace() {
            @Override
            public void success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        UserEntity user = UIUtil.jsonUser(jsonObject.getJSONObject("data"));
                        if (user != null) {
                            PhoneApplication application = PhoneApplication.getInstance();
                            UserEntityDao dao = application.getDaoSession().getUserEntityDao();
                            dao.deleteAll();
                            user.setOnline_state(0);
                            dao.insert(user);
                            application.setUserEntity(user);
                            LoginUdp.getInstance().udpLogin(user.getUid(), 0);
                            IMUdp.get().udpLogin();
                            Intent intent = new Intent();
                            intent.setAction("com.id10000.jdd.ui.MainActivity.UserInfoBroadcast");
                            intent.putExtra("type", 0);
                            activity.sendBroadcast(intent);
                            // On success the whole reply JSON string is passed to the callback,
                            // not an empty string as in the other login methods.
                            httpCallBack.onSuccess(result);
                        } else {
                            UIUtil.toastByText("登录失败，请重试");
                            httpCallBack.onSuccess("登录失败，请重试");
                        }
                    } else {
                        String msg = jsonObject.getString("msg");
                        // An empty server msg is replaced by the generic retry message in the
                        // toast.
                        if (StringUtils.isNotEmpty(msg)) {
                            UIUtil.toastByText(msg);
                        } else {
                            UIUtil.toastByText("登录失败，请重试");
                        }
                        httpCallBack.onSuccess("登录失败，请重试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UIUtil.toastByText("登录失败，请重试");
                    httpCallBack.onSuccess("登录失败，请重试");
                    CrashReport.postCatchedException(e);
                }
            }


            @Override
            public void fail() {
                UIUtil.toastByText("登录失败，请重试");
                LogUtil.getInstance().e("Log upload failed caused by net error");
                httpCallBack.onSuccess("登录失败，请重试");
            }
        });
    }

    /**
     * 微信登录
     *
     * @param code
     * @param activity
     * @param httpCallBack
     * @return
     */
    public long wxAppLogin(String code, final Activity activity, final HttpCallBack httpCallBack) {
        // Sends the WeChat authorization code with the MAC and city code. The must_bind field in
        // the reply decides between the phone-binding screen and a direct login.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("code", code);
        params.addQueryStringParameter("IMEI", PhoneApplication.getInstance().getMac());
        params.addQueryStringParameter("baidu_id", PhoneApplication.getInstance().cityCode);
        return AtNetSdkServiceStub.lksudprequest(params, URI.Address.wxAppLogin, true, activity, new UDPCallbackInterFace() {
            @Override
            public void success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        JSONObject obj = jsonObject.getJSONObject("data");
                        // optInt returns 0 when must_bind is missing, so such a reply goes on to
                        // direct login; optString returns an empty unionid when that field is
                        // missing.
                        int must_bind = obj.optInt("must_bind");
                        String unionid = obj.optString("unionid");
                        if (must_bind == 1) {//需要手机号绑定
                            Intent intent = new Intent(activity, LoginNewActivity.class);
                            intent.putExtra("isBinding", true);
                            intent.putExtra("unionid", unionid);
                            // The unionid is passed to LoginNewActivity as an extra along with
                            // isBinding, using request code 1 as tbkLogin does.
                            activity.startActivityForResult(intent, 1);
                        } else {//不需要绑定，直接登录
                            UserEntity user = UIUtil.jsonUser(obj);
                            if (user != null) {
                                PhoneApplication application = PhoneApplication.getInstance();
                                UserEntityDao dao = application.getDaoSession().getUserEntityDao();
                                dao.deleteAll();
                                user.setOnline_state(0);
                                dao.insert(user);
                                application.setUserEntity(user);
                                LoginUdp.getInstance().udpLogin(user.getUid(), 0);
                                IMUdp.get().udpLogin();
                                Intent intent = new Intent();
                                intent.setAction("com.id10000.jdd.ui.MainActivity.UserInfoBroadcast");
                                intent.putExtra("type", 0);
                                activity.sendBroadcast(intent);
                                httpCallBack.onSuccess("");
                            } else {
                                httpCallBack.onFailure("登录失败，请重试");
                                UIUtil.toastByText("登录失败，请重试");
                            }
                        }
                    } else {
                        String msg = jsonObject.getString("msg");
                        UIUtil.toastByText(msg);
                        httpCallBack.onFailure(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UIUtil.toastByText("登录失败，请重试");
                    httpCallBack.onFailure("登录失败，请重试");
                    CrashReport.postCatchedException(e);
                }
            }

            @Override
            public void fail() {
                UIUtil.toastByText("登录失败，请重试");
                httpCallBack.onFailure("登录失败，请重试");
            }
        });
    }

    /**
     * 淘宝特殊用户的授权
     *
     * @param accessToken
     * @param state
     * @param activity
     */
    public void tbkOauthForSpecial(String accessToken, String state, Activity activity, final HttpCallBack httpCallBack) {
        // This uses the org.solsalin transport with a Gson-typed result, so no request id is
        // returned.
        org.solsalin.util.RequestParams params = new org.solsalin.util.RequestParams();
        // access_token and state are sent exactly as received, with no device or location fields.
        params.addQueryStringParameter("access_token", accessToken);
        params.addQueryStringParameter("state", state);
        // The TypeToken makes ReqUdp parse the reply into HttpResult<OauthrResult>; only its data
        // part is passed to the callback.
        ReqUdp.lksudprequest(params, Method.tbkOauthForSpecial, new TypeToken<HttpResult<OauthrResult>>() {
        }.getType(), new RetrofitListener<HttpResult<OauthrResult>>() {
            @Override
            public void onSuccess(HttpResult<OauthrResult> result) {
                httpCallBack.onSuccess(result.getData());
            }

            @Override
            public void onFailure(String msg) {
                httpCallBack.onFailure(msg);
            }
        });
    }

    public void udpLogin(long uid, final int state) {
    }

    public void udpLogout(final AlertDialog progressDialog, final AlertDialog dialog, final Activity activity) {
        try {
            // The handler for command 11003 is registered before the command is sent, so the reply
            // has a callback waiting for it.
            AtNetSdkServiceStub.setBackMap(11003L, new UDPCallbackInterFace() {
                @Override
                public void success(String result) {
                    Log.e("SetUserInfo", "退出登陆");
                    progressDialog.dismiss();
                    dialog.dismiss();
                    UIUtil.toastByText("退出成功");
                    // The taskIndex key is built with getUid() before the uid preference and the
                    // user entity are cleared below.
                    ValueUtils.setPrefsString("taskIndex" + StringUtils.getUid(), "");
                    ValueUtils.setPrefsString("shop_cart_state", "");
                    ValueUtils.setPrefsLong("uid", 0);
                    ValueUtils.setPrefsLong("seller_id", 0);
                    // The in-memory user and the stored row are both removed, and ReqUdp is reset,
                    // before type 3 is broadcast and the calling activity finishes.
                    PhoneApplication.getInstance().setUserEntity(null);
                    PhoneApplication.getInstance().getDaoSession().getUserEntityDao().deleteAll();
                    ReqUdp.initReq(null);
                    Intent intent = new Intent();
                    intent.setAction("com.id10000.jdd.ui.MainActivity.UserInfoBroadcast");
                    intent.putExtra("type", 3);
                    activity.sendBroadcast(intent);
                    activity.finish();

                }

                @Override
                public void fail() {
                    // On failure only the dialogs are closed and an error is toasted; no local
                    // login state is cleared, so the user stays logged in.
                    Log.e("udpLogout", "退出失败");
                    progressDialog.dismiss();
                    dialog.dismiss();
                    UIUtil.toastById(R.string.netexc);
                }
            });
            // Sends command 11003 with the payload "2," over StnLogic; the result arrives through
            // the handler registered above.
            StnLogic.lksudprequest(11003, "2,");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the same local login state as a successful udpLogout, without contacting the server.
     * It then closes the app's activities through destroyActivity and starts MainActivity.
     */
    public void signOut(Activity activity) {
        ValueUtils.setPrefsString("taskIndex" + StringUtils.getUid(), "");
        ValueUtils.setPrefsString("shop_cart_state", "");
        ValueUtils.setPrefsLong("uid", 0);
        ValueUtils.setPrefsLong("seller_id", 0);
        PhoneApplication.getInstance().setUserEntity(null);
        PhoneApplication.getInstance().getDaoSession().getUserEntityDao().deleteAll();
        ReqUdp.initReq(null);
        // With no activity, MainActivity is started from the application context. Android requires
        // FLAG_ACTIVITY_NEW_TASK for a start from outside an activity, and an expired-login toast
        // is shown.
        if (activity == null) {
            UIUtil.toastByText("您的登录已失效，请重新登录");
            PhoneApplication.getInstance().destroyActivity();
            Intent intent = new Intent(PhoneApplication.getInstance(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PhoneApplication.getInstance().startActivity(intent);
        } else {
            // With an activity, no toast is shown and MainActivity is started from that activity.
            PhoneApplication.getInstance().destroyActivity();
            Intent intent = new Intent(PhoneApplication.getInstance(), MainActivity.class);
            activity.startActivity(intent);
        }
    }


}
