/*
 * Builds a chain of full-screen turntable reward dialogs. A spinning wheel hands off after a fixed
 * delay to either a withdrawal-qualification dialog or an activity-extension dialog. Both of those
 * go through network calls on TurntableUdp into a share dialog or a WebActivity page. Each method
 * creates its dialog with DialogUtils.createFullScreenAlertDialog, centers it at full width and
 * wrapped height, wires its views and click handlers, and returns it. The close icons open
 * turntableContinue as a confirmation, which dismisses the parent dialog on its cancel path. The
 * share path stores its callback in the static WxApi.wxCallbackInterFace field.
 */
package com.id10000.jdd.frame.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.id10000.jdd.R;
import com.id10000.jdd.adapter.MarqueeViewAdapter;
import com.id10000.jdd.frame.common.FontCache;
import com.id10000.jdd.frame.common.ShareUtils;
import com.id10000.jdd.frame.common.SpannableStringUtils;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.dialog.adapter.QualificationAdapter;
import com.id10000.jdd.frame.dialog.listener.DialogOnClickListener;
import com.id10000.jdd.udp.TurntableUdp;
import com.id10000.jdd.udp.result.ActReceiveResult;
import com.id10000.jdd.udp.result.ShareParamResult;
import com.id10000.jdd.udp.result.TurntableResult;
import com.id10000.jdd.ui.MainActivity;
import com.id10000.jdd.ui.WebActivity;
import com.id10000.jdd.ui.newversion.main.MainFragment;
import com.id10000.jdd.wxapi.WxApi;
import com.id10000.jdd.wxapi.callback.WXCallbackInterFace;
import com.callavio.xmarqueeview.XMarqueeView;

import org.solsalin.inface.HttpCallBack;

/**
 * Holds no fields, so any instance can build any of these dialogs. The dialogs link to each other
 * only by calling sibling methods from their click handlers and network callbacks.
 */
public class DialogNewUtils {

