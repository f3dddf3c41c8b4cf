// Part of the replacement server (a stand-in for the app's backend, which can't be had): accounts, sessions and what users stored, in memory.
package jddserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything the server learns from requests. Hold the Store.class lock while reading or changing
 * what it keeps (the static methods here take it themselves); rows() hands out the live lists.
 */
public final class Store {

    /** An account. Money fields are yuan; the account JSON shows them with two decimals. */
    public static final class User {
        public final long uid;
        public final int guid;
        public final String phone;
        public final long ctime;
        public String nickname;
        public String avatarurl = "";
        public String sessionId = "";
        public long sessionTime;
        public int state = 1;
        public int ctype = 2;
        public int source;
        public long nexusUid;
        public double balance;
        public double freeze;
        public double totalGrant;
        public double totalEstimate;
        public double totalSpare;
        public double withdrawableCash;
        public int binded;
        public String paymentName = "";
        public String paymentAccount = "";
        public String taobaoUserId = "";
        public String unionid = "";
        public String relationId = "";
        public String specialId = "";

        User(long uid, int guid, String phone, long ctime) {
            this.uid = uid;
            this.guid = guid;
            this.phone = phone;
            this.ctime = ctime;
        }
    }

    /** An uploaded file. */
    public static final class StoredFile {
        public final String id;
        public final String name;
        public final byte[] bytes;
        public final String md5;
        public final boolean log;
        public final long time;

        StoredFile(String id, String name, byte[] bytes, boolean log) {
            this.id = id;
            this.name = name;
            this.bytes = bytes;
            this.md5 = md5(bytes);
            this.log = log;
            this.time = now();
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<Long, User> USERS = new LinkedHashMap<>();
    private static final Map<String, User> BY_PHONE = new HashMap<>();
    private static final Map<String, User> SESSIONS = new HashMap<>();
    private static final Map<String, String[]> SMS = new HashMap<>();
    private static final Map<String, Long> IDS = new HashMap<>();
    private static final Map<String, Map<Long, List<JsonObject>>> ROWS = new HashMap<>();
    private static final Map<String, JsonObject> SHARES = new HashMap<>();
    private static final Map<String, StoredFile> FILES = new HashMap<>();
    private static final Map<String, Integer> SEARCHES = new LinkedHashMap<>();

    private Store() {
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The next id of a kind ("favorites", "address", …), starting from 1. */
    public static synchronized long nextId(String kind) {
        long id = IDS.getOrDefault(kind, 0L) + 1;
        IDS.put(kind, id);
        return id;
    }

    /** The live list of rows of a kind kept for one user (uid 0: rows not tied to a user). */
    public static synchronized List<JsonObject> rows(String kind, long uid) {
        return ROWS.computeIfAbsent(kind, k -> new HashMap<>()).computeIfAbsent(uid, k -> new ArrayList<>());
    }

    // ---- accounts and sessions

    public static synchronized User user(long uid) {
        return USERS.get(uid);
    }

    public static synchronized User userByPhone(String phone) {
        return BY_PHONE.get(phone);
    }

    /** The account a Taobao user id is bound to, or null. */
    public static synchronized User userByTaobao(String taobaoUserId) {
        for (User u : USERS.values()) {
            if (u.taobaoUserId.equals(taobaoUserId)) {
                return u;
            }
        }
        return null;
    }

    public static synchronized List<User> users() {
        return new ArrayList<>(USERS.values());
    }

    /** The user of a live session, or null when the session is unknown, replaced or expired. */
    public static synchronized User userBySession(String sessionId) {
        if (sessionId == null || sessionId.isEmpty() || "0".equals(sessionId)) {
            return null;
        }
        User u = SESSIONS.get(sessionId);
        if (u == null || !sessionId.equals(u.sessionId)) {
            return null;
        }
        long days = Catalog.config().get("session_days").getAsLong();
        if (now() - u.sessionTime > days * 86400) {
            SESSIONS.remove(sessionId);
            u.sessionId = "";
            return null;
        }
        return u;
    }

    /** Finds or registers the account of a phone and gives it a new session (an older one ends). */
    public static synchronized User login(String phone) {
        User u = BY_PHONE.get(phone);
        if (u == null) {
            long n = nextId("user");
            u = new User(10000 + n, (int) (100000 + n), phone, now());
            u.nickname = Catalog.config().get("nickname_prefix").getAsString() + phone.substring(phone.length() - 4);
            u.avatarurl = "/img/avatar_" + u.uid + "_200x200.png";
            USERS.put(u.uid, u);
            BY_PHONE.put(phone, u);
            Server.LOG.info("registered account uid=" + u.uid + " guid=" + u.guid + " phone=" + phone);
        }
        if (!u.sessionId.isEmpty()) {
            SESSIONS.remove(u.sessionId);
        }
        u.sessionId = token(16);
        u.sessionTime = now();
        SESSIONS.put(u.sessionId, u);
        return u;
    }

    // ---- SMS codes

    /** A new code for a phone and purpose ("login", "alipay", …); it is what would be texted. */
    public static synchronized String newSmsCode(String phone, String action) {
        int len = Catalog.config().get("sms_code_length").getAsInt();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        SMS.put(phone + "|" + action, new String[]{sb.toString(), String.valueOf(now())});
        return sb.toString();
    }

    /** True when the code is the one last sent for this phone and purpose and still valid; it is used up. */
    public static synchronized boolean checkSmsCode(String phone, String action, String code) {
        String[] sent = SMS.get(phone + "|" + action);
        if (sent == null || code == null || !sent[0].equals(code.trim())) {
            return false;
        }
        long ttl = Catalog.config().get("sms_code_ttl_seconds").getAsLong();
        SMS.remove(phone + "|" + action);
        return now() - Long.parseLong(sent[1]) <= ttl;
    }

    // ---- share codes (goods share links and Taobao-style codes)

    public static synchronized String shareCode(long uid, String numIid) {
        for (Map.Entry<String, JsonObject> e : SHARES.entrySet()) {
            if (Json.lng(e.getValue(), "uid", -1) == uid && numIid.equals(Json.str(e.getValue(), "num_iid"))) {
                return e.getKey();
            }
        }
        String code;
        do {
            code = token(5).toUpperCase();
        } while (SHARES.containsKey(code));
        SHARES.put(code, Json.obj("uid", uid, "num_iid", numIid, "time", now()));
        return code;
    }

    public static synchronized JsonObject share(String code) {
        return SHARES.get(code.toUpperCase());
    }

    // ---- searches

    public static synchronized void countSearch(String keyword) {
        SEARCHES.merge(keyword, 1, Integer::sum);
    }

    public static synchronized Map<String, Integer> searchCounts() {
        return new LinkedHashMap<>(SEARCHES);
    }

    // ---- files

    public static synchronized StoredFile putFile(String id, String name, byte[] bytes, boolean log) {
        if (id == null) {
            id = String.valueOf(nextId("file"));
        }
        StoredFile f = new StoredFile(id, name, bytes, log);
        FILES.put(id, f);
        return f;
    }

    public static synchronized StoredFile file(String id) {
        return FILES.get(id);
    }

    // ----

    static String token(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
