// Part of the replacement server (a stand-in for the app's backend, which can't be had): favorites, browse history, shipping addresses.
package jddserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Favorites, browse history and shipping addresses. Rows are kept per user in Store ("favorites", "browse", "address", "address_tag"). */
final class UserDataApi {

    private static final String FAV = "jdd.member.GroupGoodsFavorites.";
    private static final String BROWSE = "jdd.member.GroupGoodsBrowse.";
    private static final int BROWSE_KEPT = 200;
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d[\\s-]?\\d{4}[\\s-]?\\d{4}");
    private static final Pattern LABEL = Pattern.compile("(收货人|收件人|联系人|姓名|手机号码|手机号|手机|电话|联系电话|所在地区|详细地址|地址)[:：]?");

    private UserDataApi() {
    }

    static void register() {
        Server.rpc(FAV + "getGroupGoodsFavoritesList", true, UserDataApi::favoritesList);
        Server.rpc(FAV + "getGroupGoodsFavorites", true, UserDataApi::favoriteOf);
        Server.rpc(FAV + "addGroupGoodsFavorites", true, UserDataApi::addFavorite);
        Server.rpc(FAV + "delGroupGoodsFavorites", true, r -> remove(r, "favorites", "favorites_id"));
        Server.rpc(FAV + "clearGroupGoodsFavorites", true, r -> clear(r, "favorites"));
        Server.rpc(BROWSE + "getGroupGoodsBrowseList", true, UserDataApi::browseList);
        Server.rpc(BROWSE + "delGroupGoodsBrowse", true, r -> remove(r, "browse", "browse_id"));
        Server.rpc(BROWSE + "clearGroupGoodsBrowse", true, r -> clear(r, "browse"));
        Server.rpc("common.address.manage.list", true, UserDataApi::addressList);
        Server.rpc("common.address.manage.add", true, UserDataApi::addAddress);
        Server.rpc("common.address.manage.update", true, UserDataApi::updateAddress);
        Server.rpc("common.address.manage.del", true, UserDataApi::deleteAddress);
        Server.rpc("common.address.manage.tagList", true, UserDataApi::tagList);
        Server.rpc("common.region.intellect", true, UserDataApi::intellect);
    }

    // ---- favorites