    /**
     * Shows the wheel with back press and outside touch disabled, so the user cannot dismiss it
     * and it closes through the timed hand-off below. matchItem supplies the wheel image, the
     * final angle, the marquee entries and the delay flag that picks the next dialog.
     */
    public AlertDialog bigTurntable(String baidu_id, TurntableResult matchItem, MainActivity activity) {
        final AlertDialog dialog = DialogUtils.createFullScreenAlertDialog(activity, R.layout.dialog_big_turntable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        final ImageView iv_turntable_circle = dialog.findViewById(R.id.iv_turntable_circle);
        XMarqueeView xv_marquee = dialog.findViewById(R.id.xv_marquee);
        // The rotation starts only once Glide delivers the wheel drawable. A failed load leaves
        // the wheel still and only logs, but the timed hand-off still runs either way.
        Glide.with(activity).asDrawable().load(matchItem.turntable.turntable_bg_img).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                iv_turntable_circle.setImageDrawable(resource);
                AnimatorSet animatorSet = new AnimatorSet();
                //指定动画对象及属性
                ObjectAnimator rotation = ObjectAnimator.ofFloat(iv_turntable_circle, "rotation", 0, 720, 720 * 2, 360 * 6 + matchItem.turntable.turntable_bg_angle);
                rotation.setDuration(3000);
                animatorSet.play(rotation);
                animatorSet.start();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                Log.e("infoDialog_fail", "--fail--");
            }
        });
        // The 4000 ms timer starts when this method runs, not when the image finishes loading.
        // With a prompt load it fires about a second after the 3000 ms spin ends, then dismisses
        // the wheel and opens the next dialog.
        iv_turntable_circle.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                // A delay of 0 leads to the withdrawal dialog. Any other value, negatives
                // included, leads to the extension dialog.
                if(matchItem.delay == 0){

                    turntableWithdrawal(baidu_id,matchItem,activity);
                }else {
                    turntableExtend(baidu_id,matchItem,activity);
                }

            }
        }, 4000);
        // The marquee gets an adapter and starts flipping only when there is at least one entry;
        // an empty list leaves it without an adapter.
        if (matchItem.receive_list.size() > 0) {
            MarqueeViewAdapter marqueeViewAdapter = new MarqueeViewAdapter(matchItem.receive_list, activity);
            xv_marquee.setAdapter(marqueeViewAdapter);
            xv_marquee.startFlipping();
        }

        iv_turntable_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return dialog;
    }

    /**
     * Announces a withdrawal qualification for target_amount and lists matchItem.qualification in
     * a vertical RecyclerView. It cannot be cancelled, so the user leaves through the withdraw
     * button or through the close icon's confirmation.
     */
    public AlertDialog turntableWithdrawal(String baidu_id, TurntableResult matchItem, MainActivity activity) {
        final AlertDialog dialog = DialogUtils.createFullScreenAlertDialog(activity, R.layout.dialog_turntable_withdrawal);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        final TextView tv_amount = dialog.findViewById(R.id.tv_amount);
        TextView tv_withdrawal = dialog.findViewById(R.id.tv_withdrawal);
        RecyclerView rv_list = dialog.findViewById(R.id.rv_list);
        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        TextView tv_title = dialog.findViewById(R.id.tv_title);

        tv_title.setText("恭喜你获得" + StringUtils.getPrice(matchItem.target_amount) + "元提现资格");
        FontCache.setTextFont(tv_amount);
        tv_amount.getPaint().setFakeBoldText(true);
        tv_amount.setText(StringUtils.getPrice(matchItem.target_amount));
        rv_list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        QualificationAdapter qualificationAdapter = new QualificationAdapter(matchItem.qualification, activity);
        rv_list.setAdapter(qualificationAdapter);

        tv_withdrawal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Claims the reward for matchItem.act_id. The returned target_amount and
                // next_reward_info feed both the main fragment and the share dialog, which opens
                // with type 1.
                TurntableUdp.get().actReceive(baidu_id, matchItem.act_id, activity, new HttpCallBack<ActReceiveResult>() {
                    @Override
                    public void onSuccess(ActReceiveResult ActReceiveResult) {
                        // The callback arrives after the network round trip, so the dialog may no
                        // longer be shown; the check skips dismissing it in that case.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        MainFragment mainFragment = activity.getMainFragment();
                        // When the fragment is absent the home screen is not updated, but the
                        // share dialog still opens.
                        if (mainFragment != null) mainFragment.setTargetamount(ActReceiveResult.target_amount, ActReceiveResult.next_reward_info.jump_url);
                        turntableShare(1,baidu_id, ActReceiveResult, activity);
                    }

                    @Override
                    public void onFailure(String error) {
                        Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                    }
                });//调用接口
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the confirmation. Its cancel path dismisses this dialog, while sure does
                // nothing and leaves this dialog open.
                turntableContinue(matchItem.target_amount, activity, new DialogOnClickListener() {
                    @Override
                    public void cancel() {
                        dialog.dismiss();
                    }

                    @Override
                    public void sure() {

                    }
                });
            }
        });

        return dialog;
    }

    /**
     * type selects the header. A value of 1 shows the newly received cash with the completed
     * amount, and any other value shows inviter_comminssion as already credited. Both cases then
     * show the same progress text, reward texts and countdown, and the dialog can be closed by
     * back press or outside touch.
     */
    public AlertDialog turntableShare(int type,String b_id,ActReceiveResult ActReceiveResult, Activity activity) {
        final AlertDialog dialog = DialogUtils.createFullScreenAlertDialog(activity, R.layout.dialog_turntable_share);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        TextView tv_title = dialog.findViewById(R.id.tv_title);
        TextView tv_title_2 = dialog.findViewById(R.id.tv_title_2);
        TextView tv_title_3 = dialog.findViewById(R.id.tv_title_3);
        TextView tv_amount = dialog.findViewById(R.id.tv_amount);
        TextView tv_content = dialog.findViewById(R.id.tv_content);
        TextView tv_reward_title = dialog.findViewById(R.id.tv_reward_title);
        TextView tv_withdrawal = dialog.findViewById(R.id.tv_withdrawal);
        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        TextView tv_info = dialog.findViewById(R.id.tv_info);
        CountdownView cdv_time = dialog.findViewById(R.id.cdv_time);
        FontCache.setTextFont(tv_amount);
        tv_amount.getPaint().setFakeBoldText(true);
        if (type == 1) {
            // A commission of 0 or less shows the alternate title tv_title_2 instead of a cash
            // figure.
            if (ActReceiveResult.inviter_comminssion > 0) {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText("恭喜你获得" + StringUtils.getPrice(ActReceiveResult.inviter_comminssion) + "元现金");
            } else {
                tv_title_2.setVisibility(View.VISIBLE);
            }
            tv_info.setText("100%可提现");
            tv_amount.setText(StringUtils.getPrice(ActReceiveResult.completed));
        } else {
            tv_title_3.setVisibility(View.INVISIBLE);
            tv_info.setText("已发放至余额");
            tv_amount.setText(StringUtils.getPrice(ActReceiveResult.inviter_comminssion));
        }
        tv_content.setText("仅差");
        // The gap is target_amount minus completed, appended in size 15 red. With a target of 100
        // and completed 80, the sentence shows 20 as the gap and 100 as the target.
        tv_content.append(SpannableStringUtils.getSpannableStringBySizeAndColor(activity, 15, "#FF174B", StringUtils.getPrice(ActReceiveResult.target_amount - ActReceiveResult.completed)));
        tv_content.append("元即可提现");
        tv_content.append(SpannableStringUtils.getSpannableStringBySizeAndColor(activity, 15, "#FF174B", StringUtils.getPrice(ActReceiveResult.target_amount)));
        tv_content.append("元到支付宝");
        tv_reward_title.setText(ActReceiveResult.next_reward_info.share_text);
        tv_withdrawal.setText(ActReceiveResult.next_reward_info.share_button_text);

        // The countdown length is deadline minus cur_time, clamped at 0, and it is multiplied by
        // 1000 because the difference is treated as seconds while CountdownView.start takes
        // milliseconds. A deadline of 1000 with cur_time 940 gives 60000 ms, and a deadline
        // already passed starts the view at 0.
        long time = ActReceiveResult.deadline - ActReceiveResult.cur_time > 0 ? ActReceiveResult.deadline - ActReceiveResult.cur_time : 0;
        cdv_time.start(time * 1000);

        tv_withdrawal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //判断类型来调用分享接口
                if (ActReceiveResult.next_reward_info.task_type == 1 && ActReceiveResult.state == 0) {
                    TurntableUdp.get().getShareParam(ActReceiveResult.next_reward_info.receive_task_id, activity, new HttpCallBack<ShareParamResult>() {
                        @Override
                        public void onSuccess(final ShareParamResult responseInfo) {
                            //成功分享
                            WxApi.wxCallbackInterFace = new WXCallbackInterFace() {
                                @Override
                                public void success(String msg) {
                                    super.success(msg);
                                    //调用分享接口
                                    TurntableUdp.get().shareReward(b_id, ActReceiveResult.next_reward_info.receive_task_id, responseInfo.url, responseInfo.ac, activity, new HttpCallBack<ActReceiveResult>() {
                                        @Override
                                        public void onSuccess(ActReceiveResult result) {
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                            // Reopens this same dialog with the new result. The
                                            // type, however, comes from next_reward_info of the
                                            // result this dialog was built with, which the
                                            // listener captured when it was created.
                                            turntableShare(ActReceiveResult.next_reward_info.withdrawal_method,b_id, result, activity);
                                        }

                                        @Override
                                        public void onFailure(String error) {

                                        }
                                    });
                                }

                                @Override
                                public void fail() {
                                    super.fail();
                                }
                            };
                            ShareUtils shareUtils = new ShareUtils(activity);
                            // Shares the server-supplied title, description, url and image as a
                            // WeChat webpage, with the share result reported to the callback set
                            // just above.
                            shareUtils.shareToWeChat(0, ShareUtils.SHARE_WEBPAGE, responseInfo.title, responseInfo.description, responseInfo.url, responseInfo.img, null, null);
                        }

                        @Override
                        public void onFailure(String error) {

                        }
                    });
                } else {
                    // The dialog is dismissed before the page starts, so it does not remain on
                    // screen when the user comes back from WebActivity.
                    dialog.dismiss();
                    Intent intent = new Intent(activity, WebActivity.class);
                    intent.putExtra("url", ActReceiveResult.next_reward_info.jump_url);
                    activity.startActivity(intent);
                }
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same confirmation as the withdrawal dialog, with this result's
                // target_amount in its message.
                turntableContinue(ActReceiveResult.target_amount, activity, new DialogOnClickListener() {
                    @Override
                    public void cancel() {
                        dialog.dismiss();
                    }

                    @Override
                    public void sure() {

                    }
                });
            }
        });

        return dialog;
    }

    /**
     * Confirmation dialog used by the close icons, with tv_content stating target_amount. Each
     * button dismisses this dialog before calling the listener, so the caller's sure or cancel
     * runs after the confirmation has closed. Both buttons call the listener without a null check,
     * so callers must pass one.
     */
    public AlertDialog turntableContinue(double target_amount, Activity activity, DialogOnClickListener dialogstartlisten) {
        final AlertDialog dialog = DialogUtils.createFullScreenAlertDialog(activity, R.layout.dialog_turntable_continue);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        TextView tv_content = dialog.findViewById(R.id.tv_content);
        TextView tv_sure = dialog.findViewById(R.id.tv_sure);
        TextView tv_close = dialog.findViewById(R.id.tv_close);
        tv_content.setText("确定要退出吗？\n你已经获得了" + StringUtils.getPrice(target_amount) + "元的提现机会");
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialogstartlisten.sure();
            }
        });

        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialogstartlisten.cancel();
            }
        });
        return dialog;
    }

    /**
     * Shown when the wheel's delay flag is non-zero. It states the hour_limit extension and the
     * gap between completed and target_amount. Unlike the wheel and withdrawal dialogs, back press
     * or outside touch can close it.
     */
    public AlertDialog turntableExtend(String baidu_id, TurntableResult matchItem, MainActivity activity) {
        final AlertDialog dialog = DialogUtils.createFullScreenAlertDialog(activity, R.layout.dialog_turntable_extend);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        TextView tv_amount = dialog.findViewById(R.id.tv_amount);
        TextView tv_withdrawal = dialog.findViewById(R.id.tv_withdrawal);
        TextView tv_content = dialog.findViewById(R.id.tv_content);
        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        FontCache.setTextFont(tv_amount);
        tv_amount.getPaint().setFakeBoldText(true);

        tv_title.setText("活动延长" + matchItem.hour_limit + "小时\n仅差");
        // The gap is target_amount minus completed, shown in size 19 red in the title and in size
        // 13 in tv_content. Completed 30 against a target of 50 shows 20 in both places.
        tv_title.append(SpannableStringUtils.getSpannableStringBySizeAndColor(activity, 19, "#FF174B", StringUtils.getPrice(matchItem.target_amount - matchItem.completed)));
        tv_title.append("元即可提现");

        // tv_amount shows the amount already completed, while both texts state the remaining gap.
        tv_amount.setText(StringUtils.getPrice(matchItem.completed));

        tv_content.setText("仅差");
        tv_content.append(SpannableStringUtils.getSpannableStringBySizeAndColor(activity, 13, "#FF174B", StringUtils.getPrice(matchItem.target_amount - matchItem.completed)));
        tv_content.append("元即可提现");
        tv_content.append(SpannableStringUtils.getSpannableStringBySizeAndColor(activity, 13, "#FF174B", StringUtils.getPrice(matchItem.target_amount)));
        tv_content.append("元到支付宝");

        tv_withdrawal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用接口
                TurntableUdp.get().delayMyTask(matchItem.receive_id, activity, new HttpCallBack<ActReceiveResult>() {
                    @Override
                    public void onSuccess(ActReceiveResult ActReceiveResult) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        MainFragment mainFragment = activity.getMainFragment();
                        // When the fragment is absent the home screen is not updated, but the next
                        // step still runs.
                        if (mainFragment != null) mainFragment.setTargetamount(ActReceiveResult.target_amount, ActReceiveResult.next_reward_info.jump_url);
                        if (ActReceiveResult.next_reward_info.task_type == 1 && ActReceiveResult.state == 0) {
                            // Here the share dialog's type is next_reward_info.withdrawal_method
                            // from the new result, so the header it shows depends on whether that
                            // value is 1.
                            turntableShare(ActReceiveResult.next_reward_info.withdrawal_method,baidu_id, ActReceiveResult, activity);
                        } else {
                            Intent intent = new Intent(activity, WebActivity.class);
                            intent.putExtra("url", ActReceiveResult.next_reward_info.jump_url);
                            activity.startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon again goes through the confirmation, whose cancel dismisses this
                // dialog and whose sure leaves it open.
                turntableContinue(matchItem.target_amount, activity, new DialogOnClickListener() {
                    @Override
                    public void cancel() {
                        dialog.dismiss();
                    }

                    @Override
                    public void sure() {

                    }
                });
            }
        });
        return dialog;
    }
}
