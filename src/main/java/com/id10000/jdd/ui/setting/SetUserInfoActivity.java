/*
 * Shows the signed-in account, the Taobao authorization state from AlibcLogin, the Alipay binding
 * state and the app version, and routes each row to its own screen or action. The Taobao and
 * Alipay rows choose their destination from the current state, and logout asks for confirmation
 * before LoginUdp carries it out. onActivityResult passes results to the Alibaba auth SDK and
 * reacts to the Taobao authorization screen. The labels set in init are not reread later; the
 * login callbacks, updateAccountBindState and the authorization result change them directly.
 */
package com.id10000.jdd.ui.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ali.auth.third.ui.context.CallbackContext;
import com.alibaba.alibclogin.AlibcLogin;
import com.alibaba.alibcprotocol.callback.AlibcLoginCallback;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.db.entity.UserEntity;
import com.id10000.jdd.frame.common.BaseInterface;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.udp.LoginUdp;
import com.id10000.jdd.ui.BaseActivity;
import com.id10000.jdd.ui.WebActivity;
import com.id10000.jdd.ui.newversion.user.BindAliAccountActivity;
import com.id10000.jdd.ui.newversion.user.ChangeAliAccountActivity;

public class SetUserInfoActivity extends BaseActivity implements BaseInterface {
    @BindView(R.id.rl_main)
    RelativeLayout rl_main;
    @BindView(R.id.ll_account_security)
    LinearLayout ll_account_security;
    @BindView(R.id.ll_tb)
    LinearLayout ll_tb;
    @BindView(R.id.ll_ali)
    LinearLayout ll_ali;
    @BindView(R.id.ll_about)
    LinearLayout ll_about;
    @BindView(R.id.ll_agreement)
    LinearLayout ll_agreement;
    @BindView(R.id.ll_presonalized_recommend)
    LinearLayout ll_presonalized_recommend;
    @BindView(R.id.ll_logout)
    LinearLayout ll_logout;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_tb)
    TextView tv_tb;
    @BindView(R.id.tv_ali_state)
    TextView tv_ali_state;
    @BindView(R.id.tv_version)
    TextView tv_version;
    /**
     * Request code for TaoAuthActivity, matched in onActivityResult.
     */
    private final int TAOAUTHSTATE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user_info);
        init();
        initListener();
    }

    @Override
    public void init() {
        tv_top_title.setText(R.string.user_info);
        String account = userEntity.getAccount();
        // When the account is empty, the phone label keeps its layout text.
        if (StringUtils.isNotEmpty(account)) {
            tv_phone.setText(account);
        }
        // The authorized state comes from the SDK session, not from a stored field.
        if (AlibcLogin.getInstance().isLogin()) {
            tv_tb.setText(R.string.had_auth);
        } else {
            tv_tb.setText(R.string.not_auth);
        }
        // A value of 1 means an Alipay account is bound; any other value shows the red unbound
        // label.
        if (userEntity.getBinded() == 1) {
            tv_ali_state.setText(R.string.had_bind);
            tv_ali_state.setTextColor(getResources().getColor(R.color.text_gray));
        } else {
            tv_ali_state.setText(R.string.not_bind);
            tv_ali_state.setTextColor(getResources().getColor(R.color.red));
        }
        tv_version.setText(String.format("版本%s",PhoneApplication.getInstance().getVersionName()));
    }

    @Override
    public void initView() {

    }

    /**
     * Switches the Alipay label to the bound look used by init's bound branch, without checking
     * userEntity.
     */
    public void updateAccountBindState() {
        tv_ali_state.setText(R.string.had_bind);
        tv_ali_state.setTextColor(getResources().getColor(R.color.text_gray));
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        //账号安全
        ll_account_security.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(activity, AccountSecurityActivity.class);
                startActivity(intent);
            }
        });
        //淘宝授权
        ll_tb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When already logged in, this opens TaoAuthActivity for a result; otherwise it
                // shows the SDK login, whose callbacks update the label and the app state.
                if (AlibcLogin.getInstance().isLogin()) {
                    Intent intent = new Intent();
                    intent.setClass(activity, TaoAuthActivity.class);
                    startActivityForResult(intent, TAOAUTHSTATE);
                } else {
                    AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                        @Override
                        public void onSuccess(String openId, String openSid) {
                            PhoneApplication application = PhoneApplication.getInstance();
                            // On success, the app-wide taoLogin flag is set, and the current time
                            // in milliseconds is stored as a string on the application's user
                            // entity and written through the DAO.
                            application.taoLogin = true;
                            tv_tb.setText(R.string.had_auth);
                            Log.e("SetUserInfo", getString(R.string.login_success));
                            UserEntity userEntity = application.getUserEntity();
                            userEntity.setTao_login_time(System.currentTimeMillis() + "");
                            application.getDaoSession().getUserEntityDao().update(userEntity);
                            Log.e("SetUserInfo", "local ali auth time " + userEntity.getTao_login_time());
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            Log.e("SetUserInfo", getString(R.string.login_fail));
                            // Failure only resets the flag; the label keeps its previous text.
                            PhoneApplication.getInstance().taoLogin = false;
                        }
                    });
                }
            }
        });
        //退出登录
        ll_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm dialog is built from dialog_confirm, and its title, message and two
                // buttons are looked up by id.
                final AlertDialog dialog = UIUtil.createAlertDialog(activity, R.layout.dialog_confirm);
                TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
                TextView tv_message = (TextView) dialog.findViewById(R.id.message);
                Button btn_sure = (Button) dialog.findViewById(R.id.tv_sure);
                Button btn_cancel = (Button) dialog.findViewById(R.id.tv_cancel);
                tv_title.setText(R.string.tip);
                tv_message.setText(R.string.sure_to_logout);
                btn_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog progressDialog = UIUtil.createCommonProgressDialog(activity);
                        // Both the new progress dialog and the confirm dialog go to udpLogout,
                        // along with this activity.
                        LoginUdp.getInstance().udpLogout(progressDialog, dialog, SetUserInfoActivity.this);
                    }
                });
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });
        //支付宝
        ll_ali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A bound account goes to the change screen with the current payment account and
                // name as extras; an unbound one goes to the bind screen.
                if (userEntity.getBinded() == 1) {
                    Intent intent = new Intent();
                    intent.setClass(activity, ChangeAliAccountActivity.class);
                    intent.putExtra("account", userEntity.getPayment_account());
                    intent.putExtra("name", userEntity.getPayment_name());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(activity, BindAliAccountActivity.class);
                    startActivity(intent);
                }
            }
        });
        //关于
        ll_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, AboutActivity.class);
                startActivity(intent);
            }
        });
        //声明
        ll_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(activity, WebActivity.class);
                // WebActivity receives the statement URL from resources and isShare set to false.
                intent.putExtra("url", activity.getString(R.string.statement_url));
                intent.putExtra("isShare", false);
                activity.startActivity(intent);
            }
        });
        //个性化推荐
        ll_presonalized_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(activity,RecommendAdminActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void leftClick() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the Alibaba auth CallbackContext first, so the SDK's login
        // screens receive their results through this activity.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
        // An OK result from TaoAuthActivity is taken as the authorization being removed, so the
        // label switches to not authorized.
        if (resultCode == RESULT_OK && requestCode == TAOAUTHSTATE) {
            tv_tb.setText(R.string.not_auth);
        }
    }
}
