/*
 * Pairs a bargain item (BargainResult) with the details of one bargain run (BargainPersonResult)
 * for the claim page. Both are null until set.
 */
package com.id10000.jdd.udp.result;

/**
 * 用于砍价领取页使用实体类
 */
public class BargainStepResult {

    /**
     * good_info : 商品基本参数实体类(此处参数可能只有ID不为0其他为默认)
     * bargain_info :本次砍价基本参数实体类
     */

    private BargainResult good_info;
    private BargainPersonResult bargain_info;

    public BargainResult getGood_info() {
        return good_info;
    }

    public void setGood_info(BargainResult good_info) {
        this.good_info = good_info;
    }

    public BargainPersonResult getBargain_info() {
        return bargain_info;
    }

    public void setBargain_info(BargainPersonResult bargain_info) {
        this.bargain_info = bargain_info;
    }
}
