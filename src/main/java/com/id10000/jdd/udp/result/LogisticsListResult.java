package com.id10000.jdd.udp.result;

public class LogisticsListResult {
    /**
     * time : 2020-03-12 08:08:07
     * context : 北京市：天津海丰公司【国内含良乡中心、大兴】-【含定陵】的条码(868515285708)已 取消电子运单
     * status : 电子运单取消
     */

    public String time;
    public String context;
    public String status;
}
