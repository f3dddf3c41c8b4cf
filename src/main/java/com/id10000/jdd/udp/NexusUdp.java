/*
 * Sends the app's account, income, order, share and version requests through
 * AtNetSdkServiceStub.lksudprequest and turns each JSON reply into model objects, stored user
 * state or screen updates. Each public request method builds a RequestParams (mostly with the
 * current uid) and hands an anonymous UDPCallbackInterFace that reads a {code, msg, data} reply,
 * where code 0 is success. Other codes, transport failures and parse exceptions go to a per-method
 * failure path: a toast, the screen's loadFail, or a callback. Several methods write the cached
 * UserEntity through the greenDAO UserEntityDao and send the "UserInfoBroadcast" action with a
 * type number so listeners refresh. getNewVersion also stores server settings in preferences and
 * starts poster and certificate downloads through the private download helpers.
 */
package com.id10000.jdd.udp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.reflect.TypeToken;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.db.entity.UserEntity;
import com.id10000.jdd.db.greendao.UserEntityDao;
import com.id10000.jdd.frame.bitmap.entity.PathInfo;
import com.id10000.jdd.frame.common.ContentValue;
import com.id10000.jdd.frame.common.DateUtil;
import com.id10000.jdd.frame.common.DemoHelper;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.common.URI;
import com.id10000.jdd.frame.common.ValueUtils;
import com.id10000.jdd.frame.http.OkGoUpdateHttpUtil;
import com.id10000.jdd.http.DownloadHttp;
import com.id10000.jdd.listener.FileDownloadListener;
import com.id10000.jdd.udp.result.HttpResult;
import com.id10000.jdd.udp.result.HttpResult2;
import com.id10000.jdd.ui.MainActivity;
import com.id10000.jdd.ui.income.fragment.IncomeDetailFragment;
import com.id10000.jdd.ui.income.model.Order;
import com.id10000.jdd.ui.newversion.goods.GoodsDetailActivity;
import com.id10000.jdd.ui.newversion.main.UserFragment;
import com.id10000.jdd.ui.newversion.user.BindAliAccountActivity;
import com.id10000.jdd.ui.newversion.user.ChangeAliAccountActivity;
import com.id10000.jdd.ui.newversion.user.CreateShareActivity;
import com.id10000.jdd.ui.newversion.user.DZActivity;
import com.id10000.jdd.ui.newversion.user.WithdrawalActivity;
import com.id10000.jdd.ui.newversion.user.WithdrawalResultActivity;
import com.id10000.jdd.ui.newversion.user.fragment.DZFragment;
import com.id10000.jdd.ui.newversion.user.fragment.SZFragment;
import com.id10000.jdd.ui.newversion.user.fragment.YGFragment;
import com.id10000.jdd.ui.newversion.user.model.DzModel;
import com.id10000.jdd.ui.newversion.user.model.ShareInfo;
import com.id10000.jdd.ui.newversion.user.model.StatisticsIncome;
import com.id10000.jdd.ui.newversion.user.model.Withdrawal;
import com.id10000.jdd.ui.setting.SetUserInfoActivity;
import com.id10000.jdd.ui.weex.WXPageActivity;
import com.id10000.marketing.frame.jni.AtNetSdkServiceStub;
import com.id10000.marketing.frame.jni.inface.UDPCallbackInterFace;
import com.id10000.marketing.frame.jni.util.RequestParams;
import com.tencent.bugly.crashreport.CrashReport;
import com.vector.update_app.HttpManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.solsalin.inface.HttpCallBack;

import timber.log.Timber;

public class NexusUdp {
    /**
     * Shared instance returned by getInstance. It is created on the first getInstance call, and
     * because the field is public, code elsewhere can also replace it.
     */
    public static NexusUdp udp;

    /**
     * Creates the instance on the first call and returns that same object on later calls, as long
     * as nothing assigns udp in between.
     */
    public static NexusUdp getInstance() {
        if (udp == null) {
            udp = new NexusUdp();
        }
        return udp;
    }

