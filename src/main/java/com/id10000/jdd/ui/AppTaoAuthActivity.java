/*
 * Runs the Taobao authorization screen. On creation it starts a timed countdown, sets up a WebView
 * with a JavaScript bridge named "phone", and opens the Taobao authorization page at once. A
 * successful authorization sends the token and Taobao user id to LoginUdp.tbkOauthForSpecial.
 * completeAuth then either sends the user to the login screen or saves the returned relation and
 * special ids on the cached user, and closes the activity. If no authorization clears the
 * handler's queue in time, the WebView shows the failure page. Back and Close both log out of
 * Taobao and finish.
 */
package com.id10000.jdd.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.alibclogin.AlibcLogin;
import com.bumptech.glide.Glide;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.db.entity.UserEntity;
import com.id10000.jdd.frame.common.JDDJSMethod;
import com.id10000.jdd.frame.common.TBUtils;
import com.id10000.jdd.frame.ui.SmoothSeekBar;
import com.id10000.jdd.udp.LoginUdp;
import com.id10000.jdd.udp.result.OauthrResult;
import com.id10000.jdd.ui.newversion.user.model.AdzonesInfo;
import com.id10000.jdd.ui.register.LoginNewActivity;
import com.randy.alibcextend.auth.AuthCallback;

import org.solsalin.inface.HttpCallBack;

import timber.log.Timber;

public class AppTaoAuthActivity extends BaseActivity {

