/*
 * Downloads a URL into one of three app directories with the FileDownloader library and relays
 * progress and the saved path to the app's own FileDownloadListener. getFilePath turns a directory
 * code into a directory, creating it when absent, and takes the file name from the URL's last path
 * segment. downloadFile builds and starts a library task that writes to that full path. If that
 * task fails, it is retried once with forced re-download. If the forced attempt also fails, the
 * same URL and target path go to FileHttp.downloadFile on the application's executor.
 */
package com.id10000.jdd.http;

import android.util.Log;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.frame.bitmap.entity.PathInfo;
import com.id10000.jdd.frame.common.ContentValue;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.listener.FileDownloadListener;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

/**
 * 下载文件，存到本地
 */
public class DownloadHttp {

    /**
     * Created on the first call to get() and reused after that.
     */
    private static DownloadHttp instance;

    public static DownloadHttp get() {
        if (instance == null) {
            instance = new DownloadHttp();
        }
        return instance;
    }

    /**
     * path: 0 下载目录, 2 视频目录, 3 录音目录
     */
    public PathInfo getFilePath(String url, int path) {
        if (StringUtils.isNotEmpty(url)) {
            PathInfo pathInfo = new PathInfo();
            if (path == 0) {
                String dirPrivate = ContentValue.DOWNLOAD_PATH;
                final File downfile = new File(dirPrivate);
                if (!downfile.isDirectory()) {
                    downfile.mkdirs();
                }
                pathInfo.filePath = dirPrivate;
            } else if (path == 2) {
                String dirPrivate = ContentValue.VIDEO_PATH;
                final File videoFile = new File(dirPrivate);
                if (!videoFile.isDirectory()) {
                    videoFile.mkdirs();
                }
                pathInfo.filePath = dirPrivate;
            } else if (path == 3) {
                String voicePrivate = ContentValue.RECORD_PATH;
                final File voiceFile = new File(voicePrivate);
                if (!voiceFile.isDirectory()) {
                    voiceFile.mkdirs();
                }
                pathInfo.filePath = voicePrivate;
            }
            // Everything after the last slash becomes the name, query string included: for
            // "a/b/c.mp4" lastIndexOf gives 3, so the name is "c.mp4". With no slash the index is
            // -1 + 1 = 0, and the whole string is used.
            pathInfo.fileName = url.substring((url.lastIndexOf("/") + 1), url.length());
            // Here url holds the local target path (directory, separator, file name), not the
            // remote address; downloadFile passes it to setPath and to the FileHttp fallback.
            pathInfo.url = pathInfo.filePath + File.separator + pathInfo.fileName;
            return pathInfo;
        }
        return null;
    }

    /**
     * Starts without forced re-download; this overload takes its arguments in a different order
     * from the one it calls.
     */
    public int downloadFile(final String uri,final int path, final FileDownloadListener listener) {
        return downloadFile(false, path, uri, listener);
    }

    /**
     * Returns the task id from start(). isForceReDownloa asks the library to download again even
     * when the target file already exists, and it also selects which failure branch runs below.
     */
    public int downloadFile(final boolean isForceReDownloa,final int path,final String uri,final FileDownloadListener listener) {
        Log.e("downloadFile", "下载文件" + uri);
        final PathInfo pathInfo = getFilePath(uri, path);
        BaseDownloadTask baseDownloadTask = FileDownloader.getImpl()
                .create(uri)
                .setPath(pathInfo.url)
                .setForceReDownload(isForceReDownloa)
                .setListener(new com.liulishuo.filedownloader.FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Only progress and completion reach the app listener; pending, connected,
                        // paused, retry, blockComplete and warn are left empty.
                        listener.onLoading(soFarBytes, totalBytes);
                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) {
                    }

                    @Override
                    protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes,
                                         int soFarBytes) {
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        Log.e("downloadFile", "文件下载成功" + task.getPath());
                        // task.getPath() is the pathInfo.url given to setPath.
                        listener.onSuccess(task.getPath());
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        e.getMessage();
                        Log.e("downloadFile", "文件下载失败" + task.getPath());
                        // A failed forced attempt falls back to FileHttp, which does blocking
                        // network reads and sleeps, so it is posted to the executor instead of
                        // running inside this callback.
                        if (isForceReDownloa) {
                            PhoneApplication.getInstance();
                            PhoneApplication.executorMian.execute(new Runnable() {
                                @Override
                                public void run() {
                                    FileHttp.downloadFile(uri, pathInfo.url, listener);
                                }
                            });
                        } else {
                            // First failure: a new task is built with forced re-download, and its
                            // id is not returned to the original caller.
                            downloadFile(true, path, uri, listener);
                        }
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue,
                                             int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                });
        return baseDownloadTask.start();
    }
}
