// Part of the replacement server (a stand-in for the app's backend, which can't be had): the self-operated shop — goods pages, specs, group-buy orders, logistics.
package jddserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Self-operated shop calls. Orders are kept per buyer ("group_order" rows). No payment service can be
 * reached from here: getPayParams hands out a payment request, the app's payment stand-ins answer
 * unpaid, and an order stays to be paid (state 0) until
 * it is cancelled (4) or its pay deadline passes (closed, 6). States as the app reads them: 0 to
 * pay, 1 to ship (group_state 0 while the group forms), 2 to receive, 3 done, 4 cancelled,
 * 6 closed, 7 refunding, 8 refunded. Stock is the SKU quantity less what open orders hold.
 */
final class OrderApi {

    private static final String ORDER = "jdd.member.groupOrder.";
    private static final Pattern PAGE_GOODS = Pattern.compile("data-num-iid=\"(\\d+)\"");
    private static final Pattern SHOP_PRICE = Pattern.compile("\"id\":\"J_(\\w+)\",\"p\":\"([\\d.]+)\"");
    private static final String[] STATE_NAMES = {"待付款", "待发货", "待收货", "已完成", "已取消", "已关闭", "已关闭", "退款中", "已退款"};

    private OrderApi() {
    }

    static void register() {
        Server.rpc("jdd.old.goods_group.parseGoodsHtml", false, OrderApi::parseGoodsHtml);
        Server.rpc("jdd.old.goods_group.openWindowForGoodsLog", false, OrderApi::goodsByLog);
        Server.rpc("jdd.old.goods_group.verifyGroupOrder", false, OrderApi::verify);
        Server.rpc(ORDER + "create", true, OrderApi::create);
        Server.rpc(ORDER + "list", true, OrderApi::list);
        Server.rpc(ORDER + "info", true, OrderApi::info);
        Server.rpc(ORDER + "cancel", true, OrderApi::cancel);
        Server.rpc(ORDER + "confirmReceipt", true, OrderApi::confirmReceipt);
        Server.rpc(ORDER + "getPayParams", true, OrderApi::payParams);
        Server.rpc("jdd.member.GroupOrder.getOrderLogistics", true, OrderApi::logistics);
        Server.app("goods_group.getGroupOrderCount", true, OrderApi::orderCount);
    }

    // ---- goods page and specs

