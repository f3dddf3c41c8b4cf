package com.id10000.jdd.jobs;

import android.Manifest;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.Screens;
import com.id10000.jdd.db.entity.UserEntity;
import com.id10000.jdd.frame.common.ValueUtils;
import com.id10000.jdd.ui.AppTaoAuthActivity;
import com.id10000.jdd.ui.MainActivity;
import com.id10000.jdd.ui.WebActivity;
import com.id10000.jdd.ui.register.LoginNewActivity;
import com.id10000.jdd.ui.setting.AboutActivity;
import com.id10000.jdd.ui.setting.AccountSecurityActivity;
import com.id10000.jdd.ui.setting.RecommendAdminActivity;
import com.id10000.jdd.ui.setting.SetUserInfoActivity;
import com.id10000.jdd.ui.setting.TaoAuthActivity;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jddserver.Catalog;
import jddserver.Server;
import jddserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account, login and session jobs (jobs.md §2 A, J01–J13) and the session rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private final Screens s = new Screens();

    @Before
    public void start() {
        Screens.startServer();
    }

    /** Starts the app from its launcher and closes the launch ad. */
    private void open() {
        s.launch();
        s.tap("iv_close");
    }

    private static UserEntity user() {
        return PhoneApplication.getInstance().getUserEntity();
    }

    private static long storedUsers() {
        return PhoneApplication.getInstance().getDaoSession().getUserEntityDao().count();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** From the home screen: me tab, settings. */
    private void openSettings() {
        s.tap("rl_tab_sdd");
        s.tap("rl_setting");
        assertTrue(s.current() instanceof SetUserInfoActivity);
    }

    // J01: one-tap login is not available here, so the app opens its own phone login; back leaves a guest at home.
    @Test
    public void oneTapLoginFallsBackToPhoneLogin() {
        open();
        s.tap("rl_tab_sdd");
        assertTrue(s.current() instanceof LoginNewActivity);
        s.back();
        assertTrue(s.current() instanceof MainActivity);
        assertNull(user());
        assertNull(s.find("rl_setting"));
    }

    // J02
    @Test
    public void logsInWithPhoneAndSmsCode() {
        open();
        s.login("13800000001");
        assertTrue(s.current() instanceof MainActivity);
        UserEntity user = user();
        assertNotNull(user);
        assertEquals("13800000001", user.getAccount());
        assertEquals(1, storedUsers());
        assertEquals(Store.userByPhone("13800000001").uid, user.getUid());
        s.tap("rl_tab_sdd");
        assertEquals(Store.userByPhone("13800000001").nickname, s.text("tv_nickname"));
    }

    // J02 rules: a code the server did not send (here after a voice code) is refused, and no one is logged in.
    @Test
    public void wrongSmsCodeIsRefused() {
        open();
        s.tap("rl_tab_sdd");
        s.type("et_phone", "13800000002");
        s.tap("tv_voice_code");
        s.settle(1);
        assertEquals("请注意来电", toast());
        String sent = Screens.smsCode("13800000002");
        assertNotNull(sent);
        s.type("et_code", sent.equals("000000") ? "111111" : "000000");
        s.tap("iv_privacy");
        s.tap("tv_confirm");
        s.settle(1);
        assertEquals("验证码错误或已过期", toast());
        assertTrue(s.current() instanceof LoginNewActivity);
        assertNull(user());
        assertEquals(0, storedUsers());
    }

    // J03 + J05: Taobao sign-in needs the agreement; a Taobao account the server doesn't know binds a phone, and
    // once bound it signs that account in.
    @Test
    public void taobaoLoginOfANewTaobaoAccountBindsAPhone() {
        System.setProperty("alibc.userId", "2200000003");
        try {
            open();
            s.tap("rl_tab_sdd");
            s.tap("ll_taobao");
            assertEquals("请勾选用户协议和隐私协议", toast());
            s.tap("iv_privacy");
            s.tap("ll_taobao");
            s.settle(1);
            assertEquals("绑定手机号", s.text("tv_title"));
            assertNull(user());
            s.type("et_phone", "13800000003");
            s.tap("tv_get_code");
            s.settle(1);
            s.type("et_code", Screens.smsCode("13800000003"));
            s.tap("iv_privacy");
            s.tap("tv_confirm");
            s.settle(2);
            assertTrue(s.current() instanceof MainActivity);
            assertEquals("13800000003", user().getAccount());
            assertEquals("2200000003", Store.userByPhone("13800000003").taobaoUserId);
            openSettings();
            s.tap("ll_logout");
            s.tap("tv_sure");
            s.settle(1);
            s.tap("iv_privacy");
            s.tap("ll_taobao");
            s.settle(1);
            assertTrue(s.current() instanceof MainActivity);
            assertEquals(Store.userByPhone("13800000003").uid, user().getUid());
            assertTrue(PhoneApplication.getInstance().taoLogin);
        } finally {
            System.clearProperty("alibc.userId");
        }
    }

    // J04: WeChat sign-in without the WeChat app says so and stays on the login screen.
    @Test
    public void wechatLoginWithoutWeChat() {
        open();
        s.tap("rl_tab_sdd");
        s.tap("iv_privacy");
        s.tap("ll_wx");
        assertEquals("您还没有安装微信", toast());
        assertTrue(s.current() instanceof LoginNewActivity);
        assertNull(user());
    }

    // J06 rule: a TOP token the server can't read (signed with another app secret than the server's) is refused:
    // the user stays unauthorised.
    @Test
    public void unreadableTaobaoTokenIsRefused() {
        JsonObject tb = Catalog.config().getAsJsonObject("adzones").getAsJsonObject("TB");
        String secret = tb.get("app_secret").getAsString();
        tb.addProperty("app_secret", "another-app-secret");
        try {
            open();
            s.login("13800000006");
            s.tap("rl_tab_lxd");
            s.tap("tv_auth");
            s.settle(1);
            assertTrue(s.current() instanceof AppTaoAuthActivity);
            assertTrue(user().getAdzones_info().get("TB").relation_id.isEmpty());
            assertTrue(Store.userByPhone("13800000006").relationId.isEmpty());
            assertFalse(PhoneApplication.getInstance().taoLogin);
        } finally {
            tb.addProperty("app_secret", secret);
        }
    }

    // J07: the settings row signs in to Taobao and shows it authorised; its details screen revokes that.
    @Test
    public void taobaoAuthorisationIsShownAndRevoked() {
        String notAuth = RuntimeEnvironment.getApplication().getString(R.string.not_auth);
        open();
        s.login("13800000007");
        openSettings();
        assertEquals(notAuth, s.text("tv_tb"));
        s.tap("ll_tb");
        s.settle(0.5);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.had_auth), s.text("tv_tb"));
        assertTrue(PhoneApplication.getInstance().taoLogin);
        s.tap("ll_tb");
        assertTrue(s.current() instanceof TaoAuthActivity);
        s.tap("tv_delete_auth");
        s.tap("tv_sure");
        s.settle(0.5);
        assertTrue(s.current() instanceof SetUserInfoActivity);
        assertEquals(notAuth, s.text("tv_tb"));
        assertFalse(PhoneApplication.getInstance().taoLogin);
    }

    // J08: cancel keeps the user; confirm clears the user and the stored row, and the login screen opens.
    @Test
    public void logsOut() {
        open();
        s.login("13800000008");
        openSettings();
        s.tap("ll_logout");
        s.tap("tv_cancel");
        assertNotNull(user());
        s.tap("ll_logout");
        s.tap("tv_sure");
        s.settle(1);
        assertEquals("退出成功", toast());
        assertNull(user());
        assertEquals(0, storedUsers());
        assertEquals(0, ValueUtils.getPrefsLong("uid", -1));
        assertTrue(s.current() instanceof LoginNewActivity);
        s.back();
        assertTrue(s.current() instanceof MainActivity);
        s.tap("rl_tab_sdd");
        assertTrue(s.current() instanceof LoginNewActivity);
    }

    // Session rule: when the account signs in on another device, the server ends this session; the next request that
    // needs it is answered 110111 and the app signs out and asks to log in again.
    @Test
    public void endedSessionForcesRelogin() {
        open();
        s.login("13800000010");
        s.tap("rl_tab_sdd");
        Store.login("13800000010");
        s.tap("ll_favorites");
        s.settle(1);
        assertEquals("您的登录已失效，请重新登录", toast());
        assertNull(user());
        assertEquals(0, storedUsers());
        assertTrue(s.current() instanceof MainActivity);
        s.tap("rl_tab_sdd");
        assertTrue(s.current() instanceof LoginNewActivity);
    }

    // J09: a new nickname is saved on the server and the device and shown.
    @Test
    public void editsNickname() {
        open();
        s.login("13800000009");
        openSettings();
        s.tap("ll_account_security");
        s.tap("ll_nickname");
        s.type("et_name", "豆豆新名");
        s.tap("rl_top_right");
        s.settle(0.5);
        assertEquals("修改成功", toast());
        assertTrue(s.current() instanceof AccountSecurityActivity);
        assertEquals("豆豆新名", s.text("tv_nickname"));
        assertEquals("豆豆新名", Store.userByPhone("13800000009").nickname);
        assertEquals("豆豆新名", PhoneApplication.getInstance().getDaoSession().getUserEntityDao().loadAll().get(0).getNickname());
    }

    // J10: account deletion is the server's H5 page.
    @Test
    public void accountDeletionPage() {
        open();
        s.login("13800000012");
        openSettings();
        s.tap("ll_account_security");
        s.tap("ll_log_off");
        assertTrue(s.current() instanceof WebActivity);
        WebView web = (WebView) s.find("webView");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_out_url), shadowOf(web).getLastLoadedUrl());
    }

    // J11: the switch is kept on the device and shown again.
    @Test
    public void recommendationSwitchIsKept() {
        open();
        s.login("13800000013");
        openSettings();
        s.tap("ll_presonalized_recommend");
        assertFalse(((CheckBox) s.find("cb_recommend_switch")).isChecked());
        s.tap("cb_recommend_switch");
        s.settle(1.2);
        assertEquals(1L, ValueUtils.getPrefsLong("RecommendAdmin", 0L));
        s.back();
        s.tap("ll_presonalized_recommend");
        assertTrue(s.current() instanceof RecommendAdminActivity);
        assertTrue(((CheckBox) s.find("cb_recommend_switch")).isChecked());
    }

    // J12: about shows the version, opens the legal pages, and the manual check finds no newer version.
    @Test
    public void aboutLegalPagesAndUpdateCheck() {
        open();
        s.login("13800000014");
        openSettings();
        s.tap("ll_about");
        assertTrue(s.current() instanceof AboutActivity);
        assertEquals("版本 " + PhoneApplication.getInstance().getVersionName(), s.text("tv_version"));
        s.tap("ll_law");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.law_url),
                shadowOf((WebView) s.find("webView")).getLastLoadedUrl());
        s.back();
        s.tap("ll_update");
        s.settle(0.5);
        assertEquals("您已经是最新版本", toast());
        assertNull(s.find("b_upgrade"));
    }

    // J13: a newer version on the server is offered at start; its package is downloaded, and one not signed as this
    // app is refused ("下载失败", retry offered).
    @Test
    public void newerVersionIsOfferedAndForeignPackageRefused() {
        JsonObject version = Catalog.version();
        JsonObject before = version.deepCopy();
        try {
            version.addProperty("latest", "9.0");
            version.addProperty("content", "1. 新版本说明");
            version.addProperty("url", Server.fileUrl(Store.putFile(null, "jdd-9.0.apk", new byte[40000], false)));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            s.launch();
            // the launch ad may pop up over the prompt
            if (s.find("b_upgrade") == null) s.tap("iv_close");
            assertEquals("1. 新版本说明", s.text("tv_content"));
            s.tap("b_upgrade");
            s.settle(1.5);
            assertEquals("下载失败", toast());
            assertEquals("重试", s.text("b_upgrade"));
        } finally {
            for (String k : before.keySet()) version.add(k, before.get(k));
        }
    }
}
