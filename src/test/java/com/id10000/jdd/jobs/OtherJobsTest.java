/*
 * Drives the app's screens under Robolectric through the shared Screens helper and checks what
 * reached the server through Store, whose recorded rows and kept files are the evidence for each
 * job. Each test signs in with its own phone number, so rows of one test can be told apart from
 * those of another by the user's uid. Uploaded pictures and logs are checked byte for byte:
 * stored() turns an address the server handed out into the bytes it keeps. The web page tests have
 * no script engine, so js() calls the page's bridge object directly by reflection.
 */
package com.id10000.jdd.jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.id10000.jdd.R;
import com.id10000.jdd.Screens;
import com.id10000.jdd.frame.common.ContentValue;
import com.id10000.jdd.frame.msg.MsgRedCount;
import com.id10000.jdd.ui.WebActivity;
import com.id10000.jdd.ui.image.PreviewImageActivity;
import com.id10000.jdd.ui.setting.FeedbackActivity;
import com.id10000.jdd.ui.weex.WXPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jddserver.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Other jobs: feedback, the server's log pull, web pages with the app's JS bridge, Weex pages and pictures with QR codes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OtherJobsTest {
    private static final Pattern FILE = Pattern.compile("/files/([^/]+)/");

    /**
     * JUnit makes a new instance for each test, so each test gets its own helper.
     */
    private final Screens s = new Screens();

    @Before
    public void start() {
        // The server is started before launch so the app's first requests find it; the pop-up ad
        // on the first screen is then closed so later taps reach the page under it.
        Screens.startServer();
        s.launch();
        s.tap("iv_close");
    }

    /** A photo on the device: a plain coloured picture. */
    private static File photo(String name, int color) throws Exception {
        // PNG is lossless (the quality 100 is ignored for it), so the file's bytes are exactly
        // what an upload of this picture must reproduce.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Written under the app's external files folder "DCIM", which the gallery answer and
        // addToGallery point at.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM"), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** What the server keeps of a file at an address it gave out. */
    private static byte[] stored(String url) {
        Matcher m = FILE.matcher(url);
        // find, not matches, so the address may carry a host before /files/; on no match the
        // assertion fails with the address as its message.
        assertTrue(url, m.find());
        return Store.file(m.group(1)).bytes;
    }

    /** Feedback form from the "me" tab; a picture comes from the gallery app. */
    private void feedbackWithPicture(File picture) {
        // Storage permissions are granted first so the picker is not interrupted by the system
        // prompt.
        s.grant("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        s.tap("rl_tab_sdd");
        s.tap("意见反馈");
        // The first cell of the picture grid is the one that opens the picker.
        s.tapItem("gv_img", 0);
        s.tap("从相册选择");
        // Stands in for the gallery app returning the chosen file's Uri with RESULT_OK.
        s.answerOutside(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void feedbackWithPictureIsSent() throws Exception {
        s.login("13800006001");
        File picture = photo("feedback.png", Color.RED);
        feedbackWithPicture(picture);
        s.tap("界面意见");
        s.type("et_content", "首页图片加载慢");
        s.tap("tv_submit");
        assertTrue(s.settleUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 10));
        // A successful submit closes the feedback form.
        assertTrue(!(s.current() instanceof FeedbackActivity));
        List<JsonObject> rows = Store.rows("feedback", 0);
        // Takes the last row as this submission, relying on the server listing rows in the order
        // they were added.
        JsonObject row = rows.get(rows.size() - 1);
        assertEquals("首页图片加载慢", row.get("content").getAsString());
        // The category tapped above is recorded as type 2.
        assertEquals(2, row.get("type").getAsInt());
        assertEquals(Store.userByPhone("13800006001").uid, row.get("uid").getAsLong());
        assertEquals(1, row.getAsJsonArray("pic").size());
        // The one picture must be kept by the server byte for byte as written on the device.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), stored(row.getAsJsonArray("pic").get(0).getAsString()));
    }

    @Test
    public void feedbackNeedsWords() throws Exception {
        s.login("13800006002");
        feedbackWithPicture(photo("only.png", Color.BLUE));
        s.tap("tv_submit");
        assertTrue(s.settleUntil(() -> "请填写反馈内容".equals(ShadowToast.getTextOfLatestToast()), 10));
        assertTrue(s.current() instanceof FeedbackActivity);
        // With no text nothing is sent, so no feedback row may carry this user's uid.
        for (JsonObject row : Store.rows("feedback", 0)) {
            assertTrue(row.get("uid").getAsLong() != Store.userByPhone("13800006002").uid);
        }
    }

    @Test
    public void serverPullsTheLogAfterAFaultReport() throws Exception {
        // what an earlier run of the app logged today
        File log = new File(ContentValue.LOG_PATH, new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()) + ".log");
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), "E/MainActivity: 首页加载失败\n".getBytes(StandardCharsets.UTF_8));
        s.login("13800006003");
        s.tap("rl_tab_sdd");
        s.tap("客服服务");
        s.type("et_msg", "打开首页就闪退");
        s.tap("发送");
        // the service asked for the log (push 200001); the app uploaded it and reported it
        String name = log.getName().replace(".log", "_upload.log");
        assertTrue(s.settleUntil(() -> s.find("已收到您的日志文件「" + name + "」，技术人员会尽快排查。") != null, 10));
        JsonObject pull = Store.rows("log_pull", Store.userByPhone("13800006003").uid).get(0);
        JsonObject file = pull.getAsJsonArray("files").get(0).getAsJsonObject();
        assertEquals(name, file.get("file_name").getAsString());
        // the app may have logged more since
        assertTrue(new String(stored(file.get("file_url").getAsString()), StandardCharsets.UTF_8).startsWith("E/MainActivity: 首页加载失败\n"));
    }

    /** The page's script calls the app's bridge, window.phone.<method>(args) (there is no JS engine here). */
    private Object js(String method, Object... args) throws Exception {
        // The object the app registered under the name "phone"; the first public method with this
        // name and argument count is called, and a short settle lets the work it posted to the
        // main thread run before the result is returned.
        Object phone = shadowOf((WebView) s.find("webView")).getJavascriptInterface("phone");
        for (Method m : phone.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                Object result = m.invoke(phone, args);
                s.settle(0.5);
                return result;
            }
        }
        // Reached when no method has both the name and the argument count.
        throw new NoSuchMethodException(method);
    }

    @Test
    public void webPageUsesTheNativeBridge() throws Exception {
        s.login("13800006004");
        s.grant("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        File picture = photo("web.png", Color.GREEN);
        s.addToGallery(picture);
        s.tap("rl_tab_sdd");
        // Counted before the page opens, so the end of the test can show the page removed the
        // listener it added.
        int redCountListeners = MsgRedCount.getInstance().list.size();
        s.tap("新手引导");
        assertTrue(s.current() instanceof WebActivity);
        WebView web = (WebView) s.find("webView");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.guide_url), shadowOf(web).getLastLoadedUrl());
        assertEquals(String.valueOf(Store.userByPhone("13800006004").uid), js("getUid"));
        assertEquals(true, js("getLoginStatus"));
        // the page asks for a picture: the app's picker, then the upload, then the page gets its address
        js("photoSelect", 1);
        s.tap("从相册选择");
        GridView grid = (GridView) s.find("gridview");
        View cell = grid.getChildAt(0);
        // Touches 2 px inside the top-right corner of the first picture cell, not its centre.
        s.touch(grid, cell.getRight() - 2, cell.getTop() + 2);
        s.tap("ll_upload");
        // The page learns the uploaded picture's address when the app loads
        // javascript:JsAndroidImg('<address>');, so waiting for that URL waits for the whole
        // upload.
        assertTrue(s.settleUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:JsAndroidImg"), 10));
        String call = shadowOf(web).getLastLoadedUrl();
        Matcher m = Pattern.compile("^javascript:JsAndroidImg\\('(.+)'\\);$").matcher(call);
        assertTrue(call, m.find());
        assertTrue(stored(m.group(1)).length > 0);
        // a link on the page leads to another site, which gets nothing from the bridge; back on the app's site it works
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://example.com/", null);
        assertEquals("", js("getUid"));
        // On the other site the route is ignored and the web page stays in front.
        js("mapAppRoute", "{\"type\":0,\"list\":{\"url\":\"/OpinionRebate\"}}");
        assertTrue(s.current() instanceof WebActivity);
        // Loading the guide address again gives the bridge back its answers.
        shadowOf(web).getWebViewClient().onPageStarted(web, RuntimeEnvironment.getApplication().getString(R.string.guide_url), null);
        // a route the page hands to the app
        js("mapAppRoute", "{\"type\":0,\"list\":{\"url\":\"/OpinionRebate\"}}");
        assertTrue(s.current() instanceof FeedbackActivity);
        // closed, the page no longer listens for the unread count
        s.back();
        // Back from feedback returns to the web page, whose top-left button closes it.
        s.tap("rl_top_left");
        s.settle(0.5);
        assertEquals(redCountListeners, MsgRedCount.getInstance().list.size());
    }

    @Test
    public void weexPageShowsItsFailureViewWithoutEngine() throws Exception {
        s.login("13800006005");
        s.tap("rl_tab_sdd");
        s.tap("新手引导");
        // a campaign page of the site opens a Weex page
        js("mapAppRoute", "{\"type\":3,\"list\":{\"url\":\"" + RuntimeEnvironment.getApplication().getString(R.string.http_url)
                + "weex/act.js\"},\"anchor\":\"rank\"}");
        assertTrue(s.current() instanceof WXPageActivity);
        // Without a Weex engine the page can only show its failure view, and retry leads to the
        // same view.
        assertNotNull(s.find("ll_fail"));
        s.tap("tv_retry");
        assertNotNull(s.find("ll_fail"));
        s.back();
        assertTrue(s.current() instanceof WebActivity);
    }

    @Test
    public void qrCodeInAPictureIsRecognised() {
        s.login("13800006006");
        s.tap("rl_tab_sdd");
        s.tap("邀请好友");
        s.tap("iv_code");
        s.settle(1);
        assertTrue(s.current() instanceof PreviewImageActivity);
        s.find("image").performLongClick();
        s.settle(1);
        s.tap("识别二维码");
        // the invitation link drawn in the QR code, decoded from the picture's pixels
        Intent view = s.lastOutside();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.share_url) + Store.userByPhone("13800006006").uid,
                view.getDataString());
    }
}
