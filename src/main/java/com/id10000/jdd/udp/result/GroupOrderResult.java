/*
 * Wraps a single team order under the key order, reusing OrderResult, so its state fields follow
 * the codes noted in that class.
 */
package com.id10000.jdd.udp.result;

public class GroupOrderResult {

    /**
     * order : {"invite_user_phone":"1111111111","order_id":"2833314816085797002","pay_time":1565856552,"state":4,"pay_state":3,"order_amount":9,"commission_price":5.8,"invite_user_id":131,"state_info":{"ico":"","text":"已到账","desc":"持续关注&amp;分享，再次获取赏金"},"create_time":1565856530,"child_count":0,"post_sale":0}
     */
    public OrderResult order;

}
