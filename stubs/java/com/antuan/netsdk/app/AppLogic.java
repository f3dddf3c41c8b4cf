/*
 * Stand-in for com.antuan.netsdk.app.AppLogic of the private native network SDK (not
 * available): the SDK's housekeeping calls into the app (its file directory, client version,
 * log lines).
 */
package com.antuan.netsdk.app;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class AppLogic {
    public interface ICallBack {
        String getAppFilePath();

        boolean createAppFileDir(String filePath);

        boolean onWritelog(String log);

        int getClientVersion();
    }

    private static ICallBack callBack;
    private static String appFilePath;

    public static void setCallBack(ICallBack callBack) {
        AppLogic.callBack = callBack;
    }

    /**
     * Called when the SDK starts: asks for the app's SDK directory and has it created.
     */
    public static void prepare() {
        if (callBack == null) {
            return;
        }
        String path = callBack.getAppFilePath();
        if (path != null && callBack.createAppFileDir(path)) {
            appFilePath = path;
        }
        writelog("start, client version " + callBack.getClientVersion());
    }

    /**
     * A line the app does not take is kept in sdk.log in the SDK directory.
     */
    public static synchronized void writelog(String log) {
        if (callBack == null || callBack.onWritelog(log) || appFilePath == null) {
            return;
        }
        try {
            FileWriter writer = new FileWriter(new File(appFilePath, "sdk.log"), true);
            writer.write(System.currentTimeMillis() + " " + log + "\n");
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
