/*
 * Collects a feedback message with a category and up to three attached pictures, uploads any
 * pictures, then sends the text, the comma-joined uploaded paths and the category through SddUdp.
 * onCreate restores a pending camera file, builds the category tags and the picture grid, then
 * wires the listeners. Pictures arrive through onActivityResult into the shared pics and files
 * lists, which both the grid adapter and the submit rules read. The submit button is enabled when
 * the text is non-empty or at least one picture is attached. Submitting uploads files first and
 * calls setFeedback only from the upload success callback, or directly when there are no files.
 */
package com.id10000.jdd.ui.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.adapter.sdd.FeedbackTagAdapter;
import com.id10000.jdd.adapter.sdd.ImgGridAdapter;
import com.id10000.jdd.frame.common.BaseInterface;
import com.id10000.jdd.frame.common.ContentValue;
import com.id10000.jdd.frame.common.PhotoSelectUtil;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.ui.NoScrollGridView;
import com.id10000.jdd.udp.SddUdp;
import com.id10000.jdd.ui.BaseActivity;
import com.id10000.jdd.ui.jdd.model.TagEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.solsalin.entity.FileEntity;
import org.solsalin.inface.FileCallbackInterFace;
import org.solsalin.udp.PublicUdp;

public class FeedbackActivity extends BaseActivity implements BaseInterface {
    @BindView(R.id.gv_tag)
    NoScrollGridView gv_tag;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.iv_add_img)
    ImageView iv_add_img;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    @BindView(R.id.ll_display)
    LinearLayout ll_display;
    @BindView(R.id.gv_img)
    NoScrollGridView gv_img;
    /**
     * Target file for a camera capture; it is created just before the picker dialog opens and read
     * back when request code 0 returns.
     */
    private File tempFile;
    /**
     * Parallel lists: pics holds display paths for the grid adapter and files holds the File
     * objects to upload. Every add in onActivityResult appends to both, so index i names the same
     * picture in each.
     */
    private List<File> files = new ArrayList<>();
    private List<String> pics = new ArrayList<>();
    /**
     * Category sent with the feedback; it starts at 1 to match the first tag, which init
     * pre-checks. The tag types are 1, 2, 3 and 0.
     */
    private int feedbackType = 1;
    private ImgGridAdapter imgGridAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target saved in onSaveInstanceState, so a capture that finishes
        // after the activity was recreated still has a file to add.
        if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }
        setContentView(R.layout.activity_feedback);
        init();
        initListener();
    }

    @Override
    public void init() {
        // Builds the four category tags with only the first checked, matching feedbackType's
        // default of 1.
        List<TagEntity> list = new ArrayList<TagEntity>();
        TagEntity tagEntity = new TagEntity();
        tagEntity.isChecked = true;
        tagEntity.title="功能意见";
        tagEntity.type=1;
        list.add(tagEntity);
        TagEntity tagEntity1 = new TagEntity();
        tagEntity1.isChecked = false;
        tagEntity1.title="界面意见";
        tagEntity1.type=2;
        list.add(tagEntity1);
        TagEntity tagEntity2 = new TagEntity();
        tagEntity2.isChecked = false;
        tagEntity2.title="新需求";
        tagEntity2.type=3;
        list.add(tagEntity2);
        TagEntity tagEntity3 = new TagEntity();
        tagEntity3.isChecked = false;
        tagEntity3.title="其他";
        tagEntity3.type=0;
        list.add(tagEntity3);
        FeedbackTagAdapter adapter = new FeedbackTagAdapter(this, list);
        gv_tag.setAdapter(adapter);
        rl_top_left.setVisibility(View.VISIBLE);
        tv_top_title.setText(getString(R.string.feedback));
        // The adapter receives these same list instances, so calling notifyDataSetChanged after
        // adding to pics and files is enough to refresh the grid.
        imgGridAdapter = new ImgGridAdapter(this, pics, files);
        gv_img.setAdapter(imgGridAdapter);
    }

    @Override
    public void initView() {
        // Gives the submit button its disabled look. afterTextChanged, noPic and onActivityResult
        // also toggle the button.
        tv_submit.setEnabled(false);
        tv_submit.setBackgroundResource(R.drawable.btn_un_click_round);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        et_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the parent view from intercepting the gesture so the field can scroll its
                // own text inside a scrolling layout. Returning false keeps the normal EditText
                // touch handling.
                et_content.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null) {
                    // Submit is allowed with text or with at least one picture; for example, empty
                    // text with one picture still enables it.
                    if (editable.length() > 0 || pics.size() > 0) {
                        tv_submit.setEnabled(true);
                        tv_submit.setBackgroundResource(R.drawable.btn_click_round2);
                    } else {
                        tv_submit.setEnabled(false);
                        tv_submit.setBackgroundResource(R.drawable.btn_un_click_round);
                    }
                } else {
                    if (pics.size() > 0) {
                        tv_submit.setEnabled(true);
                        tv_submit.setBackgroundResource(R.drawable.btn_click_round2);
                    } else {
                        tv_submit.setEnabled(false);
                        tv_submit.setBackgroundResource(R.drawable.btn_un_click_round);
                    }
                }
            }
        });
        gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position just past the last picture acts as the add cell. With two pictures,
                // positions 0 and 1 preview and position 2 opens the picker; with three pictures,
                // position 3 shows the limit toast.
                if (i == pics.size()) {
                    if (pics.size() < 3) {//添加图片
                        // A fresh timestamp name for each attempt keeps captures from overwriting
                        // each other. The file joins the lists only when the camera result returns
                        // OK.
                        tempFile = new File(ContentValue.IMAGE_PATH,
                                System.currentTimeMillis() + ".jpg");
                        PhotoSelectUtil.createPhotoSelectDialog(activity, tempFile);
                    } else {
                        UIUtil.toastByText("最多可使用3张图片");
                    }
                } else {//预览图片
                    UIUtil.preViewImg(null, pics.get(i), activity);
                }
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog dialog = UIUtil.createCommonProgressDialog(activity);
                final List<FileEntity> list = new ArrayList<>();
                // Each file is wrapped as a FileEntity with zero progress, the current user's guid
                // and its local path. The same list then goes to setFeedback, which reads its net
                // paths after the upload.
                if (files.size() > 0) {
                    for (File f : files) {
                        FileEntity en = new FileEntity();
                        en.setProgress(0);
                        en.setGuid(PhoneApplication.getInstance().getGuid());
                        en.setLocalpath(f.getPath());
                        list.add(en);
                    }
                    // The feedback request is sent only from success, so a failed upload dismisses
                    // the progress dialog and sends nothing.
                    PublicUdp.get().UploadFile(list, 0, new FileCallbackInterFace() {
                        @Override
                        public void position(int position) {
                        }

                        @Override
                        public void success() {
                            super.success();
                            setFeedback(list, dialog);
                        }

                        @Override
                        public void fail() {
                            super.fail();
                            dialog.dismiss();
                            UIUtil.toastByText("上传失败");
                        }
                    });
                } else {
                    // With no pictures, the empty list produces an empty image string.
                    setFeedback(list, dialog);
                }
            }
        });
    }

    public void setFeedback(List<FileEntity> list, AlertDialog dialog) {
        // Joins each entity's net path with commas and no trailing separator; for example, paths a
        // and b give a,b, and an empty list gives an empty string.
        StringBuffer sb = new StringBuffer();
        //组装图片路径
        for (FileEntity f : list) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(f.getNetpath());
        }
        // A null text is sent as an empty string. The dialog is passed to SddUdp together with the
        // content, the image paths and the current category.
        addUdpHttp(SddUdp.getInstance().setFeedback(this, dialog,
                et_content.getText() == null ? "" : et_content.getText().toString(), sb.toString(), feedbackType));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the path is saved; onCreate rebuilds the File from it.
        if (tempFile != null) {
            outState.putString("tempFile", tempFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            //照相
            case 0:
                // Camera capture: the photo was written to tempFile, so its path goes into both
                // lists and submit is enabled.
                if (resultCode == RESULT_OK) {
                    pics.add(tempFile.getAbsolutePath());
                    files.add(tempFile);
                    imgGridAdapter.notifyDataSetChanged();
                    tv_submit.setEnabled(true);
                    tv_submit.setBackgroundResource(R.drawable.btn_click_round2);
                }
                break;
            //相册
            case 1:
                if (resultCode == RESULT_OK && intent != null && intent.getData() != null) {
                    // Gallery pick: the content URI is resolved to a file path, which is accepted
                    // only if StringUtils.isLargeImage passes; otherwise a size-limit toast is
                    // shown and nothing is added.
                    String path = StringUtils.getFilePathFromUri(this, intent.getData());
                    if (StringUtils.isLargeImage(path)) {
                        pics.add(path);
                        File file = new File(path);
                        files.add(file);
                        imgGridAdapter.notifyDataSetChanged();
                        tv_submit.setEnabled(true);
                        tv_submit.setBackgroundResource(R.drawable.btn_click_round2);
                    } else {
                        UIUtil.toastByText("添加的图片大小不能超过8M");
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard on destruction; leftClick does the same before finishing.
        UIUtil.hideSoftKeyboard(this);
    }

    @Override
    public void leftClick() {
        UIUtil.hideSoftKeyboard(this);
        finish();
    }

    //设置反馈类别
    public void setFeedbackType(int feedbackType) {
        // Stores the category used by the next setFeedback call.
        this.feedbackType = feedbackType;
    }

    //无图片时，按文字是否为空设置提交状态
    public void noPic() {
        // Recomputes the submit state from the text alone, for when no pictures are attached; text
        // that StringUtils does not treat as non-empty disables the button.
        if (et_content.getText() == null || !StringUtils.isNotEmpty(et_content.getText().toString())) {
            tv_submit.setEnabled(false);
            tv_submit.setBackgroundResource(R.drawable.btn_un_click_round);
        } else {
            tv_submit.setEnabled(true);
            tv_submit.setBackgroundResource(R.drawable.bg_round_yellow);
        }
    }
}
