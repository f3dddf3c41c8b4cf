package com.id10000.jdd.frame.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.id10000.jdd.PhoneApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

/**
 * 文件工具类
 */
public class FileUtils {

    public interface FileUtilsCallBack {
        void onResult(boolean isSuccess);
    }

    /**
     * Totals of resumable downloads, keyed by the md5 of the url.
     */
    private static final String RANG_PREFS = "rang_total";

    /**
     * 断点续传临时文件, one per url in the cache directory: CACHE + md5(url) + ".temp". The
     * directory is created when missing; null when the url is empty or it cannot be created.
     */
    public static File getRangFile(String url) {
        if (!StringUtils.isNotEmpty(url)) {
            return null;
        }
        File dir = new File(ContentValue.CACHE);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, MD5.GetMD5Code(url) + ".temp");
    }

    /**
     * The same file as getRangFile(url), so deleteRangFile(url) removes it.
     */
    public static File getRangFile(Context context, String url) {
        return getRangFile(url);
    }

    /**
     * Total size saved by an earlier attempt for this url, 0 when none.
     */
    public static long getRangTotal(String url) {
        return rangPrefs().getLong(MD5.GetMD5Code(url), 0);
    }

    public static void setRangTotal(String url, long total) {
        rangPrefs().edit().putLong(MD5.GetMD5Code(url), total).apply();
    }

    /**
     * Deletes the partial file of the url and its saved total.
     */
    public static void deleteRangFile(String url) {
        File file = getRangFile(url);
        if (file != null && file.exists()) {
            file.delete();
        }
        rangPrefs().edit().remove(MD5.GetMD5Code(url)).apply();
    }

    private static SharedPreferences rangPrefs() {
        return PhoneApplication.getInstance().getSharedPreferences(RANG_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * 安装包路径, DOWNLOAD_PATH + md5(url) + ".apk". The directory is created when missing.
     */
    public static String getApkPath(Context context, String url) {
        createDirFile(ContentValue.DOWNLOAD_PATH);
        return ContentValue.DOWNLOAD_PATH + MD5.GetMD5Code(url) + ".apk";
    }

    /**
     * Opens the installer for the package downloaded from url (see getApkPath).
     */
    public static void installApk(Context context, String url) {
        new StringUtils().installApk(getApkPath(context, url), context);
    }

    /**
     * A content uri through the app's FileProvider from Android 7 on, a file uri before.
     */
    public static Uri fromFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, StringUtils.getFileProviderAuthority(), file);
        }
        return Uri.fromFile(file);
    }

    public static Uri fromFile(Context context, String path) {
        return fromFile(context, new File(path));
    }

    /**
     * Sets the icon for the file's type, see StringUtils.getFileType. True for images.
     */
    public static boolean getFileType(ImageView imageView, String filename) {
        return StringUtils.getFileType(imageView, filename);
    }

    /**
     * Type of an image file read from its first bytes, whatever its name: "jpg", "png", "gif",
     * "bmp", "webp", "tif" or "psd". "" when the file is unreadable or of another type.
     */
    public static String getFileTypeSuffix(String path) {
        byte[] head = new byte[12];
        int len = 0;
        InputStream is = null;
        try {
            is = new FileInputStream(path);
            int n;
            while (len < head.length && (n = is.read(head, len, head.length - len)) != -1) {
                len += n;
            }
        } catch (Exception e) {
            return "";
        } finally {
            IOUtils.closeQuietly(is);
        }
        if (startsWith(head, len, 0xFF, 0xD8, 0xFF)) {
            return "jpg";
        } else if (startsWith(head, len, 0x89, 'P', 'N', 'G')) {
            return "png";
        } else if (startsWith(head, len, 'G', 'I', 'F', '8')) {
            return "gif";
        } else if (startsWith(head, len, 'B', 'M')) {
            return "bmp";
        } else if (startsWith(head, len, '8', 'B', 'P', 'S')) {
            return "psd";
        } else if (startsWith(head, len, 'I', 'I', 0x2A, 0x00) || startsWith(head, len, 'M', 'M', 0x00, 0x2A)) {
            return "tif";
        } else if (len >= 12 && startsWith(head, len, 'R', 'I', 'F', 'F')
                && head[8] == 'W' && head[9] == 'E' && head[10] == 'B' && head[11] == 'P') {
            return "webp";
        }
        return "";
    }

    private static boolean startsWith(byte[] head, int len, int... magic) {
        if (len < magic.length) {
            return false;
        }
        for (int i = 0; i < magic.length; i++) {
            if ((head[i] & 0xFF) != magic[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Extension of the url's last path segment with its dot, query and fragment left out, for
     * example ".../a/b.jpg?x=1" gives ".jpg". "" when the name has no dot.
     */
    public static String getPathType(String url) {
        String name = getWebOrLocalFileName(url);
        int dot = name.lastIndexOf(".");
        return dot != -1 ? name.substring(dot) : "";
    }

    /**
     * Name after the last "/" of a url or path, without query or fragment, for example
     * "https://h/p/a.png?w=1" gives "a.png".
     */
    public static String getWebOrLocalFileName(String url) {
        String name = url;
        int cut = name.indexOf('?');
        if (cut != -1) {
            name = name.substring(0, cut);
        }
        cut = name.indexOf('#');
        if (cut != -1) {
            name = name.substring(0, cut);
        }
        return name.substring(name.lastIndexOf("/") + 1);
    }

    /**
     * Where an image made from a web image is kept: CACHE plus the text after the url's last
     * "/", the name the synthetic share views save under.
     */
    public static String getWebImageLocalPath(String url) {
        return ContentValue.CACHE + url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * True when getWebImageLocalPath(url) exists; with notEmpty it must also hold data.
     */
    public static boolean webImageExistsLocal(String url, boolean notEmpty) {
        File file = new File(getWebImageLocalPath(url));
        return file.exists() && (!notEmpty || file.length() > 0);
    }

    public static boolean isFileExists(String path) {
        return StringUtils.isNotEmpty(path) && new File(path).exists();
    }

    /**
     * Creates the directory and any missing parents.
     */
    public static void createDirFile(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Creates the ".nomedia" marker of the cache directory, so the media scanner skips it.
     */
    public static void createNoMediaFile() {
        File file = new File(ContentValue.nomediaFile);
        if (!file.exists()) {
            try {
                createDirFile(ContentValue.CACHE);
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void deleteFile(String path) {
        if (StringUtils.isNotEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public static void deletefile(String path) {
        deleteFile(path);
    }

    /**
     * Copies src to dst, creating dst's directory. False when src cannot be read or dst written.
     */
    public static boolean copyFile(String src, String dst) {
        InputStream is = null;
        OutputStream os = null;
        try {
            File dstFile = new File(dst);
            if (dstFile.getParentFile() != null) {
                dstFile.getParentFile().mkdirs();
            }
            is = new FileInputStream(src);
            os = new FileOutputStream(dstFile);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            IOUtils.closeQuietly(is);
            IOUtils.closeQuietly(os);
        }
    }

    /**
     * Puts the file at dst and reports the outcome. The source is copied rather than removed: it
     * is Glide's cached download or a picture the user picked, which stay in use.
     */
    public static void moveFile(String src, String dst, FileUtilsCallBack callBack) {
        boolean success = copyFile(src, dst);
        if (callBack != null) {
            callBack.onResult(success);
        }
    }

    /**
     * Writes the bitmap to path, as PNG when the name ends in ".png" and as JPEG otherwise. The
     * directory is created when missing.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        OutputStream os = null;
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            os = new FileOutputStream(file);
            Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            boolean success = bitmap.compress(format, 100, os);
            os.flush();
            return success;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            IOUtils.closeQuietly(os);
        }
    }

    /**
     * Saves the bitmap, then with preview opens the saved file in the image preview.
     */
    public static void saveBitmap(Bitmap bitmap, String path, Activity activity, boolean preview) {
        if (saveBitmap(bitmap, path) && preview) {
            UIUtil.preViewImg(null, path, activity);
        }
    }

    /**
     * Size for display, for example 512 gives "512B", 1536 "1.50KB", 3145728 "3.00MB".
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024d) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024d * 1024)) + "MB";
        }
        return df.format(size / (1024d * 1024 * 1024)) + "GB";
    }
}
