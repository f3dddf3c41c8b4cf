/*
 * Turns JSON push payloads into local database writes, app broadcasts and user alerts.
 * httpCallBack reads the outer "code" and "msgid", then parses "content", which is itself a JSON
 * string. Code 1 carries commands: order and profile refresh broadcasts, a message state change, a
 * payment callback, and read receipts applied by raw SQL. Codes 2 and 5 store a system notice or a
 * chat message, skip duplicates, update the unviewed cache in DataCache, and pass the result to
 * createNotification. The constructor must run first, since it prepares the ringtone, audio and
 * vibrator services that createNotification reads, and the noticetime throttle is shared by both
 * alert paths.
 */
package org.solsalin.resp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.db.GreenDb;
import com.id10000.jdd.db.entity.MsgEntity;
import com.id10000.jdd.db.entity.MsgSystemEntity;
import com.id10000.jdd.db.entity.MsgViewEntity;
import com.id10000.jdd.db.greendao.DaoSession;
import com.id10000.jdd.db.greendao.MsgEntityDao;
import com.id10000.jdd.db.greendao.MsgSystemEntityDao;
import com.id10000.jdd.frame.common.DataCache;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.SubPage;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.common.ValueUtils;
import com.id10000.jdd.udp.MsgUdp;
import com.id10000.jdd.wxapi.PayApi;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeResp {
    private Context context;
    private DaoSession daoSession;
    private AudioManager audioManager;
    private Vibrator vibrator;
    private Ringtone ringtone;
    private SoundPool soundPool;
    /**
     * Starts at 1 and is replaced by the id returned from SoundPool.load if loading succeeds.
     */
    private int soundID = 1;
    private String miuiname;
    /**
     * Minimum gap in milliseconds between sound or vibration alerts.
     */
    private int noticeRate = 3000;
    /**
     * Set 3000 ms in the past so that the first alert passes the check current - noticetime >=
     * noticeRate at once.
     */
    private long noticetime = System.currentTimeMillis() - noticeRate;


    public NoticeResp(Context context) {
        this.context = context;
        daoSession = PhoneApplication.getInstance().getDaoSession();
        miuiname = StringUtils.getSystemProperty("ro.miui.ui.version.name");
        audioManager = (AudioManager) PhoneApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) PhoneApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);

        // 设置铃声
        Uri noticeUri;
        // The system UI package is granted read access to the default notification sound. Any
        // failure is only logged and leaves ringtone null, and createNotification checks for null
        // before it plays.
        try {
            noticeUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);// 消息通知默认的通知声音
            context.grantUriPermission("com.android.systemui", noticeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ringtone = RingtoneManager.getRingtone(context, noticeUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 设置声音通知
        // SoundPool.Builder needs API 21; older devices use the constructor. Both get one stream
        // on the system stream type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(1);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_SYSTEM);
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
        }
        // If loading R.raw.msg throws, soundID keeps its initial value of 1.
        try {
            soundID = soundPool.load(PhoneApplication.getInstance(), R.raw.msg, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each branch catches its own JSONException around the inner content, so a malformed payload
     * is logged and dropped, and the outer catch covers a bad outer string. A missing "code" makes
     * optInt return 0, which matches no branch, so nothing happens.
     */
    public void httpCallBack(String str) throws JSONException {
        try {
            JSONObject json = new JSONObject(str);
            int code = json.optInt("code");
            // optLong gives 0 when "msgid" is absent, and that 0 is then used in the code 1 lookup
            // and the code 2 duplicate check.
            long msgid = json.optLong("msgid");
            DaoSession daoSession = PhoneApplication.getInstance().getDaoSession();
            if (code == 1) {
                String content = json.getString("content");
                try {
                    JSONObject contentObj = new JSONObject(content);
                    int type = contentObj.getInt("type");
                    // For type 1, command.page 1 sends two broadcasts: the order detail one
                    // carries order_id and the order list one carries type 1. Page 2 sends the
                    // user info broadcast. A missing page defaults to 0, and any other page is
                    // ignored.
                    if (type == 1) {
                        //更新订单
                        JSONObject commandobj = contentObj.getJSONObject("command");
                        int page = commandobj.optInt("page", 0);
                        if (page == 1) {
                            String order_id = commandobj.optString("order_id");
                            //发送广播刷新订单详情
                            Intent intent = new Intent();
                            intent.setAction("com.id10000.jdd.ui.goodsweb.GoodsOrderDetailsActivity.GoodsOrderDetailsBroadcast");
                            intent.putExtra("order_id", order_id);
                            PhoneApplication.getInstance().sendBroadcast(intent);
                            //发送广播刷新订单列表
                            Intent lintent = new Intent();
                            lintent.setAction("com.id10000.jdd.ui.newversion.user.MyOrderNewActivity.MyOrderNewBroadReciever");
                            lintent.putExtra("type", 1);
                            PhoneApplication.getInstance().sendBroadcast(lintent);
                        } else if (page == 2) {
                            //更新个人信息
                            Intent intent = new Intent();
                            intent.setAction("com.id10000.jdd.ui.MainActivity.UserInfoBroadcast");
                            intent.putExtra("type", 1);
                            PhoneApplication.getInstance().sendBroadcast(intent);
                        }
                    } else if (type == 120) {
                        //修改消息状态
                        MsgEntity msgEntity = daoSession.getMsgEntityDao().queryBuilder()
                                .where(MsgEntityDao.Properties.Uid.eq(ValueUtils.getUid()), MsgEntityDao.Properties.Msgid.eq(msgid)).limit(1).unique();
                        // The message is matched by current uid and msgid, and limit(1).unique
                        // yields at most one row. If none matches, nothing is saved or broadcast.
                        if (msgEntity != null) {
                            msgEntity.setType(120);
                            // Called after the type is set to 120 and before the entity is saved.
                            MsgUdp.get().getContent(msgEntity);
                            daoSession.getMsgEntityDao().update(msgEntity);
                            Intent recintent = new Intent();
                            recintent.setAction("com.id10000.jdd.ui.msg.SendMsgActivity.SendMsgBroadReciever");
                            // Type 3 with fid and the local row id lets a listening chat screen
                            // find the row that changed.
                            recintent.putExtra("type", 3);
                            recintent.putExtra("fid", msgEntity.getFid());
                            recintent.putExtra("id", msgEntity.getId());
                            PhoneApplication.getInstance().sendBroadcast(recintent);

                        }
                    } else if (type == 130) {
                        // The payment callback is a static field, so the notice reaches it only
                        // while one is registered.
                        if (PayApi.payCallbackInterFace != null) {
                            PayApi.payCallbackInterFace.noticeSuccess();
                        }
                    } else if (type == 2001) {
                        // The read-receipt id array is joined into a comma list, for example
                        // [11,12] becomes "11,12", and that list is used in the SQL IN clause and
                        // the broadcast.
                        JSONArray arr = contentObj.optJSONArray("msgid");
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < arr.length(); i++) {
                            if (sb.length() > 0) {
                                sb.append(",");
                            }
                            // only numeric ids go into the SQL below
                            sb.append(arr.getLong(i));
                        }
                        Log.e("sb", sb.toString());
                        // read_time comes in seconds and is stored in milliseconds, for example
                        // 1700 becomes 1700000. A missing value gives 0.
                        long read_time = contentObj.optLong("read_time", 0) * 1000;

                        // gid is read from the outer payload, not from content.
                        long gid = json.optLong("gid", 0);
                        // One statement marks every listed message of the current user with the
                        // read time and success=3.
                        String sql = "update MSG_ENTITY set READ_TIME=" + read_time + ",success=3 where UID=" + ValueUtils.getUid() + "  and MSGID in (" + sb.toString() + ")";
                        daoSession.getMsgEntityDao().getDatabase().execSQL(sql);
                        // The raw SQL bypasses the DAO, so detaching all cached entities makes
                        // later loads read the updated columns instead of stale objects.
                        daoSession.getMsgEntityDao().detachAll();
                        Intent recintent = new Intent();
                        recintent.setAction("com.id10000.jdd.ui.msg.SendMsgActivity.SendMsgBroadReciever");
                        recintent.putExtra("type", 7);
                        recintent.putExtra("fid", gid);
                        recintent.putExtra("msgids", sb.toString());
                        recintent.putExtra("read_time", read_time);
                        recintent.putExtra("success", 3);
                        PhoneApplication.getInstance().sendBroadcast(recintent);

                        DataCache.get().updateMsgState(gid, 6, 0);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (code == 2) {//系统消息
                try {
                    // System notices are dropped when no user is logged in (uid <= 0).
                    if (ValueUtils.getUid() <= 0L) return;
                    String content = json.getString("content");
                    JSONObject contentObj = new JSONObject(content);
                    long msg_type = contentObj.getLong("msg_type");
                    // Seconds are converted to milliseconds, for example 1600 becomes 1600000.
                    long time = contentObj.getLong("time") * 1000L;
                    String msg_type_ico = contentObj.getString("msg_type_ico");
                    String msg_type_name = contentObj.getString("msg_type_name");
                    String title = contentObj.getString("title");
                    MsgSystemEntity entity = new MsgSystemEntity();
                    entity.setMsgId(msgid);
                    // A notice whose msgid is already stored for this user returns before the
                    // insert, broadcast and notification, so a repeated delivery shows only once.
                    // Because the getString and getLong calls run earlier, a payload missing any
                    // of those fields aborts before this check.
                    long cnt = daoSession.getMsgSystemEntityDao().queryBuilder()
                            .where(MsgSystemEntityDao.Properties.Uid.eq(ValueUtils.getUid())
                                    , MsgSystemEntityDao.Properties.MsgId.eq(entity.getMsgId())).count();
                    if (cnt != 0L) {
                        return;
                    }

                    // tpl_id and tpl_data are required, so a missing one throws and nothing is
                    // inserted. link_data is optional and is stored only when it is present and
                    // non-empty.
                    int tpl_id = contentObj.getInt("tpl_id");
                    entity.setUid(ValueUtils.getUid());
                    entity.setTplId(tpl_id);
                    entity.setTime(time);
                    entity.setMsgType(msg_type);
                    entity.setRead(0);

                    JSONObject tpl_data = contentObj.getJSONObject("tpl_data");
                    entity.setTpl_data(tpl_data.toString());

                    JSONObject link_data = contentObj.optJSONObject("link_data");
                    Map<String, String> link_map = new HashMap<>();
                    if (link_data != null && link_data.length() > 0){
                        entity.setLink_data(link_data.toString());
                    }
                    daoSession.getMsgSystemEntityDao().insert(entity);
                    // an open list of this category shows the new notice
                    Intent sysIntent = new Intent("com.id10000.jdd.ui.msg.MsgSystemActivity.MsgSystemBroadcast");
                    sysIntent.putExtra("type", 1);
                    sysIntent.putExtra("msg_type", (int) msg_type);
                    PhoneApplication.getInstance().sendBroadcast(sysIntent);

                    // The cache returns the entry for this category, and createNotification does
                    // nothing when it is null.
                    MsgViewEntity viewEntity = DataCache.get().addMsgUnview(msg_type_name, msg_type_ico, title, msg_type, 1, 1, entity.getTime());
                    createNotification(viewEntity, PhoneApplication.getInstance());
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if(code == 5){
                try {
                    // Chat messages also need a logged-in user.
                    if (ValueUtils.getUid() <= 0L) return;
                    Gson gson = new Gson();
                    //普通消息
                    String content = json.getString("content");
                    long guid = json.getLong("guid");
                    long gid = json.getLong("gid");
                    String guids = json.getString("promsgid");
                    long time = json.getLong("time");
                    long version = json.getLong("version");
                    // Gson fills the entity from content. The outer fields then overwrite owner,
                    // conversation (gid), sender (guid), ids, version and time, with the time
                    // converted from seconds to milliseconds.
                    MsgEntity msgEntity = gson.fromJson(content, MsgEntity.class);
                    msgEntity.setUid(ValueUtils.getUid());
                    msgEntity.setFid(gid);
                    msgEntity.setSrcId(guid);
                    msgEntity.setMsgid(msgid);
                    msgEntity.setGuid(guids);
                    msgEntity.setTime(time*1000);
                    msgEntity.setVersion(version);
                    msgEntity.setSuccess(1);
                    msgEntity.setGuid(guids);
                    MsgUdp.get().getContent(msgEntity);
                    // Duplicates are detected by user, promsgid (stored as Guid) and conversation.
                    // A match returns before the insert, broadcast and notification, but only
                    // after getContent has already run on the entity.
                    long count = daoSession.getMsgEntityDao().queryBuilder().where(MsgEntityDao.Properties.Uid.eq(ValueUtils.getUid())
                            , MsgEntityDao.Properties.Guid.eq(guids), MsgEntityDao.Properties.Fid.eq(gid)).count();
                    if (count != 0) {
                        return;
                    }
                    daoSession.getMsgEntityDao().insert(msgEntity);

                    //发送广播
                    Intent intent = new Intent();
                    intent.setAction("com.id10000.jdd.ui.msg.SendMsgActivity.SendMsgBroadReciever");
                    intent.putExtra("type", 1);
                    intent.putExtra("fid", msgEntity.getFid());
                    // The whole entity travels as an extra, so a listening chat screen can append
                    // it without reading the database.
                    intent.putExtra("msgEntity", msgEntity);
                    PhoneApplication.getInstance().sendBroadcast(intent);
                    // Raises the unviewed count for this conversation and returns the entry that
                    // drives the notification.
                    MsgViewEntity viewEntity = DataCache.get().addMsgUnview(msgEntity.getFid(), msgEntity.getContent(), msgEntity.getGuid(), 1, msgEntity.getTime());
                    createNotification(viewEntity, PhoneApplication.getInstance());

                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /** 通知消息 */
    public void createNotification(MsgViewEntity viewEntity, Context context) {
        // When the app is in the background, a system notification is posted. In the foreground,
        // only a throttled sound or vibration plays. A null entry means nothing to announce.
        if (viewEntity == null) return;
        if (UIUtil.isBackground(PhoneApplication.getInstance())) {
            NotificationManager notificationManager = (NotificationManager) PhoneApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intent = SubPage.JumpPage(viewEntity, context);
            intent.putExtra("isNotify", true);
            // The same id is used in notify with a fixed tag, so a newer notice for the same
            // cached entry replaces the earlier one.
            int id = viewEntity.getId().intValue();
            // The request code is the notification id, so each notice keeps its own PendingIntent
            // and extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(PhoneApplication.getInstance(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // The HTML form is used only in the ticker. The title and text get the raw name and
            // content.
            Spanned htmlMsg = Html.fromHtml(viewEntity.getContent());
            String cusTitle = viewEntity.getName() + ":" + htmlMsg;
            Notification notice;
            // From API 26, sound, vibration and lights belong to the channel, so the noticeRate
            // throttle does not apply on this path. Creating a channel whose id already exists
            // does not reset the settings it already has.
            if (Build.VERSION.SDK_INT >= 26) {//创建Notification
                int importance = NotificationManager.IMPORTANCE_HIGH;
                //第一个参数就是NotificaitonChannel的id
                NotificationChannel notificationChannel = new NotificationChannel("channel_1",
                        "消息推送", importance);//"消息推送"用来在设置中区分用途
                notificationChannel.setVibrationPattern(new long[]{0, 100, 200, 300});
                notificationChannel.setLightColor(Color.GREEN);
                notificationChannel.enableLights(true);
                notificationChannel.enableVibration(true);
                notificationManager.createNotificationChannel(notificationChannel);

                Notification.Builder builder = new Notification.Builder(context,
                        "channel_1");

                Notification.Builder mBuilder = builder.setCategory("msg")//设置notification的分类，这样系统可以更好的判断在请勿打扰情况下是否显示该通知
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(viewEntity.getName())
                        .setContentText(viewEntity.getContent())
                        .setTicker(cusTitle)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);
                notice = mBuilder.build();
            } else {
                NotificationCompat.Builder mbuilder = new NotificationCompat.Builder(
                        PhoneApplication.getInstance(),
                        "channel_1");

                mbuilder.setContentIntent(pendingIntent);
                mbuilder.setSmallIcon(R.mipmap.ic_launcher);
                mbuilder.setLargeIcon(BitmapFactory.decodeResource(PhoneApplication
                        .getInstance().getResources(), R.mipmap.ic_launcher));
                mbuilder.setContentTitle(viewEntity.getName());
                mbuilder.setTicker(cusTitle);
                mbuilder.setContentText(viewEntity.getContent());
                mbuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                mbuilder.setLights(Color.GREEN, 500, 1600);

                // Before API 26, vibration and default sound are added only when noticeRate has
                // passed since the last alert. For example, with the last alert at 10000 ms, a
                // notice at 12000 is silent, and one at 13000 alerts and moves noticetime to
                // 13000.
                long current = System.currentTimeMillis();
                if (current - noticetime >= noticeRate) {
                    noticetime = current;
                    mbuilder.setVibrate(new long[]{0, 100, 200, 300});
                    mbuilder.setDefaults(NotificationCompat.DEFAULT_SOUND);
                }
                mbuilder.setAutoCancel(true);
                notice = mbuilder.build();
            }
            try {
                // On one manufacturer, the badge count is set by reflection on an extra field of
                // the notification. The count is the sum of UNVIEW for the user, clamped to 0..99,
                // so 150 shows 99. Any reflection or query failure is caught, and the notification
                // is still posted.
                if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
                    int unview = GreenDb.findDbModelBySQL("select sum(UNVIEW) as sum from MSG_VIEW_ENTITY where UID =" + ValueUtils.getUid()).getInt("sum");
                    Object extraNotification = notice.getClass().getDeclaredField("extraNotification").get(notice);
                    Method setMessageCount = extraNotification.getClass().getDeclaredMethod("setMessageCount", new Class[]{Integer.TYPE});
                    unview = unview > 0 ? unview : 0;
                    if (unview >= 99) {
                        unview = 99;
                    }
                    setMessageCount.invoke(extraNotification, new Object[]{unview});
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The fixed tag plus the id identify the notification, so a repeated id updates it in
            // place.
            notificationManager.notify("antuanCutter_notice", id, notice);
        } else {
            // In the foreground, no notification is posted. The shared noticetime throttle applies
            // here too, so a background alert just before this one can mute it.
            long current = System.currentTimeMillis();
            if (current - noticetime >= noticeRate) {
                noticetime = current;
                // The pattern waits 0 ms, vibrates 100 ms, pauses 200 ms and vibrates 300 ms. A
                // repeat index of -1 plays it once.
                long[] pattern = new long[]{0, 100, 200, 300};
                if (audioManager != null) {
                    // Vibration happens only in vibrate mode and the ringtone plays only in normal
                    // mode, so silent mode produces no alert.
                    if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE
                            && vibrator != null) {//震动
                        vibrator.vibrate(pattern, -1);
                    }
                }
                if (audioManager != null) {
                    if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL && ringtone != null) {//铃声
                        // A ringtone that is still playing is not restarted.
                        if (!ringtone.isPlaying()) {
                            ringtone.play();
                        }
                    }
                }
            }
        }
    }
}
