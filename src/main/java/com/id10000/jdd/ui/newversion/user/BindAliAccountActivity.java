/*
 * Screen for entering a payout account and payee name and sending them with NexusUdp.setAliPay.
 * The boolean "change" intent extra picks the mode. In change mode the masked phone and SMS-code
 * rows are shown, the user asks for a code through LoginUdp.sendSmsCode, and that code must be
 * filled in before submitting. In add mode the rows are hidden and an empty code is sent. A
 * countdown runnable posted on the get-code button keeps the button disabled until the countdown
 * ends or sending fails, and onDestroy removes it.
 */
package com.id10000.jdd.ui.newversion.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.ButtonUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.udp.LoginUdp;
import com.id10000.jdd.udp.NexusUdp;
import com.id10000.jdd.ui.BaseActivity;

import org.solsalin.inface.HttpCallBack;

public class BindAliAccountActivity extends BaseActivity {
    @BindView(R.id.et_account)
    EditText et_account;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_get_code)
    TextView tv_get_code;
    @BindView(R.id.tv_bind)
    TextView tv_bind;
    @BindView(R.id.ll_phone)
    LinearLayout ll_phone;
    @BindView(R.id.ll_sms_code)
    LinearLayout ll_sms_code;
    @BindView(R.id.ll_name)
    LinearLayout ll_name;
    @BindView(R.id.ll_account)
    LinearLayout ll_account;


    private boolean change;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_ali_account);
        initView();
        addListener();
    }

    @Override
    public void initView() {
        // Defaults to add mode when the extra is absent.
        change = getIntent().getBooleanExtra("change", false);
        if (change) {
            tv_top_title.setText("修改收款账户");
            ll_phone.setVisibility(View.VISIBLE);
            ll_sms_code.setVisibility(View.VISIBLE);
        } else {
            tv_top_title.setText("添加收款账户");
            ll_phone.setVisibility(View.GONE);
            ll_sms_code.setVisibility(View.GONE);
        }
        //获取用户手机号
        phoneNum = PhoneApplication.getInstance().getUserEntity().getAccount();
        // Keeps the first three digits and everything from index 7 on, so "13812345678" shows as
        // "138****5678". An account shorter than 7 characters makes substring throw.
        tv_phone.setText(phoneNum.substring(0, 3) + "****" + phoneNum.substring(7));
    }


    /**
     * Field initializers run at construction, before onCreate, so this empty default never
     * overwrites the value set in initView.
     */
    private String phoneNum = "";

    private void addListener() {
        tv_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeated taps on this id within the utility's short window are ignored, so only
                // one countdown and one request start.
                if (!ButtonUtils.isFastDoubleClick(R.id.tv_get_code)) {
                    // The runnable's constructor disables the button at once. The first tick runs
                    // on the next loop pass and shows 59. The field keeps the instance so it can
                    // be removed later.
                    tv_get_code.post(btPauseAccessRunnable = new BtPauseAccessRunnable());
                    // On failure the countdown stops and the button is enabled again so the user
                    // can retry.
                    addUdpHttp(LoginUdp.getInstance().sendSmsCode(phoneNum, 0, 0, BindAliAccountActivity.this, new HttpCallBack() {
                        @Override
                        public void onSuccess(Object from) {
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            tv_get_code.removeCallbacks(btPauseAccessRunnable);
                            tv_get_code.setText("重新获取");
                            tv_get_code.setEnabled(true);
                        }
                    }));
                }
            }
        });
        tv_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Account and payee name are required in both modes. The code is checked only in
                // change mode.
                if (TextUtils.isEmpty(et_account.getText()) || TextUtils.isEmpty(et_name.getText())) {
                    UIUtil.toastByText("账号/收款人不能为空");
                    return;
                }
                String account = et_account.getText().toString();
                if (change) {
                    if (TextUtils.isEmpty(et_code.getText())) {
                        UIUtil.toastByText("验证码不能为空");
                        return;
                    }
                    addUdpHttp(NexusUdp.getInstance().setAliPay(account, et_name.getText().toString(),
                            et_code.getText().toString(), BindAliAccountActivity.this));
                } else {
                    // Add mode needs no verification, so the code is sent as an empty string.
                    addUdpHttp(NexusUdp.getInstance().setAliPay(account, et_name.getText().toString(), "",
                            BindAliAccountActivity.this));
                }

            }
        });
        // Tapping any of these rows moves focus to the edit text inside it.
        ll_sms_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_code.requestFocus();
            }
        });
        ll_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_name.requestFocus();
            }
        });
        ll_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_account.requestFocus();
            }
        });
    }

    /**
     * Holds only the most recently posted countdown. It is null until the first code request.
     */
    private BtPauseAccessRunnable btPauseAccessRunnable;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UIUtil.hideSoftKeyboard(this);
        // Removes a pending tick so the runnable cannot update the button after the screen is
        // gone.
        if (btPauseAccessRunnable != null) {
            tv_get_code.removeCallbacks(btPauseAccessRunnable);
        }
    }

    //倒计时
    class BtPauseAccessRunnable implements Runnable {

        /**
         * Decremented before use. From 60 the ticks show 59 down to 1 at one-second spacing, and
         * the tick that reaches 0 restores "重新获取" and re-enables the button.
         */
        private int remainSeconds = 60;

        public BtPauseAccessRunnable() {
            tv_get_code.setEnabled(false);
        }

        @Override
        public void run() {
            remainSeconds--;
            if (remainSeconds > 0) {
                tv_get_code.setText("(" + remainSeconds + "秒)");
                tv_get_code.postDelayed(this, 1000);
                // Disabled again on every tick so the button stays locked for the whole countdown.
                tv_get_code.setEnabled(false);
            } else {
                tv_get_code.setText("重新获取");
                tv_get_code.setEnabled(true);
            }
        }
    }

    @Override
    public void leftClick() {
        // Hides the keyboard before closing so it does not stay over the previous screen.
        UIUtil.hideSoftKeyboard(this);
        finish();
    }

}
