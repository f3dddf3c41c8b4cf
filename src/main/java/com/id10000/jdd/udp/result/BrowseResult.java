/*
 * Browsing-history entry for one item, plus isSelect, a client-side flag that starts false.
 */
package com.id10000.jdd.udp.result;

public class BrowseResult {
    public long browse_id;
    public String log_id;
    public String goods_img;
    public String goods_name;
    public int type;
    public double price;
    public String item_id;
    public String goods_clipboard;
    public String timeText;
    public long uid;
    public long create_time;

    public boolean isSelect = false;
}
