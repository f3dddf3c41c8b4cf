/*
 * Phone-number login screen: the user enters a phone number, asks for a text or voice verification
 * code, types the code into a SeparatedEditText and confirms, after which LoginUdp.login runs and
 * the activity finishes with RESULT_OK. TBUtils and WxApi buttons offer third-party login instead,
 * and every login path is gated by the isPrivacy toggle. onCreate reads the intent extras before
 * building the views, because initView retitles the screen and hides the third-party row when
 * isBinding is set. A BtPauseAccessRunable posted on the get-code button counts down before
 * another code can be requested. onDestroy removes that countdown and clears the shared WxApi
 * callback if this screen still owns it.
 */
package com.id10000.jdd.ui.register;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.alibaba.alibclogin.AlibcLogin;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.ClickableSpanUtils;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.TBUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.ui.edittext.SeparatedEditText;
import com.id10000.jdd.udp.LoginUdp;
import com.id10000.jdd.ui.BaseActivity;
import com.id10000.jdd.wxapi.WxApi;
import com.id10000.jdd.wxapi.callback.WXCallbackInterFace;

import java.util.Map;

import org.solsalin.inface.HttpCallBack;

import timber.log.Timber;

public class LoginNewActivity extends BaseActivity {

    @BindView(R.id.tv_agreement)
    TextView tv_agreement;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.tv_get_code)
    TextView tv_get_code;
    @BindView(R.id.et_code)
    SeparatedEditText et_code;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    @BindView(R.id.ll_privacy)
    LinearLayout ll_privacy;
    @BindView(R.id.iv_privacy)
    ImageView iv_privacy;
    @BindView(R.id.tv_voice_code)
    TextView tv_voice_code;
    @BindView(R.id.rl_third_party)
    RelativeLayout rl_third_party;
    @BindView(R.id.ll_taobao)
    LinearLayout ll_taobao;
    @BindView(R.id.ll_wx)
    LinearLayout ll_wx;
    @BindView(R.id.sv_data)
    ScrollView sv_data;
    @BindView(R.id.container)
    RelativeLayout container;

    /**
     * Copied from the tbLogin extra and only exposed through isTbLogin; nothing in this class
     * branches on it.
     */
    private boolean tbLogin;
    /**
     * Last code reported complete by et_code; starts empty and is sent as-is by the confirm
     * button.
     */
    private String smsCode = "";
    /**
     * Countdown currently posted on tv_get_code, kept so a new request or onDestroy can cancel it
     * before another is posted.
     */
    private BtPauseAccessRunable btPauseAccessRunable;
    /**
     * Callback this screen installed in the static WxApi.wxCallbackInterFace, compared in
     * onDestroy so a callback set by another screen is not cleared.
     */
    private WXCallbackInterFace wxCallback;
    public boolean isPrivacy = false; //登录协议是否同意
    /**
     * When true the screen binds a phone number: the title changes, third-party login is hidden
     * and login receives true.
     */
    boolean isBinding = false;
    /**
     * Optional id from the intent; a non-empty value makes both code requests pass 1 instead of 0
     * as their third argument, and it is forwarded to login.
     */
    String unionid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);
        Timber.e("登录" + Looper.myLooper().getThread().getName());
        // init must run first, since initView reads isBinding, which init takes from the intent.
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    public void init() {
        tbLogin = getIntent().getBooleanExtra("tbLogin", false);
        isBinding = getIntent().getBooleanExtra("isBinding", false);
        unionid = getIntent().getStringExtra("unionid");
    }

    @Override
    public void initView() {
        if (isBinding) {
            tv_title.setText("绑定手机号");
            rl_third_party.setVisibility(View.GONE);
        }
        // Delayed 500 ms so the phone field takes focus and the keyboard opens after the screen
        // has been laid out.
        PhoneApplication.getInstance().runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                et_phone.requestFocus();
                StringUtils.showSystemKeyBoard(activity);
            }
        }, 500);

        //设置布局监听，防止键盘下角遮挡
        sv_data.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[]{0, 0};
                container.getLocationInWindow(location);

                // Scrolls to the bottom whenever the container's top sits more than 150 dp above
                // the screen height; with heightPixels 1920 and density 3 the limit is 1470 px, so
                // a top at y 1200 scrolls and one at y 1600 does not.
                if (location[1] < (heightPixels - (density * 150))) {
                    sv_data.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        });

        // Builds the agreement text from plain fragments and two clickable spans pointing at the
        // agreement URLs; LinkMovementMethod is needed for the spans to receive taps.
        tv_agreement.setText("");
        tv_agreement.append("登录即同意《");
        tv_agreement.append(ClickableSpanUtils.getCourseSpannable(activity, "用户协议", activity.getString(R.string.user_agreement_url)));
        tv_agreement.append("》以及《");
        tv_agreement.append(ClickableSpanUtils.getCourseSpannable(activity, "隐私协议", activity.getString(R.string.statement_url)));
        tv_agreement.append("》");
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void initListener() {
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a valid number enables the get-code button; an invalid one also disables
                // confirm, so a completed code cannot be sent with a half-edited number.
                // Re-enabling the button during a countdown makes BtPauseAccessRunable stop at its
                // next tick.
                if (StringUtils.isPhoneNumber(s.toString())) {
                    tv_get_code.setEnabled(true);
                    tv_get_code.setText(R.string.get_verify_number);
                } else {
                    tv_get_code.setEnabled(false);
                    tv_confirm.setEnabled(false);
                }
            }
        });

        et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Blocks focus on the code field while the phone field has it; the code field
                // becomes focusable again when clicked or after a code is sent.
                if (hasFocus) {
                    et_code.setFocusableInTouchMode(false);
                    et_code.setFocusable(false);
                }
            }
        });

        et_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_code.setFocusableInTouchMode(true);
                et_code.setFocusable(true);
                et_code.requestFocus();
            }
        });

        tv_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No phone check here because afterTextChanged enables this button only for a
                // valid number. Passes 0 where the voice button passes 1.
                addUdpHttp(LoginUdp.getInstance().sendSmsCode(et_phone.getText().toString(), 0, StringUtils.isNotEmpty(unionid) ? 1 : 0, activity, new HttpCallBack<String>() {
                    @Override
                    public void onFailure(String errorMsg) {

                    }

                    @Override
                    public void onSuccess(String result) {
                        UIUtil.toastById(R.string.getcode_success);
                        tv_get_code.setEnabled(false);
                        // Cancels any running countdown first so two runnables never tick the same
                        // button.
                        if (btPauseAccessRunable != null) {
                            tv_get_code.removeCallbacks(btPauseAccessRunable);
                        }

                        // post runs the first tick right away, so the label shows 59 at once.
                        tv_get_code.post(btPauseAccessRunable = new BtPauseAccessRunable());
                        et_code.setFocusableInTouchMode(true);
                        et_code.setFocusable(true);
                        et_code.requestFocus();
                    }
                }));
            }
        });

        tv_voice_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The voice button is never disabled by the phone field's watcher, so it validates
                // the number itself.
                if (StringUtils.isPhoneNumber(et_phone.getText().toString())) {
                    addUdpHttp(LoginUdp.getInstance().sendSmsCode(et_phone.getText().toString(), 1, StringUtils.isNotEmpty(unionid) ? 1 : 0, activity, new HttpCallBack<String>() {
                        @Override
                        public void onFailure(String errorMsg) {
                            UIUtil.toastByText("验证码发送失败");
                        }

                        @Override
                        public void onSuccess(String result) {
                            UIUtil.toastByText("请注意来电");
                            tv_get_code.setEnabled(false);
                            if (btPauseAccessRunable != null) {
                                tv_get_code.removeCallbacks(btPauseAccessRunable);
                            }

                            tv_get_code.post(btPauseAccessRunable = new BtPauseAccessRunable());
                            et_code.setFocusableInTouchMode(true);
                            et_code.setFocusable(true);
                            et_code.requestFocus();
                        }
                    }));
                } else {
                    UIUtil.toastByText("请输入手机号码");
                }
            }
        });

        et_code.setTextChangedListener(new SeparatedEditText.TextChangedListener() {
            @Override
            public void textChanged(CharSequence text) {
                // Any edit drops confirm until the field reports completion again; smsCode keeps
                // the previous complete value meanwhile.
                tv_confirm.setEnabled(false);
            }

            @Override
            public void textCompleted(CharSequence text) {
                tv_confirm.setEnabled(true);
                smsCode = text.toString();
            }
        });


        ll_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same toggle backs the checkbox row and the agreement text, and it gates
                // confirm and both third-party buttons.
                isPrivacy = !isPrivacy;
                if (isPrivacy) {
                    iv_privacy.setImageResource(R.drawable.icon_login_check_pressed);
                } else {
                    iv_privacy.setImageResource(R.drawable.icon_login_check_normal);
                }

            }
        });

        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPrivacy = !isPrivacy;
                if (isPrivacy) {
                    iv_privacy.setImageResource(R.drawable.icon_login_check_pressed);
                } else {
                    iv_privacy.setImageResource(R.drawable.icon_login_check_normal);
                }

            }
        });


        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: agreement, then phone format. The code is not checked here;
                // in this class confirm is enabled only by textCompleted.
                if (isPrivacy) {
                    String phone = et_phone.getText().toString();
                    if (StringUtils.isPhoneNumber(phone)) {
                        LoginUdp.getInstance().login(isBinding, phone, smsCode, unionid, LoginNewActivity.this, new HttpCallBack<String>() {
                            @Override
                            public void onFailure(String errorMsg) {

                            }

                            @Override
                            public void onSuccess(String result) {
                                StringUtils.hideSystemKeyBoard(activity);
                                // RESULT_OK tells the caller that login finished.
                                LoginNewActivity.this.setResult(RESULT_OK);
                                finish();
                            }
                        });
                    } else {
                        UIUtil.toastByText("请输入正确的手机号码");
                    }

                } else {
                    UIUtil.toastByText("请勾选用户协议和隐私协议");
                }

            }
        });

        ll_taobao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //淘宝登录
                if (!isPrivacy) {
                    UIUtil.toastByText("请勾选用户协议和隐私协议");
                } else {
                    TBUtils.getInstance().tbLogin(new TBUtils.TaoLoginStateCallBack() {
                        @Override
                        public void successBack() {
                            Log.e("method", "login success");
                            //登录成功
                            Map<String, Object> map = AlibcLogin.getInstance().getUserInfo();

                            // Reads userId and nick from the AlibcLogin user map and passes an
                            // empty third argument; this path neither sets a result nor finishes
                            // the activity.
                            LoginUdp.getInstance().tbkLogin(map.get("userId").toString(), map.get("nick").toString(), "", activity);

                        }

                        @Override
                        public void failBack() {
                            Log.e("method", "login fail");
                            //登录失败
                        }
                    }, LoginNewActivity.this.activity);
                }


            }
        });

        ll_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //微信登录
                if (!isPrivacy) {
                    UIUtil.toastByText("请勾选用户协议和隐私协议");
                } else {
                    // Stored both in the static WxApi slot, where the authorization response is
                    // delivered, and in wxCallback so onDestroy can tell whether the slot still
                    // holds this screen's callback.
                    WxApi.wxCallbackInterFace = wxCallback = new WXCallbackInterFace() {
                        @Override
                        public void success(String code) {

                            LoginUdp.getInstance().wxAppLogin(code, LoginNewActivity.this, new HttpCallBack<String>() {
                                @Override
                                public void onFailure(String errorMsg) {

                                }

                                @Override
                                public void onSuccess(String result) {
                                    StringUtils.hideSystemKeyBoard(activity);
                                    // Finishes only when the inherited activity reference is this
                                    // login screen.
                                    if (activity instanceof LoginNewActivity) {
                                        activity.setResult(RESULT_OK);
                                        activity.finish();
                                    }
                                }
                            });
                        }

                        @Override
                        public void fail() {
                            super.fail();
                        }
                    };
                    // The callback is installed just above, before authorizing, so the response
                    // finds it.
                    WxApi.wxAuthorize(LoginNewActivity.this.activity);
                }

            }
        });


    }

    public boolean isTbLogin() {
        return tbLogin;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending tick from updating the button after the screen is destroyed.
        if (btPauseAccessRunable != null) {
            tv_get_code.removeCallbacks(btPauseAccessRunable);
        }
        // Clears the static slot only if it still holds this screen's callback, leaving one
        // installed later by another screen intact.
        if (WxApi.wxCallbackInterFace == wxCallback) {
            WxApi.wxCallbackInterFace = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back takes the same path as the title-bar left button.
        leftClick();
    }

    @Override
    public void leftClick() {
        StringUtils.hideSystemKeyBoard(activity);
        tbLogout();
    }

    public void tbLogout() {

        TBUtils.getInstance().tbLogout(new TBUtils.TaoLoginStateCallBack() {
            @Override
            public void successBack() {
                Log.e("method", "logout success");
            }

            @Override
            public void failBack() {
                Log.e("method", "logout fail");
            }
        });

        // Finishes without waiting for the logout callback, whose outcome is only logged.
        this.finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Finishes when request 1 comes back with RESULT_OK; other results leave the screen open.
        if (resultCode == RESULT_OK && requestCode == 1) {
            finish();
        }
    }

    /**
     * Counts down on tv_get_code once a second while the button stays disabled.
     */
    class BtPauseAccessRunable implements Runnable {
        private int remainSeconds = 60;

        public BtPauseAccessRunable() {
            // Disabling the button here is what keeps run going, since run stops once the button
            // is enabled.
            tv_get_code.setEnabled(false);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            // Trace: remainSeconds starts at 60, the first tick shows 59, the tick 58 s later
            // shows 1, and the next reaches 0, restores the label and enables the button, about 59
            // s in all.
            remainSeconds--;
            if (remainSeconds > 0 && !tv_get_code.isEnabled()) {
                tv_get_code.setText(remainSeconds + "秒后重发");
                tv_get_code.postDelayed(this, 1000);
            } else {
                tv_get_code.setText(R.string.get_verify_number);
                tv_get_code.setEnabled(true);
            }
        }
    }
}
