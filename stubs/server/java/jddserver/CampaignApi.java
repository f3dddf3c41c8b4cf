// Part of the replacement server (a stand-in for the app's backend, which can't be had): bargain (0元购) and the turntable campaign.
package jddserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Bargain and turntable calls. A bargain ("bargain" rows of its owner) cuts a goods' price after
 * the coupon down to 0: the owner's first cut when it starts, more by sharing (share_level 1 → 4),
 * a red packet every redpacket_minutes, and one cut by each friend who helps. Each cut takes a
 * share of what is left (data/catalog.json "bargain"); when less than finish_below is left the
 * rest goes and the bargain is done (status 2). Past its end it fails (status 0). The turntable
 * ("turntable" rows) runs in the cities of city_codes (the Baidu city code the app sends as
 * baidu_id) and gives a withdrawal qualification of target_amount: receiving it pays receive_cash
 * into the account at once and completes first_amount, each share task share_amount more; a
 * completed one pays the rest of target_amount, and the user's inviter gets inviter_commission
 * when it is received.
 */
final class CampaignApi {

    private CampaignApi() {
    }

    static void register() {
        Server.app("goods_bargain.setMyGoodsBargain", true, CampaignApi::myBargain);
        Server.app("goods_bargain.getGoodsBargainStepList", true, CampaignApi::bargainSteps);
        Server.app("goods_bargain.setGoodsBargainStep", true, CampaignApi::cut);
        Server.app("goods_bargain.getGoodsbargainList", true, CampaignApi::bargainList);
        Server.rpc("jdd.member.act.turntable", true, CampaignApi::turntable);
        Server.rpc("jdd.member.act.receive", true, CampaignApi::receive);
        Server.rpc("jdd.member.act.getShareParam", true, CampaignApi::shareParam);
        Server.rpc("jdd.member.act.shareReward", true, CampaignApi::shareReward);
        Server.rpc("jdd.member.act.delayMyTask", true, CampaignApi::delay);
    }

    private static JsonObject cfg() {
        return Catalog.section("bargain");
    }

    // ---- bargain

    /** A bargain by id, whoever owns it (Store lock held); failed ones are marked on the way. */
    static JsonObject bargain(long id) {
        for (Store.User u : Store.users()) {
            for (JsonObject b : Store.rows("bargain", u.uid)) {
                lapse(b);
                if (Json.lng(b, "id", -1) == id) {
                    return b;
                }
            }
        }
        return null;
    }

    private static void lapse(JsonObject b) {
        if (Json.lng(b, "status", 0) == 1 && Store.now() > Json.lng(b, "end_time", Long.MAX_VALUE)) {
            b.addProperty("status", 0);
        }
    }

    /** Cuts a share of what is left; the rest goes at once when little would remain. Returns the cut. */
    private static double cutBy(JsonObject b, double ratio) {
        double left = Json.round2(Json.dbl(b, "selling_price", 0) - Json.dbl(b, "finish_amount", 0));
        double cut = Math.max(0.01, Json.round2(left * ratio));
        if (left - cut < Json.dbl(cfg(), "finish_below", 0.1)) {
            cut = left;
        }
        b.addProperty("finish_amount", Json.round2(Json.dbl(b, "finish_amount", 0) + cut));
        if (Json.round2(Json.dbl(b, "selling_price", 0) - Json.dbl(b, "finish_amount", 0)) <= 0) {
            b.addProperty("status", 2);
        }
        return cut;
    }

    private static JsonObject person(Store.User u, double amount, String title) {
        return Json.obj("uid", u.uid, "avatarurl", u.avatarurl, "nickname", u.nickname, "title", title, "amount", amount, "time", Store.now());
    }

