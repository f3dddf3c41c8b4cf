/*
 * Lets the user build a member's tag list from typed text and from a list of record tags, then
 * sends it with TeamUdp.addMyTags. Selected tags live in mAddTags and as chips in fl_edit_AddTag,
 * where list position i and child i must be the same tag. doAddText and doDelText change both
 * together, and doResetAddTagsStatus reads them by that shared index. Record tags from the
 * member's tags_info fill fl_tagRecord in the same order as tagRecords, and tapping one adds or
 * removes the matching selected tag. Stored tags are loaded before the record list is built, so
 * records that already match start out selected.
 */
package com.id10000.jdd.ui.team;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.ui.tag.FlowLayout;
import com.id10000.jdd.frame.ui.tag.TagItem;
import com.id10000.jdd.udp.TeamUdp;
import com.id10000.jdd.ui.BaseActivity;
import com.id10000.jdd.ui.team.model.TeamUser;

import java.util.ArrayList;
import java.util.List;

public class SetTagActivity extends BaseActivity {
    @BindView(R.id.fl_edit_AddTag)
    FlowLayout fl_edit_AddTag;
    @BindView(R.id.et_add_tag)
    EditText et_add_tag;
    @BindView(R.id.ll_tag_record)
    LinearLayout ll_tag_record;
    @BindView(R.id.fl_tagRecord)
    FlowLayout fl_tagRecord;
    @BindView(R.id.addTag_container)
    ScrollView addTag_container;//标签输入容器

