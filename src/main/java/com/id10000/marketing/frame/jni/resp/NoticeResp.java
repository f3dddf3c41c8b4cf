/*
 * Handles pushed notice payloads: httpCallBack parses the JSON, drops it when no uid is set, and
 * dispatches on its code. System-message codes are deduplicated by msgid, stored through greenDAO,
 * announced with app broadcasts and shown through createNotification. Payment codes call PayApi's
 * static callback, code 200 sends a local broadcast, and code 200001 starts a log upload through
 * LogUdp. createNotification builds a tagged system notification whose tap goes to
 * NotificationBroadcastReceiver, and it uses the shared noticetime field to allow sound and
 * vibration at most once per noticeRate milliseconds.
 */
package com.id10000.marketing.frame.jni.resp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.db.entity.MsgSystemEntity;
import com.id10000.jdd.db.greendao.DaoSession;
import com.id10000.jdd.db.greendao.MsgSystemEntityDao;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.ValueUtils;
import com.id10000.jdd.frame.receiver.NotificationBroadcastReceiver;
import com.id10000.jdd.udp.LogUdp;
import com.id10000.jdd.wxapi.PayApi;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeResp {

    /**
     * Session from PhoneApplication, taken once in the constructor and used for the duplicate
     * lookup and the insert of system messages.
     */
    private DaoSession daoSession;

    private Context context;
    private int noticeRate = 3000;//震动间隔:单位毫秒
    /**
     * Starts one full interval in the past so the very first notification already passes the
     * throttle check: with noticeRate 3000, now minus noticetime is 3000 at once, which satisfies
     * >= 3000.
     */
    private long noticetime = System.currentTimeMillis() - noticeRate;

    public NoticeResp(Context context) {
        this.context = context;
        daoSession = PhoneApplication.getInstance().getDaoSession();
    }

    /**
     * Parses one notice payload and acts on its code; JSON errors from the constructor or
     * getJSONObject propagate as JSONException to the caller.
     */
    public void httpCallBack(String payload) throws JSONException {
        Log.e("--notice--", payload);
        JSONObject response = new JSONObject(payload);

        int code = response.optInt("code");

        // Read before the uid and code checks, so a payload without msgdata throws here for every
        // code, even codes that never use it.
        JSONObject jsonObj = response.getJSONObject("msgdata");
        long time = response.optLong("time");

        // No messages are stored, broadcast or shown while StringUtils.getUid() returns 0.
        if (StringUtils.getUid() == 0) {
            return;
        }

        //系统消息
        if (code == 100 || code == 101 || code == 102 ||
                code == 103 || code == 106) {

            String msgid = response.optString("msgid");

            // The msgid is the deduplication key; a message without one cannot be matched and is
            // ignored.
            if (TextUtils.isEmpty(msgid)) {
                return;
            }

            // Any stored row with the same msgid means this push was already handled, so repeats
            // are dropped before anything is inserted or broadcast.
            List<MsgSystemEntity> list = daoSession.getMsgSystemEntityDao().queryBuilder()
                    .where(MsgSystemEntityDao.Properties.MsgId.eq(msgid))
                    .list();

            if (list != null && list.size() != 0) {
                return;
            }

            MsgSystemEntity entity = new MsgSystemEntity();

            entity.setType(code);

            String title = jsonObj.optString("title");

            entity.setTitle(title);
            entity.setTypeName(jsonObj.optString("typeName"));

            // The payload time is in seconds and is stored in milliseconds, so 1500 becomes
            // 1500000.
            entity.setTime(time * 1000);


            entity.setUid(StringUtils.getUid());
            entity.setContent(jsonObj.optString("subTitle"));
            // optString returns an empty string rather than null for a missing key, so the later
            // equals call on getWebUrl() never sees null.
            entity.setWebUrl(jsonObj.optString("target"));

            entity.setRead(0);
            entity.setImg_url(jsonObj.optString("picUrl"));
            entity.setTypeIco(jsonObj.optString("typeIco"));
            entity.setTarget_type(jsonObj.optInt("target_type"));
            entity.setTargetParam(jsonObj.optString("targetParam"));

            entity.setReadId(jsonObj.optString("readId"));
            // Long.valueOf throws NumberFormatException for a non-numeric msgid; it is not caught
            // here and escapes the method after the duplicate check.
            entity.setMsgId(Long.valueOf(msgid));

            if (code == 106) {
                // failure_time is also in seconds; a missing value defaults to 0 and is saved as 0
                // under rebate_notice_time, with the message content saved as the title.
                long failure_time = jsonObj.optLong("failure_time", 0) * 1000;
                ValueUtils.setPrefsLong("rebate_notice_time", failure_time);
                ValueUtils.setPrefsString("rebate_notice_title", entity.getContent());

                // User-info broadcast of type 30 on the MainActivity action; code 100 below sends
                // the same one.
                Intent pointIntent = new Intent();
                pointIntent.setAction("com.id10000.jdd.ui.MainActivity.UserInfoBroadcast");
                pointIntent.putExtra("type", 30);
                context.sendBroadcast(pointIntent);
            }

            // The insert comes before createNotification, which takes its notification id and
            // PendingIntent request code from entity.getId().
            daoSession.getMsgSystemEntityDao().insert(entity);

            //消息中心
            Intent msgIntent = new Intent();
            // Every stored system message, whatever its code, refreshes the message list through
            // this broadcast.
            msgIntent.setAction("com.id10000.jdd.ui.msg.MsgActivity.MsgBroadcastReceiver");
            context.sendBroadcast(msgIntent);

            // Code 100 sends three broadcasts: the income screen action, user-info type 30, and
            // the examine action with type 1.
            if (code == 100) {
                //收入
                Intent intent = new Intent();
                intent.setAction("com.id10000.jdd.ui.newversion.user.IncomeActivity.IncomeBroadcastReceiver");
                context.sendBroadcast(intent);

                Intent pointIntent = new Intent();
                pointIntent.setAction("com.id10000.jdd.ui.MainActivity.UserInfoBroadcast");
                pointIntent.putExtra("type", 30);
                context.sendBroadcast(pointIntent);

                Intent zddIntent = new Intent();
                zddIntent.setAction("com.id10000.jdd.ui.ZddExamineActivity.ZddExamineBroadcast");
                zddIntent.putExtra("type", 1);
                context.sendBroadcast(zddIntent);
            } else {
                // For 103 and 106 the examine broadcast goes out only when the target is exactly
                // /TaskDetail; a missing target is an empty string and does not match.
                if ((code == 103 || code == 106) && entity.getWebUrl().equals("/TaskDetail")) {
                    Intent intent = new Intent();
                    intent.setAction("com.id10000.jdd.ui.ZddExamineActivity.ZddExamineBroadcast");
                    intent.putExtra("type", 1);
                    context.sendBroadcast(intent);
                }
            }


            // Only the system-message codes raise a notification; the payment, 200 and 200001
            // payloads never reach createNotification.
            createNotification(code, entity.getTitle(), entity.getContent(),
                    entity.getWebUrl(), entity.getId(), entity.getReadId(), entity.getTargetParam(), entity.getTarget_type());
        } else if (code == 107) {
            //支付消息
            JSONObject info = response.getJSONObject("msgdata");

            String orders_no = info.optString("orders_no");
            String pay_type = info.optString("pay_type");
            String pay_time = info.optString("pay_time");

            // The static listener is checked for null and the call is skipped when it is unset;
            // codes 107 and 108 take the same path.
            if (PayApi.payCallbackInterFace != null) {
                PayApi.payCallbackInterFace.noticeSuccess();
            }
        } else if (code == 108) {
            //支付消息
            JSONObject info = response.getJSONObject("msgdata");

            String orders_no = info.optString("orders_no");
            String pay_type = info.optString("pay_type");
            String pay_time = info.optString("pay_time");

            if (PayApi.payCallbackInterFace != null) {
                PayApi.payCallbackInterFace.noticeSuccess();
            }
        } else if (code == 200) {
            JSONObject info = response.getJSONObject("msgdata");

            String orders_no = info.optString("orders_no");
            String finish_time = info.optString("finish_time");

            // Sent through LocalBroadcastManager, so only receivers registered in this process for
            // js_invoking get type 4 with the order number.
            Intent intent = new Intent("js_invoking");
            intent.putExtra("type", 4);
            intent.putExtra("orders_no", orders_no);
            LocalBroadcastManager.getInstance(PhoneApplication.getInstance()).sendBroadcast(intent);
        } else if (code == 200001) {
            JSONObject info = response.getJSONObject("msgdata");

            String pullId = info.optString("pull_id");
            String stime = info.optString("stime");
            String etime = info.optString("etime");

            // pull_id, stime and etime are passed on as the strings received, with empty strings
            // for missing keys.
            LogUdp.getInstance().LogUpload(pullId, stime, etime);
        }
    }

    /**
     * 创建通知
     *
     * @param title
     * @param content
     * @param url
     */
    public void createNotification(int code, String title, String content, String url, long id, String readId, String targetParam, int target_type) {

        //获取NotificationManager实例
        NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notifyBuilder;
        // On Android O and later a notification needs a channel; creating the channel on each call
        // does no harm because re-creating an existing id does not reset its settings. Below O the
        // builder ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("jdd_channel", "jdd", NotificationManager.IMPORTANCE_HIGH);
            notifyManager.createNotificationChannel(channel);
            notifyBuilder = new NotificationCompat.Builder(context, "jdd_channel");
        } else {
            notifyBuilder = new NotificationCompat.Builder(context, "jdd_channel");
        }

        //设置Intent，点击通知时交给NotificationBroadcastReceiver处理
        Intent intent = new Intent();
        // Extras that NotificationBroadcastReceiver reads back on tap; readId is prefixed with an
        // empty string, so a null becomes the text null rather than a missing extra.
        intent.putExtra("url", url);
        intent.putExtra("code", code);
        intent.putExtra("targetParam", targetParam);
        intent.putExtra("target_type", target_type);
        intent.putExtra("msgid", "" + readId);
        intent.setClass(context, NotificationBroadcastReceiver.class);
        intent.putExtra("isNotify", true);
        // The request code is the notification id, so each notice keeps its own PendingIntent
        // and extras.
        PendingIntent intent1 = PendingIntent.getBroadcast(context, (int) id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notifyBuilder.setContentIntent(intent1);

        //设置通知的基本信息：图标、标题、内容
        notifyBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notifyBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_notify_large));

        notifyBuilder.setContentTitle(title);
        notifyBuilder.setContentText(content);
        notifyBuilder.setTicker("您有新的通知");

        //通知灯
        notifyBuilder.setLights(Color.GREEN, 500, 1600);

        // The notification is removed from the shade once it is tapped.
        notifyBuilder.setAutoCancel(true);

        Notification notify = notifyBuilder.build();

        //满一定间隔时时间响一次
        if (System.currentTimeMillis() - noticetime >= noticeRate) {
            noticetime = System.currentTimeMillis();
            //响铃选择
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // 延迟0ms，震动100ms，停止200ms，震动300ms
            long[] vibrate = {0, 100, 200, 300};
            notifyBuilder.setVibrate(vibrate);

            if (audioManager != null) {
                // Alerting follows the ringer mode: silent adds nothing, vibrate adds default
                // vibration with the pattern, and normal adds the default sound. These changes are
                // written straight onto the built Notification's fields.
                switch (audioManager.getRingerMode()) {
                    case (AudioManager.RINGER_MODE_SILENT)://无声模式
                        break;
                    case (AudioManager.RINGER_MODE_VIBRATE)://震动模式
                        notify.defaults |= Notification.DEFAULT_VIBRATE;
                        notify.vibrate = vibrate;
                        break;
                    case (AudioManager.RINGER_MODE_NORMAL)://有声音
                        notify.defaults |= Notification.DEFAULT_SOUND;
                        break;
                }
            }
        }


        //发出通知
        notifyManager.notify("jdd_notice", (int) id, notify);

        // Every raised notification also sends user-info broadcast type 2 carrying the code.
        Intent intent2 = new Intent();
        intent2.setAction("com.id10000.jdd.ui.MainActivity.UserInfoBroadcast");
        intent2.putExtra("type", 2);
        intent2.putExtra("code", code);
        context.sendBroadcast(intent2);
    }


}
