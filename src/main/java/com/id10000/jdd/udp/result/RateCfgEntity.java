/*
 * Holds group_buy and direct_buy tier lists, which start empty so iteration needs no null check
 * unless a list is replaced with null.
 */
package com.id10000.jdd.udp.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RateCfgEntity implements Serializable {


    public List<RangeBuyEntity> group_buy=new ArrayList<>();
    public List<RangeBuyEntity> direct_buy=new ArrayList<>();
}
