/*
 * Parses the header of interface and config replies and delivers the result to the request's
 * callback on the UI thread. The header has the form "state,guid,type,rest". State 0 passes the
 * body to success, and any other state calls both fail overloads with that state. The loading
 * dialog and the callback entry are cleared either way, and getInstance creates the single
 * instance lazily.
 */
package com.id10000.marketing.frame.jni.callback;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.frame.common.URI;
import com.id10000.marketing.frame.jni.AtNetSdkServiceStub;
import com.id10000.marketing.frame.jni.inface.UDPCallbackInterFace;

import timber.log.Timber;

public class UdpCallBack {
    public static UdpCallBack udpCallBack;

    public static UdpCallBack getInstance() {
        if (udpCallBack == null) {
            udpCallBack = new UdpCallBack();
        }
        return udpCallBack;
    }

    /**
     * 按逗号把strParam分割为4段，最后一段取剩余全部内容
     *
     * @param strParam
     * @return String[] 0 - 状态;1 - guid;2 - 类型;3 - 其余内容
     */
    private String[] getSplitParam(String strParam) {
        // Trace for "0,123,5,x": the result is "0", "123", "5" and "x". For "0,123,5", the third
        // slot has no closing comma and stays null, while "5" falls into the last slot. A header
        // therefore needs at least three commas for the type to be read.
        String[] param = new String[4];
        int start = 0;
        for (int i = 0; i < param.length; i++) {
            if (i == param.length - 1) {
                if (start < strParam.length()) {
                    param[i] = strParam.substring(start, strParam.length());
                }
            } else {
                int end = strParam.indexOf(",", start);
                if (end != -1) {
                    param[i] = strParam.substring(start, end);
                    start = end + 1;
                }
            }
        }
        return param;
    }

    public void cmdInterface(String val,String strParams) {
        String[] params = getSplitParam(val);
        // A null or non-numeric field throws here, before anything is posted, so the callback and
        // its dialog stay registered.
        final int state = Integer.parseInt(params[0]);
        final long guid = Long.parseLong(params[1]);
        final int type = Integer.parseInt(params[2]);
        final String paramStr = strParams;
        PhoneApplication.getInstance().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                UDPCallbackInterFace callback = AtNetSdkServiceStub.getBackMap(guid);
                // The dialog is closed through cancel() even when no callback is found, so the
                // cancel listener set in lksudprequest runs as well.
                AtNetSdkServiceStub.deleteDialogMap(guid, true);
                if (callback != null) {
                    if (state == 0) {
                        // An exception thrown inside success is caught, so the removal at the end
                        // still happens.
                        try {
                            callback.success(paramStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        callback.fail();
                        callback.fail(state, "");
                        Timber.e("请求失败：" + guid);
                        try {
                            URI.Address.getAddress(type);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Removed after either branch, so each guid's callback fires at most once through
                // this path.
                AtNetSdkServiceStub.deleteBackMap(guid);
            }
        });
    }

}
