/*
 * Binds MsgViewEntity conversation entries into item_news rows. Each row shows an avatar, name,
 * content, time, an unread badge, and a status icon or bracketed tag chosen from the entry's state
 * code. Tapping the row container starts whatever Intent SubPage.JumpPage builds from that entry
 * with the stored Activity. The Activity also supplies colours for the tags and the context for
 * the avatar load.
 */
package com.id10000.jdd.ui.newversion.main.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.id10000.jdd.R;
import com.id10000.jdd.db.entity.MsgViewEntity;
import com.id10000.jdd.frame.common.SubPage;
import com.id10000.jdd.frame.glide.GlideApp;
import com.id10000.jdd.ui.newversion.main.MsgFragment;

import java.util.List;

public class NewsAdapter extends BaseQuickAdapter<MsgViewEntity, BaseViewHolder> {
    /**
     * Points to the same list object that was passed to the superclass as the adapter data.
     */
    private List<MsgViewEntity> list;
    private Activity activity;
    /**
     * Public so that code holding the adapter can reach the MsgFragment passed at construction.
     */
    public MsgFragment fragment;

    public NewsAdapter(Activity activity, List<MsgViewEntity> data, MsgFragment fragment) {
        super(R.layout.item_news, data);
        this.activity = activity;
        this.list = data;
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MsgViewEntity entity) {
        final ImageView ivHead = helper.getView(R.id.iv_head);
        final TextView tvName = helper.getView(R.id.tv_friend_name);

        final TextView tvContent = helper.getView(R.id.msg_content);
        final ImageView ivState = helper.getView(R.id.msg_icon);
        final TextView msgDraft = helper.getView(R.id.msg_draft);
        final TextView msgTip = helper.getView(R.id.msg_tip);
        final TextView msgTime = helper.getView(R.id.msg_time);
        final View bottomlie = helper.getView(R.id.v_divider);
        final TextView top = helper.getView(R.id.to_up);
        final RelativeLayout noticeItemRy = helper.getView(R.id.noticeItemRy);
        final TextView deleteNotice = helper.getView(R.id.tv_delete);

        LinearLayout ll_content = helper.getView(R.id.ll_content);
        // Set to VISIBLE on every bind, so a recycled row never stays hidden.
        ll_content.setVisibility(View.VISIBLE);


        // For example, 150 unread shows "99+" and 5 shows "5". A count of zero or less sets "0"
        // and INVISIBLE, so the badge keeps its space in the layout.
        if (entity.getUnview() > 0) {
            if (entity.getUnview() > 99) {
                msgTip.setText("99+");
            } else if (entity.getUnview() > 0) {
                msgTip.setText(entity.getUnview() + "");
            }
            msgTip.setVisibility(View.VISIBLE);
        } else {
            msgTip.setText("0");
            msgTip.setVisibility(View.INVISIBLE);
        }
        msgTime.setText(entity.getTimeString());
        // The state code picks the indicator: 1, 2 and 7 show an icon; 3, 8 and 9 show a red tag;
        // 6, 12 and 13 show a read-coloured tag. Any other code hides both. Every branch sets the
        // visibility of both ivState and msgDraft, so a recycled row never keeps the previous
        // entry's indicator.
        if (entity.getState() == 1) {
            ivState.setVisibility(View.VISIBLE);
            ivState.setImageResource(R.drawable.icon_send);
            msgDraft.setVisibility(View.GONE);
        } else if (entity.getState() == 2) {
            ivState.setVisibility(View.VISIBLE);
            ivState.setImageResource(R.drawable.icon_fail);
            msgDraft.setVisibility(View.GONE);
        } else if (entity.getState() == 3) {
            ivState.setVisibility(View.GONE);
            msgDraft.setVisibility(View.VISIBLE);
            msgDraft.setText("[草稿]");
            msgDraft.setTextColor(activity.getResources().getColor(R.color.text_red_color));
        } else if (entity.getState() == 6) {
            ivState.setVisibility(View.GONE);
            msgDraft.setVisibility(View.VISIBLE);
            msgDraft.setText("[已读]");
            msgDraft.setTextColor(activity.getResources().getColor(R.color.msg_success_read_text));
        } else if (entity.getState() == 7) {
            ivState.setVisibility(View.VISIBLE);
            ivState.setImageResource(R.drawable.icon_notice_download);
            msgDraft.setVisibility(View.GONE);
        } else if (entity.getState() == 8) {
            ivState.setVisibility(View.GONE);
            msgDraft.setVisibility(View.VISIBLE);
            msgDraft.setText("[新回复]");
            msgDraft.setTextColor(activity.getResources().getColor(R.color.text_red_color));
        } else if (entity.getState() == 9) {
            ivState.setVisibility(View.GONE);
            msgDraft.setVisibility(View.VISIBLE);
            msgDraft.setText("[新确认]");
            msgDraft.setTextColor(activity.getResources().getColor(R.color.text_red_color));
        } else if (entity.getState() == 12 || entity.getState() == 13) {
            ivState.setVisibility(View.GONE);
            msgDraft.setVisibility(View.VISIBLE);
            msgDraft.setText("[已发送]");
            msgDraft.setTextColor(activity.getResources().getColor(R.color.msg_success_read_text));
        } else {
            ivState.setVisibility(View.GONE);
            msgDraft.setVisibility(View.GONE);
        }
        tvName.setText(entity.getName());
        // Styled content is used when present; otherwise the plain content string is shown.
        if (entity.getSpannableContent() != null) {
            tvContent.setText(entity.getSpannableContent());
        } else {
            tvContent.setText(entity.getContent());
        }


        GlideApp.loadHeadImage(activity, entity.getAvatarUrl(), ivHead, 1);
        bottomlie.setVisibility(View.VISIBLE);

        entity.getUid();
        entity.getFid();
        // Only entries with sort of zero or less get the list_msg_click background and the to_up
        // label here; the sort > 0 branch sets neither.
        if (entity.getSort() > 0) {
            top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            noticeItemRy.setBackgroundResource(R.drawable.list_msg_click);
            top.setText(R.string.to_up);
            top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        deleteNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        noticeItemRy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // JumpPage chooses the target screen from the entity, and the Intent it returns is
                // started directly.
                Intent intent = SubPage.JumpPage(entity, activity);
                activity.startActivity(intent);
            }
        });


    }


}
