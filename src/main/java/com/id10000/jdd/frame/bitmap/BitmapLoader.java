/*
 * Loads remote images and videos into ImageViews by checking the memory cache, then the disk
 * cache, then downloading. Downloads go through FileDownloader, with a hand-written resumable HTTP
 * download as the last fallback. Pending requests live in loadlist, keyed by URL, and each
 * BitmapInfo collects the ImageView/callback pairs waiting on that URL. Worker threads and
 * download listeners post messages 1 to 4 to ImageHandler on the main looper. The handler then
 * runs progress, success, failure or memory-hit handling under the loadlist lock and removes
 * finished entries. Path helpers, GIF and size checks, and createPhotoList, which turns a
 * MediaStore scan into four comma-joined album strings, share the same singleton.
 */
package com.id10000.jdd.frame.bitmap;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Pair;
import android.widget.ImageView;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.frame.bitmap.diskcache.BitmapDiskCache;
import com.id10000.jdd.frame.bitmap.entity.BitmapCallBack;
import com.id10000.jdd.frame.bitmap.entity.BitmapInfo;
import com.id10000.jdd.frame.bitmap.entity.PathInfo;
import com.id10000.jdd.frame.bitmap.memcache.BitmapMemoCache;
import com.id10000.jdd.frame.bitmap.util.IOUtils;
import com.id10000.jdd.frame.common.ContentValue;
import com.id10000.jdd.frame.common.FileUtils;
import com.id10000.jdd.frame.common.ImageUtils;
import com.id10000.jdd.frame.common.MD5;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.ValueUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import pl.droidsonroids.gif.GifDrawable;

public class BitmapLoader {

    /**
     * Created on the first getInstance call and reused afterwards; getInstance does no locking.
     */
    public static BitmapLoader instance;
    /**
     * Paths of temp files currently being written by downloadLocalBitmap, used as a per-path lock:
     * canDownloadFile adds a path and removeDownloadFile drops it. The shown calls store null as
     * the listener.
     */
    public static Map<String,FileDownloadListener> downloadFileList =new HashMap<>();
    public static BitmapLoader getInstance()
    {
        if(instance==null)
        {
            instance = new BitmapLoader();
        }
        return instance;
    }
    /**
     * Joins a URL and a list position, both in ImageView tags and in GIF memory-cache keys, so url
     * + "_" + 3 names position 3 of that URL.
     */
    public static String TAG_PREFFER = "_";
    /**
     * Inserted before the extension when a non-original image is fetched, so "x/a.jpg" is
     * requested as "x/a.jpg_960x960.jpg".
     */
    public static String biaoqin = "_960x960";
    /**
     * Requests still in flight, keyed by the original URL, in insertion order. The map is
     * synchronized, but check-then-put sequences also lock it explicitly. An entry is removed by
     * doSuccess or doFail, or by doMemoSuccess once its view list is empty. downloadLocalBitmap
     * stops writing as soon as its key is gone.
     */
    public Map<String, BitmapInfo> loadlist = Collections.synchronizedMap(new LinkedHashMap<String, BitmapInfo>());

    /**
     * createPhotoList fills this field and the next three as comma-joined lists whose items line
     * up by index: album ids, cover paths, display names and counts.
     */
    public String listString = "";
    public String picMapString = "";
    public String dirMapString = "";
    public String countMapString = "";
    /**
     * Suffix added after the md5 in disk-cache file names, giving "<md5>.0"; getDiskCachePath and
     * getBitmapFileFromDiskCache must use the same value to find the same file.
     */
    private int DISK_CACHE_INDEX = 0;


    /**
     * Connect and read timeouts in milliseconds, applied only to the HttpURLConnection in
     * downloadLocalBitmap.
     */
    private int connectTimeout = 10000;
    private int readTimeout = 10000;

    /**
     * Bound to the main looper, so every ImageView change and callback in the do* methods runs on
     * the UI thread. msg.obj is always a String. For what=1 it is "url,total,soFar"; for 2
     * (success), 3 (failure) and 4 (memory hit) it is the URL, and for 4 arg1 carries the list
     * position.
     */
    public Handler ImageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                String str = (String) msg.obj;
                // Holding the loadlist lock keeps a handler pass from interleaving with an
                // HttpRunnable that is checking for an entry and adding its view to it. Any
                // exception, such as a malformed progress string, is printed and the message is
                // dropped.
                synchronized (loadlist) {
                switch (msg.what) {
                    case 1:
                        doProgress(str);
                        break;
                    case 2:
                        doSuccess(str);
                        break;
                    case 3:
                        doFail(str);
                        break;
                    case 4:
                        int index = msg.arg1;
                        doMemoSuccess(str, index);
                        break;
                    default:
                        break;
                }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Runs the HttpRunnables, at most five disk reads or download starts at a time.
     */
    public Executor executor = Executors.newFixedThreadPool(5);

    /**
     * Tries four sources in a fixed order on the caller's thread: memory by temppath, memory by
     * orignpath, disk by temppath, disk by orignpath. It returns the first bitmap found, or null
     * if all four miss; the two disk lookups can block.
     */
    public Bitmap getCacheBitmapSync(String temppath, String orignpath) {
        Bitmap bitmap = BitmapMemoCache.getInstance().getBitmap(temppath);
        if (bitmap == null) {
            bitmap = BitmapMemoCache.getInstance().getBitmap(orignpath);
        }
        if (bitmap == null) {
            bitmap = BitmapDiskCache.getInstance().getDiskImageBitmap(temppath);
        }
        if (bitmap == null) {
            bitmap = BitmapDiskCache.getInstance().getDiskImageBitmap(orignpath);
        }
        return bitmap;
    }

    /**
     * On a memory hit the bitmap is shown at once. Otherwise the placeholder is shown only when id
     * > 0, and an HttpRunnable continues on the executor with resultid as the failure image and
     * memory caching turned on. Pairs queued this way carry no callback, so they are later filled
     * by doMemoSuccess.
     */
    public void displayHttpBitmap(ImageView imageView, int index, String orignpath, int id, int resultid) {

        Bitmap bitmap = BitmapMemoCache.getInstance().getBitmap(orignpath);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            if (id > 0) {
                imageView.setImageResource(id);
            }
            HttpRunnable httpRunnable = new HttpRunnable(imageView, index, orignpath, resultid, true);
            if (executor != null) {
                executor.execute(httpRunnable);
            }
        }
    }

