package com.id10000.jdd.wxapi.entity;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat Pay request parameters as the server signs them (getPayParams wxParams).
 */
public class WxPayEntity {
    public String appid;
    public String partnerid;
    public String prepayid;
    /**
     * "package" is a Java keyword, so the field takes another name.
     */
    @SerializedName("package")
    public String packageValue;
    public String noncestr;
    public String timestamp;
    public String sign;
}
