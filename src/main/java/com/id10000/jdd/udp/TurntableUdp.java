/*
 * Sends turntable and task requests through ReqUdp.lksudprequest, passing a Gson TypeToken so each
 * reply is deserialized into an HttpResult of a specific result type. turntable acts on its result
 * itself: it either loads a background image with Glide before showing the turntable dialog or
 * updates MainFragment. The other methods forward getData() and failure messages unchanged to the
 * caller's HttpCallBack. Every method except turntable also passes the activity to lksudprequest,
 * and one lazily created instance is shared through get().
 */
package com.id10000.jdd.udp;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.reflect.TypeToken;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.frame.dialog.DialogNewUtils;
import com.id10000.jdd.udp.result.ActReceiveResult;
import com.id10000.jdd.udp.result.HttpResult;
import com.id10000.jdd.udp.result.ShareParamResult;
import com.id10000.jdd.udp.result.TurntableResult;
import com.id10000.jdd.ui.MainActivity;
import com.id10000.jdd.ui.newversion.main.MainFragment;

import org.solsalin.inface.HttpCallBack;
import org.solsalin.inface.RetrofitListener;
import org.solsalin.udp.ReqUdp;
import org.solsalin.util.Method;
import org.solsalin.util.RequestParams;

public class TurntableUdp {
    /**
     * Shared instance, created on the first get() call and reused after that.
     */
    public static TurntableUdp udp;

    public static TurntableUdp get() {
        if (udp == null) {
            udp = new TurntableUdp();
        }
        return udp;
    }

    //转盘接口
    public long turntable(String baidu_id, MainActivity activity) {
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("baidu_id", baidu_id);
        // Returns the request id from lksudprequest; unlike the other methods here, no activity is
        // passed to the request call.
        return ReqUdp.lksudprequest(requestParams, Method.turntable
                , new TypeToken<HttpResult<TurntableResult>>() {
                }.getType()
                , new RetrofitListener<HttpResult<TurntableResult>>() {

                    @Override
                    public void onSuccess(HttpResult<TurntableResult> turntableResultHttpResult) {
                        TurntableResult result = turntableResultHttpResult.getData();
                        // dis_type picks the action: 1 shows the turntable, 2 updates the home
                        // page target, and any other value does nothing.
                        if (result.dis_type == 1) { //弹出转盘
                            // Glide.with rejects a destroyed activity, so the check must come
                            // before the load is started.
                            if (activity.isDestroyed()) {
                                return;
                            }
                            // The loaded Drawable is not passed on; bigTurntable receives the
                            // result object, so the image load only decides when the dialog
                            // appears.
                            Glide.with(activity)
                                    .asDrawable()
                                    .load(result.turntable.turntable_bg_img)
                                    .into(new SimpleTarget<Drawable>() {
                                        @Override
                                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

                                            DialogNewUtils dialogNewUtils = new DialogNewUtils();
                                            dialogNewUtils.bigTurntable(baidu_id, result, activity);
                                        }

                                        @Override
                                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                            super.onLoadFailed(errorDrawable);
                                            Log.e("infoDialog_fail", "--fail--");
                                        }
                                    });
                        } else if (result.dis_type == 2) { //刷新主页各种数据中心
                            MainFragment mainFragment = activity.getMainFragment();
                            // A null fragment is skipped, so the target amount is dropped rather
                            // than stored for later.
                            if (mainFragment != null) {
                                mainFragment.setTargetamount(result.target_amount, result.jump_url);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String err_msg) {

                    }
                });
    }