    /** BARGAIN as the viewer sees it (is_me, is_bargain: the viewer helped already). */
    private static JsonObject bargainJson(JsonObject b, Store.User viewer) {
        Catalog.Goods g = Catalog.goods(Json.str(b, "num_iid"));
        boolean helped = false;
        for (JsonElement e : b.getAsJsonArray("helpers")) {
            helped |= Json.lng(e.getAsJsonObject(), "uid", -1) == viewer.uid && Json.lng(e.getAsJsonObject(), "help", 0) == 1;
        }
        double left = Json.dbl(b, "selling_price", 0) - Json.dbl(b, "finish_amount", 0);
        return Json.obj(
                "id", Json.lng(b, "id", 0),
                "num_iid", Long.parseLong(g.numIid),
                "title", g.title,
                "finish_amount", Json.dbl(b, "finish_amount", 0),
                "status", Json.lng(b, "status", 0),
                "end_time", Json.lng(b, "end_time", 0),
                "redpacket_time", Math.max(0, Json.lng(b, "redpacket_at", 0) - Store.now()),
                "share_level", Json.lng(b, "share_level", 1),
                "selling_price", Json.dbl(b, "selling_price", 0),
                "share_level_amount", Json.round2(left * Json.dbl(cfg(), "share_ratio", 0)),
                "is_bargain", helped ? 1 : 0,
                "item_url", Catalog.itemLink(g, Catalog.pid(Store.user(Json.lng(b, "uid", 0)), g.userType == 2 ? "PDD" : "TB")),
                "up_url", 0,
                "user_type", g.userType,
                "thumb_pic_url", g.pic(1, 400),
                "uid", Json.lng(b, "uid", 0),
                "is_me", Json.lng(b, "uid", 0) == viewer.uid ? 1 : 0);
    }

    /** The page of a bargain: its helpers (newest first), the bargain, what sharing shows and the rules. */
    private static JsonObject bargainPage(JsonObject b, Req r) {
        List<JsonObject> people = new ArrayList<>();
        for (JsonElement e : b.getAsJsonArray("helpers")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            p.remove("help");
            people.add(0, p);
        }
        Catalog.Goods g = Catalog.goods(Json.str(b, "num_iid"));
        double cut = Json.dbl(b, "finish_amount", 0);
        List<String> titles = new ArrayList<>();
        for (JsonElement t : cfg().getAsJsonArray("share_titles")) {
            titles.add(String.format(t.getAsString(), g.coreTitle()));
        }
        JsonObject share = Json.obj("title", titles,
                "content", String.format(Json.str(cfg(), "share_content"), Json.money(cut), Json.money(Json.dbl(b, "selling_price", 0) - cut)),
                "pic_url", g.pic(1, 400), "share_url", "/h5/bargain?bargain_id=" + Json.lng(b, "id", 0));
        return Json.obj("current", r.page(), "rowCount", r.rows(20), "total", people.size(), "rows", Json.page(people, r.page(), r.rows(20)),
                "good_info", bargainJson(b, r.user), "share_info", share, "rule", Json.str(cfg(), "rule"));
    }

    /** The user's bargain on a goods: the running or done one, else a new one with the owner's first cut. */
    private static JsonObject myBargain(Req r) {
        Catalog.Goods g = Catalog.goods(r.str("num_iid"));
        if (g == null || !g.onSale() || !(g.raw.has("bargain") && g.raw.get("bargain").getAsBoolean())) {
            return Json.fail(1, "该商品不支持砍价");
        }
        synchronized (Store.class) {
            JsonObject mine = null;
            for (JsonObject b : Store.rows("bargain", r.uid())) {
                lapse(b);
                long status = Json.lng(b, "status", 0);
                if (g.numIid.equals(Json.str(b, "num_iid")) && (status == 1 || status == 2)) {
                    mine = b;
                }
            }
            if (mine == null) {
                long now = Store.now();
                mine = Json.obj("id", Store.nextId("bargain"), "uid", r.uid(), "num_iid", g.numIid, "selling_price", g.zk(),
                        "finish_amount", 0.0, "status", 1, "start_time", now, "end_time", now + (long) (Json.dbl(cfg(), "hours", 24) * 3600),
                        "share_level", 1, "redpacket_at", now + (long) (Json.dbl(cfg(), "redpacket_minutes", 30) * 60), "helpers", new JsonArray());
                double cut = cutBy(mine, Json.dbl(cfg(), "first_ratio", 0.5));
                mine.getAsJsonArray("helpers").add(person(r.user, cut, "发起砍价，自己砍了一刀"));
                Store.rows("bargain", r.uid()).add(0, mine);
                Server.LOG.info("uid=" + r.uid() + " started bargain " + Json.str(mine, "id") + " on " + g.numIid);
            }
            return Json.ok(bargainPage(mine, r));
        }
    }

    private static JsonObject bargainSteps(Req r) {
        synchronized (Store.class) {
            JsonObject b = bargain(r.lng("bargain_id", 0));
            return b == null ? Json.fail(1, "砍价不存在") : Json.ok(bargainPage(b, r));
        }
    }

