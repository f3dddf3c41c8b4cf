/*
 * Base screen for the app's activities: setContentView, not onCreate, wires the shared state
 * (user, DaoSession, ButterKnife bindings, screen metrics, top-bar views, a connectivity receiver)
 * and registers the activity with PhoneApplication. Lifecycle callbacks drive the rest: onStart
 * and onStop attach and detach the shared FloatingView, and onResume refreshes the status bar,
 * checks the clipboard through getGoodsInfo and shows or hides the offline banner. onPause and
 * onStop record when the app left the screen or the foreground, so the next resume knows to read
 * the clipboard. Requests started for the screen are tracked in two lists and cancelled in
 * onDestroy.
 */
package com.id10000.jdd.ui;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.antuan.netsdk.stn.StnLogic;
import com.blankj.utilcode.util.NetworkUtils;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.db.entity.UserEntity;
import com.id10000.jdd.db.greendao.DaoSession;
import com.id10000.jdd.frame.back.ScrollRightBackListener;
import com.id10000.jdd.frame.common.DensityUtil;
import com.id10000.jdd.frame.common.RecyclerUtils;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.dialog.listener.DialogListener;
import com.id10000.jdd.frame.ui.floatingview.FloatingView;
import com.id10000.jdd.udp.TaoGoodsInfoUdp;
import com.id10000.jdd.ui.address.AddressAddActivity;
import com.id10000.jdd.ui.msg.SendMsgActivity;
import com.id10000.jdd.ui.newversion.user.BindAliAccountActivity;
import com.id10000.jdd.ui.newversion.user.CreateShareActivity;
import com.id10000.jdd.ui.window.FloatWindow;
import com.id10000.marketing.frame.jni.AtNetSdkServiceStub;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Subclasses override the empty hooks (init, initView, initData, initListener, initRequest,
 * rightClick) and may override leftClick, which both the top-left button and the swipe-back
 * gesture reach.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener, ScrollRightBackListener {
    /**
     * String resource id for the top-left label, read from the "leftText" intent extra; 0 means
     * keep the layout's own text.
     */
    public int leftText;
    /**
     * Title string resource id; a subclass must set it before calling setContentView, because it
     * is only read there, and 0 means no title.
     */
    public int titleText;
    protected ImageView iv_top_left;
    protected ImageView iv_top_right;
    protected RelativeLayout rl_top_left;
    protected RelativeLayout rl_top_right;
    protected TextView tv_top_right;
    protected TextView tv_top_left;
    protected TextView tv_top_title;
    protected FragmentActivity activity;
    protected DaoSession daoSession;
    /**
     * AsyncTasks registered through putAsyncTask, cancelled together by clearAsyncTask in
     * onDestroy.
     */
    protected List<AsyncTask<String, Void, Object>> mAsyncTasks = new ArrayList<>();
    protected UserEntity userEntity;
    protected LinearLayout ll_top;
    protected LinearLayout ll_load;
    protected Resources resources;
    protected View statusBarView;
    /**
     * Height derived from the screen width in setContentView, e.g. 1080 px wide gives (int)(1080 /
     * 1.8) = 600.
     */
    public int viewScaleHeightPixels;
    private NetworkConnectChangedReceiver mNetWorkChangReceiver;
    /**
     * Request ids from addUdpHttp; clearUdpHttp cancels each one through the net SDK when the
     * screen is destroyed.
     */
    private List<Long> udpHttp = new ArrayList<>();
    /**
     * The dialog most recently handed back by a clipboard goods lookup; a newer one dismisses it
     * first if it is still showing.
     */
    public AlertDialog alertDialog;
    public boolean isStatusBar = true;
    /**
     * Set false before setContentView in screens that must not be bound by ButterKnife.
     */
    public boolean isButterKnife = true;
    /**
     * Set by onStop when the app has left the foreground; getGoodsInfo reads it and resets it to
     * false on every call.
     */
    public boolean isGoods = false;
    /**
     * When true, the three screen types checked in getGoodsInfo show clipboard text in a floating
     * window instead of sending a goods lookup.
     */
    public boolean isShowDialog = true;

    public int widthPixels;
    public int heightPixels;
    public float density;

    @Override
    public void setContentView(int layoutResID) {
        // All setup runs after the layout is inflated, so each findViewById below sees this
        // layout; fields such as activity and userEntity stay null until this method has run.
        super.setContentView(layoutResID);
        activity = this;
        userEntity = PhoneApplication.getInstance().getUserEntity();
        daoSession = PhoneApplication.getInstance().getDaoSession();
        // Clearing the recorded name means a fresh screen does not match the name checked in
        // getGoodsInfo until its own onPause sets it.
        PhoneApplication.getInstance().activityName = "";
        resources = getResources();
        if (isButterKnife) {
            ButterKnife.bind(activity);  //to use ButterKnife for this activity
        }
        leftText = getIntent().getIntExtra("leftText", 0);

        /** 获取屏幕尺寸 */
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        widthPixels = dm.widthPixels;
        heightPixels = dm.heightPixels;
        viewScaleHeightPixels = (int) (((double) widthPixels) / 1.8);


        ll_top = (LinearLayout) activity.findViewById(R.id.ll_top);
        tv_top_left = (TextView) activity.findViewById(R.id.tv_top_left);
        iv_top_left = (ImageView) activity.findViewById(R.id.iv_top_left);
        rl_top_left = (RelativeLayout) activity.findViewById(R.id.rl_top_left);
        tv_top_right = (TextView) activity.findViewById(R.id.tv_top_right);
        tv_top_title = (TextView) activity.findViewById(R.id.tv_top_title);
        iv_top_right = (ImageView) activity.findViewById(R.id.iv_top_right);
        rl_top_right = (RelativeLayout) activity.findViewById(R.id.rl_top_right);
        statusBarView = activity.findViewById(R.id.statusBarView);
        // ll_load is the overlay for loading and failure states; it is made visible at once and
        // consumes taps so the content under it is not clicked.
        ll_load = (LinearLayout) findViewById(R.id.ll_load);

        // Top-bar views are optional; only their presence is checked, except tv_top_left and
        // tv_top_title, which must exist whenever leftText or titleText is non-zero.
        if (rl_top_left != null) {
            rl_top_left.setOnClickListener(this);
        }
        if (rl_top_right != null) {
            rl_top_right.setOnClickListener(this);
        }
        if (leftText != 0) {
            tv_top_left.setText(leftText);
        }
        if (titleText != 0) {
            tv_top_title.setText(titleText);
        }

        // Registered here on each setContentView call and unregistered in onDestroy.
        mNetWorkChangReceiver = new NetworkConnectChangedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetWorkChangReceiver, filter);

        if (ll_load != null) {
            ll_load.setVisibility(View.VISIBLE);
            ll_load.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Timber.e("空白点击");
                }
            });
        }
        // Adds this screen to the application's activity list.
        PhoneApplication.getInstance().addActivity(activity);

    }


    public void init() {

    }

    /**
     * 网络状态监听广播
     */
    private class NetworkConnectChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && (action.equals(ConnectivityManager.CONNECTIVITY_ACTION) || action.equals("android.net.wifi.WIFI_STATE_CHANGED"))) {
                boolean isConnected = NetworkUtils.isConnected();
                Log.e("NetContent", "----" + isConnected);
                netStateChangedUI(isConnected);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBar();
        getGoodsInfo();
        // The banner state is re-applied on resume, since connectivity may have changed while the
        // screen was not receiving updates.
        netStateChangedUI(NetworkUtils.isConnected());
    }

    /**
     * 网络状态改变时的UI操作
     */
    private void netStateChangedUI(boolean isConnected) {
        // Offline: the shared FloatingView is added and pinned to the top with a 70 dp top margin
        // converted to pixels; online: it is removed.
        if (!isConnected) {
            FloatingView floatingView = FloatingView.get();
            floatingView.add();
            FrameLayout.LayoutParams params
                    = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP;
            params.topMargin = DensityUtil.dip2px(this, 70);
            floatingView.layoutParams(params);
        } else {
            FloatingView.get().remove();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Timber.e("isGoodsonStop==" + getComponentName().getClassName());
        // The recorded class name is what getGoodsInfo later compares with when this or another
        // screen resumes.
        PhoneApplication.getInstance().activityName = getComponentName().getClassName();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Checked after super.onStop, so a plain switch to another screen of this app leaves
        // isGoods unchanged and only leaving the app sets it.
        if (!isAppOnForeground()) {    //判断是否app到了后台
            Timber.e("isGoodstrue");
            isGoods = true;
        }
        // Paired with attach in onStart, so the FloatingView is only attached to the visible
        // screen.
        FloatingView.get().detach(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        FloatingView.get().attach(this);
    }

    public void setTitle(String text) {
        tv_top_title.setText(text);
    }

    /**
     * True only if a running process has this package's name and foreground importance; a null
     * process list counts as background.
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the device
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the two top-bar containers registered in setContentView are routed; other clicks
        // are ignored unless a subclass overrides this.
        switch (v.getId()) {
            case R.id.rl_top_left:
                leftClick();
                break;
            case R.id.rl_top_right:
                rightClick();
                break;

        }
    }

    public void initView() {

    }

    public void initData() {

    }

    protected void setStatusBar() {
        // Subclasses set isStatusBar false to skip status bar styling on resume.
        if (isStatusBar) {
            UIUtil.setStatus(activity, true, statusBarView); //添加此代码状态栏文字就跟着变化
        }
    }

    public LinearLayout getLl_top() {
        return ll_top;
    }

    public View getStatusBarView() {
        return statusBarView;
    }

    public void rightClick() {

    }

    public void leftClick() {
        finish();
    }

    public void putAsyncTask(AsyncTask<String, Void, Object> asyncTask) {
        mAsyncTasks.add(asyncTask);
    }

    /**
     * Null entries and tasks already cancelled are skipped; cancel(true) may interrupt a running
     * task, and the list is emptied afterwards.
     */
    public void clearAsyncTask() {
        for (AsyncTask asyncTask : mAsyncTasks) {
            if (asyncTask != null && !asyncTask.isCancelled()) {
                asyncTask.cancel(true);
            }
        }
        mAsyncTasks.clear();
    }

    public void addUdpHttp(long requestId) {
        udpHttp.add(requestId);
    }

    public void clearUdpHttp() {
        // For each id a cancel command is sent to the net SDK, then the id is removed from the
        // callback and dialog maps of AtNetSdkServiceStub.
        for (long id : udpHttp) {
            StnLogic.lksudprequest(AtNetSdkServiceStub.CMD_REQUEST_CANCEL, String.valueOf(id));
            AtNetSdkServiceStub.deleteBackMap(id);
            AtNetSdkServiceStub.deleteDialogMap(id, true);
        }
        udpHttp.clear();
    }

    public void initListener() {

    }

    /**
     * Requires the layout to contain ll_load; unlike setContentView, these three methods do not
     * check for null.
     */
    public void requestSuccess() {
        ll_load.setVisibility(View.GONE);
    }

    public void initRequest() {

    }

    /**
     * Swaps the overlay's content for the loading view without changing its visibility.
     */
    public void requestLoading() {
        ll_load.removeAllViews();
        ll_load.addView(RecyclerUtils.getLoading_view(activity));
    }

    public void requestFail(String info) {
        ll_load.removeAllViews();
        // The failure view's retry runs initRequest, so subclasses put their first request there
        // to make retry work.
        ll_load.addView(RecyclerUtils.getFailload_view(info, activity, new RecyclerUtils.RecyclerCallbackInterFace() {
            @Override
            public void retry() {
                initRequest();
            }
        }));
        ll_load.setVisibility(View.VISIBLE);
    }

    public void getGoodsInfo() {
        Timber.e("isGoods==" + PhoneApplication.getInstance().activityName + " === " + getComponentName().getClassName());
        // Runs when the app came back from the background, or when the name stored by onPause
        // compares equal with == to this class name; the two excluded screen types never read the
        // clipboard here.
        if (isGoods || PhoneApplication.getInstance().activityName == getComponentName().getClassName()) {
            if (!(activity instanceof BindAliAccountActivity) && !(activity instanceof CreateShareActivity)) {
                // Posted to the decor view so the read happens once the window is ready; if the
                // clipboard is empty it is read again after 1000 ms and then once more after
                // another 1000 ms, so at most three reads.
                activity.getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        String clipboardContent = PhoneApplication.getInstance().getClipboardContent();
                        Timber.e("isGoods2==" + clipboardContent);
                        if (StringUtils.isNotEmpty(clipboardContent)) {
                            // The three screen types named here, with isShowDialog set, get a
                            // floating media window; any other screen sends a goods lookup whose
                            // id is tracked for cancellation.
                            if (isShowDialog && (activity instanceof SendMsgActivity || activity instanceof AddressAddActivity || activity instanceof WebActivity)) {
                                FloatWindow.getInstance().createMediaWindow(BaseActivity.this, clipboardContent);
                            } else {
                                addUdpHttp(TaoGoodsInfoUdp.getInstance().getTaoGoodsInfo(clipboardContent, BaseActivity.this, false, new DialogListener() {
                                    @Override
                                    public void setDialog(AlertDialog dialog) {
                                        // Only one lookup dialog is kept: a still-showing earlier
                                        // one is dismissed before the new one is stored.
                                        if (alertDialog != null && alertDialog.isShowing()) {
                                            alertDialog.dismiss();
                                        }
                                        alertDialog = dialog;
                                    }
                                }));
                            }

                        } else {
                            activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    String clipboardContent1 = PhoneApplication.getInstance().getClipboardContent();
                                    Timber.e("isGoods2==" + clipboardContent1);
                                    if (StringUtils.isNotEmpty(clipboardContent1)) {
                                        if (isShowDialog && (activity instanceof SendMsgActivity || activity instanceof AddressAddActivity || activity instanceof WebActivity)) {
                                            FloatWindow.getInstance().createMediaWindow(BaseActivity.this, clipboardContent1);
                                        } else {
                                            addUdpHttp(TaoGoodsInfoUdp.getInstance().getTaoGoodsInfo(clipboardContent1, BaseActivity.this, false, new DialogListener() {
                                                @Override
                                                public void setDialog(AlertDialog dialog) {
                                                    if (alertDialog != null && alertDialog.isShowing()) {
                                                        alertDialog.dismiss();
                                                    }
                                                    alertDialog = dialog;
                                                }
                                            }));
                                        }
                                    } else {
                                        activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                String clipboardContent1 = PhoneApplication.getInstance().getClipboardContent();
                                                Timber.e("isGoods2==" + clipboardContent1);
                                                if (StringUtils.isNotEmpty(clipboardContent1)) {
                                                    if (isShowDialog && (activity instanceof SendMsgActivity || activity instanceof AddressAddActivity || activity instanceof WebActivity)) {
                                                        FloatWindow.getInstance().createMediaWindow(BaseActivity.this, clipboardContent1);
                                                    } else {
                                                        addUdpHttp(TaoGoodsInfoUdp.getInstance().getTaoGoodsInfo(clipboardContent1, BaseActivity.this, false, new DialogListener() {
                                                            @Override
                                                            public void setDialog(AlertDialog dialog) {
                                                                if (alertDialog != null && alertDialog.isShowing()) {
                                                                    alertDialog.dismiss();
                                                                }
                                                                alertDialog = dialog;
                                                            }
                                                        }));
                                                    }
                                                }
                                            }
                                        }, 1000);
                                    }
                                }
                            }, 1000);
                        }
                    }
                });
            }
        }
        // Reset synchronously, before any posted read runs, so a later resume needs a new trip to
        // the background.
        isGoods = false;
    }

    @Override
    protected void onDestroy() {
        // Pending tasks and requests are cancelled before the base class tears the activity down.
        clearAsyncTask();
        clearUdpHttp();
        System.runFinalization();
        super.onDestroy();
        unregisterReceiver(mNetWorkChangReceiver);

    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    @Override
    public void onBack() {
        leftClick();
    }
}
