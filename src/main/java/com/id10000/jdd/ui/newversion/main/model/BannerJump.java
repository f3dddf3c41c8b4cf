/*
 * Jump target: a ShopUrlModel link set, type codes and an anchor string.
 */
package com.id10000.jdd.ui.newversion.main.model;

import java.io.Serializable;

public class BannerJump implements Serializable {

    public ShopUrlModel list;
    public int type;
    public int user_type;
    public String anchor;
}
