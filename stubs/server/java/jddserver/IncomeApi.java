// Part of the replacement server (a stand-in for the app's backend, which can't be had): income, rebates, Alipay account, withdrawals and the ledger.
package jddserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Income and rebate calls, and the account money calls. Rebates are worked out from the shop
 * orders: a buyer's own order gives its cashback (level 0), orders of the team down to the third
 * level give the inviters a share (income.level_rates). An open order's rebate is 待结算, a
 * cancelled or closed one 已失效, a finished one 待发放 until the month after it finished, when
 * it is settled (已发放) and paid into the account the next time the user's money is asked for.
 * Money that reaches the account (settlements, task and campaign rewards) and withdrawals are the
 * ledger ("ledger" rows) that account.balance lists.
 */
final class IncomeApi {

    private static final Pattern ALIPAY = Pattern.compile("^(1\\d{10}|[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+)$");

    private IncomeApi() {
    }

    static void register() {
        Server.app("order.getOrderBrokerageList", true, IncomeApi::brokerage);
        Server.app("order.getUserFeesList", true, IncomeApi::fees);
        Server.app("order.getUserBrokerageList", true, IncomeApi::settlement);
        Server.app("account.setAliPay", true, IncomeApi::setAliPay);
        Server.app("account.getAliPay", true, r -> Json.ok(Json.obj("payment_account", r.user.paymentAccount,
                "payment_name", r.user.paymentName)));
        Server.app("account.userWithdrawCash", true, IncomeApi::withdraw);
        Server.app("account.balance", true, IncomeApi::balance);
    }

    // ---- rebates

    /** The team of a user: member uid → level 1 to 3. */
    static Map<Long, Integer> team(long uid) {
        Map<Long, Integer> levels = new LinkedHashMap<>();
        Set<Long> level = new HashSet<>();
        level.add(uid);
        List<Store.User> all = Store.users();
        for (int i = 1; i <= 3; i++) {
            Set<Long> next = new HashSet<>();
            for (Store.User x : all) {
                if (level.contains(x.nexusUid) && x.uid != uid && !levels.containsKey(x.uid)) {
                    next.add(x.uid);
                    levels.put(x.uid, i);
                }
            }
            level = next;
        }
        return levels;
    }

    static String mask(String phone) {
        return phone.length() >= 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    /** The rebate rows of a user, newest first (Store lock held). */
    static List<JsonObject> rebates(Store.User u) {
        JsonArray rates = Catalog.section("income").getAsJsonArray("level_rates");
        Map<Long, Integer> levels = team(u.uid);
        levels.put(u.uid, 0);
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<Long, Integer> m : levels.entrySet()) {
            Store.User buyer = Store.user(m.getKey());
            int level = m.getValue();
            for (JsonObject o : Store.rows("group_order", buyer.uid)) {
                double amount = Json.round2(Json.dbl(o, "cashback", 0) * rates.get(level).getAsDouble());
                if (amount <= 0) {
                    continue;
                }
                long state = Json.lng(o, "state", 0);
                long finish = Json.lng(o, "finish_time", 0);
                String settle = state == 4 || state == 5 || state == 6 || state == 8 ? "已失效"
                        : state == 3 ? (finish > 0 && finish < monthStart(Store.now(), 0) ? "已发放" : "待发放") : "待结算";
                out.add(Json.obj("id", Json.str(o, "order_id") + "-" + level, "order_no", Json.str(o, "order_no"),
                        "order_ctime", Json.lng(o, "order_time", 0), "uid", buyer.uid, "account", mask(buyer.phone),
                        "amount", amount, "estimate_amount", amount, "balance_id", "", "order_state", settle, "level", level,
                        "type", Json.lng(o, "buy_type", 0), "nickname", buyer.nickname, "user_type", Json.lng(o, "type", 0),
                        "terrace_ico", OrderApi.terraceIcon((int) Json.lng(o, "type", 0)), "finish_time", Json.lng(o, "finish_time", 0)));
            }
        }
        out.sort(Comparator.comparingLong((JsonObject x) -> -Json.lng(x, "order_ctime", 0)).thenComparing(x -> Json.str(x, "id")));
        return out;
    }

    private static boolean valid(JsonObject rebate) {
        return !"已失效".equals(Json.str(rebate, "order_state"));
    }

