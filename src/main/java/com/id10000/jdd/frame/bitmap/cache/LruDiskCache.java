package com.id10000.jdd.frame.bitmap.cache;

import com.id10000.jdd.frame.common.MD5;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Disk cache of files in one directory, kept under a size limit by dropping the least recently
 * used. Entry index i of a key is the file md5(key) + "." + i, the name BitmapLoader downloads
 * to, so files written there are found here. The last-modified time is the use time: reading an
 * entry touches it, and trimming removes the oldest first.
 */
public class LruDiskCache {

    private static final Pattern ENTRY_NAME = Pattern.compile("[0-9a-f]{32}\\.\\d+");

    private final File directory;
    private final int valueCount;
    private final long maxSize;
    private boolean closed;

    private LruDiskCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * Opens the cache in directory, creating it when missing, and trims it to maxSize bytes.
     * valueCount is the number of files per key. appVersion is accepted for the usual disk-cache
     * signature; the entries are plain files with no journal to version.
     */
    public static LruDiskCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        if (valueCount <= 0) {
            throw new IllegalArgumentException("valueCount <= 0");
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        LruDiskCache cache = new LruDiskCache(directory, valueCount, maxSize);
        cache.trimToSize();
        return cache;
    }

    /**
     * The file of entry index of key, marked as just used. Null when there is none.
     */
    public File getCacheFile(String key, int index) {
        File file = new File(directory, MD5.GetMD5Code(key) + "." + index);
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());
            return file;
        }
        return null;
    }

    /**
     * Deletes every file of key. True when one was there.
     */
    public synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        String name = MD5.GetMD5Code(key);
        boolean removed = false;
        for (int i = 0; i < valueCount; i++) {
            File file = new File(directory, name + "." + i);
            if (file.exists()) {
                if (!file.delete()) {
                    throw new IOException("failed to delete " + file);
                }
                removed = true;
            }
        }
        return removed;
    }

    /**
     * Drops least recently used files until the cache fits maxSize.
     */
    public synchronized void flush() throws IOException {
        checkNotClosed();
        trimToSize();
    }

    public synchronized void close() throws IOException {
        if (!closed) {
            trimToSize();
            closed = true;
        }
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    private void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("cache is closed");
        }
    }

    private void trimToSize() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        List<File> entries = new ArrayList<>();
        final Map<File, Long> times = new HashMap<>();
        long size = 0;
        for (File file : files) {
            if (file.isFile() && ENTRY_NAME.matcher(file.getName()).matches()) {
                entries.add(file);
                times.put(file, file.lastModified());
                size += file.length();
            }
        }
        if (size <= maxSize) {
            return;
        }
        Collections.sort(entries, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(times.get(a), times.get(b));
            }
        });
        for (File file : entries) {
            if (size <= maxSize) {
                break;
            }
            long length = file.length();
            if (file.delete()) {
                size -= length;
            }
        }
    }
}
