/*
 * Loads a file fully into memory by copying it chunk by chunk into a growing byte buffer, closing
 * the stream whichever way the read ends.
 */
package com.id10000.jdd.frame.common;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 语音识别辅助方法
 */
public class FucUtil {

    /**
     * Whole content of the audio file at path. An unreadable file gives an empty array.
     */
    public static byte[] readAudioFile(Context context, String path) {
        InputStream is = null;
        try {
            is = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // A read may fill less than the buffer, so only len bytes are written each pass; -1
            // marks the end of the file.
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        } finally {
            IOUtils.closeQuietly(is);
        }
    }
}
