/*
 * Card adapter for system notices: getView recycles item_msg_system rows through a ViewHolder,
 * sizes the card to the screen width, then fills the time, title, template lines and link row from
 * one MsgSystemEntity. parseColor turns server colour text into an int, falling back to a resource
 * colour. Each optional part is set to VISIBLE or GONE on every call, so a recycled card never
 * keeps the previous notice's state.
 */
package com.id10000.jdd.ui.msg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.id10000.jdd.R;
import com.id10000.jdd.db.entity.MsgSystemEntity;
import com.id10000.jdd.db.model.TxtEntity;
import com.id10000.jdd.frame.common.DateUtil;
import com.id10000.jdd.frame.common.StringUtils;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import timber.log.Timber;

/**
 * 系统消息: one card per notice. The card shows the template texts of tplMap in their colours and,
 * when the notice links somewhere, the link title at the bottom.
 */
public class MsgSystemAdapter extends BaseAdapter {
    private List<MsgSystemEntity> list;
    private Context context;
    /**
     * Screen width in pixels; the card takes it less the side margins.
     */
    private int width;

    public MsgSystemAdapter(List<MsgSystemEntity> list, Context context, int width) {
        this.list = list;
        this.context = context;
        this.width = width;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MsgSystemEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_msg_system, parent, false);
            holder = new ViewHolder();
            holder.tv_time = convertView.findViewById(R.id.tv_time);
            holder.ll_content = convertView.findViewById(R.id.ll_content);
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.ll_tpl = convertView.findViewById(R.id.ll_tpl);
            holder.ll_link = convertView.findViewById(R.id.ll_link);
            holder.tv_link = convertView.findViewById(R.id.tv_link);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MsgSystemEntity entity = getItem(position);
        // The card width is the screen width less 24dp in total; for example 1080px at density 3
        // gives 1080 - 72 = 1008px.
        holder.ll_content.getLayoutParams().width = width - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());

        if (entity.isShowTime()) {
            holder.tv_time.setVisibility(View.VISIBLE);
            // Only entities flagged isShowTime get a time line, formatted like "2024-05-01 09:30".
            holder.tv_time.setText(DateUtil.longToString("yyyy-MM-dd HH:mm", entity.getTime()));
        } else {
            holder.tv_time.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(entity.getTitle())) {
            holder.tv_title.setVisibility(View.VISIBLE);
            holder.tv_title.setText(entity.getTitle());
        } else {
            holder.tv_title.setVisibility(View.GONE);
        }

        // The template keys come in no fixed order, so they are shown sorted, e.g. first,
        // keyword1, keyword2, remark. A notice whose template did not parse shows no lines.
        holder.ll_tpl.removeAllViews();
        Map<String, TxtEntity> tplMap = entity.getTplMap();
        if (tplMap != null) {
            // TreeMap orders keys as plain strings, so "keyword10" would sort before "keyword2".
            for (TxtEntity txtEntity : new TreeMap<>(tplMap).values()) {
                TextView textView = new TextView(context);
                textView.setText(txtEntity.text);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                // A colour that is missing or unreadable falls back to text_black_color2.
                textView.setTextColor(parseColor(txtEntity.color, context.getResources().getColor(R.color.text_black_color2)));
                textView.setLineSpacing(0, 1.2f);
                holder.ll_tpl.addView(textView);
            }
        }

        Map<String, String> linkMap = entity.getLinkMap();
        // The link row appears only when link_title has text; link_title_color defaults to
        // main_color.
        if (linkMap != null && StringUtils.isNotEmpty(linkMap.get("link_title"))) {
            holder.ll_link.setVisibility(View.VISIBLE);
            holder.tv_link.setText(linkMap.get("link_title"));
            holder.tv_link.setTextColor(parseColor(linkMap.get("link_title_color"), context.getResources().getColor(R.color.main_color)));
        } else {
            holder.ll_link.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * The server sends colours as text such as "#FF5000"; an empty or unreadable one falls back.
     */
    private int parseColor(String color, int fallback) {
        if (StringUtils.isNotEmpty(color)) {
            try {
                // Color.parseColor throws IllegalArgumentException on unknown text such as "#12";
                // the catch logs it and drops to the fallback.
                return Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                Timber.e("颜色格式错误:" + color);
            }
        }
        return fallback;
    }

    /**
     * Views of one card, looked up once when it is inflated.
     */
    static class ViewHolder {
        TextView tv_time;
        LinearLayout ll_content;
        TextView tv_title;
        LinearLayout ll_tpl;
        LinearLayout ll_link;
        TextView tv_link;
    }
}
