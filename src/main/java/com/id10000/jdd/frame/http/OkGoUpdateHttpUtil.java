/*
 * Bridges OkGo to the update library's HttpManager interface and adds multipart file upload.
 * asyncGet, asyncPost and download translate OkGo callbacks into HttpManager's Callback and
 * FileCallback, and downloadShowProgress wraps download in a progress dialog. uploadFile and the
 * private upload call each other to send a list of files one at a time, compressing large ones
 * first and collecting the returned paths in sb. The public upload sends a single file to either
 * the file server or the log server.
 */
package com.id10000.jdd.frame.http;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.antuan.netsdk.file.FileUpload;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.Luban.Luban2;
import com.id10000.jdd.frame.Luban.OnCompressListener;
import com.id10000.jdd.frame.common.ContentValue;
import com.id10000.jdd.frame.common.LogUtil;
import com.id10000.jdd.frame.common.MD5;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.ui.progress.CircleProgressBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.vector.update_app.HttpManager;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OkGoUpdateHttpUtil implements HttpManager {
    /**
     * Collects paths across an uploadFile chain, joined by "|"; upload appends to it, and nothing
     * in this class clears it.
     */
    private StringBuilder sb = new StringBuilder();

    /**
     * Passes the response body on success. Any failure reaches the callback as the same fixed
     * message, without status or body.
     */
    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull final Callback callBack) {
        GetRequest getRequest = OkGo.get(url).params(params);
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> stringResponse) {
                callBack.onResponse(stringResponse.body());

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                callBack.onError("异常");
            }
        });

    }

    /**
     * Form POST of params, mapped to the callback the same way as asyncGet.
     */
    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull final Callback callBack) {
        PostRequest postRequest = OkGo.post(url).params(params);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> stringResponse) {
                callBack.onResponse(stringResponse.body());

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                callBack.onError("异常");
            }
        });
    }

    /**
     * OkGo's FileCallback writes the body to destDir/fileName. onStart maps to onBefore, and each
     * progress tick forwards fraction, from 0 to 1, together with the total byte size.
     */
    @Override
    public void download(@NonNull String url, @NonNull String destDir, @NonNull String fileName, @NonNull final FileCallback callback) {
        com.lzy.okgo.request.GetRequest request = OkGo.get(url);
        request.execute(new com.lzy.okgo.callback.FileCallback(destDir, fileName) {

            @Override
            public void onSuccess(Response<File> response) {
                callback.onResponse(response.body());
            }

            @Override
            public void onStart(Request<File, ? extends Request> request) {
                super.onStart(request);
                callback.onBefore();
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                callback.onError("异常");
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                callback.onProgress(progress.fraction, progress.totalSize);
            }
        });
    }

    /**
     * Uploads files[index] and, through upload's success handler, continues with index + 1 until
     * the list is done, so callers start at 0. files.get runs before the try, so an index past the
     * end, including 0 on an empty list, throws to the caller.
     */
    public void uploadFile(final Activity activity, final int index, final List<File> files, final Callback callBack) {
        final int count = files.size();  // 图片个数
        final File uploadFile = files.get(index);
        try {
//                指定大小的文件过大进行压缩后，再上传， 在这里进行压缩
            if (uploadFile.length() >= 1 * 1024 * 1024) {
                // Files of 1048576 bytes or more are compressed by Luban2 into
                // ContentValue.IMAGE_PATH, and the compressed file is uploaded in their place. A
                // compression error ends the chain through onError, where String.valueOf turns a
                // missing message into "null".
                Luban2.with(PhoneApplication.getInstance()).load(uploadFile).setTargetDir(ContentValue.IMAGE_PATH).setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // The multipart key is "file" plus the index, for example "file2" for the
                        // third file.
                        upload(activity, index, "file" + index, file, files, count, callBack);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        callBack.onError(String.valueOf(e.getMessage()));
                    }
                }).launch();
            } else {
                upload(activity, index, "file" + index, uploadFile, files, count, callBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The URL carries the md from FileUpload.Getfilemd5, the byte length, and the extension. The
     * extension is the text after the last dot of the absolute path, or "file" when there is none,
     * so "/x/a.jpg" gives "jpg". The request is tagged with the activity, so OkGo can cancel it by
     * that tag.
     */
    private void upload(final Activity activity, final int index, String key, File uploadFile,
                        final List<File> files, final int count, final Callback callBack) {
        final String absolutePath = uploadFile.getAbsolutePath();
        final String host = activity.getResources().getString(R.string.file_url);
        final String url = host + ("/api?c=file&m=upFile&access=0&dataType=json&uid=&session=" + "&md="
                + FileUpload.Getfilemd5(absolutePath) + "&size=" + uploadFile.length()
                + "&ext=" + (absolutePath.lastIndexOf(".") != -1 ? absolutePath.substring(absolutePath.lastIndexOf(".") + 1) : "file"));
        PostRequest postRequest = OkGo.<String>post(url).tag(activity).isMultipart(true).params(key, uploadFile);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // optString yields an empty string for a missing img_path, which gives host +
                    // "/" rather than an error.
                    String imgPath = host + "/" + jsonObject.optString("img_path");
                    // With three files, results A and B are appended as "A|" and "B|", and the
                    // last appends C without a separator, so onResponse receives "A|B|C" once.
                    if ((index + 1) < count) {
                        // The next upload starts before this path is appended, yet the append
                        // lands first because the next result arrives in a later callback.
                        uploadFile(activity, index + 1, files, callBack);
                        sb.append(imgPath).append("|");
                    } else {
                        sb.append(imgPath);
                        callBack.onResponse(sb.toString());
                    }
                } catch (Exception e) {
                    // A body that is not JSON ends the chain: the raw body goes to onError, and
                    // the JSON error toast is shown.
                    e.printStackTrace();
                    callBack.onError(response.body());
                    UIUtil.toastById(R.string.json_error);
                }
            }

            @Override
            public void onError(Response<String> response) {
                // callBack.onError gets the failed response body when there is one; otherwise it
                // gets a fixed message.
                if (response != null && StringUtils.isNotEmpty(response.body())) {
                    callBack.onError(response.body());
                } else {
                    callBack.onError("异常");
                }
                // A network failure at any index also stops the chain, leaving the earlier paths
                // in sb.
                UIUtil.toastByText("上传失败");
            }
        });
    }

    /**
     * Sends one file with up to three retries. isLog switches the host, endpoint and multipart key
     * between the log server ("logFile") and the file server ("file"). Here md comes from
     * MD5.GetMD5Code given the path string.
     */
    public void upload(final Activity activity, File file, final boolean isLog, final Callback callBack) {
        final String absolutePath = file.getAbsolutePath();
        final String host = activity.getString(isLog ? R.string.log_url : R.string.file_url);
        final String url = host + (isLog ? "/api?c=log&m=upFile&access=1&dataType=json&project=5&phone=1" : "/api?c=file&m=upFile&access=0&dataType=json&uid=&session=")
                + "&md=" + MD5.GetMD5Code(absolutePath) + "&size=" + file.length() + "&ext="
                + (absolutePath.lastIndexOf(".") != -1 ? absolutePath.substring(absolutePath.lastIndexOf(".") + 1) : "file");
        PostRequest postRequest = OkGo.<String>post(url).tag(activity).retryCount(3)
                .isMultipart(true).params(isLog ? "logFile" : "file", file);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // Delivers host + "/" + img_path. Parse failures go to onError with the raw
                    // body and are logged.
                    String imgPath = host + "/" + jsonObject.optString("img_path");
                    callBack.onResponse(imgPath);
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onError(response.body());
                    LogUtil.getInstance().e("upload fail,", e);
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Failures with no body reach the callback with a fixed message.
                if (response != null && StringUtils.isNotEmpty(response.body())) {
                    callBack.onError(response.body());
                } else {
                    callBack.onError("异常");
                }
            }
        });
    }

    public void downloadShowProgress(final Activity activity, @NonNull String url, @NonNull String destDir, @NonNull String fileName) {
        final AlertDialog alertDialog = UIUtil.createAlertDialog(activity, R.layout.dialog_progress_download);
        final CircleProgressBar cpb_progress = alertDialog.findViewById(R.id.cpb_progress);
        download(url, destDir, fileName, new FileCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onProgress(final float progress, long total) {
                // fraction is scaled to a whole percent; for example, 0.456 becomes 45 after the
                // int cast.
                cpb_progress.setProgress((int) (progress * 100));
            }

            @Override
            public void onError(String error) {
                // Both outcomes dismiss the dialog before showing a toast.
                alertDialog.dismiss();
                UIUtil.toastByText(error);
            }

            @Override
            public void onResponse(File file) {
                alertDialog.dismiss();
                UIUtil.toastByText("保存成功");
                // Broadcasting ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to index the
                // saved file so gallery apps can list it.
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            }
        });
    }
}
