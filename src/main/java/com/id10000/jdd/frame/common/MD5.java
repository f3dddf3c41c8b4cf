package com.id10000.jdd.frame.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要
 */
public class MD5 {

    /**
     * Lowercase hex MD5 of the UTF-8 bytes, always 32 characters. For example "" gives
     * "d41d8cd98f00b204e9800998ecf8427e". Cache file names are built from it, so it must not
     * change.
     */
    public static String GetMD5Code(String strObj) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(strObj.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16));
                sb.append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
