/*
 * Shows an about screen with the app's version name and five tappable rows. One row hands off to a
 * rating helper, three open WebActivity on URL string resources, and one asks NexusUdp for a newer
 * version. onCreate sets the layout first, then runs initData and initListener, since both use the
 * views bound to that layout. The title view and the activity reference come from BaseActivity,
 * and initView and init do nothing here.
 */
package com.id10000.jdd.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.BaseInterface;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.udp.NexusUdp;
import com.id10000.jdd.ui.BaseActivity;
import com.id10000.jdd.ui.WebActivity;

public class AboutActivity extends BaseActivity implements BaseInterface {

    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.ll_score)
    LinearLayout ll_score;
    @BindView(R.id.ll_policy)
    LinearLayout ll_policy;
    @BindView(R.id.ll_law)
    LinearLayout ll_law;

    @BindView(R.id.ll_complaint)
    LinearLayout ll_complaint;

    @BindView(R.id.ll_update)
    LinearLayout ll_update;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initData();
        initListener();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        tv_top_title.setText("关于我们");
        // The label is the fixed prefix plus the application's version name, so a version name of
        // 2.1.0 shows as 版本 2.1.0.
        tv_version.setText("版本 " + PhoneApplication.getInstance().getVersionName());
    }

    @Override
    public void initListener() {
        ll_score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtil.goToScore(AboutActivity.this);
            }
        });
        // The policy, law and complaint rows differ only in the URL string resource. Each one
        // starts WebActivity with sharing turned off through the isShare extra.
        ll_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, WebActivity.class);
                intent.putExtra("url", activity.getString(R.string.user_agreement_url));
                intent.putExtra("isShare", false);
                activity.startActivity(intent);
            }
        });
        ll_law.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, WebActivity.class);
                intent.putExtra("url", activity.getString(R.string.law_url));
                intent.putExtra("isShare", false);
                activity.startActivity(intent);
            }
        });
        ll_complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, WebActivity.class);
                intent.putExtra("url", activity.getString(R.string.tousu_url));
                intent.putExtra("isShare", false);
                activity.startActivity(intent);
            }
        });

        ll_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NexusUdp builds the version check from this activity and the flag true, and the
                // request is handed to addUdpHttp.
                addUdpHttp(NexusUdp.getInstance().getNewVersion(activity, true));
            }
        });
    }

    @Override
    public void init() {

    }
}
