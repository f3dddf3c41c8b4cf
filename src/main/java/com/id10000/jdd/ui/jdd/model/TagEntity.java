/*
 * Serializable holder for a tag's title, checked flag and type.
 */
package com.id10000.jdd.ui.jdd.model;

import java.io.Serializable;

public class TagEntity implements Serializable{
    public String title;
    public boolean isChecked;
    public int type;
}
