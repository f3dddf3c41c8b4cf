/*
 * Sends each SDK message to a handler chosen by its command. Interface and config replies go to
 * UdpCallBack, and notifications go to a NoticeResp that is created on first use. Login and logout
 * results are posted as Messages to a Handler on the main looper, whose do* methods run the
 * matching callback via runOnUiThread. Those callbacks are looked up in AtNetSdkServiceStub's
 * backMap under a command constant instead of a guid: CMD_LOGINNEW for all three login outcomes
 * and CMD_LOGOUT for logout. getInstance creates the single shared instance lazily, without
 * locking.
 */
package com.id10000.marketing.frame.jni.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.marketing.frame.jni.AtNetSdkServiceStub;
import com.id10000.marketing.frame.jni.entity.MsgRecieve;
import com.id10000.marketing.frame.jni.inface.UDPCallbackInterFace;
import com.id10000.marketing.frame.jni.resp.NoticeResp;

public class LiblksjniCallBack {
    public static LiblksjniCallBack jniCallBack;
    /**
     * Lock for handleMessage. The handler runs on the main looper, so it is taken from the main
     * thread.
     */
    private Object object = new Object();
    /**
     * Created on the first notification and reused for every later one.
     */
    private NoticeResp response;
    private boolean log_notice = true;

    public static LiblksjniCallBack getInstance() {
        if (jniCallBack == null) {
            jniCallBack = new LiblksjniCallBack();
        }
        return jniCallBack;
    }

