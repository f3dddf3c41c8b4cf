package com.id10000.jdd.db.entity;

import com.id10000.jdd.db.model.JumpEntity;
import com.id10000.jdd.db.model.TxtEntity;

import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MsgSystemEntity {
    @Id
    private Long id = null;
    private List<JumpEntity> key_link = new ArrayList<>();

    private int type;
    private long uid;
    private String title;
    private long time;
    private String content;
    private String img_url;
    private int read;
    @Transient private boolean showTime;
    @Transient private Map<String,TxtEntity> tplMap;
    @Transient private Map<String,String> linkMap;
    private String webUrl;
    private String typeIco;
    private String targetParam;
    private int target_type;
    private String typeName;
    private String readId;
    private long msgId;
    private int tplId;
    private long msgType;

    private String tpl_data;
    private String link_data;


    private long version;

    @Generated(hash = 447153587)
    public MsgSystemEntity(){}

    @Generated(hash = 1850932118)
    public MsgSystemEntity(Long id, long uid, int type, String title, long time, String content, String img_url,
            int read, String webUrl, String typeIco, String targetParam, int target_type, String typeName,
            String readId, long msgId, int tplId, long msgType, String tpl_data, String link_data, long version) {
        this.id = id;
        this.uid = uid;
        this.type = type;
        this.title = title;
        this.time = time;
        this.content = content;
        this.img_url = img_url;
        this.read = read;
        this.webUrl = webUrl;
        this.typeIco = typeIco;
        this.targetParam = targetParam;
        this.target_type = target_type;
        this.typeName = typeName;
        this.readId = readId;
        this.msgId = msgId;
        this.tplId = tplId;
        this.msgType = msgType;
        this.tpl_data = tpl_data;
        this.link_data = link_data;
        this.version = version;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }


    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getTypeIco() {
        return typeIco;
    }

    public void setTypeIco(String typeIco) {
        this.typeIco = typeIco;
    }

    public String getTargetParam() {
        return targetParam;
    }

    public void setTargetParam(String targetParam) {
        this.targetParam = targetParam;
    }

    public int getTarget_type() {
        return target_type;
    }

    public void setTarget_type(int target_type) {
        this.target_type = target_type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getReadId() {
        return readId;
    }

    public void setReadId(String readId) {
        this.readId = readId;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public int getTplId() {
        return tplId;
    }

    public void setTplId(int tplId) {
        this.tplId = tplId;
    }

    public long getMsgType() {
        return msgType;
    }

    public void setMsgType(long msgType) {
        this.msgType = msgType;
    }

    public String getTpl_data() {
        return tpl_data;
    }

    public void setTpl_data(String tpl_data) {
        this.tpl_data = tpl_data;
    }

    public String getLink_data() {
        return link_data;
    }

    public void setLink_data(String link_data) {
        this.link_data = link_data;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public Map<String, TxtEntity> getTplMap() {
        return tplMap;
    }

    public void setTplMap(Map<String, TxtEntity> tplMap) {
        this.tplMap = tplMap;
    }

    public Map<String, String> getLinkMap() {
        return linkMap;
    }

    public void setLinkMap(Map<String, String> linkMap) {
        this.linkMap = linkMap;
    }

    public List<JumpEntity> getKey_link() {
        return key_link;
    }

    public void setKey_link(List<JumpEntity> key_link) {
        this.key_link = key_link;
    }
}
