/*
 * Authorization reply carrying uid, relation_id and special_id as strings.
 */
package com.id10000.jdd.udp.result;

public class OauthrResult {
    public String uid;
    public String relation_id;
    public String special_id;
}
