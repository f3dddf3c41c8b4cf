/*
 * Application class that prepares shared services when a process starts and keeps them for the
 * rest of the app. onCreate loads a native library, opens the greenDAO database, and picks a
 * Timber logging tree from the "initSDK" preference. Only in the main process does it create the
 * main-thread handler, the executors and the clipboard, read config, and schedule initSDK 500 ms
 * later. initSDK starts the network layer, loads the online user and logs it in over UDP, then
 * configures HTTP, crash reporting, the trade and map SDKs, refresh defaults and the video player.
 * daoSession is shared state that must exist before initSDK runs, and initSDK in turn supplies the
 * userEntity that invokeTaoLogin reads.
 */
package com.id10000.jdd;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.alibaba.alibclogin.AlibcLogin;
import com.alibaba.weex.plugin.loader.WeexPluginContainer;
import com.antuan.netsdk.NetSdk;
import com.antuan.netsdk.app.AppLogic;
import com.antuan.netsdk.file.FileUpload;
import com.antuan.netsdk.stn.StnLogic;
import com.baichuan.nb_trade.callback.AlibcTradeInitCallback;
import com.baichuan.nb_trade.core.AlibcTradeSDK;
import com.baichuan.nb_trade.utils.AlibcBizUtils;
import com.baidu.mapapi.SDKInitializer;
import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.id10000.jdd.db.entity.UserEntity;
import com.id10000.jdd.db.greendao.CmdReadEntityDao;
import com.id10000.jdd.db.greendao.DaoMaster;
import com.id10000.jdd.db.greendao.DaoSession;
import com.id10000.jdd.db.greendao.FriendEntityDao;
import com.id10000.jdd.db.greendao.GroupNameAddEntityDao;
import com.id10000.jdd.db.greendao.MsgEntityDao;
import com.id10000.jdd.db.greendao.MsgSystemEntityDao;
import com.id10000.jdd.db.greendao.MsgViewEntityDao;
import com.id10000.jdd.db.greendao.SearchRecordDao;
import com.id10000.jdd.db.greendao.ShopCarDao;
import com.id10000.jdd.db.greendao.TaskEntityDao;
import com.id10000.jdd.db.greendao.ToReadMarkEntityDao;
import com.id10000.jdd.db.greendao.UserEntityDao;
import com.id10000.jdd.db.greendao.ValueEntityDao;
import com.id10000.jdd.db.greendao.XemojiEntityDao;
import com.id10000.jdd.frame.common.ContentValue;
import com.id10000.jdd.frame.common.DeviceUuidFactory;
import com.id10000.jdd.frame.common.FileUtils;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.common.ValueUtils;
import com.id10000.jdd.frame.log.FileLoggingTree;
import com.id10000.jdd.frame.ui.header.SmartRefreshHeader;
import com.id10000.jdd.frame.weex.extend.ImageAdapter;
import com.id10000.jdd.frame.weex.extend.WXEventModule;
import com.id10000.jdd.udp.LoginUdp;
import com.id10000.jdd.udp.result.GoodsHtmlResult;
import com.id10000.jdd.ui.newversion.user.model.AdzonesInfo;
import com.id10000.marketing.frame.jni.AtNetSdkServiceStub;
import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.login.KeplerApiManager;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpHeaders;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.greendao.database.Database;
import org.solsalin.ClientLog;
import org.solsalin.Config;
import org.solsalin.udp.IMUdp;
import org.solsalin.udp.ReqUdp;

import timber.log.Timber;

import xyz.doikki.videoplayer.ijk.IjkPlayerFactory;
import xyz.doikki.videoplayer.player.VideoViewConfig;
import xyz.doikki.videoplayer.player.VideoViewManager;

/**
 * Extends MultiDexApplication and also installs MultiDex in attachBaseContext, so classes from
 * secondary dex files can be loaded before onCreate runs.
 */
public class PhoneApplication extends MultiDexApplication {
    /**
     * Assigned in onCreate; from then on every getInstance call returns the running application
     * object.
     */
    private static PhoneApplication application;

    private static final String TAG = "-initsdk-";

    /**
     * Returns the instance set in onCreate; if it is called earlier, it creates a plain object
     * that has no base context attached.
     */
    public static PhoneApplication getInstance() {
        if (application == null) {
            application = new PhoneApplication();
        }
        return application;
    }

