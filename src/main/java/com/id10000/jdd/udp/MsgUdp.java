/*
 * Builds, stores and sends outgoing chat messages, and pulls incoming messages from the server
 * into the local greenDAO database. Each single-message send method creates a MsgEntity through
 * createMsg, fills its type-specific fields, inserts it and broadcasts it under the
 * SendMsgBroadReciever action. Text, shop, order and address messages then go straight to sendMsg,
 * while image, video, voice and file messages go to reSendMsgFile, which uploads the local file
 * first and builds the JSON payload from the returned URL with a doMsg* builder. sendMsg and
 * reSendMsgFile keep updating that same entity's success field (0 before sending, 1 on success, 2
 * on failure) and broadcast each change, retrying a failed request up to ten more times.
 * preloading pages through server sync results and merges them with stored rows by guid, record
 * fetches history without storing it, and recall withdraws a sent message.
 */
package com.id10000.jdd.udp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.db.GreenDb;
import com.id10000.jdd.db.entity.FriendEntity;
import com.id10000.jdd.db.entity.MsgEntity;
import com.id10000.jdd.db.entity.MsgSystemEntity;
import com.id10000.jdd.db.greendao.DaoSession;
import com.id10000.jdd.db.greendao.MsgEntityDao;
import com.id10000.jdd.db.greendao.MsgSystemEntityDao;
import com.id10000.jdd.db.sqldao.MsgSql;
import com.id10000.jdd.frame.common.DataCache;
import com.id10000.jdd.frame.common.FileUtils;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.common.ValueUtils;
import com.id10000.jdd.udp.result.HttpResult;
import com.id10000.jdd.ui.msg.SendMsgActivity;
import com.id10000.jdd.ui.msg.listener.RecordPlaySingleTapListener;
import com.callavio.imagepreview.utils.ImageUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONObject;
import org.solsalin.entity.MessageEntity;
import org.solsalin.entity.MsgListEntity;
import org.solsalin.inface.FileCallbackInterFace;
import org.solsalin.inface.HttpCallBack;
import org.solsalin.inface.RetrofitListener;
import org.solsalin.udp.ReqUdp;
import org.solsalin.util.Method;
import org.solsalin.util.RequestParams;

import timber.log.Timber;

public class MsgUdp {
    /**
     * Lazily created shared instance handed out by get(); the class has no other fields, so every
     * method works only from its arguments, the application's DaoSession and DataCache.
     */
    private static MsgUdp http;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static MsgUdp get() {
        if (http == null) {
            http = new MsgUdp();
        }
        return http;
    }

    /**
     * Default entry point with 10 retries. A failing request is therefore tried up to 11 times in
     * all (overtime 10, 9, … 0) before the message is marked failed.
     */
    public void sendMsg(final MsgEntity msgEntity, final FriendEntity friendEntity, final Activity activity) {
        sendMsg(msgEntity, friendEntity, activity, 10);
    }

    /**
     * Sends an already inserted entity whose msgData holds the JSON payload. Every callback
     * updates the same row, so the entity must already have its database id from an earlier
     * insert.
     */
    public void sendMsg(final MsgEntity msgEntity, final FriendEntity friendEntity, final Activity activity, final int overtime) {
        final DaoSession daoSession = PhoneApplication.getInstance().getDaoSession();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("content", msgEntity.getMsgData());
        params.addQueryStringParameter("pro_msg_id", msgEntity.getGuid());
        // The guid goes out as pro_msg_id; preloading later copies the server's promsgid back into
        // guid and matches stored rows on it, which is how a sent message and its synced copy
        // become one row.
        ReqUdp.lksudprequest(params, Method.send, new TypeToken<HttpResult<MsgEntity>>() {
        }.getType(), new RetrofitListener<HttpResult<MsgEntity>>() {
            @Override
            public void onSuccess(HttpResult<MsgEntity> result) {
                // The server id replaces the local placeholder, and the server time arrives in
                // seconds, so it is scaled to milliseconds to match System.currentTimeMillis(),
                // e.g. 1700000000 becomes 1700000000000.
                msgEntity.setMsgid(result.getData().getMsgid());
                msgEntity.setTime(result.getData().getTime() * 1000L);
                msgEntity.setSuccess(1);
                daoSession.getMsgEntityDao().update(msgEntity);
                // Broadcast type 2 carries the whole updated entity so the open chat can refresh
                // that message in place.
                Intent intent = new Intent();//创建Intent对象
                intent.setAction("com.id10000.jdd.ui.msg.SendMsgActivity.SendMsgBroadReciever");
                intent.setPackage(activity.getPackageName());
                intent.putExtra("type", 2);
                intent.putExtra("fid", msgEntity.getFid());
                intent.putExtra("msgEntity", msgEntity);
                activity.sendBroadcast(intent);//发送广播
                // The status argument is 0 here, after 1 was passed while sending and before 2 is
                // used on failure, so the conversation preview follows the message state.
                DataCache.get().addMsgUnview(friendEntity, msgEntity.getContent(), msgEntity.getGuid(), 0, msgEntity.getTime());
            }

            @Override
            public void onFailure(String msg) {
                // Retries at once, with no delay, by calling the four-argument sendMsg again with
                // one fewer retry left; only when overtime reaches 0 does the failure branch run.
                if (overtime > 0) {
                    Timber.e("重试：" + overtime);
                    MsgUdp.this.sendMsg(msgEntity, friendEntity, activity, overtime - 1);
                } else {
                    // Stores success 2. Broadcast type 3 carries only the row id and fid rather
                    // than the entity, so receivers have to find the message by id.
                    msgEntity.setSuccess(2);
                    daoSession.getMsgEntityDao().update(msgEntity);
                    Intent intent = new Intent();//创建Intent对象
                    intent.setAction("com.id10000.jdd.ui.msg.SendMsgActivity.SendMsgBroadReciever");
                    intent.setPackage(activity.getPackageName());
                    intent.putExtra("type", 3);
                    intent.putExtra("fid", msgEntity.getFid());
                    intent.putExtra("id", msgEntity.getId());
                    activity.sendBroadcast(intent);
                    DataCache.get().addMsgUnview(friendEntity, msgEntity.getContent(), msgEntity.getGuid(), 2, msgEntity.getTime());
                }
            }
        });
    }

    /**
     * Creates a text message: msgData gets the JSON payload sent to the server, while content
     * keeps the raw text for display and the conversation preview.
     */
    public void sendTextMsg(final String msg, final FriendEntity friendEntity, final Activity activity) {
        final MsgEntity msgEntity = createMsg(0, friendEntity);
        msgEntity.setMsgData(doMsgText(msg));
        msgEntity.setContent(msg);
        DaoSession daoSession = PhoneApplication.getInstance().getDaoSession();
        // The insert has to come before the broadcast and sendMsg, because greenDAO fills in the
        // entity's id on insert, and the later update calls and the failure broadcast's "id" extra
        // rely on it.
        daoSession.getMsgEntityDao().insert(msgEntity);
        Intent intent = new Intent();//创建Intent对象
        intent.setAction("com.id10000.jdd.ui.msg.SendMsgActivity.SendMsgBroadReciever");
        intent.setPackage(activity.getPackageName());
        intent.putExtra("type", 1);
        intent.putExtra("fid", msgEntity.getFid());
        intent.putExtra("msgEntity", msgEntity);
        activity.sendBroadcast(intent);//发送广播
        // Status 1 marks the conversation preview as still sending until sendMsg reports 0 or 2.
        DataCache.get().addMsgUnview(friendEntity, msgEntity.getContent(), msgEntity.getGuid(), 1, msgEntity.getTime());
        sendMsg(msgEntity, friendEntity, activity);
    }

