// Part of the replacement server (a stand-in for the app's backend, which can't be had): login, account, version, feedback, scan, splash and pay settings.
package jddserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Login and account calls, plus jdd.conf.pay and the Taobao authorisation. */
final class AccountApi {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern INVITER = Pattern.compile("(?:uid|invite|inviter|code|nexusuid)=(\\d+)");

    private AccountApi() {
    }

    static void register() {
        Server.app("public.smsCode", false, AccountApi::smsCode);
        Server.app("public.login", false, AccountApi::login);
        // The one-tap and WeChat sign-in services can't be reached from here.
        Server.app("public.jiguang_login", false, r -> Json.fail(1, "本机号码一键登录暂不可用，请使用手机号验证码登录"));
        Server.app("public.tbkLogin", false, AccountApi::tbkLogin);
        Server.app("public.wxAppLogin", false, r -> Json.fail(1, "微信登录暂不可用，请使用手机号验证码登录"));
        Server.rpc("jdd.old.oauth.tbkOauthForSpecial", false, AccountApi::tbkOauthForSpecial);
        Server.app("account.getAccounts", true, r -> {
            IncomeApi.settleDue(r.user);
            return Json.ok(userJson(r.user));
        });
        Server.app("account.setAccounts", true, AccountApi::setAccounts);
        Server.app("public.getNewVersion", false, AccountApi::newVersion);
        Server.app("public.getSplashScreen", false, r -> Json.ok(Catalog.section("splash")));
        Server.app("public.setFeedback", false, AccountApi::feedback);
        Server.app("public.QrCode", false, AccountApi::qrCode);
        Server.app("message.readMessage", true, AccountApi::readMessage);
        Server.rpc("jdd.conf.pay", false, r -> Json.ok(Catalog.section("pay")));
    }

    private static JsonObject smsCode(Req r) {
        String phone = r.str("phone");
        if (!PHONE.matcher(phone).matches()) {
            return Json.fail(1, "请输入正确的手机号");
        }
        String action = r.str("action", "login");
        String code = Store.newSmsCode(phone, action);
        // Unlike a real code service, nothing is sent by SMS or voice call here: the code is only
        // written to the server log, where a tester has to read it, while the app is still told
        // that the text or call is on its way. Type 1 changes only the log label and the reply
        // wording.
        Server.LOG.info((r.num("type", 0) == 1 ? "voice" : "SMS") + " code for " + phone + " (" + action + "): " + code);
        return Json.okMsg(r.num("type", 0) == 1 ? "请留意语音来电" : "验证码已发送");
    }

    private static JsonObject login(Req r) {
        String phone = r.str("phone");
        if (!PHONE.matcher(phone).matches()) {
            return Json.fail(1, "请输入正确的手机号");
        }
        if (!Store.checkSmsCode(phone, "login", r.str("smscode"))) {
            return Json.fail(1, "验证码错误或已过期");
        }
        Store.User u = Store.login(phone);
        synchronized (Store.class) {
            if (r.num("oauth", 0) == 1 && r.has("oauth_param")) {
                u.unionid = r.str("oauth_param");
            }
            if (r.has("taobao_user_id")) {
                u.taobaoUserId = r.str("taobao_user_id");
            }
        }
        return Json.ok(userJson(u));
    }

    /**
     * Taobao sign-in: a signed-in account without a relation id is sent to the Taobao authorisation
     * (accessTokenUrl); otherwise the account of the session or the one the Taobao id is bound to is
     * logged in; an unknown Taobao id without a session answers uid "0" (bind a phone, see login).
     */
    private static JsonObject tbkLogin(Req r) {
        if (!r.has("taobao_user_id")) {
            return Json.fail(1, "淘宝登录失败，请重试");
        }
        if (r.user != null && r.user.relationId.isEmpty()) {
            // The accessTokenUrl points at this server's own /h5/taobao_auth page rather than
            // Taobao's authorisation site. The uid travels in the query so that the page can tie
            // the grant to the account.
            return Json.ok(Json.obj("accessTokenUrl", "/h5/taobao_auth?uid=" + r.user.uid, "uid", String.valueOf(r.user.uid)));
        }
        Store.User u = r.user != null ? r.user : Store.userByTaobao(r.str("taobao_user_id"));
        if (u == null) {
            return Json.ok(Json.obj("accessTokenUrl", "", "uid", "0"));
        }
        JsonObject o = userJson(r.user != null ? u : Store.login(u.phone));
        o.addProperty("accessTokenUrl", "");
        return Json.ok(o);
    }