    /**
     * GOODSHTML of a self-operated goods. A shop bundle (type 3, as JdDataUtils puts the shop's answers together) names
     * its goods in the item answer (skuInfoCBH) and prices its SKUs in the price list; it must be the log_id's goods.
     * Other pages are known by their log_id, else by the goods id the page carries.
     */
    private static JsonObject parseGoodsHtml(Req r) {
        String html = r.str("html");
        Catalog.Goods g = Catalog.byLog(r.str("log_id"));
        Map<String, Double> prices = new HashMap<>();
        if (r.num("type", 0) == 3) {
            JsonObject item = shopItem(html);
            Catalog.Goods paged = item == null ? null : Catalog.goods(Json.str(item, "skuId"));
            g = paged != null && (g == null || g == paged) ? paged : null;
            Matcher m = SHOP_PRICE.matcher(html);
            while (m.find()) {
                prices.put(m.group(1), Double.parseDouble(m.group(2)));
            }
        } else if (g == null) {
            Matcher m = PAGE_GOODS.matcher(html);
            g = m.find() ? Catalog.goods(m.group(1)) : null;
        }
        if (g == null) {
            return Json.fail(1, "商品页面解析失败");
        }
        GoodsApi.recordBrowse(r.user, g);
        JsonObject info = Catalog.goodsJson(g, r.user);
        JsonObject group = g.group;
        List<String> basicText = new ArrayList<>();
        JsonArray basic = new JsonArray();
        JsonArray props = new JsonArray();
        JsonObject skus = new JsonObject();
        List<String> propNames = new ArrayList<>();
        if (group != null) {
            for (JsonElement e : group.getAsJsonArray("basic")) {
                basic.add(e);
                for (Map.Entry<String, JsonElement> kv : e.getAsJsonObject().entrySet()) {
                    basicText.add(kv.getKey() + " " + kv.getValue().getAsString());
                }
            }
            for (JsonElement e : group.getAsJsonArray("props")) {
                JsonObject p = e.getAsJsonObject();
                propNames.add(Json.str(p, "name"));
                JsonArray values = new JsonArray();
                for (JsonElement v : p.getAsJsonArray("values")) {
                    values.add(Json.obj("image", "", "vid", Json.str(v.getAsJsonObject(), "vid"), "name", Json.str(v.getAsJsonObject(), "name")));
                }
                props.add(Json.obj("pid", Json.lng(p, "pid", 0), "name", Json.str(p, "name"), "values", values));
            }
            synchronized (Store.class) {
                for (JsonElement e : group.getAsJsonArray("skus")) {
                    JsonObject s = e.getAsJsonObject();
                    double price = prices.getOrDefault(Json.str(s, "sku_id"), Json.dbl(s, "price", g.price));
                    skus.add(Json.str(s, "path"), Json.obj("skuId", Json.str(s, "sku_id"), "image", "",
                            "price", Json.obj("priceText", Json.money(price), "priceMoney", Math.round(price * 100)),
                            "quantity", stock(g, s)));
                }
            }
        }
        List<String> images = new ArrayList<>();
        for (String pic : Json.str(info, "small_images").split("\\|")) {
            images.add(pic);
        }
        JsonArray detail = new JsonArray();
        for (JsonElement e : info.getAsJsonArray("goodsDetail")) {
            detail.add(Json.obj("img", e.getAsString(), "width", 750, "height", 1000));
        }
        JsonObject item = Json.obj(
                "itemId", g.numIid,
                "title", g.title,
                "images", images,
                "basic", basic,
                "basicText", String.join("  ", basicText),
                "skuText", propNames.isEmpty() ? "" : "请选择 " + String.join(" ", propNames),
                "detailDescUrl", Catalog.itemLink(g, ""),
                "videos", null,
                "detailDesc", detail,
                "skuInfo", Json.obj("props", props, "skus", skus),
                "url", Catalog.itemLink(g, ""));
        String msg = g.groupCommission() > 0 ? "拼团成功返¥" + Json.money(g.groupCommission()) : "";
        return Json.ok(Json.obj("rebate_info_msg", msg, "rebate_info", info, "item", item));
    }

