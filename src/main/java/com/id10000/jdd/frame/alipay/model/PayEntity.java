package com.id10000.jdd.frame.alipay.model;

import com.id10000.jdd.wxapi.entity.WxPayEntity;

/**
 * Payment order from the server: aliParams is the signed Alipay order string, wxParams the
 * WeChat Pay request.
 */
public class PayEntity {
    public String aliParams;
    public WxPayEntity wxParams;
}
