// Part of the replacement server (a stand-in for the app's backend, which can't be had): team, inviter binding, remarks and tags, posters.
package jddserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Team calls and account.addNexusUid. The invitation code is the inviter's uid; binding
 * it sets the member's nexus_uid and adds a "team" row to the inviter, where the inviter keeps
 * remarks and tags of that member. The inviter's tag library is "team_tag".
 */
final class TeamApi {

    private TeamApi() {
    }

    static void register() {
        Server.app("team.getMyTeam", true, TeamApi::myTeam);
        Server.app("team.getTeamUserInfo", true, TeamApi::memberInfo);
        Server.app("team.setTeamUserInfo", true, TeamApi::setMemberInfo);
        Server.app("team.addMyTags", true, TeamApi::addTags);
        Server.app("account.addNexusUid", true, r -> bindInviter(r.user, r.lng("nexusuid", 0)));
        Server.app("advertising.getPoster", false, r -> Json.ok(Json.obj("poster_info", Catalog.list("posters"))));
    }

    private static int direct(long uid) {
        int n = 0;
        for (Store.User x : Store.users()) {
            n += x.nexusUid == uid ? 1 : 0;
        }
        return n;
    }

    /** Direct members, last joined first; pull_leve1/2 count the first and second level. */
    private static JsonObject myTeam(Req r) {
        synchronized (Store.class) {
            List<JsonObject> all = new ArrayList<>(Store.rows("team", r.uid()));
            all.sort(Comparator.comparingLong((JsonObject t) -> -Json.lng(t, "ctime", 0)));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : Json.page(all, r.page(), r.rows(30))) {
                Store.User m = Store.user(Json.lng(t, "uid", 0));
                rows.add(Json.obj("team_id", Json.str(t, "team_id"), "uid", m.uid, "ctime", Json.str(t, "ctime"),
                        "remark_name", Json.str(t, "remark_name"), "phone", IncomeApi.mask(m.phone), "pull_num", direct(m.uid)));
            }
            int[] levels = AccountApi.teamLevels(r.uid());
            return Json.ok(Json.obj("pull_leve1", String.valueOf(levels[0]), "pull_leve2", String.valueOf(levels[1]),
                    "rows", rows, "total", all.size(), "current", r.page()));
        }
    }

    private static JsonObject member(Req r) {
        for (JsonObject t : Store.rows("team", r.uid())) {
            if (Json.str(t, "team_id").equals(r.str("team_id"))) {
                return t;
            }
        }
        return null;
    }

    private static List<JsonObject> tags(long uid) {
        return Store.rows("team_tag", uid);
    }

    /** What the inviter sees of a member: remarks, activity times (seconds, "0" never), invites and the rebates it brought. */
    private static JsonObject memberInfo(Req r) {
        synchronized (Store.class) {
            JsonObject t = member(r);
            if (t == null) {
                return Json.fail(1, "该成员不在您的团队中");
            }
            Store.User m = Store.user(Json.lng(t, "uid", 0));
            long lastOrder = 0;
            for (JsonObject o : Store.rows("group_order", m.uid)) {
                lastOrder = Math.max(lastOrder, Json.lng(o, "order_time", 0));
            }
            double profit = 0;
            for (JsonObject x : IncomeApi.rebates(r.user)) {
                if (Json.lng(x, "uid", 0) == m.uid && !"已失效".equals(Json.str(x, "order_state"))) {
                    profit += Json.dbl(x, "amount", 0);
                }
            }
            JsonObject info = Json.obj(
                    "remark_name", Json.str(t, "remark_name"),
                    "remark", Json.str(t, "remark"),
                    "tags", Json.str(t, "tags"),
                    "remark_phone", Json.str(t, "remark_phone"),
                    "ctime", String.valueOf(m.ctime),
                    "pull_num", String.valueOf(direct(m.uid)),
                    "first_landing", String.valueOf(m.ctime),
                    "recently_opened", String.valueOf(m.sessionTime),
                    "recently_placed_order", String.valueOf(lastOrder),
                    "profit_for_me", Json.money(profit),
                    "binded", m.binded,
                    // cart syncs are not recorded by this server
                    "is_tbk_cart", 0,
                    "is_show_profit", 1);
            return Json.ok(Json.obj("team_user_info", info, "tags_info", tags(r.uid())));
        }
    }

    private static JsonObject setMemberInfo(Req r) {
        synchronized (Store.class) {
            JsonObject t = member(r);
            if (t == null) {
                return Json.fail(1, "该成员不在您的团队中");
            }
            t.addProperty("tags", r.str("tags"));
            t.addProperty("remark_phone", r.str("remark_phone"));
            t.addProperty("remark_name", r.str("remark_name"));
            t.addProperty("remark", r.str("remark"));
        }
        return Json.okMsg("设置成功");
    }

    /** Sets a member's tags; tags not in the library yet are added to it. */
    private static JsonObject addTags(Req r) {
        synchronized (Store.class) {
            JsonObject t = member(r);
            if (t == null) {
                return Json.fail(1, "该成员不在您的团队中");
            }
            List<String> chosen = new ArrayList<>();
            for (String tag : r.str("tags").split(",")) {
                if (!tag.trim().isEmpty() && !chosen.contains(tag.trim())) {
                    chosen.add(tag.trim());
                }
            }
            List<JsonObject> library = tags(r.uid());
            for (String tag : chosen) {
                boolean known = false;
                for (JsonObject x : library) {
                    known |= tag.equals(Json.str(x, "tags"));
                }
                if (!known) {
                    library.add(Json.obj("id", String.valueOf(Store.nextId("team_tag")), "uid", String.valueOf(r.uid()), "tags", tag,
                            "ctime", String.valueOf(Store.now())));
                }
            }
            t.addProperty("tags", String.join(",", chosen));
            return Json.reply(0, "设置成功", Json.obj("tags_info", library));
        }
    }

    /** Binds the inviter whose code (uid) is given: once, not oneself, not one's own team member. */
    static JsonObject bindInviter(Store.User user, long code) {
        Store.User inviter;
        synchronized (Store.class) {
            inviter = Store.user(code);
            if (inviter == null) {
                return Json.fail(1, "邀请码不存在，请核对后重试");
            }
            if (inviter.uid == user.uid) {
                return Json.fail(1, "不能填写自己的邀请码");
            }
            if (user.nexusUid != 0) {
                return Json.fail(1, "您已关联过邀请人");
            }
            if (IncomeApi.team(user.uid).containsKey(inviter.uid) || inviter.nexusUid == user.uid) {
                return Json.fail(1, "不能关联自己团队中的成员");
            }
            user.nexusUid = inviter.uid;
            Store.rows("team", inviter.uid).add(Json.obj("team_id", String.valueOf(user.uid), "uid", user.uid,
                    "ctime", String.valueOf(Store.now()), "remark_name", "", "remark", "", "tags", "", "remark_phone", ""));
            IncomeApi.refreshEstimates(user);
        }
        Notices.notice(inviter, 101, "新成员加入团队", "用户 " + IncomeApi.mask(user.phone) + " 填写了您的邀请码，成为您的一级成员", "/Team");
        return Json.okMsg("关联成功");
    }
}
