/*
 * Holds an order summary row: two ids, goods picture and name, and a logistics remark, all as
 * strings.
 */
package com.id10000.jdd.udp.result;

public class StatisticsInfoResult {

    public String order_id;
    public String order_no;
    public String goods_pic;
    public String goods_name;
    public String logistics_remark;

}
