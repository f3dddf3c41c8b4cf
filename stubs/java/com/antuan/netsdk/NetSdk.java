/*
 * Stand-in for com.antuan.netsdk.NetSdk, the entry of a private native network SDK (not
 * available). The SDK's STN requests, pushes and uploads are carried over HTTP to the
 * replacement server (stubs/server); its address is the "env" string
 * resource (host:port), read by name through the Context given to init.
 */
package com.antuan.netsdk;

import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class NetSdk {
    private static String env = "";

    public static void init(Context context, Handler handler) {
        int id = context.getResources().getIdentifier("env", "string", context.getPackageName());
        env = id != 0 ? context.getString(id) : "";
    }

    /**
     * http://host:port plus path.
     */
    public static String url(String path) {
        return (env.startsWith("http") ? env : "http://" + env) + path;
    }

    /**
     * One HTTP exchange; headers are name/value pairs, body may be null. Any status but 200
     * throws.
     */
    public static byte[] http(String method, String url, String[] headers, byte[] body, int timeout) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(method);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(timeout);
            for (int i = 0; headers != null && i + 1 < headers.length; i += 2) {
                conn.setRequestProperty(headers[i], headers[i + 1]);
            }
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            return readAll(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            bytes.write(buf, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    public static String text(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
