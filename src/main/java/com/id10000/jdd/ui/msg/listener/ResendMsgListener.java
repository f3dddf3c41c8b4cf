/*
 * Resends a stored message to a friend when its view is clicked, choosing the MsgUdp resend method
 * by message type.
 */
package com.id10000.jdd.ui.msg.listener;

import android.app.Activity;
import android.view.View;

import com.id10000.jdd.db.entity.FriendEntity;
import com.id10000.jdd.db.entity.MsgEntity;
import com.id10000.jdd.udp.MsgUdp;

/**
 * 类描述:重发消息
 */
public class ResendMsgListener implements View.OnClickListener {

    private MsgEntity msgEntity;
    private FriendEntity friendEntity;
    private Activity activity;

    public ResendMsgListener(MsgEntity msgEntity, FriendEntity friendEntity, Activity activity) {
        this.msgEntity = msgEntity;
        this.friendEntity = friendEntity;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        doSend();
    }

    public void doSend() {
        // Types 3, 5, 6 and 8 go to reSendMsgFile. Type 0 and every other type go to reSendMsg, so
        // the first and last branches act the same.
        if (msgEntity.getType() == 0) {
            MsgUdp.get().reSendMsg(msgEntity, friendEntity, activity);
        } else if (msgEntity.getType() == 3 ||
                msgEntity.getType() == 5 ||
                msgEntity.getType() == 6 ||
                msgEntity.getType() == 8) {
            //文件类消息
            MsgUdp.get().reSendMsgFile(msgEntity, friendEntity, activity);
        } else {
            MsgUdp.get().reSendMsg(msgEntity, friendEntity, activity);
        }
    }
}