    /**
     * Taobao rebate authorisation: a TOP token made for the Taobao id of state, signed with the
     * app secret, binds that Taobao id and a relation and special id of this server's numbering to
     * the session's account (or the one the Taobao id is bound to; uid "0" when there is none).
     */
    private static JsonObject tbkOauthForSpecial(Req r) {
        String taobaoId = r.str("state");
        String[] token = r.str("access_token").split("\\.");
        String secret = Json.str(Catalog.config().getAsJsonObject("adzones").getAsJsonObject("TB"), "app_secret");
        if (taobaoId.isEmpty() || token.length != 3 || !token[0].equals(taobaoId)
                || !token[2].equals(Store.md5(Store.utf8(secret + "|" + token[0] + "." + token[1])))) {
            return Json.fail(1, "淘宝授权无效，请重新授权");
        }
        Store.User u = r.user != null ? r.user : Store.userByTaobao(taobaoId);
        if (u == null) {
            return Json.ok(Json.obj("uid", "0", "relation_id", "", "special_id", ""));
        }
        synchronized (Store.class) {
            u.taobaoUserId = taobaoId;
            if (u.relationId.isEmpty()) {
                // Taobao issues relation and special ids when a publisher is really authorised.
                // This server makes its own from one counter instead: the nth authorisation gets
                // 2780000+n and 3780000+n, so n=5 gives 2780005 and 3780005. An account that
                // already has a relation id keeps its first pair.
                long n = Store.nextId("taobao_auth");
                u.relationId = String.valueOf(2780000 + n);
                u.specialId = String.valueOf(3780000 + n);
            }
            return Json.ok(Json.obj("uid", String.valueOf(u.uid), "relation_id", u.relationId, "special_id", u.specialId));
        }
    }

    private static JsonObject setAccounts(Req r) {
        synchronized (Store.class) {
            if (r.has("nickname")) {
                r.user.nickname = r.str("nickname");
            }
            if (r.has("avatarurl")) {
                r.user.avatarurl = r.str("avatarurl");
            }
        }
        return Json.okMsg("修改成功");
    }

    /** The USER object that UIUtil.jsonUser reads. */
    static JsonObject userJson(Store.User u) {
        synchronized (Store.class) {
            JsonObject cfg = Catalog.config();
            JsonObject tbZone = cfg.getAsJsonObject("adzones").getAsJsonObject("TB");
            JsonObject pddZone = cfg.getAsJsonObject("adzones").getAsJsonObject("PDD");
            JsonObject tb = Json.obj(
                    "adzoneid", String.valueOf(Json.lng(tbZone, "adzone_base", 0) + u.uid),
                    "app_key", Json.str(tbZone, "app_key"),
                    "pid", Catalog.pid(u, "TB"),
                    "relation_adzone_id", "",
                    "relation_id", u.relationId,
                    "siteid", Json.str(tbZone, "siteid"),
                    "special_id", u.specialId,
                    "user_id", u.taobaoUserId);
            JsonObject pdd = Json.obj(
                    "adzoneid", String.valueOf(Json.lng(pddZone, "adzone_base", 0) + u.uid),
                    "pid", Catalog.pid(u, "PDD"),
                    "siteid", Json.str(pddZone, "siteid"));
            int[] levels = teamLevels(u.uid);
            JsonObject o = Json.obj(
                    "uid", u.uid,
                    "account", u.phone,
                    "avatarurl", u.avatarurl,
                    "balance", Json.money(u.balance),
                    "binded", u.binded,
                    "freeze", Json.money(u.freeze),
                    "total_grant", Json.money(u.totalGrant),
                    "total_estimate", Json.money(u.totalEstimate),
                    "ctype", u.ctype,
                    "pull_leve1", String.valueOf(levels[0]),
                    "pull_leve2", String.valueOf(levels[1]),
                    "pull_leve3", String.valueOf(levels[2]),
                    "source", u.source,
                    "state", u.state,
                    "nickname", u.nickname,
                    "online_state", 0,
                    "total_spare", Json.money(u.totalSpare),
                    "ctime", u.ctime,
                    "nexus_uid", u.nexusUid,
                    "guid", u.guid,
                    "session_id", u.sessionId,
                    "browse_num", Store.rows("browse", u.uid).size(),
                    "favorites_num", Store.rows("favorites", u.uid).size(),
                    "withdrawable_cash", Json.money(u.withdrawableCash),
                    "adzones_info", Json.obj("PDD", pdd, "TB", tb),
                    "show_function", cfg.get("show_function"),
                    "official_kf", officialKf());
            if (u.binded != 0) {
                o.add("pay_info", Json.obj("payment_name", u.paymentName, "payment_account", u.paymentAccount));
            }
            return o;
        }
    }

