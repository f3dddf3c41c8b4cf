/*
 * Completes requests that ReqUdp registered under a guid. Native code calls cmdInterface with that
 * guid, a state and a string payload; the work moves to the UI thread, where the stored listener
 * and dialog are looked up. The JSON is parsed and the listener is told of success or failure,
 * then both map entries for the guid are removed.
 */
package org.solsalin.callback;

import android.app.AlertDialog;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.udp.LoginUdp;
import com.id10000.jdd.udp.result.HttpResult;

import org.solsalin.ReqClient;
import org.solsalin.inface.RetrofitListener;
import org.solsalin.udp.ReqUdp;

import timber.log.Timber;

public class UdpCallBack {
    public static UdpCallBack udpCallBack;
    /**
     * Created lazily on the first call and reused after that.
     */
    public static UdpCallBack getInstance(){
        if(udpCallBack==null) udpCallBack=new UdpCallBack();
        return udpCallBack;
    }
    //回调的guid
    public void cmdInterface(long guid,int state,String strParam){
        PhoneApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both lookups run on the UI thread, after the native callback has returned.
                RetrofitListener retrofitListener= ReqUdp.getBackMap(guid);
                AlertDialog dialog = ReqUdp.dialogMap.get(guid);
                if(retrofitListener!=null) {
                    // RET_OK means a reply arrived. Its JSON is parsed into the listener's type,
                    // and the body code then decides success or failure.
                    if(state==ReqClient.RET_OK) {
                        Timber.e("请求成功:"+guid+":"+strParam);
                        HttpResult baseResult = StringUtils.fromJsonToJava(strParam, retrofitListener.type);
                        baseResult.setJson(strParam);
                        // A toast appears only when a dialog was registered, the code is nonzero
                        // and the message is non-empty.
                        if(dialog!=null&&baseResult.getCode()!=0&&StringUtils.isNotEmpty(baseResult.getMsg())) UIUtil.toastByText(baseResult.getMsg());
                        if (baseResult.getCode() == 0) {
                            retrofitListener.onSuccess(baseResult);
                        } else if(baseResult.getCode()==110111){
                            LoginUdp.getInstance().signOut(null);
                            retrofitListener.onFailure(baseResult.getMsg());
                            retrofitListener.onFailure(baseResult.getCode(), baseResult);
                        }else {
                            retrofitListener.onFailure(baseResult.getMsg());
                            retrofitListener.onFailure(baseResult.getCode(), baseResult);
                        }
                    }else{
                        Timber.e("请求失败:"+guid+":"+"网络请求失败，请重试"+"code:"+state);
                        // Any state other than RET_OK is reported as a network error, with that
                        // state passed as the code.
                        if(dialog!=null) UIUtil.toastById(R.string.netexc);
                        retrofitListener.onFailure("网络请求失败，请重试");
                        retrofitListener.onFailure(state,"网络请求失败，请重试");
                    }
                }
                // Cleanup runs even when no listener was found, so every guid's entries are
                // removed once its reply arrives.
                ReqUdp.deleteDialogMap(guid,true);
                ReqUdp.deleteBackMap(guid);
            }
        });

    }
}
