/*
 * Click handler that shows or requests the text of a voice message. It mirrors the translate
 * branch of MsgLongClickListener and shares that class's static AudioToTextUtils queue.
 */
package com.id10000.jdd.ui.msg.listener;

import android.view.View;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.db.entity.MsgEntity;
import com.id10000.jdd.frame.common.AudioToTextUtils;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.ui.msg.SendMsgActivity;

/**
 * 语音转文字点击监听
 */
public class MsgViClickListener implements View.OnClickListener {

    private SendMsgActivity activity;
    private MsgEntity msgEntity;
    private int position;//消息的位置

    public MsgViClickListener(SendMsgActivity activity,MsgEntity msgEntity,int position) {
        super();
        this.msgEntity=msgEntity;
        this.position=position;
        this.activity=activity;
    }

    public void onClick(View v) {
        translate_to_text();
    }

    public void translate_to_text() {
        // A non-empty remark lets the text be shown straight away by setting contentType 1 and
        // saving. Otherwise this message and the following run of incoming voice messages are
        // queued.
        if (StringUtils.isNotEmpty(msgEntity.getRemark())) {
            msgEntity.setCoupon_type(0);
            msgEntity.setContentType(1);
            PhoneApplication.getInstance().getDaoSession().getMsgEntityDao().update(msgEntity);
            activity.updateMsg(msgEntity,true);
        } else {
            // The shared queue is created and initialised here with the activity only if no
            // listener has created it yet.
            if(MsgLongClickListener.audioToTextUtils==null){
                MsgLongClickListener. audioToTextUtils = new AudioToTextUtils();
                MsgLongClickListener. audioToTextUtils.init(activity);
            }
            MsgLongClickListener.audioToTextUtils.addMsgEntity(msgEntity);
            audioToTextAddMsgEntity(position+1);
        }
    }


    /**
     * 从position开始，把后面连续的对方语音消息加入转文字队列
     * @param position
     */
    public void audioToTextAddMsgEntity(int position){
        if(activity.getAdapter().list.size()>position){
            MsgEntity msgEntity=activity.getAdapter().list.get(position);
            // 5: 语音消息, 3: 发送失败
            if(msgEntity.getUid()!=msgEntity.getSrcId()&&msgEntity.getType()==5&&msgEntity.getSuccess()!=3){
                // Stops at the first message that is outgoing, not voice, or failed, so only an
                // unbroken run is queued; each step recurses once.
                if(MsgLongClickListener. audioToTextUtils==null){
                    MsgLongClickListener. audioToTextUtils=new AudioToTextUtils();
                }
                MsgLongClickListener. audioToTextUtils.addMsgEntity(msgEntity);
                audioToTextAddMsgEntity(position+1);
            }
        }
    }

}
