/*
 * Item record with id, num_iid and thumbnail URL, all strings.
 */
package com.id10000.jdd.ui.newversion.main.model;

import java.io.Serializable;

public class NineModel implements Serializable {

    public String id;
    public String num_iid;
    public String thumb_pic_url;
}
