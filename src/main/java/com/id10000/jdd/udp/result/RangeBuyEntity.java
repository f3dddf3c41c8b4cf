/*
 * Holds one pricing tier, and its nested RangeEntity is also Serializable, which Java
 * serialization of this object requires.
 */
package com.id10000.jdd.udp.result;

import java.io.Serializable;

public class RangeBuyEntity implements Serializable {
    public RangeEntity range;
    public double max_price;
    public double ratio;
    public double price;


}
