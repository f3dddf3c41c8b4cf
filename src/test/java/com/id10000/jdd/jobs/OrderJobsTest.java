/*
 * Drives the app end to end under Robolectric against a local server whose data sits in Store. The
 * tests cover shipping addresses, the order list and order detail, parcel tracking, browse
 * history, favorites and the shop cart sign-in. Before each test the server starts and the app
 * launches, and the test then logs in with its own phone number. Data is seeded either by sending
 * the app's own requests through rpc with that user's session or by editing Store rows directly.
 * The UI is then driven by tap and type, and both the screen and the server rows are checked.
 * Answers come asynchronously, so tap and assertSoon poll for up to 5 s instead of reading once.
 */
package com.id10000.jdd.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.Screens;
import com.id10000.jdd.adapter.newversion.holder.MainListItemHolder;
import com.id10000.jdd.frame.common.ValueUtils;
import com.id10000.jdd.frame.msg.MsgRedCount;
import com.id10000.jdd.udp.result.OrderResult;
import com.id10000.jdd.ui.WebActivity;
import com.id10000.jdd.ui.address.AddressAddActivity;
import com.id10000.jdd.ui.browse.BrowseActivity;
import com.id10000.jdd.ui.favorites.FavoritesActivity;
import com.id10000.jdd.ui.goodsweb.GoodsOrderDetailsActivity;
import com.id10000.jdd.ui.goodsweb.GoodsSpellDetailsActivity;
import com.id10000.jdd.ui.logistics.LogisticsActivity;
import com.id10000.jdd.ui.main.model.GoodsInfo;
import com.id10000.jdd.ui.msg.SendMsgActivity;
import com.id10000.jdd.ui.newversion.goods.GoodsDetailActivity;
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
import java.util.Objects;
import java.util.function.Supplier;

import jddserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shipping addresses, my orders, order detail, parcel tracking, browse history, favorites and the Taobao cart (J29–J35). */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    /** Self-operated group-buy goods of the catalogue: log id, goods id, a SKU, title. */
    private static final String[] APPLE = {"500027", "300000033", "3300001", "拼多多 新疆阿克苏冰糖心苹果5斤"};
    /**
     * Each goods array holds four entries. placeOrder uses entries 0 and 2, favorite and
     * openOrderScreen use entry 1, and the list and dialog checks match on entry 3.
     */
    private static final String[] TISSUE = {"500026", "300000032", "3200001", "拼多多 抽纸整箱家用实惠装"};

    /**
     * JUnit builds a new test instance for each test method, so every test gets its own Screens.
     */
    private final Screens s = new Screens();

    @Before
    public void start() {
        // The server is started before the launch so that the app's first requests are answered.
        Screens.startServer();
        s.launch();
        // The result of this tap is not checked, so a launch that does not show iv_close still
        // goes on.
        s.tap("iv_close");
    }

    // ---- J29 shipping addresses

    @Test
    public void addressIsAddedBySmartPasteThenAnotherIsMadeDefaultAndChosenForTheOrder() throws Exception {
        // Every test uses a different phone number, so the rows found through uid(phone) belong to
        // that test alone.
        s.login("13800000211");
        openOrderScreen(TISSUE, "24包");
        // With no saved address the order screen shows this hint, and the address tap below opens
        // the add screen straight away.
        assertSoon("请选择收货地址", () -> s.text("tv_address_hint"));
        tap("ll_address");
        assertSoon("新增收货地址", () -> s.text("tv_top_title"));
        // One pasted line holds the name, phone, region and street, and tv_analysis splits it into
        // the four fields checked next.
        s.type("et_distinguish", "李四 13912345678 北京市朝阳区建国路88号");
        tap("tv_analysis");
        assertSoon("李四", () -> s.text("et_consignee"));
        assertSoon("13912345678", () -> s.text("et_phone"));
        // The region reads province, city and district joined, so for this region the same name
        // appears twice.
        assertSoon("北京市北京市朝阳区", () -> s.text("tv_store_addr"));
        assertSoon("建国路88号", () -> s.text("et_address"));
        tap("公司");
        tap("tv_submit");
        // Gives the save request time to finish and the add screen time to close before the order
        // screen is read.
        s.settle(0.5);
        // the first address of an order is its default one
        assertSoon("李四", () -> s.text("tv_consignee"));
        assertSoon("默认", () -> s.text("tv_is_default"));
        assertSoon("公司", () -> s.text("tv_tag"));
        // The server row must hold the parsed region as an id and mark this first address as
        // default (is_default 1).
        JsonObject first = Store.rows("address", uid("13800000211")).get(0);
        assertEquals("110105", first.get("area_id").getAsString());
        assertEquals(1, first.get("is_default").getAsInt());

        // Now that an address exists, ll_address opens the address list, and its tv_submit opens a
        // fresh add screen.
        tap("ll_address");
        tap("tv_submit");
        // This time the parts are separated by full-width commas rather than spaces.
        s.type("et_distinguish", "王五，13700001111，上海市浦东新区世纪大道100号");
        tap("tv_analysis");
        // Switches the new address to default, which has to clear the default mark on the first
        // one.
        tap("iv_state_switch");
        tap("tv_submit");
        s.settle(0.5);
        // The list shows the newest address first, and only one row may carry the default badge.
        assertSoon(List.of("王五", "李四"), () -> texts("tv_consignee"));
        assertSoon(1, () -> texts("tv_is_default").size());
        // This reads the same row object fetched above, so it passes only if the server changed
        // that object in place.
        assertEquals(0, first.get("is_default").getAsInt());

        // Tapping a row picks it for the order and returns to the order screen, which now shows
        // its region.
        tap("王五");
        assertSoon("王五", () -> s.text("tv_consignee"));
        assertSoon("上海市上海市浦东新区", () -> s.text("tv_region"));
        tap("tv_submit");
        s.settle(0.5);
        // The order keeps its own copy of the address under address_info, holding the chosen
        // consignee.
        JsonObject order = Store.rows("group_order", uid("13800000211")).get(0);
        assertEquals("王五", order.getAsJsonObject("address_info").get("consignee").getAsString());
    }

    @Test
    public void editingAnAddressKeepsTheOnlyOneDefaultAndUpdatesTheOrderScreen() throws Exception {
        s.login("13800000212");
        // The address is added through rpc before the order screen opens, so that screen picks it
        // without any tap.
        addAddress();
        openOrderScreen(TISSUE, "24包");
        assertSoon("体育西路1号", () -> s.text("tv_address"));
        tap("ll_address");
        tap("iv_edit");
        assertSoon("编辑收货地址", () -> s.text("tv_top_title"));
        assertSoon("张三", () -> s.text("et_consignee"));
        assertSoon("广东省广州市天河区", () -> s.text("tv_store_addr"));
        // the only address stays the default one
        tap("iv_state_switch");
        s.type("et_address", "体育东路2号");
        // an own label
        tap("iv_lable_add");
        s.type("et_tab_add", "父母家");
        tap("tv_tab_submit");
        assertSoon("父母家", () -> s.text("tv_tab_label"));
        tap("tv_submit");
        s.settle(0.5);
        assertSoon("广东省广州市天河区体育东路2号", () -> s.text("tv_address"));
        assertSoon("父母家", () -> s.text("tv_tag"));
        JsonObject row = Store.rows("address", uid("13800000212")).get(0);
        assertEquals("体育东路2号", row.get("address").getAsString());
        assertEquals(1, row.get("is_default").getAsInt());
        assertEquals("父母家", Store.rows("address_tag", uid("13800000212")).get(0).get("tag").getAsString());
        // Going back to the order screen must show the edited street, not the street it loaded
        // with.
        s.back();
        assertSoon("体育东路2号", () -> s.text("tv_address"));
    }

    @Test
    public void anAddressNeedsARegionAndAnUnknownOneIsNotGuessed() throws Exception {
        s.login("13800000213");
        openOrderScreen(TISSUE, "24包");
        tap("ll_address");
        s.type("et_consignee", "赵六");
        s.type("et_phone", "13600001111");
        s.type("et_address", "人民路1号");
        // A submit with name, phone and street but no region is refused with a toast.
        tap("tv_submit");
        assertSoon("请选择所在地区", () -> ShadowToast.getTextOfLatestToast());
        // This region is not one the parser knows: it must warn and leave tv_store_addr empty
        // rather than fill in a guess.
        s.type("et_distinguish", "赵六 13600001111 火星市环形山路1号");
        tap("tv_analysis");
        assertSoon("未能识别所在地区，请重新选择", () -> ShadowToast.getTextOfLatestToast());
        assertSoon("", () -> s.text("tv_store_addr"));
        tap("tv_submit");
        assertSoon("请选择所在地区", () -> ShadowToast.getTextOfLatestToast());
        // Both submits were refused, so no row was stored and the add screen is still open.
        assertEquals(0, Store.rows("address", uid("13800000213")).size());
        assertTrue(s.current() instanceof AddressAddActivity);
    }

    // ---- J30 my orders

    @Test
    public void myOrdersShowEachStateInItsTabWithBadgesOnTheUserPage() throws Exception {
        s.login("13800000201");
        String address = addAddress();
        placeOrder(APPLE, address);
        String cancelled = placeOrder(TISSUE, address);
        // Cancels the second order the way the app's cancel request does, so the two orders end in
        // different states.
        rpc("jdd.member.groupOrder.cancel", "order_id", cancelled, "reason_type", "0", "image", "");

        tap("rl_tab_sdd");
        // Only the unpaid order counts toward the unpaid badge, and the wait-send badge view is
        // not found at all.
        assertSoon("1", () -> s.text("tv_waitpay_tip"));
        assertNull(s.find("tv_waitsend_tip"));

        tap("rl_waitpay");
        assertTrue(s.current() instanceof MyOrderActivity);
        assertSoon(List.of(APPLE[3]), () -> orderRows());
        assertSoon("待付款", () -> s.text("tv_state"));

        tap("已取消");
        s.settle(0.5);
        assertSoon(List.of(TISSUE[3]), () -> orderRows());

        tap("全部");
        s.settle(0.5);
        // The all tab lists both orders, with the tissue order (placed second) on top.
        assertSoon(List.of(TISSUE[3], APPLE[3]), () -> orderRows());
    }

    // ---- J31 order detail

    @Test
    public void orderDetailCancelsAnUnpaidOrderThenOffersBuyAgain() throws Exception {
        s.login("13800000202");
        String orderId = placeOrder(APPLE, addAddress());
        tap("rl_tab_sdd");
        tap("ll_all_order");
        // The listener count is recorded before the detail opens; it is compared after both pages
        // are left.
        int redCountListeners = MsgRedCount.getInstance().list.size();
        tap(APPLE[3]);
        s.settle(0.5);
        assertTrue(s.current() instanceof GoodsOrderDetailsActivity);
        assertSoon("待付款", () -> s.text("tv_order_state"));
        // The remaining pay time text ends with the auto-close notice, so only its ending is
        // compared.
        assertSoon(true, () -> String.valueOf(s.text("tv_order_state_info")).endsWith("自动关闭"));
        assertSoon("张三", () -> s.text("tv_consignee"));

        tap("tv_cancel_order");
        assertSoon("您确定要取消订单吗", () -> s.text("message"));
        tap("tv_sure");
        s.settle(0.5);
        assertSoon("订单已取消", () -> ShadowToast.getTextOfLatestToast());
        // After the cancel the stored state is 4, and the detail hides its cancel button.
        assertEquals(4, order("13800000202", orderId).get("state").getAsInt());
        assertSoon("已取消", () -> s.text("tv_order_state"));
        assertNull(s.find("tv_cancel_order"));

        // Buy again opens the group-buy detail with the GoodsInfo extra, whose num_iid must equal
        // the goods id (APPLE[1]).
        tap("tv_buy_again");
        s.settle(0.5);
        assertTrue(s.current() instanceof GoodsSpellDetailsActivity);
        assertEquals(APPLE[1], ((GoodsInfo) s.current().getIntent()
                .getSerializableExtra("goodsInfo")).getNum_iid());
        // both pages closed, neither listens for the unread count any more
        s.back();
        s.back();
        assertEquals(redCountListeners, MsgRedCount.getInstance().list.size());
    }

    @Test
    public void receiptOfAShippedOrderIsConfirmedThenAfterSaleAndServiceAreOffered() throws Exception {
        s.login("13800000203");
        String orderId = placeOrder(APPLE, addAddress());
        // ship marks the order paid and shipped in Store, because the test cannot pay from the
        // app.
        ship("13800000203", orderId);
        tap("rl_tab_sdd");
        assertSoon("1", () -> s.text("tv_waitgoods_tip"));
        tap("rl_waitgoods");
        assertSoon(List.of(APPLE[3]), () -> orderRows());

        tap("tv_confirm_receipt");
        assertSoon("您是否已收到该订单商品?", () -> s.text("message"));
        tap("tv_sure");
        s.settle(0.5);
        assertSoon("已确认收货", () -> ShadowToast.getTextOfLatestToast());
        // Confirming receipt stores state 3, and the order leaves the wait-goods tab, which is
        // then empty.
        assertEquals(3, order("13800000203", orderId).get("state").getAsInt());
        assertSoon(List.of(), () -> orderRows());

        tap("已完成");
        s.settle(0.5);
        tap(APPLE[3]);
        s.settle(0.5);
        assertSoon("已完成", () -> s.text("tv_order_state"));
        tap("tv_postsale");
        assertTrue(s.current() instanceof WebActivity);
        // The after-sale page is a web page whose URL ends with the refund path and this order's
        // id.
        assertTrue(s.current().getIntent().getStringExtra("url").endsWith("service/refund#/pages/index/index?order_id=" + orderId));
        s.back();

        tap("tv_service");
        assertTrue(s.current() instanceof SendMsgActivity);
        // The pref default 0 differs from the extra default -1, so a missing fid extra fails even
        // when no gid is stored.
        assertEquals(ValueUtils.getPrefsLong("gid", 0), s.current().getIntent().getLongExtra("fid", -1));
        assertEquals(orderId, ((OrderResult) s.current().getIntent().getSerializableExtra("orderResult")).order_id);
    }

    @Test
    public void anOrderTheServerHasClosedCannotBeCancelledAnyMore() throws Exception {
        s.login("13800000204");
        String orderId = placeOrder(APPLE, addAddress());
        tap("rl_tab_sdd");
        tap("ll_all_order");
        tap(APPLE[3]);
        s.settle(0.5);
        // the pay time runs out while the detail is open
        order("13800000204", orderId).addProperty("pay_deadline", Store.now() - 1);
        tap("tv_cancel_order");
        tap("tv_sure");
        s.settle(0.5);
        assertSoon("订单已关闭，无法取消", () -> ShadowToast.getTextOfLatestToast());
        // The server refuses the cancel and stores the closed state 6 instead of the cancelled
        // state 4.
        assertEquals(6, order("13800000204", orderId).get("state").getAsInt());
        // dialogText is used because the confirmation dialog can sit under progress dialogs and
        // still be showing.
        assertSoon("您确定要取消订单吗", () -> dialogText("message"));
    }

    // ---- J32 parcel tracking

    @Test
    public void parcelIsTrackedWithItsCarrierAndTheCourierCanBeCalled() throws Exception {
        s.login("13800000205");
        String orderId = placeOrder(APPLE, addAddress());
        ship("13800000205", orderId);
        tap("rl_tab_sdd");
        // the user page shows the parcel on its way; its detail offers the tracking
        assertSoon("快递已揽收，正在发往广州", () -> s.text("tv_logistics_remark"));
        tap("ll_wait_goods");
        assertSoon("送货上门", () -> s.text("tv_order_state_info"));
        tap("tv_delivery");
        s.settle(0.5);
        assertTrue(s.current() instanceof LogisticsActivity);
        assertSoon("待收货", () -> s.text("tv_order_title"));
        assertSoon("顺丰速运 SF1234567890", () -> s.text("tv_logistics_number"));
        // The order's first event is older than the two that ship appends, so it only appears
        // after tv_logistics_down opens the full list.
        assertNotNull(s.find("快递已揽收，正在发往广州"));
        // three events: only the newest two are shown until the list is opened
        assertNull(s.find("订单已提交，等待付款"));
        tap("tv_logistics_down");
        assertNotNull(s.find("订单已提交，等待付款"));

        // performClick is called directly, and the started dial intent is read from the
        // application shadow rather than from the screen.
        s.find("tv_phone").performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number comes from logistics_phone, which ship stored on the order.
        assertEquals("tel:95338", dial.getDataString());
    }

    // ---- J33 browse history

    @Test
    public void browsedGoodsAreListedReopenedAndDeleted() throws Exception {
        s.login("13800000206");
        tap("超级返利");
        s.settle(0.5);
        RecyclerView goods = (RecyclerView) s.find("recyclerView");
        // Rows that are not MainListItemHolder are skipped, and the first goods row is opened.
        for (int i = 0; i < goods.getChildCount(); i++) {
            RecyclerView.ViewHolder row = goods.getChildViewHolder(goods.getChildAt(i));
            if (row instanceof MainListItemHolder) {
                row.itemView.performClick();
                break;
            }
        }
        s.settle(1);
        assertTrue(s.current() instanceof GoodsDetailActivity);
        // The title is read from the browse row the server stored, so the test does not depend on
        // which goods came first.
        String title = Store.rows("browse", uid("13800000206")).get(0).get("goods_name").getAsString();
        s.back();
        s.back();

        tap("rl_tab_sdd");
        tap("ll_browse");
        assertTrue(s.current() instanceof BrowseActivity);
        tap(title);
        s.settle(0.5);
        // Tapping a history row opens a goods dialog instead of a page; its title must contain the
        // goods name.
        assertSoon(true, () -> String.valueOf(dialogText("tv_title")).contains(title));
        inDialog("iv_close").performClick();

        // In edit mode a tap selects the row, and tv_delete removes the selection on the server
        // and then shows the empty view.
        tap("编辑");
        tap(title);
        tap("tv_delete");
        s.settle(0.5);
        assertSoon("删除成功", () -> ShadowToast.getTextOfLatestToast());
        assertNotNull(s.find("暂无内容"));
        assertEquals(0, Store.rows("browse", uid("13800000206")).size());
    }

    @Test
    public void deletingWithNothingSelectedSendsNothing() throws Exception {
        s.login("13800000207");
        // The same request the app sends when the goods window opens, which stores one browse row
        // (checked below).
        rpc("jdd.old.goods_group.openWindowForGoodsLog", "log_id", APPLE[0], "source", "3", "baidu_id", "");
        tap("rl_tab_sdd");
        tap("ll_browse");
        tap("编辑");
        // With no row selected, delete only shows a toast, and the stored row count stays 1.
        tap("tv_delete");
        assertSoon("请选择需要删除的数据", () -> ShadowToast.getTextOfLatestToast());
        assertEquals(1, Store.rows("browse", uid("13800000207")).size());
        // The clear action sits behind tv_top_right and empties the whole list on the server.
        tap("tv_top_right");
        tap("清空");
        s.settle(0.5);
        assertSoon("数据已清空", () -> ShadowToast.getTextOfLatestToast());
        assertEquals(0, Store.rows("browse", uid("13800000207")).size());
    }

    // ---- J34 favorites

    @Test
    public void favoritesAreCountedReopenedDeletedAndCleared() throws Exception {
        s.login("13800000208");
        favorite(APPLE);
        favorite(TISSUE);
        tap("rl_tab_sdd");
        tap("ll_favorites");
        assertTrue(s.current() instanceof FavoritesActivity);
        // The count text reflects both rpc favorites, and it falls to 1 after one of them is
        // deleted.
        assertSoon("共2件商品", () -> s.text("tv_num"));

        tap(APPLE[3]);
        s.settle(0.5);
        assertSoon(true, () -> String.valueOf(dialogText("tv_title")).contains(APPLE[3]));
        inDialog("iv_close").performClick();

        tap("编辑");
        tap(APPLE[3]);
        tap("tv_delete");
        s.settle(0.5);
        assertSoon("共1件商品", () -> s.text("tv_num"));
        assertNull(s.find(APPLE[3]));

        tap("tv_top_right");
        tap("清空");
        s.settle(0.5);
        assertNotNull(s.find("暂无内容"));
        assertEquals(0, Store.rows("favorites", uid("13800000208")).size());
    }

    // ---- J35 Taobao cart

    @Test
    public void authorisedUserSignsInToTaobaoFromTheCartAndItsSyncStarts() throws Exception {
        s.login("13800000209");
        tap("rl_tab_lxd");
        // the cart asks for the Taobao authorisation first; its dialog signs in to Taobao and authorises
        tap("tv_auth");
        // tv_auth must end with a non-empty relation id for the shop entry of the user's adzones.
        assertSoon(false, () -> PhoneApplication.getInstance().getUserEntity().getAdzones_info().get("TB").relation_id.isEmpty());
        tap("rl_tab_lxd");
        // ll_gave stays on screen until the privacy agreement is accepted by tapping ll_privacy.
        assertNotNull(s.find("ll_gave"));
        tap("ll_privacy");
        tap("b_taobao_login");
        assertSoon(true, () -> PhoneApplication.getInstance().taoLogin);
        // Agreeing stores shop_cart_agree as 1, hides ll_gave and starts the cart sync.
        assertEquals(1L, ValueUtils.getPrefsLong("shop_cart_agree", 0L));
        assertNull(s.find("ll_gave"));
        assertNotNull(s.find("正在同步购物车..."));
    }

    // ---- helpers

    /** Taps a view as soon as the app shows it (up to 5 s). */
    private void tap(String target) {
        // Up to 50 rounds of 0.1 s let the view appear; then s.tap must report that it hit it.
        for (int i = 0; i < 50 && s.find(target) == null; i++) s.settle(0.1);
        assertTrue("not on screen: " + target, s.tap(target));
    }

    /** Checks a value the app or the server may still be working on, letting the app run up to 5 s for it. */
    private <T> void assertSoon(T expected, Supplier<T> actual) {
        // Objects.equals allows a null expected or actual value, and the final assertEquals
        // reports the last value read.
        for (int i = 0; i < 50 && !Objects.equals(expected, actual.get()); i++) s.settle(0.1);
        assertEquals(expected, actual.get());
    }

    /**
     * From a copied goods link to the order screen of a group buy: the goods dialog, then the group-buy detail once
     * the app has read the goods' shop pages (the shop pages' stand-in) and the server has parsed them.
     */
    private void openOrderScreen(String[] goods, String spec) {
        // Puts the goods id on the clipboard from outside the app, so the app offers the goods in
        // a dialog.
        s.copyElsewhere(goods[1]);
        for (int i = 0; i < 50 && inDialog("ll_group_commission") == null; i++) s.settle(0.1);
        inDialog("ll_group_commission").performClick();
        // The detail is ready only once tv_basic_text exists and is non-empty; settleUntil gets a
        // limit of 9 here.
        assertTrue(s.settleUntil(() -> s.find("tv_basic_text") != null && !s.text("tv_basic_text").isEmpty(), 9));
        // On the detail page ll_group_commission opens the spec chooser, where the spec text is
        // tapped and confirmed.
        tap("ll_group_commission");
        tap(spec);
        tap("tv_sure");
        s.settle(1);
    }

    /** A view of a dialog still showing, even under a later one (the request progress dialogs come and go on top). */
    private static View inDialog(String idName) {
        // Turns the id name into the app's resource id so that views can be found in dialog
        // windows as well.
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Dialogs that were shown but are now closed, or have no window, are skipped; the
            // first view that is still shown wins.
            View v = d.isShowing() && d.getWindow() != null ? d.getWindow().getDecorView().findViewById(id) : null;
            if (v != null && v.isShown()) return v;
        }
        return null;
    }

    /** Texts of the shown views with this id name, top to bottom. */
    private List<String> texts(String idName) {
        List<String> out = new ArrayList<>();
        // collect walks the whole view tree from the root in child order, which gives the
        // top-to-bottom order of a vertical list.
        collect(s.root(), RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName()), out);
        return out;
    }

    /**
     * Returns null when no shown dialog has the view or the view is not a TextView; String.valueOf
     * turns that into "null" for contains checks.
     */
    private static String dialogText(String idName) {
        View v = inDialog(idName);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    /** Goods names of the order tab on screen. */
    private List<String> orderRows() {
        // Several order tab fragments can be attached at once, so only the one whose user visible
        // hint is set is read.
        for (Fragment f : ((FragmentActivity) s.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderGroupFragment && f.getUserVisibleHint()) {
                List<String> names = new ArrayList<>();
                collect(((OrderGroupFragment) f).rv_list, R.id.tv_goods_name, names);
                return names;
            }
        }
        // Fails when the current screen has no order tab, rather than returning an empty list.
        throw new AssertionError("no order tab on screen");
    }

    private static void collect(View v, int id, List<String> texts) {
        // Only shown views are collected, and a view with a matching id is taken to be a TextView.
        if (v.getId() == id && v.isShown()) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, texts);
        }
    }

    private static long uid(String phone) {
        // Looks up the server's uid for the phone number that a test logged in with.
        return Store.userByPhone(phone).uid;
    }

    private static JsonObject order(String phone, String orderId) {
        // Scans this user's group_order rows for the id; null is returned when no row matches.
        for (JsonObject o : Store.rows("group_order", uid(phone))) {
            if (o.get("order_id").getAsString().equals(orderId)) return o;
        }
        return null;
    }

    /** The shop pays and ships an order (no payment or shop service can be reached from the app). */
    private static void ship(String phone, String orderId) {
        // The Store class lock is held while all the fields change, so code taking the same lock
        // sees the order either before or after the whole change.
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
            // Two events are appended with the current time, and the shipped one comes last as the
            // newest.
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
        // The same fields the address screen sends; the new address id is read from data.id.
        return rpc("common.address.manage.add", "consignee", "张三", "phone", "13900001111", "province_id", "440000",
                "city_id", "440100", "area_id", "440106", "address", "体育西路1号", "is_default", "1", "tag_id", "0", "tag", "")
                .getAsJsonObject("data").get("id").getAsString();
    }

    /** An order placed as the app's order screen sends it; its id. */
    private static String placeOrder(String[] goods, String addressId) throws Exception {
        // Buys one of the goods' SKU with the given address; the order id is read from
        // data.order.order_id.
        return rpc("jdd.member.groupOrder.create", "buy_num", "1", "buy_type", "1", "sku", goods[2], "log_id", goods[0],
                "address_id", addressId, "baidu_id", "", "remarks", "")
                .getAsJsonObject("data").getAsJsonObject("order").get("order_id").getAsString();
    }

    /** A goods favorited as the goods page sends it. */
    private static void favorite(String[] goods) throws Exception {
        // Price and cashback figures are fixed values; only the goods and log ids come from the
        // array.
        rpc("jdd.member.GroupGoodsFavorites.addGroupGoodsFavorites", "item_id", goods[1], "type", "2", "log_id", goods[0],
                "price", "20.00", "group_cashback", "1.00", "direct_cashback", "0.50");
    }

    /** A request of the app's transport B (PROTOCOL.md) with the logged-in user's session. */
    private static JsonObject rpc(String method, String... kv) throws Exception {
        JsonObject body = new JsonObject();
        // kv holds name, value pairs; an odd count throws at kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) body.addProperty(kv[i], kv[i + 1]);
        // The env string resource supplies the server host that the app itself talks to.
        String env = RuntimeEnvironment.getApplication().getString(R.string.env);
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + env + "/rpc/" + method).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The session comes from the logged-in user entity, so rpc can only be used after s.login.
        c.setRequestProperty("Cookie", "session_id=" + PhoneApplication.getInstance().getUserEntity().getSession_id());
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The JSON answer is read in full as UTF-8; an HTTP error status throws from
        // getInputStream.
        JsonObject answer = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        // Any code other than 0 fails the test, with the whole answer as the message.
        assertEquals(answer.toString(), 0, answer.get("code").getAsInt());
        return answer;
    }
}
