// Part of the replacement server (a stand-in for the app's backend, which can't be had): one request as a handler sees it.
package jddserver;

import com.google.gson.JsonObject;

/**
 * One request: its command (transport A) or method (transport B), its parameters (the app sends
 * every value as a string), the user of its session (null when there is none) and the address the
 * app reached this server under.
 */
public final class Req {

    public final String name;
    public final boolean rpc;
    public final JsonObject params;
    public final Store.User user;
    public final String base;

    Req(String name, boolean rpc, JsonObject params, Store.User user, String base) {
        this.name = name;
        this.rpc = rpc;
        this.params = params == null ? new JsonObject() : params;
        this.user = user;
        this.base = base;
    }

    public String str(String k) {
        return Json.str(params, k, "").trim();
    }

    public String str(String k, String def) {
        String v = str(k);
        return v.isEmpty() ? def : v;
    }

    public boolean has(String k) {
        return !str(k).isEmpty();
    }

    public int num(String k, int def) {
        return (int) lng(k, def);
    }

    public long lng(String k, long def) {
        String v = str(k);
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(v);
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    public double dbl(String k, double def) {
        try {
            return Double.parseDouble(str(k));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The page asked for, counted from 1 ("current" 0 means the first page too). */
    public int page() {
        return Math.max(1, num("current", 1));
    }

    public int rows(int def) {
        int n = num("rowCount", def);
        return n > 0 ? n : def;
    }

    public long uid() {
        return user == null ? 0 : user.uid;
    }
}
