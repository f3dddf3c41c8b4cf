/*
 * Shows the message list, or one placeholder row when the list is empty. getView binds each
 * message: it sets the detail and share sections by type, the icon from a URL or a per-type
 * fallback, the title, an optional image and the time. It then attaches a click listener that
 * routes by type and target_type to another activity. For type 100, the share block requests share
 * info through NexusUdp, hands the request to the activity via addUdpHttp, and opens
 * CreateShareActivity when it succeeds.
 */
package com.id10000.jdd.adapter.msg;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.id10000.jdd.R;
import com.id10000.jdd.db.entity.MsgSystemEntity;
import com.id10000.jdd.frame.common.DateUtil;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.ui.RoundImageView;
import com.id10000.jdd.udp.NexusUdp;
import com.id10000.jdd.ui.WebActivity;
import com.id10000.jdd.ui.msg.MsgActivity;
import com.id10000.jdd.ui.newversion.user.CreateShareActivity;
import com.id10000.jdd.ui.newversion.user.IncomeActivity;
import com.id10000.jdd.ui.newversion.user.model.ShareInfo;
import com.id10000.jdd.ui.team.MyTeamActivity;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;

import java.util.HashMap;
import java.util.List;

public class MsgAdapter extends BaseAdapter {

    private List<MsgSystemEntity> list;
    private LayoutInflater inflater;
    /**
     * Kept as MsgActivity rather than a plain Context, because the click handlers call addUdpHttp
     * and launch activities from it.
     */
    private MsgActivity activity;

    public MsgAdapter(MsgActivity activity, List<MsgSystemEntity> list) {
        this.activity = activity;
        this.list = list;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // An empty list still counts as one row so getView can draw the empty-message placeholder.
        return list.size() == 0 ? 1 : list.size();
    }

    @Override
    public MsgSystemEntity getItem(int position) {
        // Positions at or past the end return null, and getView treats that null as the
        // placeholder row.
        if (position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {

        ImageView iv_type;
        TextView tv_title;
        TextView tv_time;
        TextView tv_content;
        RoundImageView iv_content;
        RelativeLayout rl_detail;
        RelativeLayout rl_item;
        LinearLayout ll_share_content;
        TextView tv_share_title;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final MsgSystemEntity msgEntity = getItem(position);
        View view;
        if (msgEntity != null) {
            // A view without a tag is a placeholder from the empty state, so a fresh message
            // layout is inflated instead of reusing it.
            if (convertView != null && convertView.getTag() != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.item_list_msg, parent, false);
                holder = new ViewHolder();
                holder.iv_type = convertView.findViewById(R.id.iv_type);
                holder.tv_title = convertView.findViewById(R.id.tv_title);
                holder.tv_time = convertView.findViewById(R.id.tv_time);
                holder.tv_content = convertView.findViewById(R.id.tv_content);
                holder.iv_content = convertView.findViewById(R.id.iv_content);
                holder.rl_detail = convertView.findViewById(R.id.rl_detail);
                holder.rl_item = convertView.findViewById(R.id.rl_item);
                holder.ll_share_content = convertView.findViewById(R.id.ll_share_content);
                holder.tv_share_title = convertView.findViewById(R.id.tv_share_title);
                convertView.setTag(holder);
            }

            // Captured as final so the click listeners below route on the type that was bound to
            // this row.
            final int type = msgEntity.getType();
            // Types 103 and 106 show the detail section only when a web URL is present. Every
            // branch sets both sections' visibility because recycled rows keep their previous
            // state.
            if (type == 103 || type == 106) {
                holder.ll_share_content.setVisibility(View.GONE);
                if (StringUtils.isNotEmpty(msgEntity.getWebUrl())) {
                    holder.rl_detail.setVisibility(View.VISIBLE);
                } else {
                    holder.rl_detail.setVisibility(View.GONE);
                }
            } else if (type == 100) {
                holder.rl_detail.setVisibility(View.GONE);
                String targetParam = msgEntity.getTargetParam();
                // The share block appears only when targetParam is non-empty.
                // StringUtils.getMsgShareInfo parses it into a map that is read for share_title,
                // user_type and num_iid.
                if (StringUtils.isNotEmpty(targetParam)) {
                    holder.ll_share_content.setVisibility(View.VISIBLE);
                    final HashMap<String, String> shareInfo = StringUtils.getMsgShareInfo(targetParam);
                    holder.tv_share_title.setText(shareInfo.get("share_title"));
                    holder.ll_share_content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // user_type must be a decimal integer string, because parseInt throws
                            // on null or non-numeric text.
                            int userType = Integer.parseInt(shareInfo.get("user_type"));
                            // For user types 0 and 1 the click stops when UIUtil.shareNeedTaoAuth
                            // returns true, and no share request is sent.
                            if (userType == 0 || userType == 1) {
                                if (UIUtil.shareNeedTaoAuth(activity)) {
                                    return;
                                }
                            }
                            // Only onSuccess is handled here. Its ShareInfo parameter shadows the
                            // outer map and is passed to CreateShareActivity under the key
                            // "shareInfo".
                            activity.addUdpHttp(NexusUdp.getInstance().createGoodsShare(shareInfo.get("num_iid"), userType, activity, new NexusUdp.GetGoodsShareInfoCallBack() {
                                @Override
                                public void onSuccess(ShareInfo shareInfo) {
                                    Intent intent = new Intent();
                                    intent.setClass(activity, CreateShareActivity.class);
                                    intent.putExtra("shareInfo", shareInfo);
                                    activity.startActivity(intent);
                                }
                            }));
                        }
                    });
                } else {
                    holder.ll_share_content.setVisibility(View.GONE);
                }
            } else {
                holder.rl_detail.setVisibility(View.GONE);
                holder.ll_share_content.setVisibility(View.GONE);
            }

