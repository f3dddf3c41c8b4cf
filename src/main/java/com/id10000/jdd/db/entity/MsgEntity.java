/*
 * Holds one chat message as a greenDAO row: every non-static field without @Transient becomes a
 * table column, and the @Transient fields hold payload values and display state that live only in
 * memory. The long constructor takes every persisted field and none of the transient ones. The
 * empty constructor leaves all fields at their defaults for callers that fill them one by one.
 * Getters and setters only read and write fields and check nothing, so any range or null rule on a
 * value has to be kept by the callers.
 */
package com.id10000.jdd.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

import java.io.Serializable;

/**
 * One chat message of the user (uid) in the conversation with fid; srcId is the sender. The
 * message payload from the server is read into this class with Gson, so field names follow it.
 */
@Entity
public class MsgEntity implements Serializable {
    /**
     * Fixed so that a serialized copy still deserializes after fields are added or removed;
     * changing this number makes older serialized copies unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null until the row is inserted; with autoincrement SQLite does not hand out the id of a
     * deleted row again.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * uid, fid and srcId are primitive longs, so a missing value reads as 0, never null, and 0
     * cannot be told apart from an unset id.
     */
    private long uid;
    private long fid;
    private long srcId;
    private int msgType;
    private String guid;
    private long msgid;
    private int type;
    private long time;
    private long version;
    private int success;
    private long read_time;
    private int ctype;
    private String content;
    private String url;
    /**
     * For goods and order messages this column also carries the link, so its text is not always a
     * file path on the device.
     */
    private String localPath;
    private int width;
    private int height;
    private String label;
    /**
     * Coordinates are stored as the text received, so comparing or computing with them needs
     * parsing first, and an empty or null value has to be handled there.
     */
    private String longitude;
    private String latitude;
    private String msgData;
    private int downloadState;
    private int coupon_type;
    private int contentType;
    private String remark;
    private int state;
    private long duration;
    private long size;
    private String filename;
    private String goods_name;
    private String goods_desc;
    private String user_name;
    private String user_phone;
    private String goods_num;
    private String user_addr;
    private String log_id;

    /** Read state from the server (1 read); mapped to success when the message is stored. */
    @Transient
    private int read;
    /** Link of a goods or order message from the payload; it is kept in localPath. */
    @Transient
    private String link;
    @Transient
    private String timeText;
    @Transient
    private String read_timeText;
    /**
     * Int progress value that is never stored, so it is 0 on every object read from the database.
     */
    @Transient
    private int uploadprocess;
    /**
     * play and autoload start false on every object, whether it was built by either constructor or
     * loaded from a row.
     */
    @Transient
    private boolean play;
    @Transient
    private boolean autoload;

    /**
     * Fills only persisted fields, so read, link, timeText, read_timeText, uploadprocess, play and
     * autoload keep their defaults of 0, null or false; the parameter order is the column order a
     * reader must follow.
     */
    public MsgEntity(Long id, long uid, long fid, long srcId, int msgType, String guid, long msgid,
            int type, long time, long version, int success, long read_time, int ctype,
            String content, String url, String localPath, int width, int height, String label,
            String longitude, String latitude, String msgData, int downloadState, int coupon_type,
            int contentType, String remark, int state, long duration, long size, String filename,
            String goods_name, String goods_desc, String user_name, String user_phone,
            String goods_num, String user_addr, String log_id) {
        this.id = id;
        this.uid = uid;
        this.fid = fid;
        this.srcId = srcId;
        this.msgType = msgType;
        this.guid = guid;
        this.msgid = msgid;
        this.type = type;
        this.time = time;
        this.version = version;
        this.success = success;
        this.read_time = read_time;
        this.ctype = ctype;
        this.content = content;
        this.url = url;
        this.localPath = localPath;
        this.width = width;
        this.height = height;
        this.label = label;
        this.longitude = longitude;
        this.latitude = latitude;
        this.msgData = msgData;
        this.downloadState = downloadState;
        this.coupon_type = coupon_type;
        this.contentType = contentType;
        this.remark = remark;
        this.state = state;
        this.duration = duration;
        this.size = size;
        this.filename = filename;
        this.goods_name = goods_name;
        this.goods_desc = goods_desc;
        this.user_name = user_name;
        this.user_phone = user_phone;
        this.goods_num = goods_num;
        this.user_addr = user_addr;
        this.log_id = log_id;
    }

    /**
     * Leaves id null, so an insert of an object built this way gets a fresh row id, and every
     * other field is 0 or null until set.
     */
    public MsgEntity() {
    }

    /**
     * Boxed Long so that null can mean "not yet inserted".
     */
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

    public long getSrcId() {
        return this.srcId;
    }

    public void setSrcId(long srcId) {
        this.srcId = srcId;
    }

    public int getMsgType() {
        return this.msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getGuid() {
        return this.guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public long getMsgid() {
        return this.msgid;
    }

    public void setMsgid(long msgid) {
        this.msgid = msgid;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getVersion() {
        return this.version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public int getSuccess() {
        return this.success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    /**
     * Primitive long, so 0 stands for "no read time"; nothing in this class checks it against
     * time.
     */
    public long getRead_time() {
        return this.read_time;
    }

    public void setRead_time(long read_time) {
        this.read_time = read_time;
    }

    public int getCtype() {
        return this.ctype;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return this.localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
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

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getMsgData() {
        return this.msgData;
    }

    public void setMsgData(String msgData) {
        this.msgData = msgData;
    }

    public int getDownloadState() {
        return this.downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getCoupon_type() {
        return this.coupon_type;
    }

    public void setCoupon_type(int coupon_type) {
        this.coupon_type = coupon_type;
    }

    public int getContentType() {
        return this.contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getSize() {
        return this.size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getFilename() {
        return this.filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getGoods_name() {
        return this.goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_desc() {
        return this.goods_desc;
    }

    public void setGoods_desc(String goods_desc) {
        this.goods_desc = goods_desc;
    }

    public String getUser_name() {
        return this.user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_phone() {
        return this.user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getGoods_num() {
        return this.goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getUser_addr() {
        return this.user_addr;
    }

    public void setUser_addr(String user_addr) {
        this.user_addr = user_addr;
    }

    public String getLog_id() {
        return this.log_id;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }

    /**
     * Only what the payload held; once the message has been reloaded from its row this is 0, and
     * the stored state is in success.
     */
    public int getRead() {
        return this.read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    /**
     * Not persisted; after a reload the same text has to be taken from localPath.
     */
    public String getLink() {
        return this.link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Nothing in this class derives this text from time, so it stays null until a caller sets it.
     */
    public String getTimeText() {
        return this.timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    /**
     * Like timeText, this text is not computed from read_time here; it is null until a caller sets
     * it.
     */
    public String getRead_timeText() {
        return this.read_timeText;
    }

    public void setRead_timeText(String read_timeText) {
        this.read_timeText = read_timeText;
    }

    public int getUploadprocess() {
        return this.uploadprocess;
    }

    public void setUploadprocess(int uploadprocess) {
        this.uploadprocess = uploadprocess;
    }

    public boolean isPlay() {
        return this.play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public boolean isAutoload() {
        return this.autoload;
    }

    public void setAutoload(boolean autoload) {
        this.autoload = autoload;
    }
}