    /**
     * Builds a type 1000 message for a friend found by fid. The whole payload is built here, so it
     * needs no upload and goes straight to sendMsg.
     */
    public void sendShopMsg(final long fid,final String url  ,final String link,final String remark,final String filename, final String log_id, final Activity activity) {
        // createMsg reads uid and fid from this entity, so the fid must already be present in
        // DataCache.
        FriendEntity friendEntity = DataCache.get().getFriendEntity(fid);
        final MsgEntity msgEntity = createMsg(1000, friendEntity);
        msgEntity.setMsgData(doMsgShop(1000, url ,link,remark, filename,log_id));
        msgEntity.setContent("[商品]" + remark);
        msgEntity.setRemark(remark);
        msgEntity.setContentType(0);
        msgEntity.setUrl(url);
        msgEntity.setFilename(filename);
        // The link is kept in localPath, the same field getContent fills from the link of a
        // received type 1000 or 1003 message, so sent and received copies show alike.
        msgEntity.setLocalPath(link);
        msgEntity.setLog_id(log_id);
        DaoSession daoSession = PhoneApplication.getInstance().getDaoSession();
        daoSession.getMsgEntityDao().insert(msgEntity);
        Intent intent = new Intent();//创建Intent对象
        intent.setAction("com.id10000.jdd.ui.msg.SendMsgActivity.SendMsgBroadReciever");
        intent.setPackage(activity.getPackageName());
        intent.putExtra("type", 1);
        intent.putExtra("fid", msgEntity.getFid());
        intent.putExtra("msgEntity", msgEntity);
        activity.sendBroadcast(intent);//发送广播
        DataCache.get().addMsgUnview(friendEntity, msgEntity.getContent(), msgEntity.getGuid(), 1, msgEntity.getTime());
        sendMsg(msgEntity, friendEntity, activity);
    }
    /**
     * Builds a type 1003 message that carries the order and recipient fields both in the JSON
     * payload and in the entity's own columns, then sends it the same way sendShopMsg does.
     */
    public void sendOrderInfo(final long fid,final String url  ,final String link,final String remark,final String goods_desc, final String goods_num,final String user_name,final String user_phone,final String user_addr, final Activity activity) {
        FriendEntity friendEntity = DataCache.get().getFriendEntity(fid);
        // Content gets the bracketed label plus the remark for the preview, while remark keeps the
        // bare text, as getContent does for received messages of this type.
        final MsgEntity msgEntity = createMsg(1003, friendEntity);
        msgEntity.setMsgData(doMsgOrder(1003, url ,link,remark, goods_desc,goods_num,user_name,user_phone,user_addr));
        msgEntity.setContent("[订单]" + remark);
        msgEntity.setRemark(remark);
        msgEntity.setContentType(0);
        msgEntity.setUrl(url);
        msgEntity.setLocalPath(link);
        msgEntity.setGoods_desc(goods_desc);
        msgEntity.setGoods_num(goods_num);
        msgEntity.setUser_name(user_name);
        msgEntity.setUser_phone(user_phone);
        msgEntity.setUser_addr(user_addr);
        DaoSession daoSession = PhoneApplication.getInstance().getDaoSession();
        daoSession.getMsgEntityDao().insert(msgEntity);
        Intent intent = new Intent();//创建Intent对象
        intent.setAction("com.id10000.jdd.ui.msg.SendMsgActivity.SendMsgBroadReciever");
        intent.setPackage(activity.getPackageName());
        intent.putExtra("type", 1);
        intent.putExtra("fid", msgEntity.getFid());
        intent.putExtra("msgEntity", msgEntity);
        activity.sendBroadcast(intent);//发送广播
        DataCache.get().addMsgUnview(friendEntity, msgEntity.getContent(), msgEntity.getGuid(), 1, msgEntity.getTime());
        sendMsg(msgEntity, friendEntity, activity);
    }


    /**
     * Builds a type 4 location message; the payload holds the address text, the filename and the
     * coordinates as strings.
     */
    public void sendAddressMsg(final String content, final String filename, final String latitude, final String longitude, FriendEntity friendEntity, final Activity activity) {
        final MsgEntity msgEntity = createMsg(4, friendEntity);
        msgEntity.setMsgData(doMsgAddress(content, filename, latitude, longitude));
        // Content is a fixed label and remark holds the address text, the same split getContent
        // makes when a type 4 message is received.
        msgEntity.setContent("[位置]");
        msgEntity.setRemark(content);
        msgEntity.setFilename(filename);
        msgEntity.setLatitude(latitude);
        msgEntity.setLongitude(longitude);
        DaoSession daoSession = PhoneApplication.getInstance().getDaoSession();
        daoSession.getMsgEntityDao().insert(msgEntity);
        Intent intent = new Intent();//创建Intent对象
        intent.setAction("com.id10000.jdd.ui.msg.SendMsgActivity.SendMsgBroadReciever");
        intent.setPackage(activity.getPackageName());
        intent.putExtra("type", 1);
        intent.putExtra("fid", msgEntity.getFid());
        intent.putExtra("msgEntity", msgEntity);
        activity.sendBroadcast(intent);//发送广播
        DataCache.get().addMsgUnview(friendEntity, msgEntity.getContent(), msgEntity.getGuid(), 1, msgEntity.getTime());
        sendMsg(msgEntity, friendEntity, activity);
    }

    /**
     * Sends each non-empty path as its own message, in array order; videos and images take
     * different routes, and empty or null entries are skipped.
     */
    public void sendImgMsg(String[] imgs, String isOriginal, FriendEntity friendEntity, final Activity activity) {
        for (int i = 0; i < imgs.length; i++) {
            if (StringUtils.isNotEmpty(imgs[i])) {
                // ImageUtils here is the imported image preview helper, not the com.id10000
                // ImageUtils used in the other branch.
                if (ImageUtils.get().isVideo(imgs[i])) {
                    Intent intent = new Intent();
                    // getVideoWH writes the video metadata into this scratch Intent's extras; the
                    // reads below fall back to 0 for any extra it did not set.
                    ImageUtils.get().getVideoWH(imgs[i], intent);
                    sendVideoMsg(imgs[i], "", intent.getLongExtra("totalTime", 0), intent.getIntExtra("videoWidth", 0),
                            intent.getIntExtra("videoHeight", 0), friendEntity, activity);
                } else {
                    // Image dimensions come from the returned options' outWidth and outHeight as
                    // getImageOptionsExif computes them for the file.
                    BitmapFactory.Options options1 = com.id10000.jdd.frame.common.ImageUtils.getImageOptionsExif(imgs[i]);
                    // The empty url marks the image as not yet uploaded, so reSendMsgFile takes
                    // its upload branch.
                    sendImgMsg(imgs[i], "", options1.outWidth, options1.outHeight, isOriginal, friendEntity, activity);
                }
            }
        }
    }