    /** bargain_type 1 the owner shared, 2 the owner opens the red packet, 3 a friend helps. */
    private static JsonObject cut(Req r) {
        JsonObject b;
        JsonObject step;
        int type = r.num("bargain_type", 3);
        double amount = 0;
        synchronized (Store.class) {
            b = bargain(r.lng("bargain_id", 0));
            if (b == null) {
                return Json.fail(1, "砍价不存在");
            }
            if (Json.lng(b, "status", 0) != 1) {
                return Json.fail(1, Json.lng(b, "status", 0) == 0 ? "砍价已超时结束" : "已砍价成功，无需再砍");
            }
            boolean owner = Json.lng(b, "uid", 0) == r.uid();
            if (type == 3) {
                if (owner) {
                    return Json.fail(1, "不能给自己帮砍，分享给好友帮你砍吧");
                }
                if (Json.lng(bargainJson(b, r.user), "is_bargain", 0) == 1) {
                    return Json.fail(1, "您已经帮好友砍过了");
                }
                amount = cutBy(b, Json.dbl(cfg(), "help_ratio", 0.08));
                JsonObject p = person(r.user, amount, "帮砍了一刀");
                p.addProperty("help", 1);
                b.getAsJsonArray("helpers").add(p);
            } else if (!owner) {
                return Json.fail(1, "只有发起人可以操作");
            } else if (type == 2) {
                if (Store.now() < Json.lng(b, "redpacket_at", 0)) {
                    return Json.fail(1, "红包还未到拆开时间");
                }
                amount = cutBy(b, Json.dbl(cfg(), "redpacket_ratio", 0.1));
                b.addProperty("redpacket_at", Store.now() + (long) (Json.dbl(cfg(), "redpacket_minutes", 30) * 60));
                b.getAsJsonArray("helpers").add(person(r.user, amount, "拆红包多砍了一刀"));
            } else {
                long level = Json.lng(b, "share_level", 1);
                if (level == 1 || level == 3) {
                    amount = cutBy(b, Json.dbl(cfg(), "share_ratio", 0.2));
                    b.getAsJsonArray("helpers").add(person(r.user, amount, "分享多砍了一刀"));
                }
                b.addProperty("share_level", Math.min(4, level + 1));
            }
            step = Json.obj("good_info", bargainJson(b, r.user), "bargain_info", amount > 0
                    ? Json.obj("avatarurl", r.user.avatarurl, "nickname", r.user.nickname, "title", type == 3 ? "帮砍了一刀" : "多砍了一刀", "amount", amount)
                    : null);
        }
        Store.User owner = Store.user(Json.lng(b, "uid", 0));
        Catalog.Goods g = Catalog.goods(Json.str(b, "num_iid"));
        if (type == 3 || Json.lng(b, "status", 0) == 2) {
            boolean done = Json.lng(b, "status", 0) == 2;
            Notices.system(owner, Notices.ACTIVITY, done ? "砍价成功" : "好友帮你砍价", new String[][]{
                    {"first", done ? "恭喜，「" + g.coreTitle() + "」已砍至0元" : r.user.nickname + " 帮你砍了¥" + Json.money(amount), "#333333"},
                    {"keyword1", "已砍：¥" + Json.money(Json.dbl(b, "finish_amount", 0)), "#666666"},
                    {"keyword2", "还差：¥" + Json.money(Json.dbl(b, "selling_price", 0) - Json.dbl(b, "finish_amount", 0)), "#666666"},
                    {"remark", done ? "快去0元购吧" : "继续邀请好友帮砍，砍至0元即可0元购", "#999999"}}, null, r.base);
        }
        return Json.ok(step);
    }

