/*
 * Sends the task-module requests through AtNetSdkServiceStub.lksudprequest and routes each reply
 * back to the screen that asked for it. Every method fills a RequestParams with query values,
 * names a URI.Address endpoint and passes an anonymous UDPCallbackInterFace. On success the JSON
 * is parsed through a Gson TypeToken into an HttpResult; code 0 means the data is usable, while
 * any other code or a fail() call takes the error route. Screens reach the methods through the
 * shared instance from getInstance, and each method returns the long that lksudprequest gives
 * back.
 */
package com.id10000.jdd.udp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.common.URI;
import com.id10000.jdd.udp.result.HttpResult;
import com.id10000.jdd.udp.result.PageEntity;
import com.id10000.jdd.udp.result.ZddRankResult;
import com.id10000.jdd.ui.newversion.zdd.ZddExamineFragment;
import com.id10000.jdd.ui.newversion.zdd.ZddListFragment;
import com.id10000.jdd.ui.newversion.zdd.ZddRankActivity;
import com.id10000.jdd.ui.newversion.zdd.ZddTaskActivity;
import com.id10000.jdd.ui.newversion.zdd.ZddTaskSubmitActivity;
import com.id10000.jdd.ui.newversion.zdd.model.TaskInfoModel;
import com.id10000.marketing.frame.jni.AtNetSdkServiceStub;
import com.id10000.marketing.frame.jni.inface.UDPCallbackInterFace;
import com.id10000.marketing.frame.jni.util.RequestParams;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Zdd任务网络接口
 */
public class ZddUdp {
    /**
     * Shared instance, null until the first getInstance call creates it; later calls return the
     * same object. The class keeps no other state, so every request stands alone.
     */
    public static ZddUdp udp;
    public static ZddUdp getInstance(){
        if(udp == null){
            udp = new ZddUdp();
        }
        return udp;
    }

    /**
     * Requests one page of tasks in group type, with current=currentPage and rowCount=pageSize.
     * currentPage is final so the callback can hand it back with the data, and the fragment can
     * then pair the rows with the page it asked for.
     */
    public long task_list(long type, final long currentPage, long pageSize, final ZddListFragment fragment){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("gid", type);
        params.addQueryStringParameter("current", currentPage);
        params.addQueryStringParameter("rowCount", pageSize);
        return AtNetSdkServiceStub.lksudprequest(params, URI.Address.task_list,
                new UDPCallbackInterFace() {
                    @Override
                    public void success(String result) {
                        // The anonymous TypeToken subclass keeps the full generic type
                        // HttpResult<PageEntity<TaskInfoModel>> at runtime. A plain class literal
                        // would lose the inner types to erasure, and the parser could not build
                        // the TaskInfoModel entries.
                        Type measureType = new TypeToken<HttpResult<PageEntity<TaskInfoModel>>>() {
                        }.getType();
                        HttpResult<PageEntity<TaskInfoModel>> data = StringUtils.fromJsonToJava(result, measureType);
                        // Only code 0 counts as success. A non-zero code and a transport failure
                        // (fail below) both end in requestFail, so the fragment sees a single
                        // error path.
                        if (data.getCode() == 0) {
                            fragment.updateData(data.getData(), currentPage);
                        } else {
                            fragment.requestFail();
                        }
                    }

                    @Override
                    public void fail() {
                        fragment.requestFail();
                    }
                }
        );
    }

    /**
     * Loads one task by task_id. Code 0 passes the TaskInfoModel to updateView; any other code, or
     * fail(), calls requestFail.
     */
    public long task_detail(long task_id, final ZddTaskActivity zddTaskActivity){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("task_id", task_id);
        return AtNetSdkServiceStub.lksudprequest(params, URI.Address.task_detail,
                new UDPCallbackInterFace() {
                    @Override
                    public void success(String result) {
                        Type measureType = new TypeToken<HttpResult<TaskInfoModel>>() {
                        }.getType();
                        HttpResult<TaskInfoModel> data = StringUtils.fromJsonToJava(result, measureType);
                        if (data.getCode() == 0) {
                            zddTaskActivity.updateView(data.getData());
                        } else {
                            zddTaskActivity.requestFail();
                        }
                    }

                    @Override
                    public void fail() {
                        zddTaskActivity.requestFail();
                    }
                }
        );
    }


