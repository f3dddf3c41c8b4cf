/*
 * Shows the signed-in user's avatar, nickname, uid and registration time, and lets the user change
 * the avatar or nickname or open the log-off page in WebActivity. An avatar change runs as a
 * chain. A permission check creates tempFile and opens the photo dialog, then onActivityResult
 * sends a camera shot or picked image to cropPhoto. The crop result comes back to
 * handleCropResult, which uploads the file, records the returned address with SddUdp, and then
 * updates the view, the stored user entity and the main screen. tempFile is the state this chain
 * shares across activity launches, so it is saved and restored with the instance state.
 */
package com.id10000.jdd.ui.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.ali.auth.third.ui.context.CallbackContext;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.BaseInterface;
import com.id10000.jdd.frame.common.ContentValue;
import com.id10000.jdd.frame.common.DateUtil;
import com.id10000.jdd.frame.common.PhotoSelectUtil;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.permission.PermissionConstants;
import com.id10000.jdd.frame.permission.PermissionHelper;
import com.id10000.jdd.frame.permission.inface.PermissionInface;
import com.id10000.jdd.frame.ui.RoundImageView;
import com.id10000.jdd.frame.ui.crop.UCrop;
import com.id10000.jdd.udp.SddUdp;
import com.id10000.jdd.ui.BaseActivity;
import com.id10000.jdd.ui.WebActivity;
import com.id10000.jdd.ui.image.CropImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.solsalin.inface.FileCallbackInterFace;
import org.solsalin.udp.PublicUdp;

public class AccountSecurityActivity extends BaseActivity implements BaseInterface {

    @BindView(R.id.ll_log_off)
    LinearLayout ll_log_off;
    //修改头像相关
    @BindView(R.id.rl_head)
    RelativeLayout rl_head;
    @BindView(R.id.riv_head)
    RoundImageView riv_head;

    //修改昵称
    @BindView(R.id.ll_nickname)
    LinearLayout ll_nickname;

    @BindView(R.id.tv_nickname)
    TextView tv_nickname;

    @BindView(R.id.tv_nexus_uid)
    TextView tv_nexus_uid;

    @BindView(R.id.tv_register_time)
    TextView tv_register_time;

