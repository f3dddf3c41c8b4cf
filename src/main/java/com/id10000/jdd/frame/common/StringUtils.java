/*
 * Static helpers used across the app: typed access to the default SharedPreferences, money, price
 * and time formatting, phone, email and number checks, URI-to-path mapping, JSON-to-result
 * parsing, and small Android actions for the keyboard, cookies, the media store and accessibility
 * settings. The methods are largely independent and call each other only in small ways, such as
 * getUid inside getImageName, getPriceDecimal inside the price formatters, and buildGson inside
 * the JSON parsers. State is shared through outside stores rather than through fields here: the
 * default preferences file, the current user entity held by the PhoneApplication singleton, the
 * static ReqUdp.useragent string and the lazily filled gson field.
 */
package com.id10000.jdd.frame.common;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.alibcprotocol.param.AlibcTaokeParams;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.gson.factory.GsonFactory;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.db.entity.UserEntity;
import com.id10000.jdd.udp.entity.AppVideoEntity;
import com.id10000.jdd.udp.result.HttpResult;
import com.id10000.jdd.udp.result.HttpResult2;
import com.id10000.jdd.udp.result.SearchResult;
import com.id10000.jdd.ui.newversion.user.model.AdzonesInfo;
import com.callavio.imagepreview.utils.OpenFile;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;

import org.json.JSONObject;
import org.solsalin.udp.ReqUdp;

import timber.log.Timber;

/**
 * Every member is static except installApk, which needs an instance to be called; gson is the only
 * field.
 */
public class StringUtils {


    /**
     * Resolves the current user id from the in-memory user held by the application singleton
     * first, then from the first row the DAO's loadAll returns, and gives 0 when neither exists,
     * so 0 stands for no current or stored user wherever this value is embedded, as in
     * getImageName.
     */
    public static long getUid() {
        UserEntity userEntity = PhoneApplication.getInstance().getUserEntity();
        if (userEntity == null) {
            List<UserEntity> userEntityList = PhoneApplication.getInstance().getDaoSession().getUserEntityDao().loadAll();
            // When several users are stored, whichever row loadAll returns first is used.
            if (userEntityList != null && userEntityList.size() > 0) {
                userEntity = userEntityList.get(0);
            }
        }
        if (userEntity != null)
            return userEntity.getUid();
        return 0;
    }

