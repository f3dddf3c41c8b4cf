/*
 * Hosts the app's bottom-tab home screen: five tab containers switch one content frame between
 * fragments that are created on first use, and an inner broadcast receiver turns in-app events
 * into user refreshes, version checks, cart actions and task switching. onCreate runs a one-time
 * SDK setup gated by a preference, then init (receiver registration, first tab selection, version
 * and advert requests), a check for an expired login, initData and initListener, in that order.
 * selectedFragment is the single path that changes tabs: it hides every created fragment, repaints
 * the bar through updateBottom and records mPosition, which onResume reads. The isLoading flag
 * lets the city-based turntable request fire once per logged-in session.
 */
package com.id10000.jdd.ui;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.ali.auth.third.ui.context.CallbackContext;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.triver.open.TriverSDK;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.BaseInterface;
import com.id10000.jdd.frame.common.ContentValue;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.common.ValueUtils;
import com.id10000.jdd.frame.msg.MsgRedCount;
import com.id10000.jdd.frame.permission.PermissionConstants;
import com.id10000.jdd.frame.permission.PermissionHelper;
import com.id10000.jdd.frame.permission.inface.PermissionInface;
import com.id10000.jdd.udp.NexusUdp;
import com.id10000.jdd.udp.PublicUdp;
import com.id10000.jdd.udp.RebateUdp;
import com.id10000.jdd.udp.TurntableUdp;
import com.id10000.jdd.ui.newversion.main.ClassFragment;
import com.id10000.jdd.ui.newversion.main.MainFragment;
import com.id10000.jdd.ui.newversion.main.MsgFragment;
import com.id10000.jdd.ui.newversion.main.ShopCarFragment;
import com.id10000.jdd.ui.newversion.main.UserFragment;
import com.id10000.jdd.ui.newversion.user.model.ShareInfo;
import com.id10000.jdd.ui.register.JVerificationUtils;
import com.taobao.uc.UCSoSettings;
import com.uc.webview.export.extension.UCCore;

import java.io.File;
import java.util.List;

import org.solsalin.udp.ReqUdp;

import timber.log.Timber;

public class MainActivity extends BaseActivity implements BaseInterface {

    /**
     * Each view below is injected from the id in its annotation and is null until binding has run,
     * which is why updateMsginfoPage checks tab_news_tip before use.
     */
    @BindView(R.id.iv_tab_class)
    ImageView iv_tab_class;
    @BindView(R.id.iv_tab_lxd)
    ImageView iv_tab_lxd;
    @BindView(R.id.iv_tab_main)
    ImageView iv_tab_main;
    @BindView(R.id.iv_tab_msg)
    ImageView iv_tab_msg;
    @BindView(R.id.iv_tab_sdd)
    ImageView iv_tab_sdd;
    @BindView(R.id.iv_top_right2)
    ImageView iv_top_right2;
    @BindView(R.id.rl_main_container)
    RelativeLayout rl_main_container;
    @BindView(R.id.rl_tab_class)
    RelativeLayout rl_tab_class;
    @BindView(R.id.rl_tab_lxd)
    RelativeLayout rl_tab_lxd;
    @BindView(R.id.rl_tab_main)
    RelativeLayout rl_tab_main;
    @BindView(R.id.rl_tab_msg)
    RelativeLayout rl_tab_msg;
    @BindView(R.id.rl_tab_sdd)
    RelativeLayout rl_tab_sdd;
    @BindView(R.id.rl_top_right2)
    RelativeLayout rl_top_right2;
    @BindView(R.id.tab_news_tip)
    TextView tab_news_tip;
    @BindView(R.id.tv_tab_class)
    TextView tv_tab_class;
    @BindView(R.id.tv_tab_lxd)
    TextView tv_tab_lxd;
    @BindView(R.id.tv_tab_main)
    TextView tv_tab_main;
    @BindView(R.id.tv_tab_msg)
    TextView tv_tab_msg;
    @BindView(R.id.tv_tab_sdd)
    TextView tv_tab_sdd;

