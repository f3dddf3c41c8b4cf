/*
 * Fills each cell of the message popup grid from an Integer that is a string resource id. The
 * label is that string, and the icon is chosen by matching the id.
 */
package com.id10000.jdd.frame.dialog.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.id10000.jdd.R;
import com.id10000.jdd.ui.msg.listener.LongPopClickListener;

import java.util.List;

public class PopMsgAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    Activity activity;

    LongPopClickListener listener;

    public PopMsgAdapter(@Nullable List<Integer> data, Activity activity, LongPopClickListener listener) {
        super(R.layout.item_pop_msg, data);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Integer item) {
        ImageView iv_icon = helper.getView(R.id.iv_icon);
        TextView tv_name = helper.getView(R.id.tv_name);
        // setText(int) looks the value up as a string resource, so each item must be a valid
        // string id.
        tv_name.setText(item);
        // Both translate entries share one icon. Ids not listed here set no image.
        switch (item) {
            case R.string.translate_to_text:
                iv_icon.setImageResource(R.drawable.icon_pop_msg_translate_to_text);
                break;
            case R.string.hide_translate_to_text:
                iv_icon.setImageResource(R.drawable.icon_pop_msg_translate_to_text);
                break;
            case R.string.copy:
                iv_icon.setImageResource(R.drawable.icon_pop_msg_copy);
                break;
            case R.string.speaker_play:
                iv_icon.setImageResource(R.drawable.icon_pop_msg_speaker_play);
                break;
            case R.string.receiver_play:
                iv_icon.setImageResource(R.drawable.icon_pop_msg_receiver_play);
                break;
            case R.string.redirect:
                iv_icon.setImageResource(R.drawable.icon_pop_msg_redirect);
                break;
            case R.string.undo:
                iv_icon.setImageResource(R.drawable.icon_pop_msg_undo);
                break;
        }
    }
}
