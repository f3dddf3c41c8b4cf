/*
 * Fetches a page with an HTTP GET and returns its body as a UTF-8 string, reading the whole
 * response into memory through readInputStream.
 */
package com.id10000.jdd.servlet;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HtmlService {

    /**
     * 根据URL获取页面内容
     * @param uri 页面地址
     * @return 返回页面信息
     */
    public static String getHtml(String uri) throws Exception {
        //得到URL对象
        URL url = new URL(uri);
        //得到连接对象
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        //设置请求方式和连接超时
        connection.setRequestMethod("GET");
        // The 5000 ms limit applies only to opening the connection.
        connection.setConnectTimeout(5000);
        //读取返回数据
        byte[] bytes = readInputStream(connection.getInputStream());
        // The body is decoded as UTF-8 whatever charset the server declares.
        return new String(bytes, "utf-8");
    }

    public static byte[] readInputStream(InputStream is) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        try {
            //如果没有读取到输入流的末尾则持续读取
            while ((len = is.read(buffer)) != -1) {
                //写入指定的输入流到此 ByteArrayOutputStream。
                bos.write(buffer, 0, len);
            }
        } finally {
            // Closing in finally releases the stream even when a read throws.
            is.close();
        }
        //以 byte 数组的形式创建此输出流的当前内容。
        return bos.toByteArray();
    }
}
