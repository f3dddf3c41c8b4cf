/*
 * Shows an authorization screen whose delete action removes the authorization handled by TBUtils.
 * Clicking tv_delete_auth opens a confirm dialog, and confirming calls TBUtils.tbLogout. Only its
 * success callback clears the stored login time, resets PhoneApplication's taoLogin flag, saves
 * the user entity, reports RESULT_OK and closes the screen. Cancelling only dismisses the dialog.
 */
package com.id10000.jdd.ui.setting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.db.entity.UserEntity;
import com.id10000.jdd.frame.common.BaseInterface;
import com.id10000.jdd.frame.common.TBUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.ui.BaseActivity;

public class TaoAuthActivity extends BaseActivity implements BaseInterface {
    @BindView(R.id.tv_auth_state)
    TextView tv_auth_state;
    @BindView(R.id.tv_delete_auth)
    TextView tv_delete_auth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tao_auth);
        // init sets the title and initListener wires the delete action; both use views from the
        // layout set just before.
        init();
        initListener();
    }

    @Override
    public void init() {
        tv_top_title.setText("授权详情");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        tv_delete_auth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new dialog with its own listeners, so each confirmation
                // works only with its own dialog reference.
                final AlertDialog dialog = UIUtil.createAlertDialog(activity, R.layout.dialog_confirm);
                TextView tv_title = dialog.findViewById(R.id.tv_title);
                TextView tv_msg = dialog.findViewById(R.id.message);
                Button btn_sure = dialog.findViewById(R.id.tv_sure);
                Button btn_cancel = dialog.findViewById(R.id.tv_cancel);
                tv_title.setText("提示");
                tv_msg.setText("确定要删除淘宝授权吗？");
                btn_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TBUtils.getInstance().tbLogout(new TBUtils.TaoLoginStateCallBack() {
                            @Override
                            public void successBack() {
                                Log.e("TaoAuth","logout success");
                                dialog.dismiss();
                                // Set before finish so the opening activity receives RESULT_OK
                                // when this screen closes.
                                setResult(RESULT_OK);
                                PhoneApplication instance = PhoneApplication.getInstance();
                                // Uses the application-wide user entity, so the cleared login time
                                // is seen by every screen sharing that instance, and it is then
                                // persisted through the DAO.
                                UserEntity userEntity = instance.getUserEntity();
                                userEntity.setTao_login_time("");
                                instance.taoLogin = false;
                                instance.getDaoSession().getUserEntityDao().update(userEntity);
                                finish();
                            }

                            @Override
                            public void failBack() {
                                Log.e("TaoAuth","logout fail");
                                // The dialog stays open on failure, so the user can retry or
                                // cancel.
                                UIUtil.toastById(R.string.netexc);
                            }
                        });
                    }
                });
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the dialog without any logout call, so the authorization state
                        // stays as it was.
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public void leftClick() {
        finish();
    }
}