    /** The customer-service member whose conversation (gid) every user has. */
    static JsonObject officialKf() {
        JsonObject kf = Catalog.section("customer_service");
        return Json.obj("gid", Json.lng(kf, "gid", 0), "uid", Json.lng(kf, "uid", 0), "nickname", Json.str(kf, "nickname"),
                "contact_tel", Json.str(kf, "contact_tel"), "image", Json.str(kf, "image"));
    }

    /** How many members a user brought in at the first, second and third level. */
    static int[] teamLevels(long uid) {
        int[] n = new int[3];
        Set<Long> level = new HashSet<>();
        level.add(uid);
        List<Store.User> all = Store.users();
        for (int i = 0; i < 3; i++) {
            Set<Long> next = new HashSet<>();
            for (Store.User x : all) {
                if (level.contains(x.nexusUid) && x.uid != uid) {
                    next.add(x.uid);
                }
            }
            n[i] = next.size();
            level = next;
        }
        return n;
    }

    /** The version answer; inviting_user (the turntable campaign runs) is the system property jddserver.inviting_user, else the catalogue's. */
    private static JsonObject newVersion(Req r) {
        JsonObject v = Catalog.version();
        String latest = Json.str(v, "latest");
        int renewal = compareVersions(latest, r.str("version")) > 0 ? 1 : 0;
        JsonObject o = Json.obj(
                "is_renewal", renewal,
                "content", renewal > 0 ? Json.str(v, "content") : "",
                "url", renewal > 0 ? Json.str(v, "url") : "",
                "is_inform", 0,
                "share_pic", v.get("share_pic"),
                "app_video", Json.str(v, "app_video"),
                "oaid_certificate", Server.fileUrl(Store.file("conf")),
                "wechat_add_group", Json.lng(v, "wechat_add_group", 1),
                "deposit_money", Json.str(v, "deposit_money", "2"),
                "wechat_kf", Json.str(v, "wechat_kf"),
                "inviting_user", Long.getLong("jddserver.inviting_user", Json.lng(v, "inviting_user", 0)));
        return Json.ok(o);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? leadingNumber(x[i]) : 0;
            int q = i < y.length ? leadingNumber(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int leadingNumber(String s) {
        Matcher m = Pattern.compile("^\\d+").matcher(s.trim());
        return m.find() ? Integer.parseInt(m.group()) : 0;
    }

    private static JsonObject feedback(Req r) {
        String content = r.str("content");
        if (content.isEmpty()) {
            return Json.fail(1, "请填写反馈内容");
        }
        List<String> pics = new ArrayList<>();
        for (String p : r.str("pic").split(",")) {
            if (!p.trim().isEmpty()) {
                pics.add(p.trim());
            }
        }
        synchronized (Store.class) {
            Store.rows("feedback", 0).add(Json.obj("id", Store.nextId("feedback"), "uid", r.uid(), "content", content,
                    "pic", pics, "type", r.num("type", 0), "ctype", r.num("ctype", 2), "time", Store.now()));
        }
        Server.LOG.info("feedback from uid=" + r.uid() + " with " + pics.size() + " picture(s): " + content);
        return Json.okMsg("提交成功");
    }

    /** Scanned text: a goods link or share code, an invitation of a member (bound as the scanner's inviter), or something unknown. */
    private static JsonObject qrCode(Req r) {
        String text = r.str("url");
        Catalog.Goods g = GoodsApi.resolve(text);
        if (g != null) {
            return Json.okMsg("识别到商品：" + g.title);
        }
        Matcher m = INVITER.matcher(text);
        Store.User inviter = null;
        if (m.find()) {
            inviter = Store.user(Long.parseLong(m.group(1)));
        } else {
            Matcher tail = Pattern.compile("(\\d{5,})/?$").matcher(text);
            if (tail.find()) {
                inviter = Store.user(Long.parseLong(tail.group(1)));
            }
        }
        if (inviter != null && r.user != null) {
            // a signed-in user scanning an invitation binds that inviter
            return TeamApi.bindInviter(r.user, inviter.uid);
        }
        if (inviter != null) {
            return Json.okMsg("识别到邀请人：" + inviter.nickname + "（邀请码 " + inviter.uid + "）");
        }
        return Json.fail(1, "无法识别该二维码");
    }

    /** Marks a system notice (its readId) read for the user. */
    private static JsonObject readMessage(Req r) {
        synchronized (Store.class) {
            List<JsonObject> read = Store.rows("notice_read", r.uid());
            String id = r.str("msgId");
            boolean known = false;
            for (JsonObject x : read) {
                known |= id.equals(Json.str(x, "msgId"));
            }
            if (!known && !id.isEmpty()) {
                read.add(Json.obj("msgId", id, "time", Store.now()));
            }
        }
        return Json.ok();
    }
}
