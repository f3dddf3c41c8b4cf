/*
 * Keeps the current user's conversation-list entries (MsgViewEntity) and friend records in memory
 * lists backed by the greenDAO database, and updates them as messages arrive. Lookups scan the
 * in-memory list for the current uid first and fall back to a database query. Every write goes to
 * the database, and newly created entries are also prepended to msgViewList. Most update methods
 * then send a MAIN_BROADCAST Intent with type 103, the conversation type as ftype, and the fid, so
 * listening screens can refresh; DataCache.get() hands out the shared instance.
 */
package com.id10000.jdd.frame.common;

import android.content.Intent;
import android.util.Log;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.db.entity.FriendEntity;
import com.id10000.jdd.db.entity.MsgViewEntity;
import com.id10000.jdd.db.greendao.FriendEntityDao;
import com.id10000.jdd.db.greendao.MsgViewEntityDao;

import java.util.concurrent.CopyOnWriteArrayList;

public class DataCache {

    /**
     * Shared instance, created on the first get() call.
     */
    public static DataCache dataCache;
    /**
     * CopyOnWriteArrayList lets the for-each loops below iterate a snapshot, so adds from other
     * threads during a scan do not throw ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<MsgViewEntity> msgViewList;
    public CopyOnWriteArrayList<FriendEntity> friendList;

    public DataCache() {
        msgViewList = new CopyOnWriteArrayList<>();
        friendList = new CopyOnWriteArrayList<>();
    }

    public static DataCache get() {
        if (dataCache == null) {
            dataCache = new DataCache();
        }
        return dataCache;
    }

    /**
     * Matches the current uid, the fid and the conversation type. The in-memory list is checked
     * first, and the database is queried only when it has no match; unique() yields null when no
     * row exists. A row found only in the database is not added to msgViewList.
     */
    public MsgViewEntity getMsgView(long fid, int type) {
        long uid = ValueUtils.getUid();
        try {
            for (final MsgViewEntity msgViewEntity : msgViewList) {
                if (msgViewEntity.getUid() == uid && msgViewEntity.getFid() == fid && msgViewEntity.getType() == type) {
                    return msgViewEntity;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("getMsgView1", "异常");
        }

        return PhoneApplication.getInstance().getDaoSession().getMsgViewEntityDao().queryBuilder().where(MsgViewEntityDao.Properties.Uid.eq(uid), MsgViewEntityDao.Properties.Fid.eq(fid), MsgViewEntityDao.Properties.Type.eq(type)).limit(1).unique();
    }

    /**
     * Never returns null. When neither the list nor the database has the friend, a new unsaved
     * FriendEntity is built with the current uid, the fid, and the fid as nickname (fid 12345
     * gives nickname "12345"). That fallback is neither inserted into the database nor added to
     * friendList.
     */
    public FriendEntity getFriendEntity(long fid) {
        long uid = ValueUtils.getUid();
        try {
            for (final FriendEntity friendEntity : friendList) {
                if (friendEntity.getUid() == uid && friendEntity.getFid() == fid) {
                    return friendEntity;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("getFriendEntity", "异常2");
        }

        FriendEntity friendEntity = PhoneApplication.getInstance().getDaoSession().getFriendEntityDao().queryBuilder().where(FriendEntityDao.Properties.Uid.eq(uid), FriendEntityDao.Properties.Fid.eq(fid)).limit(1).unique();
        if (friendEntity == null) {
            friendEntity = new FriendEntity();
            friendEntity.setUid(ValueUtils.getUid());
            friendEntity.setFid(fid);
            friendEntity.setNickName(fid + "");
        }
        return friendEntity;
    }

    /**
     * Incoming-message form: resolves the friend by fid, uses state 0, keeps the stored input
     * status (-1) and adds unview to the unread count.
     */
    public MsgViewEntity addMsgUnview(long fid, String content, String guid, int unview, long time) {
        return addMsgUnview(getFriendEntity(fid), content, guid, 0, -1, unview, time, false);
    }

    /**
     * Same as the full form with input_status -1 and unview 0, so the unread count does not rise.
     */
    public MsgViewEntity addMsgUnview(FriendEntity friendEntity, String content, String guid, int state, long time, boolean noTyping) {
        return addMsgUnview(friendEntity, content, guid, state, -1, 0, time, noTyping);
    }

    /**
     * Same as above with noTyping false, so the state 2/3 guards in the full form apply.
     */
    public MsgViewEntity addMsgUnview(FriendEntity friendEntity, String content, String guid, int state, long time) {
        return addMsgUnview(friendEntity, content, guid, state, -1, 0, time, false);
    }

    /**
     * Always works on type 0 entries. On an existing entry, state 3 protects the stored content,
     * and states 2 and 3 protect the state itself, unless noTyping is true. For example, with
     * existing state 3 and noTyping false, content and state stay the same, while name, time, guid
     * and the unread count still change.
     */
    public MsgViewEntity addMsgUnview(FriendEntity friendEntity, String content, String guid, int state, int input_status, int unview, long time, boolean noTyping) {
        MsgViewEntity msgViewEntity = getMsgView(friendEntity.getFid(), 0);

        if (msgViewEntity != null) {
            msgViewEntity.setName(friendEntity.getNickName());
            if (msgViewEntity.getState() != 3 || noTyping) msgViewEntity.setContent(content);
            msgViewEntity.setTime(time);
            // unview is added, not assigned: an existing count of 2 plus unview 1 gives 3.
            msgViewEntity.setUnview(msgViewEntity.getUnview() + unview);
            msgViewEntity.setGuid(guid);
            if (msgViewEntity.getState() != 3 && msgViewEntity.getState() != 2 || noTyping)
                msgViewEntity.setState(state);
            // -1 means keep the stored input status.
            if (input_status != -1) msgViewEntity.setInput_status(input_status);
            PhoneApplication.getInstance().getDaoSession().getMsgViewEntityDao().update(msgViewEntity);
        } else {
            msgViewEntity = new MsgViewEntity();
            msgViewEntity.setUid(ValueUtils.getUid());
            msgViewEntity.setFid(friendEntity.getFid());
            msgViewEntity.setAvatarUrl(friendEntity.getImage());
            msgViewEntity.setName(friendEntity.getNickName() + "");
            msgViewEntity.setContent(content);
            msgViewEntity.setTime(time);
            msgViewEntity.setUnview(unview);

            msgViewEntity.setGuid(guid);
            msgViewEntity.setState(state);
            msgViewEntity.setType(0);
            if (input_status != -1) msgViewEntity.setInput_status(input_status);
            PhoneApplication.getInstance().getDaoSession().getMsgViewEntityDao().insert(msgViewEntity);
            // New entries go to index 0 of the in-memory list; updated entries keep their
            // position.
            msgViewList.add(0, msgViewEntity);
        }
        // Sent in both branches; ftype is always 0 here because this form only handles type 0.
        Intent intent = new Intent();
        intent.setAction(ContentValue.MAIN_BROADCAST);
        intent.putExtra("type", 103);
        intent.putExtra("ftype", 0);
        intent.putExtra("fid", friendEntity.getFid());
        PhoneApplication.getInstance().sendBroadcast(intent);
        return msgViewEntity;
    }

    /**
     * Variant for any conversation type, keyed by fid and type. On an existing entry, name and
     * avatar are always overwritten, empty content does not replace the stored text, state 3 also
     * keeps the text, and time 0 keeps the stored time. On a new entry, time 0 becomes the current
     * time.
     */
    public MsgViewEntity addMsgUnview(String name, String avatarUrl, String content, long fid, int type, int unview, long time) {
        MsgViewEntity msgViewEntity = getMsgView(fid, type);

        if (msgViewEntity != null) {
            msgViewEntity.setName(name);
            if (msgViewEntity.getState() != 3 && StringUtils.isNotEmpty(content))
                msgViewEntity.setContent(content);
            msgViewEntity.setAvatarUrl(avatarUrl);
            if (time != 0) msgViewEntity.setTime(time);
            msgViewEntity.setUnview(msgViewEntity.getUnview() + unview);
            PhoneApplication.getInstance().getDaoSession().getMsgViewEntityDao().update(msgViewEntity);
        } else {
            msgViewEntity = new MsgViewEntity();
            msgViewEntity.setUid(ValueUtils.getUid());
            msgViewEntity.setFid(fid);
            msgViewEntity.setAvatarUrl(avatarUrl);
            msgViewEntity.setName(name);
            msgViewEntity.setContent(content);
            if (time == 0)
                msgViewEntity.setTime(System.currentTimeMillis());
            else msgViewEntity.setTime(time);
            msgViewEntity.setUnview(unview);
            msgViewEntity.setType(type);
            PhoneApplication.getInstance().getDaoSession().getMsgViewEntityDao().insert(msgViewEntity);
            msgViewList.add(0, msgViewEntity);
        }
        Intent intent = new Intent();
        intent.setAction(ContentValue.MAIN_BROADCAST);
        intent.putExtra("type", 103);
        intent.putExtra("ftype", type);
        intent.putExtra("fid", fid);
        PhoneApplication.getInstance().sendBroadcast(intent);
        return msgViewEntity;
    }

    /**
     * Assigns the unread count outright (0 clears it), then broadcasts; does nothing when no entry
     * matches.
     */
    public void updateMsgUnview(long fid, int unview, int type) {
        MsgViewEntity msgViewEntity = getMsgView(fid, type);

        if (msgViewEntity != null) {
            msgViewEntity.setUnview(unview);
            PhoneApplication.getInstance().getDaoSession().getMsgViewEntityDao().update(msgViewEntity);
            Intent intent = new Intent();
            intent.setAction(ContentValue.MAIN_BROADCAST);
            intent.putExtra("type", 103);
            intent.putExtra("ftype", type);
            intent.putExtra("fid", fid);
            PhoneApplication.getInstance().sendBroadcast(intent);
        }
    }

    /**
     * Saves without broadcasting. Only values above 0 replace the count, so passing 0 leaves the
     * count unchanged but still writes the entry.
     */
    public void updateUnViewByFid(long fid, int unview, int type) {
        MsgViewEntity msgViewEntity = getMsgView(fid, type);

        if (msgViewEntity != null) {
            if (unview > 0) msgViewEntity.setUnview(unview);
            PhoneApplication.getInstance().getDaoSession().getMsgViewEntityDao().update(msgViewEntity);
        }
    }

    /**
     * Sets the state without the state 2/3 guards used by addMsgUnview, then broadcasts.
     */
    public void updateMsgState(long fid, int state, int type) {
        MsgViewEntity msgViewEntity = getMsgView(fid, type);

        if (msgViewEntity != null) {
            msgViewEntity.setState(state);
            PhoneApplication.getInstance().getDaoSession().getMsgViewEntityDao().update(msgViewEntity);
            Intent intent = new Intent();
            intent.setAction(ContentValue.MAIN_BROADCAST);
            intent.putExtra("type", 103);
            intent.putExtra("ftype", type);
            intent.putExtra("fid", fid);
            PhoneApplication.getInstance().sendBroadcast(intent);
        }
    }
}
