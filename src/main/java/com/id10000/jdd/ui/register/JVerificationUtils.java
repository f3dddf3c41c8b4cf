/*
 * Runs a one-tap phone-number login through the JVerification SDK and falls back to
 * LoginNewActivity when that path cannot be used. Constructing JVerificationUtils starts the flow.
 * The SDK is initialised once per process, then initJVerificationUtils checks support, installs
 * the auth-page layout built by getPortraitConfig and calls loginAuth. The auth page carries extra
 * entries for another phone number, WeChat and Taobao login, plus a close control, each wired
 * through its own click callback. Two static flags, verifyEnable and isJVerification, are shared
 * by every instance and decide whether a later construction re-initialises the SDK, checks support
 * again or goes straight to the fallback screen.
 */
package com.id10000.jdd.ui.register;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.alibaba.alibclogin.AlibcLogin;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.ButtonUtils;
import com.id10000.jdd.frame.common.DensityUtil;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.TBUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.udp.LoginUdp;
import com.id10000.jdd.wxapi.WxApi;
import com.id10000.jdd.wxapi.callback.WXCallbackInterFace;

import java.util.Map;

import org.json.JSONObject;
import org.solsalin.inface.HttpCallBack;

import timber.log.Timber;

/**
 * Callers trigger the flow by constructing an instance; the other methods run from inside the
 * constructor and from the SDK callbacks it registers.
 */
public class JVerificationUtils
{
    /**
     * Shared by all instances. It starts true and is overwritten by the SDK support check. Once it
     * becomes false, every later construction skips the check and opens LoginNewActivity directly
     * for as long as the class stays loaded.
     */
    public static boolean verifyEnable = true;
    private String TAG = JVerificationUtils.class.getSimpleName();
    /**
     * Set to true before JVerificationInterface.init is called, so only the first construction
     * initialises the SDK. Later ones go straight to initJVerificationUtils even if the first init
     * callback has not arrived yet.
     */
    public static boolean isJVerification = false;
    public int widthPixels;

    public JVerificationUtils(final Activity activity)
    {
        // When ButtonUtils.isFastDoubleClick(10) reports true, the constructor returns at once.
        // widthPixels stays 0, and no dialog, SDK call or navigation is started.
        if (ButtonUtils.isFastDoubleClick(10))
        {
            return;
        }

        Log.d(TAG, "启动");

        widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
        // The progress dialog is passed down to every branch, so whichever callback ends the
        // attempt can dismiss it.
        final AlertDialog dialog = UIUtil.createCommonProgressDialog(activity);
        if (!isJVerification)
        {
            isJVerification = true;
            // initJVerificationUtils runs from the init callback whatever code it reports, so the
            // support check in that method decides the outcome, not the init result.
            JVerificationInterface.init(activity, new RequestCallback<String>()
            {
                @Override
                public void onResult(int code, String result)
                {
                    Log.d(TAG, "JVerificationInterface code = " + code + " msg = " + result);
                    initJVerificationUtils(activity, dialog);
                }
            });

            JVerificationInterface.setDebugMode(false);
        }
        else
        {
            // Reached on every construction after the first. The activity and dialog of this call
            // are used, not those captured by the first call.
            initJVerificationUtils(activity, dialog);
        }

    }

