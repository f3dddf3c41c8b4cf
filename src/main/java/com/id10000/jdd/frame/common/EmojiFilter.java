package com.id10000.jdd.frame.common;

/**
 * 表情过滤
 */
public class EmojiFilter {

    /**
     * Removes emoji: every character outside the Basic Multilingual Plane, the BMP symbol and
     * dingbat blocks emoji are drawn from, and the joiner and variation selector that glue emoji
     * sequences. For example "好👍的" gives "好的". Other text is kept as it is.
     */
    public static String filterEmoji(String source) {
        if (source == null || source.length() == 0) {
            return source;
        }
        StringBuilder sb = new StringBuilder(source.length());
        int i = 0;
        while (i < source.length()) {
            int codePoint = source.codePointAt(i);
            if (!isEmoji(codePoint)) {
                sb.appendCodePoint(codePoint);
            }
            i += Character.charCount(codePoint);
        }
        return sb.toString();
    }

    private static boolean isEmoji(int codePoint) {
        return codePoint >= 0x10000
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || (codePoint >= 0xD800 && codePoint <= 0xDFFF)
                || codePoint == 0x200D
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
                || codePoint == 0x20E3;
    }
}