    class HttpRunnable implements Runnable
    {
        private ImageView imageview;
        private int position;
        private String url;
        private BitmapCallBack callback;
        private boolean memocache;
        private int failId;
        public HttpRunnable(ImageView imageview,int position,String url,int failId,boolean memocache)
        {
           this.imageview = imageview;
           this.position = position;
           this.url = url;
           this.failId = failId;
           this.memocache = memocache;
        }
        /**
         * Either path first registers the view under the URL, then posts a message. A disk hit
         * stores the bitmap in memory and posts what=4 so doMemoSuccess can fill every waiting
         * view. A miss posts a zero-progress message and starts the download on this worker
         * thread. Exceptions are printed and the view keeps its placeholder.
         */
        @Override
        public void run()
        {
            try {
                Bitmap bitmap = BitmapDiskCache.getInstance().getDiskImageBitmap(url);
                if (bitmap != null) {
                    if (memocache) {
                        BitmapMemoCache.getInstance().setBitmap(url, bitmap);
                    }
                    // The check and the put must be atomic: when two runnables for one URL race,
                    // the second appends its view to the first entry instead of replacing it and
                    // losing the first view.
                    synchronized (loadlist) {
                    if (loadlist.containsKey(url)) {
                        BitmapInfo info = loadlist.get(url);
                        if (info != null) {
                            // The tag records which URL and position this view last asked for.
                            imageview.setTag(url + TAG_PREFFER + position);
                            info.imageviews.add(new Pair<ImageView, BitmapCallBack>(imageview, callback));
                        }
                    } else {
                        BitmapInfo info = new BitmapInfo();
                        imageview.setTag(url + TAG_PREFFER + position);
                        info.imageviews.add(new Pair<ImageView, BitmapCallBack>(imageview, callback));
                        // originalSD false sends downloadBitmap to downloadDiskBitmap, and
                        // original true makes that method fetch the URL unchanged, without the
                        // 960x960 suffix.
                        info.originalSD = false;
                        info.original = true;
                        info.memocache = memocache;
                        info.failId = failId;
                        loadlist.put(url, info);
                    }
                    }
                    // Position travels in arg1 because doMemoSuccess uses it to build the GIF key
                    // url + "_" + position.
                    ImageHandler.obtainMessage(4, position, position, url).sendToTarget();
                } else {

                    synchronized (loadlist) {
                    if (loadlist.containsKey(url)) {
                        BitmapInfo info = loadlist.get(url);
                        if (info != null) {
                            imageview.setTag(url+ TAG_PREFFER + position);
                            info.imageviews.add(new Pair<ImageView, BitmapCallBack>(imageview, callback));
                        }
                    } else {
                        BitmapInfo info = new BitmapInfo();
                        imageview.setTag(url+ TAG_PREFFER + position);
                        info.imageviews.add(new Pair<ImageView, BitmapCallBack>(imageview, callback));
                        info.originalSD = false;
                        info.original = true;
                        info.memocache = memocache;
                        info.failId = failId;
                        loadlist.put(url, info);
                    }
                    }
                    // Reports total 1 and soFar 0, so callbacks see a zero state before any byte
                    // arrives.
                    ImageHandler.obtainMessage(1, url + "," + 1 + "," + 0).sendToTarget();
                    downloadBitmap(url);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }

    /**
     * Acts only on strings starting with "http" that already have a loadlist entry, and otherwise
     * does nothing. originalSD picks the local image or video folder; otherwise the disk-cache
     * folder is used. Exceptions thrown while starting the download, such as from a URL with no
     * dot in downloadDiskBitmap, are printed here.
     */
    public void downloadBitmap(final String str) {
        if (StringUtils.isNotEmpty(str) && str.startsWith("http")) {
            if (loadlist.containsKey(str)) {
                BitmapInfo info = loadlist.get(str);
                if (info != null) {
                    try {
                        if (info.originalSD) {
                            downloadLocalBitmap2(str, info,false);
                        } else {
                            downloadDiskBitmap(str, info,false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

        }
    }

    /**
     * Downloads into the folder given by getVideoPath or getImagePath, with no forced re-download
     * on the first try. Progress posts what=1 and completion posts what=2, both keyed by uri so
     * they reach the loadlist entry. On a first error it retries once with forced re-download; a
     * second error hands off to downloadLocalBitmap on a new thread, since that method blocks on
     * network I/O.
     */
    private void downloadLocalBitmap2(final String uri, final BitmapInfo info,final boolean isReDownLoad) {
        PathInfo pathInfo;
        if (info.isvideo) {
            pathInfo = getVideoPath(uri);
        } else {
            pathInfo = getImagePath(uri);
        }
        Log.e("downloadLocalBitmap2","图片开始下载"+uri+"  "+pathInfo.url);
        FileDownloader.getImpl().create(uri).setPath(pathInfo.url).setForceReDownload( isReDownLoad ).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Log.e("downloadLocalBitmap2","图片下载进度"+task.getPath());
                ImageHandler.obtainMessage(1, uri + "," + totalBytes + "," + soFarBytes).sendToTarget();
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                Log.e("downloadLocalBitmap2","图片下载成功"+task.getPath());
                ImageHandler.obtainMessage(2, uri).sendToTarget();

            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                Log.e("downloadLocalBitmap2","图片下载失败");
                if( isReDownLoad ){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            downloadLocalBitmap( uri,info );
                        }
                    }).start();
                }else{
                    downloadLocalBitmap2( uri,info,true);
                }
            }

            @Override
            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        }).start();
    }
    /**
     * Saves to getDiskCachePath(urls), which is named from the URL actually fetched, so a 960x960
     * variant gets a different cache file than the original. Messages are still keyed by the
     * original url because that is the loadlist key. Errors follow the same chain as
     * downloadLocalBitmap2: one forced retry, then the manual download, which writes to the image
     * or video folder rather than the disk cache.
     */
    private void downloadDiskBitmap(final String url,final BitmapInfo info,final boolean rangeDownload) {
        String urls = url;
        if (info != null && !info.original) {
            // With no '.' in the URL, lastIndexOf gives -1 and substring(-1) throws before any
            // download starts.
            int lastIndexOf = url.lastIndexOf(".");
            String houzhui = url.substring(lastIndexOf);
            urls = url + biaoqin + houzhui;
        }
        PathInfo pathInfo = getDiskCachePath(urls);
        Log.e("downloadDiskBitmap","图片开始下载"+urls);
        FileDownloader.getImpl().create(urls).setPath(pathInfo.url).setForceReDownload(rangeDownload).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Log.e("downloadLocalBitmap2","图片下载进度"+totalBytes+","+soFarBytes);
                ImageHandler.obtainMessage(1, url + "," + totalBytes + "," + soFarBytes).sendToTarget();
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                Log.e("downloadDiskBitmap","图片下载成功"+task.getPath());
                ImageHandler.obtainMessage(2, url).sendToTarget();

            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                Log.e("downloadLocalBitmap2","图片下载失败");
                if( rangeDownload ){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            downloadLocalBitmap( url,info );
                        }
                    }).start();
                }else{
                    downloadDiskBitmap( url,info,true);
                }
            }

            @Override
            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        }).start();
    }

    /**
     * Resumable manual download of str into a range temp file from FileUtils, followed by a copy
     * to the final image or video path. The byte total stored from a previous attempt decides
     * whether the existing temp bytes are resumed or discarded. The transfer stops early when str
     * leaves loadlist, and the outcome is always reported as what=2 or what=3.
     */
    private void downloadLocalBitmap(final String str, final BitmapInfo info) {
        File tempFile = FileUtils.getRangFile(str);
        if (tempFile == null) {
            return;
        }
        String tempFilePath = tempFile.getPath();
        // Returns silently when another download already holds this temp path, so one file is
        // never written by two threads.
        if (!canDownloadFile(tempFilePath, null)) {
            return;
        }
        InputStream httpInputStream = null;
        FileOutputStream fileOutputStream = null;
        boolean successful = false;
        int percent = 0;
        try {
            fileOutputStream = new FileOutputStream(tempFile, true);
            long downloadSize = 0;
            if (tempFile != null) {
                downloadSize = tempFile.length();
            }
            long totalSize = FileUtils.getRangTotal(str);
            // Existing bytes at or above the stored total mean the temp file is finished or stale.
            // For example, total 5000 with 5000 bytes on disk reopens the file truncated and
            // requests from byte 0.
            if (totalSize > 0) {
                if (downloadSize >= totalSize) {
                    downloadSize = 0;
                    IOUtils.closeQuietly(fileOutputStream);
                    fileOutputStream = new FileOutputStream(tempFile, false);
                }
                // Tells callbacks where the download resumes before the connection is opened.
                ImageHandler.obtainMessage(1, str + "," + totalSize + "," + downloadSize).sendToTarget();
            }
            URL url = new URL(str);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(connectTimeout);
            urlConnection.setReadTimeout(readTimeout);
            // Asks for everything from the resume point on, for example "bytes=2048-"; HTTP header
            // names are case-insensitive, so the lowercase name is accepted.
            urlConnection.addRequestProperty("range", "bytes=" + downloadSize + "-");
            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_PARTIAL || responseCode == HttpURLConnection.HTTP_OK) {
                // A 200 reply means the server ignored the range and is sending the whole body.
                // The partial temp file is deleted and recreated so those bytes are not written
                // twice.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    if (downloadSize > 0) {
                        FileUtils.deleteRangFile(str);
                        tempFile = FileUtils.getRangFile(str);
                        downloadSize = 0;
                        IOUtils.closeQuietly(fileOutputStream);
                        fileOutputStream = new FileOutputStream(tempFile, true);
                    }
                }
                httpInputStream = urlConnection.getInputStream();
                // The content length covers only the bytes still to come, so the bytes already on
                // disk are added. An unknown length (-1) with nothing on disk gives -1, and then
                // no percentages are reported.
                totalSize = urlConnection.getContentLength() + downloadSize;
                // Stored so a later call can tell a resumable file from a complete or stale one.
                FileUtils.setRangTotal(str, totalSize);
                if (totalSize > 0) {
                    percent = (int) ((downloadSize * 100) / totalSize);
                }
                byte[] buffer = new byte[4096];
                int readLen = 0;
                // Stays true unless the loop breaks because the key left loadlist, and successful
                // takes its value.
                boolean isCancled = true;
                while ((readLen = httpInputStream.read(buffer)) != -1) {
                    if (!loadlist.containsKey(str)) {
                        isCancled = false;
                        break;
                    }
                    fileOutputStream.write(buffer, 0, readLen);
                    downloadSize += readLen;
                    if (totalSize <= 0) {
                        continue;
                    }
                    // Progress is smoothed to whole percent steps. With total 1000, percent 10 and
                    // 150 bytes now written, value is 15. The loop posts soFar 110, 120, 130 and
                    // 140, each 16 ms apart, then 150, and percent becomes 15.
                    int value = (int) ((downloadSize * 100) / totalSize);
                    if (value > percent) {
                        for (int j = percent + 1; j < value; j++) {
                            ImageHandler.obtainMessage(1, str + "," + totalSize + "," + (j * totalSize) / 100).sendToTarget();
                            Thread.sleep(16);
                        }

                        ImageHandler.obtainMessage(1, str + "," + totalSize + "," + downloadSize).sendToTarget();
                        percent = value;
                    }
                }
                fileOutputStream.flush();
                // Reached only for a 200 or 206 reply that was read without an exception, so any
                // other status code counts as a failure.
                successful = isCancled;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(httpInputStream);
            IOUtils.closeQuietly(fileOutputStream);
        }
        // The per-path lock is released whatever the outcome, so a later call can resume this temp
        // file.
        removeDownloadFile(tempFile.getPath());
        if (successful) {
            FileInputStream fileInputStream = null;
            OutputStream httpOutputStream = null;
            try {
                // The finished temp file is copied to getVideoPath2 or getImagePath2, which are
                // the names the other lookups in this class expect.
                fileInputStream = new FileInputStream(tempFile);
                if (info.isvideo) {
                    httpOutputStream = new FileOutputStream(new File(getVideoPath2(str)));
                } else {
                    httpOutputStream = new FileOutputStream(new File(getImagePath2(str)));
                }
                byte[] buffer = new byte[4096];
                int readLen;
                while ((readLen = fileInputStream.read(buffer)) != -1) {
                    httpOutputStream.write(buffer, 0, readLen);
                }
                httpOutputStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
                successful = false;
            } finally {
                IOUtils.closeQuietly(fileInputStream);
                IOUtils.closeQuietly(httpOutputStream);
            }
            if (successful) {
                // The temp file is deleted only after a good copy; after a failed copy it stays so
                // its bytes can be resumed.
                FileUtils.deleteRangFile(str);
                ImageHandler.obtainMessage(2, str).sendToTarget();
            } else {
                ImageHandler.obtainMessage(3, str).sendToTarget();
            }
        } else {
            ImageHandler.obtainMessage(3, str).sendToTarget();
        }
    }

    /**
     * Static and synchronized on the class, so the check and the registration are atomic across
     * threads. It returns false when the path is already registered, and otherwise registers it
     * and returns true; a null map always returns true.
     */
    public static synchronized boolean canDownloadFile(String path, FileDownloadListener fileDownloadListener) {
        if (downloadFileList != null) {
            if (downloadFileList.containsKey(path)) {
                return false;
            }
            downloadFileList.put(path, fileDownloadListener);
            return true;
        }
        return true;
    }

    /**
     * Shares the class lock with canDownloadFile; removing a path that is not registered has no
     * effect.
     */
    public static synchronized void removeDownloadFile(String path) {
        if (downloadFileList != null) {
            downloadFileList.remove(path);
        }
    }

    /**
     * Splits "key,total,soFar" and calls onProgress only for pairs that have a callback; views
     * without one get no progress. A value above int range makes parseInt throw, and the handler's
     * catch drops the message.
     */
    private void doProgress(String str) {
        String[] strs = str.split(",");
        String key = strs[0];
        int total = Integer.parseInt(strs[1]);
        int curSize = Integer.parseInt(strs[2]);
        BitmapInfo info = loadlist.get(key);
        if (info != null) {
            for (Pair<ImageView, BitmapCallBack> imageview : info.imageviews) {
                BitmapCallBack callBack = imageview.second;
                if (callBack != null) {
                    callBack.onProgress(key, curSize, total);
                }
            }
        }

    }

    /**
     * Entries without a callback are filled through doMemoSuccess, once the downloaded file is in the
     * memory cache.
     */
    private void doSuccess(String str) {
        // For videos, each pair with a callback gets onSuccess and every pair is cleared. For
        // images, only pairs with a callback get onSuccess; the others go through doMemoSuccess
        // with position 0. Whatever path runs, the entry is removed at the end, so a view added
        // later starts a new entry.
        BitmapInfo info = loadlist.get(str);
        if (info != null) {
            if (info.isvideo) {
                Iterator<Pair<ImageView, BitmapCallBack>> iterator = info.imageviews.iterator();
                while (iterator.hasNext()) {
                    Pair<ImageView, BitmapCallBack> imageview = iterator.next();
                    ImageView imageView = imageview.first;
                    BitmapCallBack callBack = imageview.second;
                    if (callBack != null) {
                        callBack.onSuccess(str, imageView);
                    }
                    iterator.remove();
                }
            } else {

                if (info.imageviews != null && info.imageviews.size() > 0) {
                    Iterator<Pair<ImageView, BitmapCallBack>> iterator = info.imageviews.iterator();
                    while (iterator.hasNext()) {
                        Pair<ImageView, BitmapCallBack> imageview = iterator.next();
                        ImageView imageView = imageview.first;
                        BitmapCallBack callBack = imageview.second;
                        if (callBack != null) {
                            callBack.onSuccess(str, imageView);
                            iterator.remove();
                        } else {
                            Log.e("下载成功", "回调问题");
                            // doMemoSuccess reads the memory cache, so the downloaded file goes in first.
                            if (info.memocache) {
                                BitmapMemoCache.getInstance().setBitmap(str, BitmapDiskCache.getInstance().getDiskImageBitmap(str));
                            }
                            doMemoSuccess(str, 0);
                        }
                    }

                }
            }

        }
        loadlist.remove(str);
    }

    /**
     * Each queued view gets the failure image when failId > 0, and each callback gets onFail. The
     * entry is then removed, so a later request for the URL starts again.
     */
    private void doFail(String str) {
        BitmapInfo info = loadlist.get(str);
        if (info != null) {
            if (info.imageviews != null && info.imageviews.size() > 0) {
                Iterator<Pair<ImageView, BitmapCallBack>> iterator = info.imageviews.iterator();
                while (iterator.hasNext()) {
                    Pair<ImageView, BitmapCallBack> imageview = iterator.next();
                    ImageView imageView = imageview.first;
                    BitmapCallBack callBack = imageview.second;
                    if (imageView != null && info.failId > 0) {
                        imageView.setImageResource(info.failId);
                    }
                    if (callBack != null) {
                        callBack.onFail(str);

                    }
                    iterator.remove();
                }
            }
        }
        loadlist.remove(str);
    }

    /**
     * Fills every queued view from the memory cache. GIFs with showgif on use the drawable stored
     * under url + "_" + position; other images use url + "_" + width + "x" + height when both
     * sizes are non-zero, so width 200 and height 300 gives "u_200x300", and plain url otherwise.
     * A miss shows failId when it is positive. onSuccess is called either way, and an emptied
     * entry is removed.
     */
    private void doMemoSuccess(String str, int position) {
        BitmapInfo info = loadlist.get(str);
        if (info != null) {

            if (info.imageviews != null && info.imageviews.size() > 0) {
                Iterator<Pair<ImageView, BitmapCallBack>> iterator = info.imageviews.iterator();
                while (iterator.hasNext()) {
                    Pair<ImageView, BitmapCallBack> imageview = iterator.next();
                    ImageView imageView = imageview.first;
                    BitmapCallBack callBack = imageview.second;
                    if (isGif(str) && info.showgif) {
                        GifDrawable bitmap = BitmapMemoCache.getInstance().getGifDrawable(str + TAG_PREFFER + position);
                        if (imageView != null) {
                            if (bitmap != null) {
                                imageView.setImageDrawable(bitmap);
                            } else {
                                if (info.failId > 0) {
                                    imageView.setImageResource(info.failId);
                                }
                            }
                        }
                        if (callBack != null) {
                            callBack.onSuccess(str, imageView);

                        }
                    } else {
                        String key = info != null && info.width != 0 && info.height != 0 ? str + "_" + info.width + "x" + info.height : str;
                        Bitmap bitmap;
                        bitmap = BitmapMemoCache.getInstance().getBitmap(key);

                        if (imageView != null) {
                            if (bitmap != null) {
                                imageView.setImageBitmap(bitmap);
                            } else {
                                if (info.failId > 0) {
                                    imageView.setImageResource(info.failId);
                                }
                            }
                        }
                        if (callBack != null) {
                            callBack.onSuccess(str, imageView);

                        }
                    }
                    iterator.remove();
                }
            }
            if (info.imageviews == null || info.imageviews.size() == 0) {
                loadlist.remove(str);
            }
        }

    }


    /**
     * Non-http or empty input is returned unchanged. For an http URL the file goes under the
     * user's folder in "gif" when the URL ends in "gif" (case-sensitive, dot not required) and in
     * "image" otherwise; the folder is created if it does not exist.
     */
    public String getImagePath2(String str) {
        if (StringUtils.isNotEmpty(str)) {
            if (str.startsWith("http")) {
                String filepath = "";
                if (str.endsWith("gif")) {
                    filepath = ContentValue.PATH + ValueUtils.getUid() + File.separator + "gif";
                } else {
                    filepath = ContentValue.PATH + ValueUtils.getUid() + File.separator + "image";
                }
                File file = new File(filepath);
                if (!file.isDirectory()) {
                    file.mkdirs();
                }

                String filename = MD5.GetMD5Code(str);
                //文件名  前10个就可以了
                filename = filename.substring(0, 10);
                // The suffix runs from the last '.' to the end when that dot follows the last '/',
                // for example ".jpg", and is empty otherwise. The file name
                // is the first ten md5 characters plus that suffix.
                int lastIndexOf = str.lastIndexOf(".");
                String houzhui = lastIndexOf > str.lastIndexOf("/") ? str.substring(lastIndexOf) : "";
                //下载的文件名   文件名+后缀
                filename = filename + houzhui;
                return filepath + File.separator + filename;
            } else {
                return str;
            }
        }
        return str;
    }

    /**
     * Uses the same folder choice as getImagePath2, but the suffix comes from
     * FileUtils.getPathType. filePath, fileName and url are set only for http input; other input
     * sets only url, and empty input returns null. It supplies the download target in
     * downloadLocalBitmap2 and the existence checks in isGif, isLong and isBig.
     */
    public PathInfo getImagePath(String str) {
        if (StringUtils.isNotEmpty(str)) {
            PathInfo info = new PathInfo();
            if (str.startsWith("http")) {

                if (str.endsWith("gif")) {
                    info.filePath = ContentValue.PATH + ValueUtils.getUid() + File.separator + "gif";
                } else {
                    info.filePath = ContentValue.PATH + ValueUtils.getUid() + File.separator + "image";
                }
                File file = new File(info.filePath);
                if (!file.isDirectory()) {
                    file.mkdirs();
                }

                String filename = MD5.GetMD5Code(str);
                //文件名  前10个就可以了
                filename = filename.substring(0, 10);
                String houzhui = FileUtils.getPathType(str);
                //下载的文件名   文件名+后缀
                filename = filename + houzhui;
                info.fileName = filename;
                info.url = info.filePath + File.separator + info.fileName;

            } else {
                info.url = str;
            }
            return info;
        }
        return null;
    }

    /**
     * Computes the same "diskcache/<md5>.0" file that getDiskCachePath gives for this URL, without
     * checking that it exists. Returns null for empty or non-http input.
     */
    public File getBitmapFileFromDiskCache(String url) {
        if (StringUtils.isNotEmpty(url) && url.startsWith("http")) {
            String filepath = ContentValue.PATH + "diskcache";
            File file = new File(filepath);
            if (!file.isDirectory()) {
                file.mkdirs();
            }
            String md5 = MD5.GetMD5Code(url) + "." + DISK_CACHE_INDEX;
            return new File(filepath + File.separator + md5);
        }
        return null;
    }

    /**
     * Unlike getBitmapFileFromDiskCache, it does not check for "http", so any string, including a
     * 960x960 variant URL, gets its own md5-named file.
     */
    public PathInfo getDiskCachePath(String url) {
        PathInfo info = new PathInfo();
        String filepath = ContentValue.PATH + "diskcache";
        File file = new File(filepath);
        if (!file.isDirectory()) {
            file.mkdirs();
        }

        info.filePath = filepath;
        String md5 = MD5.GetMD5Code(url);
        String filename = md5 + "." + DISK_CACHE_INDEX;
        info.fileName = filename;
        info.url = info.filePath + File.separator + info.fileName;
        return info;
    }

    /**
     * For a local path containing "_temp", it cuts from "_temp" to the last dot and keeps the
     * extension, so "/a/b_temp_1.jpg" becomes "/a/b.jpg". That path is returned only if the file
     * exists with non-zero size; every other case returns the input.
     */
    public String getOriginalImagePath(String str) {
        if (StringUtils.isNotEmpty(str) && !str.startsWith("http")) {
            int tempIndex = str.indexOf("_temp");
            if (tempIndex != -1) {
                int dotIndex = str.lastIndexOf(".");
                String houzhui = str.substring(dotIndex);
                String filename = str.substring(0, tempIndex) + houzhui;
                File file = new File(filename);
                if (file.exists()) {
                    long size = file.length();
                    if (size > 0) {
                        return filename;
                    } else {
                        return str;
                    }
                } else {
                    return str;
                }
            } else {
                return str;
            }
        }
        return str;
    }

    public boolean isGif(String orignpath) {
        if (StringUtils.isNotEmpty(orignpath)) {
            if (orignpath.toLowerCase().startsWith("http")) {
                PathInfo pathInfo = getImagePath(orignpath);
                File file = new File(pathInfo.url);
                if (file.exists() && file.length() > 0) {
                    String pathtype = FileUtils.getFileTypeSuffix(file.getPath());
                    if (StringUtils.isNotEmpty(pathtype)) {
                        return pathtype.toLowerCase().equals("gif");
                    } else {
                        return orignpath.toLowerCase().endsWith(".gif");
                    }
                } else {
                    File file1 = getBitmapFileFromDiskCache(orignpath);
                    if (file1 != null && file1.exists() && file1.length() > 0) {
                        String pathtype = FileUtils.getFileTypeSuffix(file1.getPath());
                        if (StringUtils.isNotEmpty(pathtype)) {
                            return pathtype.toLowerCase().equals("gif");
                        } else {
                            return orignpath.toLowerCase().endsWith(".gif");
                        }
                    }
                    return orignpath.toLowerCase().endsWith(".gif");
                }
            } else if (orignpath.startsWith("gif://")) {
                return true;
            } else {
                String pathtype = FileUtils.getFileTypeSuffix(orignpath);
                if (StringUtils.isNotEmpty(pathtype)) {
                    return pathtype.toLowerCase().equals("gif");
                } else {
                    return orignpath.toLowerCase().endsWith(".gif");
                }
            }
        }
        return false;
    }

    /**
     * Only a case-insensitive ".mp4" ending counts, so other video formats return false.
     */
    public boolean isVideo(String orignpath) {
        if (StringUtils.isNotEmpty(orignpath)) {
            return orignpath.toLowerCase().endsWith(".mp4");
        }
        return false;
    }

    /**
     * Uses the text after the last '/', so ".../v/clip.mp4" maps to VIDEO_PATH + "/clip.mp4" and
     * URLs ending in the same name share one file. Non-http input is returned unchanged.
     */
    public String getVideoPath2(String str) {
        String videoPath;
        if (StringUtils.isNotEmpty(str)) {
            if (str.startsWith("http")) {
                File file = new File(ContentValue.VIDEO_PATH);
                if (!file.isDirectory()) {
                    file.mkdirs();
                }
                videoPath = ContentValue.VIDEO_PATH + "/" + str.substring(str.lastIndexOf("/") + 1, str.length());
            } else {
                videoPath = str;
            }
            return videoPath;
        }
        return str;
    }

    /**
     * Same naming rule as getVideoPath2, wrapped in a PathInfo. Non-http input sets only url, and
     * empty input returns null.
     */
    public PathInfo getVideoPath(String str) {
        if (StringUtils.isNotEmpty(str)) {
            PathInfo info = new PathInfo();
            if (str.startsWith("http")) {
                File file = new File(ContentValue.VIDEO_PATH);
                if (!file.isDirectory()) {
                    file.mkdirs();
                }
                info.filePath = ContentValue.VIDEO_PATH;
                info.fileName = str.substring(str.lastIndexOf("/") + 1, str.length());
                info.url = info.filePath + File.separator + info.fileName;
            } else {
                info.url = str;
            }
            return info;

        }
        return null;
    }

    /**
     * 是否长图
     */
    public boolean isLong(String orignpath, int uriWidth, int uriHeight) {
        // GIFs are never long images. Sizes passed in are used only when both are non-zero;
        // otherwise they are read from the downloaded file, then the disk-cache file, or the local
        // path. If no file is found the sizes stay as given, and ImageUtils.showTag makes the
        // decision.
        if (isGif(orignpath)) {
            return false;
        }
        int width = uriWidth;
        int height = uriHeight;
        if (width == 0 || height == 0) {
            if (orignpath.startsWith("http")) {
                PathInfo pathInfo = getImagePath( orignpath );
                File file = new File( pathInfo.url );
                if (file.exists() && file.length() >= 1) {
                    int[] orign = ImageUtils.getImageSize(file.getPath());
                    width = orign[0];
                    height = orign[1];
                } else {
                    File file1 = getBitmapFileFromDiskCache(orignpath);
                    if (file1 != null && file1.exists() && file1.length() > 0) {
                        int[] orign = ImageUtils.getImageSize(file1.getPath());
                        width = orign[0];
                        height = orign[1];
                    }
                }
            } else {
                int[] orign = ImageUtils.getImageSize(orignpath);
                width = orign[0];
                height = orign[1];
            }
        }
        return ImageUtils.showTag(width, height);
    }

    /**
     * 是否显示大图标签
     */
    public boolean isBig(String orignpath, int uriWidth, int uriHeight,float max_width,float max_height,float min_width) {
        // GIFs are never big. Sizes are found the same way as in isLong, and an image counts as
        // big only when its pixel count exceeds 4000 × 4000: 4000x4001 gives 16,004,000 and
        // returns true, while 4000x4000 returns false.
        if (isGif(orignpath)) {
            return false;
        }
        int width = uriWidth;
        int height = uriHeight;
        if (width == 0 || height == 0) {
            if (StringUtils.isNotEmpty(orignpath)) {
                if (orignpath.startsWith("http")) {

                    PathInfo pathInfo = getImagePath(orignpath);
                    File file = new File(pathInfo.url);
                    if (file.exists() && file.length() >= 1) {
                        int[] orign = ImageUtils.getImageSize(file.getPath());
                        width = orign[0];
                        height = orign[1];
                    } else {
                        File file1 = getBitmapFileFromDiskCache(orignpath);
                        if (file1 != null && file1.exists() && file1.length() > 0) {
                            int[] orign = ImageUtils.getImageSize(file1.getPath());
                            width = orign[0];
                            height = orign[1];
                        }
                    }
                } else {
                    int[] orign = ImageUtils.getImageSize(orignpath);
                    width = orign[0];
                    height = orign[1];
                }
            }
        }

        // When no size is known both values stay at most 0, and the method returns false before
        // any multiplication.
        if (width <= 0 && height <= 0) {
            return false;
        }

        if (width * height <= 4000 * 4000) {
            return false;
        }
        return true;
    }

    public void createPhotoList( boolean isPriorityShowVideo) {
        try {
            StringBuffer mSbListBuffer = new StringBuffer();
            StringBuffer mSbPicMap = new StringBuffer();
            StringBuffer mSbNameMap = new StringBuffer();
            StringBuffer mSbCountMap = new StringBuffer();
            List<String> mGruopList = new ArrayList<String>(); // 图片所有文件夹名称List
            Map<String, String> mGruopMap = new HashMap<String, String>(); // 每一个文件夹的第一张图片path
            Map<String, String> mGruopNameMap = new HashMap<String, String>();//每一个文件夹的文件夹名称
            Map<String, Integer> mGruopCountMap = new HashMap<String, Integer>();//每一个文件夹的图片数量

            String id ="";
            String path = "";
            String bucketName = "";
            String[] proj = { MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
            // Newest images come first (_ID descending), so the first image seen in each bucket
            // becomes that album's cover.
            Cursor mCursor = PhoneApplication.getInstance().getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, null, null,
                    MediaStore.Images.Media._ID + " desc");
            while (mCursor.moveToNext()) {
                path = mCursor.getString(mCursor
                        .getColumnIndex(MediaStore.Images.Media.DATA));
                bucketName = mCursor
                        .getString(mCursor
                                .getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));

                //判断图片是否可用
                if (StringUtils.isNotEmpty(path)) {
                    File mfile = new File(path);
                    if (mfile.exists() && mfile.length() > 0) {
                        // Only existing, non-empty, non-psd files are counted, so album counts can
                        // be lower than the MediaStore row counts.
                        if (!"psd".equals(FileUtils.getFileTypeSuffix( mfile.getPath()))) {
                            if (!mGruopList.contains(bucketName)) {
                                //判断所有文件夹名称列表里面有没有包含当前的文件夹名称，如果包含就不添加进去
                                mGruopList.add(bucketName);

                                //文件夹名称列表里面没有当前的文件夹名称时，添加到文件夹名称列表里面去
                                //记录文件夹的第一张图片
                                mGruopMap.put(bucketName, path);

                                //获取文件的名称，并存储在文件夹名称Map
                                int index = path.lastIndexOf("/");
                                // The display name comes from the parent folder of the cover
                                // image, not from the bucket name, and "Camera" is shown as 相机.
                                path = path.substring(0,index);
                                String name = new File(path).getName();
                                if ("Camera".equals(name)) {
                                    name = "相机";
                                }
                                mGruopNameMap.put(bucketName,name);
                            }

                            //每找到一张图片，相应文件夹的图片数量+1
                            if (mGruopCountMap.containsKey(bucketName)) {
                                // Each usable image adds one to its bucket's count, whether or not
                                // it was the cover.
                                mGruopCountMap
                                        .put(bucketName,
                                                mGruopCountMap.get(bucketName) + 1);
                            } else {
                                mGruopCountMap.put(bucketName, 1);
                            }
                        }
                    }
                }

            }
            if (mCursor != null) {
                mCursor.close();
            }

            //遍历所有图片结束 ，重新将Camera文件夹移到第一位
            Collections.sort(mGruopList, new Comparator<String>() {

                // Orders only the "Camera" bucket ahead of all others. Collections.sort is stable,
                // so the other buckets keep their first-seen order.
                @Override
                public int compare(String o1, String o2) {
                    if ("Camera".equals(o1)) {
                        return -1;
                    } else if ("Camera".equals(o2)) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });


            //本地所有的视频列表中最新的视频
            Cursor cursorVideo = PhoneApplication.getInstance().getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{ MediaStore.Video.Media.DATA},
                    MediaStore.Video.Media.DATA + " is not null",
                    null, MediaStore.Video.Media._ID + " desc");
            // videoPath and videoDateModified track the video with the newest file modification
            // time, which may become the recent-photos cover.
            String videoPath = "";
            long videoDateModified = 0;
            while (cursorVideo.moveToNext()) {
                String curVideoPath = cursorVideo.getString(cursorVideo
                        .getColumnIndex(MediaStore.Video.Media.DATA));
                if (StringUtils.isNotEmpty(curVideoPath)) {
                    File mfile = new File(curVideoPath);
                    if (mfile.exists() && mfile.length() > 0) {
                        if (BitmapLoader.getInstance().isVideo(curVideoPath)) {
                            // Every usable .mp4 joins one synthetic album inserted at index 0; its
                            // cover is the first video read, that is the one with the highest _ID.
                            if (!mGruopList.contains("id10000_videophoto")) {
                                mGruopList.add(0, "id10000_videophoto");
                                mGruopMap.put("id10000_videophoto", curVideoPath);
                                mGruopNameMap.put("id10000_videophoto", "本地视频");
                            }
                            if (mGruopCountMap.containsKey("id10000_videophoto")) {
                                mGruopCountMap.put("id10000_videophoto", mGruopCountMap.get("id10000_videophoto") + 1);
                            } else {
                                mGruopCountMap.put("id10000_videophoto", 1);
                            }
                            long curDateModified = mfile.lastModified();
                            if (curDateModified > videoDateModified) {
                                videoPath = curVideoPath;
                                videoDateModified = curDateModified;
                            }

                        }
                    }
                }

            }
            if (cursorVideo != null) {
                cursorVideo.close();
            }
            //本地所有的图片列表中最新的图片
            Cursor cursorLastPic = PhoneApplication.getInstance().getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, MediaStore.Images.Media.DATA + " is not null",
                    null, MediaStore.Images.Media._ID + " desc");
            // lastPicPath and mCurDateModified track the newest photo by file modification time
            // among the rows read.
            String lastPicPath = "";
            long mCurDateModified = 0;
            // At most 100 rows are read, so the recent-photos count is never
            // above 100.
            while (cursorLastPic.getPosition() < 99 && cursorLastPic.moveToNext()) {
                String curPicPath = cursorLastPic.getString(cursorLastPic
                        .getColumnIndex(MediaStore.Images.Media.DATA));
                if (StringUtils.isNotEmpty(curPicPath)) {
                    File mfile = new File(curPicPath);
                    if (mfile.exists() && mfile.length() > 0) {
                        if (!"psd".equals(FileUtils.getFileTypeSuffix( mfile.getPath()))) {
                            // Inserted at index 0 after the video album, so this album ends up
                            // first, the videos second and "Camera" next.
                            if (!mGruopList.contains("id10000_lastestphoto")) {
                                mGruopList.add(0, "id10000_lastestphoto");
                                mGruopMap.put("id10000_lastestphoto", curPicPath);
                                mGruopNameMap.put("id10000_lastestphoto", "最近照片");
                            }

                            if (mGruopCountMap.containsKey("id10000_lastestphoto")) {
                                mGruopCountMap.put("id10000_lastestphoto", mGruopCountMap.get("id10000_lastestphoto") + 1);
                            } else {
                                mGruopCountMap.put("id10000_lastestphoto", 1);
                            }
                            long curDateModified = mfile.lastModified();
                            if (curDateModified > mCurDateModified) {
                                lastPicPath = curPicPath;
                                mCurDateModified = curDateModified;
                            }
                        }
                    }
                }
            }
            if (cursorLastPic != null) {
                cursorLastPic.close();
            }
            //最新视频 大于 最新图片
            if (isPriorityShowVideo && videoDateModified > mCurDateModified && StringUtils.isNotEmpty(videoPath)) {
                // Newer video wins the cover only when isPriorityShowVideo is set. Otherwise the
                // newest photo is used, and with no usable photo the cover stays unset.
                mGruopMap.put("id10000_lastestphoto", videoPath);
            } else if (StringUtils.isNotEmpty(lastPicPath)) {
                mGruopMap.put("id10000_lastestphoto", lastPicPath);
            }


            //按mGruopList的顺序将mGruopList、mGruopMap、mGruopNameMap、mGruopCountMap存储为以逗号分割的有序数据
            for(int i=0;i<mGruopList.size();i++){
                // Writes all four lists in the same order, so item i of each string describes one
                // album. For example, listString "id10000_lastestphoto,id10000_videophoto,Camera"
                // goes with a countMapString such as "100,3,57".
                id = mGruopList.get(i);
                if (StringUtils.isNotEmpty(id)){
                    if (i == 0){
                        mSbListBuffer.append(id);
                        mSbPicMap.append(mGruopMap.get(id));
                        mSbNameMap.append(mGruopNameMap.get(id));
                        mSbCountMap.append(""+mGruopCountMap.get(id));
                    } else {
                        mSbListBuffer.append("," +id);
                        mSbPicMap.append("," +mGruopMap.get(id));
                        mSbNameMap.append("," +mGruopNameMap.get(id));
                        mSbCountMap.append("," +mGruopCountMap.get(id));
                    }
                }
            }

            // The public strings change only after a full pass; an exception anywhere above is
            // printed and leaves the previous values in place.
            listString = mSbListBuffer.toString() ;
            picMapString = mSbPicMap.toString() ;
            dirMapString = mSbNameMap.toString() ;
            countMapString = mSbCountMap.toString() ;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
