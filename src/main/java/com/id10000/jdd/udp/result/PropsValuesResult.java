/*
 * Holds one selectable value as three public strings: image, vid and name.
 */
package com.id10000.jdd.udp.result;

public class PropsValuesResult {
    public String image;
    public String vid;
    public String name;
}
