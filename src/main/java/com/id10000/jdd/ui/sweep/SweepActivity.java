/*
 * Extends the shared scanning screen so that decoded text is sent through TeamUdp.QrCode, with a
 * progress view shown until the callback returns. The bottom option opens AssociateInviterActivity
 * for typing the code by hand. That screen's back action reopens this one, so the two replace each
 * other rather than stacking. A receiver registered in initView and unregistered in onDestroy lets
 * a broadcast close this screen.
 */
package com.id10000.jdd.ui.sweep;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.common.zxing.CaptureActivity;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.udp.TeamUdp;
import com.id10000.jdd.ui.team.AssociateInviterActivity;

public class SweepActivity extends CaptureActivity {
    private SweepReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hasCallBackOption = true;
        initView();
        addListener();
    }

    private void initView() {
        btn_bottom.setImageResource(R.drawable.icon_sweep_write);

        receiver = new SweepReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.id10000.jdd.ui.sweep.SweepActivity.SweepReceiver");
        registerReceiver(receiver, filter);
    }

    private void addListener() {
        ll_opt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(SweepActivity.this, AssociateInviterActivity.class);
                startActivity(intent);
                // Finishing here keeps only one of the two screens on the back stack.
                // AssociateInviterActivity does the same when it returns.
                finish();
            }
        });
    }

    @Override
    public void onDecodeResultCallBackOption(String result) {
        if (!TextUtils.isEmpty(result)) {
            requestBoolean = true;
            ll_progress.setVisibility(View.VISIBLE);
            showFlashLight(false);
            // The callback clears requestBoolean and hides the progress view whatever the request
            // flag is, so success and failure end the same way here.
            TeamUdp.getInstance().QrCode(this, result, new TeamUdp.RequestCallBack() {
                @Override
                public void onCallBack(boolean request) {
                    requestBoolean = false;
                    ll_progress.setVisibility(View.INVISIBLE);
                }
            });
        } else {
            // An empty result is treated as a bad code. Nothing is sent, a toast says the invite
            // code is incorrect, and scanning is restarted after a delay of 1000.
            UIUtil.toastByText("邀请码不正确");
            restartPreviewAfterDelay(1000);
        }
    }

    /**
     * Any broadcast with the action registered in initView closes the screen, and the intent's
     * contents are ignored.
     */
    public class SweepReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(receiver);
    }
}