    /** The item of the shop's item answer in a bundle ("skuInfoCBH({"item":{…}});"), or null. */
    private static JsonObject shopItem(String html) {
        int i = html.indexOf("skuInfoCBH(");
        if (i < 0) {
            return null;
        }
        try {
            JsonReader reader = new JsonReader(new StringReader(html.substring(i + "skuInfoCBH(".length())));
            reader.setLenient(true);
            JsonElement answer = JsonParser.parseReader(reader);
            return answer.isJsonObject() && answer.getAsJsonObject().has("item") ? answer.getAsJsonObject().getAsJsonObject("item") : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** GOODS of a log id (chat cards, buy again). */
    private static JsonObject goodsByLog(Req r) {
        Catalog.Goods g = Catalog.byLog(r.str("log_id"));
        if (g == null || !g.onSale()) {
            return Json.fail(1, "商品不存在或已下架");
        }
        GoodsApi.recordBrowse(r.user, g);
        return Json.ok(Catalog.goodsJson(g, r.user));
    }

    /** A SKU of a group-buy goods by id ("0" or none: the only SKU, if there is just one). */
    private static JsonObject sku(Catalog.Goods g, String skuId) {
        JsonArray skus = g.group.getAsJsonArray("skus");
        for (JsonElement e : skus) {
            if (Json.str(e.getAsJsonObject(), "sku_id").equals(skuId)) {
                return e.getAsJsonObject();
            }
        }
        return skus.size() == 1 && (skuId.isEmpty() || "0".equals(skuId)) ? skus.get(0).getAsJsonObject() : null;
    }

    /** What is left of a SKU: its quantity less the pieces open orders hold (Store lock held). */
    private static long stock(Catalog.Goods g, JsonObject sku) {
        long held = 0;
        for (Store.User u : Store.users()) {
            for (JsonObject o : Store.rows("group_order", u.uid)) {
                long state = Json.lng(o, "state", 0);
                if (g.numIid.equals(Json.str(o, "num_iid")) && Json.str(sku, "sku_id").equals(Json.str(o, "sku"))
                        && state != 4 && state != 6 && state != 8) {
                    held += Json.lng(o, "num", 0);
                }
            }
        }
        return Math.max(0, Json.lng(sku, "quantity", 0) - held);
    }

    /** "重量:5斤 果径:75mm" of a SKU path "1:11;2:21". */
    private static String skuText(Catalog.Goods g, JsonObject sku) {
        List<String> parts = new ArrayList<>();
        for (String pv : Json.str(sku, "path").split(";")) {
            String[] kv = pv.split(":");
            for (JsonElement e : g.group.getAsJsonArray("props")) {
                JsonObject p = e.getAsJsonObject();
                if (kv.length == 2 && Json.str(p, "pid").equals(kv[0])) {
                    for (JsonElement v : p.getAsJsonArray("values")) {
                        if (Json.str(v.getAsJsonObject(), "vid").equals(kv[1])) {
                            parts.add(Json.str(p, "name") + ":" + Json.str(v.getAsJsonObject(), "name"));
                        }
                    }
                }
            }
        }
        return String.join(" ", parts);
    }

    /**
     * GOODSORDER of buying num pieces of a SKU: unit price, unit price after the coupon, the coupon
     * over all pieces, freight, pay price, cashback (group-buy or direct rate), compensation of a
     * failed group and the stock left.
     */
    private static JsonObject quote(Catalog.Goods g, JsonObject sku, int num, int buyType, JsonObject address) {
        double price = Json.dbl(sku, "price", g.price);
        double zk = Json.round2(Math.max(0, price - g.coupon));
        double freight = Json.dbl(Catalog.section("shop"), "freight", 0);
        double rate = buyType == 1 ? Json.dbl(g.group, "commission_group_rate", 0) / 100 * Catalog.cfg("group_share")
                : g.rate / 100 * Catalog.cfg("user_share");
        JsonObject o = Json.obj(
                "id", Long.parseLong(g.logId),
                "type", g.userType,
                "error_msg", "",
                "address_info", address,
                "num_iid", g.numIid,
                "sku", Json.str(sku, "sku_id"),
                "discounts_price", Json.round2((price - zk) * num),
                "pic_url", g.pic(1, 400),
                "title", g.title,
                "price", price,
                "buy_num", num,
                "quantity", stock(g, sku),
                "pay_price", Json.round2(zk * num + freight),
                "coupon_price", g.coupon,
                "zk_price", zk,
                "freight_price", freight,
                "commission_price", Json.round2(zk * num * rate),
                "compensate_price", buyType == 1 ? Json.dbl(g.group, "compensate_price", 0) : 0.0,
                "subsidized_price", 0.0,
                "skuPropTxt", skuText(g, sku));
        JsonObject skuInfo = o.deepCopy();
        skuInfo.remove("address_info");
        o.add("sku_info", skuInfo);
        return o;
    }

    /** The address an order goes to: the one chosen, else (def_address 1) the default one. */
    private static JsonObject address(Req r) {
        if (r.user == null) {
            return null;
        }
        List<JsonObject> rows = Store.rows("address", r.uid());
        JsonObject chosen = null;
        for (JsonObject a : rows) {
            if (r.lng("address_id", 0) > 0 && Json.lng(a, "id", 0) == r.lng("address_id", 0)) {
                chosen = a;
            } else if (chosen == null && r.num("def_address", 0) == 1 && Json.lng(a, "is_default", 0) == 1) {
                chosen = a;
            }
        }
        return chosen == null ? null : chosen.deepCopy();
    }

    /** Why a buy of goods g with this buy type and spec can't go on; null when it can. */
    private static JsonObject refusal(Catalog.Goods g, int buyType, JsonObject sku) {
        if (g == null || g.group == null || !g.onSale()) {
            return Json.fail(1, "该商品暂不支持下单");
        }
        if (buyType == 0 && Json.lng(g.group, "direct_buy_status", 0) != 1) {
            return Json.fail(1, "该商品不支持直接购买");
        }
        return sku == null ? Json.fail(1, "请选择商品规格") : null;
    }

    /**
     * Checks a buy and prices it. Code 9 when more pieces are asked than are left: data then
     * holds the quote for what is left and error_msg says so.
     */
    private static JsonObject verify(Req r) {
        Catalog.Goods g = Catalog.byLog(r.str("log_id"));
        int buyType = r.num("buy_type", 1);
        JsonObject sku = g == null || g.group == null ? null : sku(g, r.str("sku"));
        JsonObject refusal = refusal(g, buyType, sku);
        if (refusal != null) {
            return refusal;
        }
        int num = Math.max(1, r.num("buy_num", 1));
        synchronized (Store.class) {
            JsonObject address = address(r);
            long left = stock(g, sku);
            if (left < 1) {
                return Json.reply(1, "该规格已售罄", quote(g, sku, 1, buyType, address));
            }
            if (num > left) {
                JsonObject q = quote(g, sku, (int) left, buyType, address);
                String msg = "库存不足，最多可购买" + left + "件";
                q.addProperty("error_msg", msg);
                return Json.reply(9, msg, q);
            }
            return Json.ok(quote(g, sku, num, buyType, address));
        }
    }

    private static JsonObject create(Req r) {
        Catalog.Goods g = Catalog.byLog(r.str("log_id"));
        int buyType = r.num("buy_type", 1);
        JsonObject sku = g == null || g.group == null ? null : sku(g, r.str("sku"));
        JsonObject refusal = refusal(g, buyType, sku);
        if (refusal != null) {
            return refusal;
        }
        int num = Math.max(1, r.num("buy_num", 1));
        JsonObject order;
        synchronized (Store.class) {
            JsonObject address = address(r);
            if (address == null) {
                return Json.fail(1, "请选择收货地址");
            }
            if (num > stock(g, sku)) {
                return Json.fail(1, "库存不足，请减少购买数量");
            }
            JsonObject q = quote(g, sku, num, buyType, address);
            long id = 100000 + Store.nextId("group_order");
            long now = Store.now();
            double price = Json.dbl(q, "price", 0);
            order = Json.obj(
                    "order_id", String.valueOf(id),
                    "order_no", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now * 1000)) + id,
                    "uid", r.uid(),
                    "type", g.userType,
                    "num_iid", g.numIid,
                    "sku", Json.str(sku, "sku_id"),
                    "buy_type", buyType,
                    "state", 0,
                    "group_state", 0,
                    "pay_state", 0,
                    "pay_type", 0,
                    "pay_time", 0,
                    "post_sale", 0,
                    "last_post_sale_id", "",
                    "refund_amount", 0.0,
                    "goods_name", g.title,
                    "num", num,
                    "price", price,
                    "order_amount", Json.round2(price * num),
                    "discount_amount", Json.dbl(q, "discounts_price", 0),
                    "freight", Json.dbl(q, "freight_price", 0),
                    "pay_amount", Json.dbl(q, "pay_price", 0),
                    "cashback", Json.dbl(q, "commission_price", 0),
                    "indemnity", Json.dbl(q, "compensate_price", 0),
                    "source_log_id", g.logId,
                    "store", Json.str(g.raw, "shop_title"),
                    "type_ico", terraceIcon(g.userType),
                    "address_info", address,
                    "sku_info", q.getAsJsonObject("sku_info"),
                    "remarks", r.str("remarks"),
                    "order_time", now,
                    "pay_deadline", now + (long) (Json.dbl(Catalog.section("shop"), "pay_minutes", 30) * 60),
                    "events", new JsonArray());
            event(order, "订单已提交，等待付款", "待付款");
            Store.rows("group_order", r.uid()).add(0, order);
            IncomeApi.refreshEstimates(r.user);
        }
        Server.LOG.info("order " + Json.str(order, "order_no") + " by uid=" + r.uid() + ": " + g.title + " x" + num);
        changed(r.user, order, "订单已提交", "请在" + (long) Json.dbl(Catalog.section("shop"), "pay_minutes", 30) + "分钟内完成支付，超时订单将自动关闭", r.base);
        return Json.ok(Json.obj("order", orderJson(order)));
    }

