/*
 * Lets the user edit a share text and send it to WeChat through ShareUtils.WXTextShare or to QQ
 * through ShareUtils.shareQQ. The text is kept per user in preferences under "shareText" plus the
 * uid. initView loads it, or builds a default that contains the uid. leftClick saves it when the
 * screen is closed by the title bar or the back key.
 */
package com.id10000.jdd.ui.team;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.ShareUtils;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.ui.BaseActivity;

public class TextShareActivity extends BaseActivity {
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.ll_wx)
    LinearLayout ll_wx;
    @BindView(R.id.ll_pyq)
    LinearLayout ll_pyq;
    @BindView(R.id.ll_qq)
    LinearLayout ll_qq;
    private ShareUtils shareUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_text);
        initView();
        addListener();
    }

    @Override
    public void initView() {
        tv_top_title.setText(R.string.text_link_share);
        shareUtils = new ShareUtils(this);
        // The key includes the uid, so different accounts on one device keep separate drafts.
        String string = StringUtils.getPrefsString("shareText" + StringUtils.getUid());
        if (!TextUtils.isEmpty(string)) {
            et_content.setText(string);
            // Placing the cursor at the end lets typing append to the restored text.
            et_content.setSelection(string.length());
        } else {
            // The default text embeds the uid twice: after the text_share string, and again at the
            // end of the share_url link inside the brackets.
            StringBuilder builder = new StringBuilder(getResources().getString(R.string.text_share));
            builder.append(StringUtils.getUid());
            builder.append(",你我都有红包哦!");
            builder.append("\n");
            builder.append("[直接下载链接：");
            builder.append(getResources().getString(R.string.share_url));
            builder.append(StringUtils.getUid());
            builder.append("]");
            et_content.setText(builder);
            et_content.setSelection(builder.length());
        }
    }

    private void addListener() {
        ll_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two WeChat buttons differ only in the second argument, 0 here and 1 for
                // ll_pyq. Neither checks for empty text, unlike the QQ button.
                shareUtils.WXTextShare(et_content.getText().toString(), 0);
            }
        });
        ll_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareUtils.WXTextShare(et_content.getText().toString(), 1);
            }
        });
        ll_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(et_content.getText())) {
                    // Any exception from shareQQ is caught and reported as a toast asking the user
                    // to check that QQ is installed.
                    try {
                        ShareUtils.shareQQ(activity, et_content.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        UIUtil.toastByText("请检查是否安装QQ");
                    }
                } else {
                    UIUtil.toastByText("分享内容不能为空");
                }
            }
        });
    }

    @Override
    public void leftClick() {
        // Both branches store the current text. An empty field writes "", so the next initView
        // falls back to the default text.
        if (TextUtils.isEmpty(et_content.getText())) {
            StringUtils.setPrefsString("shareText" + StringUtils.getUid(), "");
        } else {
            StringUtils.setPrefsString("shareText" + StringUtils.getUid(), et_content.getText().toString());
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Routing the back key through leftClick means the draft is saved on both ways of leaving.
        leftClick();
    }
}
