package com.id10000.jdd.udp.result;

import java.io.Serializable;

/**
 * Serializable, so AddressResult and StateInfoResult must also be Serializable.
 */
public class OrderResult implements Serializable {
    /**
     * id : 1102
     * order_no : 905747464664436
     * type : 0
     * uid : 2
     * type_ico :
     * order_amount : 39
     * pay_amount : 39
     * store : 爱的店铺
     * pay_state : 1
     * state : 3
     * state_info : {"desc":"商品已在统一仓库，等待发货中","ico":"","text":"待发货"}
     * post_sale : 1
     * last_post_sale_id : 1
     * order_id : 584007332715635000
     * group_state : 2
     * pay_time : 1552959771
     * order_time : 1552959400
     * price : 39
     * cashback : 5.86
     * discount_amount : 6.08
     * goods_name : # 悦厨商用豆浆机大容量不锈钢冲米浆机开店不锈钢楚天优悦
     * num : 2
     * freight : 0
     * refund_amount : 78
     * indemnity : 78
     * pay_type : 2
     * source_log_id : b497f99c7e7aaf63aeb20ad8b3cd1205
     */

    public String order_id;
    /**
     * order_id and order_no are text. Sample values have 15 to 18 digits.
     */
    public String order_no;
    public int type;
    public int post_sale;
    public double pay_amount;//支付金额
    public String last_post_sale_id;
    public int buy_type; //购买类型 1-自购 2-单享团 3-多享团 4-特惠购
    /**
     * group_state uses 0 to 3 as listed.
     */
    public int group_state;//拼团状态 0-未成团 1-未提现(分享中) 2-可提现 3-已提现
    public long pay_time;
    public String goods_name;
    public int num;
    public double freight;
    /**
     * Sample: price 39 and num 2 give refund_amount 78. indemnity is also 78.
     */
    public double refund_amount;//可退款金额
    public double indemnity;//赔偿金额
    public int pay_type;//支付方式 1-微信 2-余额
    public String source_log_id;
    public AddressResult address_info;
    public String type_ico;
    /**
     * State 6 covers both payment timeout and a failed group. 7 and 8 are the refund states.
     */
    public int state;//订单状态  1-拼团中 2-待付款 3-待发货 4-待收货 5-已完成 6-已关闭（付款超时或拼团失败） 7-退款中 8-已退款

    public StateInfoResult state_info;
    public String store;
    public GoodsOrderResult sku_info;
    public double price;
    public double discount_amount;
    public double cashback;
    public double order_amount;
    public long order_time;
    /**
     * Only 0 and 1 are listed, but the GroupOrderResult sample carries 3, so other values can
     * arrive.
     */
    public int pay_state;//支付状态 0-未支付 1-已支付
}
