package com.id10000.jdd.listener;

public abstract class FileDownloadListener {
    public boolean cancel = false;
    /**
     * 文件下载成功回调
     * @param url
     */
    public abstract void onSuccess(String url);
    /**
     * 文件下载失败回调
     * @param url
     */
    public abstract void onFailure(String url);

    /**
     * 文件加载进度回调
     * @param current
     * @param total
     */
    public abstract void onLoading(long current, long total);

    /**
     * Only sets the flag. Nothing in this class stops a download, so whoever runs it has to check
     * cancel.
     */
    public void cancel() {
        cancel = true;
    }
}
