/*
 * Static helpers for a shopping client. They show centred toasts on the main thread and build
 * themed dialogs for goods, clipboard text, permissions and app updates. They also route goods and
 * banner links to in-app screens or to store SDKs, style the system bars, size images, and run a
 * resumable self-update download. Most helpers read shared state on PhoneApplication: the cached
 * UserEntity, the DaoSession, nettype, and the isUpdating and cancelDownload flags. Buy, share and
 * bargain actions first pass the needLogin and needTaoAuth gates. The instance fields serve only
 * the update flow: versionUpgrades stores its views in fields, download reports to mHandler on the
 * main looper with what codes 1 (progress), 2 (done) and 3 (failed), and mHandler writes back into
 * those views, so versionUpgrades must run on the same instance first.
 */
package com.id10000.jdd.frame.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.alibclogin.AlibcLogin;
import com.alibaba.alibcprotocol.param.AlibcBizParams;
import com.alibaba.alibcprotocol.param.AlibcDegradeType;
import com.alibaba.alibcprotocol.param.AlibcShowParams;
import com.alibaba.alibcprotocol.param.OpenType;
import com.antuan.netsdk.stn.StnLogic;
import com.baichuan.nb_trade.AlibcTrade;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.adapter.newversion.DiscountSimilarRecommendListAdapter;
import com.id10000.jdd.db.entity.FriendEntity;
import com.id10000.jdd.db.entity.MsgEntity;
import com.id10000.jdd.db.entity.SearchRecord;
import com.id10000.jdd.db.entity.UserEntity;
import com.id10000.jdd.db.greendao.DaoSession;
import com.id10000.jdd.db.greendao.FriendEntityDao;
import com.id10000.jdd.db.greendao.SearchRecordDao;
import com.id10000.jdd.frame.permission.PermissionConstants;
import com.id10000.jdd.frame.permission.PermissionHelper;
import com.id10000.jdd.frame.permission.inface.PermissionInface;
import com.id10000.jdd.frame.ui.ElideTextView;
import com.id10000.jdd.frame.ui.header.RefreshLoadingView;
import com.id10000.jdd.frame.ui.span.CenterAlignImageSpan;
import com.id10000.jdd.listener.PermissionsListener;
import com.id10000.jdd.udp.LoginUdp;
import com.id10000.jdd.udp.MsgUdp;
import com.id10000.jdd.udp.NexusUdp;
import com.id10000.jdd.ui.MainActivity;
import com.id10000.jdd.ui.WebActivity;
import com.id10000.jdd.ui.app.AppActivity;
import com.id10000.jdd.ui.bargain.BargainIngActivity;
import com.id10000.jdd.ui.image.PreviewImageActivity;
import com.id10000.jdd.ui.main.model.AppTradeCallback;
import com.id10000.jdd.ui.main.model.GoodsInfo;
import com.id10000.jdd.ui.newversion.goods.GoodsDetailActivity;
import com.id10000.jdd.ui.newversion.main.SuperRebateActivity;
import com.id10000.jdd.ui.newversion.main.model.BannerJump;
import com.id10000.jdd.ui.newversion.main.model.BannerModel;
import com.id10000.jdd.ui.newversion.main.model.ShopUrlModel;
import com.id10000.jdd.ui.newversion.search.SearchRecordActivity;
import com.id10000.jdd.ui.newversion.search.SearchResultActivity;
import com.id10000.jdd.ui.newversion.user.BindAliAccountActivity;
import com.id10000.jdd.ui.newversion.user.CreateShareActivity;
import com.id10000.jdd.ui.newversion.user.IncomeActivity;
import com.id10000.jdd.ui.newversion.user.MyOrderActivity;
import com.id10000.jdd.ui.newversion.user.model.AdzonesInfo;
import com.id10000.jdd.ui.newversion.user.model.ShareInfo;
import com.id10000.jdd.ui.newversion.zdd.ZddExamineActivity;
import com.id10000.jdd.ui.register.JVerificationUtils;
import com.id10000.jdd.ui.setting.FeedbackActivity;
import com.id10000.jdd.ui.setting.SetUserInfoActivity;
import com.id10000.jdd.ui.sweep.SweepActivity;
import com.id10000.jdd.ui.team.AssociateInviterActivity;
import com.id10000.jdd.ui.team.InviteActivity;
import com.id10000.jdd.ui.team.MyTeamActivity;
import com.id10000.jdd.ui.weex.WXPageActivity;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.Listener.OpenSchemeCallback;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.tbruyelle.rxpermissions3.Permission;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * @描述：界面辅助工具。
 */
public class UIUtil {


    private static UIUtil util;
    /**
     * Last download percent shown. download resets it and seeds it from the resumed size, while
     * mHandler only ever moves it upward.
     */
    private int progress = 0;
    /**
     * These views are captured by versionUpgrades from its dialog layout and later updated by
     * mHandler, so they stay null until versionUpgrades has run on this instance.
     */
    private TextView b_upgrade;
    private ProgressBar pb_update_progress;
    private TextView tv_progress;
    /**
     * Holds the dialog built by createDialogDiscounts14 while it is showing; its dismiss listener
     * clears the field again, so at most one such dialog is tracked at a time.
     */
    public static AlertDialog dialog;

    public static UIUtil getInstance() {
        if (util == null) {
            return new UIUtil();
        }
        return util;
    }


    /**
     * Shows a centred toast of a string resource through the application context. Toast needs a
     * thread with a Looper, so a call from any other thread is reposted through
     * PhoneApplication.runOnUiThread instead of being shown directly.
     */
    public static void toastById(final int stringId, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast toast = Toast.makeText(PhoneApplication.getInstance(), stringId, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            PhoneApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(PhoneApplication.getInstance(), stringId, duration);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
        }
    }

    /**
     * Same as the overload above, with Toast.LENGTH_SHORT fixed as the duration.
     */
    public static void toastById(final int stringId) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast toast = Toast.makeText(PhoneApplication.getInstance(), stringId, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            PhoneApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(PhoneApplication.getInstance(), stringId, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
        }
    }

    /**
     * Text version of toastById: the parameter named stringId carries the message text itself, not
     * a resource id.
     */
    public static void toastByText(final String stringId, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast toast = Toast.makeText(PhoneApplication.getInstance(), stringId, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            PhoneApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(PhoneApplication.getInstance(), stringId, duration);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
        }
    }

    /**
     * Short centred text toast, reposted to the main thread when called from a background thread.
     */
    public static void toastByText(final String stringId) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast toast = Toast.makeText(PhoneApplication.getInstance(), stringId, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            PhoneApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(PhoneApplication.getInstance(), stringId, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
        }
    }

    /**
     * Uses the caller's context instead of the application; a null context shows nothing,
     * whichever thread the call comes from.
     */
    public static void toastById(final Context context, final int stringId, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (context != null) {
                Toast toast = Toast.makeText(context, stringId, duration);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else {
            PhoneApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (context != null) {
                        Toast toast = Toast.makeText(context, stringId, duration);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            });
        }
    }

    /**
     * Text version of the context overload; a null context is ignored on both paths.
     */
    public static void toastByText(final Context context, final String stringId, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (context != null) {
                Toast toast = Toast.makeText(context, stringId, duration);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else {
            PhoneApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (context != null) {
                        Toast toast = Toast.makeText(context, stringId, duration);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            });
        }
    }