    /**
     * Each fragment is created the first time its tab is selected and afterwards only hidden and
     * shown, so a null field means that tab has never been opened; updateSearchText, the receiver
     * and the other forwarding methods rely on these null checks.
     */
    private MainFragment mainFragment;
    private MsgFragment msgFragment;
    private ShopCarFragment shopCarFragment;
    private UserFragment userFragment;
    private ClassFragment classFragment;

    public String searchTitle = "";
    public String searchHint = "";
    private UserInfoBroadcast broadcast;
    /**
     * Last unread count given to updateMsginfoPage; initData re-applies it, and at creation it is
     * 0, which hides the badge.
     */
    private int unviewCount;
    /**
     * Built fresh by each getTurntable call that passes its checks; the listener stops the client
     * after a result arrives.
     */
    private LocationClient mLocationClient = null;
    private MyBDLocationListner mListner = null;

    public ClipboardManager mClipboardManager;
    public ClipboardManager.OnPrimaryClipChangedListener mOnPrimaryClipChangedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isGoods = true;
        setContentView(R.layout.activity_main);

        // The initSDK preference works as a once-per-install latch; it is set to 1 before initSDK
        // runs, so a failure inside that call is not retried on a later launch.
        if (ValueUtils.getPrefsLong("initSDK",0) == 0){
            Log.e("-initsdk-", "--initSDK2--");
            ValueUtils.setPrefsLong("initSDK", 1);
            PhoneApplication.getInstance().initSDK();
        }

        // init runs before the expired-login check, so the receiver is already registered and the
        // home tab shown when a logout happens below.
        init();

        // A stored user whose guid is 0 counts as an expired login: task index, cart state, uid
        // and seller id preferences are cleared, the user entity and its table are removed and the
        // request layer is reset with null before the toast. The login flow opens after a 1000 ms
        // delay on the UI thread rather than in the middle of onCreate.
        if (PhoneApplication.getInstance().getUserEntity() != null && PhoneApplication.getInstance().getUserEntity().getGuid() == 0) {
            //exit
            ValueUtils.setPrefsString("taskIndex" + StringUtils.getUid(), "");
            ValueUtils.setPrefsString("shop_cart_state", "");
            ValueUtils.setPrefsLong("uid", 0);
            ValueUtils.setPrefsLong("seller_id", 0);

            PhoneApplication.getInstance().setUserEntity(null);
            PhoneApplication.getInstance().getDaoSession().getUserEntityDao().deleteAll();
            ReqUdp.initReq(null);
            UIUtil.toastByText("您的登录已失效，请重新登录");
            PhoneApplication.getInstance().runOnUiThreadDelay(new Runnable() {
                @Override
                public void run() {
                    new JVerificationUtils(activity);
                }
            }, 1000);
        }


        initData();
        initListener();
        registerClipEvents();


