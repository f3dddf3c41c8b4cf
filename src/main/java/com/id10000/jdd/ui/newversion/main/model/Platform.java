/*
 * Link set for one platform: ShopUrlModel links plus type and user_type codes.
 */
package com.id10000.jdd.ui.newversion.main.model;

import java.io.Serializable;

public class Platform implements Serializable {
    public ShopUrlModel list;
    public int type;
    public int user_type;
}
