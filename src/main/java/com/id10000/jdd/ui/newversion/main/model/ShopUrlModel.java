/*
 * Several forms of one link: plain and short, mobile and mobile short, the we_app web-view URL and
 * its short form, plus targetParam.
 */
package com.id10000.jdd.ui.newversion.main.model;

import java.io.Serializable;

public class ShopUrlModel implements Serializable {
    public String mobile_short_url;
    public String short_url;
    public String url;
    public String mobile_url;
    public String targetParam;
    public String we_app_web_view_short_url;
    public String we_app_web_view_url;
}
