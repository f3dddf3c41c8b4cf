/*
 * Full tracking reply combining address, order headline, carrier summary, map route and a list of
 * timeline entries. The timeline list starts empty, while the other four members stay null until
 * filled.
 */
package com.id10000.jdd.udp.result;

import java.util.ArrayList;
import java.util.List;

public class LogisticsResult {

    /**
     * order_info : {"title":"包裹已签收","desc":"物流已签收，整个旅程听说很累吧~","time":"1584002487"}
     * logistics_info : {"goods_img":"https://img.alicdn.com/imgextra/i4/688ad765-8c5b-439c-9ce2-533a0896e4ef_520803506/O1CN01vIfgQl1huUj0xHCUk_!!520803506.jpg","name":"圆通速递","state":"已签收","phone":"4008885543","number":"868515285708","signing_time":"1584002487","arrival_time":"1584002485"}
     */

    public AddressResult address_info;
    public LogisticsOrderResult order_info;
    public LogisticsInfoResult logistics_info;
    public LogisticsMapResult map_data;
    public List<LogisticsListResult> logistics_data = new ArrayList<>();
}