    /**
     * Loads one page of brokerage orders for IncomeDetailFragment. The page number is passed
     * through as "current", and each page has 20 rows. When is_count is 1, the fragment's totals
     * are also refreshed from the reply's statistics. The returned long is whatever lksudprequest
     * returns.
     */
    public long getOrderBrokerageList(int day, final int is_count, final int current, final IncomeDetailFragment fragment) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", StringUtils.getUid());
        // A day of 0 is sent as-is as "day=0" with no time range. Any other value goes through
        // DateUtil.getStartEndTime, whose two strings become stime and etime. For example, day 7
        // sends stime=times[0] and etime=times[1] and no "day" key.
        if (day == 0) {
            params.addQueryStringParameter("day", day);
        } else {
            String[] times = DateUtil.getStartEndTime(day);
            params.addQueryStringParameter("stime", times[0]);
            params.addQueryStringParameter("etime", times[1]);
        }
        params.addQueryStringParameter("is_count", is_count);
        params.addQueryStringParameter("current", current);
        // The page size is fixed at 20 rows for this endpoint.
        params.addQueryStringParameter("rowCount", 20);
        return AtNetSdkServiceStub.lksudprequest(params, URI.Address.getOrderBrokerageList, new UDPCallbackInterFace() {
            @Override
            public void success(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // getInt throws when "code" is missing or not numeric. That exception lands in
                    // the catch below and ends in loadFail, the same as a non-zero code.
                    int code = json.getInt("code");
                    if (code == 0) {
                        JSONObject dataJson = json.getJSONObject("data");
                        // "statistics" must be present even when is_count is not 1, because
                        // getJSONObject throws on a missing key and the whole page then fails.
                        // optDouble yields NaN for missing totals rather than throwing.
                        JSONObject statistics = dataJson.getJSONObject("statistics");
                        double account_amount = statistics.optDouble("account_amount");
                        double estimate_amount = statistics.optDouble("estimate_amount");
                        double estimate_count = statistics.optDouble("estimate_count");
                        JSONArray rows = dataJson.getJSONArray("rows");
                        List<Order> orders = new ArrayList<>();
                        int length = rows.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject row1 = rows.getJSONObject(i);
                            Order order = new Order();
                            order.setOrder_no(row1.optString("order_no"));
                            order.setOrder_ctime(row1.optLong("order_ctime"));
                            order.setUid(row1.optLong("uid"));
                            // "amount" is read with getDouble, so a single row without a numeric
                            // amount throws. The page is then dropped and none of its rows reach
                            // the fragment.
                            order.setAmount(row1.getDouble("amount"));
                            order.setBalance_id(row1.optString("balance_id"));
                            order.setOrder_state(row1.optString("order_state"));
                            order.setLevel(row1.optInt("level"));
                            order.setNickname(row1.optString("nickname"));
                            orders.add(order);
                        }
                        // The list is delivered before the totals, and the totals are only pushed
                        // when the request asked for counts.
                        fragment.updateList(orders);
                        if (is_count == 1) {
                            fragment.updateTotalData(account_amount, estimate_amount, estimate_count);
                        }
                    } else {
                        // A non-zero code is treated like a network failure. The server's msg is
                        // not shown here.
                        loadFail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadFail();
                    // Parse exceptions are reported to Bugly only after the fragment's failure
                    // state has been set, so the screen is updated even if reporting fails.
                    CrashReport.postCatchedException(e);
                }
            }

            @Override
            public void fail() {
                loadFail();
            }

            // Shared by every failure path of this request. When counts were requested, the totals
            // are reset to 0, 0, 0 so the summary does not keep values from an earlier load.
            private void loadFail() {
                fragment.loadFail();
                if (is_count == 1) {
                    fragment.updateTotalData(0, 0, 0);
                }
            }
        });
    }

    /**
     * Binds a payment account and name to the current user. The code is only sent when it is
     * non-empty. On success, the cached UserEntity is marked as bound (binded = 1), given the new
     * account and name, and written with the DAO. A UserInfoBroadcast of type 0 is sent, and then
     * the calling screen is refreshed or closed depending on its class.
     */
    public long setAliPay(final String account, final String name, String code, final android.app.Activity activity) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", StringUtils.getUid());
        params.addQueryStringParameter("payment_account", account);
        params.addQueryStringParameter("payment_name", name);
        if (StringUtils.isNotEmpty(code)) {
            params.addQueryStringParameter("code", code);
        }
        // Unlike getOrderBrokerageList, this passes true and the activity to lksudprequest. Inside
        // the callback, the local int "code" is the reply code and hides the method's String code
        // parameter.
        return AtNetSdkServiceStub.lksudprequest(params, URI.Address.setAliPay, true, activity, new UDPCallbackInterFace() {
            @Override
            public void success(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    if (code == 0) {
                        // The entity returned by getUserEntity has its fields set and is then
                        // written with update, so the stored row and the object the application
                        // hands out both carry the new binding.
                        UserEntity userEntity = PhoneApplication.getInstance().getUserEntity();
                        userEntity.setBinded(1);
                        userEntity.setPayment_account(account);
                        userEntity.setPayment_name(name);
                        PhoneApplication.getInstance().getDaoSession().getUserEntityDao().update(userEntity);
                        Intent intent = new Intent();
                        // Sent with activity.sendBroadcast as a normal, not local, broadcast. Type
                        // 0 is the same value userWithdrawCash uses after it changes user data.
                        intent.setAction("com.id10000.jdd.ui.MainActivity.UserInfoBroadcast");
                        intent.putExtra("type", 0);
                        activity.sendBroadcast(intent);
                        // SetUserInfoActivity stays open and only refreshes its binding display.
                        // Any other activity class gets neither a refresh nor a close, only the
                        // toast.
                        if (activity instanceof SetUserInfoActivity) {
                            ((SetUserInfoActivity) activity).updateAccountBindState();
                        } else if (activity instanceof BindAliAccountActivity) {
                            // Only BindAliAccountActivity is closed. It first notifies the local
                            // "js_invoking" listeners with type 5, hides the keyboard and sets
                            // RESULT_OK. The success toast below is shown for every
                            // activity type.
                            Intent intent1 = new Intent("js_invoking");
                            intent1.putExtra("type", 5);
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent1);
                            UIUtil.hideSoftKeyboard(activity);
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        }
                        UIUtil.toastByText("添加成功");
                    } else {
                        // getString throws when "msg" is missing. In that case the json_error
                        // toast from the catch block appears instead of the server message.
                        UIUtil.toastByText(json.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse failures show the json_error text, while transport failures below show
                    // netexc, so the two cases can be told apart on screen.
                    UIUtil.toastById(R.string.json_error);
                    CrashReport.postCatchedException(e);
                }
            }

            @Override
            public void fail() {
                UIUtil.toastById(R.string.netexc);
            }
        });
    }

    /**
     * Reloads the full user profile and replaces the cached UserEntity with it. A UserFragment
     * caller is refreshed directly. Any other or null fragment leads to a UserInfoBroadcast of
     * type 40 sent through the application context.
     */
    public long getAccounts(final Fragment fragment) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", StringUtils.getUid());
        return AtNetSdkServiceStub.lksudprequest(params, URI.Address.getAccounts, new UDPCallbackInterFace() {
            @Override
            public void success(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    if (code == 0) {
                        JSONObject data = json.getJSONObject("data");
                        // An empty data object leaves the cached user, the database and the screen
                        // untouched.
                        if (data.length() > 0) {
                            // UIUtil.jsonUser builds the entity from data. A null result, or a uid
                            // of 0 or below, is ignored, so a malformed profile cannot replace the
                            // logged-in user.
                            UserEntity tempUser = UIUtil.jsonUser(data);
                            if (tempUser != null && tempUser.getUid() > 0) {
                                PhoneApplication instance = PhoneApplication.getInstance();
                                UserEntityDao userEntityDao = instance.getDaoSession().getUserEntityDao();
                                UserEntity userInfo = instance.getUserEntity();
                                // The local primary key is copied onto the new entity so that
                                // update() targets the existing row instead of a row with an unset
                                // id.
                                tempUser.setId(userInfo.getId());
                                // online_state is forced to 0 on every refresh, whatever jsonUser
                                // produced.
                                tempUser.setOnline_state(0);
                                // A non-empty locally stored tao_login_time takes priority over
                                // whatever jsonUser produced. An empty local value leaves the
                                // parsed one in place.
                                if (!TextUtils.isEmpty(userInfo.getTao_login_time())) {
                                    tempUser.setTao_login_time(userInfo.getTao_login_time());
                                }
                                // The application's cached entity is swapped before the database
                                // write, so readers of getUserEntity see the new profile right
                                // away.
                                instance.setUserEntity(tempUser);
                                userEntityDao.update(tempUser);
                                if (fragment != null && fragment instanceof UserFragment) {
                                    ((UserFragment) fragment).initInfo(tempUser, true);
                                } else {
                                    Intent intent = new Intent();
                                    intent.setAction("com.id10000.jdd.ui.MainActivity.UserInfoBroadcast");
                                    intent.putExtra("type", 40);
                                    instance.sendBroadcast(intent);
                                }
                            }
                        }
                    } else {
                        // A non-zero code shows the server message and ends the pull-to-refresh on
                        // a UserFragment. Other fragments only get the toast.
                        UIUtil.toastByText(json.getString("msg"));
                        if (fragment instanceof UserFragment)
                            ((UserFragment) fragment).getRefreshLayout().finishRefresh();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors reuse fail(), so they also show netexc and finish the refresh,
                    // and are then reported to Bugly.
                    fail();
                    CrashReport.postCatchedException(e);
                }
            }

            @Override
            public void fail() {
                if (fragment instanceof UserFragment)
                    ((UserFragment) fragment).getRefreshLayout().finishRefresh();
                UIUtil.toastById(R.string.netexc);
            }
        });
    }

    /**
     * Fetches the bound payment account and opens ChangeAliAccountActivity with "account" and
     * "name" extras. The progress dialog is created before the request and dismissed on both
     * outcomes.
     */
    public long getAliPay(final android.app.Activity activity, final Fragment fragment) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", StringUtils.getUid());
        final AlertDialog dialog = UIUtil.createCommonProgressDialog(activity);
        return AtNetSdkServiceStub.lksudprequest(params, URI.Address.getAliPay, new UDPCallbackInterFace() {
            @Override
            public void success(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    if (code == 0) {
                        JSONObject data = json.getJSONObject("data");
                        String payment_account = data.optString("payment_account");
                        String payment_name = data.optString("payment_name");
                        // Routing depends on the caller. With a fragment, only a UserFragment
                        // opens the editor. Without a fragment, only SetUserInfoActivity or
                        // WXPageActivity open it. Any other combination fetches the data and does
                        // nothing with it.
                        if (fragment != null) {
                            if (fragment instanceof UserFragment) {
                                Intent intent = new Intent();
                                intent.setClass(activity, ChangeAliAccountActivity.class);
                                intent.putExtra("account", payment_account);
                                intent.putExtra("name", payment_name);
                                activity.startActivity(intent);
                            }
                        } else {
                            if (activity instanceof SetUserInfoActivity || activity instanceof WXPageActivity) {
                                Intent intent = new Intent();
                                intent.setClass(activity, ChangeAliAccountActivity.class);
                                intent.putExtra("account", payment_account);
                                intent.putExtra("name", payment_name);
                                activity.startActivity(intent);
                            }
                        }
                    } else {
                        UIUtil.toastByText(json.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UIUtil.toastById(R.string.json_error);
                    CrashReport.postCatchedException(e);
                }
                // The dismiss sits after the try/catch, so it also runs after a non-zero code or a
                // parse exception.
                dialog.dismiss();
            }

            @Override
            public void fail() {
                dialog.dismiss();
                UIUtil.toastById(R.string.netexc);
            }
        });
    }

    /**
     * Checks for an app update and syncs server settings. The device uuid, the version name and
     * whether notifications are enabled are sent. The reply may prompt an upgrade, refresh the
     * share poster, fetch the certificate file and store several preferences, and it then sends
     * UserInfoBroadcast type 31. showTip controls both the progress dialog and the "latest
     * version" toast.
     */
    public long getNewVersion(final FragmentActivity activity, final boolean showTip) {
        RequestParams params = new RequestParams();
        String imeilStr = StringUtils.getDeviceUuid(activity);
        // An empty device uuid is sent as "0" so the IMEI parameter is always present.
        params.addQueryStringParameter("IMEI", TextUtils.isEmpty(imeilStr) ? "0" : imeilStr);
        params.addQueryStringParameter("version", PhoneApplication.getInstance().getVersionName());
        boolean enabled = NotificationManagerCompat.from(activity).areNotificationsEnabled();
        // is_inform reports notification permission as 1 or 0. The reply has its own is_inform,
        // read further down.
        params.addQueryStringParameter("is_inform", enabled ? 1 : 0);
        final android.app.AlertDialog updateDialog;
        if (showTip) {
            updateDialog = UIUtil.createCommonProgressDialog(activity);
        } else {
            updateDialog = null;
        }
        return AtNetSdkServiceStub.lksudprequest(params, URI.Address.getNewVersion, new UDPCallbackInterFace() {
            @Override
            public void success(String result) {
                try {

                    // The dialog is dismissed before any parsing, so a parse failure cannot leave
                    // it on screen.
                    if (updateDialog != null) {
                        updateDialog.dismiss();
                    }
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    if (code == 0) {
                        JSONObject data = json.getJSONObject("data");
                        int is_renewal = data.optInt("is_renewal");
                        // Both folders are created when absent. DOWNLOAD_PATH is the target that
                        // downloadJs writes poster.png into. The mkdirs results are not checked.
                        File mXpg_dir = new File(ContentValue.IMAGE_PATH);
                        if (!mXpg_dir.exists()) {
                            mXpg_dir.mkdirs();
                        }

                        File js_dir = new File(ContentValue.DOWNLOAD_PATH);
                        if (!js_dir.exists()) {
                            js_dir.mkdirs();
                        }
                        // share_pic is optional. When it is present, "version" and "src" are read
                        // with getInt and getString, and a missing one throws. That skips the
                        // upgrade check, the preferences and the broadcast below, and shows
                        // json_error.
                        JSONObject jsonObject = data.optJSONObject("share_pic");
                        if (jsonObject != null) {
                            final int versionT = jsonObject.getInt("version");
                            String src = jsonObject.getString("src");
                            int oldVersion = StringUtils.getPrefsInt("oldSharePicVer", 0);
                            // The preference is written only after the poster download succeeds,
                            // so a failed poster download is tried again on a later response. For
                            // example, stored 3 and server 4 downloads poster.png and stores 4
                            // once it arrives; a later response with 4 again does nothing.
                            if (versionT > oldVersion) {
                                downloadJs(src, "poster.png", new Runnable() {
                                    @Override
                                    public void run() {
                                        StringUtils.setPrefsInt("oldSharePicVer", versionT);
                                    }
                                });
                            }
                        }

                        // is_renewal decides the path. For example, 0 stores app_video and, when
                        // showTip is set, shows the up-to-date toast. A value of 1 or more calls
                        // versionUpgrades, but only when content is non-empty; otherwise no prompt
                        // is shown at all.
                        if (is_renewal > 0) {
                            String content = data.optString("content");
                            String url = data.optString("url");
                            // This is the reply's is_inform, defaulting to 0. It is passed to
                            // versionUpgrades together with is_renewal.
                            int is_inform = data.optInt("is_inform", 0);
                            if (StringUtils.isNotEmpty(content)) {
                                UIUtil.getInstance().versionUpgrades(is_inform, is_renewal, content, url, activity);
                            }
                        } else {
                            if (showTip) {
                                UIUtil.toastByText("您已经是最新版本");
                            }
                            // app_video is only refreshed when no upgrade is offered. An upgrade
                            // reply leaves the previously stored value.
                            StringUtils.setPrefsString("app_video", data.optString("app_video"));
                        }
                        String oaid_certificate = data.optString("oaid_certificate");
                        // Runs on every successful check, whether or not an upgrade was offered.
                        downloadOaid(oaid_certificate);
                        // Missing keys fall back to defaults: wechat_add_group 1, deposit_money
                        // "2", inviting_user 0 and wechat_kf "". The int values are stored through
                        // setPrefsLong.
                        ValueUtils.setPrefsLong("wechat_add_group", data.optInt("wechat_add_group", 1));
                        ValueUtils.setPrefsString("deposit_money", data.optString("deposit_money", "2"));
                        ValueUtils.setPrefsString("wechat_kf", data.optString("wechat_kf"));
                        ValueUtils.setPrefsLong("inviting_user", data.optInt("inviting_user", 0));
                        // The broadcast comes after every preference write, so receivers of type
                        // 31 read the new values.
                        Intent intent = new Intent();
                        intent.setAction("com.id10000.jdd.ui.MainActivity.UserInfoBroadcast");
                        intent.putExtra("type", 31);
                        activity.sendBroadcast(intent);
                    } else {
                        UIUtil.toastByText(json.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UIUtil.toastById(R.string.json_error);
                    CrashReport.postCatchedException(e);
                }
            }

            @Override
            public void fail() {
                if (updateDialog != null) {
                    updateDialog.dismiss();
                }
                UIUtil.toastById(R.string.netexc);
            }
        });
    }

    /**
     * Makes sure the certificate file from url exists locally, then runs DemoHelper.getDeviceIds.
     * Each id string it reports is stored in the "onIdsValid" preference. When the file is
     * missing, it is downloaded first. A failed download does nothing, so getDeviceIds is not
     * called on that run.
     */
    private void downloadOaid(String url) {
        // The local path comes from DownloadHttp.getFilePath with the same url and 0 that
        // downloadFile receives, so the existence check and the download refer to the same
        // location.
        PathInfo pathInfo = DownloadHttp.get().getFilePath(url, 0);
        File file = new File(pathInfo.filePath + pathInfo.fileName);
        // Logs the existence check at error level through Timber.
        Timber.e(file.exists() + " " + file.getPath() + "   " + pathInfo.fileName);
        if (!file.exists()) {
            DownloadHttp.get().downloadFile(url, 0, new FileDownloadListener() {
                @Override
                public void onSuccess(String filePath) {
                    // The "oaid_file" preference is only written after a fresh download. When the
                    // file already exists, the stored path is left as it was.
                    ValueUtils.setPrefsString("oaid_file", filePath);
                    DemoHelper demoHelper = new DemoHelper(new DemoHelper.AppIdsUpdater() {
                        @Override
                        public void onIdsValid(String ids) {
                            Timber.e("onIdsValid:" + ids);
                            ValueUtils.setPrefsString("onIdsValid", ids);
                        }
                    });
                    demoHelper.getDeviceIds(PhoneApplication.getInstance());
                }

                @Override
                public void onFailure(String msg) {

                }

                @Override
                public void onLoading(long count, long current) {

                }
            });
        } else {
            DemoHelper demoHelper = new DemoHelper(new DemoHelper.AppIdsUpdater() {
                @Override
                public void onIdsValid(String ids) {
                    Timber.e("onIdsValid:" + ids);
                    ValueUtils.setPrefsString("onIdsValid", ids);
                }
            });
            demoHelper.getDeviceIds(PhoneApplication.getInstance());
        }
    }

    /**
     * Writes into DOWNLOAD_PATH under the given name and runs onDownloaded once the file has
     * arrived; a failure is not reported.
     */
    private void downloadJs(String url, String fileName, final Runnable onDownloaded) {
        new OkGoUpdateHttpUtil().download(url, ContentValue.DOWNLOAD_PATH, fileName, new HttpManager.FileCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onProgress(float progress, long total) {

            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onResponse(File fileTemp) {
                // onDownloaded runs only here. onError is empty, so a caller's follow-up, such as
                // the poster version write, is skipped when the download fails.
                onDownloaded.run();
            }
        });
    }

    /**
     * Loads one page of unsettled orders for YGFragment with is_settle 0 and is_grant 0, and
     * passes showProgress and the fragment's activity to lksudprequest. The rows become Order
     * objects and the statistics become a StatisticsIncome, and both go to updateList together.
     */
    public long getOrderBrokerageList(int current, int timeType, final YGFragment fragment, final boolean showProgress) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", StringUtils.getUid());
        params.addQueryStringParameter("is_settle", 0);
        params.addQueryStringParameter("is_grant", 0);
        // Counts are only requested for the first page. For example, current 1 sends is_count=1,
        // while current 2 sends no is_count.
        if (current == 1) {
            params.addQueryStringParameter("is_count", 1);
        }
        // Unlike the other overload, a timeType of 0 still produces a range through
        // DateUtil.getStartEndTime. Only negative values, such as -1, send no stime and etime.
        if (timeType >= 0) {
            String[] times = DateUtil.getStartEndTime(timeType);
            params.addQueryStringParameter("stime", times[0]);
            params.addQueryStringParameter("etime", times[1]);
        }
        params.addQueryStringParameter("current", current);
        params.addQueryStringParameter("rowCount", 20);
        // fragment.getActivity() is read once, when the request is built.
        return AtNetSdkServiceStub.lksudprequest(params, URI.Address.getOrderBrokerageList, showProgress, fragment.getActivity(), new UDPCallbackInterFace() {
            @Override
            public void success(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    if (code == 0) {
                        JSONObject data = json.getJSONObject("data");
                        JSONArray rows = data.getJSONArray("rows");
                        List<Order> orders = new ArrayList<>();
                        int length = rows.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject row1 = rows.getJSONObject(i);
                            Order order = new Order();
                            order.setId(row1.optString("id"));
                            order.setOrder_no(row1.optString("order_no"));
                            order.setOrder_ctime(row1.optLong("order_ctime"));
                            order.setUid(row1.optLong("uid"));
                            // "account", "amount" and "estimate_amount" are required. A row
                            // missing any of them throws, and the whole page goes to loadFail.
                            order.setAccount(row1.getString("account"));
                            order.setAmount(row1.getDouble("amount"));
                            order.setEstimate_amount(row1.getDouble("estimate_amount"));
                            order.setBalance_id(row1.optString("balance_id"));
                            order.setOrder_state(row1.optString("order_state"));
                            order.setLevel(row1.optInt("level"));
                            order.setType(row1.optInt("type"));
                            order.setNickname(row1.optString("nickname"));
                            order.setUser_type(row1.optInt("user_type"));
                            order.setTerrace_ico(row1.optString("terrace_ico"));
                            orders.add(order);
                        }
                        // The statistics object is required on every page, not only the first one
                        // that asked for counts.
                        JSONObject statistics = data.getJSONObject("statistics");
                        data.optString("total", "0");
                        data.optString("amountCount", "0");
                        StatisticsIncome income = new StatisticsIncome();
                        // total and amountCount default to the string "0" when absent. The
                        // statistics fields below use getString, so each of them must be present.
                        income.total = data.optString("total", "0");
                        income.amountCount = data.optString("amountCount", "0");
                        income.estimate_count = statistics.getString("estimate_count");
                        income.estimate_amount = statistics.getString("estimate_amount");
                        income.estimate_amount_leve_0 = statistics.getString("estimate_amount_leve_0");
                        income.estimate_amount_leve_1 = statistics.getString("estimate_amount_leve_1");
                        income.estimate_amount_leve_2 = statistics.getString("estimate_amount_leve_2");
                        income.estimate_amount_leve_3 = statistics.getString("estimate_amount_leve_3");
                        income.current_month_settle_count = statistics.getString("current_month_settle_count");
                        income.next_month_settle_count = statistics.getString("next_month_settle_count");
                        income.account_amount = statistics.getString("account_amount");
                        // Orders and income are handed over together in one call, so the fragment
                        // never gets a list without its matching statistics.
                        fragment.updateList(orders, income);
                    } else {
                        loadFail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadFail();
                    CrashReport.postCatchedException(e);
                }
            }

            @Override
            public void fail() {
                loadFail();
            }

            private void loadFail() {
                fragment.loadFail();
            }
        });
    }

    /**
     * Loads the orders of one settlement, selected by settle_id, for DZActivity. The type argument
     * is sent as the "current" page number, with 20 rows per page. The statistics must carry
     * settlement amounts for levels 0 to 3 and the nexus and per-level user counts. A missing one
     * fails the page.
     */
    public long getUserBrokerageList(String settle_id, int type, final boolean showProgress, final DZActivity activity) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", StringUtils.getUid());
        params.addQueryStringParameter("settle_id", settle_id);
        params.addQueryStringParameter("current", type);
        params.addQueryStringParameter("rowCount", 20);
        return AtNetSdkServiceStub.lksudprequest(params, URI.Address.getUserBrokerageList, showProgress, activity, new UDPCallbackInterFace() {
            @Override
            public void success(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    if (code == 0) {
                        JSONObject data = json.getJSONObject("data");
                        JSONArray rows = data.getJSONArray("rows");
                        List<Order> orders = new ArrayList<>();
                        int length = rows.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject row1 = rows.getJSONObject(i);
                            Order order = new Order();
                            order.setId(row1.optString("id"));
                            order.setOrder_no(row1.optString("order_no"));
                            order.setOrder_ctime(row1.optLong("order_ctime"));
                            order.setUid(row1.optLong("uid"));
                            // The same required row fields as in the YGFragment request apply
                            // here: account, amount and estimate_amount.
                            order.setAccount(row1.getString("account"));
                            order.setAmount(row1.getDouble("amount"));
                            order.setEstimate_amount(row1.getDouble("estimate_amount"));
                            order.setBalance_id(row1.optString("balance_id"));
                            order.setOrder_state(row1.optString("order_state"));
                            order.setLevel(row1.optInt("level"));
                            order.setType(row1.optInt("type"));
                            order.setNickname(row1.optString("nickname"));
                            order.setUser_type(row1.optInt("user_type"));
                            orders.add(order);
                        }
                        JSONObject statistics = data.getJSONObject("statistics");
                        StatisticsIncome income = new StatisticsIncome();
                        income.order_count = statistics.getString("order_count");
                        income.settlement_amount = statistics.getString("settlement_amount");
                        income.settlement_amount_leve_0 = statistics.getString("settlement_amount_leve_0");
                        income.settlement_amount_leve_1 = statistics.getString("settlement_amount_leve_1");
                        income.settlement_amount_leve_2 = statistics.getString("settlement_amount_leve_2");
                        income.settlement_amount_leve_3 = statistics.getString("settlement_amount_leve_3");

                        // The nexus_1 to nexus_3 and order_user_count_1 to order_user_count_3
                        // fields are read with getString. A reply without them fails the page even
                        // when the rows parsed.
                        income.nexus_1 = statistics.getString("nexus_1");
                        income.nexus_2 = statistics.getString("nexus_2");
                        income.nexus_3 = statistics.getString("nexus_3");
                        income.order_user_count_1 = statistics.getString("order_user_count_1");
                        income.order_user_count_2 = statistics.getString("order_user_count_2");
                        income.order_user_count_3 = statistics.getString("order_user_count_3");
                        activity.updateList(orders, income);
                    } else {
                        loadFail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadFail();
                    CrashReport.postCatchedException(e);
                }
            }

            @Override
            public void fail() {
                loadFail();
            }

            private void loadFail() {
                activity.loadFail();
            }
        });
    }

    /**
     * Loads the settled statement list for DZFragment with is_settle 1. The type argument is the
     * page number sent as "current", and counts are requested only on page 1. For example, type 1
     * adds is_count=1, while type 3 does not.
     */
    public long getUserFeesList(int type, final boolean showProgress, final DZFragment fragment) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("is_settle", 1);
        if (type == 1) {
            params.addQueryStringParameter("is_count", 1);
        }
        params.addQueryStringParameter("current", type);
        params.addQueryStringParameter("rowCount", 20);
        return AtNetSdkServiceStub.lksudprequest(params, URI.Address.getUserFeesList, showProgress, fragment.getActivity(), new UDPCallbackInterFace() {
            @Override
            public void success(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    if (code == 0) {
                        JSONObject data = json.getJSONObject("data");
                        JSONArray rows = data.getJSONArray("rows");
                        List<DzModel> dzs = new ArrayList<>();
                        int length = rows.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject row1 = rows.getJSONObject(i);
                            DzModel dzModel = new DzModel();
                            // Every DzModel field uses optString, so a row with missing keys
                            // becomes empty strings instead of failing. Only the statistics block
                            // below can reject the reply.
                            dzModel.cmonth = row1.optString("cmonth");
                            dzModel.cmonth_end = row1.optString("cmonth_end");
                            dzModel.id = row1.optString("id");
                            dzModel.order_count = row1.optString("order_count");
                            dzModel.payment_account = row1.optString("payment_account");
                            dzModel.payment_name = row1.optString("payment_name");
                            dzModel.settle_id = row1.optString("settle_id");
                            dzModel.settle_time = row1.optString("settle_time");
                            dzModel.settlement_amount = row1.optString("settlement_amount");
                            dzModel.the_amount = row1.optString("the_amount");
                            dzModel.title = row1.optString("title");
                            dzs.add(dzModel);
                        }
                        JSONObject statistics = data.getJSONObject("statistics");
                        StatisticsIncome income = new StatisticsIncome();
                        income.order_count = statistics.getString("order_count");
                        income.settlement_amount = statistics.getString("settlement_amount");
                        income.settlement_amount_leve_0 = statistics.getString("settlement_amount_leve_0");
                        income.settlement_amount_leve_1 = statistics.getString("settlement_amount_leve_1");
                        income.settlement_amount_leve_2 = statistics.getString("settlement_amount_leve_2");
                        income.settlement_amount_leve_3 = statistics.getString("settlement_amount_leve_3");
                        fragment.updateList(dzs, income);
                    } else {
                        loadFail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadFail();
                    CrashReport.postCatchedException(e);
                }
            }

            @Override
            public void fail() {
                loadFail();
            }

            // The null check only guards this failure call. fragment.getActivity() above already
            // needs a non-null fragment when the request is built.
            private void loadFail() {
                if (fragment != null)
                    fragment.loadFail();
            }
        });
    }

    /**
     * Loads one page of the user's goods orders and reports through HttpCallBack instead of a
     * screen. status is sent as "type" and current as the page, with 20 rows per page. Every
     * failure, including a non-zero code, calls onFailure with an empty string.
     */
    public long getUserOrderList(int status, int current, final HttpCallBack callBack) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", StringUtils.getUid());
        params.addQueryStringParameter("type", status);
        params.addQueryStringParameter("current", current);
        params.addQueryStringParameter("rowCount", 20);
        return AtNetSdkServiceStub.lksudprequest(params, URI.Address.getUserOrderList, new UDPCallbackInterFace() {
            @Override
            public void success(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    if (code == 0) {
                        JSONObject data = json.getJSONObject("data");
                        JSONArray rows = data.getJSONArray("rows");
                        List<Order> orders = new ArrayList<>();
                        int length = rows.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject row1 = rows.getJSONObject(i);
                            Order order = new Order();
                            order.setId(row1.optString("id"));
                            order.setOrder_no(row1.optString("order_no"));
                            order.setNum_iid(row1.optString("num_iid"));
                            order.setTitle(row1.optString("title"));
                            order.setPic_url(row1.optString("pic_url"));
                            order.setGoods_num(row1.optString("goods_num"));
                            order.setOrder_ctime(row1.optLong("order_ctime"));
                            order.setPay_amount(row1.optString("pay_amount"));
                            order.setGoods_price(row1.optString("goods_price"));
                            // "amount" and "state_str" are required, and a row without them fails
                            // the whole page. The remaining fields default through the opt
                            // methods.
                            order.setAmount(row1.getDouble("amount"));
                            order.setState_str(row1.getString("state_str"));
                            order.setStore(row1.optString("store"));
                            order.setType(row1.optInt("type"));
                            order.setUser_type(row1.optInt("user_type"));
                            order.setSettle_str(row1.optString("settle_str"));
                            order.setTerrace_ico(row1.optString("terrace_ico"));
                            orders.add(order);
                        }
                        // The list is passed as the single argument to onSuccess.
                        callBack.onSuccess(orders);
                    } else {
                        loadFail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadFail();
                    CrashReport.postCatchedException(e);
                }
            }

            @Override
            public void fail() {
                loadFail();
            }

            private void loadFail() {
                callBack.onFailure("");
            }
        });
    }

    /**
     * Convenience overload with no callback, so the result is routed by the activity's class.
     */
    public long createGoodsShare(String num_iid, int userType, final android.app.Activity activity) {
        return createGoodsShare(num_iid, userType, activity, null);
    }

    /**
     * Requests share data for a goods item, with type sent as "user_type". The ShareInfo is handed
     * to the callback when one is given. Otherwise it goes to GoodsDetailActivity or MainActivity.
     * Any other activity class opens CreateShareActivity with a "shareInfo" extra. The checks run
     * in that order, so a callback takes priority over the activity type.
     */
    public long createGoodsShare(String num_iid, int type, final android.app.Activity activity, final GetGoodsShareInfoCallBack callBack) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", StringUtils.getUid());
        params.addQueryStringParameter("num_iid", num_iid);
        params.addQueryStringParameter("user_type", type);
        return AtNetSdkServiceStub.lksudprequest(params, URI.Address.createGoodsShare, true, activity, new UDPCallbackInterFace() {
            @Override
            public void success(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    if (code == 0) {
                        // The reply is parsed twice: org.json reads the code, then Gson maps the
                        // full text into HttpResult<ShareInfo> with a TypeToken so the generic
                        // data type is kept.
                        HttpResult<ShareInfo> httpResult = StringUtils.fromJsonToJava(result, new TypeToken<HttpResult<ShareInfo>>() {
                        }.getType());
                        ShareInfo shareInfo = httpResult.getData();
                        if (callBack != null) {
                            callBack.onSuccess(shareInfo);
                        } else if (activity instanceof GoodsDetailActivity) {
                            ((GoodsDetailActivity) activity).setGoodsShareInfo(shareInfo);
                        } else if (activity instanceof MainActivity) {
                            ((MainActivity) activity).setGoodsShareInfo(shareInfo);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(activity, CreateShareActivity.class);
                            intent.putExtra("shareInfo", shareInfo);
                            activity.startActivity(intent);
                        }
                    } else {
                        // An empty msg falls back to R.string.can_not_share. A missing msg key
                        // throws and ends in the network-error toast from fail().
                        String msg = json.getString("msg");
                        if (StringUtils.isNotEmpty(msg)) {
                            UIUtil.toastByText(msg);
                        } else {
                            UIUtil.toastByText(activity.getString(R.string.can_not_share));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors here go straight to fail() and are not reported to Bugly.
                    fail();
                }
            }

            @Override
            public void fail() {
                UIUtil.toastById(R.string.netexc);
            }
        });
    }

    /**
     * Marks a message as read and ignores the outcome. Success, rejection and failure are only
     * logged, and no request handle is returned.
     */
    public void readMessage(String msgId) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", StringUtils.getUid());
        params.addQueryStringParameter("msgId", msgId);
        AtNetSdkServiceStub.lksudprequest(params, URI.Address.readMessage, new UDPCallbackInterFace() {
            @Override
            public void success(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    if (code == 0) {
                        Log.e("msg", "read msg success");
                    } else {
                        Log.e("msg", "read msg fail,reason:" + json.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail() {
                Log.e("msg", "read msg fail");
            }
        });
    }

    /**
     * Lets a caller of createGoodsShare receive the ShareInfo itself instead of the default
     * routing by activity class.
     */
    public interface GetGoodsShareInfoCallBack {
        void onSuccess(ShareInfo shareInfo);
    }

    /**
     * Submits a withdrawal of the given amount, which is passed as a string unchanged. On success,
     * a non-empty withdrawable_cash from the reply updates the cached user and its database row
     * and sends UserInfoBroadcast type 0. The result screen then opens whether or not that value
     * was present.
     */
    public long userWithdrawCash(String money, final WithdrawalActivity activity) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", StringUtils.getUid());
        params.addQueryStringParameter("money", money);
        return AtNetSdkServiceStub.lksudprequest(params, URI.Address.userWithdrawCash, true, activity, new UDPCallbackInterFace() {
            @Override
            public void success(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    if (code == 0) {
                        // "data" is required on success. When it is missing, getJSONObject throws
                        // and the user sees the network-error toast while the activity stays open.
                        JSONObject jsonObject = json.getJSONObject("data");
                        String withdrawable_cash = jsonObject.optString("withdrawable_cash");
                        if (StringUtils.isNotEmpty(withdrawable_cash)) {
                            PhoneApplication instance = PhoneApplication.getInstance();
                            UserEntity userInfo = instance.getUserEntity();
                            userInfo.setWithdrawable_cash(withdrawable_cash);
                            instance.getDaoSession().getUserEntityDao().update(userInfo);
                            Intent intent = new Intent();
                            intent.setAction("com.id10000.jdd.ui.MainActivity.UserInfoBroadcast");
                            intent.putExtra("type", 0);
                            activity.sendBroadcast(intent);
                        }
                        // Opening WithdrawalResultActivity and finishing this activity happen even
                        // when withdrawable_cash was empty, so the cached balance can stay
                        // unchanged.
                        Intent intent = new Intent();
                        intent.setClass(activity, WithdrawalResultActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                    } else {
                        UIUtil.toastByText(json.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    fail();
                }
            }

            @Override
            public void fail() {
                UIUtil.toastById(R.string.netexc);
            }
        });
    }

    /**
     * No progress is shown. A non-zero code shows the message and calls fragment.loadFail; fail()
     * also calls it and covers parse errors.
     */
    public long balance(int type, final SZFragment fragment) {
        // The type argument is the page number sent as "current", with 20 rows per page.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", StringUtils.getUid());
        params.addQueryStringParameter("current", type);
        params.addQueryStringParameter("rowCount", 20);
        return AtNetSdkServiceStub.lksudprequest(params, URI.Address.balance, false, fragment.getActivity(), new UDPCallbackInterFace() {
            @Override
            public void success(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    if (code == 0) {
                        JSONObject data = json.getJSONObject("data");
                        // Only the "data" object is reserialized and mapped by Gson into
                        // HttpResult2<List<Withdrawal>>. getRows then supplies the list handed to
                        // the fragment.
                        HttpResult2<List<Withdrawal>> httpResult = StringUtils.fromJsonToJava2(data.toString(), new TypeToken<HttpResult2<List<Withdrawal>>>() {
                        }.getType());
                        List<Withdrawal> withdrawals = httpResult.getRows();
                        fragment.updateList(withdrawals);
                    } else {
                        UIUtil.toastByText(json.getString("msg"));
                        fragment.loadFail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    fail();
                }
            }

            @Override
            public void fail() {
                UIUtil.toastById(R.string.netexc);
                fragment.loadFail();
            }
        });
    }
}