    //------------------------ view ------------------------------
    @BindView(R.id.seekBar)
    SmoothSeekBar seekBar;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.ll_countdown)
    LinearLayout ll_countdown;
    @BindView(R.id.tv_countdown)
    TextView tv_countdown;
    @BindView(R.id.iv_auth_async)
    ImageView iv_auth_async;
    @BindView(R.id.tv_submit)
    TextView tv_submit;

    //------------------------ data ------------------------------
    private boolean authH5 = true;
    /**
     * countdown is the visible seconds shown in tv_countdown, and lastCountdown is a hidden extra
     * wait; together they make the failure page load about 15 seconds after initView (1 s delay, 4
     * visible ticks, 1 s gap, 9 hidden ticks).
     */
    private int countdown = 5, lastCountdown = 10;

    //倒计时，结束后再等待一段时间加载授权失败页
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Counts down while above 1. With countdown 5 the label shows 4s, 3s, 2s, 1s,
                    // and the next tick switches to phase 2.
                    if (countdown > 1) {
                        countdown--;
                        tv_countdown.setText(countdown + "s");
                        handler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        // Drops any stray pending tick of type 1 so only the phase 2 chain keeps
                        // running.
                        handler.removeMessages(1);
                        Log.e("authWait", "wait 5 minutes again.");
                        handler.sendEmptyMessageDelayed(2, 1000);
                    }
                    break;
                case 2:
                    if (lastCountdown > 1) {
                        lastCountdown--;
                        handler.sendEmptyMessageDelayed(2, 1000);
                    } else {
                        handler.removeMessages(2);
                        // This is reached only if neither authFail nor onDestroy cleared the queue
                        // first.
                        webView.loadUrl(getResources().getString(R.string.auth_fail_link));
                    }
                    break;
            }
        }
    };

    //------------------------ init ------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_tao_auth);
        initView();
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initView() {
        getIntent().getStringExtra("url");
        tv_top_title.setText("应用授权");
        tv_top_left.setText("关闭");
        tv_top_left.setTextColor(getResources().getColor(R.color.text_black_color));
        seekBar.setVisibility(View.GONE);
        Glide.with(this).asGif().load(R.drawable.icon_auth_asyncing).into(iv_auth_async);
        tv_countdown.setText(countdown + "s");
        // Starts the countdown chain. The first tick comes one second after the initial "5s"
        // label.
        handler.sendEmptyMessageDelayed(1, 1000);

        WebSettings web = webView.getSettings();
        web.setBlockNetworkImage(false); // 是否显示图片
        // 支持混合形式http和https
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an https page load http resources, on API 21 and above, where this setting
            // exists.
            web.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        web.setSupportZoom(true); // 是否支持缩放
        web.setBuiltInZoomControls(true); // 是否支持Zoom
        web.setDisplayZoomControls(false); // 不显示webview缩放按钮
        web.setUseWideViewPort(true); // 支持viewport
        web.setLoadWithOverviewMode(true); // setUseWideViewPort方法设置webview推荐使用的窗口，setLoadWithOverviewMode方法是设置webview加载的页面的模式
        web.setCacheMode(WebSettings.LOAD_DEFAULT); // 使用默认缓存策略
        web.setDomStorageEnabled(true); //打开DOM存储供JS调用
        web.setAppCacheMaxSize(2 * 1024 * 1024); // 设置缓冲大小，2M
        web.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath()); // 设置缓冲路径
        web.setAllowFileAccess(true);
        web.setAppCacheEnabled(true);
        web.setJavaScriptEnabled(true); //支持js
        JDDJSMethod jsMethod = new JDDJSMethod(this);
        // Exposes JDDJSMethod, built with this activity, to page scripts as the global object
        // "phone". This needs JavaScript enabled on the line above.
        webView.addJavascriptInterface(jsMethod, "phone");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Returning false keeps every navigation inside this WebView instead of handing it
                // to another app.
                return false;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }
        });
        //开始打开淘宝授权页
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTaoBaoAutoPage();
            }
        });
        // Opens authorization immediately. tv_submit lets the user start it again after an error.
        openTaoBaoAutoPage();
    }

    /**
     * 打开淘宝授权页
     */
    public void openTaoBaoAutoPage() {
        TBUtils.getInstance().openTaoBaoAutoPage(activity, new AuthCallback() {
            @Override
            public void onSuccess(String accessToken, String expireTime) {
                Timber.e("onSuccess:expireTime=" + expireTime);
                // The "userId" entry of the AlibcLogin user info becomes the openId sent to the
                // server along with the access token.
                String openId = AlibcLogin.getInstance().getUserInfo().get("userId").toString();
                //授权
                LoginUdp.getInstance().tbkOauthForSpecial(accessToken, openId, activity, new HttpCallBack<OauthrResult>() {
                    @Override
                    public void onSuccess(OauthrResult result) {
                        completeAuth(result);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On failure the activity stays open and the countdown keeps running, so
                        // the user can retry with tv_submit.
                        Timber.e("tbkOauthForSpecial onFailure:msg=" + msg);
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onError(String code, String msg) {
                Timber.e("onError:code=" + code + ", msg=" + msg);
                Toast.makeText(activity, "code=" + code + ", msg=" + msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 保存relation_id和special_id
     */
    public void completeAuth(OauthrResult result) {
        // A uid of "0" sends the user to LoginNewActivity with tbLogin set to true. Both branches
        // reach finish().
        if (result.uid.equals("0")) {
            Intent intent = new Intent();
            intent.setClass(activity, LoginNewActivity.class);
            intent.putExtra("tbLogin", true);
            activity.startActivity(intent);
        } else {
            PhoneApplication phoneApplication = PhoneApplication.getInstance();
            UserEntity userEntity = phoneApplication.getUserEntity();
            // Saves only when the cached user exists and its uid equals the returned uid.
            // Otherwise nothing is stored, but the activity still finishes.
            if (userEntity != null && result.uid.equals(String.valueOf(userEntity.getUid()))) {
                phoneApplication.taoLogin = true;
                // The "TB" AdzonesInfo is changed in place on the cached user, then written
                // through the DAO and set back on the application.
                AdzonesInfo adzonesInfo = (AdzonesInfo) userEntity.getAdzones_info().get("TB");
                adzonesInfo.relation_id = result.relation_id;
                adzonesInfo.special_id = result.special_id;
                // The Taobao login time is stored as epoch milliseconds in string form.
                userEntity.setTao_login_time(String.valueOf(System.currentTimeMillis()));
                phoneApplication.getDaoSession().getUserEntityDao().update(userEntity);
                phoneApplication.setUserEntity(userEntity);
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending ticks so a delayed message cannot call loadUrl on the destroyed WebView.
        handler.removeCallbacksAndMessages(null);
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
    }

    public void authFail() {
        // Stops both countdown phases, so the failure page is never loaded.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // Routes the back button through leftClick so that going back also logs out of Taobao.
        leftClick();
    }

    @Override
    public void leftClick() {
        // Logout reports through callbacks that only log. finish() below runs without waiting for
        // the result.
        TBUtils.getInstance().tbLogout(new TBUtils.TaoLoginStateCallBack() {
            @Override
            public void successBack() {
                Log.e("appTaoAuth", "logout success");
            }

            @Override
            public void failBack() {
                Log.e("appTaoAuth", "logout fail");
            }
        });
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Timber.e("onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Timber.e("onPause");
    }
}
