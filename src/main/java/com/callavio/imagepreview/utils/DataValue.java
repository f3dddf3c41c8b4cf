package com.callavio.imagepreview.utils;

import android.app.Activity;
import android.os.Environment;

import java.io.File;

/**
 * Paths shared by the picture screens.
 */
public class DataValue {

    /**
     * Folder for pictures this module writes (edited copies), ending with a separator so a file
     * name can be appended. Callers create it when missing.
     */
    public static String getImagesPath(Activity activity) {
        return activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + File.separator;
    }
}
