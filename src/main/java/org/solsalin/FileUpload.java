/*
 * Exposes the native upload routines of the kclient library as static methods and relays their
 * results to one Java listener. Native code reports outcomes by calling UploadFileCallback with a
 * command code and a parameter string, which logs them and forwards them to the ICallBack last
 * passed to setCallBack. The library is loaded when the class initializes, so the native methods
 * resolve before any call.
 */
package org.solsalin;

import android.util.Log;

public class FileUpload {
    static {
        System.loadLibrary("kclient");
    }

    private static final String TAG = "FileUpload";

    public static native boolean AtUploadFile(String file, String atlist, int channelid,
                                              int filetype, int isBlog);

    public static native boolean AtLogUploadFile(String file, String atlist, int channelid,
                                                 int filetype, int isBlog);

    public static native boolean IDUploadFile(String file, String atlist, long atlist2,
                                              int channelid, String filetype, int isBlog);

    public static native void CancelAllTask();

    public static native boolean CancelUploadFile(String fileName);

    public static native void SetNet(int NetType);

    static int UDT_NT_2G = 1;
    static int UDT_NT_3G = 2;
    static int UDT_NT_4G = 3;
    static int UDT_NT_WIFI = 4;

    public interface ICallBack {
        void UploadFileCallback(int cmd, String params);
    }

    /**
     * One listener is shared by all uploads; each setCallBack replaces the previous one, and while
     * it is null results are only logged.
     */
    private static ICallBack callBack = null;

    public static void setCallBack(ICallBack callBack) {
        FileUpload.callBack = callBack;
    }

    // Called from native code with upload results
    public static void UploadFileCallback(int cmd, String params) {
        // Anything the listener throws is caught and printed here, so it never propagates back to
        // the native caller.
        try {
            Log.i(TAG,"UploadFileCallback cmd=" + cmd + " param="+params);

            // Reads the shared field each time, so a listener set or cleared between callbacks
            // takes effect on the next one.
            if(FileUpload.callBack != null){
                callBack.UploadFileCallback(cmd, params);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * 设置上传服务器地址
     * @param ftp_dns 服务器地址
     */
    public static native void SetFileServer(String ftp_dns);

    public static native boolean IDCloudUploadFile(String filename, String token, long uid, int filetype, long KXID, String dniName,int cimFilesId);

    public static native String Getfilemd5(String filename);

    /***********
     * @param isUseHttps whether the file server is reached over https
     */
    public static native void SetUseHttps(boolean isUseHttps);

}