    private TeamUser teamUser;
    private List<TagItem> mAddTags = new ArrayList<>();
    /**
     * Copy of tags_info. Index k matches child k of fl_tagRecord and is the index stored in
     * TagItems added from records.
     */
    private List<TagItem> tagRecords = new ArrayList<>();
    private String team_id = "";
    /**
     * Once 20 tags are selected the input field is hidden and further adds are refused until one
     * is removed.
     */
    private final int MAX_TAG_CNT = 20;
    /**
     * Posts the scroll-to-bottom to run after the current call returns, once the height change has
     * been made.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_tag);
        initView();
        addListener();
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // teamUser and its team_user_info must be present; team_id is passed on unchanged to
        // addMyTags.
        teamUser = (TeamUser) intent.getSerializableExtra("teamUser");
        team_id = intent.getStringExtra("team_id");

        et_add_tag.setFocusable(true);
        et_add_tag.requestFocus();
        et_add_tag.setFocusableInTouchMode(true);
        ll_tag_record.setVisibility(View.GONE);
        // Save starts disabled; the initial adds below do not enable it, because doAddText never
        // changes the button.
        setEditStatus(false);

        //自定义标签
        if (!TextUtils.isEmpty(teamUser.team_user_info.tags)) {
            // Stored tags are comma-separated and duplicates are skipped, so "a,b,a" yields chips
            // a and b, each marked custom with index -1.
            String word[] = teamUser.team_user_info.tags.split(",");
            int size = word.length;
            for (int i = 0; i < size; i++) {
                // 判断标签中文本
                String text = word[i];
                if (idxTextTag(text) < 0) {
                    doAddText(text, true, -1);
                }
            }
        }
        // The record list is shown only when tags_info is non-empty; otherwise it stays hidden as
        // set above.
        if (teamUser.tags_info != null && teamUser.tags_info.size() > 0) {
            initTagRecord();
        }

        PhoneApplication.getInstance().runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                UIUtil.openSoftKeyboard(et_add_tag);
            }
        }, 100);
    }

    private void addListener() {
        et_add_tag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any typing in the input enables save.
                setEditStatus(true);
            }
        });
        et_add_tag.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // On Done the trimmed text becomes a custom tag unless it is already selected.
                    // A non-empty field is cleared either way, and returning true marks the action
                    // as handled. Other actions return false.
                    String text = et_add_tag.getEditableText().toString().trim();
                    if (text.length() > 0) {
                        int idx = idxTextTag(text);
                        if (idx < 0)//不重复的自定义标签
                        {
                            doAddText(text, true, -1);
                            setEditStatus(true);
                        }
                        et_add_tag.setText("");
                    }
                    return true;
                }
                return false;
            }
        });
        fl_edit_AddTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the chip area reopens the keyboard for the input field.
                UIUtil.openSoftKeyboard(et_add_tag);
            }
        });
    }


    /**
     * <获取文本对应的标签>
     */
    protected int idxTextTag(String text) {
        // Linear exact-match search of mAddTags by text, returning the position or -1; callers use
        // it to avoid duplicate tags.
        int size = mAddTags.size();
        for (int i = 0; i < size; i++) {
            if (text.equals(mAddTags.get(i).tags)) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Appends tags_info to tagRecords and adds one chip per record to fl_tagRecord. A record whose
     * text is already selected starts with the selected look. Each click handler keeps its record
     * position idx, which becomes the TagItem index when that record is added.
     */
    private void initTagRecord() {
        ll_tag_record.setVisibility(View.VISIBLE);
        tagRecords.addAll(teamUser.tags_info);
        View tagRecordView = null;
        int size = tagRecords.size();
        int adsize = mAddTags.size();
        for (int i = 0; i < size; i++) {
            final TagItem item = tagRecords.get(i);
            tagRecordView = LayoutInflater.from(this).inflate(R.layout.layout_item_set_tag, fl_edit_AddTag, false);
            final LinearLayout ll_item_container = tagRecordView.findViewById(R.id.ll_item_container);
            final TextView text = tagRecordView.findViewById(R.id.tv_tag);
            final String tText = item.tags;
            text.setText(tText);
            final int idx = i;
            for (int k = 0; k < adsize; k++) {
                if (tText.equals(mAddTags.get(k).tags)) {
                    text.setActivated(true);
                    ll_item_container.setBackgroundResource(R.drawable.btn_tag_pre);
                    text.setTextColor(getResources().getColor(R.color.main_color));
                    break;
                }
            }

            ll_item_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setEditStatus(true);
                    // The chip is toggled first, then every selected chip loses its highlight. If
                    // doAddText refuses because 20 tags are selected, activation is undone and the
                    // chip keeps its normal look.
                    text.setActivated(!text.isActivated());
                    doResetAddTagsStatus();//重置标签状态
                    if (text.isActivated()) {
                        boolean act = doAddText(tagRecords.get(idx).tags, false, idx);
                        text.setActivated(act);
                        if (act) {
                            ll_item_container.setBackgroundResource(R.drawable.btn_tag_pre);
                            text.setTextColor(getResources().getColor(R.color.main_color));
                        }
                    } else {
                        ll_item_container.setBackgroundResource(R.drawable.btn_tag_normal);
                        text.setTextColor(getResources().getColor(R.color.text_black_color));
                        // Deselecting removes the selected tag with the same text, whether it was
                        // typed or added from a record.
                        doDelText(tagRecords.get(idx).tags);
                    }
                }
            });

            fl_tagRecord.addView(tagRecordView);
        }
    }

    /**
     * <删除标签文本>
     */

    protected void doDelText(String text) {
        // Removes the first selected tag with this text, its chip at the same position, and the
        // selected look of matching record chips. The input field is shown again even when no tag
        // matches.
        setEditStatus(true);
        int size = mAddTags.size();
        et_add_tag.setVisibility(View.VISIBLE);
        for (int i = 0; i < size; i++) {
            TagItem tag = mAddTags.get(i);
            if (text.equals(tag.tags)) {
                fl_edit_AddTag.removeViewAt(i);
                mAddTags.remove(i);
                // A tag added from a record also has its record chip at tag.index deactivated;
                // custom tags keep index -1 and skip this step.
                if (!tag.tagCustomEdit) {
                    fl_tagRecord.getChildAt(tag.index).setActivated(false);
                }
                int tagSize = tagRecords.size();
                // Record chips are also matched by text, so a typed tag equal to a record still
                // clears that record's selected look.
                for (int k = 0; k < tagSize; k++) {
                    if (text.equals(tagRecords.get(k).tags)) {
                        View view = fl_tagRecord.getChildAt(k);
                        if (view != null) {
                            LinearLayout ll_item_container = view.findViewById(R.id.ll_item_container);
                            TextView textView = view.findViewById(R.id.tv_tag);
                            textView.setActivated(false);
                            ll_item_container.setBackgroundResource(R.drawable.btn_tag_normal);
                            textView.setTextColor(getResources().getColor(R.color.text_black_color));
                        }
                        break;
                    }
                }
                break;
            }
        }

        // More than three rows of chips fix the container height at 324 pixels and scroll it to
        // the bottom; otherwise the container wraps its content.
        if (fl_edit_AddTag.getLines() > 3) {
            addTag_container.getLayoutParams().height = 324;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    addTag_container.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        } else {
            addTag_container.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * <增加自定义文本>
     */

    private boolean doAddText(final String text, boolean isCustomEdit, int index) {
        // Returns true when the tag ends up selected, and false only when 20 are already selected.
        // Text that is already selected gets no new chip but is marked as coming from a record at
        // index; for example, typing a and then tapping record a at position 2 sets tagCustomEdit
        // to false and index to 2.
        int idx = idxTextTag(text);
        if (idx >= 0) // 已存在的标签
        {
            TagItem tag = mAddTags.get(idx);
            tag.tagCustomEdit = false;
            tag.index = index;
            return true;
        }
        // Example: with 19 tags selected, cnt is 19, so the chip is added and the input hidden;
        // the next call sees cnt 20 and returns false.
        final int cnt = mAddTags.size();
        if (cnt == MAX_TAG_CNT) {
            et_add_tag.setVisibility(View.GONE);
            return false;
        }
        //不重复的自定义标签
        final TagItem mTagItem = new TagItem();
        mTagItem.tags = text;
        mTagItem.tagCustomEdit = isCustomEdit;
        mTagItem.index = index;
        mAddTags.add(mTagItem);
        final View addItem = LayoutInflater.from(this).inflate(R.layout.layout_item_set_tag, fl_edit_AddTag, false);
        final LinearLayout ll_item_container = addItem.findViewById(R.id.ll_item_container);
        final TextView tv_tag = addItem.findViewById(R.id.tv_tag);
        final TextView tv_del = addItem.findViewById(R.id.tv_del);
        // mView is the chip's text view, which doResetAddTagsStatus restores.
        mTagItem.mView = tv_tag;
        tv_tag.setText(text);
        ll_item_container.setBackgroundResource(R.drawable.btn_tag_pre);
        tv_tag.setTextColor(getResources().getColor(R.color.main_color));
        addItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A first tap highlights only this chip and shows its delete mark; a tap on the
                // highlighted chip deletes the tag.
                if (addItem.isActivated()) {
                    doDelText(text);
                } else {
                    doResetAddTagsStatus();
                    ll_item_container.setBackgroundResource(R.drawable.bg_round_main_color2);
                    tv_tag.setTextColor(Color.WHITE);
                    tv_del.setVisibility(View.VISIBLE);
                    addItem.setActivated(true);
                }
            }
        });
        // Inserting at position cnt keeps chip i aligned with mAddTags entry i.
        fl_edit_AddTag.addView(addItem, cnt);
        if ((cnt + 1) == MAX_TAG_CNT) {
            et_add_tag.setVisibility(View.GONE);
        }

        // Same height rule as in doDelText, applied after the new chip is added.
        if (fl_edit_AddTag.getLines() > 3) {
            addTag_container.getLayoutParams().height = 324;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    addTag_container.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        } else {
            addTag_container.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return true;
    }

    /**
     * <把本地标签都改成非激活状态>
     */

    protected void doResetAddTagsStatus() {
        // Deactivates every selected tag's chip and text view, restores its normal look and resets
        // its text.
        int size = mAddTags.size();
        // Assumes chip i belongs to mAddTags entry i. The chip keeps the selected background and
        // only loses the highlight and delete mark.
        for (int i = 0; i < size; i++) {
            TagItem tag = mAddTags.get(i);
            View item = fl_edit_AddTag.getChildAt(i);
            item.setActivated(false);
            item.findViewById(R.id.ll_item_container).setBackgroundResource(R.drawable.btn_tag_pre);
            item.findViewById(R.id.tv_del).setVisibility(View.GONE);
            tag.mView.setTextColor(getResources().getColor(R.color.main_color));
            tag.mView.setActivated(false);//deactive
            tag.mView.setText(tag.tags);
        }
    }

    /**
     * Enabled shows the top-right button at full opacity, disabled at half opacity.
     */
    private void setEditStatus(boolean isEnable) {
        if (isEnable) {
            rl_top_right.setEnabled(true);
            rl_top_right.setAlpha(1);
        } else {
            rl_top_right.setEnabled(false);
            rl_top_right.setAlpha(0.5f);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the keyboard tied to the input field when the screen is destroyed.
        UIUtil.closeSoftKeyboard(this, et_add_tag);
    }

    @Override
    public void leftClick() {
        // Finishing without setting a result leaves it as RESULT_CANCELED, so SetRemarksActivity
        // ignores it.
        UIUtil.closeSoftKeyboard(this, et_add_tag);
        finish();
    }

    @Override
    public void rightClick() {
        // Joins the selected tags with commas. Text still in the input is appended after the last
        // comma without trimming or a duplicate check, so a, b plus "c" gives "a,b,c", an empty
        // field gives "a,b", and nothing at all gives "". The result goes with teamUser and
        // team_id to TeamUdp.addMyTags.
        int cnt = mAddTags.size();
        StringBuilder tags = new StringBuilder();
        for (int i = 0; i < cnt; i++) {
            TagItem item = mAddTags.get(i);
            tags.append(item.tags);
            tags.append(",");
        }
        if (!TextUtils.isEmpty(et_add_tag.getText())) {
            tags.append(et_add_tag.getText().toString());
        } else {
            if (tags.length() > 0) {
                tags.deleteCharAt(tags.length() - 1);
            }
        }
        addUdpHttp(TeamUdp.getInstance().addMyTags(this, teamUser, team_id, tags.toString()));
    }
}
