/*
 * Uploads the app's daily log files for a server log-pull request. LogUpload turns second-based
 * start and end times into "yyyy-MM-dd" day names. On a background thread it calls uploadLog for
 * each day from the end date back to the start date. uploadLog copies an existing day log to a
 * "_upload" file and uploads that copy. On success it passes the returned file name to
 * uploaded_errlog, which reports pull_id, name and URL to the server and only logs the outcome.
 */
package com.id10000.jdd.udp;

import android.util.Log;

import com.id10000.jdd.frame.common.ContentValue;
import com.id10000.jdd.frame.common.DateUtil;
import com.id10000.jdd.frame.common.FileUtils;
import com.id10000.jdd.frame.common.URI;
import com.id10000.marketing.frame.jni.AtNetSdkServiceStub;
import com.id10000.marketing.frame.jni.inface.FileCallbackInterFace;
import com.id10000.marketing.frame.jni.inface.UDPCallbackInterFace;
import com.id10000.marketing.frame.jni.util.RequestParams;

import java.io.File;
import java.util.Calendar;

import org.json.JSONObject;

public class LogUdp {
    public static LogUdp udp;
    public static LogUdp getInstance(){
        if(udp==null){
            udp=new LogUdp();
        }
        return udp;
    }

    /**
     * stime and etime are epoch seconds as decimal strings, multiplied by 1000 for milliseconds; a
     * non-numeric value throws NumberFormatException inside the new thread, not in the caller.
     */
    public void LogUpload(final String pull_id, final String stime, final String etime) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String startDate = DateUtil.longToString("yyyy-MM-dd", (Long.parseLong(stime) * 1000));
                String endDate = DateUtil.longToString("yyyy-MM-dd", (Long.parseLong(etime) * 1000));
                String nowDate = DateUtil.longToString("yyyy-MM-dd", System.currentTimeMillis());
                String path = "";
                String dst_path = "";
                // When start and end fall on the same day, only that one day's log is uploaded;
                // both branches produce that day's file name.
                if (startDate.equals(endDate)) {
                    if (startDate.equals(nowDate)) {
                        path = ContentValue.LOG_PATH + File.separator + nowDate + ".log";
                        dst_path = ContentValue.LOG_PATH + File.separator + nowDate + "_upload.log";

                    } else {
                        path = ContentValue.LOG_PATH + File.separator + startDate + ".log";
                        dst_path = ContentValue.LOG_PATH + File.separator + startDate + "_upload.log";
                    }
                    uploadLog(pull_id, path, dst_path);
                } else {
                    // For a range of several days, the loop walks back from the end day one
                    // calendar day at a time. With start D1 and end D3, it uploads D3, then D2,
                    // and stops once the next day is D1. D1 is then uploaded after the loop.
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(Long.parseLong(etime) * 1000);
                    String day = DateUtil.longToString("yyyy-MM-dd", c.getTimeInMillis());
                    boolean isEnd = day.equals(startDate);
                    while (!isEnd) {
                        path = ContentValue.LOG_PATH + File.separator + day + ".log";
                        dst_path = ContentValue.LOG_PATH + File.separator + day + "_upload.log";
                        // The path is taken before stepping back a day, so each pass uploads the
                        // current day while isEnd tests the following one.
                        c.add(Calendar.DATE, -1);
                        day = DateUtil.longToString("yyyy-MM-dd", c.getTimeInMillis());
                        isEnd = day.equals(startDate);
                        uploadLog(pull_id, path, dst_path);
                    }
                    path = ContentValue.LOG_PATH + File.separator + startDate + ".log";
                    dst_path = ContentValue.LOG_PATH + File.separator + startDate + "_upload.log";
                    uploadLog(pull_id, path, dst_path);
                }
            }
        }).start();
    }

    /**
     * 上传日志文件
     */
    private void uploadLog(final String pull_id, String path, String dst_path) {
        File file = new File(path);
        // A day with no log file is skipped without any message.
        if (file.exists()) {
            // The upload reads a copy and leaves the original log in place. The copy is deleted
            // only after a successful upload, so after a failure the "_upload" file stays on disk.
            FileUtils.copyFile(file.getAbsolutePath(), dst_path);
            final File newFile = new File(dst_path);
            if (newFile.exists()) {
                AtNetSdkServiceStub.AtLogUploadFile(newFile.getPath(), new FileCallbackInterFace() {
                    @Override
                    public void success(String filename) {
                        super.success(filename);
                        // The name the SDK returns on success is sent as file_url, together with
                        // the local copy's file name.
                        uploaded_errlog(pull_id, newFile.getName(), filename);
                        newFile.delete();
                    }

                    @Override
                    public void fail() {
                        super.fail();
                        Log.e("upload_failed_reason", "fail");
                    }
                });
            }
        }
    }

    /**
     * Tells the server which file was uploaded for this pull_id; the reply is only logged, and
     * nothing is retried.
     */
    private void uploaded_errlog(final String pull_id, String name, String url){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("pull_id", pull_id);
        params.addQueryStringParameter("file_name", name);
        params.addQueryStringParameter("file_url", url);
        //上传此log已经上传的日志路径
        AtNetSdkServiceStub.lksudprequest(2998, params, URI.Address.uploadedErrLog, new UDPCallbackInterFace() {
            @Override
            public void success(String json) {
                try {
                    // A code of 0 counts as success; if the JSON or its code or msg fields are
                    // missing or malformed, the exception is caught and logged.
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        Log.i("uploaded_errlog", "Log upload success");
                    } else {
                        Log.i("uploaded_errlog", "Log upload failed caused by "+jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("uploaded_errlog","失败");
                }
            }

            @Override
            public void fail() {
                Log.e("uploaded_errlog", "Log upload failed caused by net error");
            }
        });
    }
}
