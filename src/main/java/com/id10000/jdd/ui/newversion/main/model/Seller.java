/*
 * Shop record: three average scores, shop id, logo and name. All are strings, so the scores must
 * be parsed before any arithmetic.
 */
package com.id10000.jdd.ui.newversion.main.model;

import java.io.Serializable;

public class Seller implements Serializable {

    public String avg_desc;//宝贝与描述相符
    public String avg_serv;//卖家的服务态度
    public String avg_lgst;//物流的服务质量
    public String mall_id;//店铺id
    public String mall_icon;//店铺logo
    public String mall_name;//店铺名称
}
