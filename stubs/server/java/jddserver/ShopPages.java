// Stand-in for the outside shop site whose pages the app's JdDataUtils reads (item, specification, picture, price, shop and detail pages), which can't be reached here: a CONNECT proxy port of the replacement server that answers those hosts itself over TLS, from the catalogue.
package jddserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * The app's JVM sends its https requests here (https.proxyHost/https.proxyPort) and trusts the certificate the build
 * makes with keytool (javax.net.ssl.trustStore); this side serves with it (javax.net.ssl.keyStore). CONNECT is taken
 * for the shop's hosts only, any other host is refused, so it stays unreachable. Answers have the shapes JdDataUtils
 * cuts apart: JSONP calls ending in ");" or "})", the price list as a JSON array and a line end. A goods the catalogue
 * doesn't hold gets an item answer without an item, as the site answers an unknown sku.
 */
final class ShopPages {

    static final List<String> HOSTS = List.of("item.m.jd.com", "wq.jd.com", "yx.3.cn", "pe.3.cn", "wqsitem.jd.com");
    private static final Pattern DETAIL = Pattern.compile("/detail/(\\w+)_(\\w+)_normal\\.html");
    private static final String UNKNOWN = "{\"code\":\"404\",\"msg\":\"商品不存在\"}";
    private static ServerSocket proxy;

    private ShopPages() {
    }

