/*
 * Keeps, as a greenDAO row per user and chat, the ids of messages whose read state still has to be
 * sent, packed into one text column.
 */
package com.id10000.jdd.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Read marks not yet confirmed by the server. msgids is comma separated, e.g. "12,13".
 */
@Entity
public class ToReadMarkEntity {
    @Id(autoincrement = true)
    private Long id;
    private long uid;
    private long fid;
    /**
     * Adding an id means rewriting the whole string, and a reader must split it on commas to get
     * the ids back, for example "12,13" gives 12 and 13.
     */
    private String msgids;

    public ToReadMarkEntity(Long id, long uid, long fid, String msgids) {
        this.id = id;
        this.uid = uid;
        this.fid = fid;
        this.msgids = msgids;
    }

    /**
     * Leaves id null and msgids null, so a reader must treat null as "no ids".
     */
    public ToReadMarkEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUid() {
        return this.uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getFid() {
        return this.fid;
    }

    public void setFid(long fid) {
        this.fid = fid;
    }

    public String getMsgids() {
        return this.msgids;
    }

    public void setMsgids(String msgids) {
        this.msgids = msgids;
    }
}
