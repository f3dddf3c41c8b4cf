/*
 * Starts a file download to a local path through the FileDownloader library and forwards its
 * progress, completion and error events to the app's own FileDownloadListener. The other library
 * events have empty handlers and are dropped. The library's task id is returned to the caller.
 */
package com.id10000.jdd.servlet;

import android.util.Log;

import com.id10000.jdd.listener.FileDownloadListener;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

public class DownloadUtil {

    /**
     * 下载文件
     * @param uri
     * @param path
     * @param listener
     * @return
     */
    public static int downloadFile(final String uri, String path, final FileDownloadListener listener) {
        // Logs whether the target file already exists; the download starts either way.
        Log.e("downloadFile","下载文件"+uri+" "+ (new File(path).exists()));
        int downloadId = FileDownloader.getImpl().create(uri)
                .setPath(path)
                .setListener(new com.liulishuo.filedownloader.FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // The library reports byte counts as int, and they widen to long for
                        // onLoading.
                        listener.onLoading(soFarBytes, totalBytes);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        Log.e("downloadFile","文件下载成功"+task.getPath());
                        // Success reports the saved local path, while the error handler below
                        // reports the source URI instead.
                        listener.onSuccess(task.getPath());
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        Log.e("downloadFile","文件下载失败"+task.getPath());
                        // onFailure receives uri, not task.getPath(), so listeners see the remote
                        // address on error.
                        listener.onFailure(uri);
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {

                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) {

                    }
                }).start();
        return downloadId;
    }
}
