/*
 * greenDAO entity: the annotation processor builds the table and DAO from these fields, one column
 * per field. The full constructor lets rows read back from the database be rebuilt in a single
 * call, and the empty constructor plus setters serve code that fills in a new emoji. Nothing is
 * saved until the object goes through its DAO.
 */
package com.id10000.jdd.frame.xemoji.utils;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One emoji of a set (setname) for a user. uri names its drawable ("drawable://name"), content is
 * the text put into a message, count how often the user has sent it.
 */
@Entity
public class XemojiEntity {
    /**
     * Boxed so that a null id means the row is not stored yet. On insert, greenDAO assigns the
     * next autoincremented key.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Primitive, so every row has a user id. It is 0 when never set.
     */
    private long uid;
    private String setname;
    private String uri;
    private String content;
    /**
     * Starts at 0 with the empty constructor. Callers raise it as the emoji is sent.
     */
    private int count;
    private int width;
    private int height;
    private String size;
    private String md5;

    /**
     * The parameter order follows the field order, and greenDAO's generated code calls this
     * constructor with column values in that order. Fields and parameters must change together.
     */
    public XemojiEntity(Long id, long uid, String setname, String uri, String content, int count,
            int width, int height, String size, String md5) {
        this.id = id;
        this.uid = uid;
        this.setname = setname;
        this.uri = uri;
        this.content = content;
        this.count = count;
        this.width = width;
        this.height = height;
        this.size = size;
        this.md5 = md5;
    }

    public XemojiEntity() {
    }

    public Long getId() {
        return this.id;
    }

    /**
     * Changing the id of a stored object changes which row a later update or delete affects.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public long getUid() {
        return this.uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getSetname() {
        return this.setname;
    }

    public void setSetname(String setname) {
        this.setname = setname;
    }

    public String getUri() {
        return this.uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCount() {
        return this.count;
    }

    /**
     * Only changes this object; the stored count stays as it is until the DAO updates the row.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getSize() {
        return this.size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getMd5() {
        return this.md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
