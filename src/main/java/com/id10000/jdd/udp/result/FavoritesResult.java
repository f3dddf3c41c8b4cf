/*
 * Saved-favorite entry holding goods data, price and cashback amounts as doubles, a state code,
 * clipboard text and a client-side isSelect flag that starts false.
 */
package com.id10000.jdd.udp.result;

public class FavoritesResult {
    public long favorites_id;
    public String log_id;
    public String goods_img;
    public String goods_name;
    public int type;
    public double price;
    public String item_id;
    public long uid;
    public long create_time;
    public double direct_cashback;
    public double group_cashback;
    public int state;
    public String goods_clipboard;
    public String numText;

    public boolean isSelect = false;
}
