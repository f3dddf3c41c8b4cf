/*
 * Keeps one IM connection for the app and ties login to request, upload and message handling.
 * udpLogin refreshes server settings, sets up request headers and registers FileUdp as the upload
 * callback. It then creates the IMClient once with an observer, sends a JSON login, and points
 * uploads at the file server over HTTPS. The observer reacts to connection state, hands pushed
 * messages to a lazily created NoticeResp, signs out when the account logs in elsewhere, and
 * answers request ids through the static backMap of UDPCallback entries.
 */
package org.solsalin.udp;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.ValueUtils;
import com.id10000.jdd.udp.LoginUdp;
import com.id10000.jdd.udp.MsgUdp;
import com.id10000.jdd.udp.ReadMarkUdp;
import com.id10000.jdd.udp.result.HttpResult;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.solsalin.FileUpload;
import org.solsalin.IMClient;
import org.solsalin.inface.UDPCallback;
import org.solsalin.resp.NoticeResp;

import timber.log.Timber;

public class IMUdp {
    /**
     * Singleton created on the first call to get().
     */
    private static IMUdp udp;
    public IMClient client;
    /**
     * Created on the first pushed message and reused for later ones.
     */
    private NoticeResp response;
    /**
     * Keyed by request id. onResponce looks callbacks up here but does not remove them.
     */
    public static Map<Integer, UDPCallback> backMap = new LinkedHashMap<>();

    /**
     * udp
     */
    public static IMUdp get() {
        if (udp == null) {
            udp = new IMUdp();
        }
        return udp;
    }

    /**
     * UDP登陆
     */
    public void udpLogin() {

        PhoneApplication.getInstance().updateinitserver();

        // The request cookie, uid and user agent are set for the current user before the client
        // logs in.
        ReqUdp.initReq(PhoneApplication.getInstance().getUserEntity());
        Timber.e("login...");
        // A new FileUdp is set on each login. Its listener map is static, so pending uploads keep
        // their listeners.
        FileUpload.setCallBack(new FileUdp());
        // The client and its observer are built only once; later calls reuse them and only send a
        // new login.
        if (client == null) {
            client = new IMClient(new IMClient.Observer() {
                @Override
                public void onNetStat(int state) {
                    Timber.e("login.stat：" + state);
                    // NET_CONNECTED preloads messages and resends pending read marks. NET_LOGIN_FAIL
                    // signs out. Other states are only logged.
                    if (state == IMClient.NET_CONNECTED) {
                        preloading();
                        //重新推送未已读
                        ReadMarkUdp.get().retryToReadmark(ValueUtils.getUid());
                        //重新推送消息通知批量已读
                        ReadMarkUdp.get().retryMsgNoticeBatchRead(ValueUtils.getUid());
                    } else if (state == IMClient.NET_LOGIN_FAIL) {
                        LoginUdp.getInstance().signOut(null);
                    }
                }

                @Override
                public void onMessage(String msg) {
                    Timber.e(msg);
                    if (response == null)
                        response = new NoticeResp(PhoneApplication.getInstance());
                    try {
                        response.httpCallBack(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onOtherLogin(String err) {
                    Timber.e("onOtherLogin:" + err);
                    LoginUdp.getInstance().signOut(null);
                }

                @Override
                public void onResponce(int reqid, int retCode, String responce) {
                    Timber.e("reqid:" + reqid + "   code:" + retCode + "  responce:" + responce);
                    // Only codes 0 and 2 are handled. Code 0 parses the body into callback.type
                    // and calls success when the parsed code is 0, otherwise fail with its
                    // message. Code 2 fails with the raw text. Other codes and unknown ids are
                    // dropped.
                    if (retCode == 0||retCode==2) {
                        if (backMap.containsKey(reqid)) {
                            UDPCallback callback = backMap.get(reqid);
                            if(retCode == 0) {
                                HttpResult result = StringUtils.fromJsonToJava(responce, callback.type);
                                if (result.getCode() == 0) {
                                    callback.success(result);
                                } else {
                                    //失败
                                    callback.fail(result.getMsg());
                                }
                            }else{
                                callback.fail(responce);
                            }
                        }
                    }

                }
            });
        }
        // Logs the same login body with the token masked.
        Timber.e("{" +
                "    \"uid\": " + PhoneApplication.getInstance().getUserEntity().getGuid() + "," +
                "    \"projectid\":  30," +//30
                "    \"token\": \"***\"," +
                "    \"deviceid\": \"" + PhoneApplication.getInstance().getMac() + "\"," +
                "    \"push\": {}" +
                "}");
        // The login body holds the user guid, project id 30, the session id as token, the MAC as
        // device id and an empty push object.
        client.login("{" +
                "    \"uid\": " + PhoneApplication.getInstance().getUserEntity().getGuid() + "," +
                "    \"projectid\":  30," +//30
                "    \"token\": \"" + PhoneApplication.getInstance().getUserEntity().getSession_id() + "\"," +
                "    \"deviceid\": \"" + PhoneApplication.getInstance().getMac() + "\"," +
                "    \"push\": {}" +
                "}");

        // The upload server and HTTPS are set after login is started.
        FileUpload.SetFileServer(PhoneApplication.getInstance().fileServer);
        FileUpload.SetUseHttps(true);
    }

    public void preloading() {
        // Preloads with an empty first argument and 1000. It is called on each NET_CONNECTED.
        MsgUdp.get().preloading("", 1000);
    }
}
