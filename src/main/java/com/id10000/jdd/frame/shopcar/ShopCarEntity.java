/*
 * Holds one cart item's JSON fields together with its bundle id.
 */
package com.id10000.jdd.frame.shopcar;

import java.io.Serializable;

import org.json.JSONObject;

public class ShopCarEntity implements Serializable {
    public String bundleId;
    public JSONObject jsonObject;
}
