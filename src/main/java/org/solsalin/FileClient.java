package org.solsalin;

/**
 * Provide the capabilities of file upload
 */
public class FileClient {

    /**
     * Result codes passed to onFinish; 0 is success, any other value is a failure kind.
     */
    public interface Observer {
        int FILE_CODE_OK = 0;
        int FILE_CONNECT_ERRPR = 1;
        int FILE_OPEN_ERRPR = 2;
        int FILE_TIMEOUT = 3;
        int FILE_SIZE_ERROR = 4;
        int FILE_SERVER_ERROR = 5;

        /**
         * @param id, upload id
         * @param uploadSize, already upload size
         * @param totalSize, total size
         */
        void onProgress(int id, int uploadSize, int totalSize);

        /**
         * @param code,    code
         * @param fileUrl, file url
         */
        void onFinish(int code, String fileUrl);
    }

    static {
        // Loads the native upload library when the class is first used, before any native method
        // can be called.
        System.loadLibrary("kclient");
    }

    /**
     * Needs an instance, though the native it forwards to is static.
     */
    public void setServerAddr(String addr) {
        nativeSetServerAddr(addr);
    }

    /**
     * @param filePath, file path
     * @param callback, observer
     * @return int, upload id
     */
    public static int uploadFile(String filePath, Observer callback,String fileserver) {
        // The returned id is the handle for cancel().
        return nativeUploadFile(filePath, callback,fileserver);
    }

    /**
     * The caller picks the id here; cancel() takes the same id.
     */
    public static void uploadFileWithId(int id, String filePath, Observer callback,String fileserver) {
        nativeUploadFileWithId(id, filePath, callback,fileserver);
    }

    public static void cancel(int id) {
        nativeCancel(id);
    }

    private native static void nativeSetServerAddr(String addr);

    private native static int nativeUploadFile(String filePath, Observer callback,String fileserver);

    private native static void nativeUploadFileWithId(int id, String filePath, Observer callback,String fileserver);

    private native static void nativeCancel(int id);
}
