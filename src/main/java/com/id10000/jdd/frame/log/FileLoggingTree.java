/*
 * Each log call builds one line and appends it to the file for the current date. The writer is
 * opened and closed on every call, so no file handle is held between calls, and a line written
 * just after midnight goes into the next day's file. The log directory is created on demand. A
 * failed write is reported to logcat instead of being thrown back to the caller.
 */
package com.id10000.jdd.frame.log;

import android.util.Log;

import com.id10000.jdd.frame.common.ContentValue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import timber.log.Timber;

/**
 * Timber tree that appends every log line to the day's file, ContentValue.LOG_PATH +
 * "yyyy-MM-dd.log", the file LogUdp uploads for that day. A line reads
 * "MM-dd HH:mm:ss.SSS E/tag: message"; Timber has already added any stack trace to message.
 */
public class FileLoggingTree extends Timber.Tree {

    /**
     * SimpleDateFormat is not thread-safe, so these two formatters are used only inside the
     * synchronized log method.
     */
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");

    @Override
    protected synchronized void log(int priority, String tag, String message, Throwable t) {
        Date now = new Date();
        File dir = new File(ContentValue.LOG_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        StringBuilder line = new StringBuilder();
        line.append(timeFormat.format(now)).append(' ').append(level(priority)).append('/')
                .append(tag == null ? "" : tag).append(": ").append(message).append('\n');
        FileWriter writer = null;
        try {
            // Passing true opens the file in append mode, so lines already written that day are
            // kept.
            writer = new FileWriter(new File(dir, dayFormat.format(now) + ".log"), true);
            writer.write(line.toString());
        } catch (IOException e) {
            Log.e("FileLoggingTree", "log write failed", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static char level(int priority) {
        switch (priority) {
            case Log.VERBOSE:
                return 'V';
            case Log.DEBUG:
                return 'D';
            case Log.INFO:
                return 'I';
            case Log.WARN:
                return 'W';
            case Log.ERROR:
                return 'E';
            default:
                // Log.ASSERT and any unknown priority both come out as 'A'.
                return 'A';
        }
    }
}
