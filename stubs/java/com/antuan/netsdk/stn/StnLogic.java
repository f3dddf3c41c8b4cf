/*
 * Stand-in for com.antuan.netsdk.stn.StnLogic, the STN transport of the private native network
 * SDK (not available). lksudprequest commands go to the replacement server over HTTP:
 * interface requests (2999/2998/3000) as POST /app, answered through
 * onGmMsg(12000, "<state>,<guid>,<subcmd>,", body); cancel 11119 drops an answer; logout 11003 is
 * answered "success"; set-net 8010 is kept. While a user is signed in, notices are long-polled
 * from GET /stn/poll and handed to onNotify(10101, json). Callbacks run on the SDK's own threads.
 */
package com.antuan.netsdk.stn;

import com.antuan.netsdk.NetSdk;
import com.antuan.netsdk.app.AppLogic;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class StnLogic {
    public interface ICallBack {
        void onLogin(int nLoginResult);

        void onMsg(byte[] msg);

        void onGmMsg(int cmd, String val, byte[] strParam);

        void onNotify(int cmd, String strParam);

        void onGmError(int errorCode);

        void onHttpRequestResult(int guid, int errcode, String response);
    }

    public static final int CMD_INTERFACE = 12000;
    public static final int CMD_PUBLIC_REQUEST = 2998;
    public static final int CMD_REQUEST = 2999;
    public static final int CMD_GM_REQUEST = 3000;
    public static final int CMD_SETNET = 8010;
    public static final int CMD_LOGOUT = 11003;
    public static final int CMD_REQUEST_CANCEL = 11119;
    public static final int CMD_NOTIFYNEW = 10101;
    public static final int ERROR_OFFLINE = 103;

    private static ICallBack callBack;
    private static int devEnv;
    private static int netType;
    /**
     * Guids sent and not yet answered or cancelled; an answer is delivered only if its guid is
     * still here.
     */
    private static final Set<String> pending = Collections.synchronizedSet(new HashSet<String>());
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * The uid whose notices are polled (null: none) and a number raised on every change, so an
     * older poll thread stops.
     */
    private static String pollUid;
    private static volatile int pollId;

    public static void setCallBack(ICallBack callBack) {
        StnLogic.callBack = callBack;
    }

    public static void setDevEnviroment(int devEnv, int level) {
        StnLogic.devEnv = devEnv;
    }

    public static void startServer() {
        AppLogic.prepare();
    }

    public static void lksudprequest(final int cmd, final String params) {
        switch (cmd) {
            case CMD_REQUEST:
            case CMD_PUBLIC_REQUEST:
            case CMD_GM_REQUEST: {
                // 12000,,,<uid>,2,<guid>,<subcmd>,2,1,<connTmOut>,<reqTmOut>,<json>
                final String[] fields = params.split(",", 12);
                pending.add(fields[5]);
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        request(cmd, fields);
                    }
                });
                break;
            }
            case CMD_REQUEST_CANCEL:
                pending.remove(params.trim());
                break;
            case CMD_SETNET:
                netType = Integer.parseInt(params.split(",")[0].trim());
                break;
            case CMD_LOGOUT:
                // "2," signs out, "3," comes before the app is killed; both end the notice poll.
                poll(null);
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        AppLogic.writelog("logout " + params);
                        if (callBack != null) {
                            callBack.onGmMsg(CMD_LOGOUT, "", "success".getBytes(StandardCharsets.UTF_8));
                        }
                    }
                });
                break;
            default:
                AppLogic.writelog("unknown command " + cmd);
                break;
        }
    }

    private static void request(int act, String[] fields) {
        String guid = fields[5];
        String subcmd = fields[6];
        String json = fields[11];
        int state = 0;
        byte[] body = new byte[0];
        try {
            body = NetSdk.http("POST", NetSdk.url("/app"), new String[]{"X-Uid", fields[3], "X-Act", String.valueOf(act)},
                    json.getBytes(StandardCharsets.UTF_8), Integer.parseInt(fields[10].trim()) * 1000);
        } catch (Exception e) {
            state = 1;
        }
        AppLogic.writelog("request " + act + " guid " + guid + " subcmd " + subcmd + " state " + state);
        if (state == 0) {
            // A signed-in request (session in its user agent) starts the notice poll for its uid.
            try {
                String agent = new JSONObject(json).getJSONObject("data").optString("user_agent");
                int at = agent.indexOf("/jdd/30/");
                String[] parts = at < 0 ? new String[0] : agent.substring(at + 8).split("/");
                boolean signedIn = parts.length > 1 && !parts[1].isEmpty() && !"0".equals(parts[1]);
                poll(signedIn ? fields[3] : null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (pending.remove(guid) && callBack != null) {
            // The trailing comma ends the subcmd field: UdpCallBack splits val into four parts.
            callBack.onGmMsg(CMD_INTERFACE, state + "," + guid + "," + subcmd + ",", body);
        }
    }

    /**
     * Polls notices for uid, or stops with null; the same uid keeps the running poll.
     */
    private static synchronized void poll(final String uid) {
        if (uid == null ? pollUid == null : uid.equals(pollUid)) {
            return;
        }
        pollUid = uid;
        final int id = ++pollId;
        if (uid == null) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (id == pollId) {
                    try {
                        String text = NetSdk.text(NetSdk.http("GET", NetSdk.url("/stn/poll?uid=" + URLEncoder.encode(uid, "UTF-8")),
                                null, null, 30000));
                        JSONObject resp = new JSONObject(text);
                        if (id != pollId || callBack == null) {
                            return;
                        }
                        if (resp.optInt("code") == ERROR_OFFLINE) {
                            poll(null);
                            callBack.onGmError(ERROR_OFFLINE);
                            return;
                        }
                        JSONArray data = resp.optJSONArray("data");
                        for (int i = 0; data != null && i < data.length(); i++) {
                            callBack.onNotify(CMD_NOTIFYNEW, data.get(i).toString());
                        }
                    } catch (Exception e) {
                        // Server away: try again shortly.
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException ie) {
                            return;
                        }
                    }
                }
            }
        }, "StnLogic-poll");
        thread.setDaemon(true);
        thread.start();
    }
}
