/*
 * Shows a web page in a WebView with a progress bar, a share menu and a JavaScript bridge named
 * "phone". initView reads the intent extras, configures the WebView and loads the URL. The
 * WebViewClient routes links to the WebView or to outside apps, and recomputes ownSite on each
 * page start. Most bridge methods return early or give empty answers unless ownSite is true. Photo
 * picking runs through createPhotoSelectDialog, onActivityResult and jsLocalMedia, which uploads
 * the chosen files and hands their network paths back to the page through JsAndroidImg.
 */
package com.id10000.jdd.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.alibaba.alibcprotocol.param.AlibcShowParams;
import com.alibaba.alibcprotocol.param.OpenType;
import com.baichuan.nb_trade.AlibcTrade;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.ContentValue;
import com.id10000.jdd.frame.common.PermissionUtil;
import com.id10000.jdd.frame.common.PhotoSelectUtil;
import com.id10000.jdd.frame.common.ShareUtils;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.dialog.DialogUtils;
import com.id10000.jdd.frame.msg.MsgRedCount;
import com.id10000.jdd.frame.permission.PermissionConstants;
import com.id10000.jdd.frame.permission.PermissionHelper;
import com.id10000.jdd.frame.permission.inface.PermissionInface;
import com.id10000.jdd.frame.ui.SmoothSeekBar;
import com.id10000.jdd.ui.main.model.AppTradeCallback;
import com.id10000.jdd.ui.newversion.main.model.BannerJump;
import com.id10000.jdd.wxapi.WxApi;
import com.id10000.jdd.wxapi.callback.WXCallbackInterFace;
import com.callavio.imagepreview.ui.PhotoSelectActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.solsalin.entity.FileEntity;
import org.solsalin.inface.FileCallbackInterFace;
import org.solsalin.udp.PublicUdp;

/**
 * 网页浏览
 */
