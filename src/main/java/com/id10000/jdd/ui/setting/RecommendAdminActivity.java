/*
 * Shows a switch for personalized recommendations backed by the long preference RecommendAdmin,
 * where 1 means on and any other value means off. init loads the stored value into the switch
 * before initData attaches the listener, so setting the initial state does not trigger a save.
 * Each toggle shows a progress dialog, then one second later dismisses it and writes 1 or 0.
 */
package com.id10000.jdd.ui.setting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.common.ValueUtils;
import com.id10000.jdd.ui.BaseActivity;

public class RecommendAdminActivity extends BaseActivity {
    @BindView(R.id.cb_recommend_switch)
    CheckBox cb_recommend_switch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_admin);
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    public void init() {
        // A missing preference reads as 0, so the switch shows off.
        if (ValueUtils.getPrefsLong("RecommendAdmin", 0L) == 1L) {
            cb_recommend_switch.setChecked(true);
        } else {
            cb_recommend_switch.setChecked(false);
        }
    }

    @Override
    public void initView() {
        setTitle("个性化推荐管理");
    }

    @Override
    public void initData() {
        cb_recommend_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, final boolean isChecked) {
                final AlertDialog dialog = UIUtil.createCommonProgressDialog(activity);
                // The write happens in the delayed runnable, so the preference changes only after
                // the 1000 ms wait; isChecked is final so the runnable can read it.
                cb_recommend_switch.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        if (isChecked) {
                            ValueUtils.setPrefsLong("RecommendAdmin", 1L);
                        } else {
                            ValueUtils.setPrefsLong("RecommendAdmin", 0L);
                        }
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void initListener() {
    }
}
