/*
 * Keeps one shared handle to an LruDiskCache of images and reads cached entries back as a
 * downscaled Bitmap, a Drawable or a GifDrawable. The cache is opened lazily: each getter calls
 * initDiskCache while the handle is null. That picks a folder under ContentValue.PATH when
 * external storage is mounted, else under the app cache directory, with a 50 MB cap. Lookups use
 * the image URL as key, and a missing file removes that key. close drops the handle so the next
 * lookup reopens it.
 */
package com.id10000.jdd.frame.bitmap.diskcache;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.frame.bitmap.cache.LruDiskCache;
import com.id10000.jdd.frame.bitmap.decode.BitmapDecoder;
import com.id10000.jdd.frame.bitmap.entity.BitmapSize;
import com.id10000.jdd.frame.common.ContentValue;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;

public class BitmapDiskCache {

	private LruDiskCache mDiskLruCache;

	/**
	 * 获取缓存目录大小，50M
	 */
	private int diskCacheSize = 1024 * 1024 * 50;

	/**
	 * 缓存的有效期，7天内有效
	 */
	private long expiry = 1000 * 60 * 60 * 24 * 7;

	/**
	 * 图片获取连接超时10秒
	 */
	private int connectTimeout = 10 * 1000;

	/**
	 * 图片读取超时10秒
	 */
	private int readTimeout = 10 * 1000;

	/**
	 * Every lookup reads this slot of the entry.
	 */
	private int DISK_CACHE_INDEX = 0;

	public static BitmapDiskCache instance;

	/**
	 * Created on the first call and then shared; the check is not guarded by a lock.
	 */
	public static BitmapDiskCache getInstance() {
		if (instance == null) {
			instance = new BitmapDiskCache();
		}
		return instance;
	}
public static String biaoqin = "_960x960";
	public void initDiskCache() {
		// Also reopens when the cache was closed elsewhere; if opening throws, the handle stays
		// null and the getters return null.
		if ((mDiskLruCache == null) || (mDiskLruCache.isClosed())) {
			String dir = null;
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				dir = ContentValue.PATH + "diskcache";
			} else {
				dir = null;
				File cachedir = PhoneApplication.getInstance().getCacheDir();
				if (cachedir != null && cachedir.exists()) {
					dir = cachedir.getPath() + File.separator + "com.id10000.jdd.diskcache";
				}
			}
			File cacheDir = new File(dir);
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			try {
				mDiskLruCache = LruDiskCache.open(cacheDir, 1, 1, diskCacheSize);
			} catch (Throwable e) {
				mDiskLruCache = null;
			}
		}
	}

	/**
	 * Bounds decoding by the display size in pixels, so a 1080x1920 screen gives BitmapSize(1080,
	 * 1920) and a larger cached image is sampled down.
	 */
	public Bitmap getDiskImageBitmap(String imageUrl) {
		int maxWidth = PhoneApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
		int maxHeight = PhoneApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
		return getDiskImageBitmap(imageUrl, new BitmapSize(maxWidth, maxHeight));
	}

	/**
	 * 根据URL获取图片缓存磁盘
	 * 
	 * @param imageUrl
	 * @param imageSize
	 * @return
	 */
	public Bitmap getDiskImageBitmap(String imageUrl, BitmapSize imageSize) {
		Bitmap bitmap = null;
		try {
			if (mDiskLruCache == null) {
				initDiskCache();
			}
			if (mDiskLruCache != null) {
				try {
					File file = mDiskLruCache.getCacheFile(imageUrl, DISK_CACHE_INDEX);
					if (file != null) {
						// RGB_565 uses two bytes per pixel, half of ARGB_8888, and has no alpha
						// channel.
						bitmap = BitmapDecoder.decodeSampledBitmapFromFile(file, imageSize, Bitmap.Config.RGB_565);
					} else {
						// No readable file for this URL, so its key is removed from the cache.
						mDiskLruCache.remove(imageUrl);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public Drawable getDiskImageDrawable(String imageUrl) {
		Drawable drawable = null;
		try {
			if (mDiskLruCache == null) {
				initDiskCache();
			}
			if (mDiskLruCache != null) {
				try {
					File file = mDiskLruCache.getCacheFile(imageUrl, DISK_CACHE_INDEX);
					if (file != null) {
						// Decodes at full size, without the display bound that getDiskImageBitmap
						// applies.
						drawable = Drawable.createFromPath(file.getPath());
					} else {
						mDiskLruCache.remove(imageUrl);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return drawable;
	}

	public GifDrawable getDiskImageGifDrawable(String imageUrl) {
		GifDrawable drawable = null;
		try {
			if (mDiskLruCache == null) {
				initDiskCache();
			}
			if (mDiskLruCache != null) {
				try {
					File file = mDiskLruCache.getCacheFile(imageUrl, DISK_CACHE_INDEX);
					if (file != null) {
						// Reads the file as an animated GIF; if decoding fails, the exception is
						// logged below and null is returned.
						drawable = new GifDrawable(file);
					} else {
						mDiskLruCache.remove(imageUrl);
						drawable = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return drawable;
	}

	/**
	 * 从磁盘中获取图片文件
	 */
	public File getBitmapFileFromDiskCache(String imageUrl) {
		// Unlike the getters, this does not catch exceptions from the cache.
		if (mDiskLruCache == null) {
			initDiskCache();
		}
		if (mDiskLruCache != null) {
			return mDiskLruCache.getCacheFile(imageUrl, DISK_CACHE_INDEX);
		}
		return null;
	}

	/**
	 * 从缓存中删除图片文件
	 */
	public void clearDiskCache(String imageUrl) {
		// Does not open the cache, so a removal is skipped while the cache is closed or not yet
		// opened.
		if (mDiskLruCache != null && !mDiskLruCache.isClosed()) {
			try {
				mDiskLruCache.remove(imageUrl);
			} catch (Throwable e) {
				Log.e("http", e.getMessage(), e);
			}
		}
	}

	public void flush() {
		if (this.mDiskLruCache != null) {
			try {
				this.mDiskLruCache.flush();
			} catch (Throwable e) {
				Log.e("http", e.getMessage(), e);
			}
		}
	}

	public void close() {
		if (this.mDiskLruCache != null) {
			try {
				if (!this.mDiskLruCache.isClosed()) {
					this.mDiskLruCache.close();
				}
			} catch (Throwable e) {
				Log.e("http", e.getMessage(), e);
			}
			// Cleared even when close fails, so the next lookup calls initDiskCache and opens a
			// fresh handle.
			this.mDiskLruCache = null;
		}
	}

	public void downloadDiskBitmap2(String url) {
	}
}
