package com.id10000.jdd.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.adapter.newversion.holder.MainListItemHolder;
import com.id10000.jdd.Screens;
import com.id10000.jdd.frame.common.ValueUtils;
import com.id10000.jdd.udp.result.OrderResult;
import com.id10000.jdd.ui.MainActivity;
import com.id10000.jdd.ui.WebActivity;
import com.id10000.jdd.ui.browse.BrowseActivity;
import com.id10000.jdd.ui.favorites.FavoritesActivity;
import com.id10000.jdd.ui.goodsweb.GoodsOrderDetailsActivity;
import com.id10000.jdd.ui.goodsweb.GoodsSpellDetailsActivity;
import com.id10000.jdd.ui.logistics.LogisticsActivity;
import com.id10000.jdd.ui.msg.SendMsgActivity;
import com.id10000.jdd.ui.newversion.goods.GoodsDetailActivity;
import com.id10000.jdd.ui.newversion.main.ShopCarFragment;
import com.id10000.jdd.ui.newversion.user.MyOrderActivity;
import com.id10000.jdd.ui.newversion.user.fragment.OrderGroupFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import jddserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shipping addresses, my orders, order detail, parcel tracking, browse history, favorites and the Taobao cart (J29–J35). */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    /** Self-operated group-buy goods of the catalogue: log id, goods id, a SKU, title. */
    private static final String[] APPLE = {"500027", "300000033", "3300001", "拼多多 新疆阿克苏冰糖心苹果5斤"};
    private static final String[] TISSUE = {"500026", "300000032", "3200001", "拼多多 抽纸整箱家用实惠装"};

    private final Screens s = new Screens();

    @Before
    public void start() {
        Screens.startServer();
        s.launch();
        s.tap("iv_close");
    }

    // ---- J30 my orders

    @Test
    public void myOrdersShowEachStateInItsTabWithBadgesOnTheUserPage() throws Exception {
        s.login("13800000201");
        String address = addAddress();
        placeOrder(APPLE, address);
        String cancelled = placeOrder(TISSUE, address);
        rpc("jdd.member.groupOrder.cancel", "order_id", cancelled, "reason_type", "0", "image", "");

        s.tap("rl_tab_sdd");
        assertEquals("1", s.text("tv_waitpay_tip"));
        assertFalse(s.find("tv_waitsend_tip") != null);

        s.tap("rl_waitpay");
        assertTrue(s.current() instanceof MyOrderActivity);
        assertEquals(List.of(APPLE[3]), orderRows());
        assertEquals("待付款", s.text("tv_state"));

        s.tap("已取消");
        s.settle(0.5);
        assertEquals(List.of(TISSUE[3]), orderRows());

        s.tap("全部");
        s.settle(0.5);
        assertEquals(List.of(TISSUE[3], APPLE[3]), orderRows());
    }

    // ---- J31 order detail

    @Test
    public void orderDetailCancelsAnUnpaidOrderThenOffersBuyAgain() throws Exception {
        s.login("13800000202");
        String orderId = placeOrder(APPLE, addAddress());
        s.tap("rl_tab_sdd");
        s.tap("ll_all_order");
        s.tap(APPLE[3]);
        s.settle(0.5);
        assertTrue(s.current() instanceof GoodsOrderDetailsActivity);
        assertEquals("待付款", s.text("tv_order_state"));
        assertTrue(s.text("tv_order_state_info").endsWith("自动关闭"));
        assertEquals("张三", s.text("tv_consignee"));

        s.tap("tv_cancel_order");
        assertEquals("您确定要取消订单吗", s.text("message"));
        s.tap("tv_sure");
        s.settle(0.5);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(4, order("13800000202", orderId).get("state").getAsInt());
        assertEquals("已取消", s.text("tv_order_state"));
        assertNull(s.find("tv_cancel_order"));

        s.tap("tv_buy_again");
        s.settle(0.5);
        assertTrue(s.current() instanceof GoodsSpellDetailsActivity);
        assertEquals(APPLE[1], ((com.id10000.jdd.ui.main.model.GoodsInfo) s.current().getIntent()
                .getSerializableExtra("goodsInfo")).getNum_iid());
    }

    @Test
    public void receiptOfAShippedOrderIsConfirmedThenAfterSaleAndServiceAreOffered() throws Exception {
        s.login("13800000203");
        String orderId = placeOrder(APPLE, addAddress());
        ship("13800000203", orderId);
        s.tap("rl_tab_sdd");
        assertEquals("1", s.text("tv_waitgoods_tip"));
        s.tap("rl_waitgoods");
        assertEquals(List.of(APPLE[3]), orderRows());

        s.tap("tv_confirm_receipt");
        assertEquals("您是否已收到该订单商品?", s.text("message"));
        s.tap("tv_sure");
        s.settle(0.5);
        assertEquals("已确认收货", ShadowToast.getTextOfLatestToast());
        assertEquals(3, order("13800000203", orderId).get("state").getAsInt());
        assertEquals(List.of(), orderRows());

        s.tap("已完成");
        s.settle(0.5);
        s.tap(APPLE[3]);
        s.settle(0.5);
        assertEquals("已完成", s.text("tv_order_state"));
        s.tap("tv_postsale");
        assertTrue(s.current() instanceof WebActivity);
        assertTrue(s.current().getIntent().getStringExtra("url").endsWith("service/refund#/pages/index/index?order_id=" + orderId));
        s.back();

        s.tap("tv_service");
        assertTrue(s.current() instanceof SendMsgActivity);
        assertEquals(ValueUtils.getPrefsLong("gid", 0), s.current().getIntent().getLongExtra("fid", -1));
        assertEquals(orderId, ((OrderResult) s.current().getIntent().getSerializableExtra("orderResult")).order_id);
    }

    @Test
    public void anOrderTheServerHasClosedCannotBeCancelledAnyMore() throws Exception {
        s.login("13800000204");
        String orderId = placeOrder(APPLE, addAddress());
        s.tap("rl_tab_sdd");
        s.tap("ll_all_order");
        s.tap(APPLE[3]);
        s.settle(0.5);
        // the pay time runs out while the detail is open
        order("13800000204", orderId).addProperty("pay_deadline", Store.now() - 1);
        s.tap("tv_cancel_order");
        s.tap("tv_sure");
        s.settle(0.5);
        assertEquals("订单已关闭，无法取消", ShadowToast.getTextOfLatestToast());
        assertEquals(6, order("13800000204", orderId).get("state").getAsInt());
        assertEquals("您确定要取消订单吗", dialogText("message"));
    }

    // ---- J32 parcel tracking

    @Test
    public void parcelIsTrackedWithItsCarrierAndTheCourierCanBeCalled() throws Exception {
        s.login("13800000205");
        String orderId = placeOrder(APPLE, addAddress());
        ship("13800000205", orderId);
        s.tap("rl_tab_sdd");
        s.tap("rl_waitgoods");
        s.tap("tv_delivery");
        s.settle(0.5);
        assertTrue(s.current() instanceof LogisticsActivity);
        assertEquals("待收货", s.text("tv_order_title"));
        assertEquals("顺丰速运 SF1234567890", s.text("tv_logistics_number"));
        assertNotNull(s.find("快递已揽收，正在发往广州"));
        // three events: only the newest two are shown until the list is opened
        assertNull(s.find("订单已提交，等待付款"));
        s.tap("tv_logistics_down");
        assertNotNull(s.find("订单已提交，等待付款"));

        s.find("tv_phone").performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:95338", dial.getDataString());
    }

    // ---- J33 browse history

    @Test
    public void browsedGoodsAreListedReopenedAndDeleted() throws Exception {
        s.login("13800000206");
        s.tap("超级返利");
        s.settle(0.5);
        RecyclerView goods = (RecyclerView) s.find("recyclerView");
        for (int i = 0; i < goods.getChildCount(); i++) {
            RecyclerView.ViewHolder row = goods.getChildViewHolder(goods.getChildAt(i));
            if (row instanceof MainListItemHolder) {
                row.itemView.performClick();
                break;
            }
        }
        s.settle(1);
        assertTrue(s.current() instanceof GoodsDetailActivity);
        String title = Store.rows("browse", uid("13800000206")).get(0).get("goods_name").getAsString();
        s.back();
        s.back();

        s.tap("rl_tab_sdd");
        s.tap("ll_browse");
        assertTrue(s.current() instanceof BrowseActivity);
        s.tap(title);
        s.settle(0.5);
        assertTrue(dialogText("tv_title").contains(title));
        inDialog("iv_close").performClick();

        s.tap("编辑");
        s.tap(title);
        s.tap("tv_delete");
        s.settle(0.5);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(s.find("暂无内容"));
        assertEquals(0, Store.rows("browse", uid("13800000206")).size());
    }

    @Test
    public void deletingWithNothingSelectedSendsNothing() throws Exception {
        s.login("13800000207");
        rpc("jdd.old.goods_group.openWindowForGoodsLog", "log_id", APPLE[0], "source", "3", "baidu_id", "");
        s.tap("rl_tab_sdd");
        s.tap("ll_browse");
        s.tap("编辑");
        s.tap("tv_delete");
        assertEquals("请选择需要删除的数据", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Store.rows("browse", uid("13800000207")).size());
        s.tap("tv_top_right");
        s.tap("清空");
        s.settle(0.5);
        assertEquals("数据已清空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Store.rows("browse", uid("13800000207")).size());
    }

    // ---- J34 favorites

    @Test
    public void favoritesAreCountedReopenedDeletedAndCleared() throws Exception {
        s.login("13800000208");
        favorite(APPLE);
        favorite(TISSUE);
        s.tap("rl_tab_sdd");
        s.tap("ll_favorites");
        assertTrue(s.current() instanceof FavoritesActivity);
        assertEquals("共2件商品", s.text("tv_num"));

        s.tap(APPLE[3]);
        s.settle(0.5);
        assertTrue(dialogText("tv_title").contains(APPLE[3]));
        inDialog("iv_close").performClick();

        s.tap("编辑");
        s.tap(APPLE[3]);
        s.tap("tv_delete");
        s.settle(0.5);
        assertEquals("共1件商品", s.text("tv_num"));
        assertNull(s.find(APPLE[3]));

        s.tap("tv_top_right");
        s.tap("清空");
        s.settle(0.5);
        assertNotNull(s.find("暂无内容"));
        assertEquals(0, Store.rows("favorites", uid("13800000208")).size());
    }

    // ---- J35 Taobao cart

    @Test
    public void cartAsksForTaobaoAuthorisationWhichTheStandInCannotGive() throws Exception {
        s.login("13800000209");
        s.tap("rl_tab_lxd");
        assertEquals("去授权", s.text("tv_auth"));
        s.tap("tv_auth");
        s.settle(0.5);
        // Taobao login is not available here: the dialog stays and the cart is not shown
        assertEquals("去授权", dialogText("tv_auth"));
        assertNull(((FragmentActivity) s.current()).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShopCarFragment).findFirst().orElse(null));
    }

    @Test
    public void authorisedUserReachesTheCartConsentAndTheTaobaoLoginStandIn() throws Exception {
        s.login("13800000210");
        Store.userByPhone("13800000210").relationId = "2780001";
        s.tap("rl_tab_sdd");
        s.settle(0.5);
        s.tap("rl_tab_lxd");
        assertNotNull(s.find("ll_gave"));
        assertFalse(s.find("b_taobao_login").isEnabled());
        s.tap("ll_privacy");
        assertTrue(s.find("b_taobao_login").isEnabled());
        s.tap("b_taobao_login");
        s.settle(0.5);
        // the login stand-in answers unavailable: the consent stays, the agreement is kept
        assertNotNull(s.find("ll_gave"));
        assertNull(s.find("rl_list"));
        assertEquals(1L, ValueUtils.getPrefsLong("shop_cart_agree", 0L));
        assertFalse(PhoneApplication.getInstance().taoLogin);
    }

    // ---- helpers

    /** A view of a dialog still showing, even under a later one (the request progress dialogs come and go on top). */
    private static View inDialog(String idName) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            View v = d.isShowing() && d.getWindow() != null ? d.getWindow().getDecorView().findViewById(id) : null;
            if (v != null && v.isShown()) return v;
        }
        return null;
    }

    private static String dialogText(String idName) {
        View v = inDialog(idName);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    /** Goods names of the order tab on screen. */
    private List<String> orderRows() {
        for (Fragment f : ((FragmentActivity) s.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderGroupFragment && f.getUserVisibleHint()) {
                List<String> names = new ArrayList<>();
                collect(((OrderGroupFragment) f).rv_list, names);
                return names;
            }
        }
        throw new AssertionError("no order tab on screen");
    }

    private static void collect(View v, List<String> names) {
        if (v.getId() == R.id.tv_goods_name && v.isShown()) names.add(((TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), names);
        }
    }

    private static long uid(String phone) {
        return Store.userByPhone(phone).uid;
    }

    private static JsonObject order(String phone, String orderId) {
        for (JsonObject o : Store.rows("group_order", uid(phone))) {
            if (o.get("order_id").getAsString().equals(orderId)) return o;
        }
        return null;
    }

    /** The shop pays and ships an order (no payment or shop service can be reached from the app). */
    private static void ship(String phone, String orderId) {
        synchronized (Store.class) {
            JsonObject o = order(phone, orderId);
            o.addProperty("state", 2);
            o.addProperty("group_state", 1);
            o.addProperty("pay_state", 1);
            o.addProperty("pay_type", 2);
            o.addProperty("pay_time", Store.now());
            o.addProperty("logistics_name", "顺丰速运");
            o.addProperty("logistics_no", "SF1234567890");
            o.addProperty("logistics_phone", "95338");
            JsonObject paid = new JsonObject();
            paid.addProperty("time", Store.now());
            paid.addProperty("context", "拼团成功，等待发货");
            paid.addProperty("status", "已付款");
            o.getAsJsonArray("events").add(paid);
            JsonObject shipped = new JsonObject();
            shipped.addProperty("time", Store.now());
            shipped.addProperty("context", "快递已揽收，正在发往广州");
            shipped.addProperty("status", "已发货");
            o.getAsJsonArray("events").add(shipped);
        }
    }

    /** An address added as the app's address screen sends it; its id. */
    private static String addAddress() throws Exception {
        return rpc("common.address.manage.add", "consignee", "张三", "phone", "13900001111", "province_id", "440000",
                "city_id", "440100", "area_id", "440106", "address", "体育西路1号", "is_default", "1", "tag_id", "0", "tag", "")
                .getAsJsonObject("data").get("id").getAsString();
    }

    /** An order placed as the app's order screen sends it; its id. */
    private static String placeOrder(String[] goods, String addressId) throws Exception {
        return rpc("jdd.member.groupOrder.create", "buy_num", "1", "buy_type", "1", "sku", goods[2], "log_id", goods[0],
                "address_id", addressId, "baidu_id", "", "remarks", "")
                .getAsJsonObject("data").getAsJsonObject("order").get("order_id").getAsString();
    }

    /** A goods favorited as the goods page sends it. */
    private static void favorite(String[] goods) throws Exception {
        rpc("jdd.member.GroupGoodsFavorites.addGroupGoodsFavorites", "item_id", goods[1], "type", "2", "log_id", goods[0],
                "price", "20.00", "group_cashback", "1.00", "direct_cashback", "0.50");
    }

    /** A request of the app's transport B (PROTOCOL.md) with the logged-in user's session. */
    private static JsonObject rpc(String method, String... kv) throws Exception {
        JsonObject body = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) body.addProperty(kv[i], kv[i + 1]);
        String env = RuntimeEnvironment.getApplication().getString(R.string.env);
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + env + "/rpc/" + method).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Cookie", "session_id=" + PhoneApplication.getInstance().getUserEntity().getSession_id());
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        JsonObject answer = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(answer.toString(), 0, answer.get("code").getAsInt());
        return answer;
    }
}
