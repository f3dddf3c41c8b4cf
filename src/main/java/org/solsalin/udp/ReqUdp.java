/*
 * Sends HTTP-style requests over the ReqClient channel and tracks each one by a guid. initReq sets
 * the cookie, uid and user agent for the current user. lksudprequest stamps common parameters,
 * stores the listener in backMap and, when given an Activity, a progress dialog in dialogMap. It
 * then sends the request through a lazily built ReqClient whose responses go to UdpCallBack. The
 * guid is returned so callers can later look up or delete its entries.
 */
package org.solsalin.udp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.db.entity.UserEntity;
import com.id10000.jdd.frame.common.OtherUtils;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.common.ValueUtils;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import org.solsalin.Config;
import org.solsalin.ReqClient;
import org.solsalin.callback.UdpCallBack;
import org.solsalin.inface.RetrofitListener;
import org.solsalin.util.ParamCommon;
import org.solsalin.util.RequestParams;

public class ReqUdp {
    /**
     * Both maps are keyed by the guid returned from lksudprequest.
     */
    public static Map<Long, AlertDialog> dialogMap = new LinkedHashMap<>();
    public static Map<Long, RetrofitListener> backMap = new LinkedHashMap<>();
    public static ReqClient reqClient;
    public static String useragent;

    public static void initReq(UserEntity userEntity) {
        if (userEntity != null) {
            String session = userEntity.getSession_id();
            Config.setCookie("session_id=" + session);
            Config.setUid(StringUtils.getUid());
            // The user agent is the system agent, /jdd/30/, the device model, the session,
            // Android, the app version, the stored devid (default 0) and the uid.
            useragent = OtherUtils.getUserAgent(null) + "/jdd/30/" + Build.MODEL + "/" + session + "/Android/"+ PhoneApplication.getInstance().aboutid_version+"/"+ ValueUtils.getPrefsString( "devid","0")+"/"+ ValueUtils.getUid();

        } else {
            // When logged out, the cookie has an empty session, the uid is 0, and the user agent
            // uses 0 for both the session and the uid.
            Config.setCookie("session_id=");
            Config.setUid(0L);
            useragent = OtherUtils.getUserAgent(null) + "/jdd/30/" + Build.MODEL + "/0/Android/"+ PhoneApplication.getInstance().aboutid_version+"/"+ValueUtils.getPrefsString("devid","0")+"/0";
        }
        Config.setUserAgent(useragent);
    }

    public static ReqClient getReqClient() {
        if (reqClient == null) {
            reqClient = new ReqClient(new ReqClient.Observer() {
                @Override
                public void onResponce(int reqid, int retcode, String responce) {
                    // Responses from any request go to the one UdpCallBack, which receives the
                    // reqid, code and body.
                    UdpCallBack.getInstance().cmdInterface(reqid, retcode, responce);
                }
            });
        }
        return reqClient;
    }

    public static void setBackMap(long guid, RetrofitListener callback) {
        backMap.put(guid, callback);
    }

    public static void deleteBackMap(long guid) {
        backMap.remove(guid);
    }

    public static RetrofitListener getBackMap(long guid) {
        return backMap.get(guid);
    }

    public static void deleteDialogMap(long guid, boolean isCancel) {
        // Dismisses only when asked and a dialog exists; the entry is removed either way.
        if (dialogMap.get(guid) != null && isCancel) {
            dialogMap.get(guid).dismiss();
        }
        dialogMap.remove(guid);
    }

    /**
     * 网络请求
     */
    public static Long lksudprequest(RequestParams props, final String url, final Type type,
                                     final RetrofitListener callback) {
        props.addQueryStringParameter("ctype", 2);
        props.addQueryStringParameter("oaid", ValueUtils.getPrefsString("onIdsValid",""));
        long guid = PhoneApplication.getInstance().getGuid();
        // Offline, the listener gets onFailure(401, ...) and the fresh guid is returned with
        // nothing registered or sent. Online, the guid comes from the delegate.
        if (!StringUtils.checkNet(PhoneApplication.getInstance())) {
            // 网络不好
            callback.onFailure(401, "网络请求失败，请重试");
        } else {
            // Passes no Activity, so no progress dialog is made.
            guid = lksudprequest(props, url, null, type, callback);
        }
        return guid;
    }

    public static Long lksudprequest(RequestParams props, final String url, Activity context, final Type type,
                                     final RetrofitListener callback) {
        props.addQueryStringParameter("ctype", 2);
        props.addQueryStringParameter("oaid",ValueUtils.getPrefsString("onIdsValid", ""));
        final long guid = PhoneApplication.getInstance().getGuid();
        callback.type = type;
        if (context != null) {
            AlertDialog dialog = UIUtil.createCommonProgressDialog(context);
            // dismiss 事件
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dismissing the dialog cancels the request and drops both map entries.
                    // ReqClient takes the guid as an int.
                    getReqClient().cancel((int) guid);
                    dialogMap.remove(guid);
                    deleteBackMap(guid);
                }
            });
            dialogMap.put(guid, dialog);
        }
        // Registered before the network check so both branches can find and remove it by guid.
        backMap.put(guid, callback);
        if (!StringUtils.checkNet(PhoneApplication.getInstance())) {
            // 网络不好
            callback.onFailure("网络请求失败，请重试");
            // Offline, both onFailure forms are called, then the listener and any dialog are
            // removed.
            callback.onFailure(401, "网络请求失败，请重试");
            deleteBackMap(guid);
            deleteDialogMap(guid, true);
        } else {
            // The request id is the guid cast to int, and the params are sent as JSON.
            getReqClient().request((int) guid, url, ParamCommon.getInstance().getParamstojson(props));

        }
        return guid;
    }
}