    static String terraceIcon(int userType) {
        return Json.str(Catalog.section("shop").getAsJsonObject("terrace_icons"), String.valueOf(userType));
    }

    private static void event(JsonObject order, String context, String status) {
        order.getAsJsonArray("events").add(Json.obj("time", Store.now(), "context", context, "status", status));
    }

    /** Tells the buyer an order changed: the order screens refresh (IM command) and a notice goes to 订单通知. */
    private static void changed(Store.User u, JsonObject order, String title, String remark, String base) {
        Notices.command(u, Json.obj("type", 1, "command", Json.obj("page", 1, "order_id", Json.str(order, "order_id"))), 0);
        Notices.system(u, Notices.ORDERS, title, new String[][]{
                {"first", title + "：" + Json.str(order, "goods_name"), "#333333"},
                {"keyword1", "订单编号：" + Json.str(order, "order_no"), "#666666"},
                {"keyword2", "订单金额：¥" + Json.money(Json.dbl(order, "pay_amount", 0)), "#666666"},
                {"remark", remark, "#999999"}},
                Notices.link("jdd://SpellOrderDetail", Json.str(order, "order_id"), "查看订单"), base);
    }

    /** Closes the unpaid orders of a user whose pay deadline has passed; each closed one is told to its buyer. */
    static void expire(Store.User u, String base) {
        List<JsonObject> closed = new ArrayList<>();
        synchronized (Store.class) {
            long now = Store.now();
            for (JsonObject o : Store.rows("group_order", u.uid)) {
                if (Json.lng(o, "state", 0) == 0 && now > Json.lng(o, "pay_deadline", Long.MAX_VALUE)) {
                    o.addProperty("state", 6);
                    o.addProperty("close_time", Json.lng(o, "pay_deadline", now));
                    event(o, "超时未支付，订单已自动关闭", "已关闭");
                    closed.add(o);
                }
            }
            if (!closed.isEmpty()) {
                IncomeApi.refreshEstimates(u);
            }
        }
        for (JsonObject o : closed) {
            changed(u, o, "订单已关闭", "订单超时未支付，已自动关闭", base);
        }
    }

