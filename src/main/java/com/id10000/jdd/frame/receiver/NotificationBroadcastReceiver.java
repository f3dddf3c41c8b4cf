/*
 * Routes a tapped notification to a screen chosen from the "code" and "target_type" extras, then
 * starts it in a new task. Code 103 (message) also reports the message as read over NexusUdp,
 * flags the matching MSG_SYSTEM_ENTITY rows as read for the current uid, and broadcasts the
 * MainActivity.UserInfoBroadcast action with type 2. Code 100 opens IncomeActivity or a
 * UIUtil-chosen class, 101 opens MyTeamActivity, and any other code opens MainActivity.
 */
package com.id10000.jdd.frame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.udp.NexusUdp;
import com.id10000.jdd.ui.MainActivity;
import com.id10000.jdd.ui.WebActivity;
import com.id10000.jdd.ui.newversion.user.IncomeActivity;
import com.id10000.jdd.ui.team.MyTeamActivity;

/**
 * 通知栏点击 分发类
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String url=intent.getStringExtra("url");
        // Missing extras read as 0, so a notification without a code falls to the last branch and
        // opens MainActivity.
        int code=intent.getIntExtra("code",0);
        int target_type=intent.getIntExtra("target_type",0);

        Intent intent1=new Intent();
        if(code==103){//消息接收
            String msgId=intent.getStringExtra("msgid");
            String targetParam=intent.getStringExtra("targetParam");
            // An empty id or "0" is not sent over UDP, but the database update below still runs
            // with that id.
            if (StringUtils.isNotEmpty(msgId) && !"0".equals(msgId)) {
                NexusUdp.getInstance().readMessage(msgId);
            }
            // For target_type 3, UIUtil picks the activity class from url and targetParam and is
            // also handed intent1 to fill.
            if (target_type==3){
                Class<?> clazz = UIUtil.getIntentClass(url,targetParam,intent1);
                //这个ID传递到对应界面自己去做处理
                intent1.setClass(context, clazz);
            }else if(target_type==2){//跳转内部H5
                intent1.putExtra("url", url);
                intent1.setClass(context, WebActivity.class);
            }else {
                intent1.setClass(context, MainActivity.class);
            }
            //设置已读
            PhoneApplication.getInstance().getDaoSession().getDatabase().execSQL("update MSG_SYSTEM_ENTITY set read =1 where read =0 and uid =?"
            +" and READ_ID=?", new Object[]{StringUtils.getUid(), msgId});


            Intent homeIntent=new Intent();
            homeIntent.setAction("com.id10000.jdd.ui.MainActivity.UserInfoBroadcast");
            homeIntent.putExtra("type",2);
            context.sendBroadcast(homeIntent);
        }else if (code==100){ //账单详情
            String targetParam=intent.getStringExtra("targetParam");
            if (target_type==3){
                Class<?> clazz = UIUtil.getIntentClass(url,targetParam,intent1);
                //这个ID传递到对应界面自己去做处理
                intent1.setClass(context, clazz);
            }else {
                intent1.setClass(context, IncomeActivity.class);
            }

        }else if (code==101){ //team详情
            intent1.setClass(context, MyTeamActivity.class);
        }else {
            intent1.setClass(context, MainActivity.class);
        }
        // A receiver's Context is not an Activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent1);

    }

}
