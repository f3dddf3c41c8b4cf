/*
 * Shows one team member's details. initView reads the InviteNexus passed as the "info" extra, and
 * loadData asks TeamUdp for that member by team id through addUdpHttp. setTeamUserInfo fills the
 * remark and tag rows, the phone list, and the date, count and status texts, while loadFail only
 * stops the refresh. Edits come back in two ways: as a result with request code 1 from
 * SetRemarksActivity, or as a broadcast to TeamMemberInfoReceiver. Both paths update the cached
 * member data and redraw only the affected rows.
 */
package com.id10000.jdd.ui.team;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.DateUtil;
import com.id10000.jdd.frame.common.DensityUtil;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.udp.TeamUdp;
import com.id10000.jdd.ui.BaseActivity;
import com.id10000.jdd.ui.main.model.InviteNexus;
import com.id10000.jdd.ui.team.model.TeamUser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class TeamMemberInfoActivity extends BaseActivity {
    /**
     * Registered in initView and unregistered in onDestroy; this field is the handle that pairs
     * the two calls.
     */
    private TeamMemberInfoReceiver receiver;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.ll_mark_tag)
    LinearLayout ll_mark_tag;
    @BindView(R.id.ll_mark)
    LinearLayout ll_mark;
    @BindView(R.id.tv_mark)
    TextView tv_mark;
    @BindView(R.id.ll_tag)
    LinearLayout ll_tag;
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    @BindView(R.id.ll_phone)
    LinearLayout ll_phone;
    @BindView(R.id.ll_phone_container)
    LinearLayout ll_phone_container;
   @BindView(R.id.ll_my_profit)
    LinearLayout ll_my_profit;

    @BindView(R.id.tv_register_date)
    TextView tv_register_date;
    @BindView(R.id.tv_login_date)
    TextView tv_login_date;
    @BindView(R.id.tv_open_time)
    TextView tv_open_time;
    @BindView(R.id.tv_order_time)
    TextView tv_order_time;
    @BindView(R.id.tv_invite_num)
    TextView tv_invite_num;
    @BindView(R.id.tv_profit)
    TextView tv_profit;
    @BindView(R.id.tv_ali_state)
    TextView tv_ali_state;
    @BindView(R.id.tv_shop_car_state)
    TextView tv_shop_car_state;

    /**
     * Taken from the launching intent. Its team id keys both the load request and the extra handed
     * to SetRemarksActivity, so it must be set before loadData runs.
     */
    private InviteNexus inviteNexus;
    private TeamUser teamUser;
    /**
     * Shortcut to teamUser.team_user_info, reassigned by every updateTagRemarkView call. The edit
     * paths write tags, remark_name and remark_phone straight into it.
     */
    private TeamUser.TeamUserInfo teamUserInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_member_info);
        initView();
        addListener();
    }

    @Override
    public void initView() {
        tv_top_title.setText("团队成员信息");
        // The cast assumes the caller put an InviteNexus under "info"; loadData dereferences it a
        // few lines below.
        inviteNexus = (InviteNexus) getIntent().getSerializableExtra("info");

        // Only pull-to-refresh is used, and addListener makes it rerun loadData.
        refreshLayout.setEnableLoadMore(false);
        loadData();
        receiver = new TeamMemberInfoReceiver();
        IntentFilter filter = new IntentFilter();
        // The action string is the only filter, and RECEIVER_NOT_EXPORTED keeps other apps from
        // delivering to this receiver.
        filter.addAction("com.id10000.jdd.ui.team.TeamMemberInfoActivity.TeamMemberInfoReceiver");
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        UIUtil.setTextFont(tv_register_date, tv_login_date, tv_open_time, tv_order_time, tv_invite_num, tv_profit);
    }

    private void addListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData();
            }
        });
        // All three rows open the same editor with request code 1, which is the case
        // onActivityResult handles. The null check blocks taps until the first successful load has
        // set teamUser.
        ll_mark_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (teamUser != null) {
                    Intent intent = new Intent();
                    intent.setClass(activity, SetRemarksActivity.class);
                    intent.putExtra("teamUser", teamUser);
                    intent.putExtra("team_id", inviteNexus.getTeam_id());
                    startActivityForResult(intent, 1);
                }
            }
        });
        ll_mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (teamUser != null) {
                    Intent intent = new Intent();
                    intent.setClass(activity, SetRemarksActivity.class);
                    intent.putExtra("teamUser", teamUser);
                    intent.putExtra("team_id", inviteNexus.getTeam_id());
                    startActivityForResult(intent, 1);
                }
            }
        });
        ll_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (teamUser != null) {
                    Intent intent = new Intent();
                    intent.setClass(activity, SetRemarksActivity.class);
                    intent.putExtra("teamUser", teamUser);
                    intent.putExtra("team_id", inviteNexus.getTeam_id());
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    private void loadData() {
        addUdpHttp(TeamUdp.getInstance().getTeamUserInfo(this, inviteNexus.getTeam_id()));
    }

    public void setTeamUserInfo(TeamUser teamUser) {
        // This method and loadFail both end the refresh, so the pull-to-refresh spinner stops on
        // success and failure alike.
        refreshLayout.finishRefresh();
        // Order matters below: updateTagRemarkView is what copies team_user_info into
        // teamUserInfo, and updatePhoneList and the rest of this method read that field.
        this.teamUser = teamUser;
        //设置标签
        updateTagRemarkView();

        //设置电话
        updatePhoneList();
        // ctime is in seconds and is multiplied by 1000 to get milliseconds. Long.parseLong throws
        // NumberFormatException on a non-numeric value.
        tv_register_date.setText(DateUtil.longToString("yyyy-MM-dd HH:mm", Long.parseLong(teamUserInfo.ctime) * 1000));
        // One clock reading is shared by the three elapsed-time rows, so all of them are measured
        // from the same instant.
        long nowTime = System.currentTimeMillis();
        // "0" means the event never happened and shows 无. Otherwise the row shows the elapsed
        // time: a value one hour before now passes 3,600,000 ms to getDistanceTime5.
        if (!teamUserInfo.first_landing.equals("0")) {
            tv_login_date.setText(DateUtil.getDistanceTime5(nowTime - Long.parseLong(teamUserInfo.first_landing) * 1000));
        } else {
            tv_login_date.setText("无");
        }

        if (!teamUserInfo.recently_opened.equals("0")) {
            tv_open_time.setText(DateUtil.getDistanceTime5(nowTime - Long.parseLong(teamUserInfo.recently_opened) * 1000));
        } else {
            tv_open_time.setText("无");
        }

        if (!teamUserInfo.recently_placed_order.equals("0")) {
            tv_order_time.setText(DateUtil.getDistanceTime5(nowTime - Long.parseLong(teamUserInfo.recently_placed_order) * 1000));
        } else {
            tv_order_time.setText("无");
        }
        tv_invite_num.setText(teamUserInfo.pull_num);
        tv_profit.setText("¥" + teamUserInfo.profit_for_me);
        // Only 0 hides the profit row and any other value shows it; binded and is_tbk_cart below
        // follow the same 0-versus-other rule.
        if (teamUserInfo.is_show_profit == 0) {
            ll_my_profit.setVisibility(View.GONE);
        } else {
            ll_my_profit.setVisibility(View.VISIBLE);
        }
        if (teamUserInfo.binded == 0) {
            tv_ali_state.setText("未添加");
        } else {
            tv_ali_state.setText("已添加");
        }
        if (teamUserInfo.is_tbk_cart == 0) {
            tv_shop_car_state.setText("未同步");
        } else {
            tv_shop_car_state.setText("已同步");
        }
    }

    /**
     * Picks one of four layouts from remark_name and tags. Both empty shows only the combined
     * placeholder row ll_mark_tag; both filled shows both rows; otherwise only the filled one
     * shows. Hidden rows also get empty text so stale values do not linger, and TextUtils.isEmpty
     * treats null like "".
     */
    public void updateTagRemarkView() {
        teamUserInfo = teamUser.team_user_info;
        if (TextUtils.isEmpty(teamUserInfo.remark_name) && TextUtils.isEmpty(teamUserInfo.tags)) {
            ll_mark_tag.setVisibility(View.VISIBLE);
            ll_mark.setVisibility(View.GONE);
            ll_tag.setVisibility(View.GONE);
            tv_mark.setText("");
            tv_tag.setText("");
        } else {
            ll_mark_tag.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(teamUserInfo.remark_name) && !TextUtils.isEmpty(teamUserInfo.tags)) {
                ll_mark.setVisibility(View.VISIBLE);
                ll_tag.setVisibility(View.VISIBLE);
                tv_mark.setText(teamUserInfo.remark_name);
                tv_tag.setText(teamUserInfo.tags);
            } else if (!TextUtils.isEmpty(teamUserInfo.remark_name) && TextUtils.isEmpty(teamUserInfo.tags)) {
                ll_mark.setVisibility(View.VISIBLE);
                ll_tag.setVisibility(View.GONE);
                tv_mark.setText(teamUserInfo.remark_name);
                tv_tag.setText("");
            } else {
                ll_mark.setVisibility(View.GONE);
                ll_tag.setVisibility(View.VISIBLE);
                tv_mark.setText("");
                tv_tag.setText(teamUserInfo.tags);
            }
        }
    }

    /**
     * removeAllViews runs first, so calling this again after an edit does not duplicate numbers.
     * remark_phone is comma separated: "111,222" gives two rows, and null or empty hides the whole
     * section.
     */
    private void updatePhoneList() {
        ll_phone_container.removeAllViews();
        String phone = teamUserInfo.remark_phone;
        if (!TextUtils.isEmpty(phone)) {
            String[] split = phone.split(",");
            for (String s : split) {
                addPhoneNumber(s);
            }
            ll_phone.setVisibility(View.VISIBLE);
        } else {
            ll_phone.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView; without it the receiver would stay registered
        // after the activity is destroyed.
        unregisterReceiver(receiver);
    }

    /**
     * Takes a replacement TeamUser from the "teamUser" extra and a "tags" string, then redraws
     * only the tag and remark rows. The phone list and dates are left as they are.
     */
    public class TeamMemberInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                teamUser = (TeamUser) intent.getSerializableExtra("teamUser");
                teamUserInfo.tags = intent.getStringExtra("tags");
                updateTagRemarkView();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK leave the screen unchanged. For code 1, the three returned
        // extras overwrite the cached values, and the views showing them are redrawn without a new
        // load.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1://标签、备注名称设置返回
                    teamUserInfo.tags = data.getStringExtra("tags");
                    teamUserInfo.remark_phone = data.getStringExtra("remark_phone");
                    teamUserInfo.remark_name = data.getStringExtra("remark_name");
                    updateTagRemarkView();
                    updatePhoneList();
                    break;
            }
        }
    }

    /**
     * Each number becomes a 34dp-high, right-aligned TextView with 19dp text. Tapping it opens the
     * call/copy dialog for that exact number, which the listener captures.
     */
    private void addPhoneNumber(String phone) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = DensityUtil.convertDpToPixel(34, this);
        layoutParams.gravity = Gravity.RIGHT;
        TextView textView = new TextView(this);
        UIUtil.setTextFont(textView);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
        textView.setTextColor(Color.parseColor("#5b6a91"));
        textView.setText(phone);
        textView.setLayoutParams(layoutParams);
        textView.setIncludeFontPadding(false);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPhoneDialog(phone);
            }
        });
        ll_phone_container.addView(textView);
    }

    /**
     * Opens a bottom-anchored dialog from dialog_phone_click with three actions, each of which
     * dismisses it: call the number, copy it and then open WeChat through UIUtil.toWechatApp, or
     * cancel.
     */
    private void createPhoneDialog(final String phone) {
        final AlertDialog alertDialog = UIUtil.createAlertDialog(this, R.layout.dialog_phone_click);
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView tv_phone = alertDialog.findViewById(R.id.tv_phone);
        TextView tv_call = alertDialog.findViewById(R.id.tv_call);
        TextView tv_copy = alertDialog.findViewById(R.id.tv_copy);
        TextView tv_cancel = alertDialog.findViewById(R.id.tv_cancel);
        tv_phone.setText(phone);
        tv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtil.callPhone(TeamMemberInfoActivity.this, phone);
                alertDialog.dismiss();
            }
        });
        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtil.copyText(phone);
                UIUtil.toWechatApp(TeamMemberInfoActivity.this);
                alertDialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }
    /**
     * Failure path of the load: it only stops the refresh animation and leaves any values already
     * shown in place.
     */
    public void loadFail(){
        refreshLayout.finishRefresh();
    }
}
