/*
 * Shared id/name pair; the same type also holds OCR text lines in words.
 */
package com.id10000.jdd.udp.result;

public class BaseResult {
    public String id;
    public String name;
    public String words;//精准识别使用
}
