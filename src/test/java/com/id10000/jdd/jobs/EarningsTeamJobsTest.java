/*
 * Runs the earnings, payout, team and invitation flows of the app under Robolectric with native
 * graphics, and sets up other users, inviter links, orders and rewards by posting JSON to the same
 * local server. Before each test the server starts, the app launches and the pop-up is closed;
 * each test then logs in with its own phone number, so accounts never overlap between tests. Tests
 * mix UI steps through Screens with server calls, both to arrange data and afterwards to check
 * what the server stored. app wraps a command in a ser/cmd/data envelope and carries the session
 * inside a user-agent string, rpc posts to a method path with the session as a cookie, and both go
 * through post.
 */
package com.id10000.jdd.jobs;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.zxing.decode.BitmapDecoder;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.Screens;
import com.id10000.jdd.db.entity.UserEntity;
import com.id10000.jdd.frame.common.ContentValue;
import com.id10000.jdd.frame.common.ZxingUtil;
import com.id10000.jdd.ui.MainActivity;
import com.id10000.jdd.ui.newversion.user.WithdrawalActivity;
import com.id10000.jdd.ui.newversion.user.WithdrawalResultActivity;
import com.id10000.jdd.ui.setting.SetUserInfoActivity;
import com.id10000.jdd.ui.sweep.SweepActivity;
import com.id10000.jdd.ui.team.InviteActivity;
import com.id10000.jdd.ui.team.SetRemarksActivity;
import com.id10000.jdd.ui.team.TeamMemberInfoActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Earnings and payout (J36–J39) and team and invitations (J40–J42), from the launcher against the replacement
 * server. Other accounts, their orders and money reaching an account are requests sent as the app sends them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp")
public class EarningsTeamJobsTest {
    private final Screens s = new Screens();

    @Before
    public void start() {
        Screens.startServer();
        s.launch();
        // Closes the launch pop-up so the first taps reach the home screen.
        s.tap("iv_close");
    }

    // ---- J36 income

    @Test
    public void incomeShowsEstimatesSettlementsAndLedger() throws Exception {
        s.login("13910000001");
        // The member is linked under me so that its order brings me a first-level share; the
        // turntable reward puts money in my ledger.
        JSONObject member = register("13910000002");
        bindInviter(member, me().getUid());
        JSONObject order = order(member);
        earnTurntable(me().getSession_id());
        s.tap("rl_tab_main");
        s.tap("rl_tab_sdd");
        s.tap("ll_yg");
        s.settle(1);
        // the member's order brings me a first-level share, waiting for the order to finish
        String share = s.text("tv_income");
        // The share is 20% of the order's cashback, formatted by money: cashback 3.2 gives 0.64,
        // and cashback 5 gives 1.00, shown as "1".
        assertEquals(money(order.getDouble("cashback") * 0.2), share);
        assertEquals(share, s.text("tv_level1_income"));
        assertEquals("0", s.text("tv_my_income"));
        assertEquals("共1笔收入", s.text("tv_order_count"));
        assertEquals(member.getString("nickname"), s.text("tv_title"));
        assertEquals("待结算", s.text("tv_order_state"));
        // Yesterday has no income, so the count line is gone and the empty notice shows; the All
        // tab brings the line back with the total.
        s.tap("tv_yesterday");
        s.settle(0.5);
        assertNull(s.find("tv_income_count"));
        assertNotNull(s.find("暂无收益记录"));
        s.tap("tv_all");
        s.settle(0.5);
        assertEquals("全部预估收入" + share + "元，订单1笔", s.text("tv_income_count"));
        // nothing is settled yet: the settled tab's total is the sum of its months
        showTab("ll_dz");
        assertEquals("0", onScreen("tv_income"));
        assertEquals("共0笔收入", onScreen("tv_order_count"));
        // the ledger lists the reward that reached the account
        showTab("ll_sz");
        assertNotNull(s.find("活动奖励"));
        assertNotNull(s.find("转盘提现资格已完成"));
        assertNotNull(s.find("+28"));
        assertNotNull(s.find("转盘现金奖励"));
    }

    // ---- J37 Alipay account