    /**
     * Inserts a type 3 message and leaves uploading, payload building and sending to
     * reSendMsgFile; the url argument lets an already uploaded image skip the upload.
     */
    public void sendImgMsg(final String localPath, final String url, final int width, final int height, final String isOriginal, FriendEntity friendEntity, final Activity activity) {
        MsgEntity msgEntity = createMsg(3, friendEntity);
        msgEntity.setLocalPath(localPath);
        msgEntity.setWidth(width);
        msgEntity.setHeight(height);
        msgEntity.setContent("[图片]");
        // Remark carries the isOriginal flag; after a successful upload reSendMsgFile checks it
        // for "1" to delete the local file and strip "_temp" from the path.
        msgEntity.setRemark(isOriginal);
        msgEntity.setUrl(url);
        DaoSession daoSession = PhoneApplication.getInstance().getDaoSession();
        daoSession.getMsgEntityDao().insert(msgEntity);
        Intent intent = new Intent();//创建Intent对象
        intent.setAction("com.id10000.jdd.ui.msg.SendMsgActivity.SendMsgBroadReciever");
        intent.setPackage(activity.getPackageName());
        intent.putExtra("type", 1);
        intent.putExtra("fid", msgEntity.getFid());
        intent.putExtra("msgEntity", msgEntity);
        activity.sendBroadcast(intent);//发送广播
        // No addMsgUnview call here, because reSendMsgFile updates the preview itself as its first
        // steps.
        reSendMsgFile(msgEntity, friendEntity, activity);
    }

    /**
     * Default entry point with 10 retries, counted the same way as in sendMsg: up to 11 upload
     * attempts in all.
     */
    public void reSendMsgFile(final MsgEntity msgEntity, final FriendEntity friendEntity, final Activity activity) {
        reSendMsgFile(msgEntity, friendEntity, activity, 10);
    }

    /**
     * Creates a type 8 message; the file size comes from the local file, and the url argument is
     * not stored, so the video is always uploaded.
     */
    public void sendVideoMsg(final String localPath, final String url, final long duration, final int width, final int height, FriendEntity friendEntity, final Activity activity) {
        File browseFile = new File(localPath);
        MsgEntity msgEntity = createMsg(8, friendEntity);
        msgEntity.setLocalPath(localPath);
        msgEntity.setWidth(width);
        msgEntity.setHeight(height);
        msgEntity.setContent("[视频]");
        // File.length() returns 0 when the path does not exist, so a missing file gets size 0 here
        // and is caught later by the exists() check in reSendMsgFile.
        msgEntity.setSize(browseFile.length());
        msgEntity.setDuration(duration);
        DaoSession daoSession = PhoneApplication.getInstance().getDaoSession();
        daoSession.getMsgEntityDao().insert(msgEntity);
        Intent intent = new Intent();//创建Intent对象
        intent.setAction("com.id10000.jdd.ui.msg.SendMsgActivity.SendMsgBroadReciever");
        intent.setPackage(activity.getPackageName());
        intent.putExtra("type", 1);
        intent.putExtra("fid", msgEntity.getFid());
        intent.putExtra("msgEntity", msgEntity);
        activity.sendBroadcast(intent);//发送广播
        reSendMsgFile(msgEntity, friendEntity, activity);
    }

    /**
     * Creates a type 5 message with the given duration; a non-empty url makes reSendMsgFile skip
     * the upload and build the voice payload from it.
     */
    public void sendVoiceMsg(final String localPath, final String url, final int duration, FriendEntity friendEntity, final Activity activity) {
        MsgEntity msgEntity = createMsg(5, friendEntity);
        msgEntity.setLocalPath(localPath);
        msgEntity.setContent("[语音]");
        msgEntity.setDuration(duration);
        msgEntity.setUrl(url);
        DaoSession daoSession = PhoneApplication.getInstance().getDaoSession();
        daoSession.getMsgEntityDao().insert(msgEntity);
        Intent intent = new Intent();//创建Intent对象
        intent.setAction("com.id10000.jdd.ui.msg.SendMsgActivity.SendMsgBroadReciever");
        intent.setPackage(activity.getPackageName());
        intent.putExtra("type", 1);
        intent.putExtra("fid", msgEntity.getFid());
        intent.putExtra("msgEntity", msgEntity);
        activity.sendBroadcast(intent);//发送广播
        reSendMsgFile(msgEntity, friendEntity, activity);
    }

    /**
     * Sends each non-empty path as a separate file message, taking size and display name from the
     * file on disk.
     */
    public void sendFileMsg(String[] file, FriendEntity friendEntity, final Activity activity) {
        for (int i = 0; i < file.length; i++) {
            if (StringUtils.isNotEmpty(file[i])) {
                String localPath = file[i];
                File browseFile = new File(localPath);
                sendFileMsg(localPath, "", browseFile.length(), browseFile.getName(), friendEntity, activity);
            }
        }
    }

    /**
     * Creates a type 6 message with size and filename kept on the entity, because reSendMsgFile
     * reads them back to build the file payload after upload.
     */
    public void sendFileMsg(final String localPath, final String url, final long size, final String filename, FriendEntity friendEntity, final Activity activity) {
        MsgEntity msgEntity = createMsg(6, friendEntity);
        msgEntity.setLocalPath(localPath);
        msgEntity.setContent("[文件]");
        msgEntity.setSize(size);
        msgEntity.setFilename(filename);
        msgEntity.setUrl(url);
        DaoSession daoSession = PhoneApplication.getInstance().getDaoSession();
        daoSession.getMsgEntityDao().insert(msgEntity);
        Intent intent = new Intent();//创建Intent对象
        intent.setAction("com.id10000.jdd.ui.msg.SendMsgActivity.SendMsgBroadReciever");
        intent.setPackage(activity.getPackageName());
        intent.putExtra("type", 1);
        intent.putExtra("fid", msgEntity.getFid());
        intent.putExtra("msgEntity", msgEntity);
        activity.sendBroadcast(intent);//发送广播
        reSendMsgFile(msgEntity, friendEntity, activity);
    }

