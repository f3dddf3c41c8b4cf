/*
 * Holds one row of the message list as a greenDAO row, along with an in-memory SpannableString
 * that is not stored. getTimeString is the only method with logic: it formats the stored
 * millisecond time for display, picking the pattern by comparing calendar year and day of year
 * with the current clock. All other members store and return values without checks.
 */
package com.id10000.jdd.db.entity;

import android.text.SpannableString;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One row of the message list: a chat (type 0, fid = friend) or a notice group (type 1, fid =
 * msg_type). unview is the unread count shown on the row.
 */
@Entity
public class MsgViewEntity {
    @Id(autoincrement = true)
    private Long id;
    private long uid;
    private long fid;
    private int type;
    private String name;
    private String avatarUrl;
    private String content;
    private String guid;
    private long time;
    private int state;
    /**
     * Primitive int, so a row with no unread messages holds 0.
     */
    private int unview;
    private int sort;
    private int input_status;

    /** Content with emoji already laid out, when a caller has built it. */
    @Transient
    private SpannableString spannableContent;

    /**
     * Takes every column but not spannableContent, so that field is null on every object this
     * builds.
     */
    public MsgViewEntity(Long id, long uid, long fid, int type, String name, String avatarUrl,
            String content, String guid, long time, int state, int unview, int sort,
            int input_status) {
        this.id = id;
        this.uid = uid;
        this.fid = fid;
        this.type = type;
        this.name = name;
        this.avatarUrl = avatarUrl;
        this.content = content;
        this.guid = guid;
        this.time = time;
        this.state = state;
        this.unview = unview;
        this.sort = sort;
        this.input_status = input_status;
    }

    /**
     * Leaves id null so an insert assigns a new row id.
     */
    public MsgViewEntity() {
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

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGuid() {
        return this.guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getUnview() {
        return this.unview;
    }

    public void setUnview(int unview) {
        this.unview = unview;
    }

    public int getSort() {
        return this.sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getInput_status() {
        return this.input_status;
    }

    public void setInput_status(int input_status) {
        this.input_status = input_status;
    }

    /**
     * Nothing in this class assigns the field, so callers must expect null.
     */
    public SpannableString getSpannableContent() {
        return this.spannableContent;
    }

    /**
     * The time of the row for the list: "HH:mm" for today, else "yyyy-MM-dd".
     */
    public String getTimeString() {
        // Read at call time, so the same row can switch from a clock time to a date once midnight
        // passes.
        Calendar now = Calendar.getInstance();
        Calendar at = Calendar.getInstance();
        // time is taken as epoch milliseconds and split into calendar fields in the default time
        // zone.
        at.setTimeInMillis(time);
        // Year and day of year must both match; comparing only the day number would treat the same
        // day number a year earlier as today.
        boolean today = now.get(Calendar.YEAR) == at.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == at.get(Calendar.DAY_OF_YEAR);
        // For example a message at 09:05 today gives "09:05", while one from yesterday gives its
        // date in year-month-day form.
        String pattern = today ? "HH:mm" : "yyyy-MM-dd";
        // A new formatter per call shares no state between threads, since SimpleDateFormat is not
        // thread safe; the default locale decides the digits used.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
