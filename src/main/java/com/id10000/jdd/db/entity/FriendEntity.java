/*
 * A greenDAO entity that keeps, for each owner uid and contact fid, the contact's nickname, image
 * and contact phone. Rows are keyed by the autoincrement id only. No index or uniqueness rule on
 * the uid and fid pair is declared here.
 */
package com.id10000.jdd.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A chat contact of the user: uid is the owner, fid the contact's id.
 */
@Entity
public class FriendEntity {
    /**
     * Stays null until insert, then is filled by the database.
     */
    @Id(autoincrement = true)
    private Long id;
    private long uid;
    /**
     * Together with uid, this is how callers find a contact, since id is only the row key.
     */
    private long fid;
    private String nickName;
    private String image;
    private String contact_tel;

    /**
     * Sets every column in field order. A null id lets the database assign one on insert.
     */
    public FriendEntity(Long id, long uid, long fid, String nickName, String image,
            String contact_tel) {
        this.id = id;
        this.uid = uid;
        this.fid = fid;
        this.nickName = nickName;
        this.image = image;
        this.contact_tel = contact_tel;
    }

    /**
     * Leaves the strings null and uid and fid at 0 until the setters run.
     */
    public FriendEntity() {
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

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getImage() {
        return this.image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getContact_tel() {
        return this.contact_tel;
    }

    public void setContact_tel(String contact_tel) {
        this.contact_tel = contact_tel;
    }
}
