/*
 * Edits the user's nickname. The text field starts with the stored nickname, and the top-right
 * confirm control is enabled only while the field holds text. Confirming sends the name through
 * SddUdp. Only the success callback writes it to the user entity and the database, broadcasts the
 * change and returns it to the caller as the "name" extra before the screen closes. userEntity,
 * the top bar views, activity and addUdpHttp all come from BaseActivity.
 */
package com.id10000.jdd.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.BindView;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.udp.SddUdp;
import com.id10000.jdd.ui.BaseActivity;

public class SetUserNameActivity extends BaseActivity {
    @BindView(R.id.et_name)
    EditText et_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user_name);
        // Both calls use et_name from the layout, so they must come after setContentView.
        initView();
        addListener();
    }

    @Override
    public void initView() {
        String nickname = userEntity.getNickname();
        if (StringUtils.isNotEmpty(nickname)) {
            et_name.setText(nickname);
            // Puts the cursor after the last character, e.g. at index 4 for a four-character
            // nickname.
            et_name.setSelection(nickname.length());
            rl_top_right.setEnabled(true);
            tv_top_right.setEnabled(true);
            tv_top_right.setTextColor(getResources().getColor(R.color.WHITE));
        }else {
            rl_top_right.setEnabled(false);
            tv_top_right.setEnabled(false);
            tv_top_right.setTextColor(getResources().getColor(R.color.white80));
        }
    }

    private void addListener() {
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reapplies the initView rule on every edit: one or more characters enables the
                // confirm control and shows it in white, and an emptied field disables it and dims
                // it to white80.
                if (s != null && s.length() > 0) {
                    rl_top_right.setEnabled(true);
                    tv_top_right.setEnabled(true);
                    tv_top_right.setTextColor(getResources().getColor(R.color.WHITE));
                } else {
                    rl_top_right.setEnabled(false);
                    tv_top_right.setEnabled(false);
                    tv_top_right.setTextColor(getResources().getColor(R.color.white80));
                }
            }
        });
    }

    @Override
    public void leftClick() {
        UIUtil.closeSoftKeyboard(activity, et_name);
        finish();
    }

    @Override
    public void rightClick() {
        // Read once into a final local, so the success callback stores and returns exactly the
        // submitted text even if the field changes while the request is pending.
        final String name = et_name.getText().toString();
        addUdpHttp(SddUdp.getInstance().setAccounts(activity, name, "", true, new SddUdp.CallBack() {
            @Override
            public void onSuccess() {
                userEntity.setNickname(name);
                // The in-memory entity is updated first and then written through the DAO, so the
                // stored row matches what the rest of the app holds.
                PhoneApplication.getInstance().getDaoSession().getUserEntityDao().update(userEntity);

                Intent intent1 = new Intent();
                intent1.setAction("com.id10000.jdd.ui.MainActivity.UserInfoBroadcast");
                intent1.putExtra("type", 40);
                sendBroadcast(intent1);

                Intent intent = new Intent();
                intent.putExtra("name", name);
                setResult(RESULT_OK, intent);

                UIUtil.closeSoftKeyboard(activity, et_name);
                finish();
            }

            @Override
            public void onFail() {

            }
        }));
    }
}