    /**
     * 获取int数据
     *
     * @param key
     * @return
     */
    public static int getPrefsInt(String key) {
        // Each prefs accessor here opens the app's default SharedPreferences and swallows
        // exceptions; a key stored under a different type makes getInt throw ClassCastException,
        // which lands in the catch and yields 0, the same as a missing key.
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(PhoneApplication.getInstance());
            return sp.getInt(key, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 获取int数据
     *
     * @param key
     * @return
     */
    public static int getPrefsInt(String key, int defValue) {
        // Same as the one-argument form, but the caller's defValue is returned both for an absent
        // key and for a failed or mistyped read.
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(PhoneApplication.getInstance());
            return sp.getInt(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * Writers use commit, which writes synchronously on the calling thread; any exception is
     * swallowed, so the caller gets no sign that the value was not stored.
     */
    public static void setPrefsInt(String key, int value) {
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(PhoneApplication.getInstance());
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(key, value);
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * An absent key, a wrong type and any failure all return "", so callers cannot tell a stored
     * empty string from a missing one.
     */
    public static String getPrefsString(String key) {
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(PhoneApplication.getInstance());
            return sp.getString(key, "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取Long数据
     *
     * @param key
     * @return
     */
    public static long getPrefsLong(String key, long defValue) {
        try {
            // Long counterpart of getPrefsInt(key, defValue); getDevid reads its own key the same
            // way with a default of 0.
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(PhoneApplication.getInstance());
            return sp.getLong(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * Same synchronous, silent-failure write as setPrefsInt, for long values.
     */
    public static void setPrefsLong(String key, long value) {
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(PhoneApplication.getInstance());
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(key, value);
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Unlike getPrefsString(key), the fallback here is the caller's defValue, which may be null.
     */
    public static String getPrefsString(String key, String defValue) {
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(PhoneApplication.getInstance());
            return sp.getString(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * The Boolean is unboxed by putBoolean, so passing null throws NullPointerException inside the
     * try and the write is silently skipped.
     */
    public static void setPrefsBoolean(String key, Boolean value) {
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(PhoneApplication.getInstance());
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(key, value);
            editor.commit();
        } catch (Exception e) {
        }
    }


    /**
     * 获取boolean数据
     *
     * @param key
     * @return
     */
    public static boolean getPrefsBoolean(String key) {
        try {
            // Unlike the other getters, a missing key or a failed read yields true, not false; use
            // the two-argument form when false must be the default.
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(PhoneApplication.getInstance());
            return sp.getBoolean(key, true);
        } catch (Exception e) {
            return true;
        }
    }


    /**
     * 获取boolean数据
     *
     * @param key
     * @return
     */
    public static boolean getPrefsBoolean(String key, boolean value) {
        try {
            // Both an absent key and any read failure return the caller's value.
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(PhoneApplication.getInstance());
            return sp.getBoolean(key, value);
        } catch (Exception e) {
            return value;
        }
    }


    /**
     * SharedPreferences treats putString with a null value as removing the key, so a null value
     * clears the entry rather than storing anything.
     */
    public static void setPrefsString(String key, String value) {
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(PhoneApplication.getInstance());
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, value);
            editor.commit();
        } catch (Exception e) {
        }
    }

    public static float getPrefsFloat(String key, float defValue) {
        try {
            // Float counterpart of the other getters: absent key, wrong type or failure all return
            // defValue.
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(PhoneApplication.getInstance());
            return sp.getFloat(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * Same synchronous, silent-failure write as setPrefsInt, for float values.
     */
    public static void setPrefsFloat(String key, float value) {
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(PhoneApplication.getInstance());
            SharedPreferences.Editor editor = sp.edit();
            editor.putFloat(key, value);
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * 非空判断
     *
     * @param txt
     * @return
     */
    public static boolean isNotEmpty(String txt) {
        // Only null and "" count as empty; a blank string such as " " returns true.
        if (txt != null && !"".equals(txt)) {
            return true;
        }
        return false;
    }




    /**
     * The authority is the package name plus ".fileprovider"; getPathFromCropUri rebuilds its URI
     * prefixes from this value, so it must match the authority the provider is registered with.
     */
    public  static String getFileProviderAuthority(){
       return   PhoneApplication.getInstance().getPackageName() + ".fileprovider";
    }
    /**
     * 将裁剪后的图片Uri转换成实际路径
     *
     * @param context
     * @param uri
     * @return
     */
    public static String getPathFromCropUri(Context context, Uri uri) {
        String result = "";
        String headString= "content://"+getFileProviderAuthority();

        String InternalDataDir_header = headString + "/files";
        String InternalCacheDir_header = headString + "/cache";
        String ExternalStorage_header = headString + "/external_file_path";
        // The URI is compared as its raw string, so percent-encoded characters in the file name
        // stay encoded in the returned path.
        String uriString = uri.toString();

        Timber.e("uriPath:"+ uriString);
        Timber.e("headString:"+ headString);

        Timber.e("absolutePath:"+   context.getFilesDir().getAbsolutePath());

        if (uriString.startsWith(InternalDataDir_header)) {
//This URI points to content within  app internal data directory
            result = uriString.replace(InternalDataDir_header, context.getFilesDir().getAbsolutePath());
        } else if (uriString.startsWith(InternalCacheDir_header)) {
//This URI points to content within  app internal cache directory
            result = uriString.replace(InternalCacheDir_header, context.getCacheDir().getAbsolutePath());
        } else if (uriString.startsWith(ExternalStorage_header)) {
//This URI points to content within app-specific directory on  external storage
            result = uriString.replace(ExternalStorage_header,PhoneApplication.getInstance().getExternalFilesDir("").getAbsolutePath());
        }
        return result;
    }

    /**
     * 将Uri转换成实际文件路径
     *
     * @param context
     * @param uri
     * @return
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        // Three outcomes: no scheme or the file scheme returns the URI's path; the content scheme
        // asks the resolver for the image DATA column and returns the first row's value; any other
        // scheme, a null or empty cursor, or a missing column leaves the result as "".
        String result = "";
        String scheme = uri.getScheme();
        if (scheme == null) {
            result = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            result = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        result = cursor.getString(index);
                    }
                }
                // The cursor is closed whenever the query returned one, whether or not a row was
                // read.
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 判断图片大小
     *
     * @param imgPaths
     * @return
     */
    public static boolean isLargeImage(String imgPaths) {
        // Returns true when the file is smaller than 8 MiB (8 * 1024 * 1024 = 8,388,608 bytes);
        // File.length is 0 for a path that does not exist, so a missing file also returns true.
        File file = new File(imgPaths);
        return file.length() < 1024 * 1024 * 8;
    }

    /**
     * Takes the last path segment, keeping its leading slash, and inserts "_" plus the current uid
     * before the extension, so "/sdcard/a/pic.jpg" with uid 42 becomes "/pic_42.jpg".
     */
    public static String getImageName(String filePath) {
        if (filePath.startsWith("android.resource://")) {
            // Resource URIs keep their last segment, including the leading slash, with no uid
            // added.
            return filePath.substring(filePath.lastIndexOf("/"), filePath.length());
        } else {
            String string = filePath.substring(filePath.lastIndexOf("/"), filePath.length());
            // The segment must contain a dot, since substring with index -1 throws; indexOf finds
            // the first dot, so "/a.b.jpg" becomes "/a_<uid>.b.jpg".
            int index = string.indexOf(".");
            return string.substring(0, index) + "_" + getUid() + string.substring(index, string.length());
        }
    }


    /**
     * Reads the long under "get_devid", with 0 for a missing key or a failed read; getUseragent
     * reads a separate "devid" string through ValueUtils.
     */
    public static Long getDevid() {
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(PhoneApplication.getInstance());
            return sp.getLong("get_devid", 0);
        } catch (Exception e) {
            return 0L;
        }
    }




    /**
     * 检测网络是否可用
     *
     * @param context
     * @return
     */
    public static boolean checkNet(Context context) {
        // Returns false when the active network is missing, unavailable or not connected, and on
        // any exception; if the ConnectivityManager itself comes back null the method returns
        // true.
        try {
            //获得手机所有连接管理对象（包括对wi-fi,net等连接的管理）
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                // 获取网络连接管理的对象
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) { //有数据网络连接，或者有wifi连接
                    if (!info.isConnected()) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * 获得当前手机IP
     *
     * @param context
     * @return
     */
    public static String getIpAddress(Context context) {
        // Scans every network interface but looks only at the one whose display name is "wlan0";
        // each IPv4 address found overwrites hostIP, so the last one wins, and null is returned
        // when there is no such interface, it has no IPv4 address, or the scan fails.
        String hostIP = null;
        try {
            Enumeration nis = NetworkInterface.getNetworkInterfaces();
            InetAddress ia = null;
            while (nis.hasMoreElements()) {
                NetworkInterface ni = (NetworkInterface) nis.nextElement();
                if (ni.getDisplayName().equals("wlan0")) {
                    Enumeration<InetAddress> ias = ni.getInetAddresses();
                    while (ias.hasMoreElements()) {
                        ia = ias.nextElement();
                        if (ia instanceof Inet4Address) {
                            hostIP = ia.getHostAddress();
                        }
                    }
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return hostIP;
    }


    /**
     * 判断手机格式是否正确
     *
     * @param mobiles
     * @return
     */
    public static boolean isMobileNO(String mobiles) {


        // matches() requires the whole string to be 11 digits: a 1, then one of 3, 5, 6, 7, 8 or
        // 9, then nine more digits; "13800000000" passes and "12800000000" fails. A null argument
        // throws from matcher.
        Pattern p = Pattern.compile("[1][356789]\\d{9}");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }


    /**
     * 判断邮箱格式是否正确
     *
     * @param email
     * @return
     */

    public static boolean isEmail(String email) {
        String str = "^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * 判断是否是数字
     *
     * @param str
     * @return
     */
    public static boolean isNumeric(String str) {
        // Scans from the last character back; Character.isDigit accepts any Unicode decimal digit,
        // such as full-width digits, while a sign or a decimal point fails, so "-1" and "1.5"
        // return false, as do null and "".
        try {
            if (!isNotEmpty(str))
                return false;
            int i = str.length();
            while (--i >= 0) {
                if (!Character.isDigit(str.charAt(i))) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the first run of four digits, found anywhere, so "code 123456" gives "1234"; "" when
     * there is none. A null argument throws from matcher.
     */
    public static String getSmsCode(String str) {
        String reg = "(\\d{4})";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(str);
        if (m.find()) {
            return m.group(0);
        }
        return "";
    }


    /**
     * 格式化金额，精确到分，如果金额大于10000则换算成万元
     *
     * @param fee
     * @return
     */
    public static String getFeeString(double fee) {
        // Formats an amount in three ranges: below 10,000 as is, below 100,000,000 divided by
        // 10,000 with the 万 unit, and otherwise divided by 100,000,000 with the 亿 unit.
        // DecimalFormat rounds to two decimals with its default half-even mode, and any negative
        // amount falls into the first range.
        DecimalFormat df = new DecimalFormat("0.00");
        String feeStr;
        if (fee < 10000) {
            // df always gives two decimals, so only two cases need trimming: a zero fraction is
            // dropped ("1500.00" becomes "1500") and one trailing zero is cut ("1234.50" becomes
            // "1234.5").
            feeStr = df.format(fee).replace(".00", "");
            if (feeStr.contains(".") && feeStr.endsWith("0")) {
                feeStr = feeStr.substring(0, feeStr.length() - 1);
            }
        } else if (fee < 100000000) {
            // 12,000 gives "1.20", which ends in "0" but not "00", so one character is cut and the
            // result is "1.2万"; 50,000 gives "5.00", which ends in "00", so three characters are
            // cut and the result is "5万".
            feeStr = df.format(fee / 10000);
            if (feeStr.contains(".")) {
                if (feeStr.endsWith("00")) {
                    feeStr = feeStr.substring(0, feeStr.length() - 3);
                } else if (feeStr.endsWith("0")) {
                    feeStr = feeStr.substring(0, feeStr.length() - 1);
                }
            }
            feeStr = feeStr + "万";
        } else {
            // Same trimming above 100,000,000: 250,000,000 gives "2.50", then "2.5", then "2.5亿".
            feeStr = df.format(fee / 100000000);
            if (feeStr.contains(".")) {
                if (feeStr.endsWith("00")) {
                    feeStr = feeStr.substring(0, feeStr.length() - 3);
                } else if (feeStr.endsWith("0")) {
                    feeStr = feeStr.substring(0, feeStr.length() - 1);
                }
            }
            feeStr = feeStr + "亿";
        }
        return feeStr;
    }

    /**
     * 格式化金额，精确到分，如果金额大于10000则换算成万元
     *
     * @param fee
     * @return
     */
    public static SpannableString getFormatFeeString(double fee) {
        // Produces the same text as getFeeString, wrapped in a SpannableString; below 10,000 no
        // span is set, and in the two larger ranges the unit character is drawn at 0.6 of the
        // surrounding size.
        DecimalFormat df = new DecimalFormat("0.00");
        if (fee < 10000) {
            String formatFee = df.format(fee).replace(".00", "");
            if (formatFee.contains(".") && formatFee.endsWith("0")) {
                formatFee = formatFee.substring(0, formatFee.length() - 1);
            }
            SpannableString ss = new SpannableString(formatFee);
            return ss;
        } else if (fee < 100000000) {
            String formatFee = df.format(fee / 10000);
            if (formatFee.contains(".")) {
                if (formatFee.endsWith("00")) {
                    formatFee = formatFee.substring(0, formatFee.length() - 3);
                } else if (formatFee.endsWith("0")) {
                    formatFee = formatFee.substring(0, formatFee.length() - 1);
                }
            }
            formatFee = formatFee + "万";
            SpannableString ss = new SpannableString(formatFee);
            // The span covers only the last character, which is always the unit just appended.
            ss.setSpan(new RelativeSizeSpan(0.6f), formatFee.length() - 1, formatFee.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ss;
        } else {
            String formatFee = df.format(fee / 100000000);
            if (formatFee.contains(".")) {
                if (formatFee.endsWith("00")) {
                    formatFee = formatFee.substring(0, formatFee.length() - 3);
                } else if (formatFee.endsWith("0")) {
                    formatFee = formatFee.substring(0, formatFee.length() - 1);
                }
            }
            formatFee = formatFee + "亿";
            SpannableString ss = new SpannableString(formatFee);
            ss.setSpan(new RelativeSizeSpan(0.6f), formatFee.length() - 1, formatFee.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ss;
        }
    }


    /**
     * 格式化人民币字符串
     *
     * @param price             价格
     * @param bigAndSmallSetted 是否需要大小字
     */
    public static SpannableString getFormatPriceString(double price, boolean bigAndSmallSetted, float integerSize, float decimalSize) {
        // Builds "¥" plus getPriceDecimal, so 12.5 gives "¥12.50". integerSize is applied to the
        // range 0 to 1, which is the currency sign alone, not the digits; when bigAndSmallSetted
        // is true, decimalSize covers ".50". If the default locale's decimal separator is not '.',
        // the contains check fails and no decimal span is set.
        String priceStr = "¥" + getPriceDecimal(price);
        SpannableString ss = new SpannableString(priceStr);
        ss.setSpan(new RelativeSizeSpan(integerSize), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (priceStr.contains(".") && bigAndSmallSetted) {
            ss.setSpan(new RelativeSizeSpan(decimalSize), priceStr.indexOf("."), priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }


    /**
     * 安装新版本
     */
    public void installApk(String newVersionfile, Context ctx) {
        // Returns silently when the file is missing; otherwise starts an ACTION_VIEW on the
        // archive with the package-archive MIME type. FLAG_ACTIVITY_NEW_TASK lets a non-Activity
        // context start it.
        File apkfile = new File(newVersionfile);
        if (!apkfile.exists()) {
            return;
        }

        Intent installintent = new Intent(Intent.ACTION_VIEW);
        installintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installintent.setDataAndType(FileUtils.fromFile(ctx, apkfile.toString()),
                "application/vnd.android.package-archive");

        // From API 24 the URI from FileUtils.fromFile is given a read grant so the receiving
        // installer can open it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        ctx.startActivity(installintent);
    }

    /**
     * Filled on the first buildGson call and reused by fromJsonToJava and fromJsonToJava2; it is
     * public, so any caller can read or replace it.
     */
    public static Gson gson;

    /**
     * Returns gson, first taking GsonFactory.getSingletonGson whenever the field is still null.
     */
    public static Gson buildGson() {
        if (gson == null)
            gson = GsonFactory.getSingletonGson();
        return gson;
    }

    /**
     * Parses json into the caller's type with the shared Gson, so the type must resolve to
     * HttpResult or a subtype. On a parse error it posts the exception to CrashReport, logs it,
     * and builds a fallback HttpResult from the raw JSON instead of returning null.
     */
    public static HttpResult fromJsonToJava(String json, Type type) {
        Gson gson = buildGson();
        HttpResult bean = null;
        try {
            bean = gson.fromJson(json, type);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
            Log.e("fromJsonToJava", "fromJsonToJava，异常解析");
            bean = new HttpResult();
            try {
                JSONObject jsonObject = new JSONObject(json);
                // In the fallback, a non-zero "code" in the raw JSON is copied along with "msg",
                // so the server's own error still reaches the caller; a code of 0 means the body
                // claimed success but did not fit the type, so -1 and a fixed parse-failure
                // message are set instead. JSON that cannot be read, or that lacks "code" or
                // "msg", also ends with -1 through the inner catch.
                int code = jsonObject.getInt("code");
                if (code == 0) {
                    bean.setCode(-1);
                    bean.setMsg("数据解析失败");
                } else {
                    bean.setCode(jsonObject.getInt("code"));
                    bean.setMsg(jsonObject.getString("msg"));
                }
            } catch (Exception e1) {
                bean.setCode(-1);
                bean.setMsg("数据解析失败");
                e1.printStackTrace();
            }
        }
        return bean;
    }

    /**
     * Same parse with the shared Gson, but with no fallback decoding: a failure is reported and an
     * empty HttpResult2 is returned rather than null.
     */
    public static HttpResult2 fromJsonToJava2(String json, Type type) {
        Gson gson = buildGson();
        HttpResult2 bean = null;
        try {
            bean = gson.fromJson(json, type);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
            Log.e("fromJsonToJava2", "fromJsonToJava，异常解析");
            bean = new HttpResult2();
        }
        return bean;
    }

    /**
     * Uses a fresh plain Gson, so GsonFactory's settings do not apply here; on failure the
     * exception is reported and null is returned, so callers must check for null.
     */
    public static SearchResult fromJsonToJava3(String json, Type type) {
        Gson gson = new Gson();
        SearchResult bean = null;
        try {
            bean = gson.fromJson(json, type);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
            Log.e("fromJsonToJava3", "fromJsonToJava，异常解析");
            bean = null;
        }
        return bean;
    }

    /**
     * -读取javascript文件数据
     */
    public static String getJsFunction(InputStream is) {
        // Reads the whole stream with the platform default charset and joins lines with no
        // separator, so "a\nb" becomes "ab"; a read error returns "". The finally block closes
        // both readers and the given stream, so the caller's stream is always closed afterwards.
        InputStreamReader isr = null;
        BufferedReader br = null;
        String result = "";
        String temp = "";
        try {
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            while ((temp = br.readLine()) != null) {
                result = result + temp;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        } finally {
            if (isr != null) {
                try {
                    isr.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


    /**
     * 时间处理 00：00
     *
     * @param time
     * @return
     */
    public static String getVideoTime(int time) {
        // time is in milliseconds, and the remainder below one second is dropped: 125,000 ms is
        // 125 s, which is 2 minutes and 5 seconds, giving "02:05". Minutes are never carried into
        // hours, so 3,700,000 ms gives "61:40".
        int seconds = time / 1000;
        int mins = seconds / 60;
        seconds = seconds % 60;
        return getType(mins) + ":" + getType(seconds);
    }

    /**
     * Pads values below 10 with a leading zero; a negative value also gets the "0" prefix, so -5
     * gives "0-5".
     */
    private static String getType(int t) {
        if (t < 10) {
            return "0" + t;
        } else {
            return String.valueOf(t);
        }
    }

    /**
     * The result is always the static ReqUdp.useragent. It is rebuilt only when that field is
     * already non-empty; a null or empty field is returned unchanged. The rebuilt string joins
     * with "/" the base agent from OtherUtils.getUserAgent(null), a fixed segment, the device
     * model, the session id, "Android", the app's aboutid_version, the "devid" preference (default
     * "0") and the uid; without a current user, the session id and uid are "0".
     */
    public static String getUseragent(String useragent) {
        if (isNotEmpty(ReqUdp.useragent)) {
            if (PhoneApplication.getInstance().getUserEntity() != null) {
                String sessionid = PhoneApplication.getInstance().getUserEntity().getSession_id();
                ReqUdp.useragent = OtherUtils.getUserAgent(null) + "/jdd/30/" + Build.MODEL + "/" + sessionid + "/Android/" + PhoneApplication.getInstance().aboutid_version + "/" +
                        ValueUtils.getPrefsString("devid", "0") + "/" + ValueUtils.getUid();
            } else {
                ReqUdp.useragent = OtherUtils.getUserAgent(null) + "/jdd/30/" + Build.MODEL + "/0/Android/" + PhoneApplication.getInstance().aboutid_version + "/" +
                        ValueUtils.getPrefsString("devid", "0") + "/0";
            }
        }
        return ReqUdp.useragent;
    }

    /**
     * Splices numiid as is, without URL encoding, into a fixed request address, so it must contain
     * only URL-safe characters such as digits.
     */
    public static String getGoodsInfoUrl(String numiid) {
        String api_url = "https://acs.m.taobao.com/h5/mtop.taobao.detail.getdetail/6.0/?data=%7B%22itemNumId%22%3A%22" + numiid + "%22%7D&qq-pf-to=pcqq.group";
        return api_url;
    }

    /**
     * Same splicing for a second fixed request; every other query parameter is fixed text.
     */
    public static String getGoodsInfoImg(String numiid) {
        String api_url = "http://h5api.m.taobao.com/h5/mtop.taobao.detail.getdesc/6.0/?jsv=2.4.11&appKey=12574478&t=1538180732308&sign=e93a97b7e9a9a459297f4e689051c895&api=mtop.taobao.detail.getdesc&v=6.0&type=jsonp&dataType=jsonp&timeout=20000&callback=mtopjsonp1&data=%7B%22id%22%3A%22" + numiid + "%22%2C%22type%22%3A%220%22%2C%22f%22%3A%22TB1AsvbfnqWBKNjSZFx8qwpLpla%22%7D";
        return api_url;
    }


    /**
     * 获取设备uuid
     *
     * @param context
     * @return
     */
    public static String getDeviceUuid(Context context) {
        // Returns whatever PhoneApplication.getMac returns.
        return PhoneApplication.getInstance().getMac();
    }


    /**
     * 读取System系统属性
     *
     * @param propName
     * @return
     */
    public static String getSystemProperty(String propName) {
        // Runs the getprop command with propName appended and returns only the first line of its
        // output; the result is null when there is no output or an IOException occurs.
        // Runtime.exec splits the command string on whitespace, so propName must not contain
        // spaces.
        String result = null;
        BufferedReader br = null;
        try {
            java.lang.Process p = Runtime.getRuntime()
                    .exec("getprop " + propName);
            br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            result = br.readLine();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Reads the "app_video" preference as a JSON array of AppVideoEntity; an empty or missing
     * value gives an empty list, while a malformed value throws out of Gson, since nothing here
     * catches it.
     */
    public static List<AppVideoEntity> oPenAppVideo() {
        List<AppVideoEntity> videoEntityList = new ArrayList<>();
        String appvideo = getPrefsString("app_video");
        if (isNotEmpty(appvideo)) {
            videoEntityList = new Gson().fromJson(appvideo, new TypeToken<List<AppVideoEntity>>() {
            }.getType());
        }
        return videoEntityList;
    }


    /**
     * 返回手机的Androidid
     *
     * @return
     */
    public static String getAndroidId() {
        ContentResolver contentResolver = PhoneApplication.getInstance().getContentResolver();
        return Settings.System.getString(contentResolver, Settings.Secure.ANDROID_ID);
    }

    /**
     * Always gives two decimals with DecimalFormat's default half-even rounding: 3 gives "3.00"
     * and 2.5 gives "2.50"; the separator follows the default locale.
     */
    public static String getPriceDecimal(double price) {
        DecimalFormat df = new DecimalFormat("0.00");
        String priceStr = df.format(price);
        return priceStr;
    }

    /**
     * 格式化人民币字符串
     *
     * @param price             价格
     * @param bigAndSmallSetted 是否需要大小字
     */
    public static SpannableString getFormatPriceStringNew(double price, boolean bigAndSmallSetted, float integerSize, float decimalSize) {
        // Performs the same steps as getFormatPriceString and returns identical output for the
        // same arguments.
        String priceStr = "¥" + getPriceDecimal(price);
        SpannableString ss = new SpannableString(priceStr);
        ss.setSpan(new RelativeSizeSpan(integerSize), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (priceStr.contains(".") && bigAndSmallSetted) {
            ss.setSpan(new RelativeSizeSpan(decimalSize), priceStr.indexOf("."), priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * 隐藏键盘
     *
     * @param activity
     */
    public static void hideSystemKeyBoard(Activity activity) {
        // Acts only when the activity has a focused view with a window token and the input method
        // manager reports itself active. HIDE_NOT_ALWAYS leaves a keyboard that the user opened
        // explicitly on screen.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null
                && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 隐藏键盘
     *
     * @param activity
     * @param view
     */
    public static void hideSystemKeyBoard(Activity activity, View view) {
        // Hides through the given view's token with no conditions, then sets the window's
        // soft-input state to always hidden, so the keyboard also stays hidden when the window
        // next gains focus, until the mode is changed again.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }



    /**
     * Starts from params built with three empty strings. pid is filled only when type is 0 and the
     * user's "TB" ad-zone entry has both a non-empty adzoneid and pid; any other type or missing
     * data leaves it empty. extParams is set on every call.
     */
    public static AlibcTaokeParams getTaokeParams(int type) {
        AlibcTaokeParams params = null;
        UserEntity userEntity = PhoneApplication.getInstance().getUserEntity();
        params = new AlibcTaokeParams("", "", "");
        if (userEntity != null && userEntity.getAdzones_info() != null) {
            if (type == 0) {
                AdzonesInfo adzonesInfo = userEntity.getAdzones_info().get("TB");  //渠道参数
                if (adzonesInfo != null) {
                    if (!TextUtils.isEmpty(adzonesInfo.adzoneid) && !TextUtils.isEmpty(adzonesInfo.pid)) {
                        params.pid = adzonesInfo.pid;
                    }
                }
            }
        }
        params.extParams = getExtraParams();
        return params;
    }

    /**
     * 额外参数
     *
     * @return
     */
    public static Map<String, String> getExtraParams() {
        // Builds a new map on each call holding one entry, "taokeAppkey", read from the string
        // resource of the same name.
        Map<String, String> params = new HashMap<>();
        params.put("taokeAppkey", PhoneApplication.getInstance().getString(R.string.taokeAppkey));
        return params;
    }

    /**
     * Returns null when there is no current user, no ad-zone map, or no "TB" entry in it.
     */
    public static AdzonesInfo getUserTBAdzonsInfo() {
        AdzonesInfo info = null;
        UserEntity entity = PhoneApplication.getInstance().getUserEntity();
        if(entity!=null && entity.getAdzones_info()!=null){
            info = entity.getAdzones_info().get("TB");
        }
        return info;
    }

    public static String getRelationId() {
        UserEntity entity = PhoneApplication.getInstance().getUserEntity();
        if(entity!=null && entity.getAdzones_info()!=null && entity.getAdzones_info().get("TB")!=null){
            // Returns "" when there is no user, no adzones map or no "TB" entry. The
            // same applies to getSpacialId.
            return entity.getAdzones_info().get("TB").relation_id;
        }
        return "";
    }
    public static String getSpacialId() {
        UserEntity entity = PhoneApplication.getInstance().getUserEntity();
        if(entity!=null && entity.getAdzones_info()!=null && entity.getAdzones_info().get("TB")!=null){
            return entity.getAdzones_info().get("TB").special_id;
        }
        return "";
    }


    /**
     * JSONObject.getString throws when a key is missing, and the catch keeps whatever was put
     * before that point: if "num_iid" is absent, the map holds only share_title and user_type, and
     * invalid JSON gives an empty map. getString also returns numeric values as strings.
     */
    public static HashMap<String, String> getMsgShareInfo(String msgshare) {
        HashMap<String, String> msghashMap = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(msgshare);
            msghashMap.put("share_title", jsonObject.getString("share_title"));
            msghashMap.put("user_type", jsonObject.getString("user_type"));
            msghashMap.put("num_iid", jsonObject.getString("num_iid"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return msghashMap;
    }


    /**
     * "#.##" keeps at most two decimals and drops trailing zeros: 2.0 gives "2", 2.5 gives "2.5"
     * and 3.14159 gives "3.14", unlike getPriceDecimal's fixed "2.00".
     */
    public static String getPrice(double price) {
        DecimalFormat decimalFormat = new DecimalFormat("#.##");//保留两位小数
        return decimalFormat.format(price);
    }


    /**
     * Returns {title, content} chosen at random from the share_title and share_content arrays. It
     * requires a non-null current user, a total_spare that parses as a double, and at least 11
     * entries in both arrays.
     */
    public static String[] getShareStringArray(Resources resources) {
        String[] strArray = new String[2];
        String[] titles = resources.getStringArray(R.array.share_title);  //分享标题
        String[] contents = resources.getStringArray(R.array.share_content);  //分享内容
        UserEntity entity = PhoneApplication.getInstance().getUserEntity();
        // ctime is scaled from seconds to milliseconds before the elapsed time is passed to
        // DateUtil.getDistanceDay; the result is compared with 60, 90 and 180 below.
        long day = DateUtil.getDistanceDay(System.currentTimeMillis() - entity.getCtime() * 1000L);
        double spare = Double.parseDouble(entity.getTotal_spare());
        String starday = DateUtil.StringData3(System.currentTimeMillis());
        // Above 500, any index from 0 to 10 may be drawn; otherwise nextInt(10) + 1 draws from 1
        // to 10, so entry 0 can appear only above 500.
        if (spare > 500) {
            int index = new Random().nextInt(11);
            String share_title = titles[index];
            String share_content = contents[index];
            if (index == 0) {
                // For entry 0, {save} becomes the rounded spare (812.6 gives "813") and {time}
                // depends on day: below 60 the one-month text, below 90 two months, below 180
                // three months, otherwise half a year; day 75 therefore gets the two-month text.
                share_title = share_title.replace("{save}", String.valueOf(Math.round(spare)));
                if (day < 60) {
                    share_title = share_title.replace("{time}", "一个月");
                } else if (day < 90) {
                    share_title = share_title.replace("{time}", "两个月");
                } else if (day < 180) {
                    share_title = share_title.replace("{time}", "三个月");
                } else {
                    share_title = share_title.replace("{time}", "半年");
                }
            } else if (index == 1) {
                // For entry 1, {date} becomes starday, the current time formatted by
                // DateUtil.StringData3.
                share_title = share_title.replace("{date}", starday);
            }
            strArray[0] = share_title;
            strArray[1] = share_content;
        } else {
            int index = new Random().nextInt(10) + 1;
            String share_title = titles[index];
            String share_content = contents[index];
            if (index == 1) {
                share_title = share_title.replace("{date}", starday);
            }
            strArray[0] = share_title;
            strArray[1] = share_content;
        }
        return strArray;
    }


    /**
     * 打开微信
     *
     * @param ctx
     */
    public static void openWeixinQRCode(Context ctx) {
        // Asks the PackageManager for the launch intent of a fixed package; when that package is
        // not installed the intent is null, so putExtra throws, and the catch shows a toast
        // telling the user to check the installation.
        try {
            Intent pintent = ctx.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            pintent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
            pintent.setAction("android.intent.action.VIEW");
            pintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ctx.startActivity(pintent);
        } catch (Exception e) {
            UIUtil.toastByText("无法跳转到微信，请检查是否安装了微信");
        }
    }


    /**
     * 插入本地数据库
     *
     * @param path
     */
    public static void insertImaData(String path) {
        // Does nothing when the file does not exist; otherwise looks up media-store image rows
        // whose DATA column equals the path.
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        ContentResolver contentResolver = PhoneApplication.getInstance().getContentResolver();
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.MIME_TYPE}, MediaStore.Images.ImageColumns.DATA + "=?", new String[]{path}, null);
        // When a row already exists it is updated with fresh values, which avoids a second row for
        // the same path; otherwise a new row is inserted. Both branches stamp the current time.
        if (cursor != null && cursor.getCount() > 0) {
            contentResolver.update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, getImageContentValues(file, System.currentTimeMillis()), MediaStore.Images.ImageColumns.DATA + "=?", new String[]{path});
            Log.e("图片修改", file.getPath());
        } else {
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, getImageContentValues(file, System.currentTimeMillis()));
            Log.e("图片插入", file.getPath());
        }
        // The cursor is closed after the update or insert, on both branches.
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * TITLE and DISPLAY_NAME both take the file name; the MIME type is always "image/jpeg",
     * whatever the file holds; the three date columns all receive timeMillis; orientation is 0;
     * DATA is the absolute path and SIZE is the file's current length.
     */
    public static ContentValues getImageContentValues(File file, long timeMillis) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.TITLE, file.getName()); //标题
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, file.getName()); //文件名
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg"); //类型
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, Long.valueOf(timeMillis));//当前时间
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, Long.valueOf(timeMillis));
        //修改时间
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, Long.valueOf(timeMillis));
        //添加时间
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, Integer.valueOf(0));
        values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());//文件路径
        values.put(MediaStore.Images.ImageColumns.SIZE, file.length());//文件大小
        return values;
    }

    /**
     * 判断是否为手机号
     *
     * @param mobiles
     * @return
     */
    public static boolean isPhoneNum(String mobiles) {
        // The whole string must be 11 digits: a 1, then any digit from 1 to 9, then nine more, so
        // only a 0 second digit fails: "10000000000" is false and "11000000000" is true. It is
        // looser than isMobileNO and stricter than isPhoneNumber.
        Pattern p = Pattern.compile("^[1][1-9]\\d{9}$"); // 验证手机号
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }


    /**
     * 辅助功能是否开启
     *
     * @param context
     * @return
     */
    public static boolean isAccessibilitySettingsOn(Context context) {
        // The expected entry is "<package>/com.id10000.jdd.accessibilityservice.HelperService". If
        // the global accessibility setting is missing, accessibilityEnabled stays 0 and the method
        // returns false.
        int accessibilityEnabled = 0;
        final String service = context.getPackageName() + "/com.id10000.jdd.accessibilityservice.HelperService";
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
            Log.v("Accessibility", "accessibilityEnabled = " + accessibilityEnabled);
        } catch (Settings.SettingNotFoundException e) {
            Log.e("Accessibility", "Error finding setting, default accessibility to not found: "
                    + e.getMessage());
        }
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
        if (accessibilityEnabled == 1) {
            Log.v("Accessibility", "***ACCESSIBILIY IS ENABLED*** -----------------");
            String settingValue = Settings.Secure.getString(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                // The enabled-services setting is a colon-separated list of component names; each
                // one is compared case-insensitively, and the first match returns true. A null
                // list or no match returns false.
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessabilityService = mStringColonSplitter.next();

                    Log.v("Accessibility", "-------------- > accessabilityService :: " + service + "  " + accessabilityService);
                    if (accessabilityService.equalsIgnoreCase(service)) {
                        Log.v("Accessibility", "We've found the correct setting - accessibility is switched on!");
                        return true;
                    }
                }
            }
        } else {
            Log.v("Accessibility", "***ACCESSIBILIY IS DISABLED***");
        }
        return false;
    }


    /**
     * Opens the system accessibility settings; if startActivity throws, for example because
     * nothing handles the action, a long toast gives the manual path ending in the app's name.
     */
    public static void openAccessibility(Context ctx) {
        try {
            Intent i = new Intent(
                    "android.settings.ACCESSIBILITY_SETTINGS");
            ctx.startActivity(i);
        } catch (Exception e) {
            Toast.makeText(ctx, "遇到一些问题,请手动打开系统设置>无障碍服务(辅助功能)>" + ctx.getString(R.string.app_name), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    public static void updateCookie(String url, String cookie, Context ctx) {
        // Does nothing when url or cookie is null or empty.
        if (isNotEmpty(url) && isNotEmpty(cookie)) {
            String startSting = "";
            if (url.startsWith("http://")) {
                startSting = "http://";
            } else if (url.startsWith("https://")) {
                startSting = "https://";
            }
            if (isNotEmpty(startSting) && url.indexOf("/", startSting.length()) != -1) {
                url = url.substring(0, url.indexOf("/", startSting.length()) + 1);
            }
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // The cookie is set only when the URL has no cookies yet or the stored cookie string
            // does not contain this text, so repeating a call with the same cookie does not write
            // and flush again.
            if (!isNotEmpty(cookieManager.getCookie(url)) || !cookieManager.getCookie(url).contains(cookie)) {
                cookieManager.setCookie(url, cookie); // ck是cookieName=cookieVal 形式
                // Before API 21, writes are persisted through CookieSyncManager.sync; from API 21
                // on, through CookieManager.flush.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    CookieSyncManager.createInstance(ctx);
                    CookieSyncManager.getInstance().sync();
                } else {
                    CookieManager.getInstance().flush(); //高版本使用flush同步Cookie
                }
            }
        }
    }


    /**
     * 将4字节及以上的UTF-8字符（如表情）替换为空格
     *
     * @param str 原始字符串
     */
    public static String parseUtf8(String str) {
        // Encodes to UTF-8 and finds lead bytes by bit mask: 11110xxx starts a 4-byte sequence,
        // 111110xx a 5-byte one and 1111110x a 6-byte one. Every byte of such a sequence is
        // overwritten with 0x20, so one four-byte character such as an emoji becomes four spaces,
        // not one. Characters of one to three bytes, Chinese text included, are untouched.
        byte[] bytes = null;
        try {
            bytes = str.getBytes("utf-8");
            int i = 0;
            while (i < bytes.length) {
                if ((bytes[i] & 0xF8) == 0xF0) {
                    bytes[i] = 0x20;
                    i++;
                    bytes[i] = 0x20;
                    i++;
                    bytes[i] = 0x20;
                    i++;
                    bytes[i] = 0x20;
                } else if ((bytes[i] & 0xFC) == 0xF8) {
                    bytes[i] = 0x20;
                    i++;
                    bytes[i] = 0x20;
                    i++;
                    bytes[i] = 0x20;
                    i++;
                    bytes[i] = 0x20;
                    i++;
                    bytes[i] = 0x20;
                } else if ((bytes[i] & 0xFE) == 0xFC) {
                    bytes[i] = 0x20;
                    i++;
                    bytes[i] = 0x20;
                    i++;
                    bytes[i] = 0x20;
                    i++;
                    bytes[i] = 0x20;
                    i++;
                    bytes[i] = 0x20;
                    i++;
                    bytes[i] = 0x20;
                }
                // Moves past the last byte examined, whether it was just overwritten or left
                // alone.
                i++;
            }
            return new String(bytes, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if the "utf-8" charset is unsupported, which Java requires every platform
        // to support.
        return str;
    }

    /**
     * 判断是否是手机号
     * @param mobile
     * @return
     */
    public static boolean isPhoneNumber(String mobile) {
        // Accepts any 11 ASCII digits, so "00000000000" passes; null and "" return false.
        String telRegex = "^\\d{11}$";
        if (StringUtils.isNotEmpty(mobile)) {
            return Pattern.compile(telRegex).matcher(mobile).matches();
        } else {
            return false;
        }
    }

    /**
     * 判断文件类型是否受支持
     * @param filePath
     * @return
     */
    public static boolean isSupportPreviewFile(String filePath) {
        // The extension is compared case-sensitively against eight lowercase values, so
        // "report.PDF" gives "PDF" and returns false.
        String fileType = getFileType(filePath);
        if ("txt".equals(fileType) || "doc".equals(fileType) || "docx".equals(fileType)
                || "xls".equals(fileType) || "xlsx".equals(fileType) || "ppt".equals(fileType)
                || "pptx".equals(fileType) || "pdf".equals(fileType)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获得文件类型
     */
    public static String getFileType(String str) {
        // Returns the text after the last '.' anywhere in the string, so "archive.tar.gz" gives
        // "gz" and "dir.v2/file" gives "v2/file"; an empty string, no dot, or a trailing dot as in
        // "file." gives "".
        if (TextUtils.isEmpty(str)) {
            Log.d("getFileType", "paramString---->null");
            return "";
        }
        Log.d("getFileType", "paramString:" + str);
        int i = str.lastIndexOf('.');
        if (i <= -1) {
            Log.d("getFileType", "i <= -1");
            return "";
        }
        str = str.substring(i + 1);
        Log.d("getFileType", "paramString.substring(i + 1)------>" + str);
        return str;
    }

    /**
     * 禁止EditText输入空格
     * @param editText
     */
    public static void setEditTextInhibitInputSpace(EditText editText){
        InputFilter filter=new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning "" drops an input chunk that is exactly " ", and null keeps the input;
                // pasted or composed text such as "a b" is not equal to " ", so it passes through
                // with its space.
                if (source.equals(" "))
                    return "";
                return null;
            }
        };
        // setFilters replaces every filter already set on the EditText, such as a length limit,
        // with this single one.
        editText.setFilters(new InputFilter[]{filter});
    }

    public static FormBody getParam(FormBody.Builder paramBuilder, FormBody param) {
        return param;
    }

    /**
     * 隐藏手机号中间四位
     *
     * @param str
     * @return
     */
    public static String hidePhoneNum(String str) {
        // Masks digits four to seven of every run of eleven digits: "13812345678" becomes
        // "138****5678"; in a longer run only the first eleven are matched, so "1381234567899"
        // becomes "138****567899". A string with no such run comes back unchanged, and null or ""
        // gives "".
        String phoneNum = "";
        if (isNotEmpty(str)) {
            phoneNum = str.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }

        return phoneNum;
    }

    /**
     * 返回指定格式的guid
     * @param userId
     * @return
     */
    public static String newGuid(long userId,long channelId){
        // Joins userId, channelId, the current millisecond time and a random UUID with "_", hashes
        // the result with MD5.GetMD5Code and keeps at most the first 16 characters; the random
        // UUID makes two calls in the same millisecond differ.
        String guid = userId + "_"+channelId+"_"+System.currentTimeMillis() + "_" + UUID.randomUUID().toString();
        guid = MD5.GetMD5Code(guid);
        if (guid.length() > 16)
            guid = guid.substring(0, 16);
        return guid;
    }


    /**
     * 打开键盘
     *
     * @param activity
     */
    public static void showSystemKeyBoard(Activity activity) {
        // toggleSoftInput flips the keyboard's state, so when the keyboard is already showing this
        // call hides it instead of showing it.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }




    /**
     * 判断是文件类型，并显示对应图标
     *
     * @param filetype
     * @return
     */
    public static boolean getFileType(ImageView itemImage, String filetype) {
        // Lowercases filetype and asks OpenFile.getMIMEType for a type; image, audio and video
        // MIME prefixes pick their icons, other names fall back to an extension table, and
        // anything unmatched gets file_type_no. It returns true only when the image icon was set.
        boolean flag = false;
        if (isNotEmpty(filetype)) {
            String name = filetype.toLowerCase();
            String type = OpenFile.getMIMEType(name);
            if (isNotEmpty(type) && type.startsWith("image")) {
                itemImage.setImageResource(R.drawable.file_type_jpeg);
                flag = true;
            } else if (isNotEmpty(type) && type.startsWith("audio")) {
                itemImage.setImageResource(R.drawable.file_type_music);
            } else if (isNotEmpty(type) && type.startsWith("video")) {
                itemImage.setImageResource(R.drawable.file_type_vido);
            } else if (name.lastIndexOf(".") != -1) {
                // The extension is taken after the last '.' of the lowercased name, so
                // "Report.XLSX" matches "xlsx" and gets the spreadsheet icon, provided no MIME
                // branch matched first.
                String houzhui = name.substring(name.lastIndexOf(".") + 1);
                if ("eps".equals(houzhui)) {
                    itemImage.setImageResource(R.drawable.file_type_eps);
                } else if ("xls".equals(houzhui) || "xlsx".equals(houzhui)) {
                    itemImage.setImageResource(R.drawable.file_type_excel);
                } else if ("exe".equals(houzhui)) {
                    itemImage.setImageResource(R.drawable.file_type_exe);
                } else if ("pdf".equals(houzhui)) {
                    itemImage.setImageResource(R.drawable.file_type_pdf);
                } else if ("ppt".equals(houzhui) || "pptx".equals(houzhui)) {
                    itemImage.setImageResource(R.drawable.file_type_ppt);
                } else if ("psd".equals(houzhui)) {
                    itemImage.setImageResource(R.drawable.file_type_psd);
                } else if ("txt".equals(houzhui)) {
                    itemImage.setImageResource(R.drawable.file_type_txt);
                } else if ("doc".equals(houzhui) || "docx".equals(houzhui)) {
                    itemImage.setImageResource(R.drawable.file_type_word);
                } else if ("rar".equals(houzhui)) {
                    itemImage.setImageResource(R.drawable.file_type_rar);
                } else if ("zip".equals(houzhui)) {
                    itemImage.setImageResource(R.drawable.file_type_zip);
                } else {
                    itemImage.setImageResource(R.drawable.file_type_no);
                }
            } else {
                itemImage.setImageResource(R.drawable.file_type_no);
            }
        } else {
            itemImage.setImageResource(R.drawable.file_type_no);
        }

        return flag;
    }


    public static String getURLFromContent(String content){
        // Returns the first match of the platform's WEB_URL pattern in content, or "" when there
        // is none; a null content throws from matcher.
        String reg = Patterns.WEB_URL.pattern();
        Pattern p = Pattern.compile(reg);
        Matcher matcher = p.matcher(content);
        if(matcher.find()){
            String url = matcher.group();
            Timber.e(url);
            return url;
        }else{
            return "";
        }
    }


}
