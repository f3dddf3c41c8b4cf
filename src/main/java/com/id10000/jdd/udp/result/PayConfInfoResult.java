/*
 * Holds the availability flag and app id for one payment channel as public fields with no logic.
 */
package com.id10000.jdd.udp.result;

public class PayConfInfoResult {
    public int on;//是否可用标志，0可用，1不可用
    public String appid;//支付应用id
}
