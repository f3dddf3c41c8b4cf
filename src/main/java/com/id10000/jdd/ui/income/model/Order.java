/*
 * Holds one row's values as plain fields. amount and estimate_amount are doubles, several prices
 * and counts are Strings, and the creation time is a long. Every field has a setter, but only
 * order_no, order_ctime, amount, order_state, nickname, user_type and terrace_ico have getters, so
 * the rest can only be set through this class.
 */
package com.id10000.jdd.ui.income.model;

/**
 * One income or order row, filled field by field from the JSON rows by NexusUdp.
 */
public class Order {
    private String id;
    private String order_no;
    /**
     * Seconds, not milliseconds.
     */
    private long order_ctime;
    private long uid;
    private String account;
    /**
     * Unlike pay_amount and goods_price, which are Strings, these two are doubles, so callers read
     * a number here and text there.
     */
    private double amount;
    private double estimate_amount;
    private String balance_id;
    private String order_state;
    private int level;
    private int type;
    private String nickname;
    private int user_type;
    private String terrace_ico;
    private String num_iid;
    private String title;
    private String pic_url;
    /**
     * goods_num, pay_amount and goods_price keep whatever text was set; a caller that needs a
     * number must parse it.
     */
    private String goods_num;
    private String pay_amount;
    private String goods_price;
    private String state_str;
    private String store;
    private String settle_str;

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    /**
     * The value is in seconds, while java.util.Date counts milliseconds, so multiply by 1000
     * first; 1000 seconds become 1,000,000 milliseconds.
     */
    public long getOrder_ctime() {
        return order_ctime;
    }

    public void setOrder_ctime(long order_ctime) {
        this.order_ctime = order_ctime;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Returns the double exactly as set; no rounding or formatting happens here.
     */
    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setEstimate_amount(double estimate_amount) {
        this.estimate_amount = estimate_amount;
    }

    public void setBalance_id(String balance_id) {
        this.balance_id = balance_id;
    }

    public String getOrder_state() {
        return order_state;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public String getTerrace_ico() {
        return terrace_ico;
    }

    public void setTerrace_ico(String terrace_ico) {
        this.terrace_ico = terrace_ico;
    }

    public void setNum_iid(String num_iid) {
        this.num_iid = num_iid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public void setState_str(String state_str) {
        this.state_str = state_str;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public void setSettle_str(String settle_str) {
        this.settle_str = settle_str;
    }
}
