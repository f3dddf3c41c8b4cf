package com.id10000.jdd.udp.result;

public class LogisticsOrderResult {
    /**
     * title : 包裹已发货
     * desc : 赶紧催促卖家为你发货吧~
     * time : 1583997247
     */

    public String title;
    public String desc;
    /**
     * time is text, though it holds digits in the sample.
     */
    public String time;
}
