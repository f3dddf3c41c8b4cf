package com.id10000.jdd.udp.result;

/**
 * One helper of a bargain: who cut and how much.
 */
public class BargainPersonResult {
    private String avatarurl;
    private String nickname;
    private String title;
    private double amount;//砍掉的金额

    public String getAvatarurl() {
        return avatarurl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTitle() {
        return title;
    }

    public double getAmount() {
        return amount;
    }
}
