/*
 * Robolectric tests that drive the app's goods screens through one Screens helper against a server
 * started before each test, checking both what the screens show and the rows the server's Store
 * records. Each test logs in by phone number where it needs a user, opens a goods item by tapping
 * its title or by copying its link, and then buys, shares, favorites or orders it. openGroupGoods
 * and placeOrder chain the shared steps: placeOrder starts with openGroupGoods and stops at the
 * pay dialog. The private helpers read adapter counts, drawable resource ids, user ids and the
 * clipboard for the assertions.
 */
package com.id10000.jdd.jobs;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.Screens;
import com.id10000.jdd.ui.goodsweb.GoodsOrderDetailsActivity;
import com.id10000.jdd.ui.goodsweb.GoodsSpellDetailsActivity;
import com.id10000.jdd.ui.goodsweb.GoodsSpellOrderActivity;
import com.id10000.jdd.ui.newversion.goods.GoodsDetailActivity;
import com.id10000.jdd.ui.newversion.user.CreateShareActivity;
import com.id10000.jdd.ui.register.LoginNewActivity;
import com.id10000.jdd.wxapi.PayApi;

import jddserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J22–J28: rebate goods detail, buying and sharing; self-operated goods, favorites, orders and payment. */
@RunWith(RobolectricTestRunner.class)
// a tall screen, so lists show their goods without scrolling
@Config(qualifiers = "w360dp-h1600dp")
public class GoodsJobsTest {
    /** A self-operated group-buy goods (PDD) as a user copies its link. */
    private static final String GROUP_GOODS = "300000032";
    private static final String GROUP_GOODS_LINK = "https://mobile.yangkeduo.com/goods.html?goods_id=" + GROUP_GOODS;

    /**
     * JUnit builds a new instance of the test class for each test, so every test drives its own
     * Screens.
     */
    private final Screens s = new Screens();

    /**
     * Order matters here: the server has to be running before launch, and iv_close is tapped
     * before any test step, so every test starts past the view that this control closes.
     */
    @Before
    public void start() {
        Screens.startServer();
        s.launch();
        s.tap("iv_close");
    }

    @Test
    public void rebateGoodsDetailShowsPriceRebateShopAndRecommendations() {
        s.tap("网红零食大礼包一整箱混合装");
        s.settle(0.5);
        assertTrue(s.current() instanceof GoodsDetailActivity);
        assertTrue(s.text("tv_title").contains("网红零食大礼包一整箱混合装"));
        // 59.9 less the coupon of 15; the saving is coupon plus rebate
        assertEquals("44.9", s.text("tv_goods_price"));
        assertEquals("¥15.00", s.text("tv_coupon_price"));
        assertEquals("¥6.74", s.text("tv_max_commission_price"));
        assertEquals("¥21.74", s.text("tv_save_money"));
        assertEquals("领券购买", s.text("tv_getCoupons"));
        assertEquals("淘宝", s.text("tv_shop_type"));
        assertEquals("吃货小铺", s.text("tv_shop_name"));
        assertTrue(items("recyclerView_similar_recommendation") > 0);
        assertTrue(items("recyclerView_recommendation") > 0);
    }

    @Test
    public void goodsWithoutCouponIsBoughtWithCashback() {
        s.tap("手机壳硅胶防摔透明保护套");
        s.settle(0.5);
        assertEquals("9.9", s.text("tv_goods_price"));
        assertEquals("返现购买", s.text("tv_getCoupons"));
        assertEquals("返现", s.text("tv_cut_price_tip"));
        assertEquals("¥1.98", s.text("tv_cut_price"));
        // With no coupon the label view is absent rather than empty, and the crossed-out original
        // price is hidden.
        assertNull(s.find("iv_coupon_label"));
        assertEquals(View.GONE, s.current().findViewById(R.id.tv_original_price).getVisibility());
    }

