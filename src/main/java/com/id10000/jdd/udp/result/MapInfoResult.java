package com.id10000.jdd.udp.result;

public class MapInfoResult {
    /**
     * city : 北京
     * keyword : 丰台区-北京市丰台区科技园北京分拨中心
     * type : 1
     */

    public String city;
    public String keyword;
    /**
     * In the sample, type is 1 for start and 0 for each list entry.
     */
    public int type;
}
