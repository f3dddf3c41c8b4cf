/*
 * Holds one property with its selectable values, and position defaults to -1 so an unset position
 * differs from 0.
 */
package com.id10000.jdd.udp.result;

import java.util.List;

public class PropsResult {
    public long pid;
    public String name;
    public List<PropsValuesResult> values;
    public int position = -1;
}
