/*
 * Sends feedback and account-profile updates through AtNetSdkServiceStub.lksudprequest, using a
 * lazily created shared instance. Both methods add the current uid to the request, then parse the
 * raw JSON reply themselves. A "code" of 0 counts as success; any other code shows the server's
 * "msg" or a fallback toast. Parse errors show R.string.json_error and are reported with Bugly's
 * CrashReport.postCatchedException. setFeedback drives an AlertDialog and the Activity directly,
 * while setAccounts reports to the nested CallBack interface.
 */
package com.id10000.jdd.udp;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.common.URI;
import com.id10000.marketing.frame.jni.AtNetSdkServiceStub;
import com.id10000.marketing.frame.jni.inface.UDPCallbackInterFace;
import com.id10000.marketing.frame.jni.util.RequestParams;
import com.tencent.bugly.crashreport.CrashReport;

import org.json.JSONObject;

public class SddUdp {

    /**
     * Shared instance, built on the first getInstance() call.
     */
    public static SddUdp udp;

    public static SddUdp getInstance(){
        if(udp == null){
            udp = new SddUdp();
        }
        return udp;
    }

    //意见反馈
    public long setFeedback(final Activity activity, final AlertDialog dialog, String content, String pic, int type) {
        // uid comes from StringUtils.getUid() rather than from the caller.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", StringUtils.getUid());
        params.addQueryStringParameter("content", content);
        // pic is added only when non-empty, so text-only feedback carries no pic key.
        if(StringUtils.isNotEmpty(pic))
            params.addQueryStringParameter("pic", pic);
        // ctype is always sent as 2, whatever the caller passes; only type varies per call.
        params.addQueryStringParameter("ctype", 2);
        params.addQueryStringParameter("type", type);

        long result = AtNetSdkServiceStub.lksudprequest(params, URI.Address.setFeedback, new UDPCallbackInterFace() {

            @Override
            public void success(String string) {
                // The dialog is dismissed before parsing, so it closes on every success reply,
                // including error codes and malformed JSON.
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(string);
                    int code = object.getInt("code");
                    if (code == 0) {
                        // On code 0 the Activity is finished first and the toast is shown
                        // afterwards.
                        activity.finish();
                        UIUtil.toastByText("提交成功");
                    }else {
                        // If "msg" is missing, getString throws and control jumps to the catch
                        // block, giving the json_error toast instead of the "提交失败" fallback.
                        String str = object.getString("msg");

                        if (StringUtils.isNotEmpty(str)) {
                            UIUtil.toastByText(str.trim());
                        } else {
                            UIUtil.toastByText("提交失败");
                        }
                    }
                } catch (Exception e) {
                    // A malformed or unexpected reply is logged, shown as json_error, and reported
                    // to the crash reporter; the Activity stays open.
                    e.printStackTrace();
                    UIUtil.toastById(R.string.json_error);
                    CrashReport.postCatchedException(e);
                }
            }

            @Override
            public void fail() {
                // A transport failure also closes the dialog but shows R.string.netexc and leaves
                // the Activity open.
                dialog.dismiss();
                UIUtil.toastById(R.string.netexc);
            }
        });

        return result;
    }

    //修改昵称 头像
    public long setAccounts(Activity activity, String nickname, String avatarurl, boolean menuShow, final CallBack callBack){
        // nickname and avatarurl are each sent only when non-empty, so the same call can update
        // either field alone or both.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", StringUtils.getUid());
        if (StringUtils.isNotEmpty(nickname))
            params.addQueryStringParameter("nickname", nickname);
        if (StringUtils.isNotEmpty(avatarurl))
            params.addQueryStringParameter("avatarurl", avatarurl);
        Log.e("setAccounts", String.valueOf(avatarurl));

        // menuShow and activity are handed to the stub unchanged and are not used elsewhere in
        // this method.
        long result = AtNetSdkServiceStub.lksudprequest(params, URI.Address.setAccounts , menuShow, activity, new UDPCallbackInterFace() {

            @Override
            public void success(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    int code = object.getInt("code");
                    // onSuccess runs only for code 0, after the success toast.
                    if (code == 0) {
                        UIUtil.toastByText("修改成功");
                        callBack.onSuccess();
                    }else {
                        String str = object.getString("msg");
                        if (StringUtils.isNotEmpty(str)) {
                            UIUtil.toastByText(str.trim());
                        } else {
                            UIUtil.toastByText("修改失败");
                        }
                        // Every non-zero code ends with onFail, whether the server message or the
                        // fallback text was shown.
                        callBack.onFail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors also end in onFail, so the caller receives exactly one of
                    // onSuccess or onFail for each reply.
                    UIUtil.toastById(R.string.json_error);
                    callBack.onFail();
                    CrashReport.postCatchedException(e);
                }
            }

            @Override
            public void fail() {
                // A transport failure calls onFail with no toast; any message to the user is up to
                // the caller.
                callBack.onFail();
            }
        });

        return result;
    }
    /**
     * Result callback for setAccounts. It carries no data: onSuccess means the server returned
     * code 0, and onFail covers every other outcome.
     */
    public interface CallBack{
        void onSuccess();
        void onFail();
    }
}
