package org.solsalin;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * IM connection: POST /im/login with the login JSON, then a long poll (GET /im/poll) over which
 * the server pushes messages, each handed to Observer.onMessage as JSON text. Network state goes
 * to onNetStat: 0 connected, 1 connection lost (it logs in again by itself), 2 login refused.
 * When the server drops the connection (signed in elsewhere or the session ended) onOtherLogin
 * is called and the client stops. All callbacks run on the client's own thread.
 */
public class IMClient {
    public static final int NET_CONNECTED = 0;
    public static final int NET_DISCONNECTED = 1;
    public static final int NET_LOGIN_FAIL = 2;

    public interface Observer {
        void onNetStat(int state);

        void onMessage(String msg);

        void onOtherLogin(String err);

        void onResponce(int reqid, int retCode, String responce);
    }

    private Observer observer;
    /**
     * Raised by every login; a connection thread whose number is no longer current stops without
     * reporting anything.
     */
    private volatile int session;

    public IMClient(Observer observer) {
        this.observer = observer;
    }

    /**
     * Replaces any earlier connection.
     */
    public synchronized void login(final String json) {
        final int id = ++session;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                connect(id, json);
            }
        }, "IMClient-" + id);
        thread.setDaemon(true);
        thread.start();
    }

    private void connect(int id, String json) {
        int stat = -1;
        int delay = 1000;
        while (id == session) {
            try {
                JSONObject resp = new JSONObject(ReqClient.http("POST", Config.url("/im/login"), null, json, 10000));
                if (id != session) {
                    return;
                }
                if (resp.optInt("code") != 0) {
                    ClientLog.get().log("im login refused: " + resp.optString("msg"));
                    observer.onNetStat(NET_LOGIN_FAIL);
                    return;
                }
                String conn = resp.getJSONObject("data").getString("conn");
                observer.onNetStat(stat = NET_CONNECTED);
                delay = 1000;
                while (id == session) {
                    resp = new JSONObject(ReqClient.http("GET", Config.url("/im/poll?conn=" + URLEncoder.encode(conn, "UTF-8")), null, null, 30000));
                    if (id != session) {
                        return;
                    }
                    int code = resp.optInt("code");
                    if (code == 1) {
                        ClientLog.get().log("im connection gone: " + resp.optString("msg"));
                        observer.onOtherLogin(resp.optString("msg"));
                        return;
                    } else if (code != 0) {
                        break;
                    }
                    JSONArray data = resp.optJSONArray("data");
                    for (int i = 0; data != null && i < data.length(); i++) {
                        // A push the app fails on must not drop the connection.
                        try {
                            observer.onMessage(data.get(i).toString());
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                ClientLog.get().log("im " + e);
            }
            // Lost or never reached: report once, then log in again after a growing pause.
            if (id == session && stat != NET_DISCONNECTED) {
                observer.onNetStat(stat = NET_DISCONNECTED);
            }
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                return;
            }
            delay = Math.min(delay * 2, 10000);
        }
    }
}
