/*
 * Team summary reply with statistics counts and income in one object and the invite code, text and
 * image in another. Both are null until set.
 */
package com.id10000.jdd.udp.result;

public class GroupOrderCountResult {

    /**
     * statistics : {"group_head_count":0,"flow_order_count":1,"effective_order_count":0,"join_group_income":0}
     * info : {"invite_code":"1000002","invite_text":"我的团队，邀请码: 1000002","invite_img":"https://img.taobao.com/bao/uploaded//tfscom//i1/O1CN011iekTx1RzmB6nCFOg_.png"}
     */
    public StatisticsResult statistics;
    public StatisticsInfoResult info;
}
