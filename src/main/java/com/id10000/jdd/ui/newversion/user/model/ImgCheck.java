/*
 * Serializable pairing of an image URL with a checked flag.
 */
package com.id10000.jdd.ui.newversion.user.model;

import java.io.Serializable;

public class ImgCheck implements Serializable {
    public boolean isChecked;
    public String url;
}
