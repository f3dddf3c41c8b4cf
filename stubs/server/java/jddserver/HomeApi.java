// Part of the replacement server (a stand-in for the app's backend, which can't be had): home content, categories, ads, columns and platform channels.
package jddserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Home content calls, plus the "guess you like" lists of the home and group-buy pages. */
final class HomeApi {

    private HomeApi() {
    }

    static void register() {
        Server.app("advertising.getIndexContentNew", false, HomeApi::indexContent);
        Server.app("advertising.getIndexContentSon", false, HomeApi::indexContentSon);
        Server.app("goods.getPlatformHotGoodsList", false, HomeApi::platformHotGoods);
        Server.app("advertising.getTbkCategory", false, r -> Json.ok(categories()));
        Server.app("advertising.getAdvertisingList", false, HomeApi::advertising);
        Server.app("column.getColumnGoodsList", false, HomeApi::columnGoods);
        Server.app("column.getColumnCategoryList", false, HomeApi::columnCategories);
        Server.app("goods.getTaoShoppingGuide", false, HomeApi::taoShoppingGuide);
        Server.app("goods_group.getShoppingGuide", false, HomeApi::groupShoppingGuide);
    }

    private static JsonObject indexContent(Req r) {
        JsonObject index = Catalog.section("index");
        JsonObject o = new JsonObject();
        o.add("banner_info", banners(index.getAsJsonArray("banner_info"), r));
        o.add("ico_list", banners(index.getAsJsonArray("ico_list"), r));
        o.add("selection_list", banners(index.getAsJsonArray("selection_list"), r));
        o.add("middle_adv", banner(index.getAsJsonObject("middle_adv"), r));
        o.add("search_info", index.get("search_info"));
        return Json.ok(o);
    }

    private static JsonObject indexContentSon(Req r) {
        String ptype = r.str("ptype");
        JsonObject son = Catalog.section("index_son").getAsJsonObject(ptype);
        if (son == null) {
            return Json.fail(1, "暂无该平台的内容");
        }
        int userType = Integer.parseInt(ptype);
        List<JsonObject> hot = new ArrayList<>();
        for (Catalog.Goods g : sorted(platform(userType, ""), byVolume())) {
            if (hot.size() < 6) {
                hot.add(Catalog.goodsJson(g, r.user));
            }
        }
        List<JsonObject> searchHot = new ArrayList<>();
        for (JsonElement k : son.getAsJsonArray("search_hot")) {
            searchHot.add(Json.obj("title", k.getAsString(), "is_hot", 0));
        }
        List<JsonObject> channels = new ArrayList<>();
        int sort = 0;
        for (JsonElement c : son.getAsJsonArray("channels")) {
            String id = Json.str(c.getAsJsonObject(), "id");
            String name = Json.str(c.getAsJsonObject(), "name");
            channels.add(Json.obj("id", id, "name", name, "t_id", id, "t_title", name, "parent_id", "0", "tbk_ids", "",
                    "t_sort", String.valueOf(++sort), "state", 1, "pic", "", "child", new JsonArray()));
        }
        return Json.ok(Json.obj(
                "bg_pic", banner(son.getAsJsonObject("bg_pic"), r),
                "top_info", banner(son.getAsJsonObject("top_info"), r),
                "search_hot", searchHot,
                "search_txt", Json.str(son, "search_txt"),
                "banner", banners(son.getAsJsonArray("banner"), r),
                "ico_list", banners(son.getAsJsonArray("ico_list"), r),
                "goods_hot", hot,
                "channel_type", channels));
    }

    private static JsonObject platformHotGoods(Req r) {
        List<Catalog.Goods> list = sorted(platform(r.num("ptype", 0), r.str("eliteId")), byVolume());
        return Json.ok(pageOf(list, r, 20, "rows"));
    }

    /** The category tree (CATEGORY with child[]); a top category's tbk_ids lists its children. */
    static JsonArray categories() {
        JsonArray out = new JsonArray();
        int sort = 0;
        for (JsonElement e : Catalog.list("categories")) {
            JsonObject c = e.getAsJsonObject();
            String tid = Json.str(c, "t_id");
            List<String> ids = new ArrayList<>();
            JsonArray child = new JsonArray();
            int childSort = 0;
            for (JsonElement ce : c.getAsJsonArray("child")) {
                JsonObject ch = ce.getAsJsonObject();
                ids.add(Json.str(ch, "t_id"));
                child.add(Json.obj("t_id", Json.str(ch, "t_id"), "t_title", Json.str(ch, "t_title"), "parent_id", tid,
                        "tbk_ids", Json.str(ch, "t_id"), "t_sort", String.valueOf(++childSort), "state", 1, "pic", Json.str(ch, "pic")));
            }
            out.add(Json.obj("t_id", tid, "t_title", Json.str(c, "t_title"), "parent_id", "0", "tbk_ids", String.join(",", ids),
                    "t_sort", String.valueOf(++sort), "state", 1, "pic", Json.str(c, "pic"), "id", tid, "name", Json.str(c, "t_title"),
                    "child", child));
        }
        return out;
    }