    public void callBack(MsgRecieve msgRecieve) {
        // The catch-all means a message that fails to parse or dispatch only ends its own
        // handling.
        try {
            int cmd = msgRecieve.cmd;
            long tick = System.currentTimeMillis();
            switch (cmd) {
                case AtNetSdkServiceStub.CMD_LOGINSUCCESS:
                    loginsuccess(msgRecieve.strParam);
                    break;
                case AtNetSdkServiceStub.CMD_LOGINFAIL:
                    loginfail(msgRecieve.strParam);
                    break;
                case AtNetSdkServiceStub.CMD_LOGINTIMEOUT:
                    logintimeout(msgRecieve.strParam);
                    break;
                // The plain login command is handled exactly like a login success.
                case AtNetSdkServiceStub.CMD_LOGINNEW:
                    loginsuccess(msgRecieve.strParam);
                    break;
                case AtNetSdkServiceStub.CMD_INTERFACE: {//接口
                    // When devEnv is 2, only the header is logged. Other environments also log the
                    // body.
                    if(PhoneApplication.getInstance().devEnv == 2) {
                        Log.e("接口请求返回", cmd + "," + msgRecieve.val);
                    }else{
                        Log.e("接口请求返回", cmd + "," + msgRecieve.val + "," + msgRecieve.strParam);
                    }
                    UdpCallBack.getInstance().cmdInterface(msgRecieve.val,msgRecieve.strParam) ;
                    break;
                }
                case AtNetSdkServiceStub.CMD_LOGOUT: {//退出
                    // Logout is forwarded only when strParam is non-empty. Otherwise the
                    // CMD_LOGOUT callback stays registered.
                    if (StringUtils.isNotEmpty(msgRecieve.strParam)) {
                        logout(msgRecieve.strParam);
                    }
                    break;
                }
                case AtNetSdkServiceStub.CMD_CONFIG: {//配置
                    if(PhoneApplication.getInstance().devEnv == 2) {
                        Log.e("配置请求返回", cmd + "," + msgRecieve.val);
                    }else{
                        Log.e("配置请求返回", cmd + "," + msgRecieve.val + "," + msgRecieve.strParam);
                    }
                    // Config replies take the same path as interface replies, so val must carry
                    // the same status,guid,type header.
                    UdpCallBack.getInstance().cmdInterface(msgRecieve.val,msgRecieve.strParam) ;
                    break;
                }
                case AtNetSdkServiceStub.CMD_NOTIFYNEW: {//通知信息
                    Log.e("通知内容返回", cmd + "," + msgRecieve.val + "," + msgRecieve.strParam);
                    if(response == null){
                        response = new NoticeResp(PhoneApplication.getInstance());
                    }
                    response.httpCallBack(msgRecieve.strParam);
                    break;
                }
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public Handler LiblksjniHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            synchronized (object) {
                try {
                    String jsonString = "";
                    switch (msg.what) {
                        case AtNetSdkServiceStub.CMD_LOGINSUCCESS:
                            // obj is the String that the login and logout helpers below passed to
                            // obtainMessage.
                            jsonString = (String) msg.obj;
                            doLoginSuccess(jsonString);
                            break;
                        case AtNetSdkServiceStub.CMD_LOGINFAIL:
                            jsonString = (String) msg.obj;
                            doLoginFail(jsonString);
                            break;
                        case AtNetSdkServiceStub.CMD_LOGINTIMEOUT:
                            jsonString = (String) msg.obj;
                            doLoginTimeout(jsonString);
                            break;
                        case AtNetSdkServiceStub.CMD_LOGOUT:
                            jsonString = (String) msg.obj;
                            doLogout(jsonString);
                            break;
                        case AtNetSdkServiceStub.CMD_SENDMSGRESP:
                            jsonString = (String) msg.obj;
                            break;
                        case AtNetSdkServiceStub.CMD_SENDMSG:
                            break;
                        case AtNetSdkServiceStub.CMD_UPLOAD_PROGESS://上传进度
                            jsonString = (String) msg.obj;
                            break;
                        case AtNetSdkServiceStub.CMD_UPLOAD_RESULT://上传结果返回
                            jsonString = (String) msg.obj;
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    private void loginsuccess(String memberid) {
        // Sends the value to the main-looper handler as Message.obj, which moves the work off the
        // SDK's executor thread.
        LiblksjniHandler.obtainMessage(AtNetSdkServiceStub.CMD_LOGINSUCCESS, memberid).sendToTarget();
    }

    private void loginfail(String reason) {
        LiblksjniHandler.obtainMessage(AtNetSdkServiceStub.CMD_LOGINFAIL, reason).sendToTarget();
    }

    private void logintimeout(String timestr) {
        LiblksjniHandler.obtainMessage(AtNetSdkServiceStub.CMD_LOGINTIMEOUT, timestr).sendToTarget();
    }

    private void logout(String reason) {
        LiblksjniHandler.obtainMessage(AtNetSdkServiceStub.CMD_LOGOUT, reason).sendToTarget();
    }


    private void doLoginSuccess(final String memberid) {
        PhoneApplication.getInstance().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The lookup key is the constant CMD_LOGINNEW, not a guid. The entry is deleted
                // whether or not it was found, so a single login result uses up that registration.
                UDPCallbackInterFace clientInterface = AtNetSdkServiceStub.getBackMap(AtNetSdkServiceStub.CMD_LOGINNEW);
                if (clientInterface != null) {
                    clientInterface.success(memberid);
                }
                AtNetSdkServiceStub.deleteBackMap(AtNetSdkServiceStub.CMD_LOGINNEW);
            }
        });

    }

    private void doLoginFail(final String reason) {
        PhoneApplication.getInstance().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                UDPCallbackInterFace clientInterface = AtNetSdkServiceStub.getBackMap(AtNetSdkServiceStub.CMD_LOGINNEW);
                if (clientInterface != null) {
                    clientInterface.fail();
                }
                AtNetSdkServiceStub.deleteBackMap(AtNetSdkServiceStub.CMD_LOGINNEW);
            }
        });

    }

    private void doLoginTimeout(final String timestr) {
        PhoneApplication.getInstance().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // A timeout is reported through the same plain fail() as a failed login, so
                // callers cannot tell the two apart.
                UDPCallbackInterFace clientInterface = AtNetSdkServiceStub.getBackMap(AtNetSdkServiceStub.CMD_LOGINNEW);
                if (clientInterface != null) {
                    clientInterface.fail();
                }
                AtNetSdkServiceStub.deleteBackMap(AtNetSdkServiceStub.CMD_LOGINNEW);
            }
        });

    }

    /**
     * 退出登录
     */
    private void doLogout(final String strParam) {
        PhoneApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UDPCallbackInterFace clientInterface = AtNetSdkServiceStub.getBackMap(AtNetSdkServiceStub.CMD_LOGOUT);
                if (clientInterface != null) {
                    // Only the exact text "success" leads to success(). Any other non-empty reason
                    // goes to fail().
                    if (strParam.equals("success")) {
                        clientInterface.success(strParam);
                    } else {
                        clientInterface.fail();
                    }
                }
                AtNetSdkServiceStub.deleteBackMap(AtNetSdkServiceStub.CMD_LOGOUT);
            }
        });
    }
}