    @Test
    public void buyingJdGoodsLeavesForTheBrowserWithTheRebateLink() {
        s.login("13800000221");
        s.tap("京东");
        s.settle(0.5);
        s.tap("京东 降噪蓝牙耳机头戴式");
        s.settle(0.5);
        // a JD goods shows no shop block
        assertNull(s.find("rl_shop"));
        s.tap("ll_buy");
        s.settle(0.5);
        // lastOutside gives the intent that left the app, or null when nothing did, as
        // guestBuyingGoesToLogin expects.
        Intent browser = s.lastOutside();
        assertNotNull(browser);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().contains("/h5/item/100000041"));
        // Opening the browser leaves the detail screen as the app's current activity.
        assertTrue(s.current() instanceof GoodsDetailActivity);
    }

    // A Taobao goods asks for the Taobao authorisation before it is shared; authorised from its dialog (Taobao
    // sign-in, then the server's relation id), sharing it makes the share text with the user's link.
    @Test
    public void taobaoGoodsAreSharedAfterTheTaobaoAuthorisation() {
        s.login("13800000222");
        s.tap("超级返利");
        s.settle(0.5);
        s.tap("天猫 哑光口红丝绒唇膏");
        s.settle(0.5);
        s.tap("ll_share");
        assertNotNull(s.find("淘宝授权"));
        s.tap("tv_auth");
        s.settle(1);
        assertTrue(s.current() instanceof GoodsDetailActivity);
        Store.User user = Store.userByPhone("13800000222");
        // The authorisation dialog stores a relation id for the user on the server, and the app
        // keeps the same id in its user entity under the "TB" adzone.
        assertFalse(user.relationId.isEmpty());
        assertEquals(user.relationId, PhoneApplication.getInstance().getUserEntity().getAdzones_info().get("TB").relation_id);
        s.tap("ll_share");
        s.settle(0.5);
        assertTrue(s.current() instanceof CreateShareActivity);
        // The newest share row is taken as the last element of the list Store.rows returns for the
        // "share" table with key 0.
        JsonObject share = Store.rows("share", 0).get(Store.rows("share", 0).size() - 1);
        assertEquals(user.uid, share.get("uid").getAsLong());
        assertTrue(s.text("et_content").contains("【下单链接】") && s.text("et_content").contains("/h5/s/" + share.get("code").getAsString()));
    }

    @Test
    public void guestBuyingGoesToLogin() {
        s.tap("网红零食大礼包一整箱混合装");
        s.settle(0.5);
        s.tap("ll_buy");
        s.settle(0.5);
        assertTrue(s.current() instanceof LoginNewActivity);
        // A guest is sent to login before any link is built, so no outside intent was fired.
        assertNull(s.lastOutside());
    }

    @Test
    public void sharingGoodsMakesShareTextWithTheUsersLink() {
        s.login("13800000223");
        s.tap("京东");
        s.settle(0.5);
        s.tap("京东 降噪蓝牙耳机头戴式");
        s.settle(0.5);
        s.tap("ll_share");
        s.settle(0.5);
        assertTrue(s.current() instanceof CreateShareActivity);
        JsonObject share = Store.rows("share", 0).get(Store.rows("share", 0).size() - 1);
        assertEquals(uid("13800000223"), share.get("uid").getAsLong());
        assertEquals("100000041", share.get("num_iid").getAsString());
        String text = s.text("et_content");
        assertTrue(text.contains("【券后限时秒杀价】349元"));
        assertTrue(text.contains("【下单链接】") && text.contains("/h5/s/" + share.get("code").getAsString()));
        // WeChat is not installed: the text is copied for the user to paste, and the app says so
        s.tap("ll_wx");
        s.settle(1.5);
        // The clipboard holds exactly the share text that et_content showed.
        assertEquals(text, clipboard());
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void groupGoodsDetailFromACopiedLink() {
        s.login("13800000224");
        openGroupGoods();
        assertTrue(s.current() instanceof GoodsSpellDetailsActivity);
        assertTrue(s.text("tv_title").contains("拼多多 抽纸整箱家用实惠装"));
        assertEquals("16.9", s.text("tv_goods_price"));
        assertEquals("¥3.00", s.text("tv_coupon_price"));
        assertEquals("品牌 纸品工厂  材质 原生木浆", s.text("tv_basic_text"));
        assertEquals("24小时内，拼团不成功赔付¥1", s.text("tv_compensate_price"));
        assertEquals("去拼多多购买", s.text("tv_commission_info"));
        assertEquals("¥1.42", s.text("tv_group_commission_price"));
    }

    @Test
    public void favoriteAndUnfavoriteAGroupGoods() {
        s.login("13800000225");
        openGroupGoods();
        long uid = uid("13800000225");
        s.tap("ll_favorites");
        // Favorites are kept per user id, so this list holds only this user's rows.
        List<JsonObject> favorites = Store.rows("favorites", uid);
        assertEquals(1, favorites.size());
        assertEquals(GROUP_GOODS, favorites.get(0).get("item_id").getAsString());
        assertEquals(16.9, favorites.get(0).get("price").getAsDouble(), 0.001);
        // Each tap on ll_favorites toggles the row in the Store and swaps the icon between the
        // pressed and normal drawables.
        assertEquals(R.drawable.icon_store_favorites_pressed, icon("iv_favorites"));
        s.tap("ll_favorites");
        assertTrue(Store.rows("favorites", uid).isEmpty());
        assertEquals(R.drawable.icon_store_favorites_normal, icon("iv_favorites"));
    }

    @Test
    public void chooseASpecAndPlaceAnOrder() {
        s.login("13800000226");
        placeOrder();
        List<JsonObject> orders = Store.rows("group_order", uid("13800000226"));
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0);
        assertEquals("3200002", order.get("sku").getAsString());
        assertEquals(0, order.get("state").getAsInt());
        // One 36-pack at 24.9 gives a pay amount of 24.9, which the pay dialog shows as ¥24.90.
        assertEquals(24.9, order.get("pay_amount").getAsDouble(), 0.001);
        assertEquals("张三", order.getAsJsonObject("address_info").get("consignee").getAsString());
        // the pay dialog asks for the order's amount
        assertEquals("¥24.90", s.text("tv_pay_amount"));
    }

    @Test
    public void payingLeavesTheOrderUnpaid() {
        s.login("13800000227");
        placeOrder();
        // Alipay's cashier answers that nothing was paid: the payment's listener is let go and the dialog stays
        s.tap("ll_zfb");
        s.tap("tv_sure");
        s.settle(0.5);
        // After the cashier reports no payment, the static payCallbackInterFace is cleared, while
        // the dialog stays open for another attempt.
        assertNull(PayApi.payCallbackInterFace);
        assertNotNull(s.find("tv_pay_amount"));
        s.tap("ll_wx");
        s.tap("tv_sure");
        s.settle(0.5);
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        assertNotNull(s.find("tv_pay_amount"));
        // closing the dialog shows the order, still to be paid
        s.tap("iv_close");
        s.settle(0.5);
        assertTrue(s.current() instanceof GoodsOrderDetailsActivity);
        JsonObject order = Store.rows("group_order", uid("13800000227")).get(0);
        // The state and pay_state fields both stay 0 after both attempts and after the dialog is
        // closed.
        assertEquals(0, order.get("state").getAsInt());
        assertEquals(0, order.get("pay_state").getAsInt());
    }

    @Test
    public void anOrderNeedsASpecAndAnAddressAndIsPricedByQuantity() {
        s.login("13800000228");
        openGroupGoods();
        s.tap("ll_group_commission");
        s.settle(0.5);
        s.tap("tv_sure");
        // Without a spec the dialog refuses with a toast and stays open, which is why tv_sure can
        // still be found.
        assertEquals("请选择商品规格", ShadowToast.getTextOfLatestToast());
        assertNotNull(s.find("tv_sure"));
        s.tap("24包");
        s.settle(0.5);
        s.tap("tv_sure");
        s.settle(0.5);
        assertTrue(s.current() instanceof GoodsSpellOrderActivity);
        assertEquals("请选择收货地址", s.text("tv_address_hint"));
        s.tap("tv_submit");
        s.settle(0.5);
        // Without an address no order row is written for the user.
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        assertTrue(Store.rows("group_order", uid("13800000228")).isEmpty());
        // one more piece is checked with the server and priced: 2 × (19.9 less the coupon of 3)
        s.tap("iv_add");
        assertEquals("2", s.text("tv_num"));
        // Worked: 19.9 − 3 = 16.9 per piece, and 2 × 16.9 = 33.80.
        assertEquals("¥33.80", s.text("tv_total_price"));
    }

    /**
     * Opens the self-operated goods from a copied link: the goods dialog, then its group-buy detail, once the app has
     * read the goods' shop pages (the shop pages' stand-in) and the server has parsed them.
     */
    private void openGroupGoods() {
        // copyElsewhere places the link on the clipboard as if from another app, and the app
        // answers with the goods dialog that offers the group buy.
        s.copyElsewhere(GROUP_GOODS_LINK);
        assertNotNull(s.find("拼团购买"));
        s.tap("ll_group_commission");
        // settleUntil runs the app until the basic text is shown and non-empty, with 9 as its
        // limit; the assert fails if the limit passes first.
        assertTrue(s.settleUntil(() -> s.find("tv_basic_text") != null && !s.text("tv_basic_text").isEmpty(), 9));
    }

    /** Group buy of the 36-pack, to a new address entered by smart paste; ends at the pay dialog. */
    private void placeOrder() {
        openGroupGoods();
        // The same control on the detail screen opens the spec chooser.
        s.tap("ll_group_commission");
        s.settle(0.5);
        s.tap("36包");
        s.settle(0.5);
        assertEquals("¥24.9", s.text("tv_goods_price"));
        s.tap("tv_sure");
        s.settle(0.5);
        assertEquals("¥24.90", s.text("tv_total_price"));
        s.tap("ll_address");
        // The whole address goes into one field; tv_analysis splits it, and the first tv_submit
        // saves the address.
        s.type("et_distinguish", "张三 13912345678 广东省深圳市南山区科技园路1号");
        s.tap("tv_analysis");
        s.tap("tv_submit");
        s.settle(0.5);
        assertEquals("张三", s.text("tv_consignee"));
        // This second tv_submit places the order and leads to the pay dialog.
        s.tap("tv_submit");
        s.settle(0.5);
    }

    private int items(String recyclerView) {
        RecyclerView rv = (RecyclerView) s.find(recyclerView);
        // This counts the adapter's items rather than the laid-out children.
        return rv.getAdapter().getItemCount();
    }

    private int icon(String imageView) {
        // Robolectric's drawable shadow reports the resource id the drawable was made from, so the
        // icon can be compared with R.drawable ids.
        return shadowOf(((ImageView) s.find(imageView)).getDrawable()).getCreatedFromResId();
    }

    private static long uid(String phone) {
        return Store.userByPhone(phone).uid;
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // This reads the text of the first item in the primary clip.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