    /**
     * 领做任务
     *
     * @param baidu_id     百度帐号id
     * @param taskid       首页id 请求任务列表时id
     * @param activity
     * @param httpCallBack
     * @return
     */
    public long actReceive(String baidu_id, long taskid, MainActivity activity, HttpCallBack httpCallBack) {
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("baidu_id", baidu_id);
        // The server expects the task id under the key act_id.
        requestParams.addQueryStringParameter("act_id", taskid);
        return ReqUdp.lksudprequest(requestParams, Method.actReceive, activity
                , new TypeToken<HttpResult<ActReceiveResult>>() {
                }.getType()
                , new RetrofitListener<HttpResult<ActReceiveResult>>() {

                    @Override
                    public void onSuccess(HttpResult<ActReceiveResult> actReceiveResultHttpResult) {
                        // Only the data payload is forwarded; any other fields of the HttpResult
                        // wrapper are not passed to the caller.
                        httpCallBack.onSuccess(actReceiveResultHttpResult.getData());
                    }

                    @Override
                    public void onFailure(String err_msg) {
                        httpCallBack.onFailure(err_msg);
                    }
                });
    }

    /**
     * 分享任务中 获取分享参数
     *
     * @param receive_task_id 任务id
     * @return
     */
    public long getShareParam(long receive_task_id, Activity activity, HttpCallBack httpCallBack) {
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("receive_task_id", receive_task_id);
        // The reply is parsed as ShareParamResult, which is the only difference from the other
        // forwarding methods.
        return ReqUdp.lksudprequest(requestParams, Method.getShareParam, activity
                , new TypeToken<HttpResult<ShareParamResult>>() {
                }.getType()
                , new RetrofitListener<HttpResult<ShareParamResult>>() {

                    @Override
                    public void onSuccess(HttpResult<ShareParamResult> actReceiveResultHttpResult) {
                        httpCallBack.onSuccess(actReceiveResultHttpResult.getData());
                    }

                    @Override
                    public void onFailure(String err_msg) {
                        httpCallBack.onFailure(err_msg);
                    }
                });
    }

    /**
     * 分享任务中 完成后领取奖励
     *
     * @param baidu_id        百度账号
     * @param receive_task_id id
     * @param shareUrl        url
     * @param ac              页面:navicat标题
     * @return
     */

    public long shareReward(String baidu_id, long receive_task_id, String shareUrl, String ac, Activity activity, HttpCallBack httpCallBack) {
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("baidu_id", baidu_id);
        requestParams.addQueryStringParameter("receive_task_id", receive_task_id);
        requestParams.addQueryStringParameter("share_url", shareUrl);
        // dev_unique_id is filled from the application's getMac value and sent with each reward
        // request.
        requestParams.addQueryStringParameter("dev_unique_id", PhoneApplication.getInstance().getMac());
        requestParams.addQueryStringParameter("ac", ac);
        return ReqUdp.lksudprequest(requestParams, Method.shareReward, activity
                , new TypeToken<HttpResult<ActReceiveResult>>() {
                }.getType()
                , new RetrofitListener<HttpResult<ActReceiveResult>>() {

                    @Override
                    public void onSuccess(HttpResult<ActReceiveResult> actReceiveResultHttpResult) {
                        httpCallBack.onSuccess(actReceiveResultHttpResult.getData());
                    }

                    @Override
                    public void onFailure(String err_msg) {
                        httpCallBack.onFailure(err_msg);
                    }
                });
    }


    /**
     * 领取任务  延时到每日   本月有限
     *
     * @param receive_id      领取id
     * @param activity
     * @param httpCallBack
     * @return
     */
    public long delayMyTask(long receive_id, Activity activity, HttpCallBack httpCallBack) {
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("receive_id", receive_id);
        // The reply is again parsed as ActReceiveResult, so callers receive the same data type as
        // when claiming a task.
        return ReqUdp.lksudprequest(requestParams, Method.delayMyTask, activity
                , new TypeToken<HttpResult<ActReceiveResult>>() {
                }.getType()
                , new RetrofitListener<HttpResult<ActReceiveResult>>() {

                    @Override
                    public void onSuccess(HttpResult<ActReceiveResult> actReceiveResultHttpResult) {
                        httpCallBack.onSuccess(actReceiveResultHttpResult.getData());
                    }

                    @Override
                    public void onFailure(String err_msg) {
                        httpCallBack.onFailure(err_msg);
                    }
                });
    }
}
