/*
 * Holds one bargain item as private fields behind plain getters and setters. Ids are longs,
 * amounts and prices are doubles, end_time and redpacket_time are longs, status-style values are
 * ints, and titles and links are strings. No accessor checks or converts anything, so a code
 * outside those listed in the field notes is stored and returned unchanged and must be handled by
 * whoever reads it.
 */
package com.id10000.jdd.udp.result;

/**
 * 砍价基本参数实体
 */
public class BargainResult {

    /**
     * 砍价ID,
     * id : 1
     * num_iid : 543470234175
     * title : 六乔人魂兽痕迹表带适用华为watch 三智能手表华米amazwatch带硅胶男
     * finish_amount : 0.3929
     * status : 1  砍价状态 0-待分享 1-砍价中 2-待领取 3-砍价结束
     * end_time :结束时间
     * redpacket_time : 拼红包倒计时
     * share_level : 已完成等级
     * selling_price : 售价
     * share_level_amount : 总金额
     * is_bargain : 是否可砍价 0 否 1 是
     * item_url : 链接
     * up_url : 是否上架 0 上架中 1 下架 2 未上架
     * user_type : 淘客类型 1-淘客 2-官方
     * uid : 用户ID
     * is_me : 是否是自己  1-是 2-否
     */

    private long id;
    private long num_iid;
    private String title;
    /**
     * Stored as a double, so a fractional value such as the sample 0.3929 keeps all its digits;
     * rounding for display is left to the caller.
     */
    private double finish_amount;
    private int status;
    private long end_time;
    private long redpacket_time;
    private int share_level;
    private double selling_price;
    private double share_level_amount;
    /**
     * Kept as an int rather than a boolean, so integers other than 0 and 1 are accepted too.
     */
    private int is_bargain;
    private String item_url;
    private int up_url;
    private int user_type;
    /**
     * thumb_pic_url is not in the field notes; like the other strings, it stays null until set.
     */
    private String thumb_pic_url;
    private long uid;
    /**
     * The int codes start at 0 in a fresh instance. If BargainStepResult carries a good_info with
     * only id set, status, is_bargain and up_url all read 0, which match listed codes, but is_me 0
     * matches neither 1 nor 2.
     */
    private int is_me;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getNum_iid() {
        return num_iid;
    }

    public String getThumb_pic_url() {
        return thumb_pic_url;
    }

    public void setThumb_pic_url(String thumb_pic_url) {
        this.thumb_pic_url = thumb_pic_url;
    }

    public void setNum_iid(long num_iid) {
        this.num_iid = num_iid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getFinish_amount() {
        return finish_amount;
    }

    public void setFinish_amount(double finish_amount) {
        this.finish_amount = finish_amount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public long getRedpacket_time() {
        return redpacket_time;
    }

    public void setRedpacket_time(long redpacket_time) {
        this.redpacket_time = redpacket_time;
    }

    public int getShare_level() {
        return share_level;
    }

    public void setShare_level(int share_level) {
        this.share_level = share_level;
    }

    public double getSelling_price() {
        return selling_price;
    }

    public void setSelling_price(double selling_price) {
        this.selling_price = selling_price;
    }

    public double getShare_level_amount() {
        return share_level_amount;
    }

    public void setShare_level_amount(double share_level_amount) {
        this.share_level_amount = share_level_amount;
    }

    public int getIs_bargain() {
        return is_bargain;
    }

    public void setIs_bargain(int is_bargain) {
        this.is_bargain = is_bargain;
    }

    public String getItem_url() {
        return item_url;
    }

    public void setItem_url(String item_url) {
        this.item_url = item_url;
    }

    public int getUp_url() {
        return up_url;
    }

    public void setUp_url(int up_url) {
        this.up_url = up_url;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getIs_me() {
        return is_me;
    }

    public void setIs_me(int is_me) {
        this.is_me = is_me;
    }
}
