/*
 * Shows one task's details and drives starting and submitting it. The task id comes from the
 * launching intent; initRequest asks ZddUdp for the detail, which returns through updateView to
 * fill a list header and the step list, or through requestFail to show a retry placeholder.
 * taskInfoModel holds the latest detail and is patched by taskStart, and startClick reads its
 * apply id to choose between requesting a start, opening the target address and showing an
 * instruction dialog. Submitting opens ZddTaskSubmitActivity, and a successful result from it
 * closes this screen.
 */
package com.id10000.jdd.ui.newversion.zdd;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.common.zxing.decode.BitmapDecoder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.id10000.jdd.R;
import com.id10000.jdd.adapter.zdd.ZddTaskAdapter;
import com.id10000.jdd.frame.common.BaseInterface;
import com.id10000.jdd.frame.common.DateUtil;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.dialog.DialogUtils;
import com.id10000.jdd.frame.glide.GlideRequestOptions;
import com.id10000.jdd.frame.ui.PreRefreshLayout;
import com.id10000.jdd.udp.ZddUdp;
import com.id10000.jdd.ui.BaseActivity;
import com.id10000.jdd.ui.newversion.zdd.model.TaskInfoModel;
import com.id10000.jdd.ui.newversion.zdd.model.TaskStepModel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务详情
 */
public class ZddTaskActivity extends BaseActivity implements BaseInterface {
    @BindView(R.id.refreshLayout)
    PreRefreshLayout refreshLayout;
    @BindView(R.id.lv_list)//内容listView
    public ListView lv_list;

    /**
     * These header views are found by hand in initView from the inflated header layout, not bound
     * by annotation.
     */
    ImageView iv_logo;
    TextView tv_task_name;
    private TextView tv_price;
    private ImageView iv_star1, iv_star2, iv_star3, iv_star4, iv_star5;
    TextView tv_audit_time, tv_finish_num, tv_total, tv_description;
    private LinearLayout ll_video;
    private ImageView iv_video_url;
    private TextView tv_live_url;
    private List<TaskStepModel> list = new ArrayList<>();
    private ZddTaskAdapter adapter;
    @BindView(R.id.rl_placeholder)
    RelativeLayout rl_placeholder;
    @BindView(R.id.tv_retry)
    TextView tv_retry;
    @BindView(R.id.rl_preloading)
    RelativeLayout rl_preloading;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    @BindView(R.id.ll_start_task)
    LinearLayout ll_start_task;
    @BindView(R.id.tv_start_task)
    TextView tv_start_task;
    @BindView(R.id.tv_task_time)
    TextView tv_task_time;