    /** Recomputes the estimated income (USER total_estimate) of a buyer and of the three levels above. */
    static void refreshEstimates(Store.User buyer) {
        synchronized (Store.class) {
            Store.User u = buyer;
            for (int i = 0; i <= 3 && u != null; i++) {
                double sum = 0;
                for (JsonObject x : rebates(u)) {
                    sum += valid(x) && !"已发放".equals(Json.str(x, "order_state")) ? Json.dbl(x, "estimate_amount", 0) : 0;
                }
                u.totalEstimate = Json.round2(sum);
                u = u.nexusUid > 0 ? Store.user(u.nexusUid) : null;
            }
        }
    }

    private static long monthStart(long time, int addMonths) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time * 1000);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.MONTH, addMonths);
        return c.getTimeInMillis() / 1000;
    }

    private static JsonObject page(List<JsonObject> rows, Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : Json.page(rows, r.page(), r.rows(20))) {
            JsonObject o = x.deepCopy();
            o.remove("finish_time");
            out.add(o);
        }
        return Json.obj("rows", out, "current", r.page(), "rowCount", r.rows(20));
    }

    /** Estimated income: rows of the time range (stime–etime, seconds) and the statistics of all rows. */
    private static JsonObject brokerage(Req r) {
        settleDue(r.user);
        synchronized (Store.class) {
            List<JsonObject> all = rebates(r.user);
            long stime = r.lng("stime", 0);
            long etime = r.lng("etime", Long.MAX_VALUE);
            List<JsonObject> rows = new ArrayList<>();
            double rangeSum = 0;
            long rangeCount = 0;
            for (JsonObject x : all) {
                long t = Json.lng(x, "order_ctime", 0);
                if (t >= stime && t <= etime) {
                    rows.add(x);
                    if (valid(x)) {
                        rangeCount++;
                        rangeSum += Json.dbl(x, "estimate_amount", 0);
                    }
                }
            }
            double[] levels = new double[4];
            long count = 0;
            double thisMonth = 0;
            double nextMonth = 0;
            long now = Store.now();
            for (JsonObject x : all) {
                if (!valid(x)) {
                    continue;
                }
                count++;
                double a = Json.dbl(x, "estimate_amount", 0);
                levels[(int) Json.lng(x, "level", 0)] += a;
                long finish = Json.lng(x, "finish_time", 0);
                if (!"待结算".equals(Json.str(x, "order_state"))) {
                    if (finish >= monthStart(now, -1) && finish < monthStart(now, 0)) {
                        thisMonth += a;
                    } else if (finish >= monthStart(now, 0)) {
                        nextMonth += a;
                    }
                }
            }
            JsonObject data = page(rows, r);
            data.addProperty("total", String.valueOf(rangeCount));
            data.addProperty("amountCount", Json.money(rangeSum));
            data.add("statistics", Json.obj(
                    "estimate_count", String.valueOf(count),
                    "estimate_amount", Json.money(levels[0] + levels[1] + levels[2] + levels[3]),
                    "estimate_amount_leve_0", Json.money(levels[0]),
                    "estimate_amount_leve_1", Json.money(levels[1]),
                    "estimate_amount_leve_2", Json.money(levels[2]),
                    "estimate_amount_leve_3", Json.money(levels[3]),
                    "current_month_settle_count", Json.money(thisMonth),
                    "next_month_settle_count", Json.money(nextMonth),
                    "account_amount", Json.money(r.user.totalGrant)));
            return Json.ok(data);
        }
    }

    /** The settled rebates by the month they finished in (months before this one): settle_id → rows. */
    private static Map<String, List<JsonObject>> settled(Store.User u) {
        Map<String, List<JsonObject>> months = new LinkedHashMap<>();
        SimpleDateFormat f = new SimpleDateFormat("yyyyMM");
        List<JsonObject> all = rebates(u);
        all.sort(Comparator.comparingLong((JsonObject x) -> -Json.lng(x, "finish_time", 0)));
        for (JsonObject x : all) {
            long finish = Json.lng(x, "finish_time", 0);
            if ("已发放".equals(Json.str(x, "order_state"))) {
                months.computeIfAbsent(f.format(new Date(finish * 1000)), k -> new ArrayList<>()).add(x);
            }
        }
        return months;
    }

    private static JsonObject settleStatistics(List<JsonObject> rows) {
        double[] levels = new double[4];
        for (JsonObject x : rows) {
            levels[(int) Json.lng(x, "level", 0)] += Json.dbl(x, "amount", 0);
        }
        return Json.obj("order_count", String.valueOf(rows.size()),
                "settlement_amount", Json.money(levels[0] + levels[1] + levels[2] + levels[3]),
                "settlement_amount_leve_0", Json.money(levels[0]), "settlement_amount_leve_1", Json.money(levels[1]),
                "settlement_amount_leve_2", Json.money(levels[2]), "settlement_amount_leve_3", Json.money(levels[3]));
    }

    /** Pays each settled month not paid yet into the account; its rebates leave the estimate. */
    static void settleDue(Store.User u) {
        Map<String, Double> due = new LinkedHashMap<>();
        synchronized (Store.class) {
            List<JsonObject> paid = Store.rows("settle_paid", u.uid);
            for (Map.Entry<String, List<JsonObject>> m : settled(u).entrySet()) {
                boolean done = false;
                for (JsonObject x : paid) {
                    done |= m.getKey().equals(Json.str(x, "settle_id"));
                }
                if (!done) {
                    paid.add(Json.obj("settle_id", m.getKey()));
                    due.put(m.getKey(), Json.dbl(settleStatistics(m.getValue()), "settlement_amount", 0));
                }
            }
        }
        for (Map.Entry<String, Double> m : due.entrySet()) {
            String id = m.getKey();
            credit(u, m.getValue(), "结算收入", id.substring(0, 4) + "年" + Integer.parseInt(id.substring(4)) + "月结算", id);
        }
        if (!due.isEmpty()) {
            refreshEstimates(u);
        }
    }

    /** Settlements (DZ), one a month. */
    private static JsonObject fees(Req r) {
        settleDue(r.user);
        synchronized (Store.class) {
            List<JsonObject> dz = new ArrayList<>();
            List<JsonObject> all = new ArrayList<>();
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            for (Map.Entry<String, List<JsonObject>> m : settled(r.user).entrySet()) {
                String id = m.getKey();
                long start = monthStart(Json.lng(m.getValue().get(0), "finish_time", 0), 0);
                JsonObject s = settleStatistics(m.getValue());
                dz.add(Json.obj("id", id, "settle_id", id, "payment_name", r.user.paymentName, "payment_account", r.user.paymentAccount,
                        "title", id.substring(0, 4) + "年" + Integer.parseInt(id.substring(4)) + "月结算",
                        "cmonth", day.format(new Date(start * 1000)), "cmonth_end", day.format(new Date((monthStart(start, 1) - 1) * 1000)),
                        "order_count", s.get("order_count"), "settlement_amount", s.get("settlement_amount"),
                        "the_amount", s.get("settlement_amount"), "settle_time", String.valueOf(monthStart(start, 1))));
                all.addAll(m.getValue());
            }
            JsonObject data = Json.obj("rows", Json.page(dz, r.page(), r.rows(20)), "current", r.page(), "total", dz.size());
            data.add("statistics", settleStatistics(all));
            return Json.ok(data);
        }
    }

    /** The rebates of one settlement, with the team counts of each level. */
    private static JsonObject settlement(Req r) {
        synchronized (Store.class) {
            List<JsonObject> rows = settled(r.user).getOrDefault(r.str("settle_id"), new ArrayList<>());
            JsonObject stats = settleStatistics(rows);
            Map<Long, Integer> team = team(r.uid());
            for (int level = 1; level <= 3; level++) {
                long members = 0;
                for (int l : team.values()) {
                    members += l == level ? 1 : 0;
                }
                Set<Long> buyers = new HashSet<>();
                for (JsonObject x : rows) {
                    if (Json.lng(x, "level", 0) == level) {
                        buyers.add(Json.lng(x, "uid", 0));
                    }
                }
                stats.addProperty("nexus_" + level, String.valueOf(members));
                stats.addProperty("order_user_count_" + level, String.valueOf(buyers.size()));
            }
            JsonObject data = page(rows, r);
            data.add("statistics", stats);
            return Json.ok(data);
        }
    }

    // ---- Alipay account and withdrawals

    /** Binds the Alipay account money is paid to; changing a bound one needs the SMS code sent for "alipay". */
    private static JsonObject setAliPay(Req r) {
        String account = r.str("payment_account");
        String name = r.str("payment_name");
        if (account.isEmpty() || name.isEmpty()) {
            return Json.fail(1, "账号/收款人不能为空");
        }
        if (!ALIPAY.matcher(account).matches()) {
            return Json.fail(1, "请输入正确的支付宝账号（手机号或邮箱）");
        }
        synchronized (Store.class) {
            if (r.user.binded != 0 && !Store.checkSmsCode(r.user.phone, "alipay", r.str("code"))) {
                return Json.fail(1, "验证码错误或已过期");
            }
            r.user.binded = 1;
            r.user.paymentAccount = account;
            r.user.paymentName = name;
        }
        Server.LOG.info("uid=" + r.uid() + " Alipay account " + account);
        return Json.okMsg("设置成功");
    }

    /** A withdrawal to the bound Alipay account: at least deposit_money, at most what can be withdrawn; it waits for payout. */
    private static JsonObject withdraw(Req r) {
        settleDue(r.user);
        BigDecimal money;
        try {
            money = new BigDecimal(r.str("money"));
        } catch (NumberFormatException e) {
            return Json.fail(1, "请输入正确的提现金额");
        }
        if (money.signum() <= 0 || money.scale() > 2) {
            return Json.fail(1, "请输入正确的提现金额");
        }
        double min = Json.dbl(Catalog.version(), "deposit_money", 2);
        double amount = money.doubleValue();
        synchronized (Store.class) {
            Store.User u = r.user;
            if (u.binded == 0) {
                return Json.fail(1, "请先绑定支付宝账号");
            }
            if (amount < min) {
                return Json.fail(1, "单笔提现金额不低于" + Json.str(Catalog.version(), "deposit_money") + "元");
            }
            if (amount > u.withdrawableCash + 1e-9) {
                return Json.fail(1, "可提现余额不足，当前可提现¥" + Json.money(u.withdrawableCash));
            }
            u.withdrawableCash = Json.round2(u.withdrawableCash - amount);
            u.balance = Json.round2(u.balance - amount);
            u.freeze = Json.round2(u.freeze + amount);
            ledger(u, 0, 2, 0, "提现", "提现至支付宝 " + u.paymentAccount + "，处理中", amount, "");
        }
        Notices.notice(r.user, 100, "提现申请已提交", "¥" + Json.money(amount) + " 提现至支付宝 " + r.user.paymentAccount
                + "，预计3个工作日内到账", "");
        return Json.ok(Json.obj("withdrawable_cash", Json.money(r.user.withdrawableCash)));
    }

    /** Money reaching the account: balance and withdrawable cash grow, the ledger gets a credit. */
    static void credit(Store.User u, double amount, String className, String remark, String targetId) {
        synchronized (Store.class) {
            u.balance = Json.round2(u.balance + amount);
            u.withdrawableCash = Json.round2(u.withdrawableCash + amount);
            u.totalGrant = Json.round2(u.totalGrant + amount);
            ledger(u, 1, 1, 1, className, remark, amount, targetId);
        }
        Notices.notice(u, 100, className + "到账", "¥" + Json.money(amount) + " 已发放至余额：" + remark, "");
    }

    /** A WITHDRAWAL row: type 1 credit; class_type 2 is a withdrawal, pay_state 0 processing, 1 paid, 2 returned. */
    private static void ledger(Store.User u, int type, int classType, int payState, String className, String remark, double amount, String targetId) {
        Store.rows("ledger", u.uid).add(0, Json.obj("id", Store.nextId("ledger"), "type", type, "class_type", classType,
                "pay_state", payState, "uid", String.valueOf(u.uid), "remark", remark, "class_name", className,
                "amount", Json.money(amount), "after_amount", Json.money(u.balance), "target_id", targetId,
                "ctime", String.valueOf(Store.now())));
    }

    /** The ledger (收支明细), newest first. */
    private static JsonObject balance(Req r) {
        settleDue(r.user);
        synchronized (Store.class) {
            List<JsonObject> all = Store.rows("ledger", r.uid());
            return Json.ok(Json.obj("rows", Json.page(all, r.page(), r.rows(20)), "total", all.size(), "current", r.page()));
        }
    }

    /** Sums of a user's credits (the_amount of rankings). */
    static double credits(Store.User u) {
        double sum = 0;
        for (JsonObject x : Store.rows("ledger", u.uid)) {
            sum += Json.lng(x, "type", 0) == 1 ? Json.dbl(x, "amount", 0) : 0;
        }
        return sum;
    }
}