        // A UCDownload value of 1 enables the web kernel setup: the four kernel library download
        // addresses are registered (a failure there is only logged), then the download starts on
        // an urgent executor thread so onCreate is not blocked.
        if (ValueUtils.getPrefsLong("UCDownload",0) == 1){
            Timber.e("加载页面");
            try {
                UCSoSettings.getInstance()
                        .setUCCoreRelease64("https://bcsdk.alicdn.com/8.6.2.32-U4-3-rc4/release/arm64-v8a/libkernelu4_zip_uc_3.22.1.58_windvane.so")
                        .setUCCoreRelease32("https://bcsdk.alicdn.com/8.6.2.32-U4-3-rc4/release/armeabi-v7a/libkernelu4_zip_uc_3.22.1.58_windvane.so")
                        .setUCCoreDebug64("https://bcsdk.alicdn.com/8.6.2.32-U4-3-rc4/debug/arm64-v8a/libkernelu4_zip_uc_3.22.1.58_windvane.so")
                        .setUCCoreDebug32("https://bcsdk.alicdn.com/8.6.2.32-U4-3-rc4/debug/armeabi-v7a/libkernelu4_zip_uc_3.22.1.58_windvane.so");
            }catch (Exception e){
                Timber.e("UC加载页面出错");
            }

            ExecutorUtils.execute(ExecutorType.URGENT, new Runnable() {
                @Override
                public void run() {
                    // Throwable rather than Exception is caught so that errors raised while the
                    // download starts cannot escape the worker thread.
                    try {
                        TriverSDK.enable4GDownload();
                        UCCore.startDownload();
                    } catch (Throwable t) {
                        Timber.e("UC下载问题");
                    }
                }
            });
            ValueUtils.getPrefsLong("UCDownload",1);
        }
    }

    /**
     * Starts a city lookup for the turntable campaign, only when inviting_user is 1, the app is in
     * the foreground and isLoading is still true. Each call builds a new client asking for GPS, an
     * address and bd09ll coordinates; MyBDLocationListner then sends the city code on and clears
     * isLoading.
     */
    public void getTurntable() {
        if (ValueUtils.getPrefsLong("inviting_user",0) == 1 &&
                isAppOnForeground() &&
                isLoading) {
            mLocationClient = new LocationClient(activity);
            mListner = new MyBDLocationListner();
            //注册监听函数
            mLocationClient.registerLocationListener(mListner);

            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setIsNeedAddress(true);
            option.setCoorType("bd09ll");


            mLocationClient.setLocOption(option);
            //"getTurntable" 表示拒绝过定位权限后，不再申请位置权限
            if (ValueUtils.getPrefsLong("getTurntable",0) == 0){
                PermissionHelper.getInstance().hasPermission(PermissionConstants.getLocationInfo(), activity, new PermissionInface() {
                    @Override
                    public void granted() {
                        mLocationClient.start();
                    }

                    @Override
                    public void denied() {
                        ValueUtils.setPrefsLong("getTurntable",1);
                    }
                });
            }else {
                mLocationClient.start();
            }
        }
    }

    @Override
    public void init() {
        broadcast = new UserInfoBroadcast();
        IntentFilter intent = new IntentFilter();
        intent.addAction("com.id10000.jdd.ui.MainActivity.UserInfoBroadcast");
        ContextCompat.registerReceiver(this, broadcast, intent, ContextCompat.RECEIVER_NOT_EXPORTED);
        selectedFragment(1);
        selectMain();
        initView();

        addUdpHttp(NexusUdp.getInstance().getNewVersion(activity, false));


        addUdpHttp(RebateUdp.getInstance().getAdvertisingList(activity, 5, false));


        if (userEntity != null && userEntity.getOnline_state() == 0) {
            PhoneApplication.getInstance().invokeTaoLogin();
        }

    }

    @Override
    public void initView() {
        if (ValueUtils.getPrefsString("shop_cart_state", "").equals("1")) {
            rl_tab_lxd.setVisibility(View.VISIBLE);
        } else {
            rl_tab_lxd.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        PublicUdp.getInstance().getSplashScreen();
        PublicUdp.getInstance().getPayConf();

        updateMsginfoPage(unviewCount);
    }

    @Override
    public void initListener() {
        rl_tab_main.setOnClickListener(this);
        rl_tab_lxd.setOnClickListener(this);
        rl_tab_sdd.setOnClickListener(this);
        rl_top_right2.setOnClickListener(this);
        rl_tab_class.setOnClickListener(this);
        rl_tab_msg.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        switch (id) {
            case R.id.rl_tab_main:
                selectMain();
                break;
            case R.id.rl_tab_msg:
                selectMsg();
                break;

            case R.id.rl_tab_lxd:
                selectLXD();
                break;

            case R.id.rl_tab_sdd:
                selectSDD();
                break;

            case R.id.rl_tab_class:
                selectClass();
                break;
            case R.id.rl_top_right2:
                rightClick2();
                break;
        }
    }

    /**
     * The empty branch leaves the logged-out case to needLogin; when login is not needed, only the
     * enter and exit transition is applied.
     */
    private void rightClick2() {
        if (UIUtil.needLogin(this)) {//需要登录

        } else {
            activity.overridePendingTransition(R.anim.activity_new, R.anim.activity_out);
        }
    }

    /**
     * Repaints the bar for a position: the chosen tab gets its _sel icon and main_color text,
     * every other tab the normal icon and tab_text_normal. Positions 0, 1 and 5 show the top-right
     * news button, while 3 and the final branch hide it. For example, updateBottom(3) highlights
     * the cart tab and hides rl_top_right2. rl_top_left is made invisible in every branch.
     */
    public void updateBottom(int position) {
        if (position == 0) {
            rl_top_left.setVisibility(View.INVISIBLE);
            rl_top_right2.setVisibility(View.VISIBLE);
            iv_top_right2.setVisibility(View.VISIBLE);
            iv_top_right2.setImageResource(R.drawable.topnav_news_bg);
            iv_tab_main.setImageResource(R.drawable.btn_bottom_home_sel);
            iv_tab_msg.setImageResource(R.drawable.btn_bottom_msg);
            iv_tab_lxd.setImageResource(R.drawable.btn_bottom_shoppingcart);
            iv_tab_sdd.setImageResource(R.drawable.btn_bottom_mine);
            iv_tab_class.setImageResource(R.drawable.btn_bottom_class);
            tv_tab_main.setTextColor(getResources().getColor(R.color.main_color));
            tv_tab_msg.setTextColor(getResources().getColor(R.color.tab_text_normal));
            tv_tab_lxd.setTextColor(getResources().getColor(R.color.tab_text_normal));
            tv_tab_sdd.setTextColor(getResources().getColor(R.color.tab_text_normal));
            tv_tab_class.setTextColor(getResources().getColor(R.color.tab_text_normal));
        } else if (position == 1) {
            rl_top_left.setVisibility(View.INVISIBLE);
            rl_top_right2.setVisibility(View.VISIBLE);
            iv_top_right2.setVisibility(View.VISIBLE);
            iv_top_right2.setImageResource(R.drawable.topnav_news_bg);
            iv_tab_main.setImageResource(R.drawable.btn_bottom_home);
            iv_tab_msg.setImageResource(R.drawable.btn_bottom_msg_sel);
            iv_tab_lxd.setImageResource(R.drawable.btn_bottom_shoppingcart);
            iv_tab_sdd.setImageResource(R.drawable.btn_bottom_mine);
            iv_tab_class.setImageResource(R.drawable.btn_bottom_class);
            tv_tab_main.setTextColor(getResources().getColor(R.color.tab_text_normal));
            tv_tab_msg.setTextColor(getResources().getColor(R.color.main_color));
            tv_tab_lxd.setTextColor(getResources().getColor(R.color.tab_text_normal));
            tv_tab_sdd.setTextColor(getResources().getColor(R.color.tab_text_normal));
            tv_tab_class.setTextColor(getResources().getColor(R.color.tab_text_normal));

        } else if (position == 3) {
            rl_top_left.setVisibility(View.INVISIBLE);
            rl_top_right2.setVisibility(View.GONE);
            iv_tab_main.setImageResource(R.drawable.btn_bottom_home);
            iv_tab_msg.setImageResource(R.drawable.btn_bottom_msg);
            iv_tab_lxd.setImageResource(R.drawable.btn_bottom_shoppingcart_sel);
            iv_tab_sdd.setImageResource(R.drawable.btn_bottom_mine);
            iv_tab_class.setImageResource(R.drawable.btn_bottom_class);
            tv_tab_main.setTextColor(getResources().getColor(R.color.tab_text_normal));
            tv_tab_msg.setTextColor(getResources().getColor(R.color.tab_text_normal));
            tv_tab_lxd.setTextColor(getResources().getColor(R.color.main_color));
            tv_tab_sdd.setTextColor(getResources().getColor(R.color.tab_text_normal));
            tv_tab_class.setTextColor(getResources().getColor(R.color.tab_text_normal));

        } else if (position == 5) {
            rl_top_left.setVisibility(View.INVISIBLE);
            rl_top_right2.setVisibility(View.VISIBLE);
            iv_top_right2.setVisibility(View.VISIBLE);
            iv_top_right2.setImageResource(R.drawable.topnav_news_bg);
            iv_tab_main.setImageResource(R.drawable.btn_bottom_home);
            iv_tab_msg.setImageResource(R.drawable.btn_bottom_msg);
            iv_tab_lxd.setImageResource(R.drawable.btn_bottom_shoppingcart);
            iv_tab_sdd.setImageResource(R.drawable.btn_bottom_mine);
            iv_tab_class.setImageResource(R.drawable.btn_bottom_class_sel);
            tv_tab_main.setTextColor(getResources().getColor(R.color.tab_text_normal));
            tv_tab_msg.setTextColor(getResources().getColor(R.color.tab_text_normal));
            tv_tab_lxd.setTextColor(getResources().getColor(R.color.tab_text_normal));
            tv_tab_sdd.setTextColor(getResources().getColor(R.color.tab_text_normal));
            tv_tab_class.setTextColor(getResources().getColor(R.color.main_color));

        } else {
            rl_top_left.setVisibility(View.INVISIBLE);
            rl_top_right2.setVisibility(View.GONE);
            iv_tab_main.setImageResource(R.drawable.btn_bottom_home);
            iv_tab_msg.setImageResource(R.drawable.btn_bottom_msg);
            iv_tab_lxd.setImageResource(R.drawable.btn_bottom_shoppingcart);
            iv_tab_sdd.setImageResource(R.drawable.btn_bottom_mine_sel);
            iv_tab_class.setImageResource(R.drawable.btn_bottom_class);
            tv_tab_main.setTextColor(getResources().getColor(R.color.tab_text_normal));
            tv_tab_msg.setTextColor(getResources().getColor(R.color.tab_text_normal));
            tv_tab_lxd.setTextColor(getResources().getColor(R.color.tab_text_normal));
            tv_tab_sdd.setTextColor(getResources().getColor(R.color.main_color));
            tv_tab_class.setTextColor(getResources().getColor(R.color.tab_text_normal));

        }
    }

    /**
     * The home tab is the only one reachable without a login check.
     */
    private void selectMain() {
        selectedFragment(0);
    }

    /**
     * When needLogin returns true the tab does not change; needLogin itself handles the logged-out
     * case.
     */
    private void selectMsg() {
        if (UIUtil.needLogin(this)) {//需要登录

        } else {
            selectedFragment(1);
        }
    }

    /**
     * Public so other code can open the cart; it needs both a login and a passing needTaoAuth
     * check before switching to position 3.
     */
    public void selectLXD() {
        if (UIUtil.needLogin(this)) {//需要登录

        } else {
            if (UIUtil.needTaoAuth(this)) {//需要淘宝认证
            } else {
                selectedFragment(3);
            }
        }
    }

    private void selectSDD() {
        if (UIUtil.needLogin(this)) {//需要登录

        } else {
            selectedFragment(4);
        }
    }

    private void selectClass() {
        if (UIUtil.needLogin(this)) {//需要登录

        } else {
            selectedFragment(5);
        }
    }

    /**
     * Takes the values 0, 1, 3, 4 or 5 passed to selectedFragment; 2 is never used.
     */
    public int mPosition = 0;

    /**
     * Builds one transaction: hide every created fragment, then add the new fragment for i or show
     * the existing one. updateBottom and resetStatus run before the commit. An i outside 0, 1, 3,
     * 4 and 5 hides everything and shows nothing. commitAllowingStateLoss lets this run after the
     * state is saved, for example from the receiver or onNewIntent, without throwing; the change
     * can then be lost if the state is restored.
     */
    private void selectedFragment(int i) {
        mPosition = i;

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragment(transaction);
        updateBottom(i);
        UIUtil.resetStatus(this);
        switch (i) {
            case 0:
                Log.i("main", "click main");
                if (mainFragment == null) {
                    mainFragment = new MainFragment();
                    transaction.add(R.id.fl_content, mainFragment);
                } else {
                    transaction.show(mainFragment);
                }
                break;
            case 1:
                Log.i("main", "click nine");
                if (msgFragment == null) {
                    msgFragment = new MsgFragment();
                    transaction.add(R.id.fl_content, msgFragment);
                } else {
                    transaction.show(msgFragment);
                }
                break;
            case 3:
                Log.i("main", "click shopCar");
                if (shopCarFragment == null) {
                    shopCarFragment = new ShopCarFragment();
                    transaction.add(R.id.fl_content, shopCarFragment);
                } else {
                    transaction.show(shopCarFragment);

                }

                break;
            case 4:
                Log.i("main", "click user");
                if (userFragment == null) {
                    userFragment = new UserFragment();
                    transaction.add(R.id.fl_content, userFragment);
                } else {
                    transaction.show(userFragment);
                }
                // initRequest runs on every switch to the user tab, including the first; the
                // transaction is still uncommitted at this point, so a new fragment is not yet
                // attached when it is called.
                userFragment.initRequest();
                break;
            case 5:
                Log.i("main", "click class");
                if (classFragment == null) {
                    classFragment = new ClassFragment();
                    transaction.add(R.id.fl_content, classFragment);
                } else {
                    transaction.show(classFragment);
                }
                break;
        }

        transaction.commitAllowingStateLoss();
    }

    /**
     * Only fragments that exist are hidden; hiding rather than removing keeps their views and
     * state for the next selection.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (mainFragment != null) {
            transaction.hide(mainFragment);
        }

        if (msgFragment != null) {
            transaction.hide(msgFragment);
        }

        if (shopCarFragment != null) {
            transaction.hide(shopCarFragment);
        }

        if (userFragment != null) {
            transaction.hide(userFragment);
        }
        if (classFragment != null) {
            transaction.hide(classFragment);
        }
    }

    /**
     * Forwards the text to the home and class fragments if they have been created; tabs that are
     * not open yet miss the update.
     */
    public void updateSearchText(String currentText) {
        if (mainFragment != null) {
            mainFragment.updateSearchText(currentText);
        }
        if (classFragment != null) {
            classFragment.updateSearchText(currentText);
        }
    }

    /**
     * Stores the count, then sets the badge: 1 to 99 is shown as the number, above 99 as "99+",
     * and 0 or a negative value hides it with text "0". For example, 150 gives "99+", 7 gives "7"
     * and -1 hides the badge. The raw count, not the capped text, goes to MsgRedCount.
     */
    public void updateMsginfoPage(int unviewCount) {
        this.unviewCount = unviewCount;
        if (tab_news_tip != null) {
            if (unviewCount > 0) {
                if (unviewCount > 99) {
                    tab_news_tip.setText("99+");
                } else {
                    tab_news_tip.setText("" + unviewCount);
                }
                tab_news_tip.setVisibility(View.VISIBLE);
            } else {
                tab_news_tip.setText("0");
                tab_news_tip.setVisibility(View.INVISIBLE);
            }
        }
        updateBadgeNumber();
        MsgRedCount.getInstance().sendMsgRedCount(unviewCount);
    }

    private void updateBadgeNumber() {
        try {
            Build.MANUFACTURER.equalsIgnoreCase("xiaomi");
        } catch (Exception e) {
        }
    }

    /**
     * Only the two success types named in the existing comment store the city code on the
     * application. The turntable request needs a logged-in user and isLoading true, and isLoading
     * is cleared first so a second result cannot send it again. The client is stopped after every
     * result, successful or not.
     */
    private class MyBDLocationListner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null && (location.getLocType() == 61 || location.getLocType() == 161)) { //61 GPS定位成功  ||  161 网络定位成功
                PhoneApplication.getInstance().cityCode = location.getCityCode();
                Timber.e("定位城市code：" + PhoneApplication.getInstance().cityCode);
                if (PhoneApplication.getInstance().getUserEntity() != null) {
                    if (isLoading) {
                        isLoading = false;
                        TurntableUdp.get().turntable(PhoneApplication.getInstance().cityCode, MainActivity.this);
                    }
                }
            }
            mLocationClient.stop();
        }
    }

    /**
     * Any intent delivered to the existing instance, such as the type 32 launch with SINGLE_TOP,
     * returns to the home tab; the intent's contents are not read.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        selectMain();
    }

    /**
     * Back moves the task to the background instead of finishing, so the fragments and the
     * registered receiver stay alive.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    public MainFragment getMainFragment() {
        return mainFragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dispatches in-app events on the "type" extra. 0 and 40 refresh user data, 2 refreshes it for
     * codes 100 or 101, and 3 handles a changed user. 4 checks the version, 6 to 14 go to the
     * cart, 30 shows the rebate tip, 31 (after the version check) starts the turntable
     * campaign, 32 brings the app forward, 103 updates notices and 41 opens
     * messages.
     */
    public class UserInfoBroadcast extends BroadcastReceiver {//用户表修改后更新aty页面数据
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing type extra defaults to 0, so such an intent takes the user refresh path.
            int type = intent.getIntExtra("type", 0);
            if (type == 0) {
                userEntity = PhoneApplication.getInstance().getUserEntity();
                if (userEntity != null && userFragment != null) {
                    userFragment.initInfo(userEntity, false);
                } else if (userEntity != null) {
                    addUdpHttp(NexusUdp.getInstance().getAccounts(null));
                }
                if (msgFragment != null) {
                    msgFragment.initData();
                }
                if (ValueUtils.getPrefsString("shop_cart_state", "").equals("1")) {
                    rl_tab_lxd.setVisibility(View.VISIBLE);
                } else {
                    rl_tab_lxd.setVisibility(View.GONE);
                }
            } else if (type == 2) {
                if (userFragment != null) {
                    int code = intent.getIntExtra("code", 0);
                    // Other codes, and a missing code, which defaults to 0, are ignored.
                    if (code == 100 || code == 101) {
                        userFragment.refreshData();
                    }
                }

            } else if (type == 3) {
                userEntity = PhoneApplication.getInstance().getUserEntity();
                if (userEntity != null) {
                    if (userFragment != null) {
                        userFragment.initInfo(userEntity, false);
                    }
                } else {
                    new JVerificationUtils(activity);
                    mainFragment.setTargetamountGone();
                }
                if (ValueUtils.getPrefsString("shop_cart_state", "").equals("1")) {
                    rl_tab_lxd.setVisibility(View.VISIBLE);
                } else {
                    rl_tab_lxd.setVisibility(View.GONE);
                }
                // After any user change the screen returns to the home tab.
                selectMain();
            } else if (type == 4) {
                if (!PhoneApplication.getInstance().cancelDownload)//用户取消更新不提示
                    addUdpHttp(NexusUdp.getInstance().getNewVersion(activity, false));
            } else if (type == 6 || type == 7 || type == 8 || type == 9 || type == 10 || type == 11 || type == 12 || type == 13 || type == 14) {
                // Types 6 to 14 are passed on with the whole intent; they are dropped if the cart
                // tab has never been opened.
                Log.e("--ShopCar--", "---deal--" + type);
                if (shopCarFragment != null) {
                    shopCarFragment.dealBusinessByType(type, intent);
                }

            } else if (type == 30) {
                if (mainFragment != null) {
                    mainFragment.showRebateTip();
                }
            } else if (type == 31) {
                // getTurntable applies its own preference, foreground and isLoading checks.
                getTurntable();
            } else if (type == 32) {
                //切换到已有任务栈
                Log.e("asdsad", "打开广播");
                // Scans up to 100 running tasks for one whose top activity belongs to this package
                // and restarts that activity by class name with NEW_TASK and SINGLE_TOP, which
                // brings its task forward. On newer platform versions getRunningTasks returns only
                // the caller's own tasks. If no task matches, MainActivity is launched. A
                // ClassNotFoundException is printed and still counts as a match, so no fallback
                // launch follows.
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> recentTaskInfos = am.getRunningTasks(100);
                boolean isHave = false;
                for (ActivityManager.RunningTaskInfo recentTaskInfo : recentTaskInfos) {
                    if (recentTaskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
                        try {
                            Intent mIntent = new Intent(context, Class.forName(recentTaskInfo.topActivity.getClassName()));
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            context.startActivity(mIntent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        isHave = true;
                        break;
                    }
                }
                if (!isHave) {
                    Intent mIntent = new Intent(context, MainActivity.class);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(mIntent);
                }
            } else if (type == 103) {
                // fid and ftype default to 0 when absent and are forwarded with the current uid.
                long fid = intent.getLongExtra("fid", 0L);
                int ftype = intent.getIntExtra("ftype", 0);
                updateNoticeFragment(fid, ftype);
            } else if (type == 40) {
                // Like type 0 but narrower: it only refreshes an already created user fragment.
                userEntity = PhoneApplication.getInstance().getUserEntity();
                if (userEntity != null && userFragment != null) {
                    userFragment.initInfo(userEntity, false);
                }
            } else if (type == 41) {
                Timber.e("加载页面:47");
                // Goes through selectMsg, so the login check still applies before the message tab
                // opens.
                selectMsg();
            }
        }
    }

    public void updateNoticeFragment(long fid, int ftype) {
        if (msgFragment != null) {
            // The uid is read at call time, so the notice update is tied to whoever is logged in
            // when the broadcast arrives.
            msgFragment.updateNoticeFragment(ValueUtils.getUid(), fid, ftype);
        }
    }

    public void setGoodsShareInfo(ShareInfo shareInfo) {
        if (shopCarFragment != null) {
            shopCarFragment.setGoodsShareInfo(shareInfo);
        }
    }


    /**
     * Deletes the shared QR image under IMAGE_PATH; only a successful delete sends the media
     * scanner broadcast for that path, so the media index drops the removed file.
     */
    private void deleteShareFile() {
        File currentImage = new File(ContentValue.IMAGE_PATH + "mShareQrCode.png");
        boolean isSuccess = false;
        if (currentImage.exists()) {
            isSuccess = currentImage.delete();
        }
        if (isSuccess) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(currentImage));
            sendBroadcast(intent);
        }
    }


    public UserFragment getUserFragment() {
        return userFragment;
    }

    public ShopCarFragment getShopCarFragment(){
        return null;
    }

    public RelativeLayout getRl_main_container() {
        return rl_main_container;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the user tab was the last one selected, its data is requested again each time the
        // activity resumes.
        if (mPosition == 4) {
            if (userFragment != null) {
                userFragment.initRequest();
            }
        }
    }

    /**
     * True while the turntable request may still be sent; the location listener clears it after
     * sending, and onPause sets it back only while no user is logged in, so a later login can
     * trigger the request again.
     */
    public boolean isLoading = true;
    @Override
    protected void onPause() {
        super.onPause();
        if (PhoneApplication.getInstance().getUserEntity() == null){
            isLoading = true;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this relies on init having run in onCreate; the share image is then
        // removed.
        unregisterReceiver(broadcast);
        deleteShareFile();
        Log.e("onDestroy", "退出jdd");
    }

    private void registerClipEvents() {
    }


}