    private static JsonObject bargainList(Req r) {
        synchronized (Store.class) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : Store.rows("bargain", r.uid())) {
                lapse(b);
                out.add(bargainJson(b, r.user));
            }
            return Json.ok(Json.obj("current", r.page(), "total", out.size(), "rows", Json.page(out, r.page(), r.rows(20))));
        }
    }

    // ---- turntable

    private static JsonObject act() {
        return Catalog.section("turntable");
    }

    /** The user's running qualification (state 0, before its deadline), or null (Store lock held). */
    private static JsonObject running(long uid) {
        for (JsonObject t : Store.rows("turntable", uid)) {
            if (Json.lng(t, "state", 0) == 0) {
                return t;
            }
        }
        return null;
    }

    /** TREC rows: the latest receives of everybody (qualifications), and the paid ones. */
    private static List<JsonObject> receives(boolean paidOnly) {
        List<JsonObject> out = new ArrayList<>();
        for (Store.User u : Store.users()) {
            for (JsonObject t : Store.rows("turntable", u.uid)) {
                if (!paidOnly || Json.lng(t, "state", 0) == 1) {
                    out.add(Json.obj("uid", u.uid, "nickname", u.nickname, "avatarurl", u.avatarurl, "receive_id", Json.lng(t, "receive_id", 0),
                            "completed", Json.dbl(t, "completed", 0), "state", Json.lng(t, "state", 0),
                            "target_amount", Json.dbl(t, "target_amount", 0), "receive_time", Json.lng(t, "receive_time", 0)));
                }
            }
        }
        out.sort((a, b) -> Long.compare(Json.lng(b, "receive_time", 0), Json.lng(a, "receive_time", 0)));
        return out.subList(0, Math.min(20, out.size()));
    }

    /** Whether the campaign runs in the city of the request's baidu_id. */
    private static boolean inCity(Req r) {
        for (JsonElement c : act().getAsJsonArray("city_codes")) {
            if (c.getAsString().equals(r.str("baidu_id"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * What the app shows on start in a city of the campaign: nothing received yet → the wheel
     * (dis_type 1, delay 0 then the qualification); a running one past its deadline that can still
     * be extended → the wheel with delay 1 (extend); a running one → its figures on the main page
     * (dis_type 2).
     */
    private static JsonObject turntable(Req r) {
        if (!inCity(r)) {
            return Json.fail(1, "您所在的城市暂未开展此活动");
        }
        synchronized (Store.class) {
            JsonObject a = act();
            JsonObject t = running(r.uid());
            boolean late = t != null && Store.now() > Json.lng(t, "deadline", 0);
            int disType = t == null || (late && Json.lng(t, "delays", 0) < Json.lng(a, "max_delays", 0)) ? 1 : late ? 0 : 2;
            if (t == null && !Store.rows("turntable", r.uid()).isEmpty()) {
                disType = 0;
            }
            return Json.ok(Json.obj(
                    "dis_type", disType,
                    "receive_id", t == null ? 0 : Json.lng(t, "receive_id", 0),
                    "target_amount", t == null ? Json.dbl(a, "target_amount", 0) : Json.dbl(t, "target_amount", 0),
                    "completed", t == null ? 0.0 : Json.dbl(t, "completed", 0),
                    "receive_list", receives(false),
                    "qualification", receives(true),
                    "turntable", Json.obj("turntable_bg_img", Json.str(a, "bg_img"), "turntable_bg_angle", Json.dbl(a, "angle", 0)),
                    "hour_limit", Json.str(a, "delay_hours"),
                    "delay", t == null ? 0 : 1,
                    "jump_url", Json.str(a, "jump_url"),
                    "act_id", Json.lng(a, "act_id", 0)));
        }
    }

    /** ACTRECEIVE of a qualification: figures, deadline, the cash paid (its receive_cash and the commission earned from invitees) and the next share task. */
    private static JsonObject receiveJson(JsonObject t, Store.User u) {
        JsonObject a = act();
        double commission = Json.dbl(t, "cash", 0);
        for (JsonObject x : Store.rows("ledger", u.uid)) {
            commission += "邀请奖励".equals(Json.str(x, "class_name")) ? Json.dbl(x, "amount", 0) : 0;
        }
        return Json.obj(
                "receive_id", Json.lng(t, "receive_id", 0),
                "target_amount", Json.dbl(t, "target_amount", 0),
                "completed", Json.dbl(t, "completed", 0),
                "state", Json.lng(t, "state", 0),
                "deadline", Json.lng(t, "deadline", 0),
                "cur_time", Store.now(),
                "inviter_comminssion", Json.round2(commission),
                "next_reward_info", Json.obj("receive_task_id", Json.lng(t, "task_id", 0), "withdrawal_method", 1, "task_type", 1,
                        "actual_amount", Json.dbl(a, "share_amount", 0),
                        "share_text", String.format(Json.str(a, "share_text"), Json.money(Json.dbl(a, "share_amount", 0))),
                        "share_button_text", Json.str(a, "share_button_text"), "jump_url", Json.str(a, "jump_url")));
    }

    private static JsonObject findReceive(long uid, String key, long id) {
        for (JsonObject t : Store.rows("turntable", uid)) {
            if (Json.lng(t, key, -1) == id) {
                return t;
            }
        }
        return null;
    }

    private static JsonObject receive(Req r) {
        Store.User inviter = null;
        JsonObject t;
        boolean received = false;
        double commission = Json.dbl(act(), "inviter_commission", 0);
        synchronized (Store.class) {
            if (r.lng("act_id", 0) != Json.lng(act(), "act_id", 0) || !inCity(r)) {
                return Json.fail(1, "活动已结束");
            }
            t = running(r.uid());
            if (t == null) {
                if (!Store.rows("turntable", r.uid()).isEmpty()) {
                    return Json.fail(1, "您已参加过该活动");
                }
                long now = Store.now();
                t = Json.obj("receive_id", Store.nextId("turntable"), "task_id", Store.nextId("turntable_task"), "state", 0,
                        "target_amount", Json.dbl(act(), "target_amount", 0), "completed", Json.dbl(act(), "first_amount", 0),
                        "receive_time", now, "deadline", now + (long) (Json.dbl(act(), "hours", 24) * 3600), "delays", 0,
                        "cash", Json.dbl(act(), "receive_cash", 0));
                Store.rows("turntable", r.uid()).add(0, t);
                received = true;
                inviter = r.user.nexusUid > 0 ? Store.user(r.user.nexusUid) : null;
            }
        }
        if (received && Json.dbl(t, "cash", 0) > 0) {
            IncomeApi.credit(r.user, Json.dbl(t, "cash", 0), "活动奖励", "转盘现金奖励", Json.str(t, "receive_id"));
        }
        if (inviter != null && commission > 0) {
            IncomeApi.credit(inviter, commission, "邀请奖励", "好友 " + IncomeApi.mask(r.user.phone) + " 领取了提现资格", "");
        }
        synchronized (Store.class) {
            return Json.ok(receiveJson(t, r.user));
        }
    }

    private static JsonObject shareParam(Req r) {
        synchronized (Store.class) {
            JsonObject t = findReceive(r.uid(), "task_id", r.lng("receive_task_id", 0));
            if (t == null) {
                return Json.fail(1, "任务不存在");
            }
            JsonObject a = act();
            return Json.ok(Json.obj("title", Json.str(a, "share_title"), "description", Json.str(a, "share_description"),
                    "img", Json.str(a, "share_img"), "url", "/h5/act?uid=" + r.uid() + "&task=" + Json.lng(t, "task_id", 0),
                    "ac", Json.str(a, "share_title")));
        }
    }

    /** A share task done: share_amount more; reaching the target pays the rest of the qualification into the account. */
    private static JsonObject shareReward(Req r) {
        JsonObject t;
        boolean paid = false;
        synchronized (Store.class) {
            t = findReceive(r.uid(), "task_id", r.lng("receive_task_id", 0));
            if (t == null || Json.lng(t, "state", 0) != 0) {
                return Json.fail(1, "任务不存在或已完成");
            }
            if (Store.now() > Json.lng(t, "deadline", 0)) {
                return Json.fail(1, "活动已超时");
            }
            double target = Json.dbl(t, "target_amount", 0);
            t.addProperty("completed", Json.round2(Math.min(target, Json.dbl(t, "completed", 0) + Json.dbl(act(), "share_amount", 0))));
            t.addProperty("task_id", Store.nextId("turntable_task"));
            if (Json.dbl(t, "completed", 0) >= target) {
                t.addProperty("state", 1);
                paid = true;
            }
        }
        if (paid) {
            IncomeApi.credit(r.user, Json.round2(Json.dbl(t, "target_amount", 0) - Json.dbl(t, "cash", 0)), "活动奖励", "转盘提现资格已完成", Json.str(t, "receive_id"));
        }
        synchronized (Store.class) {
            return Json.ok(receiveJson(t, r.user));
        }
    }

    /** Extends a late qualification by delay_hours, max_delays times. */
    private static JsonObject delay(Req r) {
        synchronized (Store.class) {
            JsonObject t = findReceive(r.uid(), "receive_id", r.lng("receive_id", 0));
            if (t == null || Json.lng(t, "state", 0) != 0) {
                return Json.fail(1, "活动不存在或已完成");
            }
            if (Json.lng(t, "delays", 0) >= Json.lng(act(), "max_delays", 0)) {
                return Json.fail(1, "活动已延长过");
            }
            t.addProperty("delays", Json.lng(t, "delays", 0) + 1);
            t.addProperty("deadline", Math.max(Store.now(), Json.lng(t, "deadline", 0)) + (long) (Json.dbl(act(), "delay_hours", 24) * 3600));
            return Json.ok(receiveJson(t, r.user));
        }
    }
}
