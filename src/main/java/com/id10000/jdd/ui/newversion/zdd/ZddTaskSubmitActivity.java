/*
 * Lets the user enter a name and phone number, attach one image to each example-screenshot step of
 * a task, and submit them. The TaskInfoModel arrives as the serializable extra "taskInfoModel".
 * init must run before initView and initData, because both read it. The model's
 * examples_screenshots list is shared with the adapter and is changed in place when an image comes
 * back in onActivityResult. On submit, the chosen local paths become FileEntity items that
 * PublicUdp uploads; on success, apply_submit joins their net paths and hands them to ZddUdp
 * together with the apply id, name and phone.
 */
package com.id10000.jdd.ui.newversion.zdd;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.adapter.zdd.ZddTaskImgAdapter;
import com.id10000.jdd.frame.common.BaseInterface;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.udp.ZddUdp;
import com.id10000.jdd.ui.BaseActivity;
import com.id10000.jdd.ui.newversion.zdd.model.TaskInfoModel;
import com.id10000.jdd.ui.newversion.zdd.model.TaskStepModel;

import java.util.ArrayList;
import java.util.List;

import org.solsalin.entity.FileEntity;
import org.solsalin.inface.FileCallbackInterFace;
import org.solsalin.udp.PublicUdp;

public class ZddTaskSubmitActivity extends BaseActivity implements BaseInterface {
    @BindView(R.id.lv_list)
    ListView lv_list;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.tv_submit)
    TextView tv_submit;

    private ZddTaskImgAdapter adapter;
    /**
     * Must be supplied as the "taskInfoModel" intent extra, because initView and initData
     * dereference it without a null check.
     */
    private TaskInfoModel taskInfoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zdd_task_submit);

        init();
        initView();
        initData();
        initListener();
    }

    @Override
    public void init() {
        taskInfoModel = (TaskInfoModel) getIntent().getSerializableExtra("taskInfoModel");
    }

    @Override
    public void initView() {
        tv_top_title.setText("审核提交");

        // The list view is hidden when the task has no screenshot steps, but initData still
        // attaches the adapter.
        if (taskInfoModel.getExamples_screenshots().size() > 0) {
            lv_list.setVisibility(View.VISIBLE);
        } else {
            lv_list.setVisibility(View.GONE);
        }

    }

    @Override
    public void initData() {
        // The adapter receives the model's own list, so a setPath made in onActivityResult is seen
        // by both the model and the adapter.
        adapter = new ZddTaskImgAdapter(activity, taskInfoModel.getExamples_screenshots());
        lv_list.setAdapter(adapter);

    }

    @Override
    public void initListener() {
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtil.hideSoftKeyboard(activity);
                // Checks run in order (name, then phone, then images); the first one that fails
                // shows a toast and nothing is uploaded.
                if (StringUtils.isNotEmpty(et_name.getText().toString())) {
                    if (StringUtils.isPhoneNum(et_phone.getText().toString())) {

                        List<TaskStepModel> list = taskInfoModel.getExamples_screenshots();
                        boolean isPass = true;
                        List<FileEntity> fileEntities = new ArrayList<>();
                        // Every step needs a local path. A step without one clears isPass, but the
                        // loop keeps going. For example, three steps with one path missing give
                        // two entities and isPass false, so nothing is uploaded.
                        for (TaskStepModel item : list) {
                            if (StringUtils.isNotEmpty(item.getPath())){
                                FileEntity fileEntity = new FileEntity();
                                // Each entity starts at progress 0 and carries the application's
                                // guid and the step's local file path.
                                fileEntity.setProgress(0);
                                fileEntity.setGuid(PhoneApplication.getInstance().getGuid());
                                fileEntity.setLocalpath(item.getPath());
                                fileEntities.add(fileEntity);
                            }else {
                                isPass = false;
                            }
                        }

                        if (isPass) {
                            AlertDialog progressDialog = UIUtil.createCommonProgressDialog(activity);
                            //上传图片
                            if (list.size() > 0) {
                                // The upload reports back through callbacks. apply_submit runs
                                // only from success, so net paths are read after the upload ends;
                                // fail instead dismisses the dialog and shows a toast.
                                PublicUdp.get().UploadFile(fileEntities, 0, new FileCallbackInterFace() {
                                    @Override
                                    public void success() {
                                        super.success();
                                        //提交
                                        apply_submit(fileEntities, progressDialog);
                                    }

                                    @Override
                                    public void position(int position) {

                                    }

                                    @Override
                                    public void fail() {
                                        super.fail();
                                        progressDialog.dismiss();
                                        UIUtil.toastByText("图片上传失败");
                                    }
                                });
                            } else {
                                // With no steps, the entity list is empty and the submit carries
                                // an empty path string.
                                apply_submit(fileEntities, progressDialog);
                            }
                        } else {
                            UIUtil.toastByText("请选择图片");
                        }

                    } else {
                        UIUtil.toastByText("请输入正确的手机号码");
                    }
                } else {
                    UIUtil.toastByText("请输入姓名");
                }
            }
        });

    }

    /**
     * Joins each entity's net path in list order with commas (net paths a and b give "a,b"), then
     * passes the progress dialog and this activity on to ZddUdp along with the apply id and the
     * typed name and phone.
     */
    public void apply_submit(List<FileEntity> fileEntities, AlertDialog progressDialog) {
        StringBuffer sb = new StringBuffer();

        for (FileEntity item : fileEntities) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(item.getNetpath());
        }

        ZddUdp.getInstance().apply_submit(taskInfoModel.getApply_id(), et_name.getText().toString(), et_phone.getText().toString(),
                sb.toString(), progressDialog, this);
    }

    @Override
    public void leftClick() {
        super.leftClick();
        UIUtil.hideSoftKeyboard(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UIUtil.hideSoftKeyboard(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK picks are applied, and results flagged isvideo are ignored.
        if (resultCode == RESULT_OK) {
            Log.e("onActivityResult", "onActivityResult");
            boolean isvideo = data.getBooleanExtra("isvideo", false);
            if (!isvideo) {
                String[] strings = data.getStringArrayExtra("imageList");
                if (strings.length > 0) {
                    // requestCode is used as the step's index in examples_screenshots, so the
                    // picker must be started with that step's position, and only the first
                    // returned image is kept. For example, requestCode 2 with two images sets step
                    // 2's path to the first image.
                    taskInfoModel.getExamples_screenshots().get(requestCode).setPath(strings[0]);
                    // The same list is set again and the adapter is notified, so the row redraws
                    // with the new path.
                    adapter.setList(taskInfoModel.getExamples_screenshots());
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
