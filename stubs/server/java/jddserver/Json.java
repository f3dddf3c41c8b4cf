// Part of the replacement server (a stand-in for the app's backend, which can't be had): JSON and envelope helpers.
package jddserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds the answers. Every answer is the envelope {"code","msg","data"}; data is {} when an
 * endpoint has nothing to give back. Strings that start with /img/, /files/ or /h5/ are paths on
 * this server and are turned into full addresses just before an answer is written (absolute()).
 */
public final class Json {

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private static final String[] LOCAL_PREFIXES = {"/img/", "/files/", "/h5/"};

    private Json() {
    }

    /** An object from name/value pairs: obj("code", 0, "msg", ""). */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add(String.valueOf(kv[i]), el(kv[i + 1]));
        }
        return o;
    }

    public static JsonArray arr(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            a.add(el(item));
        }
        return a;
    }

    public static JsonElement el(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof String) {
            return new JsonPrimitive((String) v);
        } else if (v instanceof Double || v instanceof Float) {
            return new JsonPrimitive(round2(((Number) v).doubleValue()));
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        } else if (v instanceof Iterable) {
            return arr((Iterable<?>) v);
        } else if (v instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                o.add(String.valueOf(e.getKey()), el(e.getValue()));
            }
            return o;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    public static JsonObject reply(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg == null ? "" : msg);
        o.add("data", data == null ? new JsonObject() : el(data));
        return o;
    }

    public static JsonObject ok(Object data) {
        return reply(0, "", data);
    }

    public static JsonObject ok() {
        return reply(0, "", null);
    }

    public static JsonObject okMsg(String msg) {
        return reply(0, msg, null);
    }

    public static JsonObject fail(int code, String msg) {
        return reply(code, msg, null);
    }

    /** Two decimals, as money is shown. */
    public static double round2(double v) {
        if (Double.isNaN(v) || Double.isInfinite(v)) {
            return 0;
        }
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** Money as the numeric string the app parses with Double.parseDouble, e.g. "12.50". */
    public static String money(double v) {
        return BigDecimal.valueOf(round2(v)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** One page (counted from 1) of a list. */
    public static <T> List<T> page(List<T> all, int page, int rows) {
        int from = Math.max(0, (page - 1) * rows);
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + rows)));
    }

    public static String str(JsonObject o, String k) {
        return str(o, k, "");
    }

    public static String str(JsonObject o, String k, String def) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) {
            return def;
        }
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static double dbl(JsonObject o, String k, double def) {
        try {
            return Double.parseDouble(str(o, k, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static long lng(JsonObject o, String k, long def) {
        return (long) dbl(o, k, def);
    }

    /** A deep copy in which paths on this server become full addresses under base. */
    public static JsonElement absolute(JsonElement e, String base) {
        if (e == null || e.isJsonNull()) {
            return e;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                o.add(m.getKey(), absolute(m.getValue(), base));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(absolute(x, base));
            }
            return a;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isString() && local(p.getAsString())) {
            // "a|b|c" picture lists are made absolute part by part
            String[] parts = p.getAsString().split("\\|", -1);
            for (int i = 0; i < parts.length; i++) {
                parts[i] = local(parts[i]) ? base + parts[i] : parts[i];
            }
            return new JsonPrimitive(String.join("|", parts));
        }
        return p;
    }

    private static boolean local(String s) {
        for (String prefix : LOCAL_PREFIXES) {
            if (s.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
