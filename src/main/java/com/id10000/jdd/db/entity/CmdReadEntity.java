/*
 * A greenDAO entity with one column per field. The DAO builds and reads rows through the two
 * constructors and the getters and setters.
 */
package com.id10000.jdd.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A batch read feedback (code 5 chat, otherwise system notices) waiting to be sent. The row is
 * deleted once the server has taken it.
 */
@Entity
public class CmdReadEntity {
    /**
     * Null until the row is inserted, when the database assigns the next value.
     */
    @Id(autoincrement = true)
    private Long id;
    private long uid;
    private long fid;
    /**
     * Holds 5 for chat; any other value marks system notices.
     */
    private long code;
    private long msgid;

    public CmdReadEntity(Long id, long uid, long fid, long code, long msgid) {
        this.id = id;
        this.uid = uid;
        this.fid = fid;
        this.code = code;
        this.msgid = msgid;
    }

    /**
     * Leaves id null and uid, fid, code and msgid at 0 until the setters run.
     */
    public CmdReadEntity() {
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

    public long getCode() {
        return this.code;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public long getMsgid() {
        return this.msgid;
    }

    public void setMsgid(long msgid) {
        this.msgid = msgid;
    }
}