    /**
     * Resends a message whose msgData is already built. Unlike sendMsg there is exactly one
     * attempt: any failure marks the message failed at once.
     */
    public void reSendMsg(final MsgEntity msgEntity, final FriendEntity friendEntity, final Activity activity) {
        Map<String, Object> params = new HashMap<>();
        params.put("srcId", msgEntity.getSrcId());
        params.put("msgType", msgEntity.getMsgType());
        params.put("content", msgEntity.getMsgData());
        params.put("guid", msgEntity.getGuid());
        final DaoSession daoSession = PhoneApplication.getInstance().getDaoSession();
        // Resets the time to now and success to 0, so the message shows as pending again with a
        // fresh timestamp until the server replies.
        msgEntity.setTime(System.currentTimeMillis());
        msgEntity.setSuccess(0);
        daoSession.getMsgEntityDao().update(msgEntity);
        Intent intent = new Intent();//创建Intent对象
        intent.setAction("com.id10000.jdd.ui.msg.SendMsgActivity.SendMsgBroadReciever");
        intent.setPackage(activity.getPackageName());
        intent.putExtra("type", 2);
        intent.putExtra("fid", msgEntity.getFid());
        intent.putExtra("msgEntity", msgEntity);
        activity.sendBroadcast(intent);//发送广播
        DataCache.get().addMsgUnview(friendEntity, msgEntity.getContent(), msgEntity.getGuid(), 1, msgEntity.getTime());
        RequestParams params1 = new RequestParams();
        params1.addQueryStringParameter("content", msgEntity.getMsgData());
        params1.addQueryStringParameter("pro_msg_id", msgEntity.getGuid());
        // Same request and success handling as sendMsg: pro_msg_id is the unchanged guid, so the
        // server can match the resent message to the original.
        ReqUdp.lksudprequest(params1, Method.send, new TypeToken<HttpResult<MsgEntity>>() {
        }.getType(), new RetrofitListener<HttpResult<MsgEntity>>() {
            @Override
            public void onSuccess(HttpResult<MsgEntity> result) {
                msgEntity.setMsgid(result.getData().getMsgid());
                msgEntity.setTime(result.getData().getTime() * 1000L);
                msgEntity.setSuccess(1);
                daoSession.getMsgEntityDao().update(msgEntity);
                Intent intent = new Intent();//创建Intent对象
                intent.setAction("com.id10000.jdd.ui.msg.SendMsgActivity.SendMsgBroadReciever");
                intent.setPackage(activity.getPackageName());
                intent.putExtra("type", 2);
                intent.putExtra("fid", msgEntity.getFid());
                intent.putExtra("msgEntity", msgEntity);
                activity.sendBroadcast(intent);//发送广播
                DataCache.get().addMsgUnview(friendEntity, msgEntity.getContent(), msgEntity.getGuid(), 0, msgEntity.getTime());
            }

            @Override
            public void onFailure(String msg) {
                msgEntity.setSuccess(2);
                daoSession.getMsgEntityDao().update(msgEntity);
                Intent intent = new Intent();//创建Intent对象
                intent.setAction("com.id10000.jdd.ui.msg.SendMsgActivity.SendMsgBroadReciever");
                intent.setPackage(activity.getPackageName());
                intent.putExtra("type", 3);
                intent.putExtra("fid", msgEntity.getFid());
                intent.putExtra("id", msgEntity.getId());
                activity.sendBroadcast(intent);
                DataCache.get().addMsgUnview(friendEntity, msgEntity.getContent(), msgEntity.getGuid(), 2, msgEntity.getTime());
            }
        });
    }

    /**
     * Prepares a media message for sending: uploads the local file if there is no URL yet, builds
     * msgData from the URL and then calls sendMsg. Each retry re-runs this whole method, so the
     * time reset, the type 2 broadcast and the pending preview repeat on every attempt.
     */
    public void reSendMsgFile(final MsgEntity msgEntity, final FriendEntity friendEntity, final Activity activity, final int overtime) {
        final DaoSession daoSession = PhoneApplication.getInstance().getDaoSession();
        msgEntity.setTime(System.currentTimeMillis());
        msgEntity.setSuccess(0);
        daoSession.getMsgEntityDao().update(msgEntity);
        Intent intent = new Intent();//创建Intent对象
        intent.setAction("com.id10000.jdd.ui.msg.SendMsgActivity.SendMsgBroadReciever");
        intent.setPackage(activity.getPackageName());
        intent.putExtra("type", 2);
        intent.putExtra("fid", msgEntity.getFid());
        intent.putExtra("msgEntity", msgEntity);
        activity.sendBroadcast(intent);//发送广播
        DataCache.get().addMsgUnview(friendEntity, msgEntity.getContent(), msgEntity.getGuid(), 1, msgEntity.getTime());
        // A non-empty url means the file is already on the server, so the upload is skipped and
        // only the payload may still be missing.
        if (StringUtils.isNotEmpty(msgEntity.getUrl())) {//如果不为空的话，说明已上传
            // The payload is built only when msgData is empty; types other than 3, 5, 6 and 8 keep
            // whatever msgData they had, which may be empty.
            if (!StringUtils.isNotEmpty(msgEntity.getMsgData())) {
                if (msgEntity.getType() == 3) {
                    msgEntity.setMsgData(doMsgPic(msgEntity.getUrl(), msgEntity.getWidth(), msgEntity.getHeight()));
                } else if (msgEntity.getType() == 5) {
                    msgEntity.setMsgData(doMsgVoice(msgEntity.getUrl(), msgEntity.getDuration()));
                } else if (msgEntity.getType() == 6) {
                    msgEntity.setMsgData(doMsgFile(msgEntity.getUrl(), msgEntity.getFilename(), msgEntity.getSize()));
                } else if (msgEntity.getType() == 8) {
                    msgEntity.setMsgData(doMsgVideo(msgEntity.getUrl(), msgEntity.getWidth(), msgEntity.getHeight(), msgEntity.getSize(), msgEntity.getDuration()));
                }
            }
            // sendMsg starts its own count of 10 retries, separate from this method's upload
            // retries.
            sendMsg(msgEntity, friendEntity, activity);
        } else {
            // The local file must still exist before uploading; otherwise the else branch below
            // reports the message as failed without any network call.
            File file = new File(msgEntity.getLocalPath());
            if (file.exists()) {
                // The upload is keyed by guid, the same value the progress broadcast sends, so
                // receivers can tie progress to a message that has no server msgid yet.
                org.solsalin.udp.PublicUdp.get().UploadFile(msgEntity.getGuid(), msgEntity.getLocalPath(),new FileCallbackInterFace(){
                    @Override
                    public void success(String result) {
                        super.success(result);
                        // An empty upload result triggers neither a send nor a retry, so the
                        // message stays in the pending state set at the top of this method.
                        if (StringUtils.isNotEmpty(result)) {
                            msgEntity.setUrl(result);
                            if (msgEntity.getType() == 3) {
                                // For an original image that is not a GIF, the local file is
                                // deleted and "_temp" is removed from the stored path, e.g.
                                // "/x/pic_temp.jpg" becomes "/x/pic.jpg", so the message points at
                                // the file without that suffix.
                                if ("1".equals(msgEntity.getRemark()) && !result.endsWith(".gif")) {//如果是原图
                                    FileUtils.deletefile(msgEntity.getLocalPath());
                                    msgEntity.setLocalPath(msgEntity.getLocalPath().replace("_temp", ""));
                                }
                                msgEntity.setMsgData(MsgUdp.this.doMsgPic(result, msgEntity.getWidth(), msgEntity.getHeight()));
                            } else if (msgEntity.getType() == 5) {
                                msgEntity.setMsgData(MsgUdp.this.doMsgVoice(result, msgEntity.getDuration()));
                            } else if (msgEntity.getType() == 6) {
                                msgEntity.setMsgData(MsgUdp.this.doMsgFile(result, msgEntity.getFilename(), msgEntity.getSize()));
                            } else if (msgEntity.getType() == 8) {
                                msgEntity.setMsgData(MsgUdp.this.doMsgVideo(result, msgEntity.getWidth(), msgEntity.getHeight(), msgEntity.getSize(), msgEntity.getDuration()));
                            }
                            // The url and payload are saved before sending, so a later
                            // reSendMsgFile on this row takes the already-uploaded branch and does
                            // not upload again.
                            daoSession.getMsgEntityDao().update(msgEntity);
                            MsgUdp.this.sendMsg(msgEntity, friendEntity, activity);
                        }
                    }

                    @Override
                    public void progress(int value) {
                        super.progress(value);
                        // Progress goes out through the application context rather than the
                        // activity, with broadcast type 5, the guid and the progress value.
                        Intent intent = new Intent();
                        intent.setAction("com.id10000.jdd.ui.msg.SendMsgActivity.SendMsgBroadReciever");
                        intent.putExtra("type", 5);
                        intent.putExtra("fid", msgEntity.getFid());
                        intent.putExtra("guid", msgEntity.getGuid());
                        intent.putExtra("uploadprocess", value);
                        intent.setPackage(PhoneApplication.getInstance().getPackageName());
                        PhoneApplication.getInstance().sendBroadcast(intent);//发送给其他地方
                    }

                    @Override
                    public void fail() {
                        // A failed upload calls this method again with one fewer retry and uploads
                        // the file from the start; after the last retry the message is stored as
                        // failed.
                        if (overtime > 0) {
                            Timber.e("重试：" + overtime);
                            MsgUdp.this.reSendMsgFile(msgEntity, friendEntity, activity, overtime - 1);
                        } else {
                            msgEntity.setSuccess(2);
                            daoSession.getMsgEntityDao().update(msgEntity);
                            Intent intent = new Intent();//创建Intent对象
                            intent.setAction("com.id10000.jdd.ui.msg.SendMsgActivity.SendMsgBroadReciever");
                            intent.setPackage(activity.getPackageName());
                            intent.putExtra("type", 3);
                            intent.putExtra("fid", msgEntity.getFid());
                            intent.putExtra("id", msgEntity.getId());
                            activity.sendBroadcast(intent);//发送广播
                            DataCache.get().addMsgUnview(friendEntity, msgEntity.getContent(), msgEntity.getGuid(), 2, msgEntity.getTime());
                        }
                    }
                });
            } else {
                // A missing local file shows a toast and sends the type 3 failure broadcast and
                // the failed preview (status 2) right away.
                UIUtil.toastByText("文件不存在");
                intent = new Intent();//创建Intent对象
                intent.setAction("com.id10000.jdd.ui.msg.SendMsgActivity.SendMsgBroadReciever");
                intent.setPackage(activity.getPackageName());
                intent.putExtra("type", 3);
                intent.putExtra("fid", msgEntity.getFid());
                intent.putExtra("id", msgEntity.getId());
                activity.sendBroadcast(intent);//发送广播
                DataCache.get().addMsgUnview(friendEntity, msgEntity.getContent(), msgEntity.getGuid(), 2, msgEntity.getTime());
            }
        }
    }

