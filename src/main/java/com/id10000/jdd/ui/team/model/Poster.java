/*
 * Serializable holder of an image URL string plus two int fields, w and h.
 */
package com.id10000.jdd.ui.team.model;

import java.io.Serializable;

public class Poster implements Serializable {
        public String img_url;
        public int w;
        public int h;
    }