    private Handler handler = null;

    /**
     * Counter used only by getGuid, which increments it before returning, so ids start at 1.
     */
    private long guid = 0;
    public int nettype = 0;
    public boolean cancelDownload = true;
    public boolean taoLogin = false;

    /**
     * Default value, replaced in updateinitserver by the integer parsed from R.string.devEnv and
     * then passed to StnLogic.setDevEnviroment.
     */
    public int devEnv = 2;

    public String js_coupon = "";	// 优惠券js
    public String js_detail = "";	// 优惠券商品详情js

    public Map<String, GoodsHtmlResult> goodsHtmlMap = new HashMap<>();

    /**
     * 本地热更地址
     */
    public String file_url;
    /**
     * 线上日志地址
     */
    public String log_url;
    public String fileServer;

    public String aboutid_version = null;
    public String mac = "";
    /**
     * Filled by addActivity and emptied by destroyActivity; it holds strong references until
     * destroyActivity clears it.
     */
    public List<Activity> activityList = new ArrayList<Activity>();

    public String activityName = "";
    public String cityCode = "";

    /**
     * Set by initDatabase at the start of onCreate; initSDK, invokeTaoLogin and getDaoSession all
     * rely on it being non-null.
     */
    private DaoSession daoSession;

    /**
     * Only assigned in the main process; elsewhere it stays null, so getClipboardContent returns
     * null and clearClipboardContent does nothing.
     */
    private ClipboardManager clipboard;

    /**
     * Loaded in initSDK from the row whose online state is 0, or replaced through setUserEntity;
     * invokeTaoLogin reads it.
     */
    private UserEntity userEntity;

    public boolean isInitMobSDK = false;
    public boolean isUpdating = false;
    public boolean isInitWeex = false;
    //线程池
    public static Executor executorMian;
    /**
     * Both executors are created only in the main process and stay null in any other process.
     */
    public static Executor singleExecutor;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Loaded before anything else in onCreate, so native code is available to the SDK calls
        // that follow.
        System.loadLibrary("msaoaidsec");
        // Set before getInstance is used on the next lines, so those calls get this object rather
        // than a new one.
        application = this;

