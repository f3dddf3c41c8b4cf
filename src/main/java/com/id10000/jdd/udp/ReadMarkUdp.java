/*
 * Batches read marks for messages and sends them to the server, keeping each batch in the local
 * database until the server acknowledges it. sendReadMark collects message ids for one
 * conversation fid and flushes them either at once, when more than 4 s have passed since the last
 * flush, or through a delayed task. insertReadMark marks the messages locally, stores a
 * ToReadMarkEntity and calls toReadMark, whose success deletes that entity. The batch-read methods
 * work the same way, using CmdReadEntity and the conversation's highest msgid. The retry methods
 * resend every stored entity for a user.
 */
package com.id10000.jdd.udp;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.db.GreenDb;
import com.id10000.jdd.db.entity.CmdReadEntity;
import com.id10000.jdd.db.entity.ToReadMarkEntity;
import com.id10000.jdd.db.greendao.CmdReadEntityDao;
import com.id10000.jdd.db.greendao.DaoSession;
import com.id10000.jdd.db.greendao.ToReadMarkEntityDao;
import com.id10000.jdd.db.sqldao.MsgSql;
import com.id10000.jdd.udp.result.HttpResult;

import java.util.ArrayList;
import java.util.List;

import org.solsalin.inface.RetrofitListener;
import org.solsalin.udp.ReqUdp;
import org.solsalin.util.Method;
import org.solsalin.util.RequestParams;

import timber.log.Timber;

public class ReadMarkUdp {
    private static ReadMarkUdp http;

    /**
     * Lazily creates the shared instance; later calls return the same object.
     */
    public static ReadMarkUdp get() {
        if(http == null)http = new ReadMarkUdp();
        return http;
    }


    /**
     * Pending msgids for toReadMarkFid, shared between sendReadMark and the delayed tasks it
     * schedules.
     */
    private List<Long> toReadMarkList = new ArrayList<>();
    private long toReadMarkFid;
    /**
     * Time of the last flush in milliseconds; it starts at instance creation and is compared
     * against a 4000 ms window.
     */
    long toReadMarktime = System.currentTimeMillis();

    /**
     * 发送已阅标记
     *
     * @param uid
     * @param fid
     * @param msgid
     */
    public void sendReadMark(final long uid, final long fid, final long msgid) {
        // Switching to a different fid first flushes the previous conversation's pending ids, so
        // one batch never mixes conversations.
        if (!toReadMarkList.isEmpty() && toReadMarkFid != fid) {
            insertReadMark(uid, toReadMarkFid, toReadMarkList);
            toReadMarkList.clear();
        }
        toReadMarkFid = fid;
        toReadMarkList.add(msgid);
        // If more than 4000 ms have passed since the last flush, the batch goes out now. Otherwise
        // each call schedules its own task, which flushes after 4000 ms using whatever fid and
        // list exist at that moment. Example: ids 7 and 8 sent 1 s apart for the same fid schedule
        // two tasks. The first task flushes "7,8", and the second finds an empty list, which
        // insertReadMark ignores.
        if (System.currentTimeMillis() - toReadMarktime > 4000) {
            toReadMarktime = System.currentTimeMillis();
            insertReadMark(uid, fid, toReadMarkList);
            toReadMarkList.clear();
        } else {
            PhoneApplication.getInstance().runOnUiThreadDelay(new Runnable() {
                @Override
                public void run() {
                    toReadMarktime = System.currentTimeMillis();
                    insertReadMark(uid, toReadMarkFid, toReadMarkList);
                    toReadMarkList.clear();
                }
            }, 4000);

        }
    }

    /**
     * 已阅标记批量录入数据库
     *
     * @param uid
     * @param fid
     * @param toReadMarkList ： 已阅标记消息集合
     */
    public void insertReadMark(long uid, long fid, List<Long> toReadMarkList) {
        // Joins the ids with commas, so [7, 8, 9] becomes "7,8,9". Those messages are then updated
        // locally with state 3 and the current time.
        if (toReadMarkList.size() > 0) {
            StringBuffer msgids = new StringBuffer();
            int i = 0;
            for (long msgid : toReadMarkList) {
                if(i != 0) msgids.append(",");
                msgids.append(msgid);
                i++;
            }
            DaoSession daoSession = PhoneApplication.getInstance().getDaoSession();
            daoSession.getDatabase().execSQL(MsgSql.get().updateSuccessByMsgids(uid, fid, 3, msgids.toString(), System.currentTimeMillis()));
            Log.e("TOREADMARK2", msgids.toString());

            //先存进数据库，待已阅标记发送成功后再移除
            ToReadMarkEntity toReadMarkEntity = new ToReadMarkEntity();
            toReadMarkEntity.setUid(uid);
            toReadMarkEntity.setFid(fid);
            toReadMarkEntity.setMsgids(msgids.toString());
            daoSession.getToReadMarkEntityDao().insert(toReadMarkEntity);
            // The same entity object is handed to the request, which deletes it once the server
            // replies.
            toReadMark(msgids.toString(), toReadMarkEntity);
        }
    }

