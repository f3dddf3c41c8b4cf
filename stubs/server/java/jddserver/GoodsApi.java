// Part of the replacement server (a stand-in for the app's backend, which can't be had): search, goods info and rebates, shares, similar goods, Taobao cart.
package jddserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Goods, search and rebate-link calls. */
final class GoodsApi {

    private static final Pattern SHARE_LINK = Pattern.compile("/h5/s/([A-Za-z0-9]{6,16})");
    private static final Pattern SHARE_CODE = Pattern.compile("[￥¥$€₤]([A-Za-z0-9]{6,16})[￥¥$€₤]");
    private static final Pattern ITEM_LINK = Pattern.compile("/h5/item/(\\d+)");
    private static final Pattern ID_PARAM = Pattern.compile("[?&#](?:id|num_iid|itemId|item_id|goods_id|sku|skuId)=(\\d{5,})");
    private static final Pattern ID_PAGE = Pattern.compile("/(\\d{5,})\\.html");
    private static final Pattern LINK = Pattern.compile("https?://\\S+");
    private static final Pattern BARGAIN = Pattern.compile("bargain_id=(\\d+)");

    private GoodsApi() {
    }

    static void register() {
        Server.app("search.search", false, GoodsApi::search);
        Server.app("search.getSearchHotList", false, GoodsApi::hotList);
        Server.app("goods.openWindowForGoods", false, GoodsApi::openWindowForGoods);
        Server.app("goods.getGoodsInfo", false, GoodsApi::goodsInfo);
        Server.app("goods.getPddGoodsInfo", false, GoodsApi::goodsInfo);
        Server.app("goods.getVphGoodsInfo", false, GoodsApi::goodsInfo);
        Server.app("goods.getGoodsRecommendList", false, GoodsApi::recommendList);
        Server.app("goods.getShoppingGuide", false, GoodsApi::shoppingGuide);
        Server.app("goods.createGoodsShare", true, GoodsApi::createShare);
        Server.app("goods.getTaoGoodsInfoList", false, GoodsApi::goodsInfoList);
        Server.app("tbk.getTbkCartGoodsList", false, GoodsApi::cartGoods);
        Server.app("tbk.getTbkOrderGoodsList", false, GoodsApi::cartGoods);
        Server.app("activity.setMyrank", true, GoodsApi::setMyrank);
    }

    // ---- search

    /**
     * Goods whose titles hold every word of the keyword, in the categories of cat (tbk_ids), with a
     * coupon when hasCoupon is 1; sort 0 by sales and rebate, 1 price high to low, 2 low to high,
     * 3 by sales. Each platform list is paged on its own.
     */
    private static JsonObject search(Req r) {
        String keyword = r.str("keyword");
        int type = r.num("type", 0);
        if (!keyword.isEmpty()) {
            Store.countSearch(keyword);
        }
        Set<String> cats = new HashSet<>();
        for (String c : r.str("cat").split(",")) {
            if (!c.trim().isEmpty()) {
                cats.add(c.trim());
            }
        }
        List<Catalog.Goods> found = new ArrayList<>();
        for (Catalog.Goods g : Catalog.goods()) {
            if (g.onSale() && titleHolds(g.title, keyword)
                    && (cats.isEmpty() || cats.contains(g.category) || cats.contains(Catalog.topCategory(g.category)))
                    && (r.num("hasCoupon", 0) != 1 || g.coupon > 0)) {
                found.add(g);
            }
        }
        found.sort(sortOrder(r.num("sort", 0)));
        Catalog.Goods first = type == 1 ? Catalog.goods(r.str("num_iid")) : null;
        Map<String, List<JsonObject>> lists = new LinkedHashMap<>();
        String[] names = {"TB", "PDD", "JD", "VPH"};
        int[] types = {1, 2, 3, 7};
        for (int i = 0; i < names.length; i++) {
            List<Catalog.Goods> mine = new ArrayList<>();
            if (type == 0 || type == types[i]) {
                for (Catalog.Goods g : found) {
                    if (platformList(g.userType) == types[i] && g != first) {
                        mine.add(g);
                    }
                }
                if (first != null && types[i] == 1 && r.page() == 1 && platformList(first.userType) == 1) {
                    mine.add(0, first);
                }
            }
            List<JsonObject> out = new ArrayList<>();
            for (Catalog.Goods g : Json.page(mine, r.page(), r.rows(20))) {
                out.add(Catalog.goodsJson(g, r.user));
            }
            lists.put(names[i], out);
        }
        return Json.ok(Json.obj("list", lists, "current", r.page(), "total", found.size()));
    }