    /**
     * Chooses between the one-tap auth page and the fallback screen. On the fallback paths the
     * dialog is dismissed directly. On the auth path it is dismissed from the result and event
     * callbacks below.
     */
    private void initJVerificationUtils(final Activity activity, final AlertDialog dialog)
    {
        if (verifyEnable)
        {
            // The result is stored in the static flag, so one negative check turns off the one-tap
            // path for every later instance.
            verifyEnable = JVerificationInterface.checkVerifyEnable(activity);
            if (verifyEnable)
            {
                Timber.e("支持");
                // The custom UI config is installed before loginAuth, so the auth page opens with
                // the views and sizes built in getPortraitConfig.
                setUIConfig(activity);
                JVerificationInterface.loginAuth(activity, false, new VerifyListener()
                {
                    @Override
                    public void onResult(int code, String content, String operator, JSONObject object)
                    {
                        Log.d(TAG, "[" + code + "]message=" + content + ", operator=" + operator);


                        // For code 6000 the auth page is closed and the content string is handed
                        // to LoginUdp.jiguang_login. The progress dialog is not dismissed on this
                        // branch.
                        if (code == 6000)
                        {
                            JVerificationInterface.dismissLoginAuthActivity();
                            LoginUdp.getInstance().jiguang_login(content, activity, new HttpCallBack()
                            {
                                @Override
                                public void onSuccess(Object o)
                                {

                                }

                                @Override
                                public void onFailure(String message)
                                {
                                    // A failed server login restarts the whole flow by
                                    // constructing a fresh instance. The double-click guard and
                                    // both static flags apply to it as to any other construction.
                                    new JVerificationUtils(activity);
                                }
                            });

                        }
                        else
                        {
                            // Code 6002 only closes the dialog and leaves the user on the current
                            // screen. Every other code, for example 6001, closes the dialog and
                            // also opens LoginNewActivity.
                            if (code == 6002)
                            {
                                // isShowing is checked because onEvent below may already have
                                // dismissed the same dialog.
                                if (dialog.isShowing())
                                {
                                    dialog.dismiss();
                                }
                            }
                            else
                            {
                                dialog.dismiss();
                                fromToActivity(activity, LoginNewActivity.class);
                            }

                        }
                    }
                }, new AuthPageEventListener()
                {
                    @Override
                    public void onEvent(int cmd, String msg)
                    {
                        Timber.tag(TAG).e("[onEvent]. [" + cmd + "]message=" + msg);
                        // Only event 2 is acted on, and it closes the progress dialog; all other
                        // events are only logged.
                        if (cmd == 2)
                        {
                            if (dialog.isShowing())
                            {
                                dialog.dismiss();
                            }
                        }
                    }
                });
            }
            else
            {
                // The device failed the support check, so the dialog is closed and the fallback
                // login screen is opened.
                dialog.dismiss();
                Timber.e("不支持");
                fromToActivity(activity, LoginNewActivity.class);
            }
        }
        else
        {
            // An earlier check already set verifyEnable to false, so the SDK is not asked again
            // and the fallback screen opens at once.
            dialog.dismiss();
            Timber.e("不支持2");
            fromToActivity(activity, LoginNewActivity.class);
        }
    }

    private void setUIConfig(Activity activity)
    {
        JVerificationInterface.setCustomUIWithConfig(getPortraitConfig(activity));
    }

    /**
     * Builds the auth-page config in code. It creates the custom views and positions them with
     * RelativeLayout rules and dp values converted through DensityUtil. It then chains the SDK
     * builder settings and attaches each custom view with its click callback.
     */
    private JVerifyUIConfig getPortraitConfig(final Activity activity)
    {
        ImageView mLoadingView = new ImageView(activity);
        mLoadingView.setImageResource(R.drawable.umcsdk_load_dot_white);
        RelativeLayout.LayoutParams mLoadingLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLoadingLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        mLoadingView.setLayoutParams(mLoadingLP);

        // Close control: a 50 by 45 dp container pinned to the parent's right edge and centred
        // vertically, with the close icon centred inside it. It is attached later through
        // addNavControlView.
        RelativeLayout closeButtonLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(DensityUtil.dip2px(activity, 50), DensityUtil.dip2px(activity, 45));
        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        closeButtonLayout.setLayoutParams(params1);

        TextView otherPhoneLoginView = new TextView(activity);
        otherPhoneLoginView.setText("其他手机号码登录");
        otherPhoneLoginView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        otherPhoneLoginView.setTextColor(activity.getResources().getColor(R.color.text_gray_color));
        otherPhoneLoginView.setBackgroundResource(R.drawable.btn_round_gray25_click);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(DensityUtil.dip2px(activity, 280), DensityUtil.dip2px(activity, 48));
        // The 304 dp top margin sits just past the builder's login button, which is placed at
        // offset 246 with height 48, so these values need to change together.
        params2.setMargins(0, DensityUtil.dip2px(activity, 304), 0, 0);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        otherPhoneLoginView.setGravity(Gravity.CENTER);
        otherPhoneLoginView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        otherPhoneLoginView.setLayoutParams(params2);
        otherPhoneLoginView.setPadding(0, DensityUtil.dip2px(activity, 5), 0, DensityUtil.dip2px(activity, 5));

        ImageView iv_close = new ImageView(activity);
        iv_close.setImageResource(R.drawable.icon_nav_close_click);
        RelativeLayout.LayoutParams ll1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        iv_close.setLayoutParams(ll1);

        closeButtonLayout.addView(iv_close);

        // The WeChat and Taobao entries share one shape: a vertical LinearLayout with an icon
        // above a 10 dp caption, aligned to the parent's bottom with a 33 dp bottom margin.
        LinearLayout wx_login_layout = new LinearLayout(activity);
        wx_login_layout.setOrientation(LinearLayout.VERTICAL);
        ImageView wx_icon = new ImageView(activity);
        wx_icon.setImageResource(R.drawable.icon_login_wx);
        wx_login_layout.addView(wx_icon);

        TextView wx_name = new TextView(activity);
        wx_name.setTextColor(activity.getResources().getColor(R.color.text_gray));
        wx_name.setText("微信登录");
        wx_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        wx_name.setPadding(0, DensityUtil.dip2px(activity, 5), 0, 0);
        wx_login_layout.addView(wx_name);
        wx_login_layout.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams wx_login_layout_lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        wx_login_layout_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // Inset 100 dp from the left edge; the Taobao entry below uses the same inset from the
        // right edge, so the two mirror each other.
        wx_login_layout_lp.setMargins(DensityUtil.dip2px(activity, 100), 0, 0, DensityUtil.dip2px(activity, 33));
        wx_login_layout.setLayoutParams(wx_login_layout_lp);

//        淘宝按钮
        LinearLayout taobao_login_layout = new LinearLayout(activity);
        taobao_login_layout.setOrientation(LinearLayout.VERTICAL);
        ImageView taobao_icon = new ImageView(activity);
        taobao_icon.setImageResource(R.drawable.icon_login_taobao);
        taobao_login_layout.addView(taobao_icon);

        TextView taobao_name = new TextView(activity);
        taobao_name.setTextColor(activity.getResources().getColor(R.color.text_gray));
        taobao_name.setText("淘宝登录");
        taobao_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        taobao_name.setPadding(0, DensityUtil.dip2px(activity, 5), 0, 0);
        taobao_login_layout.addView(taobao_name);
        taobao_login_layout.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams taobao_login_lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        taobao_login_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);//底部靠右显示
        taobao_login_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        taobao_login_lp.setMargins(0, 0, DensityUtil.dip2px(activity, 100), DensityUtil.dip2px(activity, 33));
        taobao_login_layout.setLayoutParams(taobao_login_lp);

