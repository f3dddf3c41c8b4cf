package com.id10000.jdd.jobs;

import com.google.gson.JsonObject;
import com.id10000.jdd.Screens;
import com.id10000.jdd.ui.bargain.BargainIngActivity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import jddserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CampaignJobsTest {
    /** The PDD goods of the server's catalogue that can be bargained for (¥7.90 after its coupon). */
    private static final String BARGAIN_GOODS = "https://mobile.yangkeduo.com/goods.html?goods_id=300000035";

    private final Screens s = new Screens();

    @Before
    public void start() {
        Screens.startServer();
        s.launch();
        s.tap("iv_close");
    }

    /** An account that authorised Taobao rebates earlier (the Taobao authorisation itself is an outside service). */
    private static void taobaoAuthorised(String phone) {
        Store.login(phone).relationId = "R" + phone;
    }

    private void logout() {
        s.tap("rl_tab_sdd");
        s.tap("rl_setting");
        s.tap("ll_logout");
        s.tap("tv_sure");
        s.settle(1);
    }

    /** The owner copies a goods link, opens the goods dialog on return and starts a bargain from its red packet. */
    private void startBargain() {
        s.copy(BARGAIN_GOODS);
        s.leaveAndReturn();
        s.tap("砍价免费拿");
        s.settle(1);
    }

    @Test
    public void ownerStartsBargainAndSeesProgress() {
        taobaoAuthorised("13800005001");
        s.login("13800005001");
        startBargain();
        assertTrue(s.current() instanceof BargainIngActivity);
        // the first-share dialog opens by itself; sharing needs WeChat, which is not installed
        assertEquals("恭喜你已砍50%", s.text("tv_rate"));
        s.tap("微信好友");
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
        assertEquals(1, rows.get(0).get("share_level").getAsInt());
    }

    @Test
    public void friendHelpsCutFromSharedLinkThenStartsOwn() {
        taobaoAuthorised("13800005002");
        taobaoAuthorised("13800005003");
        s.login("13800005002");
        startBargain();
        JsonObject bargain = Store.rows("bargain", Store.userByPhone("13800005002").uid).get(0);
        s.back();
        s.back();
        logout();
        s.login("13800005003");
        // the friend copies the shared link and comes back to the app
        s.copy("就差你一刀了 http://127.0.0.1:18080/h5/bargain?bargain_id=" + bargain.get("id").getAsLong());
        s.leaveAndReturn();
        s.tap("去提升");
        s.settle(1);
        assertEquals("帮好友砍，你也有机会砍价免费拿", s.text("tv_share_level"));
        assertNotNull(s.find("发起砍价，自己砍了一刀"));
        s.tap("帮TA砍一刀");
        s.settle(1);
        // 8% of the ¥3.95 left
        assertEquals("已砍4.27元，还差3.63元", s.text("tv_rate"));
        assertEquals("帮好友砍价成功，恭喜你获得砍价免费拿", s.text("tv_share_level"));
        assertEquals("砍掉0.32元", s.text("tv_amount"));
        assertEquals(4.27, bargain.get("finish_amount").getAsDouble(), 0.001);
        // having helped, the button starts the friend's own bargain on the goods
        s.tap("我也要砍价免费拿");
        s.settle(1);
        assertTrue(s.current() instanceof BargainIngActivity);
        assertEquals(1, Store.rows("bargain", Store.userByPhone("13800005003").uid).size());
        assertEquals("恭喜你已砍50%", s.text("tv_rate"));
    }
}
