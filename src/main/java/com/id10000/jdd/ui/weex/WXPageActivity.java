package com.id10000.jdd.ui.weex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.ShareUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.udp.NexusUdp;
import com.id10000.jdd.udp.TbkUdp;
import com.id10000.jdd.ui.BaseActivity;
import com.id10000.jdd.ui.newversion.main.model.BannerJump;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Hosts one Weex page, given as the "url" extra or as the intent data. The page talks back
 * through WXEventModule, which reaches this screen by the static fields below and by the local
 * "js_invoking" broadcast:
 * 1 join the campaign, 2 close, 3 share (title, desc, url), 4 Taobao authorisation closed or a
 * rebate order finished, 5 Alipay account bound, 6 show the bound Alipay account, 9 open an app
 * route (json).
 */
public class WXPageActivity extends BaseActivity implements IWXRenderListener {
    /**
     * The page on screen, null when none; payments started from the page run on it.
     */
    public static Activity activity;
    /**
     * Where in the page to start, from the banner that opened it.
     */
    public static String anchor;
    /**
     * In pixels, for pages that draw under the status bar.
     */
    public static int statusBarHeight;

    @BindView(R.id.fl_container)
    FrameLayout fl_container;
    @BindView(R.id.ll_fail)
    LinearLayout ll_fail;
    @BindView(R.id.tv_retry)
    TextView tv_retry;

    private String url;
    private WXSDKInstance mWXSDKInstance;
    private JsInvokingReceiver receiver;
    private ShareUtils shareUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpage);
        init();
        initView();
        initListener();
        render();
    }

    @Override
    public void init() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        if (TextUtils.isEmpty(url) && intent.getData() != null) {
            url = intent.getData().toString();
        }
        anchor = intent.getStringExtra("anchor");
        activity = this;
        statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        shareUtils = new ShareUtils(this);
        receiver = new JsInvokingReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("js_invoking"));
    }

    @Override
    public void initView() {
        ll_fail.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        tv_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                render();
            }
        });
    }

    /**
     * (Re)loads the page from url into a new instance; the old one is let go.
     */
    private void render() {
        ll_fail.setVisibility(View.GONE);
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
        mWXSDKInstance = new WXSDKInstance(this);
        mWXSDKInstance.registerRenderListener(this);
        Map<String, Object> options = new HashMap<>();
        options.put("bundleUrl", url);
        mWXSDKInstance.renderByUrl("WXPageActivity", url, options, null, WXRenderStrategy.APPEND_ASYNC);
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // The page brings its own header.
        fl_container.removeAllViews();
        fl_container.addView(view);
        ll_top.setVisibility(View.GONE);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        Timber.e("weex render " + errCode + ":" + msg);
        ll_top.setVisibility(View.VISIBLE);
        ll_fail.setVisibility(View.VISIBLE);
    }

    /**
     * 参加活动: the rebate of the user's Taobao orders is worked out and reported to the ranking
     * (TbkUdp), which answers through wx_joinActivityResultCall. Needs a login and the Taobao
     * authorisation; either missing opens its dialog instead.
     */
    private void joinActivity() {
        if (UIUtil.needLogin(this) || UIUtil.needTaoAuth(this)) {
            return;
        }
        // The item ids of the Taobao orders are not read on this device, so the server is asked
        // for the orders it holds for the user.
        addUdpHttp(TbkUdp.getInstance().getTbkOrderGoodsList(this, ""));
    }

    /**
     * Outcome of joining: success 1 when the ranking took the report, data 0. The page shows its
     * result from the server, so it is loaded again.
     */
    public void wx_joinActivityResultCall(int success, int data) {
        Timber.i("joinActivityResultCall success:" + success + " data:" + data);
        render();
    }

    private void share(final String title, final String desc, final String shareUrl) {
        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MyDialog)).create();
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_share, null);
        RelativeLayout rl_wx = view.findViewById(R.id.rl_wx);
        RelativeLayout rl_pyq = view.findViewById(R.id.rl_pyq);
        RelativeLayout rl_qq = view.findViewById(R.id.rl_qq);
        RelativeLayout rl_qqzone = view.findViewById(R.id.rl_qqzone);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        rl_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareUtils.shareToWeChat(0, title, desc, shareUrl);
                dialog.dismiss();
            }
        });
        rl_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareUtils.shareToWeChat(1, title, desc, shareUrl);
                dialog.dismiss();
            }
        });
        rl_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareUtils.shareToQQ(title, desc, shareUrl, "", "");
                dialog.dismiss();
            }
        });
        rl_qqzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareUtils.shareToQQZone(title, desc, shareUrl, "", "");
                dialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public class JsInvokingReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("type", 0);
            Timber.i("js_invoking type:" + type);
            // Only the page on screen answers its page; a change of the user's state reaches all.
            if (activity != WXPageActivity.this && type != 4 && type != 5) {
                return;
            }
            if (type == 1) {
                joinActivity();
            } else if (type == 2) {
                finish();
            } else if (type == 3) {
                share(intent.getStringExtra("title"), intent.getStringExtra("desc"), intent.getStringExtra("url"));
            } else if (type == 4 || type == 5) {
                // The user's state changed outside the page, so the page reads it again.
                render();
            } else if (type == 6) {
                addUdpHttp(NexusUdp.getInstance().getAliPay(WXPageActivity.this, null));
            } else if (type == 9) {
                try {
                    BannerJump bannerJump = new Gson().fromJson(intent.getStringExtra("json"), new TypeToken<BannerJump>() {
                    }.getType());
                    UIUtil.urlJump(bannerJump, WXPageActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        activity = this;
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if (activity == this) {
            activity = null;
        }
    }
}
