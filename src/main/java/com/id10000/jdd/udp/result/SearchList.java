/*
 * Groups search results into four GoodsInfo lists named TB, PDD, JD and VPH, each behind its own
 * getter and setter.
 */
package com.id10000.jdd.udp.result;

import com.id10000.jdd.ui.main.model.GoodsInfo;

import java.util.List;

public class SearchList {
    /**
     * Unlike some sibling classes, these lists start as null, so callers must check before
     * iterating a source that was never filled.
     */
    private List<GoodsInfo> TB;
    private List<GoodsInfo> PDD;
    private List<GoodsInfo> JD;
    private List<GoodsInfo> VPH;

    public List<GoodsInfo> getTB() {
        return TB;
    }

    public void setTB(List<GoodsInfo> list) {
        TB = list;
    }

    public List<GoodsInfo> getPDD() {
        return PDD;
    }

    public void setPDD(List<GoodsInfo> list) {
        PDD = list;
    }

    public List<GoodsInfo> getJD() {
        return JD;
    }

    public void setJD(List<GoodsInfo> list) {
        JD = list;
    }

    public List<GoodsInfo> getVPH() {
        return VPH;
    }

    public void setVPH(List<GoodsInfo> list) {
        VPH = list;
    }
}
