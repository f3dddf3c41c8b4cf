/*
 * Holds a min and max pair of doubles, and nothing checks that min does not exceed max.
 */
package com.id10000.jdd.udp.result;

import java.io.Serializable;

public class RangeEntity implements Serializable {
    public double min;
    public double max;
}
