// Part of the replacement server (a stand-in for the app's backend, which can't be had): the notices it pushes when something a user owns changes.
package jddserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Three kinds of push. IM code 2 system notices are kept per user ("im_notice"
 * rows, returned by msg.member.msg.sync) and pushed; IM code 1 commands only tell the app to
 * refresh; netsdk notices (/stn/poll) carry income, team and task news and the log pull.
 * Notice ids come from one counter, as the app keeps both kinds in one table.
 */
final class Notices {

    /** IM notice categories (msg_type) of data/catalog.json "notice_types". */
    static final int ORDERS = 1;
    static final int ACTIVITY = 2;

    private Notices() {
    }

    static long nextId() {
        return 30000000 + Store.nextId("notice");
    }

    /**
     * A system notice (IM code 2) in template 1: lines {key, text, color} become tpl_data
     * (first, keyword1…, remark); link is link_data (page, key1, link_title) or null.
     */
    static void system(Store.User u, int msgType, String title, String[][] lines, JsonObject link, String base) {
        JsonObject type = null;
        for (JsonElement e : Catalog.list("notice_types")) {
            if (Json.lng(e.getAsJsonObject(), "msg_type", 0) == msgType) {
                type = e.getAsJsonObject();
            }
        }
        JsonObject tpl = new JsonObject();
        for (String[] line : lines) {
            tpl.add(line[0], Json.obj("text", line[1], "color", line[2]));
        }
        long now = Store.now();
        JsonObject content = Json.obj("msg_type", msgType, "time", now, "msg_type_ico", Json.str(type, "ico"),
                "msg_type_name", Json.str(type, "name"), "title", title, "tpl_id", 1, "tpl_data", tpl,
                "link_data", link == null ? new JsonObject() : link);
        JsonObject row;
        synchronized (Store.class) {
            row = Json.obj("code", 2, "msgid", nextId(), "version", ChatApi.nextVersion(), "gid", msgType, "guid", 0,
                    "promsgid", "", "content", Json.GSON.toJson(content), "time", now, "read_state", 0, "read_time", 0, "state", 0);
            Store.rows("im_notice", u.uid).add(row);
        }
        Push.im(u.guid, envelope(row, base));
        Server.LOG.info("notice " + msgType + " to uid=" + u.uid + ": " + title);
    }

    /** link_data of a system notice. */
    static JsonObject link(String page, String key1, String text) {
        return Json.obj("page", page, "key1", key1, "link_title", Json.obj("text", text, "color", "#FF5000"));
    }

    /** An IM code 1 command, e.g. {"type":1,"command":{"page":1,"order_id":…}}; gid names the conversation of a read receipt. */
    static void command(Store.User u, JsonObject content, long gid) {
        Push.im(u.guid, Json.obj("code", 1, "msgid", 0, "content", Json.GSON.toJson(content), "gid", gid, "guid", 0,
                "promsgid", "", "time", Store.now(), "version", 0));
    }

    /**
     * A netsdk notice (code 100 income, 101 team, 103 task): title and subTitle shown, target the
     * page route opened with target_type 3 (none: 0). readId is the notice id, which
     * message.readMessage later marks read.
     */
    static void notice(Store.User u, int code, String title, String subTitle, String target) {
        JsonObject type = Catalog.section("stn_types").getAsJsonObject(String.valueOf(code));
        String id = String.valueOf(nextId());
        JsonObject data = Json.obj("title", title, "typeName", Json.str(type, "name"), "subTitle", subTitle,
                "target", target, "picUrl", "", "typeIco", Json.str(type, "ico"), "target_type", target.isEmpty() ? 0 : 3,
                "targetParam", "", "readId", id);
        Push.notice(u.uid, Json.obj("code", code, "msgid", id, "time", Store.now(), "msgdata", data));
        Server.LOG.info("stn notice " + code + " to uid=" + u.uid + ": " + title);
    }

    /** Asks the app for its log files of [stime, etime] (seconds); it answers with common.uploaded_errlog. */
    static void logPull(Store.User u, long pullId, long stime, long etime) {
        Push.notice(u.uid, Json.obj("code", 200001, "msgid", String.valueOf(nextId()), "time", Store.now(),
                "msgdata", Json.obj("pull_id", String.valueOf(pullId), "stime", String.valueOf(stime), "etime", String.valueOf(etime))));
        Server.LOG.info("log pull " + pullId + " from uid=" + u.uid);
    }

    /** The IM envelope of a stored message row; paths in its content become full addresses under base. */
    static JsonObject envelope(JsonObject row, String base) {
        return Json.obj("code", row.get("code"), "msgid", row.get("msgid"), "content", content(row, base), "gid", row.get("gid"),
                "guid", row.get("guid"), "promsgid", row.get("promsgid"), "time", row.get("time"), "version", row.get("version"));
    }

    static String content(JsonObject row, String base) {
        String s = Json.str(row, "content");
        try {
            return Json.GSON.toJson(Json.absolute(JsonParser.parseString(s), base));
        } catch (Exception e) {
            return s;
        }
    }
}
