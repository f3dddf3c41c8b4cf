/*
 * Bulletin entry made of a title, a tag and a BannerJump target.
 */
package com.id10000.jdd.ui.newversion.main.model;

import java.io.Serializable;

public class  BulletinModel implements Serializable {

    public String title;
    public String tag;
    public BannerJump jump_url;
}
