/*
 * Shop record with id, name, logo, two jump URLs and postage. evaluates has no initial value and
 * is null until assigned.
 */
package com.id10000.jdd.ui.newversion.main.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopModel implements Serializable {
    public String shopId;//店铺id
    public String shopName; //店铺名称
    public String shopIcon;//店铺logo
    public String taoShopUrl; //跳转url
    public String shopUrl; //跳转url
    public String postage;
    public ArrayList<EvaluatesModel> evaluates;
}