    @Test
    public void bindsAndChangesAlipayAccountWithSmsCode() throws Exception {
        s.login("13910000011");
        s.tap("rl_tab_main");
        s.tap("rl_tab_sdd");
        s.tap("去绑定");
        s.type("et_account", "13910000011");
        s.type("et_name", "王小明");
        s.tap("tv_bind");
        s.settle(1);
        assertTrue(s.current() instanceof MainActivity);
        assertEquals("添加成功", toast());
        assertNull(s.find("ll_bind_tip"));
        // the settings show it masked; changing it asks for the SMS code sent to my phone
        s.tap("rl_setting");
        s.tap("ll_ali");
        assertEquals("13910000011", s.text("tv_account"));
        // Only the first character of the name is shown; the phone below shows its middle four
        // digits masked.
        assertEquals("王*", s.text("tv_name"));
        s.tap("tv_bind");
        s.settle(1);
        assertEquals("修改收款账户", s.text("tv_top_title"));
        assertEquals("139****0011", s.text("tv_phone"));
        s.tap("tv_get_code");
        s.settle(1);
        s.type("et_account", "wxm@example.com");
        s.type("et_name", "王小明");
        s.type("et_code", Screens.smsCode("13910000011"));
        s.tap("tv_bind");
        s.settle(1);
        assertTrue(s.current() instanceof SetUserInfoActivity);
        assertEquals("wxm@example.com", me().getPayment_account());
        assertEquals("wxm@example.com", account(me().getSession_id()).getJSONObject("pay_info").getString("payment_account"));
    }

    @Test
    public void alipayChangeRefusesWrongCodeAndBadAccount() throws Exception {
        s.login("13910000021");
        // The account is bound through the server first, so the account screen opens in change
        // mode, which asks for an SMS code.
        app("account.setAliPay", new JSONObject().put("uid", me().getUid()).put("payment_account", "13910000021")
                .put("payment_name", "赵六"), me().getSession_id());
        s.tap("rl_tab_main");
        s.tap("rl_tab_sdd");
        s.tap("ll_balance");
        s.tap("rl_ali_account");
        s.type("et_account", "13910000022");
        s.type("et_name", "赵六");
        s.tap("tv_bind");
        s.settle(1);
        assertEquals("验证码不能为空", toast());
        s.tap("tv_get_code");
        s.settle(1);
        // Picks a code that cannot be the real one: 111111 if the real code is 000000, otherwise
        // 000000.
        s.type("et_code", "000000".equals(Screens.smsCode("13910000021")) ? "111111" : "000000");
        s.tap("tv_bind");
        s.settle(1);
        assertEquals("验证码错误或已过期", toast());
        // Even with the right code, a malformed account is refused, and the server still holds the
        // first account.
        s.type("et_account", "not an account");
        s.type("et_code", Screens.smsCode("13910000021"));
        s.tap("tv_bind");
        s.settle(1);
        assertEquals("请输入正确的支付宝账号（手机号或邮箱）", toast());
        assertEquals("修改收款账户", s.text("tv_top_title"));
        assertEquals("13910000021", account(me().getSession_id()).getJSONObject("pay_info").getString("payment_account"));
    }

    // ---- J38 withdrawal

    @Test
    public void withdrawsBalanceToAlipay() throws Exception {
        s.login("13910000031");
        // The turntable reward sets the balance to 30.00; withdrawing 12.5 leaves 17.50 on screen
        // and in the server's withdrawable_cash.
        earnTurntable(me().getSession_id());
        app("account.setAliPay", new JSONObject().put("uid", me().getUid()).put("payment_account", "13910000031")
                .put("payment_name", "孙七"), me().getSession_id());
        s.tap("rl_tab_main");
        s.tap("rl_tab_sdd");
        assertEquals("¥30.00", s.text("tv_balance"));
        s.tap("ll_balance");
        assertEquals("可提现¥30", s.text("tv_balance"));
        s.type("et_balance_money", "12.5");
        s.tap("tv_withdrawal");
        s.settle(1);
        assertTrue(s.current() instanceof WithdrawalResultActivity);
        s.tap("tv_finish");
        s.settle(1);
        assertEquals("¥17.50", s.text("tv_balance"));
        // The ledger tab lists the withdrawal as a negative entry still being processed.
        s.tap("ll_dz");
        s.settle(1);
        showTab("ll_sz");
        assertNotNull(s.find("-12.5"));
        assertNotNull(s.find("处理中"));
        assertEquals("17.50", account(me().getSession_id()).getString("withdrawable_cash"));
    }