        log_url = getResources().getString(R.string.log_url);
        file_url = getResources().getString(R.string.file_url);
        // Opened before any SDK setup because initSDK queries daoSession straight away.
        initDatabase();
        // The preference is read as a long with default 0; only the value 1 selects file logging
        // plus ClientLog, and any other value falls back to the debug tree.
        if (1 == ValueUtils.getPrefsLong("initSDK", 0)) {
            Timber.plant(new FileLoggingTree());
            ClientLog.get().Logging();
        } else {
            Timber.plant(new Timber.DebugTree());
        }
        String packName = getInstance().getPackageName();
        // Extra processes declared in the manifest get a name other than the package name, so they
        // skip the block below; a null name also skips it.
        String processName = getCurProcessName(this);
        // 仅在主进程中初始化
        if (processName != null && processName.equals(packName)) {
            //设置排序
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            // Created on the thread running onCreate, so posted runnables execute on the main
            // looper.
            handler = new Handler();
            // Five worker threads for parallel work; singleExecutor runs its tasks one at a time
            // in order.
            executorMian = Executors.newFixedThreadPool(5);
            singleExecutor = Executors.newSingleThreadExecutor();
            initConfig();
            clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Runs 500 ms after start. If the "jsVer" flag is set, the cached JS file is deleted
            // and the flag cleared, so the deletion happens once per flag set.
            runOnUiThreadDelay(new Runnable() {
                @Override
                public void run() {
                    if (StringUtils.getPrefsBoolean("jsVer")) {
                        FileUtils.deleteFile(ContentValue.jsFile);
                        StringUtils.setPrefsBoolean("jsVer", false);
                    }
                    // The preference is checked again when the runnable runs; if it is not 1, SDKs
                    // stay uninitialized until some other code calls initSDK.
                    if (1 == ValueUtils.getPrefsLong("initSDK", 0)) {
                        Log.e(TAG, "--initSDK--");
                        getInstance().initSDK();
                    }
                }
            }, 500);
        }
        // Runs in every process, not only the main one, and configures 20-second connect and read
        // timeouts for downloads.
        FileDownloader.setupOnApplicationOnCreate(PhoneApplication.getInstance())
                .connectionCreator(new FileDownloadUrlConnection
                        .Creator(new FileDownloadUrlConnection.Configuration()
                        .connectTimeout(20000) // set connection timeout.
                        .readTimeout(20000) // set read timeout.
                ))
                .commit();
    }

    /**
     * 初始化sdk
     */
    public void initSDK() {
        //网络模块  连接工具
        updateinitserver();
        // unique() returns null when no row has online state 0; greenDAO throws if more than one
        // row matches.
        userEntity = daoSession.getUserEntityDao().queryBuilder().where(UserEntityDao.Properties.Online_state.eq(0))
                .unique();
        // With no user or a guid of 0, only the request channel is initialized, anonymously.
        // Otherwise both UDP logins run with the user's uid before the channel is initialized with
        // that user.
        if (userEntity == null || userEntity.getGuid() == 0) {
            ReqUdp.initReq(null);
        } else {
            Log.e(TAG, "" + StringUtils.getUid());
            IMUdp.get().udpLogin();
            LoginUdp.getInstance().udpLogin(userEntity.getUid(), 1);
            ReqUdp.initReq(userEntity);
        }
        //网络请求超时和网络请求ockhttp初始化
        initLogPath();
        // Connect, read and write timeouts are each 10000 ms.
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
        builder.readTimeout(10000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(10000L, TimeUnit.MILLISECONDS);
        final HttpHeaders headers = new HttpHeaders();
        // The user-agent is computed once here from the current uid and sent as a common header on
        // every OkGo request.
        headers.put("useragent", StringUtils.getUseragent(StringUtils.getUid() + ""));
        // Caching is disabled (NO_CACHE, cache time -1), and each failed request is retried up to
        // 3 times.
        OkGo.getInstance().init(this)
                .setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(-1)
                .setRetryCount(3)
                .addCommonHeaders(headers);

        /**
         * bugly 初始化
         */
        CrashReport.initCrashReport(getApplicationContext(), getResources().getString(R.string.bugly_appid), false);
        registerThirdInstance();
        /**
         * 阿里百川 初始化，淘宝登录相关
         */
        Map<String, Object> exParams = new HashMap<>(16);
        //设置超时时间，参数单位毫秒(ms)
        exParams.put("timeout", 5000);
        Log.e(TAG, "--AlibcTradeSDK 开始初始化--" + getPackageName() + "***" + AlibcBizUtils.getProcessName(this));
        // Initialization is asynchronous with a 5000 ms timeout. taoLogin keeps its previous value
        // until onSuccess calls invokeTaoLogin, and that call is skipped when no user was loaded.
        AlibcTradeSDK.init(this, exParams, new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
                Log.e(TAG, "--AlibcTradeSDK 初始化成功--");
                if (userEntity != null) {
                    invokeTaoLogin();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.e(TAG, "初始化失败,错误码=" + code + " / 错误消息=" + msg);
            }
        }, AlibcTradeSDK.InitStrategy.INIT);

        /**
         * 京东 初始化
         */
        KeplerApiManager.asyncInitSdk(this, getResources().getString(R.string.jd_appkey),
                getResources().getString(R.string.jd_secretkey),
                new AsyncInitListener() {
                    // Both callbacks only log; the rest of initSDK does not wait for this result.
                    @Override
                    public void onSuccess() {//初始化成功以后
                        Log.e(TAG, "--jd SDK init Success--");
                    }

                    @Override
                    public void onFailure() {
                        Log.e(TAG, "--jd SDK init failure--");
                    }
                });
        //x5内核
        initX5Environment();

        // Initializes the Baidu map SDK with the application instance.
        SDKInitializer.initialize(PhoneApplication.getInstance()) ;
        // Static default, so every SmartRefreshLayout created afterwards uses SmartRefreshHeader
        // unless it sets its own.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new SmartRefreshHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                // Footer with a 20-unit drawable, 12-unit title text and a finish duration of 0,
                // so it disappears without delay.
                return new ClassicsFooter(context).setDrawableSize(20).setTextSizeTitle(12).setFinishDuration(0);
            }
        });

        //播放器配置，注意：此为全局配置
        VideoViewManager.setConfig(VideoViewConfig.newBuilder()
                //设置禁用日志
                .setLogEnabled(false)
                .setPlayerFactory(IjkPlayerFactory.create())
                .build());
    }

    /**
     * Derives taoLogin from userEntity. The flag is false when the user has no "TB" adzone entry,
     * when the trade login reports not logged in, or when both special_id and relation_id are
     * empty; otherwise it is true. With a null user the flag is left unchanged.
     */
    public void invokeTaoLogin() {
        if (userEntity != null) {
            Map<String, AdzonesInfo> adzones_info = userEntity.getAdzones_info();
            if (adzones_info == null || adzones_info.get("TB") == null) {
                taoLogin = false;
            } else {
                AdzonesInfo adzonesInfo = adzones_info.get("TB");
                if (AlibcLogin.getInstance().isLogin()) {
                    if (TextUtils.isEmpty(adzonesInfo.special_id) && TextUtils.isEmpty(adzonesInfo.relation_id)) {
                        taoLogin = false;
                    } else {
                        // The current time is stored only while tao_login_time is empty, so the
                        // first successful check is kept. For example, a first call stores the
                        // current millis, updates the row and broadcasts type 0, and later calls
                        // only set taoLogin.
                        if (TextUtils.isEmpty(userEntity.getTao_login_time())) {
                            userEntity.setTao_login_time(System.currentTimeMillis() + "");
                            daoSession.getUserEntityDao().update(userEntity);
                            Log.e(TAG, "local ali auth time " + userEntity.getTao_login_time());
                            Intent outIntent = new Intent();
                            outIntent.setAction("com.id10000.jdd.ui.MainActivity.UserInfoBroadcast");
                            outIntent.putExtra("type", 0);
                            sendBroadcast(outIntent);
                        }
                        taoLogin = true;
                    }
                } else {
                    taoLogin = false;
                }
            }
        }
        Log.i("TaoLogin", "---" + taoLogin + "---");
    }

    /**
     * Creates the log directory and any missing parents; the result of mkdirs is not checked.
     */
    public void initLogPath() {
        File file = new File(ContentValue.LOG_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * The flag is set before the engine initializes, so every later call returns immediately, even
     * while or after the first one runs.
     */
    public void initWeex() {
        if (!isInitWeex) {
            isInitWeex = true;
            WXSDKEngine.addCustomOptions("appName", "WXSample");
            WXSDKEngine.addCustomOptions("appGroup", "WXApp");
            WXSDKEngine.initialize(this,
                    new InitConfig.Builder()
                            .setImgAdapter(new ImageAdapter())
                            .build()
            );
            try {
                // registerModule declares WXException; it is printed and plugin loading still
                // continues.
                WXSDKEngine.registerModule("event", WXEventModule.class);
            } catch (WXException e) {
                e.printStackTrace();
            }
            WeexPluginContainer.loadAll(this);
        }
    }

    public void initDatabase() {
        // Database file "jdd-db" with the default cursor factory.
        MySQLiteOpenHelper mySQLiteOpenHelper = new MySQLiteOpenHelper(this, "jdd-db", null);
        // Opening a writable database triggers creation or onUpgrade when the schema version
        // changes.
        Database db = mySQLiteOpenHelper.getWritableDb();
        DaoSession daoSession = new DaoMaster(db).newSession();
        setDaoSession(daoSession);
    }

    public void updateinitserver() {
        // The network type from UIUtil.setnet is logged and later sent to lksudprequest as the
        // text "type,", for example "1,".
        int type = UIUtil.setnet();
        Log.e("网路类型", "登录" + type);
        NetSdk.init(getApplicationContext(), new Handler(Looper.getMainLooper()));
        // Integer.parseInt throws NumberFormatException if the resource is not plain integer text.
        devEnv = Integer.parseInt(getResources().getString(R.string.devEnv));
        // One stub instance receives callbacks from AppLogic, StnLogic and FileUpload, so they
        // share its state.
        AtNetSdkServiceStub atNetSdkServiceStub = new AtNetSdkServiceStub();
        AppLogic.setCallBack(atNetSdkServiceStub);
        StnLogic.setDevEnviroment(devEnv, 5);
        StnLogic.setCallBack(atNetSdkServiceStub);
        FileUpload.setCallBack(atNetSdkServiceStub);
        // Started only after the environment and callbacks are set, then the first request (code
        // 8010) is sent.
        StnLogic.startServer();
        StnLogic.lksudprequest(8010, type + ",");
        Config.setProject("AT_JDD");
        Config.setEnv(getResources().getString(R.string.env));
    }

    /**
     * On a version change, onUpgrade passes the listed DAO classes to MigrationHelper, which
     * rebuilds their tables and carries over the existing rows.
     */
    public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {

        public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            //更新表结构
            MigrationHelper.migrate(db, TaskEntityDao.class, GroupNameAddEntityDao.class, ValueEntityDao.class,
                    MsgSystemEntityDao.class, SearchRecordDao.class, ShopCarDao.class,UserEntityDao.class, MsgViewEntityDao.class,MsgEntityDao.class, FriendEntityDao.class,
                    XemojiEntityDao.class,ToReadMarkEntityDao.class,CmdReadEntityDao.class);
        }
    }
    /**
     * Returns the trimmed text of the first clip item, but only when "initSDK" is 1. It returns
     * null if there is no clipboard, no clip or empty text; whitespace-only text such as "  "
     * becomes "".
     */
    public String getClipboardContent() {
        if (1 == ValueUtils.getPrefsLong("initSDK", 0)) {
            if (null != clipboard && clipboard.hasPrimaryClip()) {
                ClipData clipData = clipboard.getPrimaryClip();
                if (null != clipData && clipData.getItemCount() > 0) {
                    CharSequence cs = clipData.getItemAt(0).getText();
                    if (!TextUtils.isEmpty(cs)) {
                        return cs.toString().trim();
                    }
                }
            }
        }
        return null;
    }
    public ClipboardManager getClipboard() {
        return clipboard;
    }
    /**
     * Replaces the clip with empty plain text, so a later getClipboardContent returns null.
     */
    public void clearClipboardContent() {
        if (null != clipboard) {
            clipboard.setPrimaryClip(ClipData.newPlainText(null, ""));
        }
    }
    public DaoSession getDaoSession() {
        return daoSession;
    }

    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public UserEntity getUserEntity() {
        return userEntity;
    }

    /**
     * Also reports the uid as the crash-report user id; passing null clears the field but leaves
     * the last reported id unchanged.
     */
    public void setUserEntity(UserEntity userEntity) {
        this.userEntity = userEntity;
        if (null != userEntity) {
            CrashReport.setUserId(String.valueOf(userEntity.getUid()));
        }
    }

    /**
     * Posts through the handler created in onCreate, which exists only in the main process.
     */
    public void runOnUiThread(Runnable action) {
        handler.post(action);
    }
    public void runOnUiThreadDelay(Runnable action, long delayMillis) {
        handler.postDelayed(action, delayMillis);
    }
    /**
     * Pre-increments the counter: the first call returns 1, the second 2.
     */
    public long getGuid() {
        guid++;
        return guid;
    }

    /**
     * Uses the external cache when storage is mounted or not removable, otherwise the internal
     * cache, and appends dirName; "img" becomes "<cache>/img".
     */
    public static String getCacheDir(Context context, String dirName) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath + File.separator + dirName;
    }
    /**
     * Called in onCreate before the deferred initSDK, so the version name and file server are
     * ready when the SDKs start.
     */
    public void initConfig() {
        aboutid_version = getVersionName();
        fileServer = getResources().getString(R.string.fileServer);
    }
    /**
     * 获取当前版本号
     */
    public String getVersionName() {
        // Returns the versionName of this package, or null if the package manager cannot find it.
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            return packInfo.versionName;
        } catch (PackageManager.NameNotFoundException err) {
        }
        return null;
    }

    /**
     * Scans running processes for the current pid and returns its name; with no match or no
     * ActivityManager it returns null, and onCreate then skips main-process setup.
     */
    private String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return null;
    }

    /**
     * Computed from DeviceUuidFactory on first use while mac is empty, then cached in the field.
     */
    public String getMac() {
        if (!StringUtils.isNotEmpty(mac)) {
            mac = new DeviceUuidFactory(this).getDeviceUuid();
        }
        return mac;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * Finishes every tracked activity not already finishing, then clears the list.
     */
    public void destroyActivity() {
        for (Activity ac : activityList) {
            if (!ac.isFinishing()) {
                ac.finish();
            }
        }
        activityList.clear();
    }

    /**
     * 预留三方SDK初始化
     */
    private void registerThirdInstance() {

    }
    /**
     * x5内核
     */
    public void initX5Environment() {


    }
}
