package com.id10000.jdd.jobs;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonObject;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.Screens;
import com.id10000.jdd.db.entity.MsgEntity;
import com.id10000.jdd.db.greendao.MsgEntityDao;
import com.id10000.jdd.ui.WebActivity;
import com.id10000.jdd.ui.goodsweb.GoodsOrderDetailsActivity;
import com.id10000.jdd.ui.msg.FilePreviewActivity;
import com.id10000.jdd.ui.msg.MsgSystemActivity;
import com.id10000.jdd.ui.msg.MsgViewActivity;
import com.id10000.jdd.ui.msg.OpenFileActivity;
import com.id10000.jdd.ui.msg.SendMsgActivity;
import com.id10000.jdd.ui.team.MyTeamActivity;
import com.id10000.jdd.ui.viewimage.ImageTouchActivity;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jddserver.Catalog;
import jddserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Messages and customer service (jobs.md §2 G, J43–J49): the message tab, the chat with the service and what it
 * carries, notices and notifications, and the transport rules the chat rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    private final Screens s = new Screens();

    @Before
    public void start() {
        // the device has its shared storage mounted (pictures, files, voice recordings)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Screens.startServer();
        s.launch();
        // the downloader's service runs in a process of its own on a device; here it shares the app's statics and the
        // service made for this test took the message receiver the app's side set up in the first test
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        s.tap("iv_close");
    }

    // ---- J43 message tab

    @Test
    public void messageTabCountsUnreadMessagesPerConversation() {
        s.login("13800043001");
        // the service's welcome message is unread
        assertEquals("1", s.text("tab_news_tip"));
        s.tap("rl_tab_msg");
        assertEquals("1", s.text("msg_tip"));
        assertEquals("官方客服", s.text("tv_friend_name"));

        // reading it clears both badges; the service's answer arrives after leaving the chat
        s.tap("官方客服");
        s.back();
        assertNull(s.find("tab_news_tip"));
        assertNull(s.find("msg_tip"));
        s.tap("官方客服");
        s.type("et_msg", "请问怎么提现");
        // the server is slow to take the message: the user is back on the tab before it is answered
        synchronized (Store.class) {
            s.find("ll_send").performClick();
            s.back();
        }
        s.settle(2.5);
        assertEquals("1", s.text("tab_news_tip"));
        assertEquals("1", s.text("msg_tip"));
        assertTrue(s.text("msg_content").contains("请问怎么提现"));
    }

    // ---- J44 chat with customer service

    @Test
    public void chatsWithCustomerServiceWhoReadsAndAnswers() {
        s.login("13800043002");
        openChat();
        s.type("et_msg", "我的返现什么时候到账");
        s.tap("ll_send");
        s.settle(2);
        // the own message is stored with the server's id, and the service's read receipt shows
        MsgEntity mine = lastOwn();
        assertTrue(mine.getMsgid() > 0);
        assertEquals(3, mine.getSuccess());
        assertTrue(s.text("tv_success").endsWith("已读"));
        assertNotNull(s.find("您好，官方客服已收到您的消息：「我的返现什么时候到账」，我们会尽快为您处理。"));
        // the answer was seen in the open chat: the read mark reaches the server in its next batch
        s.settle(4.5);
        List<JsonObject> chat = serverChat("13800043002");
        assertEquals(2, chat.size());
        assertEquals(1, chat.get(1).get("read_state").getAsInt());
    }

    @Test
    public void sendsPictureThroughTheUploader() throws Exception {
        s.login("13800043003");
        openChat();
        sendPicture(Screens.addPicture("beach.png", 64, 48, 0xFF2E86C1));
        MsgEntity picture = lastOwn();
        assertEquals(3, picture.getType());
        assertTrue(picture.getUrl(), picture.getUrl().contains("/files/"));
        Store.StoredFile stored = Store.file(picture.getUrl().replaceAll(".*/files/([^/]+)/.*", "$1"));
        assertEquals("beach.png", stored.name);
        assertNotNull(s.find("已收到您发送的图片（64×48），客服正在查看。"));
    }

    @Test
    public void sendsVoiceMessage() throws Exception {
        s.login("13800043004");
        openChat();
        recordVoice(3.5);
        MsgEntity voice = lastOwn();
        assertEquals(5, voice.getType());
        assertEquals(3, voice.getDuration());
        assertEquals("3 ''", s.text("msg_self_time"));
        assertNotNull(s.find("已收到您的语音消息（3秒），客服正在收听。"));
    }

    @Test
    public void sendsFileFromSharedStorage() throws Exception {
        s.login("13800043005");
        openChat();
        File invoice = Screens.addSharedFile("发票.txt", "发票抬头：个人");
        sendFile(invoice);
        MsgEntity file = lastOwn();
        assertEquals(6, file.getType());
        assertEquals(invoice.length(), file.getSize());
        assertEquals("发票.txt", s.text("tv_filename"));
        assertNotNull(s.find("已收到文件「发票.txt」（" + invoice.length() + "B）。"));
    }

    @Test
    public void locationPickerWithoutMapServiceSendsNothing() {
        s.login("13800043006");
        openChat();
        s.tap("rl_add");
        s.touch("位置");
        s.tap("tv_sure");
        s.allow();
        // the map centres on the device's position; without the map search there are no places near it to send
        assertEquals(116.403963, ((MapView) s.find("mapview")).getMap().getMapStatus().target.longitude, 1e-6);
        s.tap("tv_top_right");
        assertEquals("抱歉，无法检测到你的位置", ShadowToast.getTextOfLatestToast());
        s.back();
        assertTrue(s.current() instanceof SendMsgActivity);
        assertTrue(serverChat("13800043006").isEmpty());
    }

    @Test
    public void sendsOrderCardFromOrderDetails() throws Exception {
        s.login("13800043007");
        placeOrder("13800043007");
        s.tap("rl_tab_sdd");
        s.tap("全部订单");
        s.settle(1);
        s.touch("拼多多 抽纸整箱家用实惠装");
        s.settle(1);
        s.tap("tv_service");
        assertEquals("拼多多 抽纸整箱家用实惠装", s.text("tv_order_title"));
        s.tap("tv_order_send");
        s.settle(2);
        MsgEntity card = lastOwn();
        assertEquals(1003, card.getType());
        assertEquals("[订单]拼多多 抽纸整箱家用实惠装", card.getContent());
        assertNotNull(s.find("tv_user_name"));
        assertNotNull(s.find("当前状态：待付款"));
        // the card opens the order
        s.tap("ll_info");
        assertTrue(s.current() instanceof GoodsOrderDetailsActivity);
        assertEquals("待付款", s.text("tv_order_state"));
    }

    @Test
    public void pullingDownLoadsOlderMessagesFromTheServer() {
        s.login("13800043008");
        openChat();
        for (String text : new String[]{"第一个问题", "第二个问题", "第三个问题"}) {
            s.type("et_msg", text);
            s.tap("ll_send");
            s.settle(1.5);
        }
        s.back();
        // the device keeps only its newest messages: the older rows are gone
        MsgEntityDao dao = PhoneApplication.getInstance().getDaoSession().getMsgEntityDao();
        List<MsgEntity> rows = dao.queryBuilder().orderAsc(MsgEntityDao.Properties.Msgid).list();
        dao.deleteInTx(rows.subList(0, rows.size() - 2));
        s.tap("官方客服");
        assertNull(s.find("第一个问题"));
        s.drag("msg_list", 600);
        s.settle(1);
        // the loaded messages go above the ones shown; scrolling up shows them
        s.drag("msg_list", 600);
        assertNotNull(s.find("第一个问题"));
        assertNotNull(s.find("第二个问题"));
    }

    @Test
    public void recallsOwnMessage() {
        s.login("13800043009");
        openChat();
        s.type("et_msg", "发错了");
        s.tap("ll_send");
        s.settle(2);
        s.longTap("发错了");
        s.tap("撤回");
        s.settle(0.5);
        assertEquals("您撤销了一条消息", s.text("msg_tip"));
        assertNull(s.find("msg_self2"));
        assertEquals(120, lastOwn().getType());
        JsonObject recalled = serverChat("13800043009").get(0);
        assertTrue(recalled.get("content").getAsString().contains("\"type\":120"));
    }

    // ---- J45 open chat attachments

    @Test
    public void opensChatAttachments() throws Exception {
        s.login("13800043010");
        openChat();
        sendPicture(Screens.addPicture("receipt.png", 60, 80, 0xFF117A65));
        s.touch("msg_self_img");
        assertTrue(s.current() instanceof ImageTouchActivity);
        s.back();

        // a file whose local copy is gone is downloaded again from the server
        File manual = Screens.addSharedFile("说明.txt", "使用说明");
        sendFile(manual);
        assertTrue(manual.delete());
        s.tap("tv_filesize");
        assertTrue(s.current() instanceof FilePreviewActivity);
        assertEquals("说明.txt", s.text("tv_filename"));
        s.tap("ll_download");
        assertNotNull(waitFor("ll_open", 5));
        s.tap("文件预览");
        assertTrue(s.current() instanceof OpenFileActivity);
        s.back();
        s.back();

        s.type("et_msg", "订单号 20261217");
        s.tap("ll_send");
        s.settle(2);
        s.doubleTouch("订单号 20261217");
        assertTrue(s.current() instanceof MsgViewActivity);
        assertEquals("订单号 20261217", s.text("tv_content"));
    }

    // ---- J46 voice message to text

    @Test
    public void voiceToTextOffersRetryWhenRecognitionIsUnavailable() throws Exception {
        s.login("13800043011");
        openChat();
        recordVoice(2.5);
        // the device's media framework can decode the recording for the recogniser
        Screens.decodableAudio(lastOwn().getLocalPath());
        s.longTap("msg_self_time");
        s.tap("转文字");
        s.settle(1);
        assertEquals("点击重试", s.text("tv_translate_success"));
        assertEquals(1, lastOwn().getContentType());
        assertEquals(2, lastOwn().getCoupon_type());
    }

    // ---- J47 system notices by category

    @Test
    public void readsSystemNoticesByCategory() throws Exception {
        s.login("13800043012");
        s.tap("rl_tab_msg");
        placeOrder("13800043012");
        s.settle(1);
        assertEquals("2", s.text("tab_news_tip"));
        assertEquals("订单通知", s.text("tv_friend_name"));
        assertEquals("订单已提交", s.text("msg_content"));
        s.tap("订单通知");
        assertTrue(s.current() instanceof MsgSystemActivity);
        assertNotNull(s.find("订单已提交：拼多多 抽纸整箱家用实惠装"));
        assertNotNull(s.find("订单金额：¥16.90"));
        // opening the category marks it read on the server
        assertEquals(1, Store.rows("im_notice", uid("13800043012")).get(0).get("read_state").getAsInt());
        // a notice arriving while the list is open shows at once (the order is cancelled from the other device)
        String session = Store.userByPhone("13800043012").sessionId;
        String orderId = Store.rows("group_order", uid("13800043012")).get(0).get("order_id").getAsString();
        rpc("jdd.member.groupOrder.cancel", session, "{\"order_id\":\"" + orderId + "\"}");
        s.settle(1);
        assertNotNull(s.find("rl_new_msg"));
        assertNotNull(s.find("订单已取消：拼多多 抽纸整箱家用实惠装"));
        s.touch("查看订单");
        assertTrue(s.current() instanceof GoodsOrderDetailsActivity);
        assertEquals("已取消", s.text("tv_order_state"));
    }

    // ---- J48 push notifications

    @Test
    public void teamNoticeIsNotifiedAndOpensTheTeam() throws Exception {
        s.login("13800043013");
        // someone else fills in this user's invitation code
        Store.User friend = Store.login("13800043113");
        app("account.addNexusUid", friend.sessionId, "{\"nexusuid\":\"" + uid("13800043013") + "\"}");
        s.settle(2);
        assertTrue(Screens.notifications().toString(),
                Screens.notifications().contains("新成员加入团队: 用户 138****3113 填写了您的邀请码，成为您的一级成员"));
        assertTrue(s.tapNotification("新成员加入团队"));
        assertTrue(s.current() instanceof MyTeamActivity);
    }

    // ---- J49 customer-service contacts

    @Test
    public void showsCustomerServiceContacts() {
        s.login("13800043014");
        s.tap("rl_tab_sdd");
        s.tap("iv_customer_service");
        assertEquals("微信:jdd_kefu", s.text("tv_wx"));
        s.tap("tv_copy");
        assertEquals("微信号复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("jdd_kefu", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        s.tap("马上咨询");
        assertTrue(s.current() instanceof WebActivity);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.callkf), s.current().getIntent().getStringExtra("url"));
    }

    // ---- transport rules

    @Test
    public void messageWrittenOfflineIsKeptAsSendingAndNotSent() {
        s.login("13800043015");
        openChat();
        s.network(false);
        s.type("et_msg", "没有网络时写的");
        s.tap("ll_send");
        s.settle(1);
        MsgEntity kept = lastOwn();
        assertEquals("没有网络时写的", kept.getContent());
        assertEquals(0, kept.getSuccess());
        assertNotNull(s.find("sendload"));
        assertTrue(serverChat("13800043015").isEmpty());
    }

    @Test
    public void failedUploadIsRetriedThenMarkedAndResentByHand() throws Exception {
        s.login("13800043016");
        openChat();
        // an empty file cannot be uploaded: every retry fails and the message is marked failed
        File file = Screens.addSharedFile("空白.txt", "");
        sendFile(file);
        assertEquals(2, lastOwn().getSuccess());
        assertNotNull(s.find("sendfail"));
        assertTrue(serverChat("13800043016").isEmpty());
        // once the file has content, resending uploads and delivers it once
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("补充内容".getBytes(StandardCharsets.UTF_8));
        }
        s.tap("sendfail");
        s.settle(2);
        assertEquals(3, lastOwn().getSuccess());
        assertTrue(lastOwn().getUrl().contains("/files/"));
        long guid = Store.userByPhone("13800043016").guid;
        assertEquals(1, serverChat("13800043016").stream().filter(m -> m.get("guid").getAsLong() == guid).count());
    }

    @Test
    public void answerOfCancelledRequestIsDropped() {
        s.login("13800043017");
        openChat();
        s.type("et_msg", "想撤回这条");
        s.tap("ll_send");
        s.settle(2);
        s.longTap("想撤回这条");
        View undo = s.find("撤回");
        // the server is slow to answer: the user closes the waiting dialog first
        synchronized (Store.class) {
            while (!undo.isClickable()) undo = (View) undo.getParent();
            undo.performClick();
            s.back();
        }
        s.settle(1);
        assertEquals("想撤回这条", s.text("msg_self2"));
        assertNull(s.find("您撤销了一条消息"));
        assertEquals(0, lastOwn().getType());
        // the server did recall it
        assertTrue(serverChat("13800043017").get(0).get("content").getAsString().contains("\"type\":120"));
    }

    @Test
    public void answerPushedWhileScreenIsLockedIsNotifiedAndOpensTheChat() throws Exception {
        s.login("13800043018");
        openChat();
        s.type("et_msg", "晚上还有人吗");
        // the user locks the phone before the service takes the message
        synchronized (Store.class) {
            s.find("ll_send").performClick();
            s.lockScreen(true);
        }
        s.settle(2);
        assertTrue(Screens.notifications().contains("官方客服: 您好，官方客服已收到您的消息：「晚上还有人吗」，我们会尽快为您处理。"));
        s.lockScreen(false);
        assertTrue(s.tapNotification("晚上还有人吗"));
        assertTrue(s.current() instanceof SendMsgActivity);
        assertNotNull(s.find("您好，官方客服已收到您的消息：「晚上还有人吗」，我们会尽快为您处理。"));
    }

    // ---- helpers

    private void openChat() {
        s.tap("rl_tab_msg");
        s.tap("官方客服");
        assertTrue(s.current() instanceof SendMsgActivity);
    }

    /** Lets the app run until the target is shown, at most the given seconds. */
    private View waitFor(String target, double seconds) {
        for (double t = 0; t < seconds && s.find(target) == null; t += 0.5) {
            s.settle(0.5);
        }
        return s.find(target);
    }

    /** The user's newest own message in the device's store. */
    private MsgEntity lastOwn() {
        long uid = PhoneApplication.getInstance().getUserEntity().getGuid();
        List<MsgEntity> rows = PhoneApplication.getInstance().getDaoSession().getMsgEntityDao().queryBuilder()
                .where(MsgEntityDao.Properties.SrcId.eq(uid)).orderDesc(MsgEntityDao.Properties.Id).limit(1).list();
        PhoneApplication.getInstance().getDaoSession().getMsgEntityDao().detachAll();
        return rows.get(0);
    }

    private static long uid(String phone) {
        return Store.userByPhone(phone).uid;
    }

    /** The conversation as the server keeps it, oldest first. */
    private static List<JsonObject> serverChat(String phone) {
        synchronized (Store.class) {
            return new ArrayList<>(Store.rows("chat", uid(phone)));
        }
    }

    private void sendPicture(File picture) {
        if (s.find("照片") == null) s.tap("rl_add");
        s.touch("照片");
        if (s.find("tv_sure") != null) {
            s.tap("tv_sure");
            s.allow();
        }
        s.touch("iv_check");
        s.tap("ll_upload");
        s.settle(2);
        // coming back to the chat, the clipboard offer may show
        if (s.find("tv_look") != null) s.tap("iv_close");
    }

    private void sendFile(File file) {
        if (s.find("文件") == null) s.tap("rl_add");
        s.touch("文件");
        if (s.find("tv_sure") != null) {
            s.tap("tv_sure");
            s.allow();
        }
        s.touch(file.getName());
        s.tap("top_rightText");
        s.settle(2);
    }

    /** Holds a voice message of the given length: toggle recording on, speak, toggle it off. */
    private void recordVoice(double seconds) throws Exception {
        // the recording row pulses with every frame: the display draws a frame each 16 ms of the clock
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        s.tap("msg_recordBT");
        s.tap("iv_record");
        if (s.find("tv_sure") != null) {
            s.tap("tv_sure");
            s.allow();
            s.tap("iv_record");
        }
        s.speak("ll_record", seconds);
        s.tap("iv_record");
        s.settle(2);
        ShadowChoreographer.setPaused(false);
    }

    /** An order of a group-buy goods, placed by the user from another device (address, then order). */
    private static void placeOrder(String phone) throws Exception {
        String session = Store.userByPhone(phone).sessionId;
        rpc("common.address.manage.add", session, "{\"consignee\":\"张三\",\"phone\":\"" + phone + "\",\"province_id\":\"110000\","
                + "\"city_id\":\"110100\",\"area_id\":\"110105\",\"province\":\"北京市\",\"city\":\"北京市\",\"area\":\"朝阳区\","
                + "\"address\":\"建国路1号\",\"is_default\":\"1\"}");
        rpc("jdd.member.groupOrder.create", session, "{\"log_id\":\"" + Catalog.goods("300000032").logId
                + "\",\"sku\":\"3200001\",\"buy_num\":\"1\",\"buy_type\":\"1\",\"def_address\":\"1\"}");
    }

    /** A method request of another client (transport B) with the given session. */
    private static String rpc(String method, String session, String json) throws Exception {
        return post("/rpc/" + method, "session_id=" + session, json);
    }

    /** An interface request of another client (transport A) with the given session. */
    private static String app(String cmd, String session, String data) throws Exception {
        String ua = "client/jdd/30/device/" + session + "/Android/3.0/0/0";
        return post("/app", null, "{\"ser\":\"app\",\"cmd\":\"" + cmd + "\",\"data\":{\"user_agent\":\"" + ua + "\"," + data.substring(1) + "}");
    }

    private static String post(String path, String cookie, String body) throws Exception {
        String env = RuntimeEnvironment.getApplication().getString(R.string.env);
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + env + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