    /**
     * One-button notice: dialog_alert5 with the R.string.tip title and the given message centred.
     * The confirm button only dismisses, and touching outside or pressing back closes it too.
     */
    public static void createTipDialog(final Context context, String str) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_alert5, null);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_message = view.findViewById(R.id.message);
        TextView tv_sure = view.findViewById(R.id.sureBT);
        tv_title.setText(context.getResources().getString(R.string.tip));
        tv_message.setText(str);
        tv_message.setGravity(Gravity.CENTER);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // show() has to come before setContentView, because AlertDialog installs its own layout
        // the first time it is shown and would replace content set earlier. Gravity and size are
        // then applied to the window that now exists.
        dialog.show();
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Inflates the given layout into a MyDialog-themed dialog and returns it already shown with
     * that content, so callers can use dialog.findViewById at once. Outside touches do not close
     * it, but back does.
     */
    public static AlertDialog createAlertDialog(final Context context, int id) {
        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.MyDialog)).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(id, null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * Returns a spinner dialog in the NoBackGroundDialog style that is already showing. The caller
     * owns it and must dismiss it; back also cancels it.
     */
    public static AlertDialog createCommonProgressDialog(final Context context) {
        final AlertDialog dialog = new AlertDialog.Builder(context,
                R.style.NoBackGroundDialog).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_progress_common, null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * Same as the one-argument version, but uses dialog_progress_common_text and writes title into
     * its tv_title.
     */
    public static AlertDialog createCommonProgressDialog(final Context context, String title) {
        final AlertDialog dialog = new AlertDialog.Builder(context,
                R.style.NoBackGroundDialog).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_progress_common_text, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * Hides the keyboard through the window token of the activity's focused view; with nothing
     * focused there is no token and nothing happens. HIDE_NOT_ALWAYS leaves a keyboard that was
     * forced open.
     */
    public static void hideSoftKeyboard(Activity context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && context.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Asks the input method to show for et with no flags; the request only takes effect when et is
     * attached and able to take focus.
     */
    public static void openSoftKeyboard(EditText et) {
        InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(et, 0);
        }
    }

    /**
     * Defers openSoftKeyboard by 100 ms through PhoneApplication.runOnUiThreadDelay, giving a
     * newly shown view time to attach and take focus first.
     */
    public static void openSoftKeyboardDelay(final EditText et) {
        PhoneApplication.getInstance().runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                openSoftKeyboard(et);
            }
        }, 100);

    }

    /**
     * Hides the keyboard with et's own window token, so it works whether or not et currently has
     * focus, as long as et is attached.
     */
    public static void closeSoftKeyboard(Activity context, EditText et) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        }
    }

    /**
     * Classifies the active connection and also stores the result in PhoneApplication.nettype. It
     * gives 0 for none, unknown or any error, 1 for Wi-Fi, and 2, 3 or 4 for mobile, by radio
     * subtype. A subtype absent from the switch stays 0.
     */
    public static int setnet() {
        int nettype = 0;
        try {
            ConnectivityManager cm = (ConnectivityManager) PhoneApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                // getActiveNetworkInfo returns null when there is no default network, which leaves
                // the value at 0.
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info != null) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        nettype = 1;
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        // Grouping used here: 1xRTT, CDMA, EDGE, GPRS and IDEN give 2; EVDO 0/A/B,
                        // HSDPA, HSPA, HSPAP, HSUPA, UMTS and EHRPD give 3; LTE gives 4.
                        switch (info.getSubtype()) {
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                                nettype = 2;
                                break;
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                                nettype = 2;
                                break;
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                                nettype = 2;
                                break;
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                nettype = 3;
                                break;
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                nettype = 3;
                                break;
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                nettype = 3;
                                break;
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                                nettype = 2;
                                break;
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                                nettype = 3;
                                break;
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                                nettype = 3;
                                break;
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                                nettype = 3;
                                break;
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                                nettype = 3;
                                break;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                nettype = 4;
                                break;
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                                nettype = 3;
                                break;
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                                nettype = 3;
                                break;
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                                nettype = 2;
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Written even after an exception, so nettype always reflects the latest call.
        PhoneApplication.getInstance().nettype = nettype;
        return nettype;
    }

    /**
     * True only when the active network is Wi-Fi; with no active network the result is false.
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * Builds a UserEntity from the login JSON and applies side effects: cart state and note go to
     * preferences, the application's user is set when none is cached, and a customer-service
     * contact with a welcome message is stored. Any exception is reported to CrashReport and gives
     * null.
     */
    public static UserEntity jsonUser(JSONObject json) {
        UserEntity userEntity = null;
        try {
            userEntity = new UserEntity();
            // The opt* calls fall back to defaults for absent keys, so only the getJSONObject
            // lookups can make parsing fail.
            userEntity.setUid(json.optLong("uid", 0));
            userEntity.setAccount(json.optString("account", ""));
            userEntity.setAvatarUrl(json.optString("avatarurl", ""));
            userEntity.setBalance(json.optString("balance"));
            userEntity.setBinded(json.optInt("binded", 0));
            userEntity.setFreeze(json.optString("freeze"));
            userEntity.setTotal_grant(json.optString("total_grant"));
            userEntity.setTotal_estimate(json.optString("total_estimate"));
            userEntity.setCtype(json.optInt("ctype", 0));
            userEntity.setPull_leve1(json.optString("pull_leve1", ""));
            userEntity.setPull_leve2(json.optString("pull_leve2", ""));
            userEntity.setPull_leve3(json.optString("pull_leve3", ""));
            userEntity.setSource(json.optInt("source", 0));
            userEntity.setState(json.optInt("state", 0));
            userEntity.setNickname(json.optString("nickname", ""));
            userEntity.setOnline_state(json.optInt("online_state"));
            userEntity.setTotal_spare(json.optString("total_spare"));
            userEntity.setCtime(json.optLong("ctime", 0));
            userEntity.setNexus_uid(json.optLong("nexus_uid", 0));
            userEntity.setGuid(json.optInt("guid", 0));
            userEntity.setSession_id(json.optString("session_id"));
            userEntity.setBrowse_num(json.optInt("browse_num", 0));
            userEntity.setFavorites_num(json.optInt("favorites_num", 0));
            // adzones_info with both a PDD and a TB object is required. getJSONObject throws when
            // any of them is absent, which lands in the catch and returns null before anything is
            // stored.
            JSONObject object = json.getJSONObject("adzones_info");
            Map<String, AdzonesInfo> map = new HashMap<>();
            JSONObject pdd = object.getJSONObject("PDD");
            JSONObject tb = object.getJSONObject("TB");
            // Only the TB entry carries relation_id and special_id, which needTaoAuth,
            // shareNeedTaoAuth and isAuthorize test later.
            AdzonesInfo pddAdzones = new AdzonesInfo();
            pddAdzones.adzoneid = pdd.optString("adzoneid", "");
            pddAdzones.pid = pdd.optString("pid", "");
            pddAdzones.siteid = pdd.optString("siteid", "");
            map.put("PDD", pddAdzones);
            AdzonesInfo tbAdzones = new AdzonesInfo();
            tbAdzones.adzoneid = tb.optString("adzoneid", "");
            tbAdzones.app_key = tb.optString("app_key", "");
            tbAdzones.pid = tb.optString("pid", "");
            tbAdzones.relation_adzone_id = tb.optString("relation_adzone_id", "");
            tbAdzones.relation_id = tb.optString("relation_id", "");
            tbAdzones.siteid = tb.optString("siteid", "");
            tbAdzones.special_id = tb.optString("special_id", "");
            tbAdzones.user_id = tb.optString("user_id", "");
            map.put("TB", tbAdzones);
            userEntity.setAdzones_info(map);
            // isNull is true both for an absent key and for JSON null, so pay_info and
            // show_function are optional.
            if (!json.isNull("pay_info")) {
                JSONObject pay = json.getJSONObject("pay_info");
                userEntity.setPayment_name(pay.optString("payment_name", ""));
                userEntity.setPayment_account(pay.optString("payment_account", ""));
            }
            if (!json.isNull("show_function")) {
                JSONObject fun = json.getJSONObject("show_function");
                if (!fun.isNull("cart")) {
                    JSONObject cart = fun.getJSONObject("cart");
                    String state = cart.optString("state", "");
                    String note = cart.optString("note", "");
                    // Cart state and note are kept in preferences rather than on the entity.
                    ValueUtils.setPrefsString("shop_cart_state", state);
                    ValueUtils.setPrefsString("shop_cart_note", note);
                }
            }
            // A user already cached on the application is left in place; this parse only fills an
            // empty cache.
            if (PhoneApplication.getInstance().getUserEntity() == null) {
                PhoneApplication.getInstance().setUserEntity(userEntity);
            }
            // official_kf is optional; a gid of 0 or less skips the whole contact setup.
            JSONObject service = json.optJSONObject("official_kf");
            if (service != null) {
                long gid = service.optLong("gid");
                if (gid > 0) {
                    long uid = service.optLong("uid");
                    String nickname = service.optString("nickname");
                    String contact_tel = service.optString("contact_tel");
                    String image = service.optString("image");
                    // The contact id is saved in preferences under "gid", and an unviewed chat
                    // entry is registered with DataCache.
                    ValueUtils.setPrefsLong("gid", gid);
                    DataCache.get().addMsgUnview(nickname, image, "", gid, 0, 0, 0);
                    // Looks up the friend row for this user's guid and the contact id. limit(1)
                    // keeps unique() from failing when duplicate rows exist.
                    FriendEntity friendEntity = PhoneApplication.getInstance().getDaoSession().getFriendEntityDao().queryBuilder().
                            where(FriendEntityDao.Properties.Uid.eq(userEntity.getGuid()),
                            FriendEntityDao.Properties.Fid.eq(gid)).limit(1).unique();
                    // Existing row: its image, phone, nickname and fid are refreshed and updated
                    // in place.
                    if (friendEntity != null) {
                        friendEntity.setImage(image);
                        friendEntity.setContact_tel(contact_tel);
                        friendEntity.setNickName(nickname);
                        friendEntity.setFid(gid);
                        PhoneApplication.getInstance().getDaoSession().update(friendEntity);
                    } else {
                        // New row: the contact is inserted, followed by a welcome text message
                        // from the service uid addressed to this user.
                        FriendEntity entity = new FriendEntity();
                        entity.setImage(image);
                        entity.setContact_tel(contact_tel);
                        entity.setNickName(nickname);
                        entity.setFid(gid);
                        entity.setUid(userEntity.getGuid());
                        PhoneApplication.getInstance().getDaoSession().insert(entity);
                        //透传欢迎消息
                        MsgEntity msgEntity = new MsgEntity();
                        msgEntity.setUid(userEntity.getGuid());
                        msgEntity.setSrcId(uid);
                        msgEntity.setFid(entity.getFid());
                        msgEntity.setMsgType(203);
                        msgEntity.setType(0);
                        // The message guid combines owner and contact ids through
                        // StringUtils.newGuid; the stored payload comes from MsgUdp.doMsgText over
                        // the same text kept in content.
                        msgEntity.setGuid(StringUtils.newGuid(entity.getUid(), entity.getFid()));
                        msgEntity.setTime(System.currentTimeMillis());
                        msgEntity.setMsgData(MsgUdp.get().doMsgText("您好，欢迎使用捡豆豆，我是您的专属客服，在使用过程中如有什么问题可随时与我进行沟通！"));
                        msgEntity.setContent("您好，欢迎使用捡豆豆，我是您的专属客服，在使用过程中如有什么问题可随时与我进行沟通！");
                        PhoneApplication.getInstance().getDaoSession().getMsgEntityDao().insert(msgEntity);
                        // Registers the welcome message with DataCache as one unviewed item at its
                        // timestamp.
                        DataCache.get().addMsgUnview(msgEntity.getFid(), msgEntity.getContent(),
                                msgEntity.getGuid(), 1, msgEntity.getTime());
                    }
                }
            }
            userEntity.setWithdrawable_cash(json.optString("withdrawable_cash"));
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
            userEntity = null;
        }
        return userEntity;
    }

    /**
     * True when the package manager knows packageName; null or empty names give false without a
     * lookup. GET_UNINSTALLED_PACKAGES also counts packages that were removed but kept their data.
     */
    public static boolean checkPackage(Context context, String packageName) {
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        // Lookups are serialised on the application object, so concurrent callers take turns.
        synchronized (PhoneApplication.getInstance()) {
            try {
                context.getPackageManager().getApplicationInfo(
                        packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the cached user. On an empty cache it loads the first UserEntity row from the
     * database and caches it for later calls; an empty table gives null.
     */
    public static UserEntity getUserEntity() {
        UserEntity userEntity = PhoneApplication.getInstance().getUserEntity();
        if (userEntity == null) {
            DaoSession session = PhoneApplication.getInstance().getDaoSession();
            List<UserEntity> list = session.getUserEntityDao().loadAll();
            if (list != null && list.size() > 0) {
                userEntity = list.get(0);
                PhoneApplication.getInstance().setUserEntity(userEntity);
            }
        }
        return userEntity;
    }


    /**
     * Goods dialog for a recognised item. It shows a title badge, price, monthly sales, and coupon
     * and share-earning blocks chosen from coupon_price and max_commission_price, with detail,
     * buy, share, bargain and close actions. The image box is sized to three quarters of the
     * screen width before and after Glide delivers the picture.
     */
    public static AlertDialog createDialogDiscounts2(final GoodsInfo goodsInfo, Activity activity) {
        //清除剪贴板
        PhoneApplication.getInstance().clearClipboardContent();
        AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(
                activity, R.style.MyDialog)).create();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_discounts2, null);
        ImageView iv_sales = view.findViewById(R.id.iv_sales);
        TextView tv_title = view.findViewById(R.id.tv_title);
        ElideTextView tv_original_price = view.findViewById(R.id.tv_original_price);
        TextView tv_sale_num = view.findViewById(R.id.tv_sale_num);
        TextView tvTip = view.findViewById(R.id.tv_tip);
        LinearLayout lcCoupons = view.findViewById(R.id.ll_coupons);
        TextView tvCouponsPrice = view.findViewById(R.id.tv_coupon_price);
        LinearLayout llOriginalPrice = view.findViewById(R.id.ll_original_price);
        LinearLayout llCommission = view.findViewById(R.id.ll_commission);
        LinearLayout llShare = view.findViewById(R.id.ll_share);
        TextView tvTitleAfterCoupons = view.findViewById(R.id.tv_title_after_coupons);
        TextView tvAfterCouponsPrice = view.findViewById(R.id.tv_after_coupons_price);
        TextView tvMaxCommissionPrice = view.findViewById(R.id.tv_max_commission_price);
        TextView tva = view.findViewById(R.id.tv_getCommission);
        AlertDialog tempDialog = dialog;
        TextView detaile = view.findViewById(R.id.btn_detail);
        TextView tvShareNum = view.findViewById(R.id.tv_share_num);
        TextView tvShareMoney = view.findViewById(R.id.tv_share_money);
        TextView btnRebateBuy = view.findViewById(R.id.btn_rebate_buy);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        ScrollView svImg = view.findViewById(R.id.sv_img);
        RelativeLayout rlRedpacket = view.findViewById(R.id.rl_redpacket);
        int userType = goodsInfo.getUser_type();
        //设置商品名称文字和链接图片
        setTextImgSpan(goodsInfo.getUser_type(), goodsInfo.getTitle(), tv_title, activity);
        //修改字体
        setTextFont(tv_original_price, tvCouponsPrice, tvMaxCommissionPrice, tvAfterCouponsPrice, tvShareMoney);
        double max_commission_price = goodsInfo.getMax_commission_price();
        double coupon_price = goodsInfo.getCoupon_price();
        int finalUserType = userType;
        // price is the before-coupon price. The figure shown after coupons is price minus
        // coupon_price, e.g. 99.9 − 20 = 79.9, formatted by StringUtils.getFeeString.
        double price = goodsInfo.getPrice();
        //设置原价文字内容
        tv_original_price.setText(StringUtils.getFormatPriceString(price, false, 0.9f, 0.9f));
        //设置月销量
        if (!StringUtils.isNotEmpty(goodsInfo.getVolume()) || goodsInfo.getVolume().equals("0")) {
            tv_sale_num.setText("");
        } else {
            tv_sale_num.setText("月销  " + goodsInfo.getVolume());
        }
        //设置券后价
        tvAfterCouponsPrice.setText(StringUtils.getFeeString(price - coupon_price));
        // The share block appears only with a positive commission. Counts above 100000 are capped,
        // e.g. 250000 shows the "100000+" text.
        if (max_commission_price > 0) {
            llShare.setVisibility(View.VISIBLE);
            long shareNum = goodsInfo.getShare_num();
            tvShareNum.setText(shareNum > 100000 ? "已有100000+人分享获利" : "已有" + shareNum + "人分享获利");
            tvShareMoney.setText(StringUtils.getFormatPriceString(max_commission_price, false, 0.9f, 0.9f));
        } else {
            llShare.setVisibility(View.GONE);
        }
        // Both amounts positive shows coupon, rebate button and commission. Commission only hides
        // the coupon and before-coupon rows and shows the plain buy text. Coupon only hides the
        // commission block. Neither shows the tip, relabels the buy text and detail button, and
        // zeroes both amounts.
        if (max_commission_price > 0 && coupon_price > 0) {
            //精品优惠卷和分享赚
            lcCoupons.setVisibility(View.VISIBLE);
            btnRebateBuy.setVisibility(View.VISIBLE);
            llCommission.setVisibility(View.VISIBLE);
            tva.setVisibility(View.INVISIBLE);
            tvCouponsPrice.setText(StringUtils.getFormatPriceString(coupon_price, false, 0.9f, 0.9f));
            tvMaxCommissionPrice.setText(StringUtils.getFormatPriceString(max_commission_price, false, 0.9f, 0.9f));
            llOriginalPrice.setVisibility(View.VISIBLE);
            tvTitleAfterCoupons.setVisibility(View.VISIBLE);
        } else if (max_commission_price > 0) {
            //只显示分享赚
            lcCoupons.setVisibility(View.GONE);
            btnRebateBuy.setVisibility(View.INVISIBLE);
            llCommission.setVisibility(View.VISIBLE);
            tva.setVisibility(View.VISIBLE);
            llOriginalPrice.setVisibility(View.GONE);
            tvTitleAfterCoupons.setVisibility(View.GONE);
            tvCouponsPrice.setText("0");
            tvMaxCommissionPrice.setText(StringUtils.getFormatPriceString(max_commission_price, false, 0.9f, 0.9f));
        } else if (coupon_price > 0) {
            //只显示精品优惠卷
            lcCoupons.setVisibility(View.VISIBLE);
            btnRebateBuy.setVisibility(View.VISIBLE);
            llCommission.setVisibility(View.GONE);
            tva.setVisibility(View.INVISIBLE);
            tvCouponsPrice.setText(StringUtils.getFormatPriceString(coupon_price, false, 0.9f, 0.9f));
            tvMaxCommissionPrice.setText(StringUtils.getFormatPriceString(0, false, 0.9f, 0.9f));
            llOriginalPrice.setVisibility(View.VISIBLE);
            tvTitleAfterCoupons.setVisibility(View.VISIBLE);
        } else {
            //都隐藏
            tvTip.setVisibility(View.VISIBLE);
            llOriginalPrice.setVisibility(View.GONE);
            tvTitleAfterCoupons.setVisibility(View.GONE);
            lcCoupons.setVisibility(View.GONE);
            btnRebateBuy.setVisibility(View.INVISIBLE);
            llCommission.setVisibility(View.GONE);
            tva.setVisibility(View.VISIBLE);
            tva.setText("直接购买");
            detaile.setText("搜索同款");
            tvCouponsPrice.setText(StringUtils.getFormatPriceString(0, false, 0.9f, 0.9f));
            tvMaxCommissionPrice.setText(StringUtils.getFormatPriceString(0, false, 0.9f, 0.9f));
        }
        // The bargain entry is hidden only when is_bargain is 0; any other value keeps the
        // layout's own visibility.
        if (goodsInfo.getIs_bargain() == 0) {
            rlRedpacket.setVisibility(View.GONE);
        }
        // With either amount positive, the detail button opens GoodsDetailActivity and closes the
        // dialog. With neither, it saves the title as a search record and opens
        // SearchResultActivity with it, leaving the dialog open.
        detaile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (max_commission_price > 0 || coupon_price > 0) {
                    if (finalUserType >= 2) {
                        if (finalUserType == 2) {
                            Intent intent = new Intent();
                            intent.setClass(activity, GoodsDetailActivity.class);
                            intent.putExtra("goodsInfo", goodsInfo);
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(activity, GoodsDetailActivity.class);
                            intent.putExtra("goodsInfo", goodsInfo);
                            activity.startActivity(intent);
                        }
                    } else {
                        if (max_commission_price == 0 && coupon_price == 0) {
                            Intent intent = new Intent();
                            intent.setClass(activity, SearchResultActivity.class);
                            intent.putExtra("keyword", goodsInfo.getTitle());
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(activity, GoodsDetailActivity.class);
                            intent.putExtra("goodsInfo", goodsInfo);
                            activity.startActivity(intent);
                        }
                    }
                    tempDialog.dismiss();
                } else {
                    //搜索页面
                    List<SearchRecord> list = PhoneApplication.getInstance().getDaoSession().getSearchRecordDao().queryBuilder()
                            .where(SearchRecordDao.Properties.Uid.eq(StringUtils.getUid()))
                            .orderDesc(SearchRecordDao.Properties.Time).list();
                    updateRecord(goodsInfo.getTitle(), list, PhoneApplication.getInstance().getDaoSession());
                    Intent intent = new Intent();
                    intent.setClass(activity, SearchResultActivity.class);
                    intent.putExtra("keyword", goodsInfo.getTitle());
                    activity.startActivity(intent);
                }
            }
        });
        // After the login gate, type 2 calls gotoPdd and type 7 calls gotoWph. Any other type of 2
        // or more calls gotoJD, and types below 2 call rebateBuy once needTaoAuth passes. This
        // button leaves the dialog open.
        tva.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UIUtil.needLogin(activity)) {
                    if (finalUserType >= 2) {
                        if (finalUserType == 2) {
                            UIUtil.gotoPdd(goodsInfo.getUrl_list().mobile_url, activity);
                        } else if (finalUserType == 7) {
                            ShopUrlModel model = goodsInfo.getUrl_list();
                            UIUtil.gotoWph(model, activity);
                        } else {
                            UIUtil.gotoJD(goodsInfo.getUrl(), activity);
                        }
                    } else {
                        if (!UIUtil.needTaoAuth(activity)) {
                            //前往淘宝
                            UIUtil.rebateBuy(goodsInfo, activity);
                        }
                    }
                }
            }
        });
        // Same routing as the buy text, but the dialog is dismissed once a launch happens; when
        // the auth dialog appears instead, this dialog stays open beneath it.
        btnRebateBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UIUtil.needLogin(activity)) {
                    if (finalUserType >= 2) {
                        if (finalUserType == 2) {
                            UIUtil.gotoPdd(goodsInfo.getUrl_list().mobile_url, activity);
                        } else if (finalUserType == 7) {
                            ShopUrlModel model = goodsInfo.getUrl_list();
                            UIUtil.gotoWph(model, activity);
                        } else {
                            UIUtil.gotoJD(goodsInfo.getUrl(), activity);
                        }
                        tempDialog.dismiss();
                    } else {
                        if (!UIUtil.needTaoAuth(activity)) {
                            //前往淘宝
                            UIUtil.rebateBuy(goodsInfo, activity);
                            tempDialog.dismiss();
                        }

                    }
                }
            }
        });
        // For types 0 and 1 the share action must first pass shareNeedTaoAuth; other types skip
        // it. Either way, NexusUdp builds the share info and CreateShareActivity opens only from
        // its success callback.
        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UIUtil.needLogin(activity)) {
                    if (finalUserType == 0 || finalUserType == 1) {
                        /**淘客登录授权**/
                        if (!UIUtil.shareNeedTaoAuth(activity)) {
                            NexusUdp.getInstance().createGoodsShare(goodsInfo.getNum_iid(), goodsInfo.getUser_type(), activity, new NexusUdp.GetGoodsShareInfoCallBack() {
                                @Override
                                public void onSuccess(ShareInfo shareInfo) {
                                    Intent intent = new Intent();
                                    intent.setClass(activity, CreateShareActivity.class);
                                    intent.putExtra("shareInfo", shareInfo);
                                    activity.startActivity(intent);
                                }
                            });
                        }
                    } else {
                        NexusUdp.getInstance().createGoodsShare(goodsInfo.getNum_iid(), goodsInfo.getUser_type(), activity, new NexusUdp.GetGoodsShareInfoCallBack() {
                            @Override
                            public void onSuccess(ShareInfo shareInfo) {
                                Intent intent = new Intent();
                                intent.setClass(activity, CreateShareActivity.class);
                                intent.putExtra("shareInfo", shareInfo);
                                activity.startActivity(intent);
                            }
                        });
                    }

                }
            }
        });
        // Bargain needs login and auth. num_iid is parsed with Long.parseLong, so a non-numeric id
        // throws NumberFormatException inside the click handler.
        rlRedpacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UIUtil.needLogin(activity)) {
                    if (!UIUtil.needTaoAuth(activity)) {
                        Intent intent = new Intent(activity, BargainIngActivity.class);
                        intent.putExtra("num_iid", Long.parseLong(goodsInfo.getNum_iid()));
                        activity.startActivity(intent);
                    }
                }
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tempDialog.dismiss();
            }
        });
        // Reserves a square box three quarters of the screen width, e.g. 810 px on a 1080 px
        // screen, and shows a white image until the picture arrives.
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager windowManager = activity.getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) svImg.getLayoutParams();
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) iv_sales.getLayoutParams();
        params.width = width * 3 / 4;
        imageParams.width = width * 3 / 4;
        params.height = width * 3 / 4;
        imageParams.height = width * 3 / 4;
        svImg.setLayoutParams(params);
        iv_sales.setLayoutParams(imageParams);
        iv_sales.setImageResource(R.drawable.white);
        //加载图片后计算再显示图片
        Glide.with(activity)
                .asDrawable()
                .load(goodsInfo.getPic_url())
                .into(new SimpleTarget<Drawable>() {
                    // Resizes to the picture's aspect ratio. A tall image keeps the scroll box
                    // square and the image grows, e.g. 800×1200 gives scale 1.5 and a 1215 px
                    // image in an 810 px box, so it scrolls. A wide one, e.g. 1200×800, shrinks
                    // both heights to 540 px; a square one stays 810.
                    @Override
                    public void onResourceReady(@NonNull Drawable bitmap, @Nullable Transition<? super Drawable> transition) {
                        Rect bounds = bitmap.getBounds();
                        int bw = bitmap.getIntrinsicWidth();
                        int bh = bitmap.getIntrinsicHeight();
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) svImg.getLayoutParams();
                        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) iv_sales.getLayoutParams();
                        int newWidth = width * 3 / 4;
                        if (bh > bw) {
                            double scale = bh * 1.0 / bw;
                            params.width = newWidth;
                            imageParams.width = newWidth;
                            params.height = newWidth;
                            imageParams.height = (int) (newWidth * scale);
                        } else if (bw > bh) {
                            double scale = bw * 1.0 / bh;
                            int newHeight = (int) (newWidth / scale);
                            params.width = newWidth;
                            imageParams.width = newWidth;
                            params.height = newHeight;
                            imageParams.height = newHeight;
                        } else {
                            params.width = newWidth;
                            imageParams.width = newWidth;
                            params.height = newWidth;
                            imageParams.height = newWidth;
                        }
                        svImg.setLayoutParams(params);
                        iv_sales.setLayoutParams(imageParams);
                        iv_sales.setImageDrawable(bitmap);
                    }

                    // On a failed load the same square box with the white image is restored,
                    // measured again from the current display.
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {//加载失败
                        super.onLoadFailed(errorDrawable);
                        DisplayMetrics outMetrics = new DisplayMetrics();
                        WindowManager windowManager = activity.getWindowManager();
                        windowManager.getDefaultDisplay().getMetrics(outMetrics);
                        int width = outMetrics.widthPixels;
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) svImg.getLayoutParams();
                        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) iv_sales.getLayoutParams();
                        params.width = width * 3 / 4;
                        imageParams.width = width * 3 / 4;
                        params.height = width * 3 / 4;
                        imageParams.height = width * 3 / 4;
                        svImg.setLayoutParams(params);
                        iv_sales.setLayoutParams(imageParams);
                        iv_sales.setImageResource(R.drawable.white);
                    }
                });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // Unlike createTipDialog, the window wraps its content, so the three-quarter widths set
        // above decide the dialog's size.
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * Parses a GoodsInfo with a plain Gson. Malformed JSON is logged and yields null; a null
     * string also gives null.
     */
    public static GoodsInfo jsonGetGoodsInfo(String goodsStr) {
        GoodsInfo goodsInfo = null;
        try {
            Gson gson = new Gson();
            goodsInfo = gson.fromJson(goodsStr, GoodsInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return goodsInfo;
    }

    /**
     * Shows clipboard text with a search action. The action saves or refreshes the text as a
     * search record, opens SearchResultActivity with it as keyword, and closes the dialog.
     */
    public static AlertDialog createDialogDiscounts3(String content, Activity activity) {
        //清除剪贴板
        PhoneApplication.getInstance().clearClipboardContent();
        AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(
                activity, R.style.MyDialog)).create();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_discounts3, null);
        LinearLayout llContent = view.findViewById(R.id.ll_content);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_search = view.findViewById(R.id.tv_search);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<SearchRecord> list = PhoneApplication.getInstance().getDaoSession().getSearchRecordDao().queryBuilder()
                        .where(SearchRecordDao.Properties.Uid.eq(StringUtils.getUid()))
                        .orderDesc(SearchRecordDao.Properties.Time).list();
                updateRecord(content, list, PhoneApplication.getInstance().getDaoSession());
                Intent intent = new Intent();
                intent.setClass(activity, SearchResultActivity.class);
                intent.putExtra("keyword", content);
                activity.startActivity(intent);
                dialog.dismiss();
            }
        });
        tv_title.setText(content);

        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager windowManager = activity.getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        // The content width is fixed to three quarters of the screen, and the wrapped window
        // follows it.
        RelativeLayout.LayoutParams llparams = (RelativeLayout.LayoutParams) llContent.getLayoutParams();
        llparams.width = width * 3 / 4;
        llContent.setLayoutParams(llparams);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * Shows an item thumbnail, a list of similar items from list, and buy and search-by-title
     * actions. The title always gets the default badge, because type 0 is passed to
     * setTextImgSpan.
     */
    public static AlertDialog createDialogDiscounts4(final GoodsInfo goodsInfo, List<GoodsInfo> list, Activity activity) {
        //清除剪贴板
        PhoneApplication.getInstance().clearClipboardContent();
        AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(
                activity, R.style.MyDialog)).create();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_discounts4, null);
        ImageView iv_sales = view.findViewById(R.id.iv_sales);
        LinearLayout ll_container = view.findViewById(R.id.ll_container);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvBuy = view.findViewById(R.id.tv_buy);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayout llSearch = view.findViewById(R.id.ll_search);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new DiscountSimilarRecommendListAdapter(list));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Glide.with(activity).load(goodsInfo.getThumb_pic_url()).into(iv_sales);
        // Buy closes the dialog in every case, even when the login or auth gate stops the launch.
        // Type 2 goes to gotoPdd, other types of 2 or more to gotoJD, and lower types to
        // rebateBuy.
        tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UIUtil.needLogin(activity)) {
                    int userType = goodsInfo.getUser_type();
                    if (userType >= 2) {
                        if (userType == 2) {
                            UIUtil.gotoPdd(goodsInfo.getUrl_list().mobile_url, activity);
                        } else {
                            UIUtil.gotoJD(goodsInfo.getUrl(), activity);
                        }
                    } else {//前往淘宝
                        if (!UIUtil.needTaoAuth(activity)) {
                            UIUtil.rebateBuy(goodsInfo, activity);
                        }
                    }
                }
                dialog.dismiss();
            }
        });
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<SearchRecord> spList = PhoneApplication.getInstance().getDaoSession().getSearchRecordDao().queryBuilder()
                        .where(SearchRecordDao.Properties.Uid.eq(StringUtils.getUid()))
                        .orderDesc(SearchRecordDao.Properties.Time).list();
                updateRecord(goodsInfo.getTitle(), spList, PhoneApplication.getInstance().getDaoSession());
                Intent intent = new Intent();
                intent.setClass(activity, SearchResultActivity.class);
                intent.putExtra("keyword", goodsInfo.getTitle());
                activity.startActivity(intent);
                dialog.dismiss();
            }
        });
        //设置商品名称文字和链接图片
        setTextImgSpan(0, goodsInfo.getTitle(), tvTitle, activity);
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager windowManager = activity.getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        RelativeLayout.LayoutParams llparams = (RelativeLayout.LayoutParams) ll_container.getLayoutParams();
        llparams.width = width * 3 / 4;
        ll_container.setLayoutParams(llparams);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * Shows text content with two actions. Search closes the dialog and opens results with both
     * keyword and num_iid, without saving a search record. The guide link opens WebActivity on
     * R.string.guide_url and keeps the dialog open.
     */
    public static AlertDialog createDialogDiscounts11(int type, String content, String id, Activity activity) {
        //清除剪贴板
        PhoneApplication.getInstance().clearClipboardContent();
        AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(
                activity, R.style.MyDialog)).create();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_discounts11, null);
        TextView tv_content = view.findViewById(R.id.tv_content);
        TextView tv_search = view.findViewById(R.id.tv_search);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        LinearLayout llGuideUrl = view.findViewById(R.id.ll_guide_url);
        tv_content.setText(content);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(activity, SearchResultActivity.class);
                intent.putExtra("keyword", content);
                intent.putExtra("num_iid", id);
                activity.startActivity(intent);
            }
        });
        llGuideUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, WebActivity.class);
                intent.putExtra("url", activity.getString(R.string.guide_url));
                intent.putExtra("title", activity.getResources().getString(R.string.user_guide));
                activity.startActivity(intent);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * Parses content into a BannerModel, replaces any such dialog still showing, and offers a jump
     * to model.jump_url through urlJump. Malformed JSON makes fromJson throw here, and nothing
     * catches it.
     */
    public static AlertDialog createDialogDiscounts14(String content, Activity activity) {
        //清除剪贴板
        PhoneApplication.getInstance().clearClipboardContent();
        //解析剪切板内容
        BannerModel model = StringUtils.buildGson().fromJson(content, BannerModel.class);
        // Only one tracked dialog at a time: a visible previous one is dismissed before the field
        // is reused.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(new ContextThemeWrapper(
                activity, R.style.MyDialog)).create();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_discounts14, null);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_content = view.findViewById(R.id.tv_content);
        TextView tv_search = view.findViewById(R.id.tv_search);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        LinearLayout llGuideUrl = view.findViewById(R.id.ll_guide_url);
        tv_title.setText(model.title);
        tv_content.setText(model.clipboard);
        // The identity check matters because the old dialog's dismiss listener runs through a
        // posted message, after the field already holds the new dialog. Without the check, the new
        // dialog would be forgotten.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dialog == d) {
                    dialog = null;
                }
            }
        });
        // The listeners read the static field at click time, which is this dialog while it is
        // showing.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                urlJump(model.jump_url, activity);
            }
        });
        llGuideUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, WebActivity.class);
                intent.putExtra("url", activity.getString(R.string.guide_url));
                intent.putExtra("title", activity.getResources().getString(R.string.user_guide));
                activity.startActivity(intent);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * Opens the goods URL unchanged in the native client through AlibcTrade, with taoke params
     * built from 1.
     */
    public static void commissionBuy(GoodsInfo goodsInfo, Activity activity) {
        AlibcShowParams alibcShowParams = getAlibcShowParams(OpenType.Native);
        AlibcTrade.openByUrl(activity, goodsInfo.getUrl(),
                alibcShowParams, StringUtils.getTaokeParams(1), StringUtils.getExtraParams(), new AppTradeCallback());
    }

    /**
     * Like commissionBuy, but appends the stored relation id when the URL has no relationid
     * parameter in any letter case. For example, "…?id=1" with id "88" becomes
     * "…?id=1&relationId=88"; an empty stored id leaves the URL as it is.
     */
    public static void rebateBuy(GoodsInfo goodsInfo, Activity activity) {
        AlibcShowParams alibcShowParams = getAlibcShowParams(OpenType.Native);
        String url = goodsInfo.getUrl();
        StringBuilder url1 = new StringBuilder(url);
        if (!url.toLowerCase().contains("relationid")) {
            if (!TextUtils.isEmpty(StringUtils.getRelationId())) {
                url1.append("&relationId=").append(StringUtils.getRelationId());
            }
        }
        AlibcTrade.openByUrl(activity, url1.toString(),
                alibcShowParams, StringUtils.getTaokeParams(1), StringUtils.getExtraParams(), new AppTradeCallback());
    }

    /**
     * Opens the detail template for the item id through AlibcTrade.openByCode, with empty shop and
     * seller ids, no extra page params and taoke params built from 0.
     */
    public static void openByBizCode(GoodsInfo goodsInfo, Activity activity) {
        Timber.e("TaoBaoDataUtils" + "openByBizCode");
        AlibcShowParams alibcShowParams = getAlibcShowParams(OpenType.Native);
        AlibcBizParams alibcBizParams = new AlibcBizParams();
        alibcBizParams.setId(goodsInfo.getNum_iid());
        alibcBizParams.setShopId("");
        alibcBizParams.setSellerId("");
        HashMap<String, String> pageparams = new HashMap<>();
        alibcBizParams.setExtParams(pageparams);
        AlibcTrade.openByCode(activity,
                "suite://bc.suite.basic/bc.template.detail",
                alibcBizParams,
                alibcShowParams,
                StringUtils.getTaokeParams(0),
                StringUtils.getExtraParams(),
                new AppTradeCallback());
    }

    /**
     * Opens url in KeplerApiManager's app web view. Statuses 1 and 0 need nothing more beyond a
     * log line for 0. Every other status is logged by name where known, and the URL is then handed
     * to ACTION_VIEW, such as a browser.
     */
    public static void gotoJD(String url, Activity activity) {
        KeplerApiManager.getWebViewService().openAppWebViewPage(activity,
                url,
                new KeplerAttachParameter(),
                new OpenAppAction() {
                    @Override
                    public void onStatus(final int status, String msg) {
                        if (status != 1) {
                            if (status == 0) {
                                Log.i("JDSDK", "OpenAppAction_result_APP");
                            } else {
                                if (status == 3) {
                                    Log.i("JDSDK", "OpenAppAction_result_NoJDAPP");
                                } else if (status == 4) {
                                    Log.i("JDSDK", "OpenAppAction_result_BlackUrl");
                                } else if (status == 2) {
                                    Log.i("JDSDK", "OpenAppAction_result_ErrorScheme");
                                } else if (status == -1100) {
                                    Log.i("JDSDK", "OpenAppAction_result_NetError");
                                }
                                //未能唤起京东App时用浏览器打开链接
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri uri = Uri.parse(url);
                                intent.setData(uri);
                                activity.startActivity(intent);
                            }
                        }
                    }
                },
                new OpenSchemeCallback() {
                    @Override
                    public void callback(String url) {
                        Log.i("JDSDK", "callback:" + url);
                    }
                });
    }

    /**
     * When the package named by R.string.pdd_package_name is installed, url goes straight to
     * ACTION_VIEW. Otherwise its app scheme prefix is rewritten to the web base first. replaceAll
     * reads that prefix as a regular expression. Any failure, such as no matching activity, is
     * only logged.
     */
    public static void gotoPdd(String url, Activity activity) {
        try {
            if (UIUtil.checkPackage(activity, activity.getString(R.string.pdd_package_name))) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
            } else {
                String replace = "pinduoduo://com.xunmeng.pinduoduo";
                String base = "https://mobile.yangkeduo.com";
                String mobile_url = url.replaceAll(replace, base);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mobile_url));
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens model.mobile_url when the package in R.string.wph_package_name is installed. Otherwise
     * it launches the release build of a mini program through the WXAPI created for
     * R.string.wx_AppId, using model.we_app_web_view_url as the page path. Failures are only
     * logged.
     */
    public static void gotoWph(ShopUrlModel model, Activity activity) {
        try {
            if (UIUtil.checkPackage(activity, activity.getString(R.string.wph_package_name))) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(model.mobile_url));
                activity.startActivity(intent);
            } else {
                //微信AppID
                IWXAPI api = WXAPIFactory.createWXAPI(activity, activity.getResources().getString(R.string.wx_AppId));
                //拉起小程序
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                //小程序原始id
                req.userName = "MINI_PROGRAM_ID_PLACEHOLDER";
                //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.path = model.we_app_web_view_url;
                // 可选打开 开发版，体验版和正式版
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                api.sendReq(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the update dialog with the change log. is_renewal 2 hides the close icon; is_force 1
     * hides the title, upgrade button, image and upgrade row. The upgrade button starts download
     * on this instance, whose mHandler then drives the progress views captured here.
     */
    public void versionUpgrades(int is_force, int is_renewal, String changeLog, String app_download_url, FragmentActivity activity) {
        //清除剪贴板
        PhoneApplication.getInstance().clearClipboardContent();
        AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(
                activity, R.style.MyDialog)).create();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_version_upgrades, null);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_content = view.findViewById(R.id.tv_content);
        RelativeLayout rl_progress = view.findViewById(R.id.rl_progress);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        ImageView iv_sales = view.findViewById(R.id.riv_sales);
        LinearLayout llUpgrade = view.findViewById(R.id.ll_upgrade);
        b_upgrade = view.findViewById(R.id.b_upgrade);
        tv_progress = view.findViewById(R.id.tv_progress);
        pb_update_progress = view.findViewById(R.id.pb_update_progress);
        pb_update_progress.setProgress(0);
        tv_title.setText("版本内容");
        tv_content.setText(changeLog);
        //设置ScrollView最大高度
        int maxHeight = DensityUtil.dip2px(activity, 150);
        tv_content.post(new Runnable() {
            @Override
            public void run() {
                if (tv_content.getMeasuredHeight() > maxHeight) {
                    // The cap goes on the ScrollView, so the text keeps its full height and scrolls.
                    View scrollView = (View) tv_content.getParent();
                    ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
                    layoutParams.height = maxHeight;
                    scrollView.setLayoutParams(layoutParams);
                }
            }
        });
        if (is_renewal == 2) {
            ivClose.setVisibility(View.GONE);
        } else {
            ivClose.setVisibility(View.VISIBLE);
        }
        if (is_force == 1) {
            tv_title.setVisibility(View.GONE);
            b_upgrade.setVisibility(View.GONE);
            iv_sales.setVisibility(View.GONE);
            llUpgrade.setVisibility(View.GONE);
        }
        // Once file permission is granted, the file at ContentValue.jsFile is deleted and the
        // progress row replaces the button. Both flags are cleared so an earlier failed or
        // cancelled run cannot block download.
        b_upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionHelper.getInstance().hasPermission(PermissionConstants.getFileInfo(), activity, new PermissionInface() {
                    @Override
                    public void granted() {
                        FileUtils.deleteFile(ContentValue.jsFile);
                        rl_progress.setVisibility(View.VISIBLE);
                        b_upgrade.setVisibility(View.GONE);
                        PhoneApplication.getInstance().cancelDownload = false;
                        PhoneApplication.getInstance().isUpdating = false;
                        download(activity, app_download_url);
                    }

                    @Override
                    public void denied() {

                    }
                });

            }
        });
        // With is_renewal 2, closing asks for confirmation first. Confirming closes both dialogs,
        // sends the StnLogic request with its fixed arguments and kills the process. Otherwise the
        // update dialog simply closes.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_renewal == 2) {
                    AlertDialog dialog1 = createAlertDialog(activity, R.layout.dialog_confirm);
                    TextView tvTitle = dialog1.findViewById(R.id.tv_title);
                    TextView message = dialog1.findViewById(R.id.message);
                    Button tvSure = dialog1.findViewById(R.id.tv_sure);
                    Button tvCancel = dialog1.findViewById(R.id.tv_cancel);
                    tvTitle.setText("提示");
                    message.setText("必须更新app，才能正常使用，是否退出软件");
                    tvSure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog1.dismiss();
                            dialog.dismiss();
                            StnLogic.lksudprequest(11003, "3,");
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    });
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog1.dismiss();
                        }
                    });
                } else {
                    dialog.dismiss();
                }

            }
        });
        dialog.setCanceledOnTouchOutside(false);
        // Not cancelable, so back cannot dismiss it; only the close icon or the exit confirmation
        // ends it.
        dialog.setCancelable(false);
        dialog.show();
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Downloads path into a range file and resumes from its current length, reporting through
     * mHandler: what 1 with "done,total", 2 with path when the APK is ready, and 3 on failure or
     * cancel. isUpdating stops a second call from starting another worker while one runs.
     */
    private void download(Activity activity, String path) {
        if (!PhoneApplication.getInstance().isUpdating) {
            PhoneApplication.getInstance().isUpdating = true;
            progress = 0;
            PhoneApplication.executorMian.execute(new Runnable() {
                @Override
                public void run() {
                    File downloadFile = FileUtils.getRangFile(activity, path);
                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                        // Opened in append mode, so bytes saved by an earlier run are kept and
                        // extended.
                        fos = new FileOutputStream(downloadFile, true);
                        long downloadSize = downloadFile.length();
                        long fileTotal = FileUtils.getRangTotal(path);
                        // A stored total from an earlier run shows resume progress at once, e.g.
                        // 300 of 1000 bytes gives 30%. A file already at or beyond that total is
                        // reopened empty and downloaded from the start.
                        if (fileTotal > 0) {
                            if (downloadSize >= fileTotal) {
                                downloadSize = 0;
                                fos.close();
                                fos = new FileOutputStream(downloadFile, false);
                            }
                            progress = (int) (downloadSize * 100 / fileTotal);
                            mHandler.obtainMessage(1, downloadSize + "," + fileTotal).sendToTarget();
                        }
                        URL url = new URL(path);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setConnectTimeout(15000);
                        conn.setReadTimeout(15000);
                        // Requests only the missing tail, e.g. "bytes=300-" after 300 saved bytes.
                        conn.addRequestProperty("range", "bytes=" + downloadSize + "-");
                        // Accepted replies are 206, or 200 when starting from 0. A 200 while
                        // resuming carries the whole file from byte 0, and appending it to the
                        // partial file would duplicate data, so that case reports what 3.
                        if (conn.getResponseCode() != 206 && (conn.getResponseCode() != HttpURLConnection.HTTP_OK || downloadSize != 0)) {
                            mHandler.obtainMessage(3).sendToTarget();
                            return;
                        }
                        is = conn.getInputStream();
                        // The content length covers only the requested tail, so the total is saved
                        // bytes plus it, e.g. 300 + 700 = 1000, stored for the next resume. An
                        // unknown length of −1 with nothing saved makes the total non-positive, so
                        // progress stays 0 and no progress messages are sent.
                        long total = downloadSize + conn.getContentLength();
                        FileUtils.setRangTotal(path, total);
                        // Progress is re-based on the real total, so the loop compares against it.
                        progress = total > 0 ? (int) (downloadSize * 100 / total) : 0;
                        byte[] buffer = new byte[1024 * 4];
                        int len;
                        // The loop ends at end of stream, or as soon as cancelDownload is set;
                        // mHandler sets that flag on a failure.
                        while ((len = is.read(buffer)) != -1 && !PhoneApplication.getInstance().cancelDownload) {
                            fos.write(buffer, 0, len);
                            downloadSize += len;
                            // A progress message is posted whenever the percent exceeds the field,
                            // which the main thread raises as it handles those messages.
                            if (total > 0 && (int) (downloadSize * 100 / total) > progress) {
                                mHandler.obtainMessage(1, downloadSize + "," + total).sendToTarget();
                            }
                        }
                        fos.flush();
                        // A cancelled run keeps the partial file for the next resume and reports
                        // failure.
                        if (PhoneApplication.getInstance().cancelDownload) {
                            mHandler.obtainMessage(3).sendToTarget();
                            return;
                        }
                        //将断点续传文件复制为安装包
                        boolean copySuccess = false;
                        FileInputStream fis = null;
                        OutputStream os = null;
                        // The range file is copied to the APK path, not renamed, and is deleted
                        // only after the copy has been checked.
                        String apkPath = FileUtils.getApkPath(PhoneApplication.getInstance(), path);
                        try {
                            fis = new FileInputStream(downloadFile);
                            os = new FileOutputStream(new File(apkPath));
                            byte[] copyBuffer = new byte[1024 * 4];
                            int copyLen;
                            while ((copyLen = fis.read(copyBuffer)) != -1) {
                                os.write(copyBuffer, 0, copyLen);
                            }
                            os.flush();
                            copySuccess = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            IOUtils.closeQuietly(fis);
                            IOUtils.closeQuietly(os);
                        }
                        // A copy whose package name or signer set differs from this app is deleted
                        // along with the range file, so the next attempt starts from scratch.
                        if (copySuccess && !hasAppSignature(PhoneApplication.getInstance(), apkPath)) {
                            new File(apkPath).delete();
                            FileUtils.deleteRangFile(path);
                            copySuccess = false;
                        }
                        // Success removes the range file and passes path to mHandler, which starts
                        // the install.
                        if (copySuccess) {
                            FileUtils.deleteRangFile(path);
                            Message msg = mHandler.obtainMessage(2);
                            msg.obj = path;
                            msg.sendToTarget();
                        } else {
                            mHandler.obtainMessage(3).sendToTarget();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mHandler.obtainMessage(3).sendToTarget();
                    } finally {
                        IOUtils.closeQuietly(is);
                        IOUtils.closeQuietly(fos);
                    }
                }
            });
        }
    }

    /**
     * True only when the archive at apkPath has this app's package name and exactly the installed
     * copy's set of signatures. An unreadable archive, absent signatures or any exception give
     * false. Comparing sets makes signature order irrelevant.
     */
    private static boolean hasAppSignature(Context context, String apkPath) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            if (!context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Bound to the main looper so messages from the download worker can touch views; every case
     * works on the views stored by versionUpgrades.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1://下载进度改变
                        String[] split = ((String) msg.obj).split(",");
                        // For example, "450,1000" gives 45.
                        int progress = (int) (Long.parseLong(split[0]) * 100 / Long.parseLong(split[1]));
                        // The local progress shadows the field. A percent below the stored one is
                        // ignored, so repeated or late messages cannot move the bar backwards.
                        if (progress >= UIUtil.this.progress) {
                            UIUtil.this.progress = progress;// 如果新的进度不小于原有的进度进行更新，否则不更新
                            // 显示下载进度
                            pb_update_progress.setVisibility(View.VISIBLE);
                            pb_update_progress.setProgress(UIUtil.this.progress);
                            tv_progress.setText(UIUtil.this.progress + "%");
                        }
                        break;
                    // The install starts through FileUtils.installApk with the path from the
                    // message, and the button reappears labelled for updating so the install can
                    // be started again.
                    case 2://下载完成
                        FileUtils.installApk(PhoneApplication.getInstance(), (String) msg.obj);
                        b_upgrade.setVisibility(View.VISIBLE);
                        pb_update_progress.setVisibility(View.GONE);
                        b_upgrade.setText("更新");
                        PhoneApplication.getInstance().isUpdating = false;
                        break;
                    // Failure shows a toast and brings the button back as retry. It also sets
                    // cancelDownload, so a loop still running stops, and clears isUpdating, so the
                    // next press can restart.
                    case 3://下载失败
                        Toast.makeText(PhoneApplication.getInstance(), "下载失败", Toast.LENGTH_SHORT).show();
                        b_upgrade.setVisibility(View.VISIBLE);
                        pb_update_progress.setVisibility(View.GONE);
                        b_upgrade.setText("重试");
                        PhoneApplication.getInstance().cancelDownload = true;
                        PhoneApplication.getInstance().isUpdating = false;
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Takes the adapter off the pager and removes the pages it added, which a FragmentPagerAdapter
     * tags "android:switcher:<pager id>:<item id>". A new adapter would otherwise find them by
     * their tags and show them again at the same positions.
     */
    public static void removePagerPages(FragmentManager fm, ViewPager pager, FragmentPagerAdapter adapter) {
        // Detaching first stops the pager from using the old fragments while they are being
        // removed.
        pager.setAdapter(null);
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < adapter.getCount(); i++) {
            Fragment f = fm.findFragmentByTag("android:switcher:" + pager.getId() + ":" + adapter.getItemId(i));
            if (f != null) {
                ft.remove(f);
            }
        }
        // Committed synchronously, so the pages are gone before a new adapter is set; the
        // state-loss variant also works after the host has saved its state.
        ft.commitNowAllowingStateLoss();
    }

    /**
     * A new footer view on each call, never shared between lists.
     */
    public static RefreshLoadingView getFooterView(Context context) {
        return new RefreshLoadingView(context);
    }

    /**
     * Inflated without a parent, so the list that adds it supplies the layout params.
     */
    public static View getNoDataFooterView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.layout_footer_list_no_data, null);
    }

    /**
     * Slides a view up from one own height below into place over 1000 ms; the animation is
     * returned unstarted.
     */
    public static TranslateAnimation moveToViewLocation() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(1000);
        return mHiddenAction;
    }

    /**
     * Slides a view from its place up by its own height over 1000 ms; the animation is returned
     * unstarted.
     */
    public static TranslateAnimation moveToViewUp() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        mHiddenAction.setDuration(1000);
        return mHiddenAction;
    }

    /**
     * Records content as a search. Every entry in spList with the same title gets the current time
     * and is updated; when none matches, a new record is inserted for the current uid. An empty
     * list therefore always inserts.
     */
    public static void updateRecord(String content, List<SearchRecord> spList, DaoSession session) {
        boolean isExistence = false;
        int length = spList.size();
        for (int j = 0; j < length; j++) {
            SearchRecord arrayList = spList.get(j);
            if (content.equals(arrayList.getTitle())) {
                isExistence = true;
                arrayList.setTime(System.currentTimeMillis());
                // 更新当前记录数据
                session.getSearchRecordDao().update(arrayList);
            }
        }

        if (!isExistence) {
            //添加新搜索记录
            SearchRecord record = new SearchRecord();
            record.setTime(System.currentTimeMillis());
            record.setTitle(content);
            record.setUid(StringUtils.getUid());
            session.getSearchRecordDao().insert(record);
        }
    }

    /**
     * Pre-permission prompt. The open button requests READ_PHONE_STATE through hasMainPermission,
     * and the close button skips the request; both routes end by starting cls and finishing
     * context. The key listener swallows back, so one of the two buttons must be used.
     */
    public static void createDialogPermissions(final FragmentActivity context, final Class<?> cls) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_permissions, null);
        TextView tv_permission_open = view.findViewById(R.id.tv_open);
        TextView tv_close = view.findViewById(R.id.tv_close);
        tv_permission_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasMainPermission(context, cls);
                dialog.dismiss();

            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneApplication.getInstance().initLogPath();
                Intent intent = new Intent();
                intent.setClass(context, cls);
                context.startActivity(intent);
                context.finish();
            }
        });
        Display d = context.getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.height = view.getHeight();
        params.width = d.getWidth() - DensityUtil.dip2px(context, 60);
        dialog.getWindow().setAttributes(params);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Requests READ_PHONE_STATE. Whether it is granted, denied or denied for good, the code
     * initialises the log path, starts cls and finishes the activity; the three outcomes differ
     * only in logging.
     */
    @SuppressLint({"CheckResult", "WrongConstant"})
    public static void hasMainPermission(final FragmentActivity activity, final Class<?> cls) {
        String permissions = Manifest.permission.READ_PHONE_STATE;
        RxPermissions rxPermission = new RxPermissions(activity);
        rxPermission.requestEachCombined(permissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Throwable {
                if (permission.granted) {
                    Log.d("hasMainPermission", permission.name + " is granted.");
                    PhoneApplication.getInstance().initLogPath();
                    Intent intent = new Intent();
                    intent.setClass(activity, cls);
                    activity.startActivity(intent);
                    activity.finish();
                } else if (permission.shouldShowRequestPermissionRationale) {
                    //用户拒绝了该权限，没有选中『不再询问』（Never ask again）
                    PhoneApplication.getInstance().initLogPath();
                    Intent intent = new Intent();
                    intent.setClass(activity, cls);
                    activity.startActivity(intent);
                    activity.finish();
                    Log.d("hasMainPermission", permission.name + " is denied. More info should be provided.");
                } else {
                    //用户拒绝了该权限，并且选中『不再询问』
                    PhoneApplication.getInstance().initLogPath();
                    Intent intent = new Intent();
                    intent.setClass(activity, cls);
                    activity.startActivity(intent);
                    activity.finish();
                }

            }
        });
    }

    /**
     * Shows the camera-permission explainer, with the same icon and text whatever permissions are
     * passed. createAlertDialog has already shown the dialog and set its content, which is why
     * findViewById on the dialog works here.
     */
    public static void createDialogPermissions(FragmentActivity context, PermissionsListener permissionsListener, String... permissions) {
        AlertDialog dialog = createAlertDialog(context, R.layout.dialog_permissions2);
        ImageView iv_img = dialog.findViewById(R.id.iv_img);
        TextView tv_jurisdiction = dialog.findViewById(R.id.tv_jurisdiction);
        TextView tv_jurisdiction_info = dialog.findViewById(R.id.tv_jurisdiction_info);
        TextView tv_open = dialog.findViewById(R.id.tv_open);
        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        iv_img.setImageResource(R.drawable.icon_camera);
        tv_jurisdiction.setText("相机权限");
        tv_jurisdiction_info.setText("需要使用您的照相机设置用户头像或扫描二维码。");
        // Open requests the permissions again and closes this explainer; the close icon only
        // dismisses, with no callback to permissionsListener.
        tv_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasMainPermission(context, permissionsListener, permissions);
                dialog.dismiss();
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Requests all permissions as one combined result. Granted calls permissionsListener.open, and
     * any denial shows the explainer again. A permanent denial also shows PermissionHelper's
     * missing-permission dialog, so the prompt repeats until permission is granted or the
     * explainer is closed.
     */
    @SuppressLint("CheckResult")
    public static void hasMainPermission(final FragmentActivity activity,
                                         final PermissionsListener permissionsListener,
                                         final String... permissions) {
        RxPermissions rxPermission = new RxPermissions(activity);
        // requestEachCombined emits a single Permission covering every requested name, so accept
        // runs once per request.
        rxPermission.requestEachCombined(permissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Throwable {
                if (permission.granted) {
                    Log.d("hasMainPermission", permission.name + " is granted.");
                    permissionsListener.open();
                } else if (permission.shouldShowRequestPermissionRationale) {
                    //用户拒绝了该权限，没有选中『不再询问』（Never ask again）
                    createDialogPermissions(activity, permissionsListener, permissions);
                    Log.d("hasMainPermission", permission.name + " is denied. More info should be provided.");
                } else {
                    //用户拒绝了该权限，并且选中『不再询问』，提醒用户手动打开权限
                    createDialogPermissions(activity, permissionsListener, permissions);
                    Log.d("hasMainPermission", permission.name + " is denied.");
                    PermissionHelper.getInstance().showMissingPermissionDialog(activity);
                }

            }
        });
    }

    /**
     * 修改字体
     */
    public static void setTextFont(TextView... tv) {
        // One cached typeface from the font asset is applied to every view passed; passing none
        // does nothing.
        Typeface typeface = FontCache.get("fonts/JDZhengHei-Light.ttf", PhoneApplication.getInstance());
        for (TextView textView : tv) {
            textView.setTypeface(typeface);
        }
    }

    /**
     * Routes a banner or clipboard jump; a null jump or a failed login gate does nothing. Type 0
     * opens an in-app screen from list.url and list.targetParam via getIntentClass, 1 opens
     * WebActivity with list.url, 2 dispatches on user_type, and 3 opens WXPageActivity with url
     * and anchor. Any other type does nothing.
     */
    public static void urlJump(BannerJump bannerJump, Activity activity) {
        if (bannerJump != null) {
            int type = bannerJump.type;
            int user_type = bannerJump.user_type;
            if (!UIUtil.needLogin(activity)) {
                if (type == 0) {
                    ShopUrlModel list = bannerJump.list;
                    Intent intent = new Intent();
                    intent.setClass(activity, getIntentClass(list.url, list.targetParam, intent));
                    activity.startActivity(intent);
                } else if (type == 1) {
                    Intent intent = new Intent();
                    intent.setClass(activity, WebActivity.class);
                    intent.putExtra("url", bannerJump.list.url);
                    activity.startActivity(intent);
                } else if (type == 2) {
                    // user_type 0 and 1 must pass the auth gate before AlibcTrade opens list.url.
                    // 3 uses gotoJD and 2 uses gotoPdd with list.mobile_url, and 7 uses gotoWph. 6
                    // opens mobile_url when the package in R.string.meituan_package_name is
                    // installed, else list.url in WebActivity. Unlisted user types do nothing.
                    if (user_type == 0 || user_type == 1) {
                        if (needLogin(activity)) {
                            return;
                        }
                        if (needTaoAuth(activity)) {
                            return;
                        }
                        AlibcShowParams alibcShowParams = getAlibcShowParams(OpenType.Native);
                        AlibcTrade.openByUrl(activity, bannerJump.list.url,
                                alibcShowParams, StringUtils.getTaokeParams(0), StringUtils.getExtraParams(), new AppTradeCallback());
                    } else if (user_type == 3) {
                        gotoJD(bannerJump.list.mobile_url, activity);
                    } else if (user_type == 2) {
                        gotoPdd(bannerJump.list.mobile_url, activity);
                    } else if (user_type == 6) {
                        Resources res = activity.getResources();
                        if (UIUtil.checkPackage(activity, res.getString(R.string.meituan_package_name))) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerJump.list.mobile_url));
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(activity, WebActivity.class);
                            intent.putExtra("url", bannerJump.list.url);
                            activity.startActivity(intent);
                        }
                    } else if (user_type == 7) {
                        ShopUrlModel model = bannerJump.list;
                        gotoWph(model, activity);
                    }
                } else if (type == 3) {
                    Intent intent = new Intent(activity, WXPageActivity.class);
                    intent.putExtra("url", bannerJump.list.url);
                    intent.putExtra("anchor", bannerJump.anchor);
                    activity.startActivity(intent);
                }
            }
        }
    }

    /**
     * 设置沉浸式状态栏
     */
    public static void setStatus(Activity context, boolean isBlackFont, View view) {
        // A null activity is ignored. Without a view ImmersionBar styles the bars directly; with
        // one, view serves as the status bar spacer. Where dark status icons are unsupported,
        // isBlackFont is ignored and dark font is requested with 0.2 alpha, ImmersionBar's
        // fallback darkening of the bar.
        if (context == null) {
            return;
        }
        if (view == null) {
            if (ImmersionBar.isSupportStatusBarDarkFont()) {
                ImmersionBar.with(context)
                        .navigationBarColor(R.color.WHITE) //设置底部导航栏颜色为白色
                        .navigationBarDarkIcon(true) //设置底部导航字体颜色为深色
                        .keyboardEnable(true) //解决软键盘和输入法瀑布页面闪屏问题
                        .statusBarDarkFont(isBlackFont) //设置顶部状态栏字体颜色为深色
                        .init();
            } else {
                ImmersionBar.with(context)
                        .navigationBarColor(R.color.WHITE) //设置底部导航栏颜色为白色
                        .keyboardEnable(true) //解决软键盘和输入法瀑布页面闪屏问题
                        .statusBarDarkFont(true, 0.2f) //设置顶部状态栏字体颜色为深色
                        .autoNavigationBarDarkModeEnable(true, 0.2f)
                        .init();
            }
        } else {
            if (ImmersionBar.isSupportStatusBarDarkFont()) {
                ImmersionBar.with(context)
                        .statusBarView(view) //设置状态栏占位view
                        .navigationBarColor(R.color.WHITE) //设置底部导航栏颜色为白色
                        .navigationBarDarkIcon(true) //设置底部导航字体颜色为深色
                        .keyboardEnable(true) //解决软键盘和输入法瀑布页面闪屏问题
                        .statusBarDarkFont(isBlackFont) //设置顶部状态栏字体颜色为深色
                        .init();

            } else {
                ImmersionBar.with(context)
                        .statusBarView(view) //设置状态栏占位view
                        .navigationBarColor(R.color.WHITE) //设置底部导航栏颜色为白色
                        .keyboardEnable(true) //解决软键盘和输入法瀑布页面闪屏问题
                        .statusBarDarkFont(true, 0.2f) //设置顶部状态栏字体颜色为深色
                        .autoNavigationBarDarkModeEnable(true, 0.2f)
                        .init();
            }

        }
    }

    /**
     * 设置沉浸式工具栏
     */
    public static void setStatus(Fragment fragment, boolean isBlackFont, View view) {
        // Fragment version; it also returns when the fragment has no activity. Only the branches
        // without a view call reset(), clearing earlier settings first.
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        if (view == null) {
            if (ImmersionBar.isSupportStatusBarDarkFont()) {
                ImmersionBar.with(fragment)
                        .reset()
                        .navigationBarColor(R.color.WHITE) //设置底部导航栏颜色为白色
                        .navigationBarDarkIcon(true) //设置底部导航字体颜色为深色
                        .keyboardEnable(true) //解决软键盘和输入法瀑布fragment闪屏问题
                        .statusBarDarkFont(isBlackFont) //设置顶部状态栏字体颜色为深色
                        .init();

            } else {
                ImmersionBar.with(fragment)
                        .reset()
                        .navigationBarColor(R.color.WHITE) //设置底部导航栏颜色为白色
                        .keyboardEnable(true) //解决软键盘和输入法瀑布fragment闪屏问题
                        .statusBarDarkFont(true, 0.2f) //设置顶部状态栏字体颜色为深色
                        .autoNavigationBarDarkModeEnable(true, 0.2f)
                        .init();
            }
        } else {
            if (ImmersionBar.isSupportStatusBarDarkFont()) {
                ImmersionBar.with(fragment)
                        .statusBarView(view) //设置状态栏占位view
                        .navigationBarColor(R.color.WHITE) //设置底部导航栏颜色为白色
                        .navigationBarDarkIcon(true) //设置底部导航字体颜色为深色
                        .keyboardEnable(true) //解决软键盘和输入法瀑布fragment闪屏问题
                        .statusBarDarkFont(isBlackFont) //设置顶部状态栏字体颜色为深色
                        .init();

            } else {
                ImmersionBar.with(fragment)
                        .statusBarView(view) //设置状态栏占位view
                        .navigationBarColor(R.color.WHITE) //设置底部导航栏颜色为白色
                        .keyboardEnable(true) //解决软键盘和输入法瀑布fragment闪屏问题
                        .statusBarDarkFont(true, 0.2f) //设置顶部状态栏字体颜色为深色
                        .autoNavigationBarDarkModeEnable(true, 0.2f)
                        .init();
            }

        }
    }

    /**
     * 恢復状态栏
     */
    public static void resetStatus(Activity activity) {
        // After reset(), restores the white navigation bar with dark icons, but leaves out the
        // keyboard and status-font settings of setStatus. The fallback branch, where dark status
        // icons are unsupported, still requests dark status font with 0.2 alpha.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            ImmersionBar.with(activity)
                    .reset()
                    .navigationBarColor(R.color.WHITE) //设置底部导航栏颜色为白色
                    .navigationBarDarkIcon(true) //设置底部导航字体颜色为深色
                    .init();

        } else {
            ImmersionBar.with(activity)
                    .reset()
                    .navigationBarColor(R.color.WHITE) //设置底部导航栏颜色为白色
                    .statusBarDarkFont(true, 0.2f) //设置顶部状态栏字体颜色为深色
                    .autoNavigationBarDarkModeEnable(true, 0.2f)
                    .init();
        }
    }

    //是否需要登陆
    public static boolean needLogin(Activity activity) {
        // Logged in means a cached user whose state is not 0 and whose online_state is not 1.
        // Otherwise a JVerificationUtils is constructed for the activity, and true tells the
        // caller to stop.
        UserEntity userEntity = PhoneApplication.getInstance().getUserEntity();
        if (userEntity != null && userEntity.getState() != 0 && userEntity.getOnline_state() != 1) {
            return false;
        } else {
            new JVerificationUtils(activity);
            return true;
        }
    }

    /**
     * Returns false only for a user who passes needLogin's test and whose TB adzone has a
     * relation_id or special_id; every other case returns true. Unlike needLogin it shows nothing.
     */
    public static boolean isAuthorize(Context context) {
        UserEntity userEntity = PhoneApplication.getInstance().getUserEntity();
        if (userEntity != null && userEntity.getState() != 0 && userEntity.getOnline_state() != 1) {
            Map<String, AdzonesInfo> map = userEntity.getAdzones_info();
            if (map != null && map.get("TB") != null && (!TextUtils.isEmpty(map.get("TB").relation_id) || !TextUtils.isEmpty(map.get("TB").special_id))) {
                return false;
            }
        }

        return true;
    }

    //是否需要淘客登录
    public static boolean needTaoAuth(Activity activity) {
        // Shows createTaoAuthDialog and returns true when the cached user has no TB adzone, or one
        // whose relation_id and special_id are both empty. With no cached user the result is
        // false.
        UserEntity userEntity = PhoneApplication.getInstance().getUserEntity();
        if (userEntity != null) {
            Map<String, AdzonesInfo> map = userEntity.getAdzones_info();
            if (map == null || map.get("TB") == null || (TextUtils.isEmpty(map.get("TB").relation_id) && TextUtils.isEmpty(map.get("TB").special_id))) {
                createTaoAuthDialog(activity);
                return true;
            }
        }
        return false;
    }

    //是否需要淘客登录
    public static boolean shareNeedTaoAuth(Activity activity) {
        // Same test and dialog as needTaoAuth, used on the share path.
        UserEntity userEntity = PhoneApplication.getInstance().getUserEntity();
        if (userEntity != null) {
            Map<String, AdzonesInfo> map = userEntity.getAdzones_info();
            if (map == null || map.get("TB") == null || (TextUtils.isEmpty(map.get("TB").relation_id) && TextUtils.isEmpty(map.get("TB").special_id))) {
                createTaoAuthDialog(activity);
                return true;
            }
        }
        return false;
    }

    /**
     * Auth prompt. The auth button starts TBUtils.tbLogin, and on success closes the prompt and
     * passes AlibcLogin's userId and nick to LoginUdp.tbkLogin. Closing by icon or by back sends
     * the local "js_invoking" broadcast with type 4.
     */
    public static void createTaoAuthDialog(Activity context) {
        AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(
                context, R.style.MyDialog)).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_tao_auth, null);
        TextView tvAuth = view.findViewById(R.id.tv_auth);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        tvAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //淘宝登录
                TBUtils.getInstance().tbLogin(new TBUtils.TaoLoginStateCallBack() {
                    @Override
                    public void successBack() {
                        Log.e("dialog", "login success");
                        dialog.dismiss();
                        // userId and nick are read with toString, so an absent key throws inside
                        // the success callback.
                        Map map = AlibcLogin.getInstance().getUserInfo();
                        /**淘客登录**/
                        LoginUdp.getInstance().tbkLogin(map.get("userId").toString(), map.get("nick").toString(), "", context);
                    }

                    @Override
                    public void failBack() {
                        Log.e("dialog", "login failBack");
                    }
                }, context);
            }
        });
        // dismiss does not fire the cancel listener, so the close icon sends the broadcast itself;
        // the cancel listener covers the back key.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent("js_invoking");
                intent.putExtra("type", 4);
                LocalBroadcastManager.getInstance(PhoneApplication.getInstance()).sendBroadcast(intent);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Intent intent = new Intent("js_invoking");
                intent.putExtra("type", 4);
                LocalBroadcastManager.getInstance(PhoneApplication.getInstance()).sendBroadcast(intent);
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Prefixes title with a badge chosen by user_type: 1, 2, 3 and 7 have their own drawables and
     * anything else gets the default. Two spaces lead the text: the image span replaces the first,
     * and the second separates the badge from the title.
     */
    public static void setTextImgSpan(int user_type, String title, TextView tv_title, Context context) {
        Drawable nav_up;
        if (user_type == 1) {
            nav_up = context.getResources().getDrawable(R.drawable.icon_goods_tm);
        } else if (user_type == 2) {
            nav_up = context.getResources().getDrawable(R.drawable.icon_goods_pdd);
        } else if (user_type == 3) {
            nav_up = context.getResources().getDrawable(R.drawable.icon_goods_jd);
        } else if (user_type == 7) {
            nav_up = context.getResources().getDrawable(R.drawable.icon_goods_wph);
        } else {
            nav_up = context.getResources().getDrawable(R.drawable.icon_goods_tb);
        }
        // The span draws the drawable within its bounds, so without them nothing would appear;
        // intrinsic size keeps the badge unscaled.
        nav_up.setBounds(0, 0, nav_up.getIntrinsicWidth(), nav_up.getIntrinsicHeight());
        SpannableString string = new SpannableString("  " + title);
        //要让图片替代指定的文字就要用ImageSpan
        ImageSpan span = new CenterAlignImageSpan(nav_up);
        //开始替换，注意第2和第3个参数表示从哪里开始替换到哪里替换结束（start和end）
        string.setSpan(span, 0, 1, 1);
        //设置给TextView
        tv_title.setText(string);
    }

    /**
     * Maps an in-app route string to its activity class and adds extras to intent on the way.
     * /GoodsDetail parses targetParam into a GoodsInfo when it is present; other routes add url
     * and title, index, type, current or ptype extras. Any unknown route falls back to
     * MainActivity, and a null url throws.
     */
    public static Class getIntentClass(String url, String targetParam, Intent intent) {
        if (url.equals("/GoodsDetail")) {
            if (!TextUtils.isEmpty(targetParam)) {
                intent.putExtra("goodsInfo", jsonGetGoodsInfo(targetParam));
            }
            return GoodsDetailActivity.class;
        } else if (url.equals("/Invitation")) {
            return MyTeamActivity.class;
        } else if (url.equals("/UserNovice")) {
            intent.putExtra("url", PhoneApplication.getInstance().getString(R.string.guide_url));
            intent.putExtra("title", PhoneApplication.getInstance().getString(R.string.user_guide));
            return WebActivity.class;
        } else if (url.equals("/AllOrder")) {
            return MyOrderActivity.class;
        } else if (url.equals("/ForecastIncome")) {
            intent.putExtra("index", 0);
            return IncomeActivity.class;
        } else if (url.equals("/AccountIncome")) {
            intent.putExtra("index", 1);
            return IncomeActivity.class;
        } else if (url.equals("/TaoCart")) {
            intent.putExtra("type", 103);
            return MainActivity.class;
        } else if (url.equals("/UserInvite")) {
            return InviteActivity.class;
        } else if (url.equals("/Home")) {
            intent.putExtra("type", 10001);
            return MainActivity.class;
        } else if (url.equals("/Cheap")) {
            intent.putExtra("type", 10002);
            return MainActivity.class;
        } else if (url.equals("/ShareEarning")) {
            intent.putExtra("type", 10003);
            return MainActivity.class;
        } else if (url.equals("/My")) {
            intent.putExtra("type", 10005);
            return MainActivity.class;
        } else if (url.equals("/Scan")) {
            return SweepActivity.class;
        } else if (url.equals("/FillCode")) {
            return AssociateInviterActivity.class;
        } else if (url.equals("/Search")) {
            return SearchRecordActivity.class;
        } else if (url.equals("/Receipt")) {
            return BindAliAccountActivity.class;
        } else if (url.equals("/Setting")) {
            return SetUserInfoActivity.class;
        } else if (url.equals("/Team")) {
            return MyTeamActivity.class;
        } else if (url.equals("/OpinionRebate")) {
            return FeedbackActivity.class;
        } else if (url.equals("/SuperCoupon")) {
            return SuperRebateActivity.class;
        } else if (url.equals("/CustomerService")) {
            intent.putExtra("url", PhoneApplication.getInstance().getString(R.string.contact_url));
            intent.putExtra("title", PhoneApplication.getInstance().getString(R.string.user_contact));
            return WebActivity.class;
        } else if (url.equals("/TaskDetail")) {
            intent.putExtra("current", 2);
            return ZddExamineActivity.class;
        } else if (url.equals("/PDD")) {
            intent.putExtra("ptype", 2);
            return AppActivity.class;
        } else if (url.equals("/JD")) {
            intent.putExtra("ptype", 3);
            return AppActivity.class;
        } else {
            return MainActivity.class;
        }
    }

    /**
     * 生成二维码
     *
     * @param context
     */
    public static void createSharePoster(final Context context) {
        // Composes the invitation QR code (300×300, share_url plus the uid, with the logo) onto a
        // background on PhoneApplication.executorMian. The saved poster is used when it exists;
        // otherwise share_img is used, but only when the share file is absent. With no poster and
        // an existing share file, nothing is generated.
        final String url = context.getResources().getString(R.string.share_url) + StringUtils.getUid();
        if (new File(ContentValue.posterFile).exists()) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        Bitmap bitmap = ZxingUtil.addLogo(url, 300, 300, BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_invitation_code_logo));
                        ZxingUtil.toConformBitmap(BitmapFactory.decodeFile(ContentValue.posterFile), bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }.executeOnExecutor(PhoneApplication.executorMian);

        } else if (!new File(ContentValue.wx_shareFile).exists()) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        Bitmap bitmap = ZxingUtil.addLogo(url, 300, 300, BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_invitation_code_logo));
                        ZxingUtil.toConformBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.share_img, getDecodeResBmpOptions()), bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }.executeOnExecutor(PhoneApplication.executorMian);

        }
    }

    /**
     * RGB_565 stores 2 bytes per pixel instead of 4, halving the memory for decoded backgrounds;
     * the purgeable flags are deprecated and ignored from API 21 on.
     */
    public static BitmapFactory.Options getDecodeResBmpOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return options;
    }

    /**
     * 特定位置预加载
     */
    public static void preLoading(RecyclerView recyclerView, int preNumber, boolean canLoadMore, LoadDataInterface loadDataInterface) {
        // Starts loading early. With 40 items and preNumber 6, loading begins once the last
        // visible position reaches 34, and only when canLoadMore is true. The layout manager must
        // be a GridLayoutManager or the cast fails.
        boolean isSlideToLoad = (recyclerView.getAdapter().getItemCount() - preNumber) <= ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        if (isSlideToLoad) {

            if (canLoadMore) {
                loadDataInterface.loadDataFromServer();
            }

        }
    }

    public static void preLoading(int preNumber, int visibleItemCount, int firstVisibleItem, int totalItemCount, boolean canLoadMore, LoadDataInterface loadDataInterface) {
        // Scroll-callback variant. With first 25, visible 10, total 40 and preNumber 5, 35 ≥ 35,
        // so loading starts.
        boolean isSlideToLoad = (visibleItemCount + firstVisibleItem) >= (totalItemCount - preNumber);
        if (isSlideToLoad) {
            if (canLoadMore) {
                loadDataInterface.loadDataFromServer();
            }
        }
    }

    /**
     * 跳转微信
     *
     * @param activity
     */
    public static void toWechatApp(Activity activity) {
        // Launches the launcher activity named by the explicit ComponentName, in a new task. If
        // that app is not installed, ActivityNotFoundException becomes a toast instead of a crash.
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            UIUtil.toastByText("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    /**
     * @MethodName:callPhone
     * @Description: 跳转到手机的拨号页面
     */
    public static void callPhone(Activity activity, String telNumber) {
        // ACTION_DIAL only fills in the dialer and places no call, so no call permission is
        // needed.
        Uri uri = Uri.parse("tel:" + telNumber);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    /**
     * 一句代码复制到剪贴板
     * @param text
     */
    public static void copyText(CharSequence text) {
        //获取剪贴板管理器：
        ClipboardManager cm = PhoneApplication.getInstance().getClipboard();
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText(null, text);
        //添加ClipData到ClipboardManager
        cm.setPrimaryClip(mClipData);
    }

    /**
     * 获取已安装应用商店的包名
     *
     * @return 应用商店包名 ,如果返回"" 说明没安装应用商店
     */
    public static String getSystemAppMarketPacketName() {
        // Picks a store package from the lower-cased Build.BRAND. Most brands match by prefix, so
        // any brand starting with "mi" maps to the first entry, while "le" must match exactly. An
        // unknown brand gives the empty string, which goToScore treats as no store.
        String brand = Build.BRAND.toLowerCase();


        if (brand.startsWith("mi")) { //手机设备为小米，判断自带应用商店
            return "com.xiaomi.market";
        } else if (brand.startsWith("meizu")) {//魅族
            return "com.meizu.mstore";
        } else if (brand.startsWith("oppo")) {//欧普
            return "com.oppo.market";
        } else if (brand.startsWith("vivo")) {//VIVO
            return "com.bbk.appstore";
        } else if (brand.startsWith("huawei")) {//华为
            return "com.huawei.appmarket";
        } else if (brand.startsWith("htc")) {//HTC
            return "com.htcmarket";
        } else if (brand.startsWith("zte")) {//中兴
            return "zte.com.market";
        } else if (brand.startsWith("coolpad")) {//酷派
            return "com.yulong.android.coolmart";
        } else if (brand.startsWith("lenovo")) {//联想
            return "com.lenovo.leos,appstore";
        } else if (brand.startsWith("samsung")) {//三星
            return "com.sec.android.app.samsungapps";
        } else if (brand.equals("le")) {//乐视
            return "com.letv.tvos.appstore";
        } else {
            return "";
        }
    }

    /**
     * 前往评分
     * @param activity
     */
    public static void goToScore(Activity activity) {
        //1、前往有systemAppMarketPacketName的应用商店--有应用商店
        //2、未指定应用商店
        String systemAppMarketPacketName = getSystemAppMarketPacketName();
        // With a known store, the market link first goes only to that package. If that fails it is
        // retried for any handler in a new task, and a tip dialog appears when that also fails.
        // Without a known store the store-specific attempt is skipped.
        if (StringUtils.isNotEmpty(systemAppMarketPacketName)) {
            try {
                //1
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
                intent.setPackage(systemAppMarketPacketName);//指定应用商店
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    //2
                    Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    //3、弹窗提示
                    UIUtil.createTipDialog(activity, activity.getResources().getString(R.string.to_score_tip));
                }
            }
        } else {
            //2的处理逻辑
            try {
                Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                //3、弹窗
                UIUtil.createTipDialog(activity, activity.getResources().getString(R.string.to_score_tip));
            }
        }
    }

    /**
     * 长按操作pop
     */
    public static void longClickPop(Context context, View parent, CharSequence text) {
        // Shows a copy popup just above parent. Measuring first gives the popup's height before it
        // is shown, so x is half the parent width and y is the parent's top in the window minus
        // that height. The empty background drawable is what lets outside touches dismiss it on
        // older platforms.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pop_action, null);
        TextView tv_copy = view.findViewById(R.id.tv_copy);
        //测算view的高度，宽度
        measureView(view);
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //popupWindow在指定位置显示
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, parent.getWidth() / 2, location[1] - view.getMeasuredHeight());
        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyText(text);
                UIUtil.toastByText("复制成功");
                popupWindow.dismiss();
            }
        });
    }

    /**
     * UNSPECIFIED in both directions lets the view take its natural size, so getMeasuredHeight can
     * be read before the view is laid out.
     */
    private static void measureView(View view) {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
    }

    /**
     * 查看图片
     *
     * @param paths
     * @param path
     */
    public static void preViewImg(ArrayList<String> paths, String path, Context context) {
        // Opens the preview at position 0.
        preViewImg(paths, path, 0, context);
    }

    /**
     * paths wins over path: with a non-null list the single path is not sent. position is sent in
     * both cases.
     */
    public static void preViewImg(ArrayList<String> paths, String path, int position, Context context) {
        Intent intent = new Intent();
        if (paths != null) {
            intent.putStringArrayListExtra("imageList", paths);
        } else if (!TextUtils.isEmpty(path)) {
            intent.putExtra("path", path);
        }
        intent.putExtra("position", position);
        intent.setClass(context, PreviewImageActivity.class);
        context.startActivity(intent);
    }

    /**
     * 单图片大小(改变布局大小)
     */
    public static void setSingleImageSize(Context mContext, int width, int height, ImageView imageView) {
        //根据图片的宽高正比例缩放图片，且长边为180dp
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // The size comes from getSingleImageSize, which keeps the longer side at 180 dp, and is
        // written into the view's existing layout params.
        int[] widthAndHeight = getSingleImageSize(mContext, width, height);
        lp.width = widthAndHeight[0];
        lp.height = widthAndHeight[1];
        imageView.setLayoutParams(lp);
    }

    /**
     * 根据原图宽高计算缩略图宽高
     *
     * @param mContext
     * @param width
     * @param height
     * @return 数组，其中下标0的值表示宽，1的值表示高
     */
    private static int[] getSingleImageSize(Context mContext, int width, int height) {
        //计算缩略图尺寸
        int minWidth = DensityUtil.dip2px(mContext, 80);
        int minHeight = DensityUtil.dip2px(mContext, 50);
        int reWidth, reHeight;
        // A tall image gets a height of 180 dp and a width scaled to match, at least 80 dp. At
        // density 2, 400×800 gives 180×360 px, and 100×1000 gives a width of 36 raised to 160. A
        // wide image mirrors this with a 50 dp minimum height; a square one gets 180 dp both ways.
        if (width < height) {
            //图片较长
            reHeight = DensityUtil.dip2px(mContext, 180);
            reWidth = Math.round(reHeight / ((float) height / (float) width));
            if (reWidth < minWidth) {
                reWidth = minWidth;
            }
        } else if (width == height) {
            reHeight = DensityUtil.dip2px(mContext, 180);
            reWidth = DensityUtil.dip2px(mContext, 180);
        } else {
            reWidth = DensityUtil.dip2px(mContext, 180);
            reHeight = Math.round(reWidth / ((float) width / (float) height));
            if (reHeight < minHeight) {
                reHeight = minHeight;
            }
        }

        return new int[]{reWidth, reHeight};
    }

    /**
     * 加载本地图片
     *
     * @param url
     * @return
     */
    public static Bitmap getLoacalBitmap(String url) {
        // Returns null when the file is absent or cannot be decoded; the stream is closed either
        // way.
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(url);
            bitmap = BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(fis);
        }
        return bitmap;
    }

    /**
     * 用于评分
     *
     * @param zf
     * @param img_zf5_1
     * @param img_zf5_2
     * @param img_zf5_3
     * @param img_zf5_4
     * @param img_zf5_5
     */
    public static void evaluateImageView(int zf, ImageView img_zf5_1, ImageView img_zf5_2,
                                         ImageView img_zf5_3, ImageView img_zf5_4, ImageView img_zf5_5) {
        // Each star covers ten points: star n shows the black icon from 10n,
        // icon_five_pointed_star from 10n−5, and the gray one below that. For example, 37 gives
        // three black stars, a plain fourth and a gray fifth.
        if (zf > 9) {
            img_zf5_1.setImageResource(R.drawable.icon_five_pointed_star_black);
        } else if (zf > 4) {
            img_zf5_1.setImageResource(R.drawable.icon_five_pointed_star);
        } else {
            img_zf5_1.setImageResource(R.drawable.icon_five_pointed_star_gray);
        }
        if (zf > 19) {
            img_zf5_2.setImageResource(R.drawable.icon_five_pointed_star_black);
        } else if (zf > 14) {
            img_zf5_2.setImageResource(R.drawable.icon_five_pointed_star);
        } else {
            img_zf5_2.setImageResource(R.drawable.icon_five_pointed_star_gray);
        }
        if (zf > 29) {
            img_zf5_3.setImageResource(R.drawable.icon_five_pointed_star_black);
        } else if (zf > 24) {
            img_zf5_3.setImageResource(R.drawable.icon_five_pointed_star);
        } else {
            img_zf5_3.setImageResource(R.drawable.icon_five_pointed_star_gray);
        }
        if (zf > 39) {
            img_zf5_4.setImageResource(R.drawable.icon_five_pointed_star_black);
        } else if (zf > 34) {
            img_zf5_4.setImageResource(R.drawable.icon_five_pointed_star);
        } else {
            img_zf5_4.setImageResource(R.drawable.icon_five_pointed_star_gray);
        }
        if (zf > 49) {
            img_zf5_5.setImageResource(R.drawable.icon_five_pointed_star_black);
        } else if (zf > 44) {
            img_zf5_5.setImageResource(R.drawable.icon_five_pointed_star);
        } else {
            img_zf5_5.setImageResource(R.drawable.icon_five_pointed_star_gray);
        }
    }

    /**
     * @return AlibcShowParams 打开页面的方式
     */
    public static AlibcShowParams getAlibcShowParams(OpenType openType) {
        // Opens with the given type, passes "trade" as the back URL, and falls back to H5 when the
        // client cannot be invoked.
        AlibcShowParams alibcShowParams = new AlibcShowParams();
        alibcShowParams.setOpenType(openType);//当OpenType设置为Auto时，建议调用setClientType方法，参数可以参考AlibcClientType中的定义
        alibcShowParams.setBackUrl("trade");
        alibcShowParams.setDegradeType(AlibcDegradeType.H5); //手淘唤端失败时，降级选择：手淘Scheme，H5，
        return alibcShowParams;
    }

    /**
     * Refreshes nettype through setnet and allows autoload only above 3, which in setnet's
     * grouping is the LTE value 4 alone.
     */
    public static boolean autoload(int maxCacheSize) {
        setnet();
        return PhoneApplication.getInstance().nettype > 3;
    }

    /**
     * 获取状态栏高度
     *
     * @param resources
     * @return
     */
    public static int getStatusHeight(Resources resources) {
        int result = 0;
        try {
            // Reads the platform's status_bar_height dimension; the result is 0 when it is absent
            // or the lookup fails.
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = resources.getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取聊天图片尺寸
     */
    public static int[] getTempImageWH(int img_width, int img_height, int smallDisplayWidth, float density) {
        // Chat image box: at most half the smaller display width, at least 80 dp wide and 50 dp
        // high; zero dimensions give a 100 dp square. With width 1080 at density 3, a 2000×1000
        // image starts at height 540 and width 1080, then shrinks to 540×270.
        int maxWidth = smallDisplayWidth / 2;
        int minWidth = (int) (80 * density);
        int minHeight = (int) (50 * density);
        int width;
        int height = 1;
        if (img_width == 0 || img_height == 0) {
            width = height = (int) (100 * density);
        } else {
            // A wide image fixes the height first, then the width. If the width exceeds the cap
            // both shrink, but the minimum height wins even though that changes the ratio: 1000×10
            // ends as 540×150.
            if (img_width > img_height) {
                if (img_height < minHeight) {
                    height = minHeight;
                } else {
                    height = img_height;
                }
                if (img_height > maxWidth) {
                    height = maxWidth;
                }
                width = (int) (((float) img_width / (float) img_height) * height);
                if (width > maxWidth) {
                    height = (int) (((float) maxWidth / (float) width) * height);
                    width = maxWidth;
                    if (height < minHeight) {
                        height = minHeight;
                    }
                }
            } else if (img_width < img_height) {
                if (img_width < minWidth) {
                    width = minWidth;
                } else {
                    width = img_width;
                }
                if (img_width > maxWidth) {
                    width = maxWidth;
                }
                height = (int) (((float) img_height / (float) img_width) * width);
                if (height > maxWidth) {
                    width = (int) (((float) maxWidth / (float) height) * width);
                    height = maxWidth;
                    if (width < minWidth) {
                        width = minWidth;
                    }
                }
            } else {
                if (img_width < minWidth) {
                    width = height = minWidth;
                } else {
                    width = img_width;
                    height = img_width;
                }
                if (img_width > maxWidth) {
                    width = height = maxWidth;
                }
            }
        }
        return new int[]{width, height};
    }


    /**
     * 解析文本消息 带超链接的做处理
     *
     * @param tv
     * @return
     */
    public static boolean updateUrlText(TextView tv, Context activity) {
        // Adds a MyURLSpan over the range of each http, https or rtsp URLSpan; spans with other
        // schemes get none. Returns true whenever the text is Spannable with at least one URL
        // span, and false for empty or plain text.
        CharSequence text = tv.getText();
        if (TextUtils.isEmpty(text))
            return false;
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) text;
            URLSpan[] urlspans = sp.getSpans(0, end, URLSpan.class);
            if (urlspans == null || urlspans.length <= 0)
                return false;
            // SpannableString copies the existing spans, so the new spans sit on top of the
            // existing ones.
            SpannableString spannable = new SpannableString(text);
            for (URLSpan urlItem : urlspans) {
                if (urlItem.getURL().startsWith("http://") || urlItem.getURL().startsWith("https://")
                        || urlItem.getURL().startsWith("rtsp://")) {
                    MyURLSpan myURLSpan = new MyURLSpan(urlItem.getURL(), activity);
                    spannable.setSpan(myURLSpan, sp.getSpanStart(urlItem), sp.getSpanEnd(urlItem),
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
            tv.setText(spannable);
            return true;
        }
        return false;
    }

    /**
     * 替换
     *
     * @param imgUrl
     */
    public static String getTempImageUrl2(String imgUrl, int w, int h) {
        if (imgUrl.startsWith("http")) {
            return imgUrl + "_" + w + "x" + h + "_80" + (StringUtils.isNotEmpty(imgUrl) && imgUrl.lastIndexOf(".") != -1
                    ? imgUrl.substring(imgUrl.lastIndexOf(".")) : "");
        } else {
            return imgUrl;
        }


    }

    /**
     * 判断当前应用程序是否后台运行
     */
    public static boolean isBackground(Context context) {
        // The app counts as in the background while the keyguard restricts input, and also when
        // this package's process is absent from the running list; only a process with FOREGROUND
        // importance gives false.
        boolean isBackground = true;
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean isLocked = keyguardManager.inKeyguardRestrictedInputMode();
        if (!isLocked) {
            ActivityManager activityManager = (ActivityManager)
                    context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses =
                    activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(context.getPackageName())) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        isBackground = false;
                    } else {
                        isBackground = true;
                    }
                    break;
                }
            }
        }
        return isBackground;
    }
}