        JVerifyUIConfig.Builder builder = new JVerifyUIConfig.Builder();
        // Colours are ARGB ints, so 0xffffffff is opaque white and 0xff1A1A1A is a near-black. The
        // logo size 186 / 2 is integer division and gives 93. Image paths are passed as resource
        // names such as btn_round_red25_click, not as resource ids. The two agreement entries take
        // their URLs from string resources.
        builder.setStatusBarDarkMode(true)
                .setNavColor(0xffffffff)                //导航栏背景色
                .setNavTextColor(0xff1A1A1A)           //导航栏标题文字颜色
                .setNavTextBold(true)
                .setNavTextSize(18)
                .setNavHidden(false)
                .setNavReturnImgPath("umcsdk_return_bg")//返回图标
                .setNavReturnBtnHeight(66)
                .setStatusBarColorWithNav(true)

                .setLogoWidth(186 / 2)
                .setLogoHeight(186 / 2)
                .setLogoHidden(false)

                .setNumberColor(0xff1A1A1A)             //手机号码字体颜色
                .setSloganTextColor(0xff999999)

                .setLogoHidden(true)
                .setNumFieldOffsetY(124)
                .setNumberSize(37)
                .setSloganOffsetY(175)
                .setSloganTextSize(13)
                .setLogBtnOffsetY(246)
                .setLogBtnWidth(280)
                .setLogBtnHeight(48)
                .setLogBtnTextBold(true)
                .setLogBtnTextSize(17)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(0xffffffff)
                .setLogBtnImgPath("btn_round_red25_click")

                .setNavTransparent(false)
                .setPrivacyState(false)

                .setCheckedImgPath("icon_login_check_pressed2")
                .setUncheckedImgPath("icon_login_check_normal2")
                .enableHintToast(false, Toast.makeText(PhoneApplication.getInstance(), "请同意隐私协议和用户协议", Toast.LENGTH_SHORT))

                .setPrivacyCheckboxInCenter(true)             //设置checkbox 相对协议栏中部居中显示
                .setPrivacyCheckboxSize(45)                  //设置checkbox 大小 单位dp
                .setPrivacyTextSize(14)                     //设置除协议栏其他栏目字体大小
                .setPrivacyCheckboxHidden(false)        //设置隐私条款展示checkBox
                .setPrivacyTopOffsetY(379)
                .setPrivacyTextCenterGravity(true)