    private static JsonObject favoritesList(Req r) {
        synchronized (Store.class) {
            List<JsonObject> all = Store.rows("favorites", r.uid());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : Json.page(all, r.page(), r.rows(20))) {
                JsonObject o = f.deepCopy();
                Catalog.Goods g = Catalog.goods(Json.str(f, "item_id"));
                o.addProperty("state", g != null && g.onSale() ? 0 : 1);
                out.add(o);
            }
            return Json.ok(Json.obj("list", out, "count", all.size(), "total", all.size(), "current", r.page()));
        }
    }

    private static JsonObject favoriteOf(Req r) {
        synchronized (Store.class) {
            JsonObject f = findFavorite(r.uid(), r.str("item_id"), r.num("type", 1));
            return Json.ok(Json.obj("favorites_id", f == null ? 0 : Json.lng(f, "favorites_id", 0)));
        }
    }

    private static JsonObject addFavorite(Req r) {
        Catalog.Goods g = Catalog.goods(r.str("item_id"));
        if (g == null) {
            g = Catalog.byLog(r.str("log_id"));
        }
        if (g == null) {
            return Json.fail(1, "商品不存在");
        }
        int type = r.num("type", g.userType == 0 ? 1 : g.userType);
        synchronized (Store.class) {
            JsonObject f = findFavorite(r.uid(), g.numIid, type);
            if (f == null) {
                f = Json.obj("favorites_id", Store.nextId("favorites"), "log_id", r.str("log_id", g.logId), "goods_img", g.pic(1, 400),
                        "goods_name", g.title, "type", type, "price", r.dbl("price", g.zk()), "item_id", g.numIid, "uid", r.uid(),
                        "create_time", Store.now(), "direct_cashback", r.dbl("direct_cashback", g.commission()),
                        "group_cashback", r.dbl("group_cashback", g.groupCommission()), "state", 0,
                        "goods_clipboard", Catalog.itemLink(g, ""));
                Store.rows("favorites", r.uid()).add(0, f);
            }
            return Json.reply(0, "收藏成功", Json.obj("favorites_id", Json.lng(f, "favorites_id", 0)));
        }
    }

    private static JsonObject findFavorite(long uid, String itemId, int type) {
        for (JsonObject f : Store.rows("favorites", uid)) {
            if (itemId.equals(Json.str(f, "item_id")) && Json.lng(f, "type", -1) == type) {
                return f;
            }
        }
        return null;
    }

    // ---- browse history

    /**
     * Puts a goods at the top of the user's browse history (a goods appears once, at its last visit,
     * and keeps its browse_id, so a list the app already shows still deletes it).
     */
    static void recordBrowse(Store.User u, Catalog.Goods g) {
        synchronized (Store.class) {
            List<JsonObject> rows = Store.rows("browse", u.uid);
            long id = 0;
            for (JsonObject b : rows) {
                if (g.numIid.equals(Json.str(b, "item_id"))) {
                    id = Json.lng(b, "browse_id", 0);
                }
            }
            rows.removeIf(b -> g.numIid.equals(Json.str(b, "item_id")));
            rows.add(0, Json.obj("browse_id", id > 0 ? id : Store.nextId("browse"), "log_id", g.logId, "goods_img", g.pic(1, 400),
                    "goods_name", g.title, "type", g.userType == 0 ? 1 : g.userType, "price", g.zk(), "item_id", g.numIid,
                    "goods_clipboard", Catalog.itemLink(g, ""), "uid", u.uid, "create_time", Store.now()));
            while (rows.size() > BROWSE_KEPT) {
                rows.remove(rows.size() - 1);
            }
        }
    }

    private static JsonObject browseList(Req r) {
        synchronized (Store.class) {
            List<JsonObject> all = Store.rows("browse", r.uid());
            return Json.ok(Json.obj("list", Json.page(all, r.page(), r.rows(20)), "total", all.size(), "current", r.page()));
        }
    }

    // ---- shared by favorites and browse

    private static JsonObject remove(Req r, String kind, String idField) {
        Set<String> ids = new HashSet<>();
        for (String id : r.str(idField).split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        if (ids.isEmpty()) {
            return Json.fail(1, "请选择要删除的商品");
        }
        synchronized (Store.class) {
            Store.rows(kind, r.uid()).removeIf(x -> ids.contains(Json.str(x, idField)));
        }
        return Json.okMsg("删除成功");
    }

    private static JsonObject clear(Req r, String kind) {
        synchronized (Store.class) {
            Store.rows(kind, r.uid()).clear();
        }
        return Json.okMsg("已清空");
    }

    // ---- addresses

    private static JsonObject addressList(Req r) {
        synchronized (Store.class) {
            List<JsonObject> all = new ArrayList<>(Store.rows("address", r.uid()));
            all.sort(Comparator.comparingLong((JsonObject a) -> -Json.lng(a, "is_default", 0)).thenComparingLong(a -> -Json.lng(a, "add_time", 0))
                    .thenComparingLong(a -> -Json.lng(a, "id", 0)));
            return Json.ok(Json.obj("list", Json.page(all, r.page(), r.rows(20)), "total", all.size(), "current", r.page()));
        }
    }

    private static JsonObject addAddress(Req r) {
        String missing = checkAddress(r);
        if (missing != null) {
            return Json.fail(1, missing);
        }
        synchronized (Store.class) {
            List<JsonObject> rows = Store.rows("address", r.uid());
            JsonObject a = Json.obj("id", Store.nextId("address"), "uid", r.uid(), "add_time", Store.now());
            fillAddress(a, r);
            if (rows.isEmpty()) {
                a.addProperty("is_default", 1);
            }
            if (Json.lng(a, "is_default", 0) == 1) {
                rows.forEach(x -> x.addProperty("is_default", 0));
            }
            rows.add(a);
            return Json.ok(a);
        }
    }

    private static JsonObject updateAddress(Req r) {
        String missing = checkAddress(r);
        if (missing != null) {
            return Json.fail(1, missing);
        }
        synchronized (Store.class) {
            List<JsonObject> rows = Store.rows("address", r.uid());
            JsonObject a = address(rows, r.lng("id", 0));
            if (a == null) {
                return Json.fail(1, "地址不存在");
            }
            fillAddress(a, r);
            if (Json.lng(a, "is_default", 0) == 1) {
                rows.forEach(x -> x.addProperty("is_default", x == a ? 1 : 0));
            }
            return Json.ok(a);
        }
    }

    private static JsonObject deleteAddress(Req r) {
        synchronized (Store.class) {
            List<JsonObject> rows = Store.rows("address", r.uid());
            JsonObject a = address(rows, r.lng("id", 0));
            if (a == null) {
                return Json.fail(1, "地址不存在");
            }
            rows.remove(a);
            if (Json.lng(a, "is_default", 0) == 1 && !rows.isEmpty()) {
                rows.stream().max(Comparator.comparingLong(x -> Json.lng(x, "add_time", 0) * 1000000 + Json.lng(x, "id", 0)))
                        .ifPresent(x -> x.addProperty("is_default", 1));
            }
            return Json.okMsg("删除成功");
        }
    }

    private static JsonObject address(List<JsonObject> rows, long id) {
        for (JsonObject a : rows) {
            if (Json.lng(a, "id", -1) == id) {
                return a;
            }
        }
        return null;
    }

    private static String checkAddress(Req r) {
        if (!r.has("consignee")) {
            return "请填写收货人";
        }
        if (!r.has("phone")) {
            return "请填写手机号码";
        }
        if (!r.has("province_id") || !r.has("city_id")) {
            return "请选择所在地区";
        }
        if (!r.has("address")) {
            return "请填写详细地址";
        }
        return null;
    }

    /** Sets an ADDRESS from the request: region names from their ids, the tag (a new text becomes the user's own tag). */
    private static void fillAddress(JsonObject a, Req r) {
        a.addProperty("consignee", r.str("consignee"));
        a.addProperty("phone", r.str("phone"));
        a.addProperty("province_id", r.str("province_id"));
        a.addProperty("province", Catalog.regionName(r.str("province_id")));
        a.addProperty("city_id", r.str("city_id"));
        a.addProperty("city", Catalog.regionName(r.str("city_id")));
        a.addProperty("city_adcode", r.str("city_id"));
        a.addProperty("area_id", r.str("area_id"));
        a.addProperty("area", Catalog.regionName(r.str("area_id")));
        a.addProperty("street_id", r.str("street_id"));
        a.addProperty("street", Catalog.regionName(r.str("street_id")));
        a.addProperty("address", r.str("address"));
        a.addProperty("is_default", r.num("is_default", 0) == 1 ? 1 : 0);
        JsonObject tag = tag(r.uid(), r.lng("tag_id", 0), r.str("tag"));
        a.addProperty("tag_id", tag == null ? 0 : Json.lng(tag, "tag_id", 0));
        a.addProperty("tag", tag == null ? "" : Json.str(tag, "tag"));
    }

    /** A tag by id, else by text; a text not known yet becomes a tag of the user. */
    private static JsonObject tag(long uid, long id, String text) {
        List<JsonObject> tags = tags(uid);
        for (JsonObject t : tags) {
            if (id > 0 && Json.lng(t, "tag_id", 0) == id) {
                return t;
            }
        }
        if (text.isEmpty()) {
            return null;
        }
        for (JsonObject t : tags) {
            if (text.equals(Json.str(t, "tag"))) {
                return t;
            }
        }
        long max = 0;
        for (JsonObject t : tags) {
            max = Math.max(max, Json.lng(t, "tag_id", 0));
        }
        JsonObject t = Json.obj("tag_id", Math.max(max, 100) + 1, "tag", text, "uid", uid, "sort", tags.size() + 1);
        Store.rows("address_tag", uid).add(t);
        return t;
    }

    /** The catalogue's tags (uid 0) and then the user's own. */
    private static List<JsonObject> tags(long uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Catalog.list("address_tags")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.addProperty("uid", 0);
            out.add(t);
        }
        out.addAll(Store.rows("address_tag", uid));
        return out;
    }

    private static JsonObject tagList(Req r) {
        synchronized (Store.class) {
            List<JsonObject> all = tags(r.uid());
            return Json.ok(Json.obj("list", Json.page(all, r.page(), r.rows(20)), "total", all.size(), "current", r.page()));
        }
    }

    /**
     * Reads a pasted address ("张三 13800138000 广东省广州市天河区体育西路1号"): mobile, region by the
     * names of the region table (short names too), the rest as the detail; a short name-like part
     * as the consignee. level is how many region levels were found; name_num how many name-like
     * parts there were.
     */
    private static JsonObject intellect(Req r) {
        String text = r.str("text");
        String mobile = "";
        Matcher m = MOBILE.matcher(text);
        if (m.find()) {
            mobile = m.group().replaceAll("[\\s-]", "");
            text = text.substring(0, m.start()) + " " + text.substring(m.end());
        }
        text = LABEL.matcher(text).replaceAll(" ");
        List<String> parts = new ArrayList<>();
        for (String p : text.split("[\\s,，;；、|]+")) {
            if (!p.isEmpty()) {
                parts.add(p);
            }
        }
        JsonObject[] found = new JsonObject[3];
        String[] words = new String[3];
        String addressPart = "";
        int addressIndex = -1;
        for (int i = 0; i < parts.size() && found[0] == null; i++) {
            if (matchRegion(parts.get(i), Catalog.regions(), 0, found, words) > 0) {
                addressPart = parts.get(i);
                addressIndex = i;
            }
        }
        if (found[0] == null) {
            for (int i = 0; i < parts.size(); i++) {
                if (parts.get(i).length() > addressPart.length()) {
                    addressPart = parts.get(i);
                    addressIndex = i;
                }
            }
        }
        List<String> names = new ArrayList<>();
        StringBuilder rest = new StringBuilder();
        for (int i = 0; i < parts.size(); i++) {
            String p = parts.get(i);
            if (i == addressIndex) {
                continue;
            }
            if (p.matches("[\\u4e00-\\u9fa5·]{2,5}|[A-Za-z ]{2,20}")) {
                names.add(p);
            } else if (i > addressIndex) {
                rest.append(p);
            }
        }
        String info = addressPart;
        for (String w : words) {
            if (w != null && info.startsWith(w)) {
                info = info.substring(w.length());
            }
        }
        info = info + rest;
        int level = 0;
        JsonObject[] out = new JsonObject[3];
        for (int i = 0; i < 3; i++) {
            if (found[i] != null) {
                level++;
                out[i] = Json.obj("id", Json.str(found[i], "id"), "name", Json.str(found[i], "name"), "words", words[i]);
            } else {
                out[i] = Json.obj("id", "", "name", "", "words", "");
            }
        }
        return Json.ok(Json.obj("name", names.isEmpty() ? "" : names.get(0), "mobile", mobile, "province", out[0], "city", out[1],
                "district", out[2], "info", info, "level", level, "name_num", String.valueOf(names.size())));
    }

    /** Finds region names at the start of text, one level after another; returns the characters used. */
    private static int matchRegion(String text, JsonArray list, int level, JsonObject[] found, String[] words) {
        if (list == null || level > 2) {
            return 0;
        }
        for (JsonElement e : list) {
            JsonObject region = e.getAsJsonObject();
            String name = Json.str(region, "name");
            for (String w : new String[]{name, shortName(name)}) {
                if (w.length() >= 2 && text.startsWith(w)) {
                    found[level] = region;
                    words[level] = w;
                    JsonArray children = region.getAsJsonArray("children");
                    // a municipality repeats its name as the city
                    if (level == 0 && children != null && children.size() == 1
                            && Json.str(children.get(0).getAsJsonObject(), "name").equals(name)) {
                        found[1] = children.get(0).getAsJsonObject();
                        words[1] = "";
                        String after = text.substring(w.length());
                        if (after.startsWith(w)) {
                            words[1] = w;
                            after = after.substring(w.length());
                        }
                        return w.length() + words[1].length()
                                + matchRegion(after, found[1].getAsJsonArray("children"), 2, found, words);
                    }
                    return w.length() + matchRegion(text.substring(w.length()), children, level + 1, found, words);
                }
            }
        }
        return 0;
    }

    private static String shortName(String name) {
        return name.replaceAll("(特别行政区|自治区|自治州|省|市|区|县)$", "");
    }
}
