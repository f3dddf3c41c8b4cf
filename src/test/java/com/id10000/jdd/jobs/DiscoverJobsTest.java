/*
 * Drives the app under Robolectric as a user would, through the shared Screens helper, against a
 * local server, and checks the home feed, category pages, search, channel pages, launch ads and
 * clipboard flows. A static java.util.logging handler on the "jddserver" logger appends every
 * served request message to one list that all tests share. served(name) counts matching entries,
 * so a test proves a request went out, or did not, by comparing the count with a value read
 * earlier. Each test runs start (server, then launch), its own steps, then leave. When a test
 * fails, the watcher prints the current screen and the latest requests.
 */
package com.id10000.jdd.jobs;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.Screens;
import com.id10000.jdd.db.entity.SearchRecord;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.ValueUtils;
import com.id10000.jdd.ui.WebActivity;
import com.id10000.jdd.ui.app.AppActivity;
import com.id10000.jdd.ui.category.MainCategoryActivity;
import com.id10000.jdd.ui.main.model.GoodsInfo;
import com.id10000.jdd.ui.newversion.goods.GoodsDetailActivity;
import com.id10000.jdd.ui.newversion.main.SuperRebateActivity;
import com.id10000.jdd.ui.newversion.search.SearchRecordActivity;
import com.id10000.jdd.ui.newversion.search.SearchResultActivity;
import com.id10000.jdd.ui.register.LoginNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestWatcher;
import org.junit.runner.Description;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs of the discover group (jobs.md §2 B, J14–J21): home feed, categories, search, channels, ads, clipboard. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class DiscoverJobsTest {
    /**
     * JUnit builds a new instance for each test, so each test has its own driver, while the static
     * served list keeps growing across every test in the class.
     */
    private final Screens s = new Screens();

    /**
     * On failure, prints the method name, the driver's dump of the screen and at most the last 12
     * served requests; Math.max keeps subList's start at 0 when fewer than 12 have been logged.
     */
    @Rule
    public TestWatcher dumpOnFailure = new TestWatcher() {
        @Override
        protected void failed(Throwable e, Description description) {
            System.out.println("#### " + description.getMethodName() + "\n" + s.dump() + served.subList(Math.max(0, served.size() - 12), served.size()));
        }
    };

    /** The requests the server answered, as it logs them ("A goods.getTaoShoppingGuide uid=… -> 0"). */
    private static final List<String> served = new CopyOnWriteArrayList<>();

    static {
        // Registered once when the class loads, so the list holds requests from every earlier test
        // too; tests therefore compare counts with values read earlier rather than with fixed
        // totals.
        Logger.getLogger("jddserver").addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                // String.valueOf stores a null message as the text "null", so served() never meets
                // a null entry.
                served.add(String.valueOf(record.getMessage()));
            }

            // Records are added straight to the list and nothing is buffered, so flush and close
            // have no work.
            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    @Before
    public void start() {
        Screens.startServer();
        s.launch();
    }

    /**
     * The app's answers still on their way land, and its screens close, before the next test's app starts: a late
     * answer laying out a screen of this test would otherwise run while the next test sets up.
     */
    @After
    public void leave() {
        // Settles a full second so answers still in flight arrive, then finishes the top activity
        // one at a time, settling 0.1 s after each so the one below becomes current, until none is
        // left.
        s.settle(1);
        while (s.current() != null) {
            s.current().finish();
            s.settle(0.1);
        }
    }

    // ---- J14 home feed

    @Test
    public void homeFeedPagesOnRefreshesAndOpensGoods() {
        // Closes the pop-up ad that a fresh launch shows (see
        // launchPopupShowsOnceAndKeepsTheLaunchAd), so later taps reach the home screen.
        s.tap("iv_close");
        s.login("13800001401");
        // Count taken before scrolling; the assertion below expects exactly one more guide
        // request, meaning the second page was fetched once.
        int guide = served("goods.getTaoShoppingGuide");
        // the grid ends with the least sold goods, which only the second page brings
        for (int i = 0; i < 15 && s.find("男款防风夹克春季外套") == null; i++) {
            // Negative swipes move further down the grid, at most 15 times, stopping as soon as
            // the last goods is found.
            s.swipe("recyclerView", -300);
        }
        assertNotNull(shown("男款防风夹克春季外套"));
        assertEquals(guide + 1, served("goods.getTaoShoppingGuide"));
        s.tap("男款防风夹克春季外套");
        assertTrue(s.current() instanceof GoodsDetailActivity);
        assertEquals("610000005", shownGoods().getNum_iid());
        s.back();

        // Positive swipes pull the grid down to refresh, repeating until the index request count
        // grows, at most 15 times.
        int index = served("advertising.getIndexContentNew");
        for (int i = 0; i < 15 && served("advertising.getIndexContentNew") == index; i++) {
            s.swipe("recyclerView", 300);
        }
        assertEquals(index + 1, served("advertising.getIndexContentNew"));
        // The refresh also fetches the guide's first page again, so it is now two past the
        // starting count.
        assertEquals(guide + 2, served("goods.getTaoShoppingGuide"));
        assertNotNull(shown("cb_banner_img"));
    }

    // ---- J15 home category tab

    @Test
    public void categoryTabListsItsGoodsAndItsChildCategories() {
        s.tap("iv_close");
        s.tap("女装");
        // the women's goods of Taobao, and none of another category
        assertNotNull(shown("夏季碎花雪纺连衣裙女中长款"));
        assertNull(s.find("男士长袖衬衫商务免烫白衬衣"));

        // Turning the coupon filter on sends a new search; awaitServed waits for that answer
        // before the filtered list is checked.
        int searches = served("search.search");
        s.tap("tv_coupon_state");
        awaitServed("search.search", searches + 1);
        assertNull("goods without a coupon are left out", s.find("夏季冰丝T恤男短袖速干"));
        assertNotNull(shown("纯棉短袖T恤女宽松百搭上衣"));

        s.tap("连衣裙");
        assertTrue(s.current() instanceof SearchResultActivity);
        assertEquals("连衣裙", s.text("tv_top_title"));
        // A child category's result screen hides its row of platform tabs, so ll_tab is GONE
        // rather than merely empty.
        assertEquals(View.GONE, s.current().findViewById(id("ll_tab")).getVisibility());
        assertNotNull(shown("小清新碎花连衣裙收腰显瘦"));
        assertNotNull(shown("品牌连衣裙法式复古"));
        assertNull(s.find("纯棉短袖T恤女宽松百搭上衣"));
    }

    // ---- J16 category tree

    @Test
    public void categoryTreeOpensTheGoodsOfAChildCategory() {
        s.tap("iv_close");
        // before any categories have come, the tree opens empty
        String categories = ValueUtils.getPrefsString("getTbkCategory");
        ValueUtils.setPrefsString("getTbkCategory", "");
        s.tap("iv_brand");
        assertTrue(s.current() instanceof MainCategoryActivity);
        s.back();
        ValueUtils.setPrefsString("getTbkCategory", categories);
        // the brand icon opens the tree as its own screen, for guests too
        s.tap("iv_brand");
        assertTrue(s.current() instanceof MainCategoryActivity);
        pick("lv_category_menu", "美食");
        s.tap("茶叶");
        assertEquals("茶叶", s.text("tv_top_title"));
        assertNotNull(shown("明前龙井茶叶250g礼盒装"));
        assertNotNull(shown("有机绿茶茶叶礼盒"));
        s.back();
        s.back();

        // The bottom class tab, unlike the brand icon, sends a guest to the login screen.
        s.tap("rl_tab_class");
        assertTrue("a guest is asked to log in first", s.current() instanceof LoginNewActivity);
        s.back();
        s.login("13800001601");
        s.tap("rl_tab_class");
        assertNotNull(shown("半身裙"));

        // Picking another menu row replaces the child categories shown, so the first row's child
        // disappears.
        pick("lv_category_menu", "数码");
        assertNull(s.find("半身裙"));
        s.tap("耳机");
        assertTrue(s.current() instanceof SearchResultActivity);
        assertEquals("耳机", s.text("tv_top_title"));
        // all platforms' goods of that category
        assertNotNull(shown("蓝牙耳机无线降噪入耳式"));
        assertNotNull(shown("降噪蓝牙耳机头戴式"));
        assertNull(s.find("充电宝20000毫安大容量快充"));
    }

    // ---- J17 search

    @Test
    public void searchByKeywordKeepsHistorySortsAndFilters() {
        s.tap("iv_close");
        s.login("13800001701");
        assertEquals("搜索商品名称或粘贴宝贝标题", ((TextView) s.find("tv_search")).getHint().toString());
        s.tap("ll_search");
        assertTrue(s.current() instanceof SearchRecordActivity);
        assertNotNull("hot words from the server", shown("连衣裙"));
        assertTrue("the search bar's ad", StringUtils.getPrefsString("bannerModel_7").contains("搜索领券"));

        // An empty keyword is refused with a toast, and the record screen stays current.
        s.type("et_content", "");
        s.tap("tv_search");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertTrue(s.current() instanceof SearchRecordActivity);

        search("T恤");
        assertTrue(s.current() instanceof SearchResultActivity);
        // History is read straight from the local DAO; this first search has stored exactly one
        // record.
        List<SearchRecord> history = PhoneApplication.getInstance().getDaoSession().getSearchRecordDao().loadAll();
        assertEquals(1, history.size());
        assertEquals("T恤", history.get(0).getTitle());

        // it opens on the Taobao tab: most sold first, then by price, then coupon goods only
        assertTrue(s.current().findViewById(id("tv_tb")).isSelected());
        assertTitles(List.of("夏季冰丝T恤男短袖速干", "纯棉短袖T恤女宽松百搭上衣"));
        // onPage is needed because every pager page has views with the same ids, and s.find could
        // return one on a page that is not shown.
        click(onPage("ll_sortScreen"));
        s.tap("tv_price_high_low");
        assertEquals("价格由高到低", ((TextView) onPage("tv_sort_type")).getText().toString());
        assertTitles(List.of("纯棉短袖T恤女宽松百搭上衣", "夏季冰丝T恤男短袖速干"));
        // The coupon filter keeps the order just chosen and drops the goods without a coupon.
        click(onPage("tv_coupon_state"));
        assertTitles(List.of("纯棉短袖T恤女宽松百搭上衣"));

        // the Pinduoduo tab has its own goods
        s.tap("tv_pdd");
        assertTitles(List.of("拼多多 纯棉短袖T恤男夏季"));

        s.back();
        s.back();
        s.tap("ll_search");
        // Tapping a history entry searches it again, which adds a second record to the DAO.
        assertNotNull(shown("tv_title_record"));
        s.tap("耳机");
        assertEquals("耳机", s.text("tv_tag"));
        assertEquals(2, PhoneApplication.getInstance().getDaoSession().getSearchRecordDao().loadAll().size());
        s.back();
        // Deleting all history asks for confirmation; after tv_sure both the history header and
        // the stored records are gone.
        s.tap("ll_record_delete");
        s.tap("tv_sure");
        assertNull(s.find("tv_title_record"));
        assertEquals(0, PhoneApplication.getInstance().getDaoSession().getSearchRecordDao().loadAll().size());
    }

    // ---- J18 platform channel pages

    @Test
    public void platformPageListsTheGoodsOfEachChannelAndSearchesThatPlatform() {
        s.tap("iv_close");
        s.login("13800001801");
        s.tap("拼多多");
        assertTrue(s.current() instanceof AppActivity);
        assertEquals("拼多多百亿补贴", s.text("tv_top_right"));
        assertNotNull(shown("9.9专区"));
        assertNotNull(shown("手机壳全包防摔磨砂"));
        assertNull(s.find("宝宝益智玩具套装"));

        // tapIn searches only inside the tab strip, because the same text can also show elsewhere
        // on the page.
        tapIn("tab_viewpager_class", "品牌清仓");
        assertNotNull(shown("宝宝益智玩具套装"));

        s.tap("ll_search");
        search("T恤");
        // A search started from this channel page opens on that channel's platform tab instead of
        // the default one.
        assertTrue(s.current().findViewById(id("tv_pdd")).isSelected());
        assertTitles(List.of("拼多多 纯棉短袖T恤男夏季"));
    }

    // ---- J19 super rebate column

    @Test
    public void superRebateColumnListsHighRebateGoodsFirst() {
        s.tap("iv_close");
        s.login("13800001901");
        s.tap("超级返利");
        assertTrue(s.current() instanceof SuperRebateActivity);
        assertNotNull("the column's banner", shown("cb_banner"));
        // The column's goods are cached in preferences under ColumnGoodsList2, so this checks that
        // the list was stored, not only drawn.
        assertTrue(ValueUtils.getPrefsString("ColumnGoodsList2").contains("610000008"));
        assertNull("below the column's rate", s.find("夏季碎花雪纺连衣裙女中长款"));

        s.tap("哑光口红丝绒唇膏");
        assertTrue(s.current() instanceof GoodsDetailActivity);
        assertEquals("610000017", shownGoods().getNum_iid());
    }

    // ---- J20 launch ads, pop-ups, deep links

    @Test
    public void launchPopupShowsOnceAndKeepsTheLaunchAd() {
        // Checked before any tap: the fresh launch shows the pop-up dialog, stores the launch ad
        // in preferences and writes the skin file to disk.
        assertTrue("the pop-up ad", ShadowDialog.getLatestDialog().isShowing());
        assertTrue(StringUtils.getPrefsString("bannerModel_5").contains("启动广告"));
        assertTrue(new File(ValueUtils.getPrefsString("skinFile")).exists());

        // its link needs an account
        s.tap("iv_pic");
        assertTrue(s.current() instanceof LoginNewActivity);
        s.back();

        s.launch();
        assertFalse("the same pop-up is not shown again", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void homeIconsAndPicksFollowTheirLinks() {
        s.tap("iv_close");
        s.login("13800002001");
        s.tap("新手教程");
        assertTrue(s.current() instanceof WebActivity);
        // The guide icon opens the web screen with the guide_url string resource as its "url"
        // extra.
        assertEquals(s.current().getString(com.id10000.jdd.R.string.guide_url), s.current().getIntent().getStringExtra("url"));
        s.back();

        // Smaller swipes (150, at most 5) bring the picks section into view.
        for (int i = 0; i < 5 && s.find("今日爆款") == null; i++) {
            s.swipe("recyclerView", -150);
        }
        s.tap("今日爆款");
        assertTrue(s.current() instanceof GoodsDetailActivity);
        assertEquals("600000007", shownGoods().getNum_iid());
    }

    // ---- J21 copied goods

    @Test
    public void copiedGoodsLinkShowsItsRebate() {
        s.tap("iv_close");
        s.login("13800002101");
        // Copying, then leaving the app and returning, makes the app read the clipboard on its
        // return.
        s.copy("https://m.example.com/item.htm?id=600000001");
        s.leaveAndReturn();
        assertNotNull(shown("夏季碎花雪纺连衣裙女中长款"));
        assertEquals("¥20.00", s.text("tv_coupon_price"));
        assertEquals("¥12.26", s.text("tv_max_commission_price"));
        assertNull("the clipboard is cleared", PhoneApplication.getInstance().getClipboardContent());

        s.tap("btn_detail");
        assertTrue(s.current() instanceof GoodsDetailActivity);
        assertEquals("600000001", shownGoods().getNum_iid());
    }

    @Test
    public void copiedTextWithoutGoodsOffersSearchOrSaysNoRebate() {
        s.tap("iv_close");
        s.login("13800002102");
        // An id the server has no goods for gives the notice that there is no coupon or rebate.
        s.copy("https://m.example.com/item.htm?id=999999999");
        s.leaveAndReturn();
        assertNotNull(shown("该商品暂无优惠券和返利"));
        s.back();

        // A keyword that matches several goods offers the search option.
        s.copy("连衣裙");
        s.leaveAndReturn();
        assertNotNull("several goods match: the best seller and the others", shown("ll_search"));
        s.back();

        // Text that matches no goods is offered as a search; accepting it opens the results and
        // stores the text as this test's only history record.
        s.copy("今天天气真好");
        s.leaveAndReturn();
        assertNotNull(shown("是否搜索以下内容"));
        assertEquals("今天天气真好", s.text("tv_title"));
        s.tap("tv_search");
        assertTrue(s.current() instanceof SearchResultActivity);
        assertEquals("今天天气真好", s.text("tv_tag"));
        assertEquals("今天天气真好", PhoneApplication.getInstance().getDaoSession().getSearchRecordDao().loadAll().get(0).getTitle());
    }

    @Test
    public void onAWebPageTheCopiedLinkWaitsUntilTapped() {
        s.tap("iv_close");
        s.login("13800002103");
        s.tap("新手教程");
        assertTrue(s.current() instanceof WebActivity);
        s.copy("https://m.example.com/item.htm?id=600000016");
        // Count taken before returning: on a web screen the copied link is only shown, and the
        // goods request waits until tv_look is tapped, so the count must stay the same.
        int asked = served("goods.openWindowForGoods");
        s.leaveAndReturn();
        assertEquals("https://m.example.com/item.htm?id=600000016", s.text("tv_content"));
        assertEquals(asked, served("goods.openWindowForGoods"));

        s.tap("tv_look");
        assertNotNull(shown("补水保湿面膜20片装"));
        // Once tapped, the goods shows and the waiting link with its button is gone.
        assertNull(s.find("tv_look"));
    }

    // ---- helpers

    /** The view by id name or text once it shows, waiting for the server's answer up to 5 s. */
    private View shown(String target) {
        // Polls up to 25 times, settling 0.2 s each time, and returns null if the target never
        // shows, so an assertNotNull around it fails with the caller's message.
        for (int i = 0; i < 25 && s.find(target) == null; i++) {
            s.settle(0.2);
        }
        return s.find(target);
    }

    /** The goods titles of the shown page once they are these, up to 5 s. */
    private void assertTitles(List<String> expected) {
        // Compares the whole list, order included, so a sort is checked as well as which goods are
        // present.
        for (int i = 0; i < 25 && !expected.equals(titlesOnPage()); i++) {
            s.settle(0.2);
        }
        assertEquals(expected, titlesOnPage());
    }

    /** Lets the app run until the server has answered the request so many times in all, and a little more. */
    private void awaitServed(String request, int count) {
        // Counts are totals since the class loaded, so callers pass the value read before the
        // action plus one; the extra 0.3 s lets the screen apply the answer.
        for (int i = 0; i < 25 && served(request) < count; i++) {
            s.settle(0.2);
        }
        s.settle(0.3);
    }

    /**
     * Matches a space followed by the name, as in "A goods.getTaoShoppingGuide uid=… -> 0", so the
     * name is matched only where it starts after a space.
     */
    private int served(String request) {
        int n = 0;
        for (String line : served) {
            if (line.contains(" " + request)) n++;
        }
        return n;
    }

    /**
     * Looks up a view id by its resource name at run time; getIdentifier gives 0 for an unknown
     * name, and findViewById then finds nothing.
     */
    private static int id(String name) {
        return PhoneApplication.getInstance().getResources().getIdentifier(name, "id", PhoneApplication.getInstance().getPackageName());
    }

    /**
     * The goods the detail screen was opened with, read back from its intent's goodsInfo extra.
     */
    private GoodsInfo shownGoods() {
        return (GoodsInfo) s.current().getIntent().getSerializableExtra("goodsInfo");
    }

    /** Types a keyword and presses the keyboard's search key. */
    private void search(String keyword) {
        // The search action is sent to the field directly instead of through a tap, then the
        // screen settles 1 s for the results.
        s.type("et_content", keyword);
        ((EditText) s.find("et_content")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        s.settle(1);
    }

    /** Taps the row of a list view that shows the text. */
    private void pick(String list, String text) {
        // Only rows currently laid out are checked; adding the first visible position turns the
        // child index into the adapter position when the list is scrolled. Throws if no row shows
        // the text.
        ListView lv = (ListView) s.find(list);
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (within(lv.getChildAt(i), text) != null) {
                int position = lv.getFirstVisiblePosition() + i;
                lv.performItemClick(lv.getChildAt(i), position, lv.getItemIdAtPosition(position));
                s.settle(0.5);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Taps the view showing the text inside a container (a tab strip, say), where the same text may show elsewhere too. */
    private void tapIn(String container, String text) {
        // Climbs from the matched text to its first clickable ancestor, since the text view inside
        // a tab need not be the clickable one.
        View v = within(s.find(container), text);
        while (!v.isClickable()) v = (View) v.getParent();
        click(v);
    }

    /**
     * Depth-first search for a TextView whose whole text equals the argument; returns the first
     * match in child order, or null.
     */
    private static View within(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = within(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A view of the page the result screen's pager shows now (every page has the same views). */
    private View onPage(String name) {
        // The shown page is the child whose left edge equals the current item times the pager
        // width: on a pager 1080 wide, item 1 is the child at left 1080. Throws if no child lines
        // up.
        ViewPager pager = s.current().findViewById(id("viewPager"));
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) return page.findViewById(id(name));
        }
        throw new AssertionError("no page shown");
    }

    /**
     * Clicks the view object itself, for views that s.tap cannot reach by a unique name, then
     * settles 0.5 s.
     */
    private void click(View v) {
        v.performClick();
        s.settle(0.5);
    }

    /** Titles of the goods listed on the shown page, as the list shows them. */
    private List<String> titlesOnPage() {
        // Reads tv_title from each laid-out row of the shown page's list, trimmed; rows without a
        // tv_title are skipped.
        List<String> titles = new ArrayList<>();
        ViewGroup list = (ViewGroup) onPage("recyclerView");
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(id("tv_title"));
            if (title != null) titles.add(title.getText().toString().trim());
        }
        return titles;
    }
}
