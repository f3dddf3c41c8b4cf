/*
 * Stand-in for com.antuan.netsdk.file.FileUpload, the uploader of the private native network SDK
 * (not available). A file is sent as the body of POST <url>?name=<file name>&key=<guid> to the
 * replacement server on a worker thread; progress comes back as
 * UploadFileCallback(8011, "guid,total,sent,0") and the result as
 * UploadFileCallback(13002, "100,guid,<file url>") or (13002, "102,guid,<reason>").
 */
package com.antuan.netsdk.file;

import com.antuan.netsdk.NetSdk;
import com.antuan.netsdk.app.AppLogic;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class FileUpload {
    public interface ICallBack {
        void UploadFileCallback(int act, String guid);
    }

    public static final int CMD_UPLOAD_PROGESS = 8011;
    public static final int CMD_UPLOAD_RESULT = 13002;
    public static final String RESULT_OK = "100";
    public static final String RESULT_FAIL = "102";

    private static ICallBack callBack;
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void setCallBack(ICallBack callBack) {
        FileUpload.callBack = callBack;
    }

    public static boolean AtUploadFile(String guid, String path, int channel, String url, int filetype, int isBlog) {
        return upload(guid, path, url);
    }

    public static boolean AtLogUploadFile(String guid, String path, int channel, int project, String url, int isBlog) {
        return upload(guid, path, url);
    }

    /**
     * MD5 of the file as lower-case hex, or "" when it cannot be read.
     */
    public static String Getfilemd5(String path) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(path);
            byte[] buf = new byte[16384];
            int n;
            while ((n = in.read(buf)) != -1) {
                md5.update(buf, 0, n);
            }
            in.close();
            StringBuilder sb = new StringBuilder();
            for (byte b : md5.digest()) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static boolean upload(final String guid, final String path, final String url) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    result = RESULT_OK + "," + guid + "," + send(guid, new File(path), url);
                } catch (Exception e) {
                    result = RESULT_FAIL + "," + guid + "," + e.getClass().getSimpleName();
                }
                AppLogic.writelog("upload " + path + " " + result);
                callback(CMD_UPLOAD_RESULT, result);
            }
        });
        return true;
    }

    private static String send(String guid, File file, String url) throws Exception {
        long total = file.length();
        HttpURLConnection conn = (HttpURLConnection) new URL(url + (url.contains("?") ? "&" : "?")
                + "name=" + URLEncoder.encode(file.getName(), "UTF-8") + "&key=" + URLEncoder.encode(guid, "UTF-8")).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.setFixedLengthStreamingMode(total);
            InputStream in = new FileInputStream(file);
            OutputStream out = conn.getOutputStream();
            byte[] buf = new byte[16384];
            long sent = 0;
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                sent += n;
                callback(CMD_UPLOAD_PROGESS, guid + "," + total + "," + sent + ",0");
            }
            in.close();
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            JSONObject resp = new JSONObject(NetSdk.text(NetSdk.readAll(conn.getInputStream())));
            if (resp.optInt("code", -1) != 0) {
                throw new IOException("code " + resp.optInt("code", -1));
            }
            return resp.getJSONObject("data").getString("url");
        } finally {
            conn.disconnect();
        }
    }

    private static void callback(int act, String params) {
        if (callBack != null) {
            callBack.UploadFileCallback(act, params);
        }
    }
}
