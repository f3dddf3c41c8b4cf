// Part of the replacement server (a stand-in for the app's backend, which can't be had): the starting catalogue read from data/catalog.json.
package jddserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The catalogue: goods on every platform the app shows, categories, home content, ads, regions and
 * settings, as the data file holds them. Goods answers are computed here: after-coupon price,
 * commissions from the rate and the configured shares, image paths from the goods id, links that
 * carry the user's promotion id.
 */
public final class Catalog {

    /** One goods of the catalogue. */
    public static final class Goods {
        public final JsonObject raw;
        public final String numIid;
        public final int userType;
        public final String title;
        public final double price;
        public final double coupon;
        public final double rate;
        public final long volume;
        public final String category;
        public final String logId;
        public final int order;
        /** Self-operated group-buy data (specs, SKUs, group commission), or null. */
        public final JsonObject group;

        Goods(JsonObject raw, int order) {
            this.raw = raw;
            this.order = order;
            numIid = Json.str(raw, "num_iid");
            userType = (int) Json.lng(raw, "user_type", 0);
            title = Json.str(raw, "title");
            price = Json.dbl(raw, "price", 0);
            coupon = Json.dbl(raw, "coupon_price", 0);
            rate = Json.dbl(raw, "commission_rate", 0);
            volume = Json.lng(raw, "volume", 0);
            category = Json.str(raw, "category");
            logId = String.valueOf(500001 + order);
            group = raw.has("group") ? raw.getAsJsonObject("group") : null;
        }

        public boolean onSale() {
            return !raw.has("on_sale") || raw.get("on_sale").getAsBoolean();
        }

        /** Price after the coupon. */
        public double zk() {
            return Json.round2(Math.max(0, price - coupon));
        }

        /** What the buyer gets back. */
        public double commission() {
            return Json.round2(zk() * rate / 100 * cfg("user_share"));
        }

        public double groupCommission() {
            if (group == null) {
                return 0;
            }
            return Json.round2(zk() * Json.dbl(group, "commission_group_rate", 0) / 100 * cfg("group_share"));
        }

        public String pic(int i, int size) {
            return "/img/goods_" + numIid + "_" + i + "_" + size + "x" + size + ".png";
        }

        /** The title without the platform word some titles start with. */
        public String coreTitle() {
            String t = title;
            for (String p : new String[]{"天猫 ", "拼多多 ", "京东 ", "唯品会 "}) {
                if (t.startsWith(p)) {
                    t = t.substring(p.length());
                }
            }
            return t;
        }
    }

    private static JsonObject data;
    private static final List<Goods> GOODS = new ArrayList<>();
    private static final Map<String, Goods> BY_ID = new HashMap<>();
    private static final Map<String, Goods> BY_LOG = new HashMap<>();
    private static final Map<String, String> PARENT_CATEGORY = new HashMap<>();
    private static final Map<String, JsonObject> REGIONS = new LinkedHashMap<>();
    private static final Map<String, String> REGION_PARENT = new HashMap<>();

    private Catalog() {
    }

