/*
 * Plain serializable holder of ad-zone, app, site and binding identifiers, every one kept as a
 * public String with no logic.
 */
package com.id10000.jdd.ui.newversion.user.model;

import java.io.Serializable;

public class AdzonesInfo implements Serializable {
    public String adzoneid;      //淘宝推广位id
    public String app_key;
    public String pid;   //淘宝联盟id
    public String relation_adzone_id;   //成长团adzone_id
    public String relation_id;     //当前绑定成长团id
    public String siteid;
    public String special_id;    //专属id
    public String user_id;    //会员id
}
