/*
 * Keeps decoded bitmaps in an in-memory LRU cache and GIF drawables in a plain map, and loads
 * local images into them on a background thread. load(path, page) queues a key made of the path,
 * BitmapLoader.TAG_PREFFER and the page, then load() polls the queue head and hands a
 * LoadLocalRunnable to BitmapLoader's executor. The runnable reads the request's BitmapInfo from
 * BitmapLoader's loadlist, builds either a GifDrawable or a sampled bitmap or video thumbnail, and
 * stores it here. It then posts message 4 to BitmapLoader's ImageHandler so the caller can pick
 * the result up through getBitmap or getGifDrawable.
 */
package com.id10000.jdd.frame.bitmap.memcache;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Message;
import android.util.LruCache;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.frame.bitmap.BitmapLoader;
import com.id10000.jdd.frame.bitmap.decode.BitmapDecoder;
import com.id10000.jdd.frame.bitmap.diskcache.BitmapDiskCache;
import com.id10000.jdd.frame.bitmap.entity.BitmapInfo;
import com.id10000.jdd.frame.bitmap.entity.BitmapSize;
import com.id10000.jdd.frame.bitmap.util.IOUtils;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.xemoji.utils.XemojiUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import pl.droidsonroids.gif.GifDrawable;

public class BitmapMemoCache {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static BitmapMemoCache instance;
    /**
     * Size-bounded bitmap cache whose limit and per-entry sizes are both counted in bytes, so the
     * least recently used bitmaps are evicted once the byte total passes the limit.
     */
    public LruCache<String, Bitmap> mMemoryCache;
    /**
     * GIF drawables keyed by url, TAG_PREFFER and position; nothing evicts entries here, and only
     * destroyGif empties the map.
     */
    public Map<String, GifDrawable> giflist = new HashMap<String, GifDrawable>();
    /**
     * Pending request keys. Each load(path, page) offers one key and load() polls one, so the
     * queue is empty again after every call.
     */
    private Queue<String> mImageQueue = new LinkedList<>();
    private int DISK_CACHE_INDEX = 0;

    private BitmapMemoCache() {
        // getMemoryClass is in megabytes, so this converts it to bytes. For example, a 64 MB class
        // gives 67,108,864 bytes, and the cache gets one sixteenth of that, 4,194,304 bytes.
        int MAXMEMORY = ((ActivityManager) PhoneApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE))
                .getMemoryClass() * 1024 * 1024;
        mMemoryCache = new LruCache<String, Bitmap>(MAXMEMORY / 16) {
            @SuppressLint("NewApi")
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // getByteCount exists only from API 12. Older devices get the same figure from row
                // bytes times height, for example 200 row bytes × 100 rows = 20,000 bytes for a
                // 100×100 RGB_565 bitmap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                    return value.getByteCount();
                }

                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    /**
     * Lazy singleton: the instance is built on the first call, which also fixes the cache limit
     * from the memory class read then.
     */
    public static BitmapMemoCache getInstance() {
        if (instance == null) {
            instance = new BitmapMemoCache();
        }
        return instance;
    }

