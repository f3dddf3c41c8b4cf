package com.id10000.jdd.jobs;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.Screens;
import com.id10000.jdd.ui.bargain.BargainIngActivity;
import com.id10000.jdd.ui.newversion.zdd.ZddExamineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import jddserver.Catalog;
import jddserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of campaigns and tasks: the 0元购 bargain and the 赚多多 tasks (the cash turntable: TurntableJobsTest). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CampaignJobsTest {
    /** The PDD goods of the server's catalogue that can be bargained for (¥7.90 after its coupon). */
    private static final String BARGAIN_GOODS = "https://mobile.yangkeduo.com/goods.html?goods_id=300000035";

    private final Screens s = new Screens();

    @Before
    public void start() {
        Screens.startServer();
    }

    /** The app starts from its launcher; the pop-up ad is closed. */
    private void open() {
        s.launch();
        s.tap("iv_close");
    }

    /** The signed-in user authorises Taobao rebates: the cart tab asks for it, and its dialog signs in to Taobao. */
    private void authoriseTaobao() {
        s.tap("rl_tab_lxd");
        s.tap("tv_auth");
        assertTrue(s.settleUntil(() -> !PhoneApplication.getInstance().getUserEntity().getAdzones_info().get("TB").relation_id.isEmpty(), 10));
    }

    private void logout() {
        s.tap("rl_tab_sdd");
        s.tap("rl_setting");
        s.tap("ll_logout");
        s.tap("tv_sure");
        assertTrue(s.settleUntil(() -> s.find("et_phone") != null, 10));
    }

    /** The user copies a goods link, comes back to the app, and taps the goods dialog's red packet. */
    private void startBargain() {
        s.copy(BARGAIN_GOODS);
        s.leaveAndReturn();
        assertTrue(s.settleUntil(() -> s.find("砍价免费拿") != null, 10));
        s.tap("砍价免费拿");
        s.settleUntil(() -> s.current() instanceof BargainIngActivity && !"".equals(s.text("tv_title")) || s.find("去授权") != null, 10);
    }

    @Test
    public void ownerStartsBargainAndSeesProgress() {
        open();
        s.login("13800005001");
        authoriseTaobao();
        startBargain();
        assertTrue(s.current() instanceof BargainIngActivity);
        // the first-share dialog opens by itself; sharing needs WeChat, which is not installed
        assertTrue(s.settleUntil(() -> "恭喜你已砍50%".equals(s.text("tv_rate")), 10));
        s.tap("微信好友");
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        s.back();
        assertEquals("已砍3.95元，还差3.95元", s.text("tv_rate"));
        assertEquals("首次分享，可多砍一刀", s.text("tv_share_level"));
        assertEquals("后可拆", s.text("tv_redpacket"));
        ((RecyclerView) s.find("rv_list")).scrollBy(0, 2000);
        s.settle(0.2);
        assertEquals("砍掉3.95元", s.text("tv_amount"));
        assertNotNull(s.find("发起砍价，自己砍了一刀"));
        List<JsonObject> rows = Store.rows("bargain", Store.userByPhone("13800005001").uid);
        assertEquals(1, rows.size());
        assertEquals(3.95, rows.get(0).get("finish_amount").getAsDouble(), 0.001);
    }

    @Test
    public void friendHelpsCutFromSharedLinkThenStartsOwn() {
        open();
        s.login("13800005002");
        authoriseTaobao();
        startBargain();
        JsonObject bargain = Store.rows("bargain", Store.userByPhone("13800005002").uid).get(0);
        // the share dialog, the bargain page, then the goods dialog still open on the home screen
        s.back();
        s.back();
        s.back();
        logout();
        s.login("13800005003");
        authoriseTaobao();
        // the friend copies the link the owner shared and comes back to the app
        s.copy("就差你一刀了 " + RuntimeEnvironment.getApplication().getString(R.string.http_url)
                + "h5/bargain?bargain_id=" + bargain.get("id").getAsLong());
        s.leaveAndReturn();
        assertTrue(s.settleUntil(() -> s.find("去提升") != null, 10));
        s.tap("去提升");
        assertTrue(s.settleUntil(() -> "帮好友砍，你也有机会砍价免费拿".equals(s.text("tv_share_level")), 10));
        assertNotNull(s.find("发起砍价，自己砍了一刀"));
        s.tap("帮TA砍一刀");
        // 8% of the ¥3.95 left
        assertTrue(s.settleUntil(() -> "已砍4.27元，还差3.63元".equals(s.text("tv_rate")), 10));
        assertEquals("帮好友砍价成功，恭喜你获得砍价免费拿", s.text("tv_share_level"));
        assertEquals("砍掉0.32元", s.text("tv_amount"));
        assertEquals(4.27, bargain.get("finish_amount").getAsDouble(), 0.001);
        // having helped, the button starts the friend's own bargain on the goods
        s.tap("我也要砍价免费拿");
        assertTrue(s.settleUntil(() -> "恭喜你已砍50%".equals(s.text("tv_rate")), 10));
        assertTrue(s.current() instanceof BargainIngActivity);
        assertEquals(1, Store.rows("bargain", Store.userByPhone("13800005003").uid).size());
    }

    @Test
    public void bargainNeedsTaobaoAuthorisation() {
        open();
        s.login("13800005004");
        startBargain();
        assertFalse(s.current() instanceof BargainIngActivity);
        assertNotNull(s.find("完成淘宝授权后，下单和分享才能获得返利"));
        assertTrue(Store.rows("bargain", Store.userByPhone("13800005004").uid).isEmpty());
    }

    /** The account's app on another device sends an interface request (transport A) to the server. */
    private static JsonObject elsewhere(String phone, String cmd, String... params) throws Exception {
        Store.User u = Store.login(phone);
        JsonObject data = new JsonObject();
        for (int i = 0; i < params.length; i += 2) {
            data.addProperty(params[i], params[i + 1]);
        }
        data.addProperty("uid", String.valueOf(u.uid));
        data.addProperty("user_agent", "Mozilla/5.0/jdd/30/tablet/" + u.sessionId + "/Android");
        JsonObject body = new JsonObject();
        body.addProperty("ser", "app");
        body.addProperty("cmd", cmd);
        body.add("data", data);
        HttpURLConnection c = (HttpURLConnection) new URL(RuntimeEnvironment.getApplication().getString(R.string.http_url) + "app").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("X-Uid", String.valueOf(u.uid));
        c.setRequestProperty("X-Act", "2999");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** A screenshot on the device (a plain picture). */
    private static File screenshot() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(240, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM"), "Screenshot_task.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The text of the posted notification with this title. */
    private static String notification(String title) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        return null;
    }

    /** In the app's own picture picker: tick the first picture (its check corner) and confirm. */
    private void pickFirstPicture() {
        GridView grid = (GridView) s.find("gridview");
        View cell = grid.getChildAt(0);
        s.touch(grid, cell.getRight() - 2, cell.getTop() + 2);
        s.tap("ll_upload");
        s.settle(1);
    }

    /**
     * The task list has no screen in this app, so tasks are started elsewhere (another device); a
     * review notice leads to the review list, where a started task is done and its proof sent.
     */
    @Test
    public void taskProofIsSubmittedAndReviewed() throws Exception {
        Catalog.section("tasks").addProperty("review_seconds", 1);
        try {
            JsonObject failed = elsewhere("13800005101", "task.start_task", "task_id", "102").getAsJsonObject("data");
            elsewhere("13800005101", "task.apply_submit", "apply_id", failed.get("apply_id").getAsString(),
                    "name", "张三", "phone", "13800005101", "imgs", "x.png");
            long applyId = elsewhere("13800005101", "task.start_task", "task_id", "101").getAsJsonObject("data").get("apply_id").getAsLong();
            Thread.sleep(1500);
            s.grant("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
            s.addToGallery(screenshot());
            open();
            s.login("13800005101");
            s.settle(1);
            assertTrue(s.tapNotification("任务审核未通过"));
            assertTrue(s.current() instanceof ZddExamineActivity);
            // it opens on the reviewed tab
            assertTrue(s.settleUntil(() -> s.find("失败原因:截图数量不足，需提交2张截图") != null, 10));
            assertEquals("剩余59分钟提交", s.text("tv_info"));
            s.tapItem("lv_list", 0);
            s.settle(1);
            assertEquals("下载注册体验APP", s.text("tv_task_name"));
            assertEquals("继续任务", s.text("tv_start_task"));
            s.tap("提交审核");
            // the proof needs a name, a phone number and one picture per example screenshot
            s.tap("tv_submit");
            assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
            s.type("et_name", "张三");
            s.type("et_phone", "1380000");
            s.tap("tv_submit");
            assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
            s.type("et_phone", "13800005101");
            s.tap("tv_submit");
            assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
            s.tap("iv_add_img");
            s.settle(1);
            pickFirstPicture();
            s.tap("tv_submit");
            assertTrue(s.settleUntil(() -> "任务提交成功".equals(ShadowToast.getTextOfLatestToast()), 10));
            assertTrue(s.current() instanceof ZddExamineActivity);
            // reviewed a second later: the screenshot was uploaded, so it passes; the user is told
            assertTrue(s.settleUntil(() -> notification("任务审核通过") != null, 10));
            assertEquals("「下载注册体验APP」审核通过，奖励¥1.50已发放", notification("任务审核通过"));
            JsonObject apply = null;
            for (JsonObject a : Store.rows("task_apply", Store.userByPhone("13800005101").uid)) {
                if (a.get("apply_id").getAsLong() == applyId) {
                    apply = a;
                }
            }
            assertEquals(2, apply.get("state").getAsInt());
            assertEquals(1, apply.get("audit_state").getAsInt());
            assertTrue(apply.get("imgs").getAsString().contains("/files/"));
            // the list of tasks to submit is reloaded
            assertTrue(s.settleUntil(() -> "暂无任务".equals(s.text("tv_tip")), 10));
        } finally {
            Catalog.section("tasks").addProperty("review_seconds", 10);
        }
    }
}