    /**
     * 批量发送已阅标记
     *
     * @param toReadMarkEntity
     */
    public void toReadMark(String msgids, final ToReadMarkEntity toReadMarkEntity) {
        // pro_id is fixed at 23. On failure nothing happens, so the stored entity remains for
        // retryToReadmark.
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("msgid", msgids);
        requestParams.addQueryStringParameter("pro_id", 23);

        ReqUdp.lksudprequest(requestParams, Method.read, new TypeToken<HttpResult>(){}.getType(), new RetrofitListener<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result) {
                PhoneApplication.getInstance().getDaoSession().getToReadMarkEntityDao().delete(toReadMarkEntity);
                Timber.e("送达已阅标记完成");
            }

            @Override
            public void onFailure(String ex) {

            }
        });
    }

    /**
     * 程序启动可发送未发送的已阅标记
     *
     * @param uid
     */
    public void retryToReadmark(long uid) {
        // Loads every stored batch for this uid and resends each one. An entity stays stored until
        // its own request succeeds, so repeated calls can send the same batch again.
        List<ToReadMarkEntity> allList = PhoneApplication.getInstance().getDaoSession().getToReadMarkEntityDao().queryBuilder()
                .where(ToReadMarkEntityDao.Properties.Uid.eq(uid))
                .list();
        for (ToReadMarkEntity toReadMarkEntity : allList) {
            Log.e("TOREADMARK", toReadMarkEntity.getFid() + ":" + toReadMarkEntity.getMsgids());
            toReadMark(toReadMarkEntity.getMsgids(), toReadMarkEntity);
        }
    }




    /**
     * 消息批量标记录入数据库
     */
    public long insertMsgNoticeBatchRead(long uid, long fid, int code) {
        DaoSession daoSession = PhoneApplication.getInstance().getDaoSession();
        // Chat (code 5) looks up the highest chat msgid and also marks the conversation's messages
        // read locally; any other code only looks up the system message maximum.
        long max_msgid = 0;
        //本地更新成已阅
        if (code == 5) {//聊天
            String max = MsgSql.get().getMaxMsgIdByFid(uid, fid);
            // Reads the msgid column from the row that findDbModelBySQL returns for the built
            // query.
            max_msgid = GreenDb.findDbModelBySQL(max).getLong("msgid");

            daoSession.getDatabase().execSQL(MsgSql.get().updateMsgState(uid, fid));
        } else {
            String max = MsgSql.get().getSystemMaxMsgIdByFid(uid, fid);
            max_msgid = GreenDb.findDbModelBySQL(max).getLong("msgid");
        }

        // The command is stored before sending, so it survives a failed request and can be resent
        // by retryMsgNoticeBatchRead.
        CmdReadEntity cmdReadEntity = new CmdReadEntity();
        cmdReadEntity.setUid(uid);
        cmdReadEntity.setFid(fid);
        cmdReadEntity.setMsgid(max_msgid);
        cmdReadEntity.setCode(code);
        daoSession.getCmdReadEntityDao().insert(cmdReadEntity);

        msgNoticeBatchRead(max_msgid, cmdReadEntity);

        // When the lookup yields 0, msgNoticeBatchRead deletes the stored command without sending
        // it, and 0 is returned.
        return max_msgid;
    }

    //消息批量阅读反馈
    public void msgNoticeBatchRead(long max_msgid, final CmdReadEntity cmdReadEntity) {
        if (max_msgid == 0) { //空消息不发
            PhoneApplication.getInstance().getDaoSession().getCmdReadEntityDao().delete(cmdReadEntity);
        } else {
            RequestParams requestParams = new RequestParams();
            // Code 5 sends pro_id as the number 23, and any other code sends it as the string
            // "30". The code, the source fid and max_msgid go with it.
            if (cmdReadEntity.getCode() == 5) {
                requestParams.addQueryStringParameter("pro_id", 23);
            } else {
                requestParams.addQueryStringParameter("pro_id", "30");
            }
            requestParams.addQueryStringParameter("code", cmdReadEntity.getCode());
            requestParams.addQueryStringParameter("srcid", cmdReadEntity.getFid());
            requestParams.addQueryStringParameter("max_msgid", max_msgid);

            // Only onSuccess deletes the stored command; on failure it stays in the database for
            // retry.
            ReqUdp.lksudprequest(requestParams, Method.arrive, new TypeToken<HttpResult>(){}.getType(), new RetrofitListener<HttpResult>() {
                @Override
                public void onSuccess(HttpResult result) {
                    PhoneApplication.getInstance().getDaoSession().getCmdReadEntityDao().delete(cmdReadEntity);
                    Timber.e("红点消除");
                }

                @Override
                public void onFailure(String ex) {

                }
            });
        }
    }

    //消息批量阅读反馈
    public void retryMsgNoticeBatchRead(long uid) {
        // Resends every stored command for the uid with its saved msgid; a saved 0 is deleted
        // without any request.
        List<CmdReadEntity> allList = PhoneApplication.getInstance().getDaoSession().getCmdReadEntityDao().queryBuilder()
                .where(CmdReadEntityDao.Properties.Uid.eq(uid))
                .list();
        for (CmdReadEntity cmdReadEntity : allList) {
            Log.e("retryMsgNoticeBatchRead", cmdReadEntity.getFid() + ":" + cmdReadEntity.getMsgid());
            msgNoticeBatchRead(cmdReadEntity.getMsgid(), cmdReadEntity);
        }
    }
}