    @Test
    public void withdrawalRefusedWithoutAccountPastBalanceAndBelowMinimum() throws Exception {
        s.login("13910000041");
        earnTurntable(me().getSession_id());
        s.tap("rl_tab_main");
        s.tap("rl_tab_sdd");
        s.tap("ll_balance");
        // without an Alipay account the button stays off
        assertEquals("绑定支付宝账户", s.text("tv_bind_account"));
        s.type("et_balance_money", "10");
        assertFalse(s.find("tv_withdrawal").isEnabled());
        // A touch at the centre of the disabled button is ignored, so the withdrawal screen stays
        // current.
        s.touchAt("tv_withdrawal", 0.5f, 0.5f);
        assertTrue(s.current() instanceof WithdrawalActivity);
        // nor does the server pay out to no account
        JSONObject refused = app("account.userWithdrawCash", new JSONObject().put("uid", me().getUid()).put("money", "10"), me().getSession_id());
        assertEquals("请先绑定支付宝账号", refused.getString("msg"));
        s.tap("rl_ali_account");
        s.type("et_account", "13910000041");
        s.type("et_name", "周八");
        s.tap("tv_bind");
        s.settle(1);
        assertTrue(s.find("tv_withdrawal").isEnabled());
        // 30.01 is one cent over the 30.00 balance and 1.99 is under the 2 minimum; neither
        // changes withdrawable_cash.
        s.type("et_balance_money", "30.01");
        s.tap("tv_withdrawal");
        s.settle(1);
        assertEquals("可提现余额不足，当前可提现¥30.00", toast());
        s.type("et_balance_money", "1.99");
        s.tap("tv_withdrawal");
        s.settle(1);
        assertEquals("单笔提现金额不低于2元", toast());
        assertEquals("30.00", account(me().getSession_id()).getString("withdrawable_cash"));
    }

    // ---- J39 "mine"

    @Test
    public void mineDashboardShowsAccountFigures() throws Exception {
        s.login("13910000051");
        JSONObject member = register("13910000052");
        bindInviter(member, me().getUid());
        // me, member and second form two levels below me, so the first two counts are 1 and the
        // third is 0.
        JSONObject second = register("13910000053");
        bindInviter(second, member.getLong("uid"));
        order(member);
        earnTurntable(me().getSession_id());
        s.tap("rl_tab_main");
        s.tap("rl_tab_sdd");
        assertEquals("多多用户0051", s.text("tv_nickname"));
        assertEquals("1", s.text("tv_1"));
        assertEquals("1", s.text("tv_2"));
        assertEquals("0", s.text("tv_3"));
        assertEquals("¥30.00", s.text("tv_balance"));
        assertEquals("30", s.text("tv_account_money"));
        // The estimate is read from the server; the saved total is the balance of 30 plus that
        // estimate, both formatted by money.
        String estimate = account(me().getSession_id()).getString("total_estimate");
        assertEquals(money(Double.parseDouble(estimate)), s.text("tv_yg_money"));
        assertEquals(money(30 + Double.parseDouble(estimate)), s.text("tv_save_money"));
        // No payout account is bound, so the bind tip still shows.
        assertNotNull(s.find("ll_bind_tip"));
        s.tap("邀请好友");
        assertTrue(s.current() instanceof InviteActivity);
    }

    // ---- J40 invitations

