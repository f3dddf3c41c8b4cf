package com.id10000.jdd.db.sqldao;

/**
 * SQL for the chat (MSG_ENTITY) and notice (MSG_SYSTEM_ENTITY) tables, for GreenDb.findDbModelBySQL
 * and Database.execSQL. Callers take a plain string, so the ids are written into it; they are all
 * numbers (msgids is a comma separated list of numbers).
 */
public class MsgSql {
    private static MsgSql msgSql;

    public static MsgSql get() {
        if (msgSql == null) msgSql = new MsgSql();
        return msgSql;
    }

    /** Highest chat version stored for the user, as "version". */
    public String getVersion(long uid) {
        return "select max(VERSION) as version from MSG_ENTITY where UID = " + uid;
    }

    /** Highest notice version stored for the user, as "version". */
    public String getMsgSystemVersion(long uid) {
        return "select max(VERSION) as version from MSG_SYSTEM_ENTITY where UID = " + uid;
    }

    /**
     * Unread messages from fid, as "count": received messages still at success 1 (3 is read).
     */
    public String getCountMsg(long uid, long fid) {
        return "select count(*) as count from MSG_ENTITY where UID = " + uid + " and FID = " + fid
                + " and SRC_ID <> " + uid + " and SUCCESS = 1";
    }

    /** Marks the listed messages of the conversation with the given success and read time. */
    public String updateSuccessByMsgids(long uid, long fid, int success, String msgids, long read_time) {
        return "update MSG_ENTITY set SUCCESS = " + success + ", READ_TIME = " + read_time
                + " where UID = " + uid + " and FID = " + fid + " and MSGID in (" + msgids + ")";
    }

    /** Highest chat msgid of the conversation, as "msgid". */
    public String getMaxMsgIdByFid(long uid, long fid) {
        return "select max(MSGID) as msgid from MSG_ENTITY where UID = " + uid + " and FID = " + fid;
    }

    /** Highest notice msgid of the notice type fid, as "msgid". */
    public String getSystemMaxMsgIdByFid(long uid, long fid) {
        return "select max(MSG_ID) as msgid from MSG_SYSTEM_ENTITY where UID = " + uid + " and MSG_TYPE = " + fid;
    }

    /**
     * Marks the received messages of the conversation read. Voice (type 5) is left, as it counts
     * as read only once played.
     */
    public String updateMsgState(long uid, long fid) {
        return "update MSG_ENTITY set SUCCESS = 3 where UID = " + uid + " and FID = " + fid
                + " and SRC_ID <> " + uid + " and SUCCESS = 1 and TYPE <> 5";
    }
}