    /**
     * Creates an unsaved message for the given friend with a fresh guid built from uid and fid and
     * the current time in milliseconds. Callers fill in the type-specific fields and insert it.
     */
    public MsgEntity createMsg(int type, FriendEntity friendEntity) {
        String guid = StringUtils.newGuid(friendEntity.getUid(), friendEntity.getFid());
        MsgEntity msgEntity = new MsgEntity();
        msgEntity.setUid(friendEntity.getUid());
        // srcId is set to the user's own uid; preloading later compares srcId against the current
        // uid to tell the user's own messages from others'.
        msgEntity.setSrcId(friendEntity.getUid());
        msgEntity.setFid(friendEntity.getFid());
        msgEntity.setMsgType(203);
        msgEntity.setType(type);
        msgEntity.setGuid(guid);
        msgEntity.setTime(System.currentTimeMillis());
        return msgEntity;
    }

    /**
     * Builds the text payload, e.g. "hi" becomes {"type":0,"content":"hi"}; key order follows the
     * HashMap and is not fixed.
     */
    public String doMsgText(String msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", 0);
        map.put("content", msg);
        return new Gson().toJson(map);
    }

    /**
     * Image payload with the uploaded URL and the pixel size taken from the entity.
     */
    public String doMsgPic(String url, int width, int height) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", 3);
        map.put("url", url);
        map.put("width", width);
        map.put("height", height);
        return new Gson().toJson(map);
    }

    /**
     * Voice payload; the duration is written under "duration" as the long passed in.
     */
    public String doMsgVoice(String url, long time) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", 5);
        map.put("url", url);
        map.put("duration", time);
        return new Gson().toJson(map);
    }

    /**
     * File payload with URL, byte size and display name.
     */
    public String doMsgFile(String url, String filename, long size) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", 6);
        map.put("url", url);
        map.put("size", size);
        map.put("filename", filename);
        return new Gson().toJson(map);
    }

    /**
     * Video payload combining the URL, pixel size, byte size and duration.
     */
    public String doMsgVideo(String url, int width, int height, long size, long duration) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", 8);
        map.put("url", url);
        map.put("width", width);
        map.put("height", height);
        map.put("size", size);
        map.put("duration", duration);
        return new Gson().toJson(map);
    }

    /**
     * Red-packet payload whose "type" key comes from the packType argument instead of a constant.
     */
    public String doMsgRedPackage(int packType, String remark, long red_uid, long id, int state) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", packType);
        map.put("uid", red_uid);
        map.put("content", remark);
        map.put("hb_id", id);
        map.put("state", state);
        return new Gson().toJson(map);
    }

    /**
     * The location argument is written under the "filename" key, which is where sendAddressMsg's
     * filename ends up.
     */
    public String doMsgAddress(String address, String location, String latitude, String longitude) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", 4);
        map.put("content", address);
        map.put("filename", location);
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        return new Gson().toJson(map);
    }

    /**
     * Shop payload; sendShopMsg passes 1000 as packType, and the remark is sent under "content".
     */
    public String doMsgShop(int packType, String url, String link, String remark, String filename, String log_id) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", packType);
        map.put("url", url);
        map.put("content", remark);
        map.put("link", link);
        map.put("filename", filename);
        map.put("log_id", log_id);
        return new Gson().toJson(map);
    }

    /**
     * Order payload; sendOrderInfo passes 1003, and every order and recipient field is sent as a
     * string.
     */
    public String doMsgOrder(int packType, String url, String link, String remark, String goods_desc, String goods_num, String user_name, String user_phone, String user_addr) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", packType);
        map.put("url", url);
        map.put("link", link);
        map.put("content", remark);
        map.put("goods_desc", goods_desc);
        map.put("goods_num", goods_num);
        map.put("user_name", user_name);
        map.put("user_phone", user_phone);
        map.put("user_addr", user_addr);
        return new Gson().toJson(map);
    }

    /**
     * Gift payload with type fixed at 13; the logo goes under "url" and the user name under
     * "content".
     */
    public String doMsgStoreGift(String logo, String user_name, int state, String gift_id, String get_id) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", 13);
        map.put("url", logo);
        map.put("content", user_name);
        map.put("state", state);
        map.put("gift_id", gift_id);
        map.put("get_id", get_id);
        return new Gson().toJson(map);
    }


    /**
     * Rewrites a received message's content into its preview text according to type. For types 4,
     * 12, 1000 and 1003 the original content is first copied into remark so it is not lost; other
     * types are left unchanged.
     */
    public void getContent(MsgEntity msgEntity) {
        if (msgEntity.getType() == 3) {
            msgEntity.setContent("[图片]");
        } else if (msgEntity.getType() == 4) {
            msgEntity.setRemark(msgEntity.getContent());
            msgEntity.setContent("[位置]");
        } else if (msgEntity.getType() == 5) {
            msgEntity.setContent("[语音]");
        } else if (msgEntity.getType() == 6) {
            msgEntity.setContent("[文件]");
        } else if (msgEntity.getType() == 8) {
            msgEntity.setContent("[视频]");
        } else if (msgEntity.getType() == 12) {
            msgEntity.setRemark(msgEntity.getContent());
            msgEntity.setContent("[名片]" + msgEntity.getContent());
        } else if (msgEntity.getType() == 1000) {
            msgEntity.setRemark(msgEntity.getContent());
            msgEntity.setContent("[商品]" + msgEntity.getContent());
            // Received shop and order messages keep their link in localPath, matching what
            // sendShopMsg and sendOrderInfo store for sent ones.
            msgEntity.setLocalPath(msgEntity.getLink());
        } else if (msgEntity.getType() == 1003) {
            msgEntity.setRemark(msgEntity.getContent());
            msgEntity.setContent("[订单]" + msgEntity.getContent());
            msgEntity.setLocalPath(msgEntity.getLink());
        } else if (msgEntity.getType() == 120) {
            String uid = "" + msgEntity.getUid();
            String content = (msgEntity.getUid() == msgEntity.getSrcId() ? "您" : DataCache.get().getFriendEntity(ValueUtils.getPrefsLong("gid", 0L)).getNickName())
                    + "撤销了一条消息";
            msgEntity.setContent(content);
        }
    }

    /**
     * Syncs messages from the server page by page, starting from the highest stored version. It
     * handles system notices (code 2) and chat messages (code 5), merges them into the database,
     * refreshes previews and unread counts, and calls itself again until the server reports the
     * end. Returns the value from ReqUdp.lksudprequest.
     */
    public long preloading(final String repull, final int overtime) {//预加载
        final long gid = ValueUtils.getUid();
        RequestParams params = new RequestParams();
        // Both version queries run against the current user; the sync starts from whichever table
        // holds the newer data.
        long version = GreenDb.findDbModelBySQL(MsgSql.get().getVersion(ValueUtils.getUid())).getLong("version");
        long version1 = GreenDb.findDbModelBySQL(MsgSql.get().getMsgSystemVersion(ValueUtils.getUid())).getLong("version");
        // The larger version is sent as max_ver, e.g. chat 120 and system 95 send 120; when they
        // are equal the chat version is used.
        if (version1 > version) {
            params.addQueryStringParameter("max_ver", version1);
        } else {
            params.addQueryStringParameter("max_ver", version);
        }
        // Asks for codes 2 and 5, the only codes the loop below handles; entries with any other
        // code are ignored.
        params.addQueryStringParameter("code", "2,5");
        params.addQueryStringParameter("repull", repull);
        return ReqUdp.lksudprequest(params, Method.sync, new TypeToken<HttpResult<MsgListEntity>>() {
                }.getType(),
                new RetrofitListener<HttpResult<MsgListEntity>>() {
                    @Override
                    public void onSuccess(HttpResult<MsgListEntity> data) {
                        DaoSession daoSession = PhoneApplication.getInstance().getDaoSession();
                        MsgListEntity msgListEntity = data.getData();
                        // clear, end and repull steer the rest of the callback: clear 1 wipes
                        // stored messages, end 0 asks for another page, and repull is passed to
                        // that next request.
                        int clear = data.getData().clear;
                        int end = msgListEntity.end;
                        String repull = msgListEntity.repull;
                        List<MessageEntity> result = msgListEntity.list;
                        List<MsgEntity> insert = new ArrayList<>();
                        Map<Long, MsgEntity> mapMsg = new HashMap<>();
                        Gson gson = new Gson();
                        // Collects the fid of every code 5 entry, with a comma before and after
                        // each one, e.g. ",12,34,12,"; repeats are kept.
                        StringBuffer fidsb = new StringBuffer();
                        fidsb.append(",");
                        for (int i = 0; i < result.size(); i++) {
                            MessageEntity msgFidEntity = result.get(i);
                            // System notice: its content is a JSON string, and it is stored only
                            // if no row with the same uid and msgId exists yet.
                            if (msgFidEntity.code == 2) {
                                String message = msgFidEntity.content;
                                try {
                                    JSONObject obj = new JSONObject(message);
                                    long msg_type = obj.getLong("msg_type");
                                    long time = obj.getLong("time") * 1000L;
                                    String icon = obj.getString("msg_type_ico");
                                    String typeName = obj.getString("msg_type_name");
                                    String title = obj.getString("title");
                                    MsgSystemEntity entity = new MsgSystemEntity();
                                    entity.setMsgId(msgFidEntity.msgid);
                                    entity.setVersion(msgFidEntity.version);
                                    QueryBuilder<MsgSystemEntity> queryBuilder = daoSession.getMsgSystemEntityDao().queryBuilder();
                                    long count = queryBuilder.where(MsgSystemEntityDao.Properties.Uid.eq(ValueUtils.getUid()), MsgSystemEntityDao.Properties.MsgId.eq(entity.getMsgId())).count();
                                    if (count == 0) {
                                        // tpl_id, tpl_data and link_data["page"] are read with
                                        // throwing getters, so a notice missing any of them ends
                                        // in the catch below and is not inserted.
                                        int tplId = obj.getInt("tpl_id");
                                        entity.setUid(ValueUtils.getUid());
                                        entity.setTplId(tplId);
                                        entity.setTime(time);
                                        entity.setMsgType(msg_type);
                                        entity.setRead(msgFidEntity.read_state);
                                        entity.setTpl_data(obj.getJSONObject("tpl_data").toString());
                                        JSONObject linkdata = obj.optJSONObject("link_data");
                                        Map<String, String> link_data = new HashMap<>();
                                        if (linkdata != null && linkdata.length() > 0) {
                                            entity.setLink_data(linkdata.toString());
                                            linkdata.getString("page");
                                            Iterator iterator = linkdata.keys();
                                            while (iterator.hasNext()) {
                                                String key = (String) iterator.next();
                                                // link_title is an object and is flattened into two
                                                // string entries, its text and its color; every
                                                // other key is copied as a string.
                                                if (key.equals("link_title")) {
                                                    JSONObject title_list = linkdata.getJSONObject("link_title");
                                                    String text = title_list.getString("text");
                                                    String color = title_list.getString("color");
                                                    link_data.put("link_title", text);
                                                    link_data.put("link_title_color", color);
                                                } else {
                                                    String value = linkdata.getString(key);
                                                    link_data.put(key, value);
                                                }
                                            }
                                        }
                                        daoSession.getMsgSystemEntityDao().insert(entity);
                                        // The unread argument is 0 when the notice is already read
                                        // (read_state 1) and 1 otherwise.
                                        DataCache.get().addMsgUnview(typeName, icon, title, msg_type, 1, entity.getRead() == 1 ? 0 : 1, entity.getTime());
                                    }
                                } catch (Exception e) {
                                    Timber.e(message);
                                    e.printStackTrace();
                                }
                            } else if (msgFidEntity.code == 5) {
                                MsgEntity msgEntity = gson.fromJson(msgFidEntity.content, MsgEntity.class);
                                msgEntity.setUid(gid);
                                long fid = msgFidEntity.gid;
                                msgEntity.setFid(fid);
                                // The server's guid field becomes srcId (the sender) and promsgid
                                // becomes guid, the key used to match the sender's own locally
                                // created row.
                                msgEntity.setSrcId(msgFidEntity.guid);
                                msgEntity.setMsgid(msgFidEntity.msgid);
                                msgEntity.setGuid(msgFidEntity.promsgid);
                                // Send and read times arrive in seconds and are scaled to
                                // milliseconds to match locally created messages.
                                msgEntity.setTime(msgFidEntity.time * 1000L);
                                msgEntity.setRead_time(msgFidEntity.read_time * 1000L);
                                msgEntity.setVersion(msgFidEntity.version);
                                msgEntity.setRead(msgFidEntity.read_state);
                                msgEntity.setState(msgFidEntity.state);
                                MsgUdp.this.getContent(msgEntity);
                                fidsb.append(fid + ",");
                                // Success 3 marks a read message and 1 a delivered one, the same
                                // values the merge below combines.
                                if (msgEntity.getRead() == 1) {
                                    msgEntity.setSuccess(3);
                                } else {
                                    msgEntity.setSuccess(1);
                                }
                                // mapMsg is keyed by fid, so a later entry replaces an earlier one
                                // and each conversation keeps only its last message in list order
                                // for the preview.
                                mapMsg.put(msgEntity.getFid(), msgEntity);
                                insert.add(msgEntity);
                            }
                        }

                        if (insert.size() > 0) {
                            Map<Long, String> mapFid = new HashMap<>();
                            // One slot per entry, in insert order; an empty guid becomes "-1" so
                            // the IN query below never receives a null.
                            Object[] guids = new Object[insert.size()];
                            int i = 0;
                            for (MsgEntity msgEntity : insert) {
                                mapFid.put(msgEntity.getFid(), "");
                                if (StringUtils.isNotEmpty(msgEntity.getGuid())) {
                                    guids[i] = msgEntity.getGuid();
                                } else {
                                    guids[i] = "-1";
                                }
                                i++;
                            }
                            List<MsgEntity> list = new ArrayList<>();
                            // clear 1 deletes every stored message of this user and leaves list
                            // empty, so every synced entry is inserted as new.
                            if (clear == 1) {
                                daoSession.getMsgEntityDao().getDatabase().execSQL("delete from MSG_ENTITY where UID = " + gid);
                            } else if (guids.length > 0) {
                                list = daoSession.getMsgEntityDao().queryBuilder().where(MsgEntityDao.Properties.Uid.eq(gid), MsgEntityDao.Properties.Guid.in(guids)).list();
                            }
                            for (MsgEntity msgEntity : insert) {
                                int flag = 0;
                                // Each incoming entry is matched by guid against stored rows; a
                                // match is updated in place instead of being inserted again.
                                for (MsgEntity msgEntity2 : list) {
                                    if (msgEntity2.getGuid().equals(msgEntity.getGuid())) {
                                        // Read status never goes back: if either copy is 3 the
                                        // stored row stays or becomes 3, otherwise it becomes 1.
                                        if (msgEntity2.getSuccess() == 3 || msgEntity.getSuccess() == 3) {//3代表已读
                                            msgEntity2.setSuccess(3);
                                        } else {
                                            msgEntity2.setSuccess(1);//1代表发送成功
                                        }
                                        msgEntity2.setFid(msgEntity.getFid());
                                        msgEntity2.setSrcId(msgEntity.getSrcId());
                                        msgEntity2.setMsgid(msgEntity.getMsgid());
                                        msgEntity2.setGuid(msgEntity.getGuid());
                                        msgEntity2.setContentType(msgEntity.getContentType());
                                        msgEntity2.setRead_time(msgEntity.getRead_time());
                                        // A recall always wins: if the incoming copy is type 120
                                        // and the stored one is not, the stored row takes the type
                                        // and the recall text.
                                        if (msgEntity2.getType() != 120 && msgEntity.getType() == 120) {
                                            msgEntity2.setType(120);
                                            msgEntity2.setContent(msgEntity.getContent());
                                        }
                                        daoSession.update(msgEntity2);
                                        flag = 1;
                                    }
                                }

                                if (flag == 0) {

                                    // Entries without a guid cannot be matched above, so they are
                                    // checked by msgid instead, and inserted only if none is
                                    // stored yet.
                                    if (StringUtils.isNotEmpty(msgEntity.getGuid())) {
                                        daoSession.insert(msgEntity);
                                    } else {
                                        long count = daoSession.getMsgEntityDao().queryBuilder().where(MsgEntityDao.Properties.Uid.eq(gid), MsgEntityDao.Properties.Msgid.eq(msgEntity.getMsgid())).count();
                                        if (count == 0) {
                                            daoSession.insert(msgEntity);
                                        }
                                    }
                                }
                            }
                            // Updates each conversation's preview with its last synced message.
                            for (MsgEntity msgEntity : mapMsg.values()) {
                                int count = msgEntity.getSuccess();
                                // For a message from someone else the value is forced to 1, so the
                                // read marker (type 6) is only shown for the user's own messages
                                // that the other side has read.
                                if (gid != msgEntity.getSrcId()) {
                                    count = 1;
                                }
                                int type = count == 3 ? 6 : 0;
                                FriendEntity friendEntity = DataCache.get().getFriendEntity(msgEntity.getFid());
                                DataCache.get().addMsgUnview(friendEntity, msgEntity.getContent(), msgEntity.getGuid(), type, msgEntity.getTime());
                            }
                            // Unread counts are recomputed from the database for each affected fid
                            // after all inserts, so they include the rows just written.
                            for (long fid : mapFid.keySet()) {
                                int count = GreenDb.findDbModelBySQL(MsgSql.get().getCountMsg(ValueUtils.getUid(), fid)).getInt("count");
                                DataCache.get().updateUnViewByFid(fid, count, 0);
                            }
                            Intent intent = new Intent();
                            intent.setAction("com.id10000.jdd.ui.msg.SendMsgActivity.SendMsgBroadReciever");
                            intent.putExtra("type", 6);
                            // guidSB is the guid array as text, e.g. "[g1, g2, -1]", with "-1"
                            // standing where a guid was empty.
                            intent.putExtra("guidSB", Arrays.toString(guids));
                            intent.putExtra("fidsb", fidsb.toString());
                            // Only batches under 30 messages carry the entities themselves; larger
                            // batches carry only guidSB and fidsb for receivers to reload from.
                            if (insert.size() < 30) {
                                intent.putExtra("msgEntities", (Serializable) insert);
                            }
                            intent.setPackage(PhoneApplication.getInstance().getPackageName());
                            PhoneApplication.getInstance().sendBroadcast(intent);//发送给其他地方
                        }
                        // end 0 means more pages remain; the next request uses the server's repull
                        // and starts a fresh backoff of 1000 ms.
                        if (end == 0) {
                            MsgUdp.this.preloading(repull, 1000);
                        } else {
                            // Once all pages are in, broadcast type 103 goes to the
                            // UserInfoBroadcast action.
                            Intent intent = new Intent();
                            intent.setAction("com.id10000.jdd.ui.MainActivity.UserInfoBroadcast");
                            intent.putExtra("type", 103);
                            intent.setPackage(PhoneApplication.getInstance().getPackageName());
                            PhoneApplication.getInstance().sendBroadcast(intent);
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        // A retry is scheduled only if the error number is not 110111 and
                        // StringUtils.checkNet reports a network; otherwise syncing stops after
                        // the log line.
                        if (errorNo != 110111 && StringUtils.checkNet(PhoneApplication.getInstance())) {
                            // The delay grows by 1000 ms per failure: a first failure with 1000
                            // waits 1000 ms and retries with 2000, and so on; from 10000 on it
                            // waits 10000 ms every time.
                            if (overtime < 10000) {
                                PhoneApplication.getInstance().runOnUiThreadDelay(new Runnable() {
                                    @Override
                                    public void run() {
                                        MsgUdp.this.preloading(repull, overtime + 1000);
                                    }
                                }, overtime);
                            } else {
                                PhoneApplication.getInstance().runOnUiThreadDelay(new Runnable() {
                                    @Override
                                    public void run() {
                                        MsgUdp.this.preloading(repull, 10000);
                                    }
                                }, 10000L);
                            }
                        }
                        Log.e("pre_loading", "失败");
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }

    /**
     * Fetches one page of message history for srcid and code, starting at msgid with num set to
     * 20, and hands the converted entities to callBack without writing them to the database.
     * Returns the value from ReqUdp.lksudprequest.
     */
    public long record(final long uid, long srcid, final int code, final long msgid, final HttpCallBack callBack) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("target_proid", "30");
        params.addQueryStringParameter("srcid", srcid);
        params.addQueryStringParameter("code", code);
        params.addQueryStringParameter("msgid", msgid);
        params.addQueryStringParameter("num", 20);
        return ReqUdp.lksudprequest(params, Method.record, new TypeToken<HttpResult<List<MessageEntity>>>() {
        }.getType(), new RetrofitListener<HttpResult<List<MessageEntity>>>() {
            @Override
            public void onSuccess(HttpResult<List<MessageEntity>> data) {
                List<MessageEntity> result = data.getData();
                List<MsgEntity> insert = new ArrayList<>();
                Gson gson = new Gson();
                for (int i = 0; i < result.size(); i++) {
                    MessageEntity msgFidEntity = result.get(i);
                    // Each entry is converted as in preloading's code 5 branch: body from the
                    // content JSON, then the envelope fields, with times scaled from seconds to
                    // milliseconds.
                    MsgEntity msgEntity = gson.fromJson(msgFidEntity.content, MsgEntity.class);
                    msgEntity.setUid(uid);
                    msgEntity.setFid(msgFidEntity.gid);
                    msgEntity.setSrcId(msgFidEntity.guid);
                    msgEntity.setMsgid(msgFidEntity.msgid);
                    msgEntity.setGuid(msgFidEntity.promsgid);
                    msgEntity.setTime(msgFidEntity.time * 1000L);
                    msgEntity.setRead_time(msgFidEntity.read_time * 1000L);
                    msgEntity.setVersion(msgFidEntity.version);
                    msgEntity.setRead(msgFidEntity.read_state);
                    // The id is forced to 0 whatever the content JSON held; these entities are
                    // only passed to the callback here.
                    msgEntity.setId(0L);
                    MsgUdp.this.getContent(msgEntity);
                    if (msgEntity.getRead() == 1) {
                        msgEntity.setSuccess(3);
                    } else {
                        msgEntity.setSuccess(1);
                    }
                    insert.add(msgEntity);
                }
                // The callback gets the list in server order; an empty page gives an empty list.
                callBack.onSuccess(insert);
            }

            @Override
            public void onFailure(String msg) {
                callBack.onFailure(msg);
            }
        });
    }

    /**
     * Asks the server to withdraw a sent message by its msgid and, on success, turns the local row
     * into a recall notice and tells the activity to refresh it. On failure nothing changes
     * locally.
     */
    public long recall(final MsgEntity msgEntity, final SendMsgActivity activity) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("proid", "30");
        params.addQueryStringParameter("msgid", msgEntity.getMsgid());
        // If the message being recalled is the voice clip now playing (voicePath equals its local
        // path or URL), playback is released and voicePath cleared before the request is sent.
        if (msgEntity.getType() == 5 && StringUtils.isNotEmpty(RecordPlaySingleTapListener.voicePath)) {
            if (RecordPlaySingleTapListener.voicePath.equals(msgEntity.getLocalPath()) || RecordPlaySingleTapListener.voicePath.equals(msgEntity.getUrl())) {
                RecordPlaySingleTapListener.release();
                RecordPlaySingleTapListener.voicePath = "";
            }
        }
        return ReqUdp.lksudprequest(params, Method.recall, activity, new TypeToken<HttpResult>() {
        }.getType(), new RetrofitListener<HttpResult>() {
            @Override
            public void onSuccess(HttpResult data) {
                // A text message (type 0) keeps its text in remark after the recall; every other
                // type has its remark cleared.
                if (msgEntity.getType() == 0) {
                    msgEntity.setRemark(msgEntity.getContent());
                } else {
                    msgEntity.setRemark("");
                }
                // Type 120 with this fixed text matches what getContent produces for a message the
                // user recalled.
                msgEntity.setType(120);
                msgEntity.setContent("您撤销了一条消息");
                PhoneApplication.getInstance().getDaoSession().getMsgEntityDao().update(msgEntity);
                // The row is saved before the activity is told to reload it by id, so the activity
                // reads the recalled state.
                activity.updateMsg(msgEntity.getId().longValue());
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }
}
