/*
 * Breaks down a commission as doubles, with one price per distribution channel, a separate total
 * and an int flag. Everything passes through plain getters and setters, and nothing is computed
 * inside the class.
 */
package com.id10000.jdd.udp.result;

public class ProfitResult {
    /**
     * The flag is an int, so values other than 0 or 1 are stored without complaint.
     */
    private int is_predict; // 是否预测 0 不是 1 是
    private double kf_price; // 客服
    private double group_price;  // 群主
    private double mass_price;  // 粉丝
    private double circle_friends_price;  // 朋友圈
    private double statistics_price; // 可统计
    /**
     * amount is its own field and is not summed from the channel prices, so nothing keeps it equal
     * to their total. Doubles also carry rounding, for example 0.1 + 0.2 gives
     * 0.30000000000000004, so values need formatting before display.
     */
    private double amount; // 佣金

    public int getIs_predict() {
        return is_predict;
    }

    public void setIs_predict(int is_predict) {
        this.is_predict = is_predict;
    }

    public double getKf_price() {
        return kf_price;
    }

    public void setKf_price(double kf_price) {
        this.kf_price = kf_price;
    }

    public double getGroup_price() {
        return group_price;
    }

    public void setGroup_price(double group_price) {
        this.group_price = group_price;
    }

    public double getMass_price() {
        return mass_price;
    }

    public void setMass_price(double mass_price) {
        this.mass_price = mass_price;
    }

    public double getCircle_friends_price() {
        return circle_friends_price;
    }

    public void setCircle_friends_price(double circle_friends_price) {
        this.circle_friends_price = circle_friends_price;
    }

    public double getStatistics_price() {
        return statistics_price;
    }

    public void setStatistics_price(double statistics_price) {
        this.statistics_price = statistics_price;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