            // A non-empty server icon URL takes precedence. Otherwise types 103/106, 100 and 101
            // each get a fixed drawable, and every other type gets the system icon.
            String typeIco = msgEntity.getTypeIco();
            if (StringUtils.isNotEmpty(typeIco)) {
                Glide.with(activity).load(typeIco).into(holder.iv_type);
            } else {
                if (type == 103 || type == 106) {
                    holder.iv_type.setImageResource(R.drawable.icon_news_activity);
                } else if (type == 100) {
                    holder.iv_type.setImageResource(R.drawable.icon_news_income);
                } else if (type == 101) {
                    holder.iv_type.setImageResource(R.drawable.icon_news_new);
                } else {
                    holder.iv_type.setImageResource(R.drawable.icon_news_system);
                }
            }
            // typeName is preferred for the heading, and title is used only when typeName is
            // empty.
            if (StringUtils.isNotEmpty(msgEntity.getTypeName())) {
                holder.tv_title.setText(msgEntity.getTypeName());
            } else {
                holder.tv_title.setText(msgEntity.getTitle());
            }
            final String content = msgEntity.getContent();
            holder.tv_content.setText(content);
            final String imgUrl = msgEntity.getImg_url();
            // The content image is loaded and shown only for a non-empty URL, and hidden otherwise
            // so a recycled row drops the previous image.
            if (StringUtils.isNotEmpty(imgUrl)) {
                Glide.with(activity).load(imgUrl).into(holder.iv_content);
                holder.iv_content.setVisibility(View.VISIBLE);
            } else {
                holder.iv_content.setVisibility(View.GONE);
            }
            // getTime is used as milliseconds without scaling, and the pattern leaves out the
            // year.
            holder.tv_time.setText(DateUtil.longToString("MM-dd HH:mm", msgEntity.getTime()));

            // A new listener is attached on every bind, so a recycled row acts on the message it
            // currently shows. Clicks on types other than 100, 101, 103 and 106 do nothing.
            holder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    if (type == 100) {   //收益
                        if (msgEntity.getTarget_type() == 3) {  //WEBH5
                            String webUrl = msgEntity.getWebUrl();
                            // The intent is handed to UIUtil.getIntentClass together with the URL
                            // and target parameter, and the returned class becomes the target.
                            Class mClass = UIUtil.getIntentClass(webUrl, msgEntity.getTargetParam(), intent);
                            intent.setClass(activity, mClass);
                            activity.startActivity(intent);
                        } else {
                            // The broadcast is sent right after IncomeActivity is started, using
                            // the action string below.
                            intent.setClass(activity, IncomeActivity.class);
                            activity.startActivity(intent);
                            Intent intent1 = new Intent();
                            intent1.setAction("com.id10000.jdd.ui.newversion.user.IncomeActivity.IncomeBroadcastReceiver");
                            activity.sendBroadcast(intent1);
                        }
                    } else if (type == 101) {   //新分享分享&新会员注册
                        intent.setClass(activity, MyTeamActivity.class);
                        activity.startActivity(intent);
                    } else if (type == 103 || type == 106) {   //活动&系统消息
                        String readId = msgEntity.getReadId();
                        // The read report goes out for every click with a non-empty readId other
                        // than "0", before any navigation, and even when no activity opens.
                        if (StringUtils.isNotEmpty(readId) && !"0".equals(readId)) {
                            NexusUdp.getInstance().readMessage(readId);
                        }
                        int target_type = msgEntity.getTarget_type();
                        if (target_type == 3) {  //WEBH5
                            String webUrl = msgEntity.getWebUrl();
                            Class mClass = UIUtil.getIntentClass(webUrl, msgEntity.getTargetParam(), intent);
                            intent.setClass(activity, mClass);
                            activity.startActivity(intent);
                        } else if (target_type == 2) {
                            intent.setClass(activity, WebActivity.class);
                            if (StringUtils.isNotEmpty(msgEntity.getWebUrl())) {
                                intent.putExtra("url", msgEntity.getWebUrl());
                                if (StringUtils.isNotEmpty(content))
                                    intent.putExtra("description", content);
                                if (StringUtils.isNotEmpty(imgUrl)) {
                                    intent.putExtra("imgUrl", imgUrl);
                                }
                                activity.startActivity(intent);
                            }
                        }
                    }
                }
            });
            view = convertView;
        } else {
            // The placeholder is inflated fresh each time without a tag. The cast needs
            // FrameLayout parameters, and the 150 dp top margin lowers the empty-state image.
            view = inflater.inflate(R.layout.layout_list_load_state, parent, false);
            ImageView iv_state = view.findViewById(R.id.iv_state);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iv_state.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dp2px(activity, 150);
            iv_state.setLayoutParams(layoutParams);
            iv_state.setImageResource(R.drawable.ic_placeholder_msg_empty);
            TextView tv_tip = view.findViewById(R.id.tv_tip);
            tv_tip.setText(R.string.no_msg);
        }
        return view;
    }
}
