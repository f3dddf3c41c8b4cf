/*
 * Routes upload events from the native FileUpload layer back to per-upload listeners. Callers
 * register a FileCallbackInterFace under a string key in the shared static fileBackMap and then
 * start the upload. UploadFileCallback later parses each comma-separated response, finds the
 * listener by key, and reports progress, success with a URL, or failure. The key is removed from
 * the map on success, on result codes 102 or 103, and on cancel.
 */
package org.solsalin.udp;

import com.id10000.jdd.PhoneApplication;

import java.util.LinkedHashMap;
import java.util.Map;

import org.solsalin.FileUpload;
import org.solsalin.inface.FileCallbackInterFace;

import timber.log.Timber;

public class FileUdp implements FileUpload.ICallBack {
    //文件传输
    public static final int CMD_UPLOAD = 13000;
    public static final int CMD_UPLOAD_RESULT = 13002;
    public static final int CMD_UPLOAD_PROGESS = 8011;
    public static final int CMD_UPLOAD_CANCEL = 8012;
    public static final int appProjectATCoupon = 5;
    public static final int appProjectATCutter = 6;
    public static final int appProjectATCutterSeller = 7;
    public static final int appProjectATDxAI = 3;
    public static final int appProjectATEarnBeans = 8;
    public static final int appProjectATWxAI = 4;
    public static final int appProjectAntuan = 2;
    public static final int appProjectError = 0;
    public static final int appProjectErp = 1;
    /**
     * Shared by all instances and static methods, and keyed by the upload key passed to
     * FileUpload. A new put under an existing key replaces the earlier listener.
     */
    public static Map<String,FileCallbackInterFace> fileBackMap = new LinkedHashMap<>();
    @Override
    public void UploadFileCallback(int opcode,String responce) {
        Timber.e(opcode + " " + responce);
        if (opcode == CMD_UPLOAD_PROGESS) {
            String[] resp = responce.split(",");
            String key = resp[0];
            long total = Long.parseLong(resp[1]);
            long nosendlen = Long.parseLong(resp[2]);
            long oldsendlen = Long.parseLong(resp[3]);
            FileCallbackInterFace callbackInterFace = fileBackMap.get(key); //传递返回结果
            // The progress text is key,total,resp[2],resp[3], and the percent is resp[2]/total*100
            // truncated to an int. For example, 200,50 gives 25.
            int percent = (int) ((float)nosendlen/(total)*100);
            // Only a percent larger than the listener's stored progress is delivered, so repeated
            // or lower values are dropped.
            if(callbackInterFace != null && callbackInterFace.progress<percent) {
                callbackInterFace.progress=percent;
                callbackInterFace.progress(percent);
            }

        } else if (opcode == CMD_UPLOAD_RESULT) {
            // The limit of 3 keeps any commas inside the URL in resp[2]. The format is
            // code,key,rest.
            String[] resp = responce.split(",", 3);
            String code = resp[0];
            String key = resp[1];

            FileCallbackInterFace callbackInterFace = fileBackMap.get(key);
            if ("100".equals(code)) {
                String url= resp[2];
                fileBackMap.remove(key);
                callbackInterFace.success(url);
            } else if ("102".equals(code) || "103".equals(code)) {
                // Both 102 and 103 end the upload. The listener gets fail() and then fail with
                // code 103 and the whole response text. Other codes leave the listener registered.
                fileBackMap.remove(key);
                callbackInterFace.fail();
                callbackInterFace.fail(103,responce);
            }
        }else if (opcode == CMD_UPLOAD_CANCEL) {
            // Cancel text carries the key in its second field. The listener is removed and told
            // through both fail overloads, with CMD_UPLOAD_CANCEL as the code.
            String[] resp = responce.split(",");
            String key = resp[1];

            FileCallbackInterFace callbackInterFace = fileBackMap.get(key);
            fileBackMap.remove(key);
            callbackInterFace.fail();
            callbackInterFace.fail(CMD_UPLOAD_CANCEL,responce);
        }

    }

    /**
     * The listener is registered before the upload starts, so callbacks for this key find it.
     */
    public static void AtUploadFile(String key, String file, FileCallbackInterFace fileCallbackInterFace) {
        fileBackMap.put(key, fileCallbackInterFace);
        FileUpload.AtUploadFile(key + "",file,2,0,0);
    }
    public static void AtLogUploadFile(String file, FileCallbackInterFace fileCallbackInterFace) {
        // The key is a fresh guid from the application, turned into a string for both the map and
        // the upload call.
        long Guid = PhoneApplication.getInstance().getGuid();
        fileBackMap.put(Guid + "", fileCallbackInterFace);
        FileUpload.AtLogUploadFile(Guid + "",file,2,7,0);
    }
}
