/*
 * Serializable delivery address with consignee and phone, a tag and its id, and region names each
 * paired with an id string. It also holds street details, a creation time and an int is_default
 * flag.
 */
package com.id10000.jdd.udp.result;

import java.io.Serializable;

public class AddressResult implements Serializable {
    public long id;
    public long uid;
    public String consignee;
    public String phone;
    public String tag;
    public long tag_id;
    public String province;
    public String province_id;
    public String city;
    public String city_id;
    public String area;
    public String area_id;
    public String street;
    public String street_id;
    public String city_adcode;
    public String address;
    public long add_time;
    public int is_default;
}
