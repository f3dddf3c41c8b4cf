/*
 * Pairs an order number with the list of item ids in it. The getter and setter store and return
 * the same list reference without copying it.
 */
package com.id10000.jdd.udp.result;

import java.util.List;

public class MyOrdersEntity {
    private String order_on;
    private List<String> num_iid;

    public String getOrder_on() {
        return order_on;
    }

    public void setOrder_on(String order_on) {
        this.order_on = order_on;
    }

    public List<String> getNum_iid() {
        return num_iid;
    }

    public void setNum_iid(List<String> num_iid) {
        this.num_iid = num_iid;
    }
}