    @Test
    public void invitesWithCodeQrAndLink() throws Exception {
        s.login("13910000061");
        String uid = String.valueOf(me().getUid());
        s.tap("rl_tab_main");
        s.tap("rl_tab_sdd");
        s.tap("iv_mine_code");
        assertEquals(uid, s.text("tv_invite_code"));
        // the QR on screen and the one kept in the cache read as the invitation link
        String link = RuntimeEnvironment.getApplication().getString(R.string.share_url) + uid;
        // Decodes the QR from the ImageView's bitmap with the same decoder the scanner uses.
        assertEquals(link, read(((BitmapDrawable) ((ImageView) s.find("iv_code")).getDrawable()).getBitmap()));
        // Settles so the cached QR file is on disk before it is decoded.
        s.settle(0.5);
        assertEquals(link, read(BitmapFactory.decodeFile(ContentValue.CACHE + "qrcode_id_download_" + uid + ".png")));
        s.tap("tv_copy");
        assertEquals("邀请码复制成功", toast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(uid, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // no WeChat on this device
        s.tap("ll_wx_share");
        assertEquals("您还没有安装微信", toast());
    }

    @Test
    public void invitesWithPosterAndText() throws Exception {
        s.login("13910000071");
        String uid = String.valueOf(me().getUid());
        String link = RuntimeEnvironment.getApplication().getString(R.string.share_url) + uid;
        s.tap("rl_tab_main");
        s.tap("rl_tab_sdd");
        s.tap("iv_mine_code");
        s.tap("ll_poster_share");
        s.settle(1);
        // the server's posters, each with my QR
        s.tap("ll_download");
        s.settle(1);
        assertEquals("图片已保存到" + ContentValue.IMAGE_PATH, toast());
        // Keeps only saved images whose names start with poster_invite_1; exactly one is expected,
        // and its QR must decode to the invitation link.
        File[] saved = new File(ContentValue.IMAGE_PATH).listFiles((dir, name) -> name.startsWith("poster_invite_1"));
        assertEquals(1, saved.length);
        assertEquals(link, read(BitmapFactory.decodeFile(saved[0].getPath())));
        s.tap("ll_qq");
        assertEquals("您还没有安装QQ或TIM", toast());
        s.back();
        // the text share carries code and link; my edit is kept for next time
        s.tap("ll_text_share");
        String text = s.text("et_content");
        assertTrue(text, text.contains(uid + ",你我都有红包哦!") && text.contains(link));
        // The edited text replaces the default and must show again when the text share is
        // reopened.
        s.type("et_content", "来试试 " + link);
        s.tap("ll_qq");
        assertEquals("您还没有安装QQ或TIM", toast());
        s.back();
        s.tap("ll_text_share");
        assertEquals("来试试 " + link, s.text("et_content"));
    }

    // ---- J41 team

    @Test
    public void teamShowsMembersAndKeepsRemarksAndTags() throws Exception {
        s.login("13910000081");
        JSONObject member = register("13910000082");
        bindInviter(member, me().getUid());
        s.tap("rl_tab_main");
        s.tap("rl_tab_sdd");
        s.tap("ll_user_underLine");
        s.settle(1);
        assertEquals("1", s.text("tv_level1"));
        assertEquals("139****0082", s.text("tv_name"));
        s.tap("tv_name");
        s.settle(1);
        assertEquals("未添加", s.text("tv_ali_state"));
        assertEquals("无", s.text("tv_order_time"));
        s.tap("ll_mark_tag");
        assertTrue(s.current() instanceof SetRemarksActivity);
        // a new tag, confirmed with the keyboard's Done key
        s.tap("rl_tag");
        s.type("et_add_tag", "老客户");
        ((EditText) s.find("et_add_tag")).onEditorAction(EditorInfo.IME_ACTION_DONE);
        s.tap("rl_top_right");
        s.settle(1);
        assertEquals("老客户", s.text("tv_tag"));
        s.type("et_name", "表弟");
        s.tap("rl_add_phone");
        s.type("et_phone_number", "13800138000");
        s.type("et_more_note", "常买日用品");
        s.tap("rl_top_right");
        s.settle(1);
        assertTrue(s.current() instanceof TeamMemberInfoActivity);
        assertEquals("表弟", s.text("tv_mark"));
        assertEquals("老客户", s.text("tv_tag"));
        // The phone number is found by its own text, since s.text accepts a shown text as well as
        // an id name.
        assertEquals("13800138000", s.text("13800138000"));
        // the team list shows the remark name, and the server keeps it all
        s.back();
        assertEquals("表弟", s.text("tv_name"));
        JSONObject info = app("team.getTeamUserInfo", new JSONObject().put("team_id", member.getString("uid")), me().getSession_id())
                .getJSONObject("data");
        assertEquals("常买日用品", info.getJSONObject("team_user_info").getString("remark"));
        assertEquals("老客户", info.getJSONArray("tags_info").getJSONObject(0).getString("tags"));

        // a tag typed again by hand is taken over by its record chip, and the chip removes it
        s.tap("tv_name");
        s.settle(1);
        s.tap("ll_tag");
        s.tap("rl_tag");
        s.settle(1);
        // fl_edit_AddTag holds the tag chips followed by the input box, which is why a single tag
        // left gives a child count of 2.
        ViewGroup added = (ViewGroup) s.find("fl_edit_AddTag");
        added.getChildAt(0).performClick();
        added.getChildAt(0).performClick();
        for (String tag : new String[]{"新客", "老客户"}) {
            s.type("et_add_tag", tag);
            ((EditText) s.find("et_add_tag")).onEditorAction(EditorInfo.IME_ACTION_DONE);
        }
        // The first chip of fl_tagRecord; its clickable part is ll_item_container.
        View chip = ((ViewGroup) s.find("fl_tagRecord")).getChildAt(0).findViewById(R.id.ll_item_container);
        chip.performClick();
        chip.performClick();
        s.settle(0.5);
        assertEquals("新客", ((TextView) added.getChildAt(0).findViewById(R.id.tv_tag)).getText().toString());
        assertEquals("only 新客 and the input box are left", 2, added.getChildCount());
    }

    // ---- J42 inviter

    @Test
    public void bindsInviterByCode() throws Exception {
        JSONObject inviter = register("13910000091");
        s.login("13910000092");
        openScanner();
        s.tap("ll_opt");
        // Three codes in turn: my own uid is refused, 99999999 is unknown, and the inviter's uid
        // is accepted and stored as nexus_uid.
        s.type("et_code", String.valueOf(me().getUid()));
        s.tap("tv_submit");
        s.settle(1);
        assertEquals("不能填写自己的邀请码", toast());
        s.type("et_code", "99999999");
        s.tap("tv_submit");
        s.settle(1);
        assertEquals("邀请码不存在，请核对后重试", toast());
        s.type("et_code", inviter.getString("uid"));
        s.tap("tv_submit");
        s.settle(1);
        assertEquals("关联成功", toast());
        assertTrue(s.current() instanceof MainActivity);
        assertEquals(inviter.getLong("uid"), account(me().getSession_id()).getLong("nexus_uid"));
    }

    @Test
    public void bindsInviterByScanningQrPicture() throws Exception {
        JSONObject inviter = register("13910000101");
        String link = RuntimeEnvironment.getApplication().getString(R.string.share_url) + inviter.getString("uid");
        // Builds the inviter's QR with the logo and adds it as a picture for the scanner's album.
        Screens.addPicture("invite.png", ZxingUtil.addLogo(link, 260, 260,
                BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.icon_invitation_code_logo)));
        s.login("13910000102");
        openScanner();
        pickPicture();
        assertEquals("关联成功", toast());
        assertTrue(s.current() instanceof SweepActivity);
        assertEquals(inviter.getLong("uid"), account(me().getSession_id()).getLong("nexus_uid"));
        // one inviter only
        pickPicture();
        assertEquals("您已关联过邀请人", toast());
    }

    // ---- the device and the server

    private static UserEntity me() {
        return PhoneApplication.getInstance().getUserEntity();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Rounds half up to two places, then drops trailing zeros: 0 gives "0", 12.5 gives "12.5",
     * 30.00 gives "30".
     */
    private static String money(double yuan) {
        return new java.math.BigDecimal(yuan).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** Taps a tab of a pager; the screen draws its frames while the pager scrolls to that page. */
    private void showTab(String tab) {
        // Draws the root into an offscreen bitmap every 0.05 s until scrollX stops changing, at
        // most 40 frames; the pager advances its scroll while it is drawn, so without the drawing
        // it would not reach the tab's page.
        s.tap(tab);
        View pager = s.find("viewPager");
        Bitmap frame = Bitmap.createBitmap(s.root().getWidth(), s.root().getHeight(), Bitmap.Config.ARGB_8888);
        int last = -1;
        for (int i = 0; i < 40 && pager.getScrollX() != last; i++) {
            last = pager.getScrollX();
            s.root().draw(new Canvas(frame));
            s.settle(0.05);
        }
        s.settle(0.5);
    }

    /** The text of a view by id name among those inside the screen (a pager's other pages are beside it). */
    private String onScreen(String id) {
        return onScreen(s.root(), s.current().getResources().getIdentifier(id, "id", s.current().getPackageName()));
    }

    /**
     * Returns null for a view that is not shown or has no visible area, skipping its whole
     * subtree, so same-id views on off-screen pages are never read.
     */
    private static String onScreen(View v, int id) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return null;
        if (v.getId() == id && v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String found = onScreen(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The text of the code in a picture, read as the scanner reads it. */
    private static String read(Bitmap picture) {
        // getRawResult gives null when no code is found, and read then returns null.
        com.google.zxing.Result result = new BitmapDecoder(RuntimeEnvironment.getApplication()).getRawResult(picture);
        return result == null ? null : result.getText();
    }

    /** The home screen's scan icon, with the camera allowed when asked. */
    private void openScanner() {
        s.tap("rl_tab_main");
        s.tap("iv_sweep");
        // s.tap reports whether tv_sure was there; if the camera prompt showed, it is confirmed
        // and the permission granted.
        if (s.tap("tv_sure")) s.allow();
        assertTrue(s.current() instanceof SweepActivity);
    }

    /** The scanner's album: the newest picture, ticked in its corner, then confirmed. */
    private void pickPicture() {
        s.tap("tv_capture_album");
        s.settle(1);
        // Touches near the top-right corner of the first image, where its tick box is.
        s.touchAt("iv_image", 0.95f, 0.05f);
        s.tap("ll_upload");
        s.settle(1);
    }

    private static JSONObject post(String path, String body, String session) throws Exception {
        // The host comes from the env string resource; the cookie is sent only when a session is
        // given, and the response body is parsed as JSON.
        String env = RuntimeEnvironment.getApplication().getString(R.string.env);
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + env + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (session != null) c.setRequestProperty("Cookie", "session_id=" + session);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** A netsdk interface request (transport A), its session in the user agent. */
    private static JSONObject app(String cmd, JSONObject data, String session) throws Exception {
        // The session is the fifth slash-separated field of user_agent, "0" when there is none;
        // post is called without a cookie.
        data.put("user_agent", "JDD/jdd/30/robolectric/" + (session == null ? "0" : session) + "/Android/35");
        return post("/app", new JSONObject().put("ser", "app").put("cmd", cmd).put("data", data).toString(), null);
    }

    /** A method request (transport B), its session in the cookie. */
    private static JSONObject rpc(String method, JSONObject params, String session) throws Exception {
        return post("/rpc/" + method, params.toString(), session);
    }

    /** Another user, signed up with phone and SMS code; the account as the server answers it. */
    private static JSONObject register(String phone) throws Exception {
        // Requests an SMS code, then logs in with the code Screens reads for that phone; the login
        // answer's data is the account.
        app("public.smsCode", new JSONObject().put("phone", phone).put("type", "0").put("oauth", "0"), null);
        return app("public.login", new JSONObject().put("phone", phone).put("smscode", Screens.smsCode(phone)), null).getJSONObject("data");
    }

    private static JSONObject account(String session) throws Exception {
        return app("account.getAccounts", new JSONObject(), session).getJSONObject("data");
    }

    private static void bindInviter(JSONObject member, long inviter) throws Exception {
        app("account.addNexusUid", new JSONObject().put("uid", member.getString("uid")).put("nexusuid", String.valueOf(inviter)),
                member.getString("session_id"));
    }

    /** A self-operated goods ordered by the user (left unpaid); the order as the server answers it. */
    private static JSONObject order(JSONObject user) throws Exception {
        String session = user.getString("session_id");
        // Adds a default address for the user, then creates an order for the fixed sku at that
        // address and returns the order object.
        JSONObject address = rpc("common.address.manage.add", new JSONObject().put("consignee", "收货人").put("phone", user.getString("account"))
                .put("province_id", "110000").put("city_id", "110100").put("area_id", "110105").put("address", "建国路1号")
                .put("is_default", "1"), session).getJSONObject("data");
        return rpc("jdd.member.groupOrder.create", new JSONObject().put("log_id", "500026").put("sku", "3200001").put("buy_num", "1")
                .put("buy_type", "1").put("address_id", address.getString("id")), session).getJSONObject("data").getJSONObject("order");
    }

    /**
     * The turntable's cash qualification, received in Beijing and shared until done: its target amount reaches the
     * account (the turntable job itself is TurntableJobsTest's; sharing needs WeChat, which is not installed here).
     */
    private static void earnTurntable(String session) throws Exception {
        // Receives the activity, then claims the next share reward while state is 0; each answer
        // replaces t, so the loop ends once the server reports another state.
        JSONObject t = rpc("jdd.member.act.receive", new JSONObject().put("act_id", "1").put("baidu_id", "131"), session).getJSONObject("data");
        while (t.getInt("state") == 0) {
            long task = t.getJSONObject("next_reward_info").getLong("receive_task_id");
            t = rpc("jdd.member.act.shareReward", new JSONObject().put("receive_task_id", String.valueOf(task)), session).getJSONObject("data");
        }
    }
}
