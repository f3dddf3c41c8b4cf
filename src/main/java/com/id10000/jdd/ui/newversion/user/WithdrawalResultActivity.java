/*
 * Shows a withdrawal result page with a fixed title. Both the finish button and the top-left
 * action just close the activity.
 */
package com.id10000.jdd.ui.newversion.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.id10000.jdd.R;
import com.id10000.jdd.ui.BaseActivity;

/**
 * 提现结果页
 */
public class WithdrawalResultActivity extends BaseActivity {

    /**
     * Must exist in activity_withdrawal_result, since addListener dereferences it right after
     * setContentView.
     */
    @BindView(R.id.tv_finish)
    TextView tv_finish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_result);

        initView();
        addListener();
    }

    @Override
    public void initView() {
        tv_top_title.setText("结果详情");
    }

    /**
     * Only closes this screen. It passes no result back to the activity that opened it.
     */
    private void addListener(){
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void leftClick() {
        finish();
    }
}
