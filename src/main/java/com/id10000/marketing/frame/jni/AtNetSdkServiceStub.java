/*
 * Connects the native networking SDK to the app by implementing its transport, file-upload and app
 * callbacks, and offers static entry points for requests and uploads. A request registers its
 * UDPCallbackInterFace in backMap, and optionally a progress dialog in dialogMap, keyed by a guid
 * from PhoneApplication. It then passes the encoded params to StnLogic. Replies arrive through
 * onGmMsg or onNotify, which wrap them in a MsgRecieve and run each one as a LiblksjniTask on a
 * single-threaded executor. UdpCallBack later finds the callback by that same guid. Uploads work
 * the same way through fileBackMap, matched by file id in UploadFileCallback, and error code 103
 * restarts the app at the login screen.
 */
package com.id10000.marketing.frame.jni;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.antuan.netsdk.app.AppLogic;
import com.antuan.netsdk.file.FileUpload;
import com.antuan.netsdk.stn.StnLogic;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.common.URI;
import com.id10000.jdd.frame.common.ValueUtils;
import com.id10000.jdd.ui.MainActivity;
import com.id10000.marketing.frame.jni.entity.MsgRecieve;
import com.id10000.marketing.frame.jni.inface.FileCallbackInterFace;
import com.id10000.marketing.frame.jni.inface.UDPCallbackInterFace;
import com.id10000.marketing.frame.jni.task.LiblksjniTask;
import com.id10000.marketing.frame.jni.util.ByteUtil;
import com.id10000.marketing.frame.jni.util.ParamCommon;
import com.id10000.marketing.frame.jni.util.RequestParams;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AtNetSdkServiceStub implements StnLogic.ICallBack, FileUpload.ICallBack, AppLogic.ICallBack {
    //通用类消息
    public final static int CMD_INTERFACE = 12000;//接口请求
    public final static int CMD_CONFIG = 14000;//配置请求
    public final static int CMD_PUBLIC_REQUEST = 2998;//公益请求
    public final static int CMD_REQUEST = 2999;//数据请求
    public static final int CMD_GM_REQUEST = 3000;//正式请求
    public static final int CMD_ERRORLOGUPLOAD = 2998;//异常日志上传
    public static final int CMD_NOTIFYNEW = 10101;//通知信息
    public final static int CMD_STATE = 11011;//状态
    public static final int CMD_DOWNLINE = 11002;//已下线
    /**
     * The six-digit login results 110001 to 110003 are distinct from the five-digit 11000 range.
     * LiblksjniCallBack switches on these constants.
     */
    public static final int CMD_LOGINFAIL = 110002;//登录失败
    public static final int CMD_LOGINNEW = 11000;//登录
    public static final int CMD_LOGINSUCCESS = 110001;//登录成功
    public static final int CMD_LOGINTIMEOUT = 110003;//登录超时
    public static final int CMD_LOGOUT = 11003;//退出
    /**
     * Shared buffer for incoming messages, locked by both onNotify and lksudpcallback. Each call
     * appends one entry and drains the list at once, so it is normally empty between calls.
     */
    public static List<MsgRecieve> recieveList = new LinkedList<MsgRecieve>();
    /**
     * Has a single worker thread, so queued tasks run one at a time in the order they were
     * submitted.
     */
    public static Executor taskExecutor = Executors.newSingleThreadExecutor();
    /**
     * Upload callbacks keyed by the id that the SDK echoes back as the file id. An entry is
     * removed only when the final result code is "100" or "102".
     */
    public static Map<Long, FileCallbackInterFace> fileBackMap = new LinkedHashMap<Long, FileCallbackInterFace>();
    public static Map<Long, AlertDialog> dialogMap = new LinkedHashMap<Long, AlertDialog>();//接口请求dialog
    /**
     * Request callbacks keyed by guid. LiblksjniCallBack also uses the constants CMD_LOGINNEW and
     * CMD_LOGOUT as keys here, so guids and those command values share one key space.
     */
    public static Map<Long, UDPCallbackInterFace> backMap = new LinkedHashMap<Long, UDPCallbackInterFace>();
    public static final int CMD_ERRORRETURN = 103;//已下线
    //文件相关消息
    public final static int CMD_UPLOAD_CANCEL = 8012;//上传取消
    public final static int CMD_UPLOAD_PROGESS = 8011;    //更新进度 返回：文件唯一ID,文件总大小,已上传大小,校验值
    public final static int CMD_UPLOAD_RESULT = 13002;    //上传结果返回：结果码,文件唯一ID,结果内容
    public final static int CMD_UPLOAD = 13000;//上传
    public final static int CMD_SENDMSG = 1004;//发送消息
    public final static int CMD_SENDMSGRESP = 1005;//发送消息应答
    public final static int CMD_SETNET = 8010;//设置网络状态
    public final static int CMD_READ = 11012;//设置已读
    public final static int CMD_SETMSGID = 7000;//设置消息组ID
    public final static int CMD_REQUEST_CANCEL = 11119;//请求取消

    /**
     * 登录回调
     */
    @Override
    public void onLogin(int nLoginResult) {
        Log.e("onLogin", nLoginResult + "");
    }

    /**
     * 聊天消息回调
     */
    @Override
    public void onMsg(byte[] msg) {
        // Chat payloads take the same path as notifications, as CMD_NOTIFYNEW.
        onNotify(CMD_NOTIFYNEW, ByteUtil.getString(msg));
    }

    /**
     * The SDK hands over val and strParam separately. For interface and config replies, val
     * carries the comma-separated header that UdpCallBack parses, and strParam is decoded from
     * bytes into the body.
     */
    @Override
    public void onGmMsg(int cmd, String val, byte[] strParam) {
        MsgRecieve msg = new MsgRecieve();
        msg.cmd = cmd;
        msg.val = val;
        msg.strParam = ByteUtil.getString(strParam);
        lksudpcallback(msg);
    }

    /**
     * 通知
     */
    @Override
    public void onNotify(int cmd, String strParam) {
        // Takes the same lock as lksudpcallback so that SDK threads and Java callers never modify
        // the LinkedList at the same time.
        synchronized (recieveList) {
            try {
                MsgRecieve msg = new MsgRecieve();
                msg.cmd = cmd;
                msg.strParam = strParam;
                recieveList.add(msg);
                Iterator<MsgRecieve> it = recieveList.iterator();
                while (it.hasNext()) {
                    MsgRecieve task = it.next();
                    // If execute throws, remove is skipped for that entry. It and any later
                    // entries stay in the list and are submitted again on the next enqueue.
                    taskExecutor.execute(new LiblksjniTask(task));
                    it.remove();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 错误异常
     */
    @Override
    public void onGmError(int errorCode) {
        // Only code 103 acts, by sending the user back to login. Every other code is ignored.
        if (errorCode == CMD_ERRORRETURN) {
            Log.e("udp_logout", "code:" + errorCode);
            gotologin();
        }
    }

    /**
     * Static form of onGmError's 103 handling, for callers that are not the SDK callback.
     */
    public static void lksudpcallbackgmerror(int code) {
        if (code == CMD_ERRORRETURN) {
            gotologin();
        }
    }

    public static void gotologin() {
        // Switches to the UI thread, relaunches MainActivity with extras asking it to show the
        // login screen and a warning tip, then ends this process.
        PhoneApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(PhoneApplication.getInstance(), MainActivity.class);
                intent.putExtra("gotologin", true);
                intent.putExtra("gotologintip", "您的帐号在另一台移动设备登录，如非本人操作，则密码可能已经泄漏，建议前往https://login.example/account 修改密码。");
                // 在新任务中启动，并清空原有任务栈
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PhoneApplication.getInstance().startActivity(intent);
                // The process is killed right after the start request, so no code in this process
                // runs after this line.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

    }

    /**
     * Same enqueue-and-drain as onNotify, but it takes a MsgRecieve that is already built.
     */
    public static void lksudpcallback(MsgRecieve msg) {
        synchronized (recieveList) {
            try {
                recieveList.add(msg);
                Iterator<MsgRecieve> it = recieveList.iterator();
                while (it.hasNext()) {
                    MsgRecieve task = it.next();
                    taskExecutor.execute(new LiblksjniTask(task));
                    it.remove();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * UDP-请求接口方法
     *
     * @param requestParams
     * @param address
     * @param callback
     * @return
     */
    public static Long lksudprequest(RequestParams requestParams, URI.Address address, UDPCallbackInterFace callback) {
        // Uses the defaults of no loading dialog and no context.
        return lksudprequest(requestParams, address, false, null, callback);
    }

    public static Long lksudprequest(RequestParams requestParams, URI.Address address, boolean isProgress, Context mContext, UDPCallbackInterFace callback) {
        // Uses the default command CMD_REQUEST.
        return lksudprequest(CMD_REQUEST, requestParams, address, isProgress, mContext, callback);
    }

    /**
     * UDP-请求接口方法
     *
     * @param requestParams
     * @param address
     */
    public static Long lksudprequest(int act, RequestParams requestParams, URI.Address address, UDPCallbackInterFace callback) {
        return lksudprequest(act, requestParams, address, false, null, callback);
    }

    /**
     * UDP-请求接口方法
     *
     * @param requestParams
     * @param address
     * @param isProgress    是否显示loading
     */
    public static Long lksudprequest(int act, RequestParams requestParams, URI.Address address, boolean isProgress, Context mContext, UDPCallbackInterFace callback) {
        // Every request receives these shared params: client type 2, a user agent built from the
        // uid, and the oaid from prefs (empty if unset). They are written into the caller's
        // RequestParams object.
        requestParams.addQueryStringParameter("ctype", 2);//2 android
        requestParams.addQueryStringParameter("user_agent", StringUtils.getUseragent(new StringBuilder().append(StringUtils.getUid()).toString()));
        requestParams.addQueryStringParameter("oaid", ValueUtils.getPrefsString("onIdsValid", ""));
        // A fresh guid per request. It is the key in backMap and dialogMap and is also passed into
        // the encoding, so the reply header can carry it back.
        final long guid = PhoneApplication.getInstance().getGuid();
        boolean isNetworkConnected = StringUtils.checkNet(PhoneApplication.getInstance());
        // Cancelling the dialog sends CMD_REQUEST_CANCEL with the guid to the SDK and drops the
        // dialog, but the callback stays in backMap.
        if (isProgress) {
            AlertDialog dialog = UIUtil.createCommonProgressDialog(mContext);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    StnLogic.lksudprequest(CMD_REQUEST_CANCEL, String.valueOf(guid));
                    dialogMap.remove(guid);
                }
            });
            dialogMap.put(guid, dialog);
        }
        // Registered before sending, so a reply that comes back quickly still finds its callback.
        backMap.put(guid, callback);
        // When offline, the callback is called synchronously with both fail overloads (401 and the
        // url). Both entries are then removed, and because cancel() fires the dialog's cancel
        // listener, a cancel request is sent too. The guid is still returned.
        if (isNetworkConnected) {
            StnLogic.lksudprequest(act, ParamCommon.getInstance().conversionAnd(requestParams, guid, address.getValue(), address.getUrl()));
        } else {
            //避免无网络时 没有回调
            callback.fail();
            callback.fail(401, address.getUrl() + "");
            deleteBackMap(guid);
            deleteDialogMap(guid, true);
        }
        // Callers keep the guid to match or cancel the request later.
        return guid;
    }

    /**
     * 联网发送
     *
     * @param requestParams
     * @param address
     * @param callback
     * @return
     */
    public static Long lksudprequestPublic(RequestParams requestParams, URI.Address address, UDPCallbackInterFace callback) {
        // Unlike lksudprequest, this path has no dialog, always uses CMD_PUBLIC_REQUEST, and
        // reports offline failure as 401 with empty text. Here the callback is registered before
        // the network check.
        requestParams.addQueryStringParameter("user_agent", StringUtils.getUseragent(new StringBuilder().append(StringUtils.getUid()).toString()));
        requestParams.addQueryStringParameter("oaid", ValueUtils.getPrefsString("onIdsValid", ""));
        requestParams.addQueryStringParameter("ctype", 2);//2 android
        final long guid = PhoneApplication.getInstance().getGuid();
        backMap.put(guid, callback);
        boolean isNetworkConnected = StringUtils.checkNet(PhoneApplication.getInstance());
        if (isNetworkConnected) {
            StnLogic.lksudprequest(CMD_PUBLIC_REQUEST, ParamCommon.getInstance().conversionAnd(requestParams, guid, address.getValue(), address.getUrl()));
        } else {
            //避免无网络时 没有回调
            callback.fail();
            callback.fail(401, "");
            deleteBackMap(guid);
        }
        return guid;
    }

    /**
     * 设置callback
     *
     * @param guid
     * @param callback
     */
    public static void setBackMap(long guid, UDPCallbackInterFace callback) {
        backMap.put(guid, callback);
    }

    /**
     * 删除callback
     *
     * @param guid
     */
    public static void deleteBackMap(long guid) {
        backMap.remove(guid);
    }

    /**
     * 获取callback
     *
     * @param guid
     */
    public static UDPCallbackInterFace getBackMap(long guid) {
        return backMap.get(guid);
    }

    /**
     * 删除dialog
     *
     * @param guid
     */
    public static void deleteDialogMap(long guid, boolean isCancel) {
        // With isCancel true, the dialog's cancel() runs its cancel listener, which also sends the
        // cancel request. With false, the entry is dropped without closing the dialog.
        if (dialogMap.get(guid) != null && isCancel) {
            dialogMap.get(guid).cancel();
        }
        dialogMap.remove(guid);
    }

    /**
     * SDK文件传输回调方法
     * CMD_UPLOAD_PROGESS ：文件传输进度
     * CMD_UPLOAD_RESULT ：上传结果
     * <p/>
     * 由于SDK异步传输文件，需要根据文件唯一ID判断当前回调对应的是哪个文件。
     */
    @Override
    public void UploadFileCallback(int act, String payload) {

        Log.e("FileUpload", act + " " + payload);
        // The progress payload is "fileId,total,current,verify". For example, total 2000 and
        // current 500 give 25. The callback only hears about a higher percentage than the one
        // stored in its progress field. A total of 0 gives NaN or Infinity, which the int cast
        // turns into 0 or Integer.MAX_VALUE.
        if (act == CMD_UPLOAD_PROGESS) {
            String[] params = payload.split(",");
            long fileId = Long.parseLong(params[0]);
            long size_total = Long.parseLong(params[1]);
            long size_cur = Long.parseLong(params[2]);
            long verify = Long.parseLong(params[3]);
            FileCallbackInterFace fileCallBack = fileBackMap.get(fileId);
            int progess = (int) ((float) size_cur / size_total * 100);
            if (fileCallBack != null && fileCallBack.progress < progess) {
                fileCallBack.progress = progess;
                fileCallBack.progress(progess);//progess 实际是进度的百分比
            }
        } else if (act == CMD_UPLOAD_RESULT) {
            // The limit of 3 keeps commas inside the result content intact: "100,42,a,b" splits
            // into "100", "42" and "a,b". Code "100" means success with that content and "102"
            // means failure. Any other code leaves the entry in the map.
            String[] params = payload.split(",", 3);
            String retcode = params[0];
            long fileId = Long.parseLong(params[1]);
            FileCallbackInterFace fileCallBack = fileBackMap.get(fileId);
            if ("100".equals(retcode)) {
                fileBackMap.remove(fileId);
                fileCallBack.success(params[2]);
            } else if ("102".equals(retcode)) {
                fileBackMap.remove(fileId);
                fileCallBack.fail();
            }
        }
    }

    /**
     * 上传文件
     * filepath : 文件完整路径
     */
    public static void AtUploadFile(long guid, String filepath, FileCallbackInterFace fileback) {
        // The caller's guid becomes the file id that progress and result payloads carry back. It
        // is registered before the upload starts so that early progress finds it.
        fileBackMap.put(guid, fileback);
        FileUpload.AtUploadFile(guid + "", filepath, 2, PhoneApplication.getInstance().file_url, 0, 0);
    }

    /**
     * 上传日志
     * filepath : 文件完整路径
     */
    public static void AtLogUploadFile(String filepath, FileCallbackInterFace fileback) {
        // Log uploads create their own guid instead of taking one from the caller.
        long guid = PhoneApplication.getInstance().getGuid();
        fileBackMap.put(guid, fileback);
        FileUpload.AtLogUploadFile(guid + "", filepath, 2, 5, PhoneApplication.getInstance().log_url, 0);
    }

    /**
     * SDK文件目录回调接口方法
     *
     * 1.getAppFilePath：获取应用文件目录
     * 2.createAppFileDir：创建目录
     */
    @Override
    public String getAppFilePath() {
        // devEnv 1 writes to the "test2" cache subdirectory and any other value to "online2",
        // which keeps the environments' files apart.
        if (PhoneApplication.getInstance().devEnv == 1) {
            return PhoneApplication.getInstance().getCacheDir().getAbsolutePath() + "/test2";
        } else {
            return PhoneApplication.getInstance().getCacheDir().getAbsolutePath() + "/online2";
        }
    }

    @Override
    public boolean createAppFileDir(String filePath) {
        // Returns true if the path already exists, even as a plain file. Otherwise it returns the
        // result of mkdirs, which also creates missing parents.
        File dir = new File(filePath);
        if (dir.exists()) {
            return true;
        }
        return dir.mkdirs();
    }

    @Override
    public boolean onWritelog(String log) {
        return false;
    }

    /**
     * 返回客户端版本信息
     */
    @Override
    public int getClientVersion() {
        return 0;
    }

    @Override
    public void onHttpRequestResult(int guid, int errcode, String response) {

    }
}
