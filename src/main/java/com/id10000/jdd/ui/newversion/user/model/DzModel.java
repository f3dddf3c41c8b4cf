/*
 * Serializable row holding a settlement's ids, payment name and account, title, period bounds,
 * counts and amounts, every value kept as an unparsed String with no checks.
 */
package com.id10000.jdd.ui.newversion.user.model;

import java.io.Serializable;

public class DzModel implements Serializable {
    public String id;
    public String settle_id;
    public String payment_name;
    public String title;
    public String payment_account;
    public String cmonth;    //聚团乐单日
    public String cmonth_end;    //聚团乐结束日
    public String order_count;    //子订单数
    public String settlement_amount;    //分享能赚
    public String the_amount;    //实际到账金额
    public String settle_time;    //结算时间
}