                .setPrivacyNavColor(0xffffffff)     //协议页面导航栏颜色
                //自定义第一个协议文案和url
                .setAppPrivacyOne("用户协议", activity.getString(R.string.user_agreement_url))
                //自定义第二个协议文案和url
                .setAppPrivacyTwo("隐私协议", activity.getString(R.string.statement_url))
                //协议文字颜色（1 协议文字颜色 2 运营商协议颜色）
                .setAppPrivacyColor(0xff8C8C8C, 0xff00448A)

                .setPrivacyOffsetX(20)
                .setPrivacyNavTitleTextSize(17)
                .setPrivacyNavTitleTextColor(0xff000000)

//        其他手机号码登录
                .addCustomView(otherPhoneLoginView, false, new JVerifyUIClickCallback()
                {
                    @Override
                    public void onClicked(Context context, View view)
                    {
                        // Uses request code 1, the same code fromToActivity uses for the fallback
                        // paths.
                        Intent intent = new Intent(activity, LoginNewActivity.class);
                        activity.startActivityForResult(intent, 1);
                    }
                })

                .addCustomView(wx_login_layout, false, new JVerifyUIClickCallback()
                {
                    @Override
                    public void onClicked(Context context, View view)
                    {
                        // The callback is stored in the static WxApi.wxCallbackInterFace field
                        // before wxAuthorize is invoked. Each click replaces whatever callback an
                        // earlier click stored there.
                        WxApi.wxCallbackInterFace = new WXCallbackInterFace()
                        {
                            @Override
                            public void success(String code)
                            {
                                // The code delivered to success is exchanged through
                                // LoginUdp.wxAppLogin. On success the keyboard is hidden and the
                                // auth page is closed. A failed exchange does nothing, so the auth
                                // page stays open.
                                LoginUdp.getInstance().wxAppLogin(code, activity, new HttpCallBack<String>()
                                {
                                    @Override
                                    public void onSuccess(String result)
                                    {
                                        StringUtils.hideSystemKeyBoard(
                                                activity);
                                        JVerificationInterface.dismissLoginAuthActivity();
                                        // RESULT_OK is returned and the host finished only when
                                        // the host is itself a LoginNewActivity; any other host
                                        // activity stays open.
                                        if (activity instanceof LoginNewActivity)
                                        {
                                            activity.setResult(Activity.RESULT_OK);
                                            activity.finish();
                                        }
                                    }

                                    @Override
                                    public void onFailure(String message)
                                    {

                                    }
                                });
                            }

                            @Override
                            public void fail()
                            {
                                super.fail();
                            }
                        };
                        WxApi.wxAuthorize(activity);
                    }
                })
                .addCustomView(taobao_login_layout, false, new JVerifyUIClickCallback()
                {
                    @Override
                    public void onClicked(Context context, View view)
                    {
                        // Login runs through TBUtils. On success, the userId and nick values are
                        // read from the AlibcLogin user-info map and passed to LoginUdp.tbkLogin
                        // with an empty third argument. Unlike the WeChat path, the auth page is
                        // not dismissed here.
                        TBUtils.getInstance().tbLogin(new TBUtils.TaoLoginStateCallBack()
                        {
                            @Override
                            public void successBack()
                            {
                                Log.e("method", "login success");
                                Map map = AlibcLogin.getInstance().getUserInfo();
                                LoginUdp.getInstance().tbkLogin(map.get("userId").toString(), map.get("nick").toString(), "", activity);
                            }

                            @Override
                            public void failBack()
                            {
                                // A failed Taobao login is only logged and leaves the auth page as
                                // it was.
                                Log.e("method", "login fail");
                            }
                        }, activity);
                    }
                })
                //关闭按钮
                .addNavControlView(closeButtonLayout, new JVerifyUIClickCallback()
                {
                    @Override
                    public void onClicked(Context context, View view)
                    {
                        // Only the auth page is closed here. The progress dialog is handled
                        // separately, through onEvent.
                        JVerificationInterface.dismissLoginAuthActivity();
                    }
                });

        // The built config is what setUIConfig passes to setCustomUIWithConfig.
        return builder.build();
    }

    /**
     * Opens cls for a result with request code 1. Every fallback path in initJVerificationUtils
     * uses it to open LoginNewActivity.
     */
    protected void fromToActivity(Activity activity, Class<?> cls)
    {
        Intent mIntent = new Intent();
        mIntent.setClass(activity, cls);
        activity.startActivityForResult(mIntent, 1);
    }

}
