package com.id10000.jdd.frame.bitmap.util;

import java.io.Closeable;

/**
 * 流工具类
 */
public class IOUtils {

    /**
     * Closes the stream and ignores any error. A null stream is skipped.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }
}