    /**
     * Read once in init from the intent and used for every detail and start request.
     */
    private long task_id;
    /**
     * Latest task state: replaced by updateView, patched by taskStart, and passed to the submit
     * screen.
     */
    private TaskInfoModel taskInfoModel = new TaskInfoModel();
    /**
     * Written by the decode thread and then read inside a runnable posted to the UI thread.
     */
    private Result result = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zdd_task);
        init();
        initView();
        initData();
        initListener();
        initRequest();
    }

    @Override
    public void init() {
        // Requires the launching intent to carry a TaskInfoModel under "taskInfoModel"; only its
        // task id is kept, and the rest arrives with the detail request.
        TaskInfoModel model = (TaskInfoModel) getIntent().getSerializableExtra("taskInfoModel");
        task_id = model.getTask_id();
    }

    @Override
    public void initView() {
        refreshLayout.setEnableLoadMore(false);//关闭上拉加载更多
        tv_top_title.setText("任务详情");

        // Inflated with no parent and added as a list header so it scrolls with the steps; this
        // happens before initData sets the adapter.
        View headerView = LayoutInflater.from(activity).inflate(R.layout.layout_zdd_task, null);
        iv_logo = headerView.findViewById(R.id.iv_logo);
        tv_task_name = headerView.findViewById(R.id.tv_task_name);
        tv_price = headerView.findViewById(R.id.tv_price);
        UIUtil.setTextFont(tv_price);
        tv_price.getPaint().setFakeBoldText(true);

        iv_star1 = headerView.findViewById(R.id.iv_star1);
        iv_star2 = headerView.findViewById(R.id.iv_star2);
        iv_star3 = headerView.findViewById(R.id.iv_star3);
        iv_star4 = headerView.findViewById(R.id.iv_star4);
        iv_star5 = headerView.findViewById(R.id.iv_star5);
        tv_audit_time = headerView.findViewById(R.id.tv_audit_time);
        tv_finish_num = headerView.findViewById(R.id.tv_finish_num);
        tv_total = headerView.findViewById(R.id.tv_total);
        tv_description = headerView.findViewById(R.id.tv_description);
        ll_video = headerView.findViewById(R.id.ll_video);
        iv_video_url = headerView.findViewById(R.id.iv_video_url);
        tv_live_url = headerView.findViewById(R.id.tv_live_url);
        lv_list.addHeaderView(headerView);
    }

    @Override
    public void initData() {
        adapter = new ZddTaskAdapter(activity, list);
        lv_list.setAdapter(adapter);
    }

    public void updateView(TaskInfoModel task_model) {
        // Ends the refresh animation, stores the new model, and swaps the loading and placeholder
        // layers for the bottom action bar.
        refreshLayout.finishRefresh();
        this.taskInfoModel = task_model;

        ll_bottom.setVisibility(View.VISIBLE);
        rl_preloading.setVisibility(View.GONE);
        rl_placeholder.setVisibility(View.GONE);
        tv_task_name.setText(task_model.getTask_name());
        tv_price.setText(StringUtils.getPrice(task_model.getReward()));
        Glide.with(activity).load(task_model.getTask_logo()).apply(GlideRequestOptions.getRequestOptionsByRadius(3, activity)).into(iv_logo);
        UIUtil.evaluateImageView(task_model.getStar(), iv_star1, iv_star2, iv_star3, iv_star4, iv_star5);

        // Each count is wrapped in strong tags so only the number renders bold.
        tv_audit_time.setText(Html.fromHtml("<strong>" + task_model.getAudit_day() + "</strong>天内审核"));
        tv_finish_num.setText(Html.fromHtml("<strong>" + task_model.getFinish_num() + "</strong>人已赚"));
        tv_total.setText(Html.fromHtml("剩余<strong>" + task_model.getCando_num() + "</strong>个名额"));

        tv_description.setText(task_model.getDescription());

        // The video block is hidden only when both addresses are empty; otherwise each part shows
        // on its own. For example, an empty video address with a live address "x" shows the block
        // without the image and with the text 直播地址:x.
        if (!StringUtils.isNotEmpty(task_model.getVideo_url()) && !StringUtils.isNotEmpty(task_model.getLive_url())) {
            ll_video.setVisibility(View.GONE);
        } else {
            ll_video.setVisibility(View.VISIBLE);
            if (StringUtils.isNotEmpty(task_model.getVideo_url())) {
                iv_video_url.setVisibility(View.VISIBLE);
            } else {
                iv_video_url.setVisibility(View.GONE);
            }

            if (StringUtils.isNotEmpty(task_model.getLive_url())) {
                tv_live_url.setVisibility(View.VISIBLE);
                tv_live_url.setText("直播地址:" + task_model.getLive_url());
            } else {
                tv_live_url.setVisibility(View.GONE);
            }
        }

        // The adapter receives the model's own step list, not the activity's list field.
        adapter.setList(task_model.getOperational_steps());
        adapter.notifyDataSetChanged();

        // Decode the first step image; if it holds a QR code, hand it to the adapter
        if (task_model.getOperational_steps().size() > 0) {
            if (StringUtils.isNotEmpty(task_model.getOperational_steps().get(0).getImg())) {
                Glide.with(activity).asBitmap().load(task_model.getOperational_steps().get(0).getImg())
                        .apply(GlideRequestOptions.getRequestOptionsByRadius(3, activity)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull final Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        // Decoding runs on a new thread to keep it off the main thread; the
                        // outcome is applied through lv_list.post so the adapter is changed on the
                        // UI thread.
                        Runnable decodeTask = new Runnable() {
                            @Override
                            public void run() {
                                BitmapDecoder decoder = new BitmapDecoder(activity);
                                result = decoder.getRawResult(bitmap);
                                // If the screen is closing by the time decoding ends, the adapter
                                // is not updated.
                                if (isFinishing()) {
                                    return;
                                }
                                // Only a QR code is passed on; any other barcode format, or no
                                // match at all, leaves the adapter untouched.
                                if (result != null && result.getBarcodeFormat() == BarcodeFormat.QR_CODE) {
                                    lv_list.post(new Runnable() {
                                        public void run() {
                                            adapter.setResult(result);
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            }
                        };
                        new Thread(decodeTask).start();
                    }
                });
            }
        }
        // An apply id of 0 marks a task not yet started, so submitting is disabled and the button
        // reads 开始任务. Otherwise left_submit_time is multiplied by 1000 before DateUtil formats the
        // remaining time, e.g. 90 becomes 90000.
        if (task_model.getApply_id() == 0) {
            tv_submit.setEnabled(false);
            tv_start_task.setText("开始任务");
            tv_task_time.setVisibility(View.GONE);
        } else {
            tv_submit.setEnabled(true);
            tv_start_task.setText("继续任务");
            tv_task_time.setVisibility(View.VISIBLE);
            tv_task_time.setText("剩余时间: " + DateUtil.getDistanceTime((task_model.getLeft_submit_time() * 1000)));
        }
    }

    /**
     * Records the apply id, job id and deadline in taskInfoModel so that submit and later clicks
     * see them. It then updates the bottom bar the same way updateView does for a started task and
     * calls startClick, which with a non-zero applyId goes on to the target address or the
     * instruction dialog.
     */
    public void taskStart(long applyId, long job_id, long left_submit_time) {
        taskInfoModel.setApply_id(applyId);
        taskInfoModel.setJob_id(job_id);
        taskInfoModel.setLeft_submit_time(left_submit_time);

        tv_submit.setEnabled(true);
        tv_start_task.setText("继续任务");
        tv_task_time.setVisibility(View.VISIBLE);
        tv_task_time.setText("剩余时间: " + DateUtil.getDistanceTime((left_submit_time * 1000)));
        startClick();
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initRequest();
            }
        });
        tv_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches back from the failure placeholder to the loading layer before asking
                // again.
                rl_preloading.setVisibility(View.VISIBLE);
                rl_placeholder.setVisibility(View.GONE);
                initRequest();
            }
        });
        iv_video_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ZddTaskSubmitActivity.class);
                intent.putExtra("taskInfoModel", taskInfoModel);
                // Request code 1 is the one onActivityResult checks.
                startActivityForResult(intent, 1);
            }
        });
        ll_start_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startClick();
            }
        });
    }

    public void startClick() {
        // With no apply id yet, asks to start the task and passes this activity so the response
        // can be delivered back to it.
        if (taskInfoModel.getApply_id() == 0) {
            ZddUdp.getInstance().start_task(task_id, ZddTaskActivity.this);
        } else {
            // With an apply id, a non-empty target address is handed to any app that handles
            // ACTION_VIEW for it; without an address, a dialog tells the user to follow the listed
            // steps.
            if (StringUtils.isNotEmpty(taskInfoModel.getTarget_address())) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(taskInfoModel.getTarget_address());
                intent.setData(content_url);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app can open this address; stay on this screen.
                }
            } else {
                final AlertDialog dialog = DialogUtils.createAlertDialog(activity, R.layout.dialog_confirm_1);
                TextView tv_title = dialog.findViewById(R.id.tv_title);
                TextView message = dialog.findViewById(R.id.message);
                TextView tv_sure = dialog.findViewById(R.id.tv_sure);

                tv_title.setText("提示");
                message.setText("请按照操作步骤去完成任务");
                tv_sure.setText("我知道了");
                tv_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    @Override
    public void initRequest() {
        ZddUdp.getInstance().task_detail(task_id, this);
    }

    /**
     * Hides the loading layer and shows the placeholder, whose retry button reissues the request.
     */
    public void requestFail() {
        rl_preloading.setVisibility(View.GONE);
        rl_placeholder.setVisibility(View.VISIBLE);
        refreshLayout.finishRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the submit screen closes this one; any other result returns here
        // with the current state intact.
        if (resultCode == RESULT_OK && requestCode == 1) {
            finish();
        }
    }
}
