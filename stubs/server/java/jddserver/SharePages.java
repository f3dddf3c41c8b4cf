// Part of the replacement server (a stand-in for the app's backend, which can't be had): the H5 pages of invitations, bargain and turntable shares, order rules and after-sale.
package jddserver;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * Pages opened from shared links (/h5/share?uid= the invitation of R.string.share_url,
 * /h5/bargain?bargain_id=, /h5/act?uid=) and the order rules and after-sale page the order screens
 * open (http_url + service/refund#/pages/…; the part after # stays in the browser).
 */
final class SharePages {

    private SharePages() {
    }

    static void register() {
        Server.page("/h5/share", SharePages::invite);
        Server.page("/h5/act", SharePages::invite);
        Server.page("/h5/bargain", SharePages::bargain);
        Server.page("/service/refund", SharePages::refund);
    }

    private static String invite(String path, Map<String, String> query, Req r) {
        Store.User inviter;
        try {
            inviter = Store.user(Long.parseLong(query.getOrDefault("uid", "")));
        } catch (NumberFormatException e) {
            inviter = null;
        }
        if (inviter == null) {
            return Pages.plain(path);
        }
        StringBuilder sb = new StringBuilder(head("邀请你一起省钱"));
        sb.append("<div class=\"invite\" data-uid=\"").append(inviter.uid).append("\">");
        sb.append("<img src=\"").append(r.base).append(inviter.avatarurl).append("\" width=\"80\">");
        if (path.startsWith("/h5/act")) {
            JsonObject a = Catalog.section("turntable");
            sb.append("<h1>").append(esc(Json.str(a, "share_title"))).append("</h1>");
            sb.append("<p>").append(esc(Json.str(a, "share_description"))).append("</p>");
        } else {
            sb.append("<h1>").append(esc(inviter.nickname)).append(" 邀请你一起领券省钱</h1>");
        }
        sb.append("<p class=\"code\">邀请码：").append(inviter.uid).append("</p>");
        sb.append("<p>下载APP后在“填写邀请码”中输入邀请码，即可成为好友的团队成员。</p>");
        sb.append("</div></body></html>");
        return sb.toString();
    }

    private static String bargain(String path, Map<String, String> query, Req r) {
        JsonObject b;
        synchronized (Store.class) {
            try {
                b = CampaignApi.bargain(Long.parseLong(query.getOrDefault("bargain_id", "")));
            } catch (NumberFormatException e) {
                b = null;
            }
            b = b == null ? null : b.deepCopy();
        }
        Catalog.Goods g = b == null ? null : Catalog.goods(Json.str(b, "num_iid"));
        if (g == null) {
            return Pages.plain(path);
        }
        Store.User owner = Store.user(Json.lng(b, "uid", 0));
        double cut = Json.dbl(b, "finish_amount", 0);
        long status = Json.lng(b, "status", 0);
        StringBuilder sb = new StringBuilder(head("帮好友砍一刀"));
        sb.append("<div class=\"bargain\" data-bargain-id=\"").append(Json.lng(b, "id", 0)).append("\">");
        sb.append("<img src=\"").append(r.base).append(g.pic(1, 400)).append("\" width=\"100%\">");
        sb.append("<h1>").append(esc(owner.nickname)).append(" 正在砍价0元拿「").append(esc(g.coreTitle())).append("」</h1>");
        sb.append("<p class=\"price\">¥").append(Json.money(Json.dbl(b, "selling_price", 0))).append("</p>");
        sb.append("<p class=\"rate\">已砍").append(Json.money(cut)).append("元，还差")
                .append(Json.money(Json.dbl(b, "selling_price", 0) - cut)).append("元</p>");
        sb.append("<p class=\"status\">").append(status == 1 ? "复制本页链接打开APP，即可帮好友砍一刀"
                : status == 2 ? "好友已砍价成功" : "砍价已结束").append("</p>");
        sb.append("<p class=\"link\">").append(r.base).append("/h5/bargain?bargain_id=").append(Json.lng(b, "id", 0)).append("</p>");
        sb.append("</div></body></html>");
        return sb.toString();
    }

    /** Order rules and after-sale; with the user's session cookie, the orders refunds can be asked for. */
    private static String refund(String path, Map<String, String> query, Req r) {
        long minutes = (long) Json.dbl(Catalog.section("shop"), "pay_minutes", 30);
        StringBuilder sb = new StringBuilder(head("订单规则与售后"));
        sb.append("<h1>订单规则</h1><ol>");
        sb.append("<li>下单后请在").append(minutes).append("分钟内完成支付，超时未支付订单自动关闭。</li>");
        sb.append("<li>未支付的订单可随时取消；拼团订单24小时内未成团将全额退款，并按商品页说明赔付。</li>");
        sb.append("<li>已支付订单在发货前可申请退款，发货后可在确认收货前申请售后。</li>");
        sb.append("<li>返现在确认收货后的次月结算到账户余额。</li></ol>");
        sb.append("<h1>售后服务</h1>");
        if (r.user == null) {
            sb.append("<p>请在APP的订单详情中申请售后，或联系客服 ")
                    .append(esc(Json.str(Catalog.section("customer_service"), "contact_tel"))).append("。</p>");
        } else {
            List<JsonObject> orders = OrderApi.refundable(r.user);
            if (orders.isEmpty()) {
                sb.append("<p>暂无可申请售后的订单（未支付的订单无需退款，可直接取消）。</p>");
            } else {
                sb.append("<ul>");
                for (JsonObject o : orders) {
                    sb.append("<li data-order-id=\"").append(Json.str(o, "order_id")).append("\">").append(esc(Json.str(o, "goods_name")))
                            .append(" 订单号").append(Json.str(o, "order_no")).append(" ¥").append(Json.money(Json.dbl(o, "pay_amount", 0))).append("</li>");
                }
                sb.append("</ul>");
            }
        }
        sb.append("</body></html>");
        return sb.toString();
    }

    private static String head(String title) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title)
                + "</title></head><body>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
