// Part of the replacement server (a stand-in for the app's backend, which can't be had): tasks (赚多多) with proof review, the ranking and share materials.
package jddserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Task calls. Tasks come from data/catalog.json "tasks". Starting one gives the user an
 * apply ("task_apply" row): state 0 to submit before its deadline, 1 in review after the proof
 * was sent, 2 reviewed (audit_state 1 passed, 2 failed), 3 lapsed. A submitted proof is reviewed
 * tasks.review_seconds later: it passes when it holds as many screenshots as the task's examples,
 * each a file uploaded to this server; a pass pays the reward into the account. Either way the
 * user is told by a task notice (103, /TaskDetail).
 */
final class TaskApi {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern FILE = Pattern.compile("/files/([^/]+)/");
    private static final ScheduledExecutorService REVIEWER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "jddserver-review");
        t.setDaemon(true);
        return t;
    });

    private TaskApi() {
    }

    static void register() {
        Server.app("task.task_list", false, TaskApi::taskList);
        Server.app("task.task_detail", false, TaskApi::taskDetail);
        Server.app("task.start_task", true, TaskApi::start);
        Server.app("task.apply_submit", true, TaskApi::submit);
        Server.app("task.apply_list", true, TaskApi::applyList);
        Server.app("mac.getMacUserRankingList", false, TaskApi::ranking);
        Server.app("share.getShareType", false, TaskApi::shareType);
        Server.app("share.getShareList", false, TaskApi::shareList);
    }

    private static JsonObject task(long taskId) {
        for (JsonElement e : Catalog.section("tasks").getAsJsonArray("list")) {
            if (Json.lng(e.getAsJsonObject(), "task_id", 0) == taskId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Applies of all users for a task (Store lock held). */
    private static List<JsonObject> applies(long taskId) {
        List<JsonObject> out = new ArrayList<>();
        for (Store.User u : Store.users()) {
            lapse(u.uid);
            for (JsonObject a : Store.rows("task_apply", u.uid)) {
                if (Json.lng(a, "task_id", 0) == taskId) {
                    out.add(a);
                }
            }
        }
        return out;
    }

    /** Applies past their deadline without a proof lapse (state 3). */
    private static void lapse(long uid) {
        long now = Store.now();
        for (JsonObject a : Store.rows("task_apply", uid)) {
            if (Json.lng(a, "state", 0) == 0 && now > Json.lng(a, "deadline", Long.MAX_VALUE)) {
                a.addProperty("state", 3);
            }
        }
    }

    /** The open apply (to submit or in review) of a user for a task, or null. */
    private static JsonObject openApply(long uid, long taskId) {
        lapse(uid);
        for (JsonObject a : Store.rows("task_apply", uid)) {
            long state = Json.lng(a, "state", 0);
            if (Json.lng(a, "task_id", 0) == taskId && (state == 0 || state == 1)) {
                return a;
            }
        }
        return null;
    }

    /** TASK: the catalogue task with the places taken and, with an apply, that apply's state. */
    private static JsonObject taskJson(JsonObject t, JsonObject apply) {
        long finished = 0;
        long taken = 0;
        for (JsonObject a : applies(Json.lng(t, "task_id", 0))) {
            long state = Json.lng(a, "state", 0);
            finished += state == 2 && Json.lng(a, "audit_state", 0) == 1 ? 1 : 0;
            taken += state == 0 || state == 1 || (state == 2 && Json.lng(a, "audit_state", 0) == 1) ? 1 : 0;
        }
        JsonObject o = t.deepCopy();
        o.remove("submit_minutes");
        o.addProperty("finish_num", finished);
        o.addProperty("cando_num", Math.max(0, Json.lng(t, "total", 0) - taken));
        o.addProperty("estimate_audit_day", "预计" + Json.lng(t, "audit_day", 1) + "天内完成审核");
        long left = 0;
        if (apply != null) {
            left = Json.lng(apply, "state", 0) == 0 ? Math.max(0, Json.lng(apply, "deadline", 0) - Store.now()) : 0;
            o.addProperty("apply_id", Json.lng(apply, "apply_id", 0));
            o.addProperty("job_id", Json.lng(apply, "job_id", 0));
            o.addProperty("state", Json.lng(apply, "state", 0));
            o.addProperty("submit_time", Json.lng(apply, "submit_time", 0));
            o.addProperty("audit_state", Json.lng(apply, "audit_state", 0));
            o.addProperty("audit_time", Json.lng(apply, "audit_time", 0));
            o.addProperty("audit_remark", Json.str(apply, "audit_remark"));
        } else {
            o.addProperty("apply_id", 0);
            o.addProperty("job_id", 0);
            o.addProperty("state", 0);
            o.addProperty("submit_time", 0);
            o.addProperty("audit_state", 0);
            o.addProperty("audit_time", 0);
            o.addProperty("audit_remark", "");
        }
        o.addProperty("left_submit_time", left);
        String leftText = "";
        if (apply != null && Json.lng(apply, "state", 0) == 0) {
            leftText = "剩余" + (left / 3600 > 0 ? left / 3600 + "小时" : "") + (left % 3600) / 60 + "分钟提交";
        } else if (apply != null && Json.lng(apply, "state", 0) == 3) {
            leftText = "已超时";
        }
        o.addProperty("left_submit_time_str", leftText);
        return o;
    }

    private static JsonObject taskList(Req r) {
        synchronized (Store.class) {
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : Catalog.section("tasks").getAsJsonArray("list")) {
                JsonObject t = e.getAsJsonObject();
                if (r.lng("gid", 0) == 0 || Json.lng(t, "gid", 0) == r.lng("gid", 0)) {
                    all.add(taskJson(t, r.user == null ? null : openApply(r.uid(), Json.lng(t, "task_id", 0))));
                }
            }
            return Json.ok(Json.obj("rows", Json.page(all, r.page(), r.rows(30)), "total", all.size(), "current", r.page()));
        }
    }

    private static JsonObject taskDetail(Req r) {
        synchronized (Store.class) {
            JsonObject t = task(r.lng("task_id", 0));
            if (t == null) {
                return Json.fail(1, "任务不存在");
            }
            return Json.ok(taskJson(t, r.user == null ? null : openApply(r.uid(), Json.lng(t, "task_id", 0))));
        }
    }

    /** Starts a task: the open apply if there is one, else a new one while places are left and the user has not done it. */
    private static JsonObject start(Req r) {
        synchronized (Store.class) {
            JsonObject t = task(r.lng("task_id", 0));
            if (t == null) {
                return Json.fail(1, "任务不存在");
            }
            long taskId = Json.lng(t, "task_id", 0);
            JsonObject open = openApply(r.uid(), taskId);
            if (open != null && Json.lng(open, "state", 0) == 1) {
                return Json.fail(1, "该任务正在审核中");
            }
            if (open == null) {
                for (JsonObject a : Store.rows("task_apply", r.uid())) {
                    if (Json.lng(a, "task_id", 0) == taskId && Json.lng(a, "state", 0) == 2 && Json.lng(a, "audit_state", 0) == 1) {
                        return Json.fail(1, "您已完成过该任务");
                    }
                }
                JsonObject now = taskJson(t, null);
                if (Json.lng(now, "cando_num", 0) <= 0) {
                    return Json.fail(1, "任务名额已满");
                }
                long start = Store.now();
                open = Json.obj("apply_id", Store.nextId("task_apply"), "task_id", taskId, "job_id", applies(taskId).size() + 1,
                        "uid", r.uid(), "state", 0, "start_time", start, "deadline", start + Json.lng(t, "submit_minutes", 60) * 60,
                        "submit_time", 0, "audit_state", 0, "audit_time", 0, "audit_remark", "");
                Store.rows("task_apply", r.uid()).add(0, open);
                Server.LOG.info("uid=" + r.uid() + " started task " + taskId + " (apply " + Json.str(open, "apply_id") + ")");
            }
            return Json.ok(taskJson(t, open));
        }
    }

    private static JsonObject submit(Req r) {
        synchronized (Store.class) {
            lapse(r.uid());
            JsonObject apply = null;
            for (JsonObject a : Store.rows("task_apply", r.uid())) {
                if (Json.lng(a, "apply_id", -1) == r.lng("apply_id", 0)) {
                    apply = a;
                }
            }
            if (apply == null) {
                return Json.fail(1, "请先开始任务");
            }
            long state = Json.lng(apply, "state", 0);
            if (state != 0) {
                return Json.fail(1, state == 3 ? "任务已超时，请重新开始" : "任务已提交，请勿重复提交");
            }
            if (r.str("name").isEmpty()) {
                return Json.fail(1, "请输入姓名");
            }
            if (!MOBILE.matcher(r.str("phone")).matches()) {
                return Json.fail(1, "请输入正确的手机号码");
            }
            if (r.str("imgs").isEmpty()) {
                return Json.fail(1, "请上传任务截图");
            }
            apply.addProperty("state", 1);
            apply.addProperty("submit_time", Store.now());
            apply.addProperty("name", r.str("name"));
            apply.addProperty("phone", r.str("phone"));
            apply.addProperty("imgs", r.str("imgs"));
        }
        long uid = r.uid();
        long applyId = r.lng("apply_id", 0);
        REVIEWER.schedule(() -> review(uid, applyId), (long) Json.dbl(Catalog.section("tasks"), "review_seconds", 10), TimeUnit.SECONDS);
        return Json.okMsg("任务提交成功，请等待审核");
    }

    /** Reviews a submitted proof (see the class comment) and tells the user. */
    private static void review(long uid, long applyId) {
        Store.User u = Store.user(uid);
        JsonObject apply = null;
        JsonObject t;
        String remark = "";
        synchronized (Store.class) {
            for (JsonObject a : Store.rows("task_apply", uid)) {
                if (Json.lng(a, "apply_id", -1) == applyId && Json.lng(a, "state", 0) == 1) {
                    apply = a;
                }
            }
            if (u == null || apply == null) {
                return;
            }
            t = task(Json.lng(apply, "task_id", 0));
            int needed = t.getAsJsonArray("examples_screenshots").size();
            List<String> imgs = new ArrayList<>();
            for (String s : Json.str(apply, "imgs").split(",")) {
                if (!s.trim().isEmpty()) {
                    imgs.add(s.trim());
                }
            }
            if (imgs.size() < needed) {
                remark = "截图数量不足，需提交" + needed + "张截图";
            } else {
                for (String img : imgs) {
                    Matcher m = FILE.matcher(img);
                    Store.StoredFile f = m.find() ? Store.file(m.group(1)) : null;
                    if (f == null || f.log) {
                        remark = "截图无法查看，请重新上传任务截图";
                    }
                }
            }
            apply.addProperty("state", 2);
            apply.addProperty("audit_state", remark.isEmpty() ? 1 : 2);
            apply.addProperty("audit_time", Store.now());
            apply.addProperty("audit_remark", remark);
        }
        String name = Json.str(t, "task_name");
        Server.LOG.info("task apply " + applyId + " of uid=" + uid + (remark.isEmpty() ? " passed" : " failed: " + remark));
        if (remark.isEmpty()) {
            Notices.notice(u, 103, "任务审核通过", "「" + name + "」审核通过，奖励¥" + Json.money(Json.dbl(t, "reward", 0)) + "已发放", "/TaskDetail");
            IncomeApi.credit(u, Json.dbl(t, "reward", 0), "任务奖励", name, String.valueOf(applyId));
        } else {
            Notices.notice(u, 103, "任务审核未通过", "「" + name + "」" + remark, "/TaskDetail");
        }
    }

    /** The user's applies of a review tab: 0 to submit, 1 in review, 2 reviewed; newest first. */
    private static JsonObject applyList(Req r) {
        synchronized (Store.class) {
            lapse(r.uid());
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject a : Store.rows("task_apply", r.uid())) {
                JsonObject t = task(Json.lng(a, "task_id", 0));
                if (t != null && Json.lng(a, "state", 0) == r.num("state", 0)) {
                    all.add(taskJson(t, a));
                }
            }
            return Json.ok(Json.obj("rows", Json.page(all, r.page(), r.rows(30)), "total", all.size(), "current", r.page()));
        }
    }

    /** Members by how many they invited, then by what reached their account; members with neither are left out. */
    private static JsonObject ranking(Req r) {
        synchronized (Store.class) {
            List<Object[]> rank = new ArrayList<>();
            for (Store.User u : Store.users()) {
                int pulls = AccountApi.teamLevels(u.uid)[0];
                double amount = IncomeApi.credits(u);
                if (pulls > 0 || amount > 0) {
                    rank.add(new Object[]{u, pulls, amount});
                }
            }
            rank.sort(Comparator.comparingInt((Object[] x) -> -(int) x[1]).thenComparingDouble(x -> -(double) x[2]));
            List<JsonObject> out = new ArrayList<>();
            for (Object[] x : rank.subList(0, Math.min(20, rank.size()))) {
                out.add(Json.obj("account", IncomeApi.mask(((Store.User) x[0]).phone), "pull_count", String.valueOf(x[1]),
                        "the_amount", Json.money((double) x[2])));
            }
            return Json.ok(out);
        }
    }

    // ---- share materials

    /** Material types: 1 hot goods by top category (those with goods on sale), 2 marketing, 3 newbie. */
    private static JsonObject shareType(Req r) {
        List<JsonObject> types = new ArrayList<>();
        for (JsonElement e : Catalog.list("categories")) {
            String tid = Json.str(e.getAsJsonObject(), "t_id");
            for (Catalog.Goods g : Catalog.goods()) {
                if (g.onSale() && Catalog.topCategory(g.category).equals(tid)) {
                    types.add(Json.obj("id", tid, "type", Json.str(e.getAsJsonObject(), "t_title")));
                    break;
                }
            }
        }
        JsonObject m = Catalog.section("share_materials");
        return Json.ok(Json.obj("share_type", types, "marketing_material", m.get("marketing_material"), "newbie_type", m.get("newbie_type")));
    }

    /** SHARINGMAKES rows of a type ("0": all of the classify). */
    private static JsonObject shareList(Req r) {
        JsonObject m = Catalog.section("share_materials");
        long since = Json.lng(m, "since", 0);
        String typeId = r.str("type_id", "0");
        int classify = r.num("classify", 1);
        List<JsonObject> all = new ArrayList<>();
        if (classify == 1) {
            List<Catalog.Goods> goods = new ArrayList<>();
            for (Catalog.Goods g : Catalog.goods()) {
                if (g.onSale() && ("0".equals(typeId) || Catalog.topCategory(g.category).equals(typeId))) {
                    goods.add(g);
                }
            }
            goods.sort(HomeApi.byVolume());
            for (Catalog.Goods g : goods) {
                all.add(material(r, g, "1", Catalog.topCategory(g.category), shareText(g), g.pic(1, 800), 800, 800, since + g.order * 3600L));
            }
        } else {
            int i = 0;
            for (JsonElement e : m.getAsJsonArray("items")) {
                JsonObject it = e.getAsJsonObject();
                Catalog.Goods g = Catalog.goods(Json.str(it, "num_iid"));
                i++;
                if (g != null && Json.lng(it, "classify", 0) == classify && ("0".equals(typeId) || Json.str(it, "type_id").equals(typeId))) {
                    all.add(material(r, g, String.valueOf(classify), Json.str(it, "type_id"), Json.str(it, "share_txt"), Json.str(it, "img"),
                            (int) Json.lng(it, "w", 750), (int) Json.lng(it, "h", 750), since + i * 3600L));
                }
            }
        }
        all.sort(Comparator.comparingLong((JsonObject x) -> -Json.lng(x.getAsJsonObject("share_info"), "ctime", 0)));
        return Json.ok(Json.obj("rows", Json.page(all, r.page(), r.rows(20)), "total", all.size(), "current", r.page()));
    }

    private static String shareText(Catalog.Goods g) {
        StringBuilder sb = new StringBuilder(g.title);
        sb.append("\n【在售价】").append(Json.money(g.price)).append("元");
        if (g.coupon > 0) {
            sb.append("\n【券后价】").append(Json.money(g.zk())).append("元");
        }
        return sb.toString();
    }

    private static JsonObject material(Req r, Catalog.Goods g, String classify, String typeId, String text, String img, int w, int h, long ctime) {
        JsonObject kf = Catalog.section("customer_service");
        JsonObject goods = Catalog.goodsJson(g, r.user);
        boolean taobao = g.userType == 0 || g.userType == 1;
        // Taobao goods are shared with a fresh code (img_state 2), the app replaces this phrase with it
        goods.addProperty("comment", taobao ? "【券后价】" + Json.money(g.zk()) + "元\n复制评论后自动生成口令" : "");
        return Json.obj(
                "uid_info", Json.obj("nickname", Json.str(kf, "nickname"), "avatarurl", Json.str(kf, "image")),
                "good_info", goods,
                "share_info", Json.obj("classify", classify, "share_txt", text, "share_num", String.valueOf(Json.lng(goods, "share_num", 0)),
                        "type_id", typeId, "img_h", h, "img_w", w, "img_state", taobao ? 2 : 1, "good_state", g.onSale() ? 1 : 0,
                        "share_img", img, "ctime", String.valueOf(ctime)));
    }
}
