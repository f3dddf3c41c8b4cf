/*
 * Lets the user type an invite code instead of scanning it, and sends it with TeamUdp.addNexusUid,
 * handing the request to addUdpHttp. A code passed in the "code" extra pre-fills the field.
 * Leaving by back or by the top-left action reopens SweepActivity and finishes this screen,
 * mirroring how SweepActivity opens it.
 */
package com.id10000.jdd.ui.team;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.udp.TeamUdp;
import com.id10000.jdd.ui.BaseActivity;
import com.id10000.jdd.ui.sweep.SweepActivity;

public class AssociateInviterActivity extends BaseActivity {
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.tv_submit)
    TextView tv_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_associate_inviter);

        initView();
        addListener();
    }

    @Override
    public void initView() {
        tv_top_title.setText(R.string.associate_inviter);
        UIUtil.setTextFont(et_code);
        String code = getIntent().getStringExtra("code");
        if(!TextUtils.isEmpty(code)){
            et_code.setText(code);
            // Puts the cursor after the pre-filled text; for a six-character code it sits after
            // the sixth character.
            et_code.setSelection(code.length());
        }

        // The keyboard is opened through the application's delayed UI-thread call with 100, not at
        // once during initView.
        PhoneApplication.getInstance().runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                UIUtil.openSoftKeyboard(et_code);
            }
        },100);
    }

    private void addListener() {
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field sends nothing and shows no message.
                if(!TextUtils.isEmpty(et_code.getText())){
                    UIUtil.closeSoftKeyboard(activity, et_code);
                    addUdpHttp(TeamUdp.getInstance().addNexusUid(AssociateInviterActivity.this,et_code.getText().toString()));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closing the keyboard again here covers exits that do not pass through leftClick.
        UIUtil.closeSoftKeyboard(this,et_code);
    }

    @Override
    public void onBackPressed() {
        // Back is routed to leftClick, so both exits close the keyboard and return to the scanner
        // the same way.
        leftClick();
    }

    @Override
    public void leftClick() {
        UIUtil.closeSoftKeyboard(this,et_code);
        Intent intent = new Intent();
        intent.setClass(this, SweepActivity.class);
        startActivity(intent);
        finish();
    }
}
