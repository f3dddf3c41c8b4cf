package com.callavio.imagepreview.utils;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * MIME types by file extension, for opening or sorting files.
 */
public class OpenFile {
    /**
     * Keys are lower-case extensions without the dot, and values are MIME strings; lookups
     * lower-case their input to match.
     */
    private static final Map<String, String> MIME_MAP = new HashMap<>();

    static {
        // Each row is {extension, type}. If an extension were listed twice, the later row would
        // win, because put replaces the earlier value.
        String[][] table = {
                {"3gp", "video/3gpp"}, {"apk", "application/vnd.android.package-archive"},
                {"asf", "video/x-ms-asf"}, {"avi", "video/x-msvideo"}, {"bin", "application/octet-stream"},
                {"bmp", "image/bmp"}, {"c", "text/plain"}, {"class", "application/octet-stream"},
                {"conf", "text/plain"}, {"cpp", "text/plain"}, {"csv", "text/csv"},
                {"doc", "application/msword"},
                {"docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
                {"xls", "application/vnd.ms-excel"},
                {"xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
                {"exe", "application/octet-stream"}, {"flv", "video/x-flv"}, {"gif", "image/gif"},
                {"gtar", "application/x-gtar"}, {"gz", "application/x-gzip"}, {"h", "text/plain"},
                {"heic", "image/heic"}, {"htm", "text/html"}, {"html", "text/html"},
                {"jar", "application/java-archive"}, {"java", "text/plain"}, {"jpeg", "image/jpeg"},
                {"jpg", "image/jpeg"}, {"js", "application/x-javascript"}, {"json", "application/json"},
                {"log", "text/plain"}, {"m3u", "audio/x-mpegurl"}, {"m4a", "audio/mp4a-latm"},
                {"m4b", "audio/mp4a-latm"}, {"m4p", "audio/mp4a-latm"}, {"m4u", "video/vnd.mpegurl"},
                {"m4v", "video/x-m4v"}, {"mkv", "video/x-matroska"}, {"mov", "video/quicktime"},
                {"mp2", "audio/x-mpeg"}, {"mp3", "audio/x-mpeg"}, {"mp4", "video/mp4"},
                {"mpc", "application/vnd.mpohun.certificate"}, {"mpe", "video/mpeg"}, {"mpeg", "video/mpeg"},
                {"mpg", "video/mpeg"}, {"mpg4", "video/mp4"}, {"mpga", "audio/mpeg"},
                {"msg", "application/vnd.ms-outlook"}, {"ogg", "audio/ogg"}, {"pdf", "application/pdf"},
                {"png", "image/png"}, {"pps", "application/vnd.ms-powerpoint"},
                {"ppt", "application/vnd.ms-powerpoint"},
                {"pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
                {"prop", "text/plain"}, {"psd", "image/vnd.adobe.photoshop"}, {"rc", "text/plain"},
                {"rmvb", "audio/x-pn-realaudio"}, {"rtf", "application/rtf"}, {"sh", "text/plain"},
                {"tar", "application/x-tar"}, {"tgz", "application/x-compressed"}, {"txt", "text/plain"},
                {"wav", "audio/x-wav"}, {"webm", "video/webm"}, {"webp", "image/webp"},
                {"wma", "audio/x-ms-wma"}, {"wmv", "audio/x-ms-wmv"}, {"wps", "application/vnd.ms-works"},
                {"xml", "text/plain"}, {"z", "application/x-compress"}, {"zip", "application/x-zip-compressed"},
                {"rar", "application/x-rar-compressed"}, {"7z", "application/x-7z-compressed"},
                {"amr", "audio/amr"}, {"aac", "audio/aac"}, {"flac", "audio/flac"},
        };
        for (String[] row : table) {
            MIME_MAP.put(row[0], row[1]);
        }
    }

    /**
     * Only the name is used, not the path, so a dot in a folder name can't be mistaken for an
     * extension.
     */
    public static String getMIMEType(File file) {
        return getMIMEType(file.getName());
    }

    // A name without an extension, or with an unknown one, gets the wildcard type.
    public static String getMIMEType(String fileName) {
        String type = "*/*";
        int dotIndex = fileName.lastIndexOf(".");
        if (dotIndex < 0) {
            return type;
        }
        // Locale.ROOT keeps lower-casing the same under any device language, so "PHOTO.JPG" still
        // finds "jpg" and gives "image/jpeg".
        String end = fileName.substring(dotIndex + 1).toLowerCase(Locale.ROOT);
        // A trailing dot, as in "report.", leaves nothing to look up.
        if (end.length() == 0) {
            return type;
        }
        String mime = MIME_MAP.get(end);
        return mime != null ? mime : type;
    }
}