    /** Listens for CONNECT on a loopback port; does nothing when this JVM or another process already does. */
    static synchronized void start(int port) throws Exception {
        if (proxy != null) {
            return;
        }
        char[] pass = System.getProperty("javax.net.ssl.keyStorePassword", "").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.keyStore"))) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keys, pass);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        try {
            proxy = new ServerSocket(port, 64, InetAddress.getLoopbackAddress());
        } catch (BindException e) {
            Server.LOG.info("shop pages: port " + port + " is already in use; taking it as running");
            return;
        }
        ServerSocket listening = proxy;
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "jddserver-shop");
            t.setDaemon(true);
            return t;
        });
        pool.execute(() -> {
            while (true) {
                try {
                    Socket s = listening.accept();
                    pool.execute(() -> tunnel(s, tls));
                } catch (IOException e) {
                    return;
                }
            }
        });
        Server.LOG.info("shop pages: CONNECT proxy on 127.0.0.1:" + port);
    }

    /** One tunnel: CONNECT host:443 to a shop host, then one request answered over TLS inside it. */
    private static void tunnel(Socket plain, SSLContext tls) {
        try (Socket s = plain) {
            String[] connect = head(s.getInputStream());
            String host = connect.length > 1 && connect[1].endsWith(":443") ? connect[1].substring(0, connect[1].length() - 4) : "";
            if (!"CONNECT".equals(connect[0]) || !HOSTS.contains(host)) {
                Server.LOG.info("shop pages: refused " + String.join(" ", connect));
                write(s.getOutputStream(), "HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\nConnection: close\r\n\r\n", new byte[0]);
                return;
            }
            write(s.getOutputStream(), "HTTP/1.1 200 Connection established\r\n\r\n", new byte[0]);
            try (SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(s, host, 443, true)) {
                ssl.setUseClientMode(false);
                URI uri = URI.create(head(ssl.getInputStream())[1]);
                String page = page(host, uri.getPath(), Server.query(uri.getRawQuery()));
                Server.LOG.info("shop pages: GET https://" + host + uri + " -> " + (page == null ? 404 : 200));
                String type = uri.getPath().endsWith(".html") ? "text/html" : "application/javascript";
                byte[] body = Store.utf8(page == null ? "" : page);
                write(ssl.getOutputStream(), "HTTP/1.1 " + (page == null ? "404 Not Found" : "200 OK") + "\r\nContent-Type: " + type
                        + "; charset=utf-8\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n", body);
            }
        } catch (Exception e) {
            Server.LOG.warning("shop pages: " + e);
        }
    }

    /** The request line's words; the header lines after it are read and dropped. */
    private static String[] head(InputStream in) throws IOException {
        String first = line(in);
        while (!line(in).isEmpty()) {
        }
        return first.split(" ");
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }

    private static void write(OutputStream out, String head, byte[] body) throws IOException {
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    // ---- the pages

    /** The answer to a shop address, or null where the site has no such page. */
    static String page(String host, String path, Map<String, String> q) {
        String callback = q.getOrDefault("callback", "");
        switch (host + path) {
            case "item.m.jd.com/item/mview2":
                return callback + "(" + item(Catalog.goods(q.get("sku"))) + ");";
            case "wq.jd.com/commodity/itembranch/getspecification":
                return callback + "(" + specification(Catalog.goods(q.get("skuid"))) + ");";
            case "yx.3.cn/service/info.action": {
                JsonObject images = new JsonObject();
                for (String id : q.getOrDefault("ids", "").split(",")) {
                    Catalog.Goods g = goodsOfSku(id);
                    if (g != null) {
                        images.add(id, Json.obj("imagePath", g.pic(1, 400), "skuName", g.title));
                    }
                }
                return callback + "(" + images + ")";
            }
            case "pe.3.cn/prices/mgets": {
                JsonArray prices = new JsonArray();
                for (String id : q.getOrDefault("skuids", "").split(",")) {
                    Catalog.Goods g = goodsOfSku(id);
                    if (g != null) {
                        String p = Json.money(skuPrices(g).get(id));
                        prices.add(Json.obj("id", "J_" + id, "p", p, "op", p));
                    }
                }
                return prices + "\n";
            }
            case "wq.jd.com/mshop/BatchGetShopInfoByVenderId": {
                JsonArray shops = new JsonArray();
                List<String> ids = List.of(q.getOrDefault("venderIds", "").split(","));
                List<String> seen = new ArrayList<>();
                for (Catalog.Goods g : Catalog.goods()) {
                    if (ids.contains(venderId(g)) && !seen.contains(venderId(g))) {
                        seen.add(venderId(g));
                        shops.add(Json.obj("venderId", venderId(g), "shopId", shopId(g), "shopName", Json.str(g.raw, "shop_title")));
                    }
                }
                return callback + "(" + Json.obj("errcode", 0, "data", shops) + ");";
            }
            default:
                Matcher m = DETAIL.matcher(path);
                Catalog.Goods g = host.equals("wqsitem.jd.com") && m.matches() ? Catalog.goods(m.group(1)) : null;
                return g == null || !m.group(2).equals("d" + g.numIid) ? null : detail(g);
        }
    }

    /** The item page's data: the sku's SKUs (newColorSize, with their spec names "1", "2", …), its description id and vendor. */
    private static String item(Catalog.Goods g) {
        if (g == null) {
            return UNKNOWN;
        }
        JsonArray colorSize = new JsonArray();
        Map<String, String> names = new HashMap<>();
        if (g.group != null) {
            for (JsonElement p : g.group.getAsJsonArray("props")) {
                for (JsonElement v : p.getAsJsonObject().getAsJsonArray("values")) {
                    names.put(Json.str(p.getAsJsonObject(), "pid") + ":" + Json.str(v.getAsJsonObject(), "vid"), Json.str(v.getAsJsonObject(), "name"));
                }
            }
        }
        if (g.group == null) {
            colorSize.add(Json.obj("skuId", g.numIid));
        } else {
            for (JsonElement e : g.group.getAsJsonArray("skus")) {
                JsonObject sku = Json.obj("skuId", Json.str(e.getAsJsonObject(), "sku_id"));
                String[] parts = Json.str(e.getAsJsonObject(), "path").split(";");
                for (int i = 0; i < parts.length && names.containsKey(parts[i]); i++) {
                    sku.addProperty(String.valueOf(i + 1), names.get(parts[i]));
                }
                colorSize.add(sku);
            }
        }
        return Json.obj("item", Json.obj("skuId", g.numIid, "skuName", g.title, "description", "d" + g.numIid,
                "venderID", venderId(g), "newColorSize", colorSize)).toString();
    }

    private static String specification(Catalog.Goods g) {
        if (g == null) {
            return UNKNOWN;
        }
        JsonArray params = new JsonArray();
        if (g.group != null) {
            for (JsonElement e : g.group.getAsJsonArray("basic")) {
                for (Map.Entry<String, JsonElement> kv : e.getAsJsonObject().entrySet()) {
                    params.add(Json.obj("name", kv.getKey(), "value", kv.getValue().getAsString()));
                }
            }
        }
        return Json.obj("skuid", g.numIid, "params", params).toString();
    }

    private static String detail(Catalog.Goods g) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(g.title).append("</title></head><body><div class=\"detail\"><p>").append(Json.str(g.raw, "goods_desc")).append("</p>");
        for (int i = 1; i <= Json.lng(g.raw, "detail_images", 0); i++) {
            sb.append("<img src=\"/img/goods_").append(g.numIid).append("_d").append(i).append("_750x1000.png\">");
        }
        return sb.append("</div></body></html>").toString();
    }

    // ---- SKUs, shops and vendors of the catalogue's goods

    /** The SKU ids of a goods with their prices; a goods without specs is its own only SKU. */
    private static Map<String, Double> skuPrices(Catalog.Goods g) {
        Map<String, Double> prices = new LinkedHashMap<>();
        if (g.group == null) {
            prices.put(g.numIid, g.price);
        } else {
            for (JsonElement e : g.group.getAsJsonArray("skus")) {
                prices.put(Json.str(e.getAsJsonObject(), "sku_id"), Json.dbl(e.getAsJsonObject(), "price", g.price));
            }
        }
        return prices;
    }

    private static Catalog.Goods goodsOfSku(String skuId) {
        for (Catalog.Goods g : Catalog.goods()) {
            if (skuPrices(g).containsKey(skuId)) {
                return g;
            }
        }
        return null;
    }

    private static String shopId(Catalog.Goods g) {
        return String.valueOf(1000000 + (Json.str(g.raw, "shop_title").hashCode() & 0xfffff));
    }

    private static String venderId(Catalog.Goods g) {
        return String.valueOf(2000000 + (Json.str(g.raw, "shop_title").hashCode() & 0xfffff));
    }
}
