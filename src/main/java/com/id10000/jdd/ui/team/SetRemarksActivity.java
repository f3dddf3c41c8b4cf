/*
 * Edits a team member's remark name, extra note, tags and a list of phone numbers, then sends them
 * through TeamUdp when the top-right button is pressed. The member and team id arrive as intent
 * extras, and initView fills the fields before addListener attaches the watchers, so prefilled
 * text does not enable saving. Each later edit stores the newest value in a field and enables the
 * save button. Phone rows are keyed by an integer in phoneMap, which rightClick joins with commas.
 * Tags are edited in SetTagActivity, whose result replaces the member and tag string and is then
 * broadcast onward.
 */
package com.id10000.jdd.ui.team;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.ui.edittext.ClearEditText;
import com.id10000.jdd.udp.TeamUdp;
import com.id10000.jdd.ui.BaseActivity;
import com.id10000.jdd.ui.team.model.TeamUser;

import java.util.HashMap;
import java.util.Map;

public class SetRemarksActivity extends BaseActivity {
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.rl_tag)
    RelativeLayout rl_tag;
    @BindView(R.id.tv_tag)
    TextView tv_tag;//标签
    @BindView(R.id.rl_add_phone)
    RelativeLayout rl_add_phone;
    @BindView(R.id.ll_phone_container)
    LinearLayout ll_phone_container;
    @BindView(R.id.et_more_note)
    EditText et_more_note;

    /**
     * Member whose info is shown; read from the "teamUser" extra and replaced by the object
     * SetTagActivity returns.
     */
    private TeamUser teamUser;
    private String team_id;
    private String tags;
    private String remarkName;
    private String remark;
    /**
     * Phone text per row key. A row has an entry only while its field is non-empty, so blank rows
     * are left out of the saved list.
     */
    private Map<Integer, String> phoneMap = new HashMap<>();
    /** Key for the next phone row; never reused after a row is deleted. */
    private int nextPhoneIndex;


    /**
     * Defaults of "" mean rightClick sends empty strings for values that were never loaded or
     * edited; team_id is replaced by the extra in initView.
     */
    public SetRemarksActivity() {
        team_id = "";
        tags = "";
        remarkName = "";
        remark = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_remarks);
        initView();
        addListener();
    }

    @Override
    public void initView() {
        // Save starts disabled and can only be enabled by later edits, because the watchers are
        // attached in addListener after this method fills the fields.
        setRightClickStatus(false);
        // The keyboard request is posted to run 100 ms later through the application's UI-thread
        // helper rather than opened directly.
        PhoneApplication.getInstance().runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                UIUtil.openSoftKeyboard(et_name);
            }
        }, 100);
        Intent intent = getIntent();
        teamUser = (TeamUser) intent.getSerializableExtra("teamUser");
        team_id = intent.getStringExtra("team_id");

        // teamUser and its team_user_info must be non-null here. Each remark value is copied only
        // when non-empty, so an empty one keeps the constructor's "" and leaves the view blank.
        if (!TextUtils.isEmpty(teamUser.team_user_info.remark_name)) {
            remarkName = teamUser.team_user_info.remark_name;
            et_name.setText(remarkName);
            // Places the cursor after the loaded text.
            et_name.setSelection(remarkName.length());
        }

        if (!TextUtils.isEmpty(teamUser.team_user_info.remark)) {
            remark = teamUser.team_user_info.remark;
            et_more_note.setText(remark);
            et_more_note.setSelection(remark.length());
        }

        if (!TextUtils.isEmpty(teamUser.team_user_info.tags)) {
            tags = teamUser.team_user_info.tags;
            tv_tag.setText(tags);
        }

        if (!TextUtils.isEmpty(teamUser.team_user_info.remark_phone)) {
            String phones = teamUser.team_user_info.remark_phone;
            if (phones.length() > 0) {
                // Numbers are split on commas and keyed 0 to count-1; for example "111,222" gives
                // keys 0 and 1 and sets nextPhoneIndex to 2, so tapped rows continue from key 2.
                String[] phoneList = phones.split(",");
                int count = phoneList.length;
                for (int i = 0; i < count; i++) {
                    phoneMap.put(i, phoneList[i]);
                    addPhone(i, phoneList[i]);
                }
                nextPhoneIndex = count;
            }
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
                // Keeps remarkName in step with the field; any change, clearing included, enables
                // save.
                if (s != null) {
                    remarkName = s.toString();
                    setRightClickStatus(true);
                } else {
                    remarkName = "";
                }
            }
        });
        et_more_note.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // Same rule as the name field: the note text is kept in remark and save is
                    // enabled.
                    remark = s.toString();
                    setRightClickStatus(true);
                } else {
                    remark = "";
                }
            }
        });

        // 手机号码
        rl_add_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At most five rows can be added by tapping. The new row's key is one past the
                // last key handed out.
                if (ll_phone_container.getChildCount() < 5) {
                    // The limit counts rows in the container, blank rows included, not phoneMap
                    // entries. Post-increment gives this row the current key, so after rows 0 and
                    // 1 with row 0 deleted the next tap still uses key 2.
                    addPhone(nextPhoneIndex++, "");
                } else {
                    UIUtil.toastByText("手机号最多录入5个");
                }
            }
        });

        rl_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Opens the tag editor with request code 1, the only code onActivityResult
                // handles.
                intent.setClass(SetRemarksActivity.this.activity, SetTagActivity.class);
                intent.putExtra("teamUser", teamUser);
                intent.putExtra("team_id", team_id);
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Inflates one phone row, appends it to the container and ties it to phoneMap under key index.
     * A prefilled number is set before the watcher is attached, so it does not enable save, and
     * its map entry must already exist (initView adds it). A blank row gets focus and the keyboard
     * instead.
     */
    private void addPhone(final int index, String phone) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.layout_add_teamer_phone, null);
        ImageView delButton = view.findViewById(R.id.iv_del);
        final ClearEditText et_phone_number = view.findViewById(R.id.et_phone_number);
        UIUtil.setTextFont(et_phone_number);
        if (StringUtils.isNotEmpty(phone)) {
            et_phone_number.setText(phone);
        } else {
            et_phone_number.setFocusable(true);
            et_phone_number.requestFocus();
            et_phone_number.setFocusableInTouchMode(true);
            et_phone_number.setSelection(0);
            PhoneApplication.getInstance().runOnUiThreadDelay(new Runnable() {
                @Override
                public void run() {
                    UIUtil.openSoftKeyboard(et_phone_number);
                }
            }, 100);
        }
        et_phone_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change enables save; non-empty text overwrites this row's entry and empty
                // text removes it, so the row is skipped when saving.
                setRightClickStatus(true);
                if (s != null && s.length() > 0) {
                    phoneMap.put(index, s.toString());
                } else {
                    phoneMap.remove(index);
                }
            }
        });
        ll_phone_container.addView(view);
        delButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing by key and by view keeps the map and the container in step. Focus then
                // moves to the last remaining row with the cursor at the end of its text.
                phoneMap.remove(index);
                ll_phone_container.removeView(view);
                setRightClickStatus(true);
                int childCount = ll_phone_container.getChildCount();
                if (childCount > 0) {
                    View childView = ll_phone_container.getChildAt(childCount - 1);
                    ClearEditText et_phone_number = childView.findViewById(R.id.et_phone_number);
                    et_phone_number.setFocusable(true);
                    et_phone_number.requestFocus();
                    et_phone_number.setFocusableInTouchMode(true);
                    if (TextUtils.isEmpty(et_phone_number.getText())) {
                        et_phone_number.setSelection(0);
                    } else {
                        et_phone_number.setSelection(et_phone_number.getText().length());
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on the tag editor's request finishing with RESULT_OK; data must then carry
        // "teamUser" and "tags".
        if (requestCode == 1 && resultCode == RESULT_OK) {
            teamUser = (TeamUser) data.getSerializableExtra("teamUser");
            tags = data.getStringExtra("tags");
            tv_tag.setText(tags);
            // Writing the tags into the returned member means reopening the tag editor starts from
            // them.
            teamUser.team_user_info.tags = tags;
            setRightClickStatus(true);
            // 通知团队成员页面
            Intent intent = new Intent();
            intent.putExtra("tags", tags);
            intent.putExtra("teamUser", teamUser);
            // The broadcast carries the same tags and member under the action string built here,
            // for a receiver registered with that action.
            intent.setAction("com.id10000.jdd.ui.team.TeamMemberInfoActivity" + ".TeamMemberInfoReceiver");
            sendBroadcast(intent);
        }
    }

    /**
     * Enabled shows the top-right button at full opacity, disabled at half opacity.
     */
    private void setRightClickStatus(boolean isEnable) {
        if (isEnable) {
            rl_top_right.setEnabled(true);
            rl_top_right.setAlpha(1);
        } else {
            rl_top_right.setEnabled(false);
            rl_top_right.setAlpha(0.5f);
        }
    }

    @Override
    public void leftClick() {
        // Leaves without sending anything; edits only reach the server through rightClick.
        UIUtil.hideSoftKeyboard(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UIUtil.hideSoftKeyboard(this);
    }

    @Override
    public void rightClick() {
        // Joins every phoneMap value with commas and drops the final comma, so values "111" and
        // "222" give "111,222" and an empty map gives "". The string and the remark fields go to
        // TeamUdp.setTeamUserInfo, and its result to addUdpHttp.
        StringBuilder phones = new StringBuilder();
        // 删除过号码后键不再连续，按已有的值拼接
        for (String phone : phoneMap.values()) {
            phones.append(phone);
            phones.append(",");
        }
        if (phones.length() > 0) {
            phones.deleteCharAt(phones.length() - 1);
        }
        addUdpHttp(TeamUdp.getInstance().setTeamUserInfo(this, team_id, tags, phones.toString(), remarkName, remark));
    }
}