    private static JsonObject find(Req r) {
        for (JsonObject o : Store.rows("group_order", r.uid())) {
            if (Json.str(o, "order_id").equals(r.str("order_id"))) {
                return o;
            }
        }
        return null;
    }

    /** The ORDER the app reads: the stored order with its state_info and time left to pay. */
    static JsonObject orderJson(JsonObject o) {
        JsonObject j = o.deepCopy();
        j.remove("events");
        j.remove("uid");
        int state = (int) Json.lng(o, "state", 0);
        String sub;
        String color;
        long surplus = 0;
        if (state == 0) {
            surplus = Math.max(0, Json.lng(o, "pay_deadline", 0) - Store.now());
            sub = "等待付款";
            color = "#FF5000";
        } else if (state == 4 || state == 5 || state == 6 || state == 8) {
            sub = state == 6 ? "超时未支付" : state == 8 ? "已退款" : "订单已取消";
            color = "#999999";
        } else {
            sub = Json.lng(o, "group_state", 0) == 0 && state == 1 ? "拼团中" : STATE_NAMES[state];
            color = "#FF5000";
        }
        j.add("state_info", Json.obj("state_name", STATE_NAMES[Math.min(state, STATE_NAMES.length - 1)],
                "allow_post", state == 1 || state == 2 || state == 3 ? 1 : 0, "surplus_time", surplus, "sub_name", sub, "color", color));
        return j;
    }

    // ---- order screens

