// Stand-in for Alibaba Baichuan protocol (part of the Baichuan trade SDK 4.x, not served): the item
// a trade page is opened for.
package com.alibaba.alibcprotocol.param;

import java.util.Map;

public class AlibcBizParams {
    private String id;
    private String shopId;
    private String sellerId;
    private Map<String, String> extParams;

    public void setId(String id) {
        this.id = id;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setExtParams(Map<String, String> extParams) {
        this.extParams = extParams;
    }
}