    /**
     * Camera target for the current avatar change. It is set when the photo dialog opens and read
     * back when request code 0 returns.
     */
    private File tempFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity may be destroyed while the camera or gallery is in front. Restoring the
        // path here lets the code 0 branch find the photo after the activity is recreated.
        if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }
        setContentView(R.layout.activity_account_security);
        init();
        initData();
        initListener();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tempFile != null) {
            outState.putString("tempFile", tempFile.getAbsolutePath());
        }
    }

    @Override
    public void init() {
        tv_top_title.setText("账号与安全");
    }

    @Override
    public void initData() {

        // The memory cache is skipped but the disk cache is kept, and both the placeholder and the
        // error image fall back to the default head drawable. With no avatar URL, the default
        // drawable itself is loaded.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).placeholder(R.drawable.icon_mine_head).error(R.drawable.icon_mine_head).centerCrop();
        if (!TextUtils.isEmpty(userEntity.getAvatarUrl())) {
            Glide.with(AccountSecurityActivity.this).load(userEntity.getAvatarUrl()).apply(options).into(riv_head);
        } else {
            Glide.with(AccountSecurityActivity.this).load(R.drawable.icon_mine_head).apply(options).into(riv_head);
        }
        tv_nickname.setText(userEntity.getNickname());
        // A uid of 0 is treated as unset and shown as 无 instead of the digit.
        if (userEntity.getNexus_uid() != 0) {
            tv_nexus_uid.setText(userEntity.getNexus_uid() + "");
        } else {
            tv_nexus_uid.setText("无");
        }
        // ctime is in seconds. The long literal forces long multiplication, so 3,000,000 becomes
        // 3,000,000,000 ms instead of overflowing an int.
        tv_register_time.setText(DateUtil.getTimeString4(userEntity.getCtime() * 1000L));
    }

    @Override
    public void initListener() {
        rl_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionHelper.getInstance().hasPermission(PermissionConstants.getFileInfo(), activity, new PermissionInface() {
                    @Override
                    public void granted() {
                        // Each tap gets a fresh millisecond-stamped file name, so an earlier
                        // capture is not overwritten. The new File replaces any previous tempFile.
                        tempFile = new File(ContentValue.IMAGE_PATH, System.currentTimeMillis() + ".jpg");
                        PhotoSelectUtil.createPhotoSelectDialog(AccountSecurityActivity.this, tempFile);
                    }

                    // Denial is ignored: no dialog opens and tempFile keeps its old value.
                    @Override
                    public void denied() {

                    }
                });
            }
        });
        ll_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, SetUserNameActivity.class);
                // The result returns under SETUSERNAME, and its name extra becomes the nickname
                // label.
                startActivityForResult(intent, SETUSERNAME);
            }
        });

        ll_log_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, WebActivity.class);
                intent.putExtra("isShare", false);
                intent.putExtra("url", getString(R.string.login_out_url));
                startActivity(intent);
            }
        });
    }


    /**
     * Being final with a constant initializer makes this a compile-time constant, which is what
     * lets it serve as a switch case label below.
     */
    private final int SETUSERNAME = 3;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the auth library's CallbackContext before this activity's own
        // handling, whatever the request or result code.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all four request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0://拍照，先裁剪
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        cropPhoto(FileProvider.getUriForFile(AccountSecurityActivity.this, StringUtils.getFileProviderAuthority(), tempFile));
                    } else {
                        cropPhoto(Uri.fromFile(tempFile));
                    }
                    break;
                case 1://相册,先裁剪
                    // A picked image arrives as the data URI, and a missing one skips cropping.
                    if (data != null && data.getData() != null) {
                        cropPhoto(data.getData());
                    }
                    break;
                // Code 69 is handled as the crop screen's result, and it carries the output URI
                // that handleCropResult reads.
                case 69://剪切成功，上传头像
                    if (data != null) {
                        handleCropResult(data);
                    }
                    break;
                case SETUSERNAME:
                    String userName = data.getStringExtra("name");
                    tv_nickname.setText(userName);
                    break;
            }
        }
    }

    /**
     * Starts the cropper on the source URI, writing to a new cropImage_<millis>.jpg locked to a
     * 1:1 ratio and at most 512 by 512 pixels. For example, a 2000x1500 photo comes back square
     * and no larger than 512x512. CropImageActivity hosts the crop, and its result returns to
     * onActivityResult.
     */
    private void cropPhoto(Uri imageUri) {
        File file = new File(ContentValue.IMAGE_PATH, "cropImage_" + System.currentTimeMillis() + ".jpg");
        UCrop.of(imageUri, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this, StringUtils.getFileProviderAuthority(), file) : Uri.fromFile(file)).withAspectRatio(1, 1).withMaxResultSize(512, 512).withTargetActivity(CropImageActivity.class).start(this);
    }


    private void handleCropResult(Intent result) {
        // Without an output URI, the user is told the image could not be cut. With a URI whose
        // path resolves empty, nothing further happens.
        final Uri resultUri = UCrop.getOutput(result);
        if (null != resultUri) {
            try {
                String filePath = "";
                // From Android N on the URI is a FileProvider one, so it needs a different path
                // lookup than the plain file URI used on older versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    filePath = StringUtils.getPathFromCropUri(AccountSecurityActivity.this, resultUri);
                } else {
                    filePath = StringUtils.getFilePathFromUri(AccountSecurityActivity.this, resultUri);
                }
                if (StringUtils.isNotEmpty(filePath)) {
                    List<File> fileList = new ArrayList<>();
                    fileList.add(new File(filePath));
                    // The progress dialog is dismissed on each outcome: upload failure, account
                    // update failure, or success.
                    final AlertDialog dialog = UIUtil.createCommonProgressDialog(activity);
                    // The file is uploaded under the application's guid. The success string is the
                    // address that is later shown and stored as the avatar.
                    PublicUdp.get().UploadFile(PhoneApplication.getInstance().getGuid() + "", filePath, new FileCallbackInterFace() {
                        @Override
                        public void success(final String s) {
                            // The uploaded address is saved through SddUdp with an empty string in
                            // the argument before it. Local copies change only after that save
                            // succeeds.
                            addUdpHttp(SddUdp.getInstance().setAccounts(activity, "", s, false, new SddUdp.CallBack() {
                                @Override
                                public void onSuccess() {
                                    dialog.dismiss();
                                    RequestOptions options = new RequestOptions().centerCrop().skipMemoryCache(true).error(R.drawable.icon_mine_head).placeholder(R.drawable.icon_mine_head).diskCacheStrategy(DiskCacheStrategy.ALL);
                                    Glide.with(activity).load(s).apply(options).into(riv_head);
                                    // The avatar URL is written to the entity, the application's
                                    // cached copy and the database. Then a broadcast with type 0
                                    // is sent on the MainActivity user-info action.
                                    userEntity.setAvatarUrl(s);
                                    PhoneApplication.getInstance().setUserEntity(userEntity);
                                    PhoneApplication.getInstance().getDaoSession().getUserEntityDao().update(userEntity);
                                    Intent userInfoBroadcast = new Intent();
                                    userInfoBroadcast.setAction("com.id10000.jdd.ui.MainActivity.UserInfoBroadcast");
                                    userInfoBroadcast.putExtra("type", 0);
                                    sendBroadcast(userInfoBroadcast);
                                }

                                @Override
                                public void onFail() {
                                    dialog.dismiss();
                                }
                            }));
                        }

                        @Override
                        public void fail(int i, String s) {
                            dialog.dismiss();
                        }
                    });

                }
            } catch (Exception e) {
                // Any exception from the path lookup or from starting the upload is printed and
                // dropped, which leaves the avatar unchanged.
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, R.string.can_not_cut_img, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void initView() {

    }


}