    /** The search tab a platform belongs to: Taobao and Tmall share 1. */
    private static int platformList(int userType) {
        return userType == 0 ? 1 : userType;
    }

    static boolean titleHolds(String title, String keyword) {
        String t = title.toLowerCase(Locale.ROOT);
        for (String word : keyword.toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!word.isEmpty() && !t.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private static Comparator<Catalog.Goods> sortOrder(int sort) {
        switch (sort) {
            case 1:
                return Comparator.comparingDouble(Catalog.Goods::zk).reversed().thenComparingInt(g -> g.order);
            case 2:
                return Comparator.comparingDouble(Catalog.Goods::zk).thenComparingInt(g -> g.order);
            case 3:
                return HomeApi.byVolume();
            default:
                return Comparator.comparingDouble((Catalog.Goods g) -> g.volume * (1 + g.rate / 100)).reversed()
                        .thenComparingInt(g -> g.order);
        }
    }

    /** Hot keywords: the most searched first, then the catalogue's; the first three marked hot. */
    private static JsonObject hotList(Req r) {
        Map<String, Integer> counts = Store.searchCounts();
        List<String> words = new ArrayList<>();
        Catalog.list("hot_keywords").forEach(e -> words.add(e.getAsString()));
        for (String k : counts.keySet()) {
            if (!words.contains(k) && counts.get(k) >= 2) {
                words.add(k);
            }
        }
        List<String> base = new ArrayList<>(words);
        words.sort(Comparator.comparingInt((String k) -> -counts.getOrDefault(k, 0)).thenComparingInt(base::indexOf));
        List<JsonObject> out = new ArrayList<>();
        for (String k : words.subList(0, Math.min(10, words.size()))) {
            out.add(Json.obj("title", k, "is_hot", out.size() < 3 ? 1 : 0));
        }
        return Json.ok(out);
    }

    // ---- goods from a copied text

    /** The goods a text names: a share link or code, a goods link, a goods id or a log id. */
    static Catalog.Goods resolve(String text) {
        if (text == null) {
            return null;
        }
        for (Pattern p : new Pattern[]{SHARE_LINK, SHARE_CODE}) {
            Matcher m = p.matcher(text);
            if (m.find()) {
                JsonObject share = Store.share(m.group(1));
                if (share != null) {
                    return Catalog.goods(Json.str(share, "num_iid"));
                }
            }
        }
        for (Pattern p : new Pattern[]{ITEM_LINK, ID_PARAM, ID_PAGE}) {
            Matcher m = p.matcher(text);
            if (m.find() && Catalog.goods(m.group(1)) != null) {
                return Catalog.goods(m.group(1));
            }
        }
        String t = text.trim();
        if (t.matches("\\d{5,}")) {
            return Catalog.goods(t) != null ? Catalog.goods(t) : Catalog.byLog(t);
        }
        return null;
    }

    /**
     * What a copied text is: code 0 a goods with its rebate, 21 a
     * self-operated group-buy goods, 10 several goods (with is_recommend 1), 12 a bargain to help,
     * 9 plain text offered for search (with is_search 1), 20 no rebate.
     */
    private static JsonObject openWindowForGoods(Req r) {
        String content = r.str("content");
        if (r.num("source", 0) == 5) {
            return goodsAnswer(Catalog.byLog(content), r);
        }
        Matcher bargain = BARGAIN.matcher(content);
        if (bargain.find()) {
            return Json.reply(12, "", Json.obj("bargain_id", Long.parseLong(bargain.group(1))));
        }
        Catalog.Goods g = resolve(content);
        if (g != null || LINK.matcher(content).find() || SHARE_CODE.matcher(content).find()) {
            return goodsAnswer(g, r);
        }
        List<Catalog.Goods> matches = new ArrayList<>();
        if (content.length() >= 2) {
            for (Catalog.Goods x : Catalog.goods()) {
                String core = x.coreTitle();
                if (x.onSale() && (content.contains(core) || core.contains(content) || x.title.contains(content))) {
                    matches.add(x);
                }
            }
        }
        matches.sort(HomeApi.byVolume());
        if (matches.size() > 1 && r.num("is_recommend", 0) == 1) {
            List<JsonObject> rest = new ArrayList<>();
            for (Catalog.Goods x : matches.subList(1, Math.min(matches.size(), 11))) {
                rest.add(Catalog.goodsJson(x, r.user));
            }
            recordBrowse(r.user, matches.get(0));
            return Json.reply(10, "", Json.obj("info", Catalog.goodsJson(matches.get(0), r.user), "list", rest));
        }
        if (!matches.isEmpty()) {
            return goodsAnswer(matches.get(0), r);
        }
        if (r.num("is_search", 0) == 1 && !content.isEmpty()) {
            return Json.fail(9, content.length() > 60 ? content.substring(0, 60) : content);
        }
        return Json.fail(20, "该商品暂无返利");
    }

    private static JsonObject goodsAnswer(Catalog.Goods g, Req r) {
        if (g == null || !g.onSale()) {
            return Json.fail(20, "该商品暂无返利");
        }
        recordBrowse(r.user, g);
        return Json.reply(g.group != null ? 21 : 0, "", Catalog.goodsJson(g, r.user));
    }

    static void recordBrowse(Store.User u, Catalog.Goods g) {
        if (u != null) {
            UserDataApi.recordBrowse(u, g);
        }
    }

    // ---- goods details and related lists

    private static JsonObject goodsInfo(Req r) {
        Catalog.Goods g = Catalog.goods(r.str("num_iid"));
        if (g == null) {
            return Json.fail(1, "商品不存在或已下架");
        }
        recordBrowse(r.user, g);
        return Json.ok(Catalog.goodsJson(g, r.user));
    }

    /** Similar goods: same category first, then the same top category, same platform before others. */
    private static JsonObject recommendList(Req r) {
        Catalog.Goods g = Catalog.goods(r.str("num_iid"));
        List<Catalog.Goods> list = new ArrayList<>();
        if (g != null) {
            for (Catalog.Goods x : Catalog.goods()) {
                if (x != g && x.onSale() && Catalog.topCategory(x.category).equals(Catalog.topCategory(g.category))) {
                    list.add(x);
                }
            }
            list.sort(Comparator.comparing((Catalog.Goods x) -> !x.category.equals(g.category))
                    .thenComparing(x -> x.userType != g.userType).thenComparing(HomeApi.byVolume()));
        }
        return Json.ok(HomeApi.pageOf(list, r, 20, "list"));
    }

    /** "Guess you like" under a goods: other goods of its platform, other categories first, by sales. */
    private static JsonObject shoppingGuide(Req r) {
        Catalog.Goods g = Catalog.goods(r.str("num_iid"));
        int type = g != null ? g.userType : r.num("type", 1);
        List<Catalog.Goods> list = new ArrayList<>();
        for (Catalog.Goods x : Catalog.goods()) {
            if (x != g && x.onSale() && platformList(x.userType) == platformList(type)) {
                list.add(x);
            }
        }
        list.sort(Comparator.comparing((Catalog.Goods x) -> g != null && x.category.equals(g.category)).thenComparing(HomeApi.byVolume()));
        return Json.ok(HomeApi.pageOf(list, r, 20, "list"));
    }

    /** SHAREINFO of a goods for the user: share link and code (kl_txt), pictures and share text. */
    private static JsonObject createShare(Req r) {
        Catalog.Goods g = Catalog.goods(r.str("num_iid"));
        if (g == null || !g.onSale()) {
            return Json.fail(1, "该商品已下架，无法分享");
        }
        String code = Store.shareCode(r.user.uid, g.numIid);
        synchronized (Store.class) {
            Store.rows("share", 0).add(Json.obj("uid", r.user.uid, "num_iid", g.numIid, "code", code, "time", Store.now()));
        }
        JsonObject j = Catalog.goodsJson(g, r.user);
        String link = "/h5/s/" + code;
        String kl = "￥" + code + "￥";
        StringBuilder text = new StringBuilder();
        text.append(g.title).append("\n【在售价】").append(Json.money(g.price)).append("元");
        if (g.coupon > 0) {
            text.append("\n【券后价】").append(Json.money(g.zk())).append("元");
        }
        text.append("\n【下单链接】").append(r.base).append(link);
        if (g.userType < 2) {
            text.append("\n复制此条信息，").append(kl).append("打开【手机淘宝】即可查看");
        }
        return Json.ok(Json.obj(
                "title", g.title,
                "price", g.price,
                "coupon_price", g.coupon,
                "max_commission_price", g.commission(),
                "small_images", j.get("small_images"),
                "pic_url", j.get("pic_url"),
                "jump_url", link,
                "share_url", link,
                "kl_txt", kl,
                "content", text.toString(),
                "volume", g.volume,
                "user_type", g.userType));
    }

    /** Goods of a comma list of ids (the dormant collection screen). */
    private static JsonObject goodsInfoList(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : r.str("content").split(",")) {
            Catalog.Goods g = Catalog.goods(id);
            if (g != null) {
                out.add(Catalog.goodsJson(g, r.user));
            }
        }
        return Json.ok(out);
    }

    /**
     * Rebates of the goods in a Taobao cart (ids scraped by the app). Only goods of the catalogue
     * are known here; client_get 0 tells the app to take these figures as they are and fetch no
     * links from Taobao.
     */
    private static JsonObject cartGoods(Req r) {
        List<JsonObject> out = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        long couponEnd = (Store.now() / 86400 + 8) * 86400 * 1000 - 1;
        for (String id : r.str("content").split(",")) {
            Catalog.Goods g = Catalog.goods(id);
            if (g == null || !seen.add(g.numIid) || !(g.userType == 0 || g.userType == 1)) {
                continue;
            }
            JsonObject j = Catalog.goodsJson(g, r.user);
            out.add(Json.obj("num_iid", g.numIid, "price", g.price, "title", g.title, "thumb_pic_url", j.get("thumb_pic_url"),
                    "pic_url", j.get("pic_url"), "zk_price", g.zk(), "max_commission_price", g.commission(),
                    "coupon_price", g.coupon, "high_id", 0, "url", j.get("url"), "up_url", 0, "volume", g.volume,
                    "user_type", g.userType, "category", g.category, "shop_title", j.get("shop_title"), "get_link", "",
                    "isTbk", 1, "goods_num", 1, "coupon_end_time", g.coupon > 0 ? couponEnd : 0,
                    "asyncCommissionTag", 0, "max_commission_rate", g.rate));
        }
        return Json.ok(Json.obj("list", out, "def_commission_rate", Catalog.cfg("def_commission_rate"), "client_get", 0,
                "r_id", r.user == null ? "" : r.user.relationId, "js_coupon", "", "js_detail", ""));
    }

    private static JsonObject setMyrank(Req r) {
        synchronized (Store.class) {
            Store.rows("myrank", r.uid()).add(Json.obj("loss", r.str("loss"), "my_highest_order", r.str("my_highest_order"),
                    "tb_openid", r.str("tb_openid"), "time", Store.now()));
        }
        return Json.okMsg("已记录");
    }
}
