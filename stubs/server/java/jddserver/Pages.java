// Part of the replacement server (a stand-in for the app's backend, which can't be had): the small H5 pages it serves.
package jddserver;

import com.google.gson.JsonObject;

/**
 * Goods pages (/h5/item/<num_iid>, also the rebate links), share landing pages (/h5/s/<code>) and
 * a plain page for any other address the app opens in its web view.
 */
final class Pages {

    private Pages() {
    }

    static void register() {
        Server.page("/h5/item/", (path, query, r) -> {
            Catalog.Goods g = Catalog.goods(path.substring("/h5/item/".length()));
            return g == null ? plain(path) : goodsPage(g, r.base, "", query.getOrDefault("pid", ""));
        });
        Server.page("/h5/s/", (path, query, r) -> {
            String code = path.substring("/h5/s/".length());
            JsonObject share = Store.share(code);
            Catalog.Goods g = share == null ? null : Catalog.goods(Json.str(share, "num_iid"));
            return g == null ? plain(path) : goodsPage(g, r.base, code, "");
        });
    }

    static String goodsPage(Catalog.Goods g, String base, String shareCode, String pid) {
        StringBuilder sb = new StringBuilder();
        sb.append(head(g.title));
        sb.append("<div class=\"goods\" data-num-iid=\"").append(g.numIid).append("\" data-log-id=\"").append(g.logId)
                .append("\" data-user-type=\"").append(g.userType).append("\">");
        sb.append("<img src=\"").append(base).append(g.pic(1, 800)).append("\" width=\"100%\">");
        sb.append("<h1 class=\"title\">").append(esc(g.title)).append("</h1>");
        sb.append("<p class=\"platform\">").append(Catalog.platformName(g.userType)).append(" · ")
                .append(esc(Json.str(g.raw, "shop_title"))).append("</p>");
        sb.append("<p class=\"price\">¥").append(Json.money(g.price)).append("</p>");
        if (g.coupon > 0) {
            sb.append("<p class=\"coupon\">券 ¥").append(Json.money(g.coupon)).append(" · 券后 ¥").append(Json.money(g.zk())).append("</p>");
        }
        sb.append("<p class=\"volume\">月销 ").append(g.volume).append("</p>");
        if (!g.onSale()) {
            sb.append("<p class=\"off\">该商品已下架</p>");
        }
        sb.append("<p class=\"desc\">").append(esc(Json.str(g.raw, "goods_desc"))).append("</p>");
        if (!shareCode.isEmpty()) {
            sb.append("<p class=\"code\">复制 ￥").append(shareCode).append("￥ 打开APP查看</p>");
        }
        if (!pid.isEmpty()) {
            sb.append("<p class=\"pid\">推广位 ").append(esc(pid)).append("</p>");
        }
        sb.append("</div></body></html>");
        return sb.toString();
    }

    static String plain(String path) {
        String title = path.replaceAll("^/+|/+$", "");
        if (title.isEmpty()) {
            title = "首页";
        }
        return head(title) + "<h1>" + esc(title) + "</h1><p>此页面由本地替代服务器提供。</p></body></html>";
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
