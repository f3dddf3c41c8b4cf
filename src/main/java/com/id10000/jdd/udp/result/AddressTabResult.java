/*
 * Address label record holding the tag id and text, the owning uid and a sort key.
 */
package com.id10000.jdd.udp.result;

//收货地址标签实体
public class AddressTabResult {
    public long tag_id;
    public String tag;
    public long uid;
    public long sort;
}
