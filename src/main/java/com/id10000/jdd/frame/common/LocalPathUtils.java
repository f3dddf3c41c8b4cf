/*
 * Builds a local file path from a folder and a file name or URL.
 */
package com.id10000.jdd.frame.common;

/**
 * 本地路径工具类
 */
public class LocalPathUtils {

    /**
     * 根据文件名，获取本地文件存取地址
     *
     * @param parentPath
     * @param fulename
     */
    public static String getLocalPath(String parentPath, String fulename) {

        // Keeps the text after the last slash, so ("/d", "x/y.png") gives "/d/y.png".
        return parentPath + "/" + fulename.substring(fulename.lastIndexOf("/") + 1);
    }

}
