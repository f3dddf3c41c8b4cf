package com.id10000.jdd.frame.video.util.cache;

import android.content.Context;

/**
 * 视频预加载. Preloading fills a local proxy cache that the player then reads through; no such
 * video cache is part of this app, so there is nothing to fill: the tasks are accepted and do
 * nothing, and a video plays from its own url.
 */
public class PreloadManager {

    private static PreloadManager instance;

    private PreloadManager(Context context) {
    }

    public static PreloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PreloadManager.class) {
                if (instance == null) {
                    instance = new PreloadManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void addPreloadTask(String rawUrl, int position) {
    }

    public void removePreloadTask(String rawUrl) {
    }

    public void removeAllPreloadTask() {
    }

    public void pausePreload(int position, boolean isReverseScroll) {
    }

    public void resumePreload(int position, boolean isReverseScroll) {
    }

    /**
     * The url the player should open for rawUrl: the url itself, as nothing is cached.
     */
    public String getPlayUrl(String rawUrl) {
        return rawUrl;
    }
}