public class WebActivity extends BaseActivity {
    /**
     * Progress bar that runs from onPageStarted until onPageFinished or onReceivedError stops and
     * hides it.
     */
    @BindView(R.id.seekBar)
    SmoothSeekBar seekBar;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.rl_container)
    RelativeLayout rl_container;
    @BindView(R.id.rl_top_more)
    RelativeLayout rl_top_more;
    @BindView(R.id.v_red_tip)
    View v_red_tip;

    //分享接口实体类
    private ShareUtils shareUtils;
    /**
     * Address from the "url" extra, loaded once in initView; ownSite compares hosts against it,
     * and rightClick always shares it even after the page has moved elsewhere.
     */
    private String url;
    /**
     * Share title: set from the "title" extra, then replaced by each title the WebChromeClient
     * receives.
     */
    private String webTitle = "";
    /**
     * Share description: set from the "description" extra, or filled by the page script injected
     * in onPageFinished when still empty.
     */
    private String webDescription = "";
    private String imgUrl;

    /**
     * When true, shouldOverrideUrlLoading hands every non-http link to another app and finishes
     * this screen.
     */
    private boolean appInstalled = false;
    /**
     * From the "isShare" extra, default true; decides whether onPageFinished shows the share
     * button that opens rightClick.
     */
    private boolean isShare = true;
    // phone接口只给打开时的网站和自家网站用，页面里点进的外站调不了
    private volatile boolean ownSite = true;


    /**
     * initView must run after setContentView because it uses the bound views; the listener added
     * here is removed in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initView();
        MsgRedCount.getInstance().addMsgRedCountListener(msgRedCountListener);
        rl_top_more.setVisibility(View.VISIBLE);

        // Sets the dot from the current count, since the listener only reacts to later changes.
        if (MsgRedCount.getInstance().count > 0) {
            v_red_tip.setVisibility(View.VISIBLE);
        } else {
            v_red_tip.setVisibility(View.GONE);
        }

        rl_top_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.quickDialog(activity);
            }
        });
    }

    /**
     * Ignores its count argument and reads the singleton's count again, so the dot shows exactly
     * when that count is above zero.
     */
    MsgRedCount.MsgRedCountListener msgRedCountListener = new MsgRedCount.MsgRedCountListener() {
        @Override
        public void setRedCount(int count) {
            if (MsgRedCount.getInstance().count > 0) {

                v_red_tip.setVisibility(View.VISIBLE);
            } else {
                v_red_tip.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Intent extras read here: url, appInstalled, title, description, imgUrl and isShare; missing
     * text extras keep the field defaults, so share fields may stay empty until the page script
     * fills them.
     */
    @Override
    public void initView() {
        shareUtils = new ShareUtils(activity);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        appInstalled = intent.getBooleanExtra("appInstalled", false);
        String title = intent.getStringExtra("title");
        String description = intent.getStringExtra("description");
        String imgUrl = intent.getStringExtra("imgUrl");
        isShare = intent.getBooleanExtra("isShare", true);
        if (StringUtils.isNotEmpty(title)) {
            tv_top_title.setText(title);
            webTitle = title;
        }

        if (StringUtils.isNotEmpty(description))
            webDescription = description;
        if (StringUtils.isNotEmpty(imgUrl))
            this.imgUrl = imgUrl;

        // Settings must be applied before loadUrl at the end of this method so the first page load
        // uses them.
        WebSettings webSettings = webView.getSettings();
        webSettings.setBlockNetworkImage(false);//解决图片不显示
        // Mixed-content mode exists only from API 21, so older devices keep the WebView default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//这里是针对5.0以上的版本
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);// 可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);// 自适应屏幕

        //相关适配
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        // App cache of 2 MB (1024 * 1024 * 2 = 2097152 bytes) stored under the app cache directory
        // set next.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 2); // 设置缓冲大小，2M
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        // 设置UA
        webSettings.setUserAgentString(StringUtils.getUseragent(String.valueOf(StringUtils.getUid())));

        // 让WebView能够执行javaScript
        webSettings.setJavaScriptEnabled(true);
        // Exposes JavaScriptLocalObj to pages as window.phone; its methods run on a WebView
        // background thread, which is why ownSite is volatile and setUseragent posts to the UI
        // thread.
        webView.addJavascriptInterface(new JavaScriptLocalObj(), "phone");
        // Branches are tried in order: http or https, any other scheme when appInstalled, a fixed
        // list of app schemes, then anything containing "://". With appInstalled true the second
        // branch takes every non-http link, so the scheme list is reached only when it is false.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    final String url) {
                // 拦截协议，可以处理其他的一些跳转设置
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    // Loads http and https links in this WebView, then falls through to return
                    // false.
                    view.loadUrl(url);
                } else if (!url.startsWith("http") && appInstalled) {
                    // Opens the link in another app and closes this screen; any failure is only
                    // printed, and the link is still reported as handled.
                    try {
                        // 以下固定写法
                        final Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (url.startsWith("weixin://") || url.startsWith("alipays://")
                        || url.startsWith("mailto:") || url.startsWith("tel:")
                        || url.startsWith("dianping://") || url.startsWith("sms:")) {
                    // Opens mail, phone, SMS and the listed app schemes outside while this page
                    // stays open; if no app can handle it, the exception is printed and the link
                    // is still consumed.
                    final Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (url.contains("://")) {//都不是时走跳转
                    // Any other link with a scheme separator goes to an outside app the same way.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                } else {
                    // Links with no "://" fall through to the WebView; for example "about:blank"
                    // gets here when appInstalled is false.
                    Log.e("app打开的url", url);
                }
                return false;
            }

            // Stops the progress bar, shows the share button if allowed, then injects scripts that
            // call back showSource and getDescription for the share fields still empty.
            @Override
            public void onPageFinished(WebView view, String url) {
                seekBar.setProgress(0);
                seekBar.smoothProgressStop();
                seekBar.setVisibility(View.INVISIBLE);
                super.onPageFinished(view, url);

                if (isShare) {
                    rl_top_right.setVisibility(View.VISIBLE);
                    iv_top_right.setVisibility(View.VISIBLE);
                    iv_top_right.setImageResource(R.drawable.btn_nav_share);
                }

                //加载js代码
                if (TextUtils.isEmpty(WebActivity.this.imgUrl))
                    webView.loadUrl("javascript:window.phone.showSource(document.getElementsByTagName('img')[0].src);");
                // Reads the meta tag whose name is "description" through the bridge's
                // getDescription; skipped when the intent already gave a description.
                if (TextUtils.isEmpty(webDescription))
                    webView.loadUrl("javascript:window.phone.getDescription(document.getElementsByTagName('meta')['description'].content);");
            }

            // ownSite is true when the new page's host equals the host of the intent URL or of the
            // R.string.http_url address; for example, a link to another host turns it false until
            // a matching host is loaded again.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                String host = Uri.parse(url).getHost();
                ownSite = TextUtils.equals(host, Uri.parse(WebActivity.this.url).getHost())
                        || TextUtils.equals(host, Uri.parse(getString(R.string.http_url)).getHost());
                // 这里设置进度条显示
                seekBar.smoothProgressStart();
                super.onPageStarted(view, url, favicon);
            }

            // Both error callbacks reset the progress bar the same way; this one is the
            // request-based form from API 23 on, the one below the older code-based form.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                seekBar.setProgress(0);
                seekBar.smoothProgressStop();
                seekBar.setVisibility(View.INVISIBLE);
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                seekBar.setProgress(0);
                seekBar.smoothProgressStop();
                seekBar.setVisibility(View.INVISIBLE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        // Each received title becomes the screen title and the share title, replacing the one from
        // the intent.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTitle(title);
                webTitle = title;
            }
        });
        // Starts the first load; onPageStarted then sets ownSite from this same URL.
        webView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Removes the WebView from its container before destroy so it is detached from the view tree.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MsgRedCount.getInstance().removeMsgRedCountListener(msgRedCountListener);
        if (webView != null) {
            rl_container.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * Back steps through the WebView's history first and closes the screen only when there is
     * none.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void leftClick() {
        UIUtil.hideSoftKeyboard(activity);
        finish();
    }

    /**
     * Builds a bottom sheet with four share targets, each using the current webTitle and
     * webDescription with the intent URL; the QQ targets also pass imgUrl.
     */
    @Override
    public void rightClick() {
        final AlertDialog dialog = new AlertDialog.Builder(
                new ContextThemeWrapper(activity, R.style.MyDialog)).create();
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_share, null);
        RelativeLayout rl_wx = (RelativeLayout) view.findViewById(R.id.rl_wx);
        RelativeLayout rl_pyq = (RelativeLayout) view.findViewById(R.id.rl_pyq);
        RelativeLayout rl_qq = (RelativeLayout) view.findViewById(R.id.rl_qq);
        RelativeLayout rl_qqzone = (RelativeLayout) view.findViewById(R.id.rl_qqzone);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        rl_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes 0 for this button and 1 for the next; shareWechatImg and shareWechatWeb
                // map to these same codes.
                shareUtils.shareToWeChat(0, webTitle, webDescription, url);
                dialog.dismiss();
            }
        });
        rl_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareUtils.shareToWeChat(1, webTitle, webDescription, url);
                dialog.dismiss();
            }
        });
        rl_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareUtils.shareToQQ(webTitle, webDescription, url, imgUrl, "");
                dialog.dismiss();
            }
        });
        rl_qqzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareUtils.shareToQQZone(webTitle, webDescription, url, imgUrl, "");
                dialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The custom view is set after show(), then the window is pinned to the bottom at full
        // width and wrap-content height.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * JS事件
     */
    class JavaScriptLocalObj {
        /**
         * Returns the status bar height as ImmersionBar reports it for this activity.
         */
        @JavascriptInterface
        public int getStatusBarHeight() {
            return ImmersionBar.getStatusBarHeight(activity);
        }

        @JavascriptInterface
        public void getDescription(String description) {
            webDescription = description;
        }

        @JavascriptInterface
        public void showSource(String s) {
            imgUrl = s;
        }

        /**
         * Returns an empty string on pages where ownSite is false, otherwise the user id as text.
         */
        @JavascriptInterface
        public String getUid() {
            if (!ownSite) return "";
            return StringUtils.getUid() + "";
        }

        @JavascriptInterface
        public void pageFinish() {
            finish();
        }

        /**
         * Rebuilds the user agent from the current uid, so a page can call this after the uid
         * changes; runs on the UI thread where WebView settings are changed.
         */
        @JavascriptInterface
        public void setUseragent() {
            PhoneApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.getSettings().setUserAgentString(StringUtils.getUseragent(String.valueOf(StringUtils.getUid())));
                }
            });
        }

        //跳转淘宝，缺少relationId时补上
        @JavascriptInterface
        public void gotoTaoBao(String url) {
            if (!ownSite) return;
            AlibcShowParams showParams = UIUtil.getAlibcShowParams(OpenType.Native);
            // Case-insensitive check: "relationId" and "RELATIONID" both count as present. For
            // example "item?id=5" becomes "item?id=5&relationId=" plus the id, and "item" becomes
            // "item?relationId=" plus the id.
            StringBuilder builder = new StringBuilder(url);
            if (!url.toLowerCase().contains("relationid") && !TextUtils.isEmpty(StringUtils.getRelationId())) {
                builder.append(url.contains("?") ? "&" : "?");
                builder.append("relationId=");
                builder.append(StringUtils.getRelationId());
            }
            // Opens the built URL through AlibcTrade in native mode, with the trade parameters
            // from StringUtils and an AppTradeCallback.
            AlibcTrade.openByUrl(activity, builder.toString(), showParams,
                    StringUtils.getTaokeParams(1), StringUtils.getExtraParams(), new AppTradeCallback());
        }

        /**
         * 阿里百川授权接口
         * 有网络、已登录且已淘宝授权时返回true
         */
        @JavascriptInterface
        public boolean getAliAuthStatus() {
            // Checks run in order: ownSite, then network (toasting only when offline), then login
            // or Taobao authorization; any failure returns false.
            if (!ownSite) return false;
            if (!StringUtils.checkNet(activity)) {
                UIUtil.toastByText("请检查您的网络");
                return false;
            }
            if (UIUtil.needLogin(activity) || UIUtil.needTaoAuth(activity)) {
                return false;
            }
            return true;
        }

        /**
         * Returns false on pages where ownSite is false, otherwise whether the user is logged in.
         */
        @JavascriptInterface
        public boolean getLoginStatus() {
            if (!ownSite) return false;
            return !UIUtil.needLogin(activity);
        }

        @JavascriptInterface
        public void gotoJD(String url) {
            if (!ownSite) return;
            UIUtil.gotoJD(url, activity);
        }

        //跳转拼多多
        @JavascriptInterface
        public void gotoPdd(String url) {
            if (!ownSite) return;
            UIUtil.gotoPdd(url, activity);
        }

        //打电话
        @JavascriptInterface
        public void callPhone(String phone) {
            if (!ownSite) return;
            if (StringUtils.isNotEmpty(phone)) {
                UIUtil.callPhone(activity, phone);
            }
        }

        /**
         * sum becomes the page count for the album picker; the camera path ignores it.
         */
        @JavascriptInterface
        public void photoSelect(int sum) {
            if (!ownSite) return;
            createPhotoSelectDialog(sum, activity);
        }

        //网页跳转app的默认参数
        @JavascriptInterface
        public void mapAppRoute(String json) {
            // The JSON must parse into a BannerJump; parse or jump failures are printed and
            // ignored.
            if (!ownSite) return;
            Log.e("webview", json);
            try {
                BannerJump bannerJump = new Gson().fromJson(json, new TypeToken<BannerJump>() {
                }.getType());
                UIUtil.urlJump(bannerJump, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * scene must be a decimal integer string: 1 maps to share code 0 and any other number maps
         * to 1.
         */
        @JavascriptInterface
        public void shareWechatImg(String scene, String imgUrl) {
            if (!ownSite) return;
            // Replaces the single static WeChat callback, so only the latest share's result
            // reaches the page, as JsShareCbk with the city code.
            WxApi.wxCallbackInterFace = new WXCallbackInterFace() {
                @Override
                public void success(String type) {
                    super.success(type);
                    webView.loadUrl("javascript:JsShareCbk('" + PhoneApplication.getInstance().cityCode + "');");
                }

                @Override
                public void fail() {
                    super.fail();
                }
            };
            // Uses a new ShareUtils for each call instead of the shared field.
            new ShareUtils(activity).shareToWeChatImg(Integer.valueOf(scene).intValue() == 1 ? 0 : 1, null, imgUrl, null);
        }

        @JavascriptInterface
        public void shareWechatWeb(String scene, String shareTitle, String shareText, String urlLink) {
            if (!ownSite) return;
            // Same callback as shareWechatImg, then shares a web link instead of an image.
            WxApi.wxCallbackInterFace = new WXCallbackInterFace() {
                @Override
                public void success(String type) {
                    super.success(type);
                    webView.loadUrl("javascript:JsShareCbk('" + PhoneApplication.getInstance().cityCode + "');");
                }

                @Override
                public void fail() {
                    super.fail();
                }
            };
            new ShareUtils(activity).shareToWeChat(Integer.valueOf(scene).intValue() == 1 ? 0 : 1,
                    shareTitle, shareText, urlLink);
        }

        @JavascriptInterface
        public void playVideoGuide() {

        }

        @JavascriptInterface
        public void showDialog() {
            Log.e("showDialog:", "showDialog");
            isShowDialog = false;
        }
    }

    /**
     * Camera output file; static so onActivityResult can read the file that granted() created in
     * createPhotoSelectDialog.
     */
    public static File tempFile;


    /**
     * 照片选择弹框
     *
     * @param sum
     * @param activity
     */
    public static void createPhotoSelectDialog(final int sum, final FragmentActivity activity) {
        // Static so it works with any FragmentActivity; results return to that activity's
        // onActivityResult.
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_get_image, null);
        TextView tv_capture = (TextView) view.findViewById(R.id.tv_capture);
        TextView tv_choose = (TextView) view.findViewById(R.id.tv_choose);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        tv_capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The camera opens only after the camera permission is granted; a denial closes
                // the dialog and does nothing else.
                PermissionHelper.getInstance().hasPermission(PermissionConstants.getCameraInfo(), activity, new PermissionInface() {
                    @Override
                    public void granted() {
                        // The file name is the current time in milliseconds plus ".jpg", under
                        // ContentValue.IMAGE_PATH.
                        tempFile = new File(ContentValue.IMAGE_PATH, System.currentTimeMillis() + ".jpg");
                        PhotoSelectUtil.getPicFromCamera(activity, tempFile);
                    }

                    @Override
                    public void denied() {

                    }
                });
            }
        });
        tv_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Opens the picker only if the storage permission check returns true.
                if (PermissionUtil.reqStoragePermission(activity)) {
                    Intent intent = new Intent();
                    intent.setClass(activity, PhotoSelectActivity.class);
                    intent.putExtra("leftText", "最近照片");
                    intent.putExtra("pageCount", sum);
                    // Request code 1 is the album branch of onActivityResult.
                    activity.startActivityForResult(intent, 1);
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Only RESULT_OK is handled; code 0 reads tempFile as the camera result, code 1 reads the
     * picker's image list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                // 拍照返回
                List<FileEntity> list = new ArrayList<>();
                FileEntity fileEntity = new FileEntity();
                fileEntity.setLocalpath(tempFile.getPath());
                list.add(fileEntity);
                jsLocalMedia(list);
            } else if (requestCode == 1) {
                // 相册选择返回
                boolean isVideo = data.getBooleanExtra("isvideo", false);
                // Video picks are dropped; for images, each path in "imageList" becomes one
                // FileEntity to upload.
                if (!isVideo) {
                    String[] imgList = data.getStringArrayExtra("imageList");
                    List<FileEntity> list = new ArrayList<>();
                    for (String image : imgList) {
                        FileEntity fileEntity = new FileEntity();
                        fileEntity.setLocalpath(image);
                        list.add(fileEntity);
                    }
                    jsLocalMedia(list);
                }
            }
        }
    }

    /**
     * Shows a progress dialog while PublicUdp uploads the list; on success the network paths go to
     * the page, on failure a toast appears.
     */
    private void jsLocalMedia(final List<FileEntity> list) {
        final AlertDialog dialog = UIUtil.createCommonProgressDialog(activity);
        PublicUdp.get().UploadFile(list, 0, new FileCallbackInterFace() {
            @Override
            public void position(int position) {
            }

            @Override
            public void success() {
                super.success();
                // Joins network paths with "|"; for paths a and b the page gets "a|b". The
                // separator is added only once the buffer has text.
                final StringBuffer sb = new StringBuffer();
                for (FileEntity fileEntity : list) {
                    if (StringUtils.isNotEmpty(sb.toString()))
                        sb.append("|");
                    sb.append(fileEntity.getNetpath());
                }
                // Posts to the WebView so loadUrl and the dismiss run on the UI thread.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:JsAndroidImg('" + sb.toString() + "');");
                        dialog.dismiss();
                    }
                });
            }

            // Dismisses the progress dialog and toasts; the page gets no callback.
            @Override
            public void fail() {
                super.fail();
                dialog.dismiss();
                UIUtil.toastByText("图片上传失败");
            }
        });
    }
}
