/*
 * Performs a resumable HTTP download into a temporary file from FileUtils.getRangFile, then copies
 * it to the destination. A static map keyed by the temporary path rejects a second download of the
 * same file while one is running. The claim is released once the transfer ends, whether it
 * succeeded or not. The request asks for the bytes after what the temporary file already holds,
 * and progress is reported in whole-percent steps. The method blocks on network I/O and sleeps, so
 * callers run it off the main thread, as DownloadHttp does.
 */
package com.id10000.jdd.http;

import com.id10000.jdd.frame.common.FileUtils;
import com.id10000.jdd.frame.common.IOUtils;
import com.id10000.jdd.listener.FileDownloadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class FileHttp {

    /**
     * Keys are temporary file paths with a download in progress; access goes through the
     * synchronized methods below.
     */
    public static Map<String, FileDownloadListener> downloadFileList = new HashMap<>();

    /**
     * 下载文件
     *
     * @param uri          下载的地址
     * @param destFileName 保存到本地的文件名;
     */
    public static void downloadFile(final String uri, final String destFileName, final FileDownloadListener listener) {
        // With no temporary file the method returns without calling the listener at all.
        File file = FileUtils.getRangFile(uri);
        if (file == null) {
            return;
        }
        //判断文件是不是已经在下载,控制重复下载
        boolean canDownLoad = canDownloadFile(file.getPath(), listener);
        if (canDownLoad == false) {
            return;
        }
        OutputStream os = null;
        boolean requestSuccess = false;
        InputStream stream = null;

        try {
            // Opened in append mode so that resumed bytes land after the ones already saved.
            os = new FileOutputStream(file, true);
            long currentPos = 0;
            long totalLength = 0;
            if (file != null) {
                currentPos = file.length();
            }
            totalLength = FileUtils.getRangTotal(uri);
            if (totalLength > 0) {
                // 有开始进度了
                if (currentPos >= totalLength) {
                    currentPos = 0;
                    IOUtils.closeQuietly(os);
                    os = new FileOutputStream(file, false);
                }
                listener.onLoading(currentPos, totalLength);
            }
            URL url = new URL(uri);
            HttpURLConnection conn = null;
            int responseCode = 0;
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // For a 500-byte temporary file this sends "bytes=500-"; identity encoding keeps the
            // byte counts equal to the file offsets.
            conn.addRequestProperty("range", "bytes=" + currentPos + "-");
            conn.addRequestProperty("Accept-Encoding", "identity");
            responseCode = conn.getResponseCode();
            if (responseCode == 206 || responseCode == 200) {
                // A 200 means the server ignored the range and is sending the whole body, so the
                // partial file is discarded and writing restarts from 0.
                if (responseCode == 200 && currentPos > 0) {
                    // 返回200说明没有续传, 重新下载
                    FileUtils.deleteRangFile(uri);
                    file = FileUtils.getRangFile(uri);
                    currentPos = 0;
                    IOUtils.closeQuietly(os);
                    os = new FileOutputStream(file, false);
                }
                stream = conn.getInputStream();
                int contentLength = conn.getContentLength();
                // For a 206 the content length covers only the remaining bytes: 500 held plus 1500
                // sent gives a total of 2000, and hasRead starts at 25.
                totalLength = contentLength + currentPos;
                // 未下载前百分比
                int hasRead = totalLength > 0 ? (int) ((currentPos * 100) / totalLength) : 0;
                byte[] buffer = new byte[4096];
                int count = 0;
                boolean cancel = false;
                while ((count = stream.read(buffer)) != -1) {
                    // Checked before each 4096-byte chunk is written; after a cancel the partial
                    // file stays for a later resume and the listener gets onFailure.
                    if (listener.cancel == true) {
                        cancel = true;
                        break;
                    }
                    os.write(buffer, 0, count);
                    currentPos += count;
                    if (totalLength > 0) {
                        int read = (int) (currentPos * 100 / totalLength);
                        if (read > hasRead) {
                            // Each whole percent crossed gets its own callback with a 16 ms pause:
                            // going from 25 to 28 of 2000 reports 520, 540 and 560.
                            for (int i = hasRead; i < read; i++) {
                                int k = i + 1;
                                listener.onLoading((k * totalLength) / 100, totalLength);
                                Thread.sleep(16);
                            }
                            hasRead = read;
                        }
                    }
                }
                os.flush();
                requestSuccess = cancel == false;
            } else {
                requestSuccess = false;
            }
        } catch (Throwable e) {
            // Timeouts (10 s to connect or read) and I/O errors end up here; the temporary file is
            // kept.
            requestSuccess = false;
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(stream);
            IOUtils.closeQuietly(os);
        }
        // The claim is released before copying, so a new request for the file can start while the
        // copy runs.
        removeDownloadFile(file.getPath());
        // 下载成功后把文件复制到目标路径
        boolean copyReuslt = false;
        if (requestSuccess == true) {
            FileInputStream fileInputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                // Not in append mode, so an existing destination file is overwritten.
                fileOutputStream = new FileOutputStream(new File(destFileName));
                int byteCount = 0;
                byte[] buffer1 = new byte[4096];
                while ((byteCount = fileInputStream.read(buffer1)) != -1) {
                    fileOutputStream.write(buffer1, 0, byteCount);
                }
                fileOutputStream.flush();
                copyReuslt = true;
            } catch (Throwable e) {
                copyReuslt = false;
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly(fileInputStream);
                IOUtils.closeQuietly(fileOutputStream);
            }
            if (copyReuslt == true) {
                // 删除
                FileUtils.deleteRangFile(uri);
                listener.onSuccess(destFileName);
            } else {
                listener.onFailure("文件下载失败");
            }
        } else {
            listener.onFailure("文件下载失败");
        }
    }

    /**
     * 防止反复下载同一个文件
     *
     * @param filePath
     */
    public static synchronized boolean canDownloadFile(String filePath, FileDownloadListener listener) {
        // The check and the put happen under the class lock, so two threads cannot both claim the
        // same path; true means the caller now holds it.
        if (downloadFileList != null) {
            if (downloadFileList.containsKey(filePath)) {
                //已经存在这个下载
                return false;
            } else {
                downloadFileList.put(filePath, listener);
            }
        }
        return true;
    }

    public static synchronized void removeDownloadFile(String filePath) {
        if (downloadFileList != null) {
            // Removing a path that is not in the map does nothing.
            downloadFileList.remove(filePath);
        }
    }
}