    /** Ads of a type that run now; type 5 (launch) also brings the pop-ups (type 6). */
    private static JsonObject advertising(Req r) {
        int type = r.num("ad_type", 0);
        long now = Store.now();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Catalog.list("ads")) {
            JsonObject ad = e.getAsJsonObject();
            int t = (int) Json.lng(ad, "ad_type", 0);
            boolean running = Json.lng(ad, "starttime", 0) <= now && now < Json.lng(ad, "endtime", Long.MAX_VALUE);
            if (running && (t == type || (type == 5 && t == 6))) {
                rows.add(banner(ad, r));
            }
        }
        return Json.ok(Json.obj("rows", rows, "total", rows.size()));
    }

    /**
     * Column goods: c_type 1 is the 9.9 column (after-coupon price up to nine_max_price, by top
     * category c_category), 2 the super-rebate column (rate from super_rebate_min_rate, highest
     * rebate first), 3 the best sellers, any other the goods of platform `type`.
     */
    private static JsonObject columnGoods(Req r) {
        int cType = r.num("c_type", 0);
        List<Catalog.Goods> list = new ArrayList<>();
        for (Catalog.Goods g : Catalog.goods()) {
            if (!g.onSale()) {
                continue;
            }
            boolean in;
            if (cType == 1) {
                in = g.zk() <= Catalog.cfg("nine_max_price")
                        && (!r.has("c_category") || r.str("c_category").equals(Catalog.topCategory(g.category)));
            } else if (cType == 2) {
                in = g.rate >= Catalog.cfg("super_rebate_min_rate");
            } else if (cType == 3) {
                in = true;
            } else {
                in = g.userType == r.num("type", -1);
            }
            if (in) {
                list.add(g);
            }
        }
        list.sort(cType == 2 ? Comparator.comparingDouble(Catalog.Goods::commission).reversed() : byVolume());
        JsonObject page = pageOf(list, r, 20, "rows");
        for (JsonElement e : page.getAsJsonArray("rows")) {
            e.getAsJsonObject().addProperty("c_type", cType);
        }
        return Json.ok(page);
    }

    /** Categories of the 9.9 column: the top categories that have goods in it. */
    private static JsonObject columnCategories(Req r) {
        Map<String, Integer> count = new LinkedHashMap<>();
        for (Catalog.Goods g : Catalog.goods()) {
            if (g.onSale() && g.zk() <= Catalog.cfg("nine_max_price")) {
                count.merge(Catalog.topCategory(g.category), 1, Integer::sum);
            }
        }
        List<JsonObject> out = new ArrayList<>();
        int sort = 0;
        for (JsonElement e : Catalog.list("categories")) {
            JsonObject c = e.getAsJsonObject();
            String tid = Json.str(c, "t_id");
            sort++;
            if (count.containsKey(tid)) {
                out.add(Json.obj("column_category_pic", Json.str(c, "pic"), "column_category_name", Json.str(c, "t_title"),
                        "column_category_id", tid, "put_goods_num", String.valueOf(count.get(tid)), "c_sort", String.valueOf(sort),
                        "c_time", "0", "c_type", r.num("c_type", 1), "c_status", 1));
            }
        }
        return Json.ok(out);
    }

    /**
     * Home "guess you like": Taobao and Tmall goods, those of the categories the user looked at
     * lately first, then by sales.
     */
    private static JsonObject taoShoppingGuide(Req r) {
        Set<String> liked = browsedCategories(r.user);
        List<Catalog.Goods> list = new ArrayList<>();
        for (Catalog.Goods g : Catalog.goods()) {
            if (g.onSale() && (g.userType == 0 || g.userType == 1)) {
                list.add(g);
            }
        }
        list.sort(Comparator.comparing((Catalog.Goods g) -> !liked.contains(Catalog.topCategory(g.category))).thenComparing(byVolume()));
        List<JsonObject> out = new ArrayList<>();
        for (Catalog.Goods g : Json.page(list, r.page(), r.rows(20))) {
            out.add(Catalog.goodsJson(g, r.user));
        }
        return Json.ok(out);
    }

    /** Group-buy "guess you like" (GOODSLIKE rows); clipboard is the goods link the app sends back to openWindowForGoods. */
    private static JsonObject groupShoppingGuide(Req r) {
        List<Catalog.Goods> list = new ArrayList<>();
        for (Catalog.Goods g : Catalog.goods()) {
            if (g.onSale() && g.group != null) {
                list.add(g);
            }
        }
        list.sort(byVolume());
        int rows = r.rows(20);
        List<JsonObject> out = new ArrayList<>();
        for (Catalog.Goods g : Json.page(list, r.page(), rows)) {
            JsonObject j = Catalog.goodsJson(g, r.user);
            out.add(Json.obj("coupon_price", g.coupon, "zk_price", g.zk(), "price", g.price, "category", g.category,
                    "title", g.title, "pic_url", j.get("pic_url"), "thumb_pic_url", j.get("thumb_pic_url"),
                    "max_commission_price", g.commission(), "max_group_commission_price", g.groupCommission(),
                    "volume", g.volume, "coupon_remain_count", Json.str(g.raw, "coupon_remain_count", "0"),
                    "clipboard", Catalog.itemLink(g, ""), "shop_title", Json.str(g.raw, "shop_title"), "url", j.get("url"),
                    "num_iid", g.numIid, "share_num", j.get("share_num"), "small_images", j.get("small_images"),
                    "white_image", j.get("pic_url"), "commission_rate", String.valueOf(g.rate),
                    "coupon_start_fee", Json.dbl(g.raw, "coupon_start_fee", 0), "user_type", g.userType, "up_url", 0));
        }
        boolean next = r.page() * rows < list.size();
        return Json.ok(Json.obj("rows", out, "is_next", next ? 1 : 0, "total", list.size(), "current", r.page()));
    }

    // ---- shared helpers

    /** Goods of a platform (2 PDD, 3 JD, …), of one channel when given. */
    static List<Catalog.Goods> platform(int userType, String channel) {
        List<Catalog.Goods> list = new ArrayList<>();
        for (Catalog.Goods g : Catalog.goods()) {
            if (!g.onSale() || g.userType != userType) {
                continue;
            }
            if (!channel.isEmpty()) {
                boolean in = false;
                if (g.raw.has("channels")) {
                    for (JsonElement c : g.raw.getAsJsonArray("channels")) {
                        in |= channel.equals(c.getAsString());
                    }
                }
                if (!in) {
                    continue;
                }
            }
            list.add(g);
        }
        return list;
    }

    static Comparator<Catalog.Goods> byVolume() {
        return Comparator.comparingLong((Catalog.Goods g) -> g.volume).reversed().thenComparingInt(g -> g.order);
    }

    static List<Catalog.Goods> sorted(List<Catalog.Goods> list, Comparator<Catalog.Goods> c) {
        list.sort(c);
        return list;
    }

    /** A page object {<key>:[GOODS], total, current, rowCount}. */
    static JsonObject pageOf(List<Catalog.Goods> list, Req r, int defRows, String key) {
        int rows = r.rows(defRows);
        List<JsonObject> out = new ArrayList<>();
        for (Catalog.Goods g : Json.page(list, r.page(), rows)) {
            out.add(Catalog.goodsJson(g, r.user));
        }
        return Json.obj(key, out, "total", list.size(), "current", r.page(), "rowCount", rows);
    }

    /** Top categories of the goods the user looked at. */
    static Set<String> browsedCategories(Store.User u) {
        Set<String> out = new HashSet<>();
        if (u == null) {
            return out;
        }
        synchronized (Store.class) {
            for (JsonObject b : Store.rows("browse", u.uid)) {
                Catalog.Goods g = Catalog.goods(Json.str(b, "item_id"));
                if (g != null) {
                    out.add(Catalog.topCategory(g.category));
                }
            }
        }
        return out;
    }

    static JsonArray banners(JsonArray list, Req r) {
        JsonArray out = new JsonArray();
        if (list != null) {
            for (JsonElement e : list) {
                out.add(banner(e.getAsJsonObject(), r));
            }
        }
        return out;
    }

    /** A BANNER; a jump to /GoodsDetail naming a goods gets that goods as its targetParam. */
    static JsonObject banner(JsonObject b, Req r) {
        if (b == null) {
            return null;
        }
        JsonObject o = b.deepCopy();
        JsonObject jump = o.has("jump_url") && o.get("jump_url").isJsonObject() ? o.getAsJsonObject("jump_url") : null;
        JsonObject list = jump != null && jump.has("list") ? jump.getAsJsonObject("list") : null;
        if (list != null && list.has("goods")) {
            Catalog.Goods g = Catalog.goods(Json.str(list, "goods"));
            list.remove("goods");
            if (g != null) {
                list.addProperty("targetParam", Json.GSON.toJson(Json.absolute(Catalog.goodsJson(g, r.user), r.base)));
                jump.addProperty("user_type", g.userType);
            }
        }
        return o;
    }
}
