/*
 * Shared network helpers for file uploads, the daily splash-screen image and the payment switches.
 * Uploads go through AtNetSdkServiceStub and report back through the caller's
 * FileCallbackInterFace; the list variant uploads its entries one after another and stores each
 * returned net path on its FileEntity. getSplashScreen fetches at most once per calendar day. It
 * downloads the picture into ContentValue.IMAGE_PATH and records the fetch date, display window
 * and file path in preferences. getPayConf uses the ReqUdp client instead and stores the ali and
 * wx on flags in preferences.
 */
package com.id10000.jdd.udp;

import com.google.gson.reflect.TypeToken;
import com.id10000.jdd.frame.common.ContentValue;
import com.id10000.jdd.frame.common.DateUtil;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.URI;
import com.id10000.jdd.frame.common.ValueUtils;
import com.id10000.jdd.listener.FileDownloadListener;
import com.id10000.jdd.servlet.DownloadUtil;
import com.id10000.jdd.udp.result.FileEntity;
import com.id10000.jdd.udp.result.HttpResult;
import com.id10000.jdd.udp.result.PayConfResult;
import com.id10000.jdd.udp.result.SplashScreenResult;
import com.id10000.marketing.frame.jni.AtNetSdkServiceStub;
import com.id10000.marketing.frame.jni.inface.FileCallbackInterFace;
import com.id10000.marketing.frame.jni.inface.UDPCallbackInterFace;
import com.id10000.marketing.frame.jni.util.RequestParams;

import java.io.File;
import java.util.List;

import org.solsalin.inface.RetrofitListener;
import org.solsalin.udp.ReqUdp;
import org.solsalin.util.Method;

public class PublicUdp {

    public static PublicUdp udp;

    /**
     * Lazily creates the shared instance; later calls return the same object.
     */
    public static PublicUdp getInstance() {
        if (udp == null) {
            udp = new PublicUdp();
        }
        return udp;
    }

    /**
     * Uploads the entries recursively in index order. Each success writes the returned net path
     * into its entry and starts the next index, so only one upload runs at a time. position() is
     * reported before each upload, and success() fires once position reaches list.size(), which
     * happens at once for an empty list or a start index past the end. The first failure stops the
     * chain, calls fail() and leaves later entries without a net path. Example: a 3-item list
     * started at 0 reports positions 0, 1, 2 and then success().
     */
    public void UploadFile(List<FileEntity> list, int position, FileCallbackInterFace fileCallbackInterFace) {
        if (position < list.size()) {
            fileCallbackInterFace.position(position);
            AtNetSdkServiceStub.AtUploadFile(list.get(position).getGuid(), list.get(position).getLocalpath(), new FileCallbackInterFace() {
                @Override
                public void success(String result) {
                    super.success(result);
                    list.get(position).setNetpath(result);
                    PublicUdp.this.UploadFile(list, position + 1, fileCallbackInterFace);
                }

                @Override
                public void fail() {
                    super.fail();
                    fileCallbackInterFace.fail();
                }
            });
        } else {
            fileCallbackInterFace.success();
        }
    }

    /**
     * Single-file upload that forwards the server's result string to the caller's success(String)
     * and any failure to fail().
     */
    public void UploadFile(long guid, String path, FileCallbackInterFace fileCallbackInterFace) {
        AtNetSdkServiceStub.AtUploadFile(guid, path, new FileCallbackInterFace() {
            @Override
            public void success(String result) {
                super.success(result);
                fileCallbackInterFace.success(result);
            }

            @Override
            public void fail() {
                super.fail();
                fileCallbackInterFace.fail();
            }
        });
    }

    /**
     * 获取开机启动页
     */
    public long getSplashScreen() {
        // Compares the stored fetch date with today's date in yyyy-MM-dd form; when they are
        // equal, no request is made. The date is written only after a successful download, so a
        // day whose download failed retries on the next call.
        if (!StringUtils.getPrefsString("skinFtime").equals(DateUtil.longToString("yyyy-MM-dd", System.currentTimeMillis()))){//今天没有获取过
            RequestParams requestParams = new RequestParams();
            return AtNetSdkServiceStub.lksudprequest(requestParams, URI.Address.getSplashScreen, new UDPCallbackInterFace() {
                @Override
                public void success(String result) {
                    HttpResult<SplashScreenResult> httpResult = StringUtils.fromJsonToJava(result, new TypeToken<HttpResult<SplashScreenResult>>() {
                    }.getType());
                    if(httpResult.getCode() == 0) {
                        SplashScreenResult detail = httpResult.getData();
                        String url = detail.getPic();
                        if (StringUtils.isNotEmpty(url)) {
                            // The local file name is the URL's last path segment: a pic ending in
                            // /a/b.jpg becomes IMAGE_PATH + "b.jpg". A URL with no slash keeps the
                            // whole string, because lastIndexOf returns -1 and the substring
                            // starts at 0.
                            String filePath = ContentValue.IMAGE_PATH + url.substring(url.lastIndexOf("/") + 1, url.length());
                            System.out.println(filePath);
                            DownloadUtil.downloadFile(detail.getPic(), filePath, new FileDownloadListener() {
                                @Override
                                public void onSuccess(String filePath1) {
                                    // Checks the captured filePath, not the callback argument;
                                    // preferences are written only when that file exists on disk.
                                    if (new File(filePath).exists()) {
                                        ValueUtils.setPrefsString("skinFtime", DateUtil.longToString("yyyy-MM-dd", System.currentTimeMillis()));
                                        // Start and end times are multiplied by 1000L before
                                        // storage, so the product is a long; for example, 1700
                                        // becomes 1700000.
                                        ValueUtils.setPrefsLong("skinStime", detail.getStart_time() * 1000L);
                                        ValueUtils.setPrefsLong("skinEtime", detail.getEnd_time() * 1000L);
                                        ValueUtils.setPrefsString("skinFile", filePath);
                                    }
                                }

                                @Override
                                public void onFailure(String ex) {

                                }

                                @Override
                                public void onLoading(long total, long current) {

                                }
                            });
                        }
                    }
                }

                @Override
                public void fail() {
                }
            });
        }
        // Reached only when today's fetch has already been recorded; otherwise the request id is
        // returned above.
        return 0;
    }


    /**
     * Sends an empty parameter set; ReqUdp parses the reply into HttpResult<PayConfResult> before
     * onSuccess. On a failure nothing is written, so the previously stored flags stay.
     */
    public long getPayConf(){
        return ReqUdp.lksudprequest(new org.solsalin.util.RequestParams(), Method.getPayConf, new TypeToken<HttpResult<PayConfResult>>(){}.getType(), new RetrofitListener<HttpResult<PayConfResult>>() {
            @Override
            public void onSuccess(HttpResult<PayConfResult> httpResult) {
                ValueUtils.setPrefsLong("aliPayConfResult", httpResult.getData().ali.on);
                ValueUtils.setPrefsLong("wxPayConfResult", httpResult.getData().wx.on);
            }

            @Override
            public void onFailure(String ex) {
            }
        });
    }
}
