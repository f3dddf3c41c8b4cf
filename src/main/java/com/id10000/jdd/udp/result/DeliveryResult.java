package com.id10000.jdd.udp.result;

public class DeliveryResult {

    /**
     * postage : 12.00
     * areaId : 16
     * to : 北京
     * from : 杭州
     * overseaContraBandFlag : false
     * areaSell : true
     * completedTo : 北京北京市东城区朝阳门街道
     */

    public String postage;
    public String areaId;
    public String to;
    public String from;
    public boolean overseaContraBandFlag;
    public boolean areaSell;
    public String completedTo;
}
