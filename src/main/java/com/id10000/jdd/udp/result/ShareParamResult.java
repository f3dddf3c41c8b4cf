/*
 * Holds share content (title, description, image, url and ac) as public strings with no logic.
 */
package com.id10000.jdd.udp.result;

public class ShareParamResult {
    public String title;
    public String description;
    public String img;
    public String url;
    public String ac;
}
