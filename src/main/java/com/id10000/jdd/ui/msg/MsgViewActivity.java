/*
 * Shows a text passed in the intent in full screen, with a helper that lets the user select part
 * of it with colored handles. A tap on the container or on the text first dismisses any active
 * selection. Only when nothing is selected or shown does the tap close the page. A result carrying
 * isFinish true also closes it.
 */
package com.id10000.jdd.ui.msg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.view.selectabletext.OnSelectListener;
import com.id10000.jdd.frame.view.selectabletext.SelectableTextHelper;
import com.id10000.jdd.ui.BaseActivity;

public class MsgViewActivity extends BaseActivity {
    private String content;
    private EditText tv_content;
    private SelectableTextHelper helper;
    private LinearLayout ll_container;
    private int drawWidth;
    private boolean fromsendmsg;
    private long fid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_view);
        // 40 dp in pixels: at a density of 3 this is 120.
        drawWidth = (int) (40 * getResources().getDisplayMetrics().density);
        initView();
        addListener();
    }


    @Override
    public void initView() {
        Intent intent = getIntent();
        // A missing extra leaves content null, which is passed straight to setText.
        content = intent.getStringExtra("content");
        fromsendmsg = intent.getBooleanExtra("fromsendmsg", false);
        fid = intent.getLongExtra("fid", 0);
        tv_content = findViewById(R.id.tv_content);
        ll_container = findViewById(R.id.ll_container);
        tv_content.setText(content);
        // Wraps the EditText, so both click listeners below depend on this helper being built in
        // initView before addListener runs.
        helper = new SelectableTextHelper.Builder(tv_content)
                .setSelectedColor(getResources().getColor(R.color.tab_selected_click_color))
                .setCursorHandleColor(getResources().getColor(R.color.center_bg))
                .setCursorHandleSizeInDp(20).build();

    }


    private void addListener() {
        ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two-step dismissal: the first tap resets and hides the selection, and only a tap
                // with no selection left calls finish.
                if (helper.isShowing() || helper.hasSelectContent()) {
                    helper.resetSelectionInfo();
                    helper.hideSelectView();
                } else finish();
            }
        });
        tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (helper.isShowing() || helper.hasSelectContent()) {
                    helper.resetSelectionInfo();
                    helper.hideSelectView();
                } else finish();
            }
        });
        helper.setSelectListener(new OnSelectListener() {
            @Override
            public void onTextSelected(CharSequence content) {

            }

            @Override
            public void onTransmit(CharSequence content) {
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Only a RESULT_OK result with non-null data whose isFinish flag is true closes this
            // page; any other result leaves it open.
            if (data.getBooleanExtra("isFinish", false)) {
                finish();
            }
        }
    }

}