    /**
     * Empty paths are ignored. Any exception, including one from load(), is only printed.
     */
    public void load(String filePath, int page) {
        try {
            if (StringUtils.isNotEmpty(filePath)) {
                // Drops any queued key equal to the new one, so the same path and page is never
                // queued twice, and then appends it at the tail.
                Iterator<String> i = mImageQueue.iterator();
                while (i.hasNext()) {
                    String path = i.next();
                    if (path.equals(filePath + BitmapLoader.TAG_PREFFER + page)) {
                        i.remove();
                    }
                }
                mImageQueue.offer(filePath + BitmapLoader.TAG_PREFFER + page);
                load();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Background job for one path and list position. It always ends by messaging BitmapLoader's
     * handler unless no BitmapInfo is registered for the url or an exception escapes.
     */
    class LoadLocalRunnable implements Runnable {
        private String url;
        private int position;

        public LoadLocalRunnable(String url, int position) {
            this.url = url;
            this.position = position;
        }

        @Override
        public void run() {
            try {
                // Without a BitmapInfo entry the job does nothing and sends no message.
                BitmapInfo info = BitmapLoader.getInstance().loadlist.get(url);
                if (info != null) {
                    GifDrawable draw = null;
                    if (StringUtils.isNotEmpty(url)) {
                        Bitmap bm = null;
                        // The GIF route is taken only when BitmapLoader classifies the url as a
                        // GIF and the request has showgif set. The disk-cache drawable is tried
                        // first.
                        if (BitmapLoader.getInstance().isGif(url) && info.showgif) {
                            draw = BitmapDiskCache.getInstance().getDiskImageGifDrawable(url);
                            if (draw == null) {
                                if (url.startsWith("gif://")) {
                                    draw = new GifDrawable(PhoneApplication.getInstance().getResources(), XemojiUtils.getDrawableId(PhoneApplication.getInstance(), url.substring(6)));
                                } else {
                                    File file = new File(url);
                                    if (file.exists() && file.length() > 0) {
                                        draw = new GifDrawable(file);
                                    }
                                }
                            }
                        }
                        {
                            // Bitmap fallback, used whenever no drawable was built: the url is not
                            // a GIF, showgif is false, or building the GIF failed.
                            if (draw == null) {
                                //判断是否是视频
                                if (BitmapLoader.getInstance().isVideo(url)) {
                                    // Kind 1 is MediaStore's MINI_KIND thumbnail.
                                    bm = ThumbnailUtils.createVideoThumbnail(url, 1);
                                } else {
                                    FileInputStream fis = null;
                                    try {
                                        fis = new FileInputStream(url);
                                        BitmapSize size = new BitmapSize(info.width, info.height);
                                        // Decodes downsampled toward the requested width and
                                        // height in RGB_565, which uses two bytes per pixel. A
                                        // failed open or decode is printed and leaves bm null, and
                                        // the stream is closed either way.
                                        bm = BitmapDecoder.decodeSampledBitmapFromDescriptor(url, fis.getFD(), size, Bitmap.Config.RGB_565);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        IOUtils.closeQuietly(fis);
                                    }
                                }
                            }
                        }
                        if (bm != null) {
                            // With both dimensions set, the key carries the size, for example
                            // "/sdcard/a.jpg_200x150", so different sizes of one file are cached
                            // separately. Otherwise the bare url is used and is not overwritten.
                            if (info.width != 0 && info.height != 0) {
                                setBitmap(url + "_" + info.width + "x" + info.height, bm);
                            } else {
                                if(mMemoryCache.get(url)==null) {
                                    setBitmap(url, bm);
                                }
                            }
                        }
                        if (draw != null) {
                            // The GIF key carries the list position, so each position holds its
                            // own drawable for the same file.
                            setGifDrawable(url + BitmapLoader.TAG_PREFFER + position, draw);
                        }
                        // Message what 4 carries the position in both arg1 and arg2 and the url as
                        // obj. It is sent even when nothing was decoded.
                        Message msg1 = BitmapLoader.getInstance().ImageHandler.obtainMessage(4,position,position,url);
                        msg1.sendToTarget();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    //加载图片
    private void load() {
        // Takes the oldest queued key, which may belong to an earlier request than the one just
        // offered.
        String url = mImageQueue.poll();
        if (StringUtils.isNotEmpty(url)) {
            LoadLocalRunnable loadLocalRunnable;
            // Splits at the last separator, so a path containing the separator earlier still
            // works. The page is parsed from index + 1, which reads the separator as a single
            // character; a key without a separator loads with position 0.
            int index = url.lastIndexOf(BitmapLoader.TAG_PREFFER);
            if (index != -1) {
                String url1 = url.substring(0, index);
                int position = Integer.parseInt(url.substring(index + 1));
                loadLocalRunnable = new LoadLocalRunnable(url1, position);
            } else {
                loadLocalRunnable = new LoadLocalRunnable(url, 0);
            }
            BitmapLoader.getInstance().executor.execute(loadLocalRunnable);
        }
    }

    /**
     * 從缓存中取出圖片
     */
    public Bitmap getBitmap(String key) {

        // Returns null when the key is absent; a hit also counts as a use for the LRU order.
        Bitmap result = null;

        if (mMemoryCache != null) {
                result = mMemoryCache.get(key);

        }
        return result;
    }

    /**
     * 加入缓存圖片
     */
    public void setBitmap(String key, Bitmap value) {
        // Null bitmaps are ignored.
        if (value == null) {
            return;
        }

        if (mMemoryCache != null) {
            // The first bitmap stored under a key wins; a later value for the same key is dropped
            // rather than replacing it.
            if (mMemoryCache.get(key) == null) {
                mMemoryCache.put(key, value);
            }
        }

    }

    /**
     * 移除缓存
     */
    public void removeBitmapCache(String key) {
        if (mMemoryCache != null) {
            mMemoryCache.remove(key);
        }
    }

    /**
     * Null when nothing is stored under the key.
     */
    public GifDrawable getGifDrawable(String key) {
        if (giflist != null) {
            return giflist.get(key);
        }
        return null;
    }

    public void setGifDrawable(String key, GifDrawable draw) {
        if (giflist != null) {
            // As with bitmaps, an existing drawable is kept and null drawables are not stored.
            if (giflist.get(key) == null) {
                if (draw != null) {
                    giflist.put(key, draw);
                }
            }
        }
    }

    /**
     * 清空gif数据
     */
    public void destroyGif() {
        try {
            if (giflist != null) {
                // Recycles each drawable before removing it. An exception stops the loop, and the
                // remaining entries stay in the map.
                for (Iterator<Map.Entry<String, GifDrawable>> it = giflist.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<String, GifDrawable> map = it.next();
                    GifDrawable draw = map.getValue();
                    draw.recycle();
                    it.remove();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
