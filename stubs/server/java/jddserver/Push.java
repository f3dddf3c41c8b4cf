// Part of the replacement server (a stand-in for the app's backend, which can't be had): IM connections and the push queues the app long-polls.
package jddserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * Two push channels. IM (/im/login, /im/poll): one connection per user guid; a new login ends the
 * older connection, whose poll then answers code 1. Pushes wait in a queue per guid until polled.
 * netsdk notices (/stn/poll): a queue per account uid. Each poll waits until something is queued
 * or the time is up.
 */
public final class Push {

    private static final Object LOCK = new Object();
    private static final Map<String, Long> CONN_USER = new HashMap<>();
    private static final Map<Long, String> USER_CONN = new HashMap<>();
    private static final Map<Long, ArrayDeque<JsonObject>> IM = new HashMap<>();
    private static final Map<Long, ArrayDeque<JsonObject>> NOTICES = new HashMap<>();

    private Push() {
    }

    /** Opens the IM connection of a user; an earlier one of the same user is gone from now on. */
    public static String imLogin(long guid) {
        synchronized (LOCK) {
            String conn = Store.token(12);
            String old = USER_CONN.put(guid, conn);
            if (old != null) {
                CONN_USER.remove(old);
            }
            CONN_USER.put(conn, guid);
            LOCK.notifyAll();
            return conn;
        }
    }

    /** Ends a user's IM connection (session over). */
    public static void kick(long guid) {
        synchronized (LOCK) {
            String old = USER_CONN.remove(guid);
            if (old != null) {
                CONN_USER.remove(old);
            }
            LOCK.notifyAll();
        }
    }

    public static boolean online(long guid) {
        synchronized (LOCK) {
            return USER_CONN.containsKey(guid);
        }
    }

    /** Queues an IM push envelope (code, msgid, content as a JSON string, gid, guid, …) for a user. */
    public static void im(long guid, JsonObject envelope) {
        synchronized (LOCK) {
            IM.computeIfAbsent(guid, k -> new ArrayDeque<>()).add(envelope);
            LOCK.notifyAll();
        }
    }

    /** Queues a netsdk notice envelope (code, msgid, time, msgdata) for an account. */
    public static void notice(long uid, JsonObject envelope) {
        synchronized (LOCK) {
            NOTICES.computeIfAbsent(uid, k -> new ArrayDeque<>()).add(envelope);
            LOCK.notifyAll();
        }
    }

    /** Waits for IM pushes; null when the connection is gone. */
    static JsonArray imPoll(String conn, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (LOCK) {
            while (true) {
                Long guid = conn == null ? null : CONN_USER.get(conn);
                if (guid == null) {
                    return null;
                }
                ArrayDeque<JsonObject> q = IM.get(guid);
                long left = end - System.currentTimeMillis();
                if ((q != null && !q.isEmpty()) || left <= 0) {
                    return drain(q);
                }
                LOCK.wait(left);
            }
        }
    }

    static JsonArray stnPoll(long uid, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (LOCK) {
            while (true) {
                ArrayDeque<JsonObject> q = NOTICES.get(uid);
                long left = end - System.currentTimeMillis();
                if ((q != null && !q.isEmpty()) || left <= 0) {
                    return drain(q);
                }
                LOCK.wait(left);
            }
        }
    }

    private static JsonArray drain(ArrayDeque<JsonObject> q) {
        JsonArray a = new JsonArray();
        while (q != null && !q.isEmpty()) {
            a.add(q.poll());
        }
        return a;
    }
}