    /**
     * Starts task task_id through the lksudprequest overload that also takes true and the
     * activity. On code 0 the reply's apply_id, job_id and left_submit_time go to taskStart.
     * Errors are not reported to the activity; they appear as a toast with the server msg, or with
     * R.string.netexc on fail.
     */
    public long start_task(long task_id, final ZddTaskActivity activity){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("task_id", task_id);
        return AtNetSdkServiceStub.lksudprequest(params, URI.Address.start_task, true,
                activity, new UDPCallbackInterFace() {
                    @Override
                    public void success(String result) {
                        Type measureType = new TypeToken<HttpResult<TaskInfoModel>>() {
                        }.getType();
                        HttpResult<TaskInfoModel> data = StringUtils.fromJsonToJava(result, measureType);
                        if (data.getCode() == 0) {
                            TaskInfoModel info = data.getData();
                            activity.taskStart(info.getApply_id(), info.getJob_id(), info.getLeft_submit_time());
                        } else {
                            UIUtil.toastByText(data.getMsg());
                        }
                    }

                    @Override
                    public void fail() {
                        UIUtil.toastById(R.string.netexc);
                    }
                }
        );
    }

    /**
     * Submits the form for apply_id with name, phone and imgs as query values; imgs goes out as
     * one string exactly as the caller built it. The dialog is closed on every outcome: after
     * either branch of success, and first thing in fail.
     */
    public long apply_submit(long apply_id, String name, String phone, String imgs,
                             final AlertDialog dialog, final ZddTaskSubmitActivity activity){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("apply_id", apply_id);
        params.addQueryStringParameter("name", name);
        params.addQueryStringParameter("phone", phone);
        params.addQueryStringParameter("imgs", imgs);
        return AtNetSdkServiceStub.lksudprequest(params, URI.Address.apply_submit,
                new UDPCallbackInterFace() {
                    @Override
                    public void success(String result) {
                        Type measureType = new TypeToken<HttpResult<TaskInfoModel>>() {
                        }.getType();
                        HttpResult<TaskInfoModel> data = StringUtils.fromJsonToJava(result, measureType);
                        if (data.getCode() == 0) {
                            UIUtil.toastByText("任务提交成功");
                            // On success two broadcasts go out before the screen closes. One has
                            // action UserInfoBroadcast and int extra type 30, the other has
                            // ZddExamineBroadcast and type 1. Both are sent from the activity
                            // while it is still alive.
                            Intent _wifi_list_receiver = new Intent();
                            _wifi_list_receiver
                                    .setAction("com.id10000.jdd.ui.MainActivity.UserInfoBroadcast");
                            _wifi_list_receiver.putExtra("type", 30);
                            activity.sendBroadcast(_wifi_list_receiver);
                            Intent _wifi_list_receiver1 = new Intent();
                            _wifi_list_receiver1
                                    .setAction("com.id10000.jdd.ui.ZddExamineActivity.ZddExamineBroadcast");
                            _wifi_list_receiver1.putExtra("type", 1);
                            activity.sendBroadcast(_wifi_list_receiver1);
                            // setResult must come before finish so that the starting screen
                            // receives RESULT_OK in onActivityResult.
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        } else {
                            UIUtil.toastByText(data.getMsg());
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void fail() {
                        dialog.dismiss();
                        UIUtil.toastById(R.string.netexc);
                    }
                }
        );
    }

    /**
     * Uses the same paging as task_list (current, rowCount, with currentPage handed back to
     * updateData). It filters applications by the int state instead of a group id and reports to a
     * ZddExamineFragment.
     */
    public long apply_list(int state, final long currentPage, long pageSize, final ZddExamineFragment fragment){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("state", state);
        params.addQueryStringParameter("current", currentPage);
        params.addQueryStringParameter("rowCount", pageSize);
        return AtNetSdkServiceStub.lksudprequest(params, URI.Address.apply_list,
                new UDPCallbackInterFace() {
                    @Override
                    public void success(String result) {
                        Type measureType = new TypeToken<HttpResult<PageEntity<TaskInfoModel>>>() {
                        }.getType();
                        HttpResult<PageEntity<TaskInfoModel>> data = StringUtils.fromJsonToJava(result, measureType);
                        if (data.getCode() == 0) {
                            fragment.updateData(data.getData(), currentPage);
                        } else {
                            fragment.requestFail();
                        }
                    }

                    @Override
                    public void fail() {
                        fragment.requestFail();
                    }
                }
        );
    }

    /**
     * 获取排行榜
     */
    public long getMacUserRankingList(final ZddRankActivity activity){
        // Sends an empty parameter set. The reply data is a List<ZddRankResult> passed whole to
        // updateData, and a non-zero code or fail() calls requestFail.
        RequestParams params = new RequestParams();
        return AtNetSdkServiceStub.lksudprequest(params, URI.Address.getMacUserRankingList,
                new UDPCallbackInterFace() {
                    @Override
                    public void success(String result) {
                        Type measureType = new TypeToken<HttpResult<List<ZddRankResult>>>() {
                        }.getType();
                        HttpResult<List<ZddRankResult>> data = StringUtils.fromJsonToJava(result, measureType);
                        if (data.getCode() == 0) {
                            activity.updateData(data.getData());
                        } else {
                            activity.requestFail();
                        }
                    }

                    @Override
                    public void fail() {
                        activity.requestFail();
                    }
                }
        );
    }
}
