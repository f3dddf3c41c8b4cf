/*
 * Holds one serializable ranking row made of three private strings with plain accessors.
 */
package com.id10000.jdd.udp.result;

import java.io.Serializable;

public class ZddRankResult implements Serializable{
    private String account;//账号
    /**
     * Counts and amounts are held as strings, so sorting or summing needs parsing first, and as
     * text "12" sorts before "9".
     */
    private String pull_count;//拉新数
    private String the_amount;//预估佣金

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPull_count() {
        return pull_count;
    }

    public void setPull_count(String pull_count) {
        this.pull_count = pull_count;
    }

    public String getThe_amount() {
        return the_amount;
    }

    public void setThe_amount(String the_amount) {
        this.the_amount = the_amount;
    }
}
