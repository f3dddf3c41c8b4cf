// Stand-in for Alibaba Baichuan protocol (part of the Baichuan trade SDK 4.x, not served): how to
// show a trade page.
package com.alibaba.alibcprotocol.param;

public class AlibcShowParams {
    private OpenType openType;
    private String backUrl;
    private AlibcDegradeType degradeType;
    private String clientType;

    public void setOpenType(OpenType openType) {
        this.openType = openType;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public void setDegradeType(AlibcDegradeType degradeType) {
        this.degradeType = degradeType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }
}