    /** order_state of the order tabs: 1 to pay, 5 to ship, 2 to receive, 3 done, 4 cancelled or closed. */
    private static boolean inTab(JsonObject o, Req r) {
        if (!r.has("buy_type")) {
            return true;
        }
        long buyType = Json.lng(o, "buy_type", 0);
        if (r.num("buy_type", 0) == 2 ? buyType != 2 : buyType == 2) {
            return false;
        }
        long state = Json.lng(o, "state", 0);
        switch (r.num("order_state", 0)) {
            case 1:
                return state == 0;
            case 5:
                return state == 1;
            case 2:
                return state == 2;
            case 3:
                return state == 3;
            case 4:
                return state == 4 || state == 5 || state == 6;
            default:
                return true;
        }
    }

    private static JsonObject list(Req r) {
        expire(r.user, r.base);
        synchronized (Store.class) {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject o : Store.rows("group_order", r.uid())) {
                if (inTab(o, r)) {
                    all.add(o);
                }
            }
            all.sort(Comparator.comparingLong((JsonObject o) -> -Json.lng(o, "order_time", 0)).thenComparing(o -> -Json.lng(o, "order_id", 0)));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : Json.page(all, r.page(), r.rows(20))) {
                out.add(orderJson(o));
            }
            return Json.ok(Json.obj("list", out, "total", all.size(), "current", r.page(), "rowCount", r.rows(20)));
        }
    }

    private static JsonObject info(Req r) {
        expire(r.user, r.base);
        synchronized (Store.class) {
            JsonObject o = find(r);
            return o == null ? Json.fail(1, "订单不存在") : Json.ok(orderJson(o));
        }
    }

    /**
     * The payment request of an order to pay, for Alipay (pay_type 2) and WeChat Pay. There is no payment service
     * behind this server: the app's payment stand-ins answer unpaid, so the order stays to be paid.
     */
    private static JsonObject payParams(Req r) {
        expire(r.user, r.base);
        JsonObject o = find(r);
        if (o == null) {
            return Json.fail(1, "订单不存在");
        }
        if (Json.lng(o, "state", 0) != 0) {
            return Json.fail(1, "订单" + STATE_NAMES[(int) Json.lng(o, "state", 0)] + "，无需支付");
        }
        String no = Json.str(o, "order_no");
        String amount = Json.money(Json.dbl(o, "pay_amount", 0));
        String ali = "method=alipay.trade.app.pay&out_trade_no=" + no + "&total_amount=" + amount;
        String nonce = Store.md5((no + Store.now()).getBytes(StandardCharsets.UTF_8)).substring(0, 16);
        return Json.ok(Json.obj("aliParams", ali + "&sign=" + Store.md5(ali.getBytes(StandardCharsets.UTF_8)),
                "wxParams", Json.obj("appid", "", "partnerid", "", "prepayid", no, "package", "Sign=WXPay",
                        "noncestr", nonce, "timestamp", String.valueOf(Store.now()),
                        "sign", Store.md5((no + nonce).getBytes(StandardCharsets.UTF_8)))));
    }

    private static JsonObject cancel(Req r) {
        expire(r.user, r.base);
        JsonObject o;
        synchronized (Store.class) {
            o = find(r);
            if (o == null) {
                return Json.fail(1, "订单不存在");
            }
            if (Json.lng(o, "state", 0) != 0) {
                return Json.fail(1, "订单" + STATE_NAMES[(int) Json.lng(o, "state", 0)] + "，无法取消");
            }
            o.addProperty("state", 4);
            o.addProperty("cancel_time", Store.now());
            o.addProperty("reason_type", r.num("reason_type", 0));
            event(o, "订单已取消", "已取消");
            IncomeApi.refreshEstimates(r.user);
        }
        changed(r.user, o, "订单已取消", "订单已取消，如需购买请重新下单", r.base);
        return Json.okMsg("订单已取消");
    }

    private static JsonObject confirmReceipt(Req r) {
        JsonObject o;
        synchronized (Store.class) {
            o = find(r);
            if (o == null) {
                return Json.fail(1, "订单不存在");
            }
            if (Json.lng(o, "state", 0) != 2) {
                return Json.fail(1, "订单" + STATE_NAMES[(int) Json.lng(o, "state", 0)] + "，不能确认收货");
            }
            o.addProperty("state", 3);
            o.addProperty("finish_time", Store.now());
            event(o, "您已确认收货，交易完成", "已签收");
            IncomeApi.refreshEstimates(r.user);
        }
        changed(r.user, o, "交易已完成", "感谢您的购买", r.base);
        return Json.okMsg("已确认收货");
    }

    /** LOGISTICS of an order: the goods, the address and its history, newest first; the carrier once the shop has shipped it. */
    private static JsonObject logistics(Req r) {
        expire(r.user, r.base);
        synchronized (Store.class) {
            JsonObject o = find(r);
            if (o == null) {
                return Json.fail(1, "订单不存在");
            }
            JsonObject j = orderJson(o);
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            List<JsonObject> events = new ArrayList<>();
            for (JsonElement e : o.getAsJsonArray("events")) {
                JsonObject ev = e.getAsJsonObject();
                events.add(0, Json.obj("time", f.format(new Date(Json.lng(ev, "time", 0) * 1000)), "context", Json.str(ev, "context"),
                        "status", Json.str(ev, "status")));
            }
            JsonObject sku = o.getAsJsonObject("sku_info");
            String state = Json.str(j.getAsJsonObject("state_info"), "state_name");
            return Json.ok(Json.obj(
                    "address_info", o.get("address_info"),
                    "order_info", Json.obj("title", Json.str(o, "goods_name"), "desc", Json.str(sku, "skuPropTxt") + " 共" + Json.lng(o, "num", 1) + "件",
                            "time", f.format(new Date(Json.lng(o, "order_time", 0) * 1000))),
                    "logistics_info", Json.obj("goods_img", Json.str(sku, "pic_url"), "name", Json.str(o, "logistics_name"), "state", state,
                            "phone", Json.str(o, "logistics_phone"), "number", Json.str(o, "logistics_no"), "signing_time", "", "arrival_time", ""),
                    "map_data", null,
                    "logistics_data", events));
        }
    }

    /** Counts of the order badges on the user page; info is the latest order on its way (to receive), if any. */
    private static JsonObject orderCount(Req r) {
        expire(r.user, r.base);
        synchronized (Store.class) {
            long pay = 0;
            long deliver = 0;
            long take = 0;
            long afterSale = 0;
            JsonObject latest = null;
            for (JsonObject o : Store.rows("group_order", r.uid())) {
                long state = Json.lng(o, "state", 0);
                pay += state == 0 ? 1 : 0;
                deliver += state == 1 ? 1 : 0;
                take += state == 2 ? 1 : 0;
                afterSale += state == 7 || Json.lng(o, "post_sale", 0) == 1 ? 1 : 0;
                if (state == 2 && (latest == null || Json.lng(o, "order_time", 0) > Json.lng(latest, "order_time", 0))) {
                    latest = o;
                }
            }
            JsonObject info = null;
            if (latest != null) {
                JsonArray ev = latest.getAsJsonArray("events");
                info = Json.obj("order_id", Json.str(latest, "order_id"), "order_no", Json.str(latest, "order_no"),
                        "goods_pic", Json.str(latest.getAsJsonObject("sku_info"), "pic_url"), "goods_name", Json.str(latest, "goods_name"),
                        "logistics_remark", Json.str(ev.get(ev.size() - 1).getAsJsonObject(), "context"));
            }
            return Json.ok(Json.obj("statistics", Json.obj("pay_count", pay, "take_count", take, "deliver_count", deliver,
                    "afterSale_count", afterSale), "info", info));
        }
    }

    /** Orders of a user that can still be refunded (paid, not done or closed). */
    static List<JsonObject> refundable(Store.User u) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (Store.class) {
            for (JsonObject o : Store.rows("group_order", u.uid)) {
                long state = Json.lng(o, "state", 0);
                if (state == 1 || state == 2) {
                    out.add(o);
                }
            }
        }
        return out;
    }
}