    static synchronized void load() throws Exception {
        File f = find();
        data = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        int i = 0;
        for (JsonElement e : data.getAsJsonArray("goods")) {
            Goods g = new Goods(e.getAsJsonObject(), i++);
            GOODS.add(g);
            BY_ID.put(g.numIid, g);
            BY_LOG.put(g.logId, g);
        }
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            for (JsonElement ch : c.getAsJsonArray("child")) {
                PARENT_CATEGORY.put(Json.str(ch.getAsJsonObject(), "t_id"), Json.str(c, "t_id"));
            }
        }
        addRegions(data.getAsJsonArray("regions"), "");
        JsonObject v = version();
        Store.putFile("conf", Json.str(v, "oaid_certificate_name"), Store.utf8(Json.str(v, "oaid_certificate_text")), false);
        Server.LOG.info("catalogue " + f + ": " + GOODS.size() + " goods");
    }

    private static void addRegions(JsonArray list, String parent) {
        if (list == null) {
            return;
        }
        for (JsonElement e : list) {
            JsonObject r = e.getAsJsonObject();
            String id = Json.str(r, "id");
            REGIONS.put(id, r);
            REGION_PARENT.put(id, parent);
            addRegions(r.getAsJsonArray("children"), id);
        }
    }

    /** data/catalog.json beside the sources: -Djddserver.catalog, else searched from the working directory and the class location upwards. */
    private static File find() {
        String p = System.getProperty("jddserver.catalog");
        if (p != null) {
            return new File(p);
        }
        List<File> starts = new ArrayList<>();
        starts.add(new File(System.getProperty("user.dir")).getAbsoluteFile());
        try {
            starts.add(new File(Catalog.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception ignored) {
        }
        for (File start : starts) {
            for (File d = start; d != null; d = d.getParentFile()) {
                for (String rel : new String[]{"stubs/server/data/catalog.json", "server/data/catalog.json", "data/catalog.json"}) {
                    File f = new File(d, rel);
                    if (f.isFile()) {
                        return f;
                    }
                }
            }
        }
        throw new IllegalStateException("stubs/server/data/catalog.json not found (set -Djddserver.catalog)");
    }

    // ---- settings and plain sections

    public static JsonObject data() {
        return data;
    }

    public static JsonObject section(String name) {
        return data.getAsJsonObject(name);
    }

    public static JsonObject config() {
        return section("config");
    }

    public static double cfg(String k) {
        return Json.dbl(config(), k, 0);
    }

    public static JsonObject version() {
        return section("version");
    }

    public static JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    // ---- goods

    public static List<Goods> goods() {
        return Collections.unmodifiableList(GOODS);
    }

    public static Goods goods(String numIid) {
        return numIid == null ? null : BY_ID.get(numIid.trim());
    }

    public static Goods byLog(String logId) {
        return logId == null ? null : BY_LOG.get(logId.trim());
    }

    /** The top category id of a (child) category id. */
    public static String topCategory(String category) {
        return PARENT_CATEGORY.getOrDefault(category, category);
    }

    public static String platformName(int userType) {
        switch (userType) {
            case 1:
                return "天猫";
            case 2:
                return "拼多多";
            case 3:
                return "京东";
            case 6:
                return "美团";
            case 7:
                return "唯品会";
            default:
                return "淘宝";
        }
    }

    /** Page of this server that shows a goods; with pid it is the user's rebate link. */
    public static String itemLink(Goods g, String pid) {
        String link = "/h5/item/" + g.numIid;
        if (pid != null && !pid.isEmpty()) {
            link += "?pid=" + URLEncoder.encode(pid, StandardCharsets.UTF_8);
        }
        return link;
    }

    /** The promotion id of a user on a platform ("TB" or "PDD"), from the configured ad zones. */
    public static String pid(Store.User u, String platform) {
        if (u == null) {
            return "";
        }
        JsonObject z = config().getAsJsonObject("adzones").getAsJsonObject(platform);
        long adzone = Json.lng(z, "adzone_base", 0) + u.uid;
        if ("TB".equals(platform)) {
            return "mm_" + Json.str(z, "member") + "_" + Json.str(z, "siteid") + "_" + adzone;
        }
        return Json.str(z, "siteid") + "_" + adzone;
    }

    /** The GOODS object the app parses into GoodsInfo. */
    public static JsonObject goodsJson(Goods g, Store.User u) {
        JsonObject r = g.raw;
        int images = (int) Json.lng(r, "images", 1);
        int details = (int) Json.lng(r, "detail_images", 0);
        List<String> small = new ArrayList<>();
        for (int i = 1; i <= images; i++) {
            small.add(g.pic(i, 800));
        }
        List<String> detail = new ArrayList<>();
        for (int i = 1; i <= details; i++) {
            detail.add("/img/goods_" + g.numIid + "_d" + i + "_750x1000.png");
        }
        String link = itemLink(g, pid(u, g.userType == 2 ? "PDD" : "TB"));
        JsonObject seller = r.has("seller") ? r.getAsJsonObject("seller").deepCopy() : new JsonObject();
        seller.addProperty("mall_id", "shop_" + Integer.toHexString(Json.str(r, "shop_title").hashCode() & 0xffffff));
        seller.addProperty("mall_icon", "/img/shop_" + Integer.toHexString(Json.str(r, "shop_title").hashCode() & 0xffffff) + "_120x120.png");
        seller.addProperty("mall_name", Json.str(r, "shop_title"));
        JsonObject group = g.group;
        double compensate = group == null ? 0 : Json.dbl(group, "compensate_price", 0);
        JsonObject o = Json.obj(
                "type", 0,
                "num_iid", g.numIid,
                "price", g.price,
                "title", g.title,
                "thumb_pic_url", g.pic(1, 400),
                "pic_url", g.pic(1, 800),
                "zk_price", g.zk(),
                "max_commission_price", g.commission(),
                "coupon_price", g.coupon,
                "high_id", 0,
                "type_name", platformName(g.userType),
                "url", link,
                "up_url", 0,
                "volume", String.valueOf(g.volume),
                "user_type", g.userType,
                "category", g.category,
                "c_id", g.category,
                "goods_name", g.title,
                "goods_pic", g.pic(1, 800),
                "status", g.onSale() ? 1 : 0,
                "c_category", topCategory(g.category),
                "c_sort", g.order,
                "small_images", String.join("|", small),
                "url_list", Json.obj("url", link, "mobile_url", link, "short_url", link, "mobile_short_url", link,
                        "targetParam", "", "we_app_web_view_url", "", "we_app_web_view_short_url", ""),
                "seller", seller,
                "goods_desc", Json.str(r, "goods_desc"),
                "shop_title", Json.str(r, "shop_title"),
                "asyncCommissionTag", 0,
                "share_num", Json.lng(r, "share_num", 0) + shares(g),
                "comment", "",
                "is_bargain", r.has("bargain") && r.get("bargain").getAsBoolean() ? 1 : 0,
                "coupon_start_fee", Json.dbl(r, "coupon_start_fee", 0),
                "coupon_remain_count", Json.lng(r, "coupon_remain_count", 0),
                "urlLink", link,
                "commission_rate", g.rate,
                "source_url", link,
                "commission_group_rate", group == null ? 0.0 : Json.dbl(group, "commission_group_rate", 0) / 100 * Catalog.cfg("group_share"),
                "compensate_price", compensate,
                "max_group_commission_price", g.groupCommission(),
                "log_id", g.logId,
                "direct_buy_status", group == null ? 0 : Json.lng(group, "direct_buy_status", 0),
                "none_rate_cfg", Json.obj("group_buy", new JsonArray(), "direct_buy", new JsonArray()),
                "compensate_cfg", new JsonArray(),
                "goodsDetail", detail);
        return o;
    }

    private static long shares(Goods g) {
        long n = 0;
        synchronized (Store.class) {
            for (JsonObject s : Store.rows("share", 0)) {
                if (g.numIid.equals(Json.str(s, "num_iid"))) {
                    n++;
                }
            }
        }
        return n;
    }

    // ---- regions (ids are the usual six-digit area codes)

    public static JsonObject region(String id) {
        return id == null ? null : REGIONS.get(id.trim());
    }

    public static String regionName(String id) {
        JsonObject r = region(id);
        return r == null ? "" : Json.str(r, "name");
    }

    public static String regionParent(String id) {
        return REGION_PARENT.getOrDefault(id, "");
    }

    public static JsonArray regions() {
        return list("regions");
    }
}
