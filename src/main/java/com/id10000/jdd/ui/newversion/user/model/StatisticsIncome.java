/*
 * Serializable bag of income statistics in which every value is a String, so callers parse numbers
 * themselves. Per-level groups use suffixes _1 to _3, and the estimate and settlement amounts also
 * carry a _0 level; totals, account amount and this and next month's settle counts sit alongside.
 */
package com.id10000.jdd.ui.newversion.user.model;

import java.io.Serializable;

public class StatisticsIncome implements Serializable {
    public String total;
    public String order_count;
    public String settlement_amount;
    public String estimate_count;
    public String estimate_amount;
    public String nexus_1;
    public String order_user_count_1;
    public String estimate_amount_leve_1;
    public String settlement_amount_leve_1;
    public String nexus_2;
    public String order_user_count_2;
    public String estimate_amount_leve_2;
    public String settlement_amount_leve_2;
    public String nexus_3;
    public String order_user_count_3;
    public String estimate_amount_leve_3;
    public String estimate_amount_leve_0;
    public String settlement_amount_leve_3;
    public String settlement_amount_leve_0;
    public String amountCount;
    public String account_amount;
    public String current_month_settle_count;
    public String next_month_settle_count;
}
