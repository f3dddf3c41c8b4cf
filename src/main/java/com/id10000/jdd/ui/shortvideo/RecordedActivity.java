package com.id10000.jdd.ui.shortvideo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.id10000.jdd.R;
import com.id10000.jdd.ui.BaseActivity;

/**
 * 拍摄: records a short video for the chat. This device has no camera to record with, so the
 * screen only says so, and leaving it answers "nothing recorded" (RESULT_CANCELED), which the
 * chat screen ignores.
 */
public class RecordedActivity extends BaseActivity {
    private TextView tv_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isStatusBar = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recorded);
        setResult(RESULT_CANCELED);
        initView();
        initListener();
    }

    @Override
    public void initView() {
        tv_cancel = findViewById(R.id.tv_cancel);
    }

    @Override
    public void initListener() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
