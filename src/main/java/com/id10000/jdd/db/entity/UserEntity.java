/*
 * Holds one user's profile, balances, referral counts, payout details and session token as plain
 * mutable fields, filled either all at once through the long constructor or one by one through
 * setters. Nothing here validates, converts or computes: every getter returns exactly what was
 * last stored, and money amounts travel as String, so no parsing or rounding happens in this
 * class. The id is a boxed Long that can be null, while uid and the other numeric fields are
 * primitives that read 0 until set.
 */
package com.id10000.jdd.db.entity;

import com.id10000.jdd.ui.newversion.user.model.AdzonesInfo;

import java.util.Map;

public class UserEntity {

    /**
     * Boxed so it can hold null, which is also its starting value; every other numeric field is
     * primitive and starts at 0.
     */
    private Long id = null;
    /*用户的uid*/
    private long uid;
    /*用户的登录id(account)*/
    private String account;
    /*用户在此设备的设备id*/
    private long devid;
    /*昵称*/
    private String nickname;
    /*头像*/
    private String avatarUrl;
    /**
     * A plain int with no range check: the constructor and setter store any value, and 0 is what a
     * never-set instance reports.
     */
    private int state;
    /**
     * Like state, any int is accepted and nothing in this class gives meaning to particular
     * values.
     */
    private int  binded;
    /*余额*/
    private String balance;
    /*冻结金额*/
    private String freeze;
    /*总计邀请奖励*/
    private String total_grant;
    /*累计预估收益*/
    private String total_estimate;
    /*一级好友*/
    private String pull_leve1;
    /*二级好友*/
    private String pull_leve2;
    /*三级好友*/
    private String pull_leve3;
    /**
     * source, ctype and online_state are unchecked ints as well; no constants or checks here limit
     * their values.
     */
    private int source;
    private int ctype;
    private int online_state;
    //总计累计结余
    private String total_spare;
    //淘宝登录时间
    private String tao_login_time;
    //登陆时间
    private long login_time;
    //注册时间
    private long ctime;
    //支付宝姓名
    private String payment_name;
    //支付宝账号
    private String payment_account;
    //授权账号
    private Map<String, AdzonesInfo> adzones_info;
    // 可提现
    private String withdrawable_cash;
    // 绑定该淘宝的用户 id
    private long nexus_uid;
    // 绑定该淘宝的用户的设备 id
    private long guid;
    // Token
    private String session_id;
    /*浏览记录条数*/
    private long browse_num;
    //收藏的商品
    private long favorites_num;
    /**
     * Assigns its 29 arguments to the same-named fields and stores nulls as given. browse_num and
     * favorites_num are not parameters, so an instance built here keeps both at 0 until their
     * setters run. Neighbouring parameters share types: balance, freeze, total_grant and
     * total_estimate are all String, and nexus_uid and guid are both long. A swapped argument
     * therefore compiles and lands in the wrong field.
     */
    public UserEntity(Long id, long uid, String account, long devid,
            String nickname, String avatarUrl, int state, int binded,
            String balance, String freeze, String total_grant,
            String total_estimate, String pull_leve1, String pull_leve2,
            String pull_leve3, int source, int ctype, int online_state,
            String total_spare, String tao_login_time, long login_time,
            long ctime, String payment_name, String payment_account,
            Map<String, AdzonesInfo> adzones_info, String withdrawable_cash,
            long nexus_uid, long guid, String session_id) {
        this.id = id;
        this.uid = uid;
        this.account = account;
        this.devid = devid;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.state = state;
        this.binded = binded;
        this.balance = balance;
        this.freeze = freeze;
        this.total_grant = total_grant;
        this.total_estimate = total_estimate;
        this.pull_leve1 = pull_leve1;
        this.pull_leve2 = pull_leve2;
        this.pull_leve3 = pull_leve3;
        this.source = source;
        this.ctype = ctype;
        this.online_state = online_state;
        this.total_spare = total_spare;
        this.tao_login_time = tao_login_time;
        this.login_time = login_time;
        this.ctime = ctime;
        this.payment_name = payment_name;
        this.payment_account = payment_account;
        // Keeps the caller's map object itself rather than a copy, so later changes to that map
        // show through getAdzones_info.
        this.adzones_info = adzones_info;
        this.withdrawable_cash = withdrawable_cash;
        this.nexus_uid = nexus_uid;
        this.guid = guid;
        this.session_id = session_id;
    }
    /**
     * Leaves id, every String field and the map null, and every primitive at 0; callers fill what
     * they need through setters.
     */
    public UserEntity() {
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
    public String getAccount() {
        return this.account;
    }
    public void setAccount(String account) {
        this.account = account;
    }
    public long getDevid() {
        return this.devid;
    }
    public void setDevid(long devid) {
        this.devid = devid;
    }
    public String getNickname() {
        return this.nickname;
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    public String getAvatarUrl() {
        return this.avatarUrl;
    }
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
    public int getState() {
        return this.state;
    }
    public void setState(int state) {
        this.state = state;
    }
    public int getBinded() {
        return this.binded;
    }
    public void setBinded(int binded) {
        this.binded = binded;
    }
    /**
     * Returns the stored text unchanged; balance and the other money fields are Strings, so
     * callers parse them and must handle null or non-numeric text themselves.
     */
    public String getBalance() {
        return this.balance;
    }
    public void setBalance(String balance) {
        this.balance = balance;
    }
    public String getFreeze() {
        return this.freeze;
    }
    public void setFreeze(String freeze) {
        this.freeze = freeze;
    }
    public String getTotal_grant() {
        return this.total_grant;
    }
    public void setTotal_grant(String total_grant) {
        this.total_grant = total_grant;
    }
    public String getTotal_estimate() {
        return this.total_estimate;
    }
    public void setTotal_estimate(String total_estimate) {
        this.total_estimate = total_estimate;
    }
    public String getPull_leve1() {
        return this.pull_leve1;
    }
    public void setPull_leve1(String pull_leve1) {
        this.pull_leve1 = pull_leve1;
    }
    public String getPull_leve2() {
        return this.pull_leve2;
    }
    public void setPull_leve2(String pull_leve2) {
        this.pull_leve2 = pull_leve2;
    }
    public String getPull_leve3() {
        return this.pull_leve3;
    }
    public void setPull_leve3(String pull_leve3) {
        this.pull_leve3 = pull_leve3;
    }
    public int getSource() {
        return this.source;
    }
    public void setSource(int source) {
        this.source = source;
    }
    public int getCtype() {
        return this.ctype;
    }
    public void setCtype(int ctype) {
        this.ctype = ctype;
    }
    public int getOnline_state() {
        return this.online_state;
    }
    public void setOnline_state(int online_state) {
        this.online_state = online_state;
    }
    public String getTotal_spare() {
        return this.total_spare;
    }
    public void setTotal_spare(String total_spare) {
        this.total_spare = total_spare;
    }
    /**
     * tao_login_time is kept as a String while login_time and ctime are longs; this class converts
     * neither form into the other.
     */
    public String getTao_login_time() {
        return this.tao_login_time;
    }
    public void setTao_login_time(String tao_login_time) {
        this.tao_login_time = tao_login_time;
    }
    public long getLogin_time() {
        return this.login_time;
    }
    public void setLogin_time(long login_time) {
        this.login_time = login_time;
    }
    public long getCtime() {
        return this.ctime;
    }
    public void setCtime(long ctime) {
        this.ctime = ctime;
    }
    public String getPayment_name() {
        return this.payment_name;
    }
    public void setPayment_name(String payment_name) {
        this.payment_name = payment_name;
    }
    public String getPayment_account() {
        return this.payment_account;
    }
    public void setPayment_account(String payment_account) {
        this.payment_account = payment_account;
    }
    /**
     * Returns the same map reference held in the field, so edits made through it change this
     * entity's state; null when never set.
     */
    public Map<String, AdzonesInfo> getAdzones_info() {
        return this.adzones_info;
    }
    public void setAdzones_info(Map<String, AdzonesInfo> adzones_info) {
        this.adzones_info = adzones_info;
    }
    public String getWithdrawable_cash() {
        return this.withdrawable_cash;
    }
    public void setWithdrawable_cash(String withdrawable_cash) {
        this.withdrawable_cash = withdrawable_cash;
    }
    public long getNexus_uid() {
        return this.nexus_uid;
    }
    public void setNexus_uid(long nexus_uid) {
        this.nexus_uid = nexus_uid;
    }
    public long getGuid() {
        return this.guid;
    }
    public void setGuid(long guid) {
        this.guid = guid;
    }
    public String getSession_id() {
        return this.session_id;
    }
    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }
    /**
     * browse_num and favorites_num change only through their setters, never through the long
     * constructor.
     */
    public long getBrowse_num() {
        return this.browse_num;
    }
    public void setBrowse_num(long browse_num) {
        this.browse_num = browse_num;
    }
    public long getFavorites_num() {
        return this.favorites_num;
    }
    public void setFavorites_num(long favorites_num) {
        this.favorites_num = favorites_num;
    }
}
