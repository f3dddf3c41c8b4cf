// Part of the replacement server (a stand-in for the app's backend, which can't be had): chat with customer service, message sync, history, read marks, recall and log pulls.
package jddserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Chat with customer service. Every user has one conversation, with the customer-service member of
 * data/catalog.json (its gid is official_kf.gid); its messages are the user's "chat" rows, code 5,
 * guid the sender (the user's guid or the service's), promsgid the sender's own id, read_state 1
 * once the other side read it. The service reads each message a moment after it was stored (IM
 * read receipt, type 2001), when the app already has its msgid, and answers it with a message
 * worked out from it, pushed over IM. A message about a fault makes
 * the service pull the app's logs (netsdk 200001); the upload is acknowledged in the chat.
 * System notices (code 2) are kept by Notices. Every row takes a new version when it is stored or
 * changes, so msg.member.msg.sync can hand out what is newer than the app's max_ver.
 */
final class ChatApi {

    /** How long after a message is stored the service reads and answers it. */
    private static final long READ_DELAY_MS = 1000;

    private static final ScheduledExecutorService SERVICE = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "jddserver-service");
        t.setDaemon(true);
        return t;
    });

    private ChatApi() {
    }

    static void register() {
        Server.rpc("customer.visitor.msg.send", true, ChatApi::send);
        Server.rpc("msg.member.msg.sync", true, ChatApi::sync);
        Server.rpc("msg.member.msg.record", true, ChatApi::record);
        Server.rpc("msg.member.msg.read", true, ChatApi::read);
        Server.rpc("msg.member.msg.arrive", true, ChatApi::arrive);
        Server.rpc("msg.member.msg.recall", true, ChatApi::recall);
        Server.app("common.uploaded_errlog", true, ChatApi::uploadedLog);
    }

    static long nextVersion() {
        return Store.nextId("msg_version");
    }

    private static JsonObject kf() {
        return Catalog.section("customer_service");
    }

    /** Stores a chat message of the user's conversation (Store lock held). */
    private static JsonObject store(Store.User u, long sender, String promsgid, JsonObject content) {
        JsonObject row = Json.obj("code", 5, "msgid", Store.nextId("chat_msg"), "version", nextVersion(), "gid", Json.lng(kf(), "gid", 0),
                "guid", sender, "promsgid", promsgid, "content", Json.GSON.toJson(content), "time", Store.now(),
                "read_state", 0, "read_time", 0, "state", 0);
        Store.rows("chat", u.uid).add(row);
        return row;
    }

    /** MESSAGE of a stored row. */
    private static JsonObject message(JsonObject row, String base) {
        JsonObject m = Notices.envelope(row, base);
        m.add("read_state", row.get("read_state"));
        m.add("read_time", row.get("read_time"));
        m.add("state", row.get("state"));
        return m;
    }

    /** A message of the user to customer service; a resend with the same pro_msg_id gets the first answer again. */
    private static JsonObject send(Req r) {
        JsonObject content;
        try {
            JsonElement e = JsonParser.parseString(r.str("content"));
            content = e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (Exception e) {
            content = null;
        }
        if (content == null || !content.has("type")) {
            return Json.fail(1, "消息格式错误");
        }
        String promsgid = r.str("pro_msg_id");
        JsonObject row;
        synchronized (Store.class) {
            for (JsonObject x : Store.rows("chat", r.uid())) {
                if (!promsgid.isEmpty() && promsgid.equals(Json.str(x, "promsgid")) && Json.lng(x, "guid", 0) == r.user.guid) {
                    return Json.ok(Json.obj("msgid", x.get("msgid"), "time", x.get("time")));
                }
            }
            row = store(r.user, r.user.guid, promsgid, content);
        }
        Server.LOG.info("chat from uid=" + r.uid() + ": " + content);
        final JsonObject message = content;
        SERVICE.schedule(() -> {
            try {
                answer(r.user, row, message, r.base);
            } catch (RuntimeException e) {
                Server.LOG.warning("service answer failed: " + e);
            }
        }, READ_DELAY_MS, TimeUnit.MILLISECONDS);
        return Json.ok(Json.obj("msgid", row.get("msgid"), "time", row.get("time")));
    }

    /** The service reads the message (receipt to the app) and answers it. */
    private static void answer(Store.User u, JsonObject mine, JsonObject content, String base) {
        JsonObject reply;
        boolean pull = false;
        synchronized (Store.class) {
            String text = replyText(u, content);
            if (Json.lng(content, "type", -1) == 0 && mentionsFault(Json.str(content, "content"))) {
                text += "\n为了排查问题，我们将获取您最近的运行日志，请保持APP在前台并联网。";
                pull = true;
            }
            reply = store(u, Json.lng(kf(), "guid", 0), Store.token(8), Json.obj("type", 0, "content", text));
            markRead(mine);
        }
        Notices.command(u, readReceipt(mine.get("msgid").getAsLong(), mine.get("read_time").getAsLong()), Json.lng(kf(), "gid", 0));
        Push.im(u.guid, Notices.envelope(reply, base));
        if (pull) {
            pullLogs(u);
        }
    }

    private static JsonObject readReceipt(long msgid, long time) {
        JsonObject c = Json.obj("type", 2001, "read_time", time);
        JsonArray ids = new JsonArray();
        ids.add(msgid);
        c.add("msgid", ids);
        return c;
    }

    /** What the service answers to each kind of message. */
    private static String replyText(Store.User u, JsonObject c) {
        String name = Json.str(kf(), "nickname");
        switch ((int) Json.lng(c, "type", -1)) {
            case 0:
                return "您好，" + name + "已收到您的消息：「" + Json.str(c, "content") + "」，我们会尽快为您处理。";
            case 3:
                return "已收到您发送的图片（" + Json.lng(c, "width", 0) + "×" + Json.lng(c, "height", 0) + "），客服正在查看。";
            case 4:
                return "已收到您的位置：" + Json.str(c, "filename") + "（" + Json.str(c, "content") + "）。";
            case 5:
                return "已收到您的语音消息（" + Json.lng(c, "duration", 0) + "秒），客服正在收听。";
            case 6:
                return "已收到文件「" + Json.str(c, "filename") + "」（" + size(Json.lng(c, "size", 0)) + "）。";
            case 8:
                return "已收到您的视频（" + Json.lng(c, "duration", 0) / 1000 + "秒），客服正在查看。";
            case 1000: {
                Catalog.Goods g = Catalog.byLog(Json.str(c, "log_id"));
                if (g == null) {
                    return "已收到您咨询的商品「" + Json.str(c, "content") + "」，该商品暂无在售信息。";
                }
                return "您咨询的商品「" + g.title + "」" + (g.onSale() ? "在售，券后价¥" + Json.money(g.zk())
                        + (g.group != null ? "，拼团成功返¥" + Json.money(g.groupCommission()) : "") + "。" : "已下架。");
            }
            case 1003: {
                for (JsonObject o : Store.rows("group_order", u.uid)) {
                    if (Json.str(o, "order_id").equals(Json.str(c, "link"))) {
                        JsonObject j = OrderApi.orderJson(o);
                        return "您咨询的订单" + Json.str(o, "order_no") + "（" + Json.str(o, "goods_name") + "）当前状态：" +
                                Json.str(j.getAsJsonObject("state_info"), "state_name") + "，订单金额¥" + Json.money(Json.dbl(o, "pay_amount", 0)) + "。";
                    }
                }
                return "没有找到您咨询的订单，请确认订单是否属于当前账号。";
            }
            default:
                return "已收到您的消息，我们会尽快为您处理。";
        }
    }

    private static String size(long bytes) {
        return bytes >= 1024 * 1024 ? String.format(Locale.ROOT, "%.1fMB", bytes / 1048576.0)
                : bytes >= 1024 ? String.format(Locale.ROOT, "%.1fKB", bytes / 1024.0) : bytes + "B";
    }

    private static boolean mentionsFault(String text) {
        String t = text.toLowerCase(Locale.ROOT);
        for (JsonElement k : Catalog.section("chat").getAsJsonArray("log_keywords")) {
            if (t.contains(k.getAsString().toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    /** Asks for the logs of the last log_days days (today included). */
    private static void pullLogs(Store.User u) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.add(Calendar.DATE, 1 - (int) Json.lng(Catalog.section("chat"), "log_days", 1));
        long id;
        synchronized (Store.class) {
            id = Store.nextId("log_pull");
            Store.rows("log_pull", u.uid).add(Json.obj("pull_id", id, "stime", c.getTimeInMillis() / 1000, "etime", Store.now(), "files", new JsonArray()));
        }
        Notices.logPull(u, id, c.getTimeInMillis() / 1000, Store.now());
    }

    /** A log file the app uploaded for a pull; the service acknowledges it in the chat. */
    private static JsonObject uploadedLog(Req r) {
        JsonObject reply = null;
        synchronized (Store.class) {
            for (JsonObject p : Store.rows("log_pull", r.uid())) {
                if (Json.str(p, "pull_id").equals(r.str("pull_id"))) {
                    p.getAsJsonArray("files").add(Json.obj("file_name", r.str("file_name"), "file_url", r.str("file_url"), "time", Store.now()));
                    reply = store(r.user, Json.lng(kf(), "guid", 0), Store.token(8), Json.obj("type", 0,
                            "content", "已收到您的日志文件「" + r.str("file_name") + "」，技术人员会尽快排查。"));
                }
            }
        }
        if (reply == null) {
            return Json.fail(1, "没有对应的日志请求");
        }
        Server.LOG.info("log of pull " + r.str("pull_id") + " from uid=" + r.uid() + ": " + r.str("file_url"));
        Push.im(r.user.guid, Notices.envelope(reply, r.base));
        return Json.okMsg("已记录");
    }

    // ---- sync and history

    /**
     * Rows newer than the cursor (repull, else max_ver), oldest first, a page at a time; end 0
     * when more follow. An app that knows versions this server never gave (it lost its memory)
     * is told to clear its chat rows and gets everything again.
     */
    private static JsonObject sync(Req r) {
        List<String> codes = List.of(r.str("code", "2,5").split(","));
        int pageSize = (int) Json.lng(Catalog.section("chat"), "sync_page", 50);
        synchronized (Store.class) {
            List<JsonObject> all = new ArrayList<>();
            if (codes.contains("5")) {
                all.addAll(Store.rows("chat", r.uid()));
            }
            if (codes.contains("2")) {
                all.addAll(Store.rows("im_notice", r.uid()));
            }
            long newest = 0;
            for (JsonObject x : all) {
                newest = Math.max(newest, Json.lng(x, "version", 0));
            }
            long cursor = r.has("repull") ? r.lng("repull", 0) : r.lng("max_ver", 0);
            int clear = !r.has("repull") && cursor > newest ? 1 : 0;
            if (clear == 1) {
                cursor = 0;
            }
            final long from = cursor;
            all.removeIf(x -> Json.lng(x, "version", 0) <= from);
            all.sort(Comparator.comparingLong(x -> Json.lng(x, "version", 0)));
            List<JsonObject> page = all.subList(0, Math.min(pageSize, all.size()));
            List<JsonObject> list = new ArrayList<>();
            long last = cursor;
            for (JsonObject x : page) {
                list.add(message(x, r.base));
                last = Json.lng(x, "version", 0);
            }
            return Json.ok(Json.obj("clear", clear, "end", all.size() > pageSize ? 0 : 1, "repull", String.valueOf(last), "list", list));
        }
    }

    /** Up to num messages of the conversation before msgid (0: the latest), oldest first. */
    private static JsonObject record(Req r) {
        synchronized (Store.class) {
            long before = r.lng("msgid", 0);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject x : Store.rows("chat", r.uid())) {
                if (Json.lng(x, "gid", 0) == r.lng("srcid", -1) && (before <= 0 || Json.lng(x, "msgid", 0) < before)) {
                    rows.add(x);
                }
            }
            rows.sort(Comparator.comparingLong(x -> Json.lng(x, "msgid", 0)));
            int num = Math.max(1, r.num("num", 20));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : rows.subList(Math.max(0, rows.size() - num), rows.size())) {
                out.add(message(x, r.base));
            }
            return Json.ok(out);
        }
    }

    /** Marks the service's messages of the list read by the user. */
    private static JsonObject read(Req r) {
        List<String> ids = List.of(r.str("msgid").split(","));
        synchronized (Store.class) {
            for (JsonObject x : Store.rows("chat", r.uid())) {
                if (ids.contains(Json.str(x, "msgid")) && Json.lng(x, "guid", 0) != r.user.guid && Json.lng(x, "read_state", 0) == 0) {
                    markRead(x);
                }
            }
        }
        return Json.ok();
    }

    /** An opened conversation (code 5, srcid its gid) or notice category (code 2, srcid msg_type) is read up to max_msgid. */
    private static JsonObject arrive(Req r) {
        long max = r.lng("max_msgid", 0);
        long src = r.lng("srcid", -1);
        synchronized (Store.class) {
            if (r.num("code", 5) == 2) {
                for (JsonObject x : Store.rows("im_notice", r.uid())) {
                    if (Json.lng(x, "gid", 0) == src && Json.lng(x, "msgid", 0) <= max && Json.lng(x, "read_state", 0) == 0) {
                        x.addProperty("read_state", 1);
                        x.addProperty("read_time", Store.now());
                    }
                }
            } else {
                for (JsonObject x : Store.rows("chat", r.uid())) {
                    if (Json.lng(x, "gid", 0) == src && Json.lng(x, "msgid", 0) <= max && Json.lng(x, "guid", 0) != r.user.guid
                            && Json.lng(x, "read_state", 0) == 0) {
                        markRead(x);
                    }
                }
            }
        }
        return Json.ok();
    }

    private static void markRead(JsonObject x) {
        x.addProperty("read_state", 1);
        x.addProperty("read_time", Store.now());
        x.addProperty("version", nextVersion());
    }

    /** Recalls one of the user's own messages: it becomes type 120 for every later sync. */
    private static JsonObject recall(Req r) {
        synchronized (Store.class) {
            for (JsonObject x : Store.rows("chat", r.uid())) {
                if (Json.str(x, "msgid").equals(r.str("msgid"))) {
                    if (Json.lng(x, "guid", 0) != r.user.guid) {
                        return Json.fail(1, "只能撤回自己发送的消息");
                    }
                    x.addProperty("content", Json.GSON.toJson(Json.obj("type", 120, "content", "")));
                    x.addProperty("version", nextVersion());
                    return Json.okMsg("已撤回");
                }
            }
        }
        return Json.fail(1, "消息不存在");
    }
}
