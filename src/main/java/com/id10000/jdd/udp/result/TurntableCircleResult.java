/*
 * Holds a background image plus a float angle, and the class performs no rotation itself.
 */
package com.id10000.jdd.udp.result;

public class TurntableCircleResult {
    public String turntable_bg_img;
    public float turntable_bg_angle;
}
