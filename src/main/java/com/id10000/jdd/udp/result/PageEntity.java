/*
 * Generic holder for a paged response. Items of type T arrive in either list or rows, alongside
 * paging counters and page-specific extras such as a BargainResult, a ShareInfoResult and a
 * TaskRankModel. It has no logic of its own: every field is plain state that passes through paired
 * getters and setters, so whoever fills it decides which fields are meaningful. Fields left unset
 * keep Java defaults, which are null for lists, objects and strings and 0 for numbers.
 */
package com.id10000.jdd.udp.result;

import com.id10000.jdd.ui.newversion.zdd.model.TaskRankModel;

import java.util.List;

public class PageEntity<T> {

    /**
     * Two separate item lists are kept, and nothing here copies one into the other, so a reader
     * must check whichever one was filled while the other stays null.
     */
    private List<T> list;
    private List<T> rows;
    /**
     * total, current, rowCount and count are independent longs with no checks between them, so a
     * current above total or a negative count is stored exactly as given.
     */
    private long total;
    private long current;
    private long rowCount;
    private int client_get;
    private double def_commission_rate;
    private String js_coupon;
    private String js_detail;
    private BargainResult good_info;
    private String rule;
    private ShareInfoResult share_info;
    private TaskRankModel me;
    private String r_id;
    private long count;
    /**
     * Held as an int rather than a boolean, and the class itself gives no meaning to any
     * particular value.
     */
    private int is_next;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getClient_get() {
        return client_get;
    }

    public void setClient_get(int client_get) {
        this.client_get = client_get;
    }

    public double getDef_commission_rate() {
        return def_commission_rate;
    }

    public void setDef_commission_rate(double def_commission_rate) {
        this.def_commission_rate = def_commission_rate;
    }

    public String getJs_coupon() {
        return js_coupon;
    }

    public void setJs_coupon(String js_coupon) {
        this.js_coupon = js_coupon;
    }

    public String getJs_detail() {
        return js_detail;
    }

    public void setJs_detail(String js_detail) {
        this.js_detail = js_detail;
    }

    public List<T> getRows() {
        return rows;
    }

    public void setRows(List<T> rows) {
        this.rows = rows;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getCurrent() {
        return current;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public long getRowCount() {
        return rowCount;
    }

    public void setRowCount(long rowCount) {
        this.rowCount = rowCount;
    }

    public BargainResult getGood_info() {
        return good_info;
    }

    public void setGood_info(BargainResult good_info) {
        this.good_info = good_info;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public ShareInfoResult getShare_info() {
        return share_info;
    }

    public void setShare_info(ShareInfoResult share_info) {
        this.share_info = share_info;
    }

    public TaskRankModel getMe() {
        return me;
    }

    public void setMe(TaskRankModel me) {
        this.me = me;
    }

    public String getR_id() {
        return r_id;
    }

    public void setR_id(String r_id) {
        this.r_id = r_id;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public int getIs_next() {
        return is_next;
    }

    public void setIs_next(int is_next) {
        this.is_next = is_next;
    }
}
