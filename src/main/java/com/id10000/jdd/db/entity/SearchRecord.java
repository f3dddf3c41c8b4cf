/*
 * Holds one search term as a greenDAO row that is also Serializable under a fixed
 * serialVersionUID; its members only store and return values.
 */
package com.id10000.jdd.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;

/**
 * A search history row of the user. The hot search lists from the server are read into this
 * class too; there is_hot marks a hot word.
 */
@Entity
public class SearchRecord implements Serializable {
    /**
     * Kept fixed so that serialized copies still read back after the field list changes.
     */
    private static final long serialVersionUID = 1L;

    @Id(autoincrement = true)
    private Long id;
    private long uid;
    private String title;
    /**
     * Primitive long that a caller has to set; it is 0 on a record built with the empty
     * constructor.
     */
    private long time;
    /**
     * Stored as a plain int; this class gives no meaning to values other than the hot marker.
     */
    private int is_hot;

    public SearchRecord(Long id, long uid, String title, long time, int is_hot) {
        this.id = id;
        this.uid = uid;
        this.title = title;
        this.time = time;
        this.is_hot = is_hot;
    }

    /**
     * Leaves id null so an insert assigns a new row id.
     */
    public SearchRecord() {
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

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getIs_hot() {
        return this.is_hot;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }
}
